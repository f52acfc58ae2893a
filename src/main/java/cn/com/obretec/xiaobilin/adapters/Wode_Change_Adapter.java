/*
 * Shows one text row per map in a ListView, using the map's "title" value. getView reuses recycled
 * row views through the ViewHolder2 stored as the view's tag.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;

import java.util.List;
import java.util.Map;

public class Wode_Change_Adapter extends BaseAdapter {

    private List<Map<String, String>> items;
    private LayoutInflater inflater;

    public Wode_Change_Adapter(Context context, List<Map<String, String>> datas) {
        this.items = datas;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list means no rows, though getItem and getView assume the list is present.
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
        ViewHolder2 viewHolder = null;
        // Only new rows are inflated; their TextView is cached in the tag for reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.wode_change_adapter_item, parent, false);
            viewHolder = new ViewHolder2();
            viewHolder.titleView = convertView.findViewById(R.id.text_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder2) convertView.getTag();
        }

        // A missing "title" key gives null, which a TextView shows as empty text.
        viewHolder.titleView.setText(text);
        return convertView;
    }


    static class ViewHolder2 {
        TextView titleView;
    }
}
