/*
 * Feeds a ListView with exactly one row inflated from xuexiaoshuoming_item, binding no data, so
 * the row shows only what its layout holds. getView inflates on first use and returns the recycled
 * convertView after that.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;

public class XuexiaoshuomingAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    public XuexiaoshuomingAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Always one row, whatever happens elsewhere.
        return 1;
    }

    @Override
    public String getItem(int position) {
        return "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when the list offers no view to reuse, and tags the new view with a
        // holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.xuexiaoshuoming_item, parent, false);
            TagHolder tagHolder = new TagHolder();
            convertView.setTag(tagHolder);
        } else {
            TagHolder holder = (TagHolder) convertView.getTag();
        }

        return convertView;
    }

    static class TagHolder {
        TextView label;
    }
}
