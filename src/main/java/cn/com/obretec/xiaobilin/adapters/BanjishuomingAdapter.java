/*
 * Adapter for a list that always shows exactly one row, inflated from banjishuoming_item, with no
 * data bound to it.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.obretec.xiaobilin.R;

public class BanjishuomingAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    public BanjishuomingAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        // The count is fixed at one whatever the data, so getView is asked only for position 0.
        return 1;
    }

    @Override
    public String getItem(int position) {
        // No data backs the row, so every position yields an empty string.
        return "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder2 holder;
        // A recycled view already carries its holder in its tag, so only a new view is inflated;
        // the holder has no fields to fill yet.
        if (view==null){
            view = inflater.inflate(R.layout.banjishuoming_item,viewGroup,false);
            holder = new ViewHolder2();
            view.setTag(holder);
        }else{
            holder = (ViewHolder2) view.getTag();
        }
        return view;
    }

    static class ViewHolder2 {
    }
}
