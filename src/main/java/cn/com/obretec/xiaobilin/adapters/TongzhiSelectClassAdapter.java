/*
 * Lists rows built from string maps in a ListView, each showing a title and a selected or
 * unselected icon. getView reads "title" and "sign" from the row's map, reuses recycled row views
 * through the ViewHolder2 kept in the view tag, and picks the icon from sign.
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

public class TongzhiSelectClassAdapter extends BaseAdapter {
    private List<Map<String, String>> items;
    private LayoutInflater inflater;
    private boolean selectable;

    public TongzhiSelectClassAdapter(Context context, boolean selectable, List<Map<String, String>> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.selectable = selectable;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, but getItem and getView read the list directly and need it
        // non-null.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Map<String, String> map = items.get(position);
        String text = map.get("title");
        String sign = map.get("sign");
        String tag = "" + map.get("tag");
        ViewHolder2 viewHolder = null;
        // Inflates and looks up the child views only for a new row; recycled rows take the cached
        // holder from their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.zuoye_selectclass_item, parent, false);
            viewHolder = new ViewHolder2();
            viewHolder.titleView = convertView.findViewById(R.id.text_view);
            viewHolder.iconView = convertView.findViewById(R.id.image_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder2) convertView.getTag();
        }

        // TextUtils.isEmpty is true for null or "", so a missing "sign" key or "0" shows
        // unselected; any other value, such as "1", shows selected.
        if (TextUtils.isEmpty(sign) || TextUtils.equals(sign, "0")) {
            viewHolder.iconView.setImageResource(R.mipmap.adapter_nselected);
        } else {
            viewHolder.iconView.setImageResource(R.mipmap.adapter_selected);
        }
        viewHolder.titleView.setText(text);

        return convertView;
    }


    /**
     * Caches a row's child views so binding skips findViewById.
     */
    static class ViewHolder2 {
        TextView titleView;
        ImageView iconView;
    }
}
