/*
 * Backs a ListView of selectable rows, each a map that gives the label under "title" and the
 * selection mark under "sign". Rows are recycled through a ViewHolder2 stored in the view tag.
 * Every getView call resets both the label and the icon, so a reused row never keeps another row's
 * look.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;

import java.util.List;
import java.util.Map;

public class DialogplusSelectSubjectAdapter extends BaseAdapter {
    private List<Map<String, String>> data;
    private LayoutInflater inflater;
    private boolean selectable;

    public DialogplusSelectSubjectAdapter(Context context, boolean selectable,
                                          List<Map<String, String>> data) {
        this.data = data;
        this.inflater = LayoutInflater.from(context);
        this.selectable = selectable;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view does not ask for any row.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Map<String, String> mapItem = data.get(position);
        String text = mapItem.get("title");
        String state = mapItem.get("sign");
        String tag = "" + mapItem.get("tag");

        ViewHolder2 holder;
        // A new row is inflated and its views looked up only once, and later reuse reads them back
        // from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.zuoye_selectclass_item, parent, false);
            holder = new ViewHolder2();
            holder.labelView = (TextView) convertView.findViewById(R.id.text_view);
            holder.iconView = (ImageView) convertView.findViewById(R.id.image_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        // An empty, missing or "0" sign shows the unselected icon. Any other value, such as "1",
        // shows the selected one.
        if (TextUtils.isEmpty(state) || TextUtils.equals(state, "0")) {
            holder.iconView.setImageResource(R.mipmap.adapter_nselected);
        } else {
            holder.iconView.setImageResource(R.mipmap.adapter_selected);
        }

        holder.labelView.setText(text);
        return convertView;
    }

    static class ViewHolder2 {
        TextView labelView;
        ImageView iconView;
    }
}
