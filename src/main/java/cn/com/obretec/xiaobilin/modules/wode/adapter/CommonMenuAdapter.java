/*
 * Supplies a ListView-style widget with one row per MenuEntity, each row showing the entity's
 * title in a single TextView. getView inflates a row only when no recycled view is offered, and
 * stores a small holder in the view's tag so later reuse skips findViewById. A null list reports
 * zero rows.
 */
package cn.com.obretec.xiaobilin.modules.wode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.wode.model.MenuEntity;

import java.util.List;

/**
 * 简单的菜单列表自定义 Adapter
 */
public class CommonMenuAdapter extends BaseAdapter {

    /**
     * May be null. getCount then returns 0, so the adapter view asks for no rows.
     */
    private List<MenuEntity> menuItems;
    private LayoutInflater inflater;

    public CommonMenuAdapter(Context context, List<MenuEntity> menuItems) {
        this.menuItems = menuItems;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return menuItems == null ? 0 : menuItems.size();
    }

    @Override
    public Object getItem(int position) {
        return menuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so the same entity gets a different id if entries before it
        // are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        String title = menuItems.get(position).getTitle();
        // A new row is inflated only when there is no view to recycle. Otherwise the holder saved
        // in the tag is reused, which relies on every recycled view having come from this method.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.wode_change_adapter_item, parent, false);
            holder = new ViewHolder2();
            holder.titleView=convertView.findViewById(R.id.text_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        //设置Title
        holder.titleView.setText(title);
        return convertView;
    }

    /**
     * Caches the looked-up TextView so each row view runs findViewById only once.
     */
    static class ViewHolder2 {
        TextView titleView;
    }
}
