/*
 * Fills a list or grid from maps with Object values, casting the "title", "sign", "hasFile" and
 * "imageurl" entries to String. Each row shows the title, a badge whose visibility follows "sign",
 * and a content image. Glide loads that image from "imageurl" only when "hasFile" is "1". A row is
 * inflated once for each new convertView and then reuses the ImageItemHolder stored in the view
 * tag.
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

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import java.util.List;
import java.util.Map;

public class tSimpleAdapter extends BaseAdapter {

    /**
     * Values are typed as Object, but the four keys read in getView must hold String or null, or
     * the casts throw.
     */
    private List<Map<String, Object>> items;

    private LayoutInflater inflater;
    private boolean gridMode;
    private Context context ;

    public tSimpleAdapter(Context context, boolean grid, List<Map<String, Object>> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.gridMode = grid;
        this.context = context;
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
        ImageItemHolder holder;
        Map<String, Object> itemMap = items.get(position);

        String title = (String)itemMap.get("title");
        String sign = (String)itemMap.get("sign");
        String hasFile = (String)itemMap.get("hasFile");
        String imgUrl = (String)itemMap.get("imageurl");

        // Whichever layout is inflated must contain all three ids looked up below, because the
        // holder's views are used without null checks.
        if (convertView == null) {
            if (gridMode) {
                convertView = this.inflater.inflate(
                        R.layout.simple_grid_item, parent, false);
            } else {
                convertView = this.inflater.inflate(
                        R.layout.simple_list_item, parent, false);
            }
            holder = new ImageItemHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.text_view);
            holder.badgeView = (ImageView) convertView.findViewById(R.id.image_view);
            holder.imageContentView = (ImageView) convertView.findViewById(R.id.imageContent_view);
            convertView.setTag(holder);
        } else {
            holder = (ImageItemHolder) convertView.getTag();
        }
        // Only an exact "0" hides the badge; null, a missing key or any other value shows it. In
        // kSimpleAdapter, by contrast, an empty sign does not show the badge.
        if (TextUtils.equals(sign, "0")) {
            holder.badgeView.setVisibility(View.INVISIBLE);
        } else{
            holder.badgeView.setVisibility(View.VISIBLE);
        }
        // Only the exact string "1" loads an image; any other value hides the view with INVISIBLE,
        // which keeps its space.
        if (TextUtils.equals(hasFile, "1")) {
            holder.imageContentView.setVisibility(View.VISIBLE);
            // A 300 ms cross-fade lets the loaded image fade in over the im_pub_no_image
            // placeholder instead of replacing it at once.
            DrawableCrossFadeFactory factory =
                    new DrawableCrossFadeFactory.Builder(300)
                            .setCrossFadeEnabled(true)
                            .build();
            // Loads through the application context, center-cropped into the content view. On a
            // recycled row, Glide's into replaces any earlier request for the same view.
            Glide.with(MyApplication.getAppContext())
                    .load(imgUrl)
                    .centerCrop()
                    .placeholder(R.drawable.im_pub_no_image)
                    .transition(DrawableTransitionOptions.with(factory))
                    .into(holder.imageContentView);
        } else  {
            holder.imageContentView.setVisibility(View.INVISIBLE);
        }
        parent.getContext();
        switch (position) {
            case 0:
                holder.titleView.setText(title);
                break;
            case 1:
                holder.titleView.setText(title);
                break;
            default:
                holder.titleView.setText(title);
                break;
        }

        return convertView;
    }
    /**
     * Per-row view cache, stored with setTag and read back with getTag.
     */
    static class ImageItemHolder {
        TextView titleView;
        ImageView badgeView;
        ImageView imageContentView;
    }
}
