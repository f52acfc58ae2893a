/*
 * Fills a list or a grid of text items from maps, taking the item layout from the grid flag passed
 * to the constructor. A badge image is set to one of three visibility states based on the map's
 * "sign" and "tag" values. Recycled rows keep their holder in the view tag, so a row goes on using
 * the layout it was first inflated with.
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

public class kSimpleAdapter extends BaseAdapter {

    private List<Map<String, String>> items;

    private LayoutInflater inflater;
    private boolean gridMode;

    public kSimpleAdapter(Context context, boolean grid, List<Map<String, String>> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.gridMode = grid;
    }

    @Override
    public int getCount() {
        return (items == null) ? 0 : items.size();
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
        BadgeItemHolder holder;
        Map<String, String> itemMap = items.get(position);

        String title = itemMap.get("title");
        String sign = itemMap.get("sign");
        // String concatenation turns a missing or null tag into the text "null", which is neither
        // empty nor "-1".
        String tag = "" + itemMap.get("tag");

        if (convertView == null) {
            // The layout is chosen only for new rows; recycled rows keep whichever layout they
            // were inflated with.
            if (gridMode) {
                convertView = this.inflater.inflate(
                        R.layout.ksimple_grid_item, parent, false);
            } else {
                convertView = this.inflater.inflate(
                        R.layout.simple_list_item, parent, false);
            }
            holder = new BadgeItemHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.text_view);
            holder.badgeView = (ImageView) convertView.findViewById(R.id.image_view);
            convertView.setTag(holder);
        } else {
            holder = (BadgeItemHolder) convertView.getTag();
        }

        parent.getContext();
        // There are three states. A sign that is not empty and not "0" shows the badge. Otherwise
        // a tag other than empty or "-1" hides the badge but keeps its space (INVISIBLE), and an
        // empty or "-1" tag removes it (GONE). For example, sign "0" with no tag key gives tag
        // "null", so INVISIBLE.
        if (!TextUtils.isEmpty(sign) && !TextUtils.equals(sign, "0")) {
            holder.badgeView.setVisibility(View.VISIBLE);
        } else  if (!TextUtils.isEmpty(tag) && !TextUtils.equals(tag, "-1")) {
            holder.badgeView.setVisibility(View.INVISIBLE);
        } else {
            holder.badgeView.setVisibility(View.GONE);
        }
        holder.titleView.setText(title);

        return convertView;
    }
    /**
     * View cache kept in each row's tag.
     */
    static class BadgeItemHolder {
        TextView titleView;
        ImageView badgeView;
    }
}
