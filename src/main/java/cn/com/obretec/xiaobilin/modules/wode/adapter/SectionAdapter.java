/*
 * Supplies a ListView-style widget with one row per SectionEntity, each row showing the section
 * name in a single TextView. getView inflates a row only when no recycled view is offered, and
 * stores a small holder in the view's tag so recycled rows skip findViewById. A null section list
 * reports zero rows.
 */
package cn.com.obretec.xiaobilin.modules.wode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.wode.model.SectionEntity;

import java.util.List;

/**
 * 自定义 Adapter
 *
 */
public class SectionAdapter extends BaseAdapter {

    /**
     * May be null. getCount returns 0 in that case, so no row is requested.
     */
    private List<SectionEntity> sections;
    private LayoutInflater inflater;

    public SectionAdapter(Context context, List<SectionEntity> sections) {
        this.sections = sections;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return sections == null ? 0 : sections.size();
    }

    @Override
    public Object getItem(int position) {
        return sections.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids change when sections are inserted or removed before
        // an entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        String title = sections.get(position).getSectionName();
        // Inflate only without a recycled view. Otherwise reuse the holder from the tag that this
        // method set when it first built the view.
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
     * Holds the row's TextView so a recycled view needs no second findViewById.
     */
    static class ViewHolder2 {
        TextView titleView;
    }
}
