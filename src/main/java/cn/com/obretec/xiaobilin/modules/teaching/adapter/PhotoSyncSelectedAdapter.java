/*
 * Fills a grid of slots with the currently selected pictures. getCount always reports maxCount
 * (100) slots. Positions below the list size show that picture's thumbnail, a visible delete icon
 * and a click that passes the picture to the listener. The remaining slots show a no-picture image
 * with no delete icon and no click handling. For example, with 3 pictures, slots 0 to 2 are filled
 * and 3 to 99 are empty; a list longer than 100 shows only its first 100. setList swaps the list
 * reference.
 */
package cn.com.obretec.xiaobilin.modules.teaching.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.modules.teaching.entity.PictureInfo;
import cn.com.obretec.xiaobilin.modules.teaching.listener.IPhotoItemClickListener;

import com.bumptech.glide.Glide;

import java.util.List;

public class PhotoSyncSelectedAdapter extends BaseAdapter {

    /**
     * Fixed slot count returned by getCount, independent of how many pictures are selected.
     */
    private Integer maxCount = 100;
    private Context context;
    private List<PictureInfo> pictures;
    private IPhotoItemClickListener itemClickListener;

    public PhotoSyncSelectedAdapter(Context context, List<PictureInfo> list, IPhotoItemClickListener clickListener) {

        pictures = list;
        // The listener is called on a filled-slot click without a null check, so it must be
        // non-null.
        itemClickListener = clickListener;
        this.context = context;
    }

    @Override
    public int getCount() {
        return maxCount;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = null;

        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.tea_photo_sync_item_selected, null);
            holder.itemView = view;
            holder.thumbnail = view.findViewById(R.id.gallery_list_item_image);
            holder.deleteIcon = view.findViewById(R.id.gallery_list_item_deletes);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // Slots past the end of the list are placeholders, so the list is never indexed out of
        // range.
        if (position < pictures.size()) {
            final PictureInfo picture = pictures.get(position);
            String path = picture.getDataFilePath();
            Glide.with(MyApplication.getAppContext()).load(path).placeholder(R.mipmap.tea_writeboard_default).into(holder.thumbnail);
            holder.itemView.setOnClickListener(new AbstractOnClickAvoidForceListener() {
                @Override
                public void onClickAvoidForce(View v) {
                    itemClickListener.onItemClick(picture);
                }
            });


            holder.deleteIcon.setVisibility(View.VISIBLE);
        } else {
            Glide.with(MyApplication.getAppContext()).load(R.mipmap.tea_img_nopicture).placeholder(R.mipmap.tea_writeboard_default).into(holder.thumbnail);
            holder.deleteIcon.setVisibility(View.GONE);
            // Clearing the listener matters for recycled cells: a view reused from a filled slot
            // would otherwise keep firing with that old picture.
            holder.itemView.setOnClickListener(null);
        }


        return view;
    }

    public void setList(List<PictureInfo> list) {
        // Only the reference changes; the grid shows the new list once it is redrawn.
        pictures = list;
    }

    class ViewHolder {
        View itemView;
        ImageView thumbnail;
        ImageView deleteIcon;
    }

}
