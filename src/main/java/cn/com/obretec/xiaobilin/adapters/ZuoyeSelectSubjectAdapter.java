/*
 * Fills a list or grid of subject choices from maps, using the same row layout as the class
 * picker. Each row shows its map's "title" and a selected or unselected icon taken from "sign".
 * getView inflates a row only when no convertView is given, and keeps the row's views in a
 * SubjectItemHolder tag for reuse.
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

public class ZuoyeSelectSubjectAdapter extends BaseAdapter {

    private List<Map<String, String>> items;

    private LayoutInflater inflater;
    private boolean gridMode;

    public ZuoyeSelectSubjectAdapter(Context context, boolean grid, List<Map<String, String>> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        gridMode = grid;
    }

    @Override
    public int getCount() {
        // Zero rows when no list was passed in.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as row ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubjectItemHolder holder;
        Map<String, String> itemMap = items.get(position);

        String title = itemMap.get("title");
        String sign = itemMap.get("sign");

        String tag = "" + itemMap.get("tag");

        // The layout and its view ids are shared with ZuoyeSelectClassAdapter, so changing that
        // layout affects both pickers.
        if (convertView == null) {
            convertView = this.inflater.inflate(
                    R.layout.zuoye_selectclass_item, parent, false);
            holder = new SubjectItemHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.text_view);
            holder.signIcon = (ImageView) convertView.findViewById(R.id.image_view);

            convertView.setTag(holder);
        } else {
            holder = (SubjectItemHolder) convertView.getTag();
        }
        // A row counts as selected when sign is non-empty and not "0"; for "0", null or a missing
        // key the unselected icon is shown. Both branches set the image, so a reused row never
        // keeps a stale icon.
        if (!TextUtils.isEmpty(sign) && !TextUtils.equals(sign, "0")) {
            holder.signIcon.setImageResource(R.mipmap.adapter_selected);
        } else  {
            holder.signIcon.setImageResource(R.mipmap.adapter_nselected);
        }
        holder.titleView.setText(title);

        return convertView;
    }
    /**
     * Holds the row's title and icon views, stored as the row's tag.
     */
    static class SubjectItemHolder {
        TextView titleView;
        ImageView signIcon;
    }
}
