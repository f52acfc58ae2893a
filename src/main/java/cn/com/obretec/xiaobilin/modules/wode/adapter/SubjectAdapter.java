/*
 * Backs a ListView-style widget with a list of subjects, showing each SubjectEntity's name in one
 * text view per row. getView reuses a recycled row by reading the ItemHolder stored in its tag,
 * and inflates a new row only when none is offered.
 */
package cn.com.obretec.xiaobilin.modules.wode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.wode.model.SubjectEntity;

import java.util.List;

public class SubjectAdapter extends BaseAdapter {

    private List<SubjectEntity> subjects;
    private LayoutInflater inflater;

    public SubjectAdapter(Context context, List<SubjectEntity> subjects) {
        this.subjects = subjects;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the widget has no position to request from getItem or
        // getView.
        return subjects == null ? 0 : subjects.size();
    }

    @Override
    public Object getItem(int position) {
        return subjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay attached to an item when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder itemHolder;
        SubjectEntity item = subjects.get(position);
        //无论是维护还是回收的viewCyache都会调用getView方法, 该缓存的目标是设置多个view, 供listview内每一行数据使用，如果convertview为空，说明没有缓存item
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.wode_change_adapter_item, parent, false);
            itemHolder = new ItemHolder();
            itemHolder.textView = (TextView) convertView.findViewById(R.id.text_view);
            // Keeping the holder in the tag lets later calls skip the findViewById lookup.
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) convertView.getTag();
        }
        itemHolder.textView.setText(item.getSubjectName());
        return convertView;
    }

    static class ItemHolder {
        TextView textView;
    }

}
