/*
 * Turns the like list into one spannable text. notifyDataSetChanged rebuilds the whole string from
 * datas and sets it on the bound FavortListView. Each name's click span reports its index to that
 * view's span click listener. Nothing is drawn until bindListView has been called.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.models.Object_GoodList;
import cn.com.obretec.xiaobilin.views.mvp.spannable.AbstractSpannableClickable;
import cn.com.obretec.xiaobilin.views.mvp.widgets.FavortListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the text of a {@link FavortListView}: a heart icon followed by the names of the people who
 * liked the item, comma separated, each name clickable.
 */
public class FavortListAdapter {

    private List<Object_GoodList> datas = new ArrayList<>();
    private FavortListView listView;

    public void bindListView(FavortListView listView) {
        this.listView = listView;
    }

    public List<Object_GoodList> getDatas() {
        return datas;
    }

    public void setDatas(List<Object_GoodList> datas) {
        this.datas = datas == null ? new ArrayList<Object_GoodList>() : datas;
    }

    public void notifyDataSetChanged() {
        // With no bound view there is nowhere to draw; data set earlier is kept and shown on the
        // first call after binding.
        if (listView == null) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Two spaces are appended but only the first is covered by the icon span, so the second is
        // a gap before the first name.
        builder.append("  ");
        builder.setSpan(new ImageSpan(listView.getContext(), R.mipmap.work_s_zan), 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // For likes by "A" and "B" the text is icon, space, "A, B"; a separator goes before every
        // name except the first.
        for (int i = 0; i < datas.size(); i++) {
            if (i > 0) {
                builder.append(", ");
            }
            String name = datas.get(i).getUser();
            builder.append(clickableName(TextUtils.isEmpty(name) ? "" : name, i));
        }
        listView.setText(builder);
    }

    private SpannableStringBuilder clickableName(String name, final int position) {
        SpannableStringBuilder text = new SpannableStringBuilder(name);
        text.setSpan(new AbstractSpannableClickable() {
            @Override
            public void onClick(View widget) {
                // The listener is read at click time, so one set after the text was built still
                // receives the clicks.
                if (listView.getSpanClickListener() != null) {
                    listView.getSpanClickListener().onClick(position);
                }
            }
        }, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
