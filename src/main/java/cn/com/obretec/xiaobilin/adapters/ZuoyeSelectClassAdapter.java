/*
 * Fills a list or grid of class choices from maps, one row per map. Each row shows the map's
 * "title" text and a selected or unselected icon chosen from its "sign" value. When getView
 * receives a convertView it reuses that view and its ClassItemHolder, so the layout is inflated
 * and its views looked up only the first time a row is built.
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

public class ZuoyeSelectClassAdapter extends BaseAdapter {

    private List<Map<String, String>> items;

    private LayoutInflater inflater;
    private boolean gridMode;

    public ZuoyeSelectClassAdapter(Context context, boolean grid, List<Map<String, String>> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        gridMode = grid;
    }

    @Override
    public int getCount() {
        // A null list is treated as zero rows.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so they shift whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassItemHolder holder;
        Map<String, String> itemMap = items.get(position);

        String title = itemMap.get("title");
        String sign = itemMap.get("sign");

        String tag = "" + itemMap.get("tag");

        if (convertView == null) {
            convertView = this.inflater.inflate(
                    R.layout.zuoye_selectclass_item, parent, false);
            holder = new ClassItemHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.text_view);
            holder.signIcon = (ImageView) convertView.findViewById(R.id.image_view);

            convertView.setTag(holder);
        } else {
            holder = (ClassItemHolder) convertView.getTag();
        }
        // Any non-empty sign other than "0" counts as selected, for example "1"; null, "" and "0"
        // give the unselected icon. The icon is set in both branches because a recycled row still
        // holds the previous row's image.
        if (!TextUtils.isEmpty(sign) && !TextUtils.equals(sign, "0")) {
            holder.signIcon.setImageResource(R.mipmap.adapter_selected);
        } else  {
            holder.signIcon.setImageResource(R.mipmap.adapter_nselected);
        }
        holder.titleView.setText(title);

        return convertView;
    }
    /**
     * Keeps the two child views in the row's tag so recycled rows skip findViewById.
     */
    static class ClassItemHolder {
        TextView titleView;
        ImageView signIcon;
    }
}
