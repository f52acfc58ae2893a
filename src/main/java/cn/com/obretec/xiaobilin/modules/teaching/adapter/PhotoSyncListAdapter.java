/*
 * Binds a list of PictureInfo to picture cells for the photo sync screen. A picture whose type is
 * "1" is drawn as a fixed project icon at a small size with margins and no select box. Other
 * pictures load a thumbnail from their file path at 90dp square, with a select icon that shows
 * selectStatus "1" as selected. Tapping the select box passes the picture to the listener set
 * through setItemClickListener. Tapping the cell does the same for project items, but opens the
 * file in an image viewer through TeachingManager for any other item.
 */
package cn.com.obretec.xiaobilin.modules.teaching.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.modules.teaching.entity.PictureInfo;
import cn.com.obretec.xiaobilin.modules.teaching.listener.IPhotoItemClickListener;
import cn.com.obretec.xiaobilin.modules.teaching.manager.TeachingManager;
import cn.com.obretec.xiaobilin.utils.DensityUtil;

import com.bumptech.glide.Glide;

import java.util.List;

public class PhotoSyncListAdapter extends BaseAdapter {

    /**
     * The list passed in is kept by reference, so a caller's changes to it show on the next
     * redraw; getCount reads its size each time.
     */
    private List<PictureInfo> pictures;
    private Context context;
    private IPhotoItemClickListener itemClickListener;

    public PhotoSyncListAdapter(Context context, List<PictureInfo> list) {
        this.context = context;
        pictures = list;

    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the PictureInfo, so callers must index pictures
        // themselves.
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

        // Inflated cells keep their ViewHolder in the view tag, so recycled convertViews skip
        // findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.tea_photo_sync_item, null);
            holder.itemView = view;
            holder.frame = view.findViewById(R.id.gallery_list_item_frame);
            holder.thumbnail = view.findViewById(R.id.gallery_list_item_image);
            holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.selectLayout = view.findViewById(R.id.rl_item_select);
            holder.selectIcon = view.findViewById(R.id.iv_item_select);


            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        final PictureInfo picture = pictures.get(position);
        // Type "1" marks a project picture; the null-safe isEmpty check comes first, so a missing
        // type falls into the normal-picture branch.
        if (!TextUtils.isEmpty(picture.getType()) && picture.getType().equals("1")) {//项目图片
            Glide.with(MyApplication.getAppContext()).load(R.mipmap.tea_photo_project).placeholder(R.mipmap.tea_writeboard_default).into(holder.thumbnail);
            holder.thumbnail.setTag(String.valueOf(R.mipmap.tea_photo_project));
            // Both branches must set all six layout fields because cells are recycled. For
            // example, a cell that last showed a project icon (33x30dp with 30dp and 27dp margins)
            // is reset here to 90x90dp with zero margins when reused for a photo.
            RelativeLayout.LayoutParams photoParams = (RelativeLayout.LayoutParams) holder.thumbnail.getLayoutParams();
            photoParams.width = DensityUtil.dip2px(context, 33);
            photoParams.height = DensityUtil.dip2px(context, 30);
            photoParams.topMargin = DensityUtil.dip2px(context, 30);
            photoParams.bottomMargin = DensityUtil.dip2px(context, 30);
            photoParams.leftMargin = DensityUtil.dip2px(context, 27);
            photoParams.rightMargin = DensityUtil.dip2px(context, 27);
            holder.selectLayout.setVisibility(View.GONE);
        } else {
            String path = picture.getDataFilePath();
            Glide.with(MyApplication.getAppContext()).load(path).placeholder(R.mipmap.tea_writeboard_default).into(holder.thumbnail);
            RelativeLayout.LayoutParams photoParams = (RelativeLayout.LayoutParams) holder.thumbnail.getLayoutParams();
            photoParams.width = DensityUtil.dip2px(context, 90);
            photoParams.height = DensityUtil.dip2px(context, 90);
            photoParams.topMargin = DensityUtil.dip2px(context, 0);
            photoParams.bottomMargin = DensityUtil.dip2px(context, 0);
            photoParams.leftMargin = DensityUtil.dip2px(context, 0);
            photoParams.rightMargin = DensityUtil.dip2px(context, 0);
            // Visibility is also set in both branches, since a recycled cell may arrive with the
            // select box hidden by a project item.
            holder.selectLayout.setVisibility(View.VISIBLE);
            if ("1".equals(picture.getSelectStatus())) {
                holder.selectIcon.setImageResource(R.mipmap.tea_photo_selected);
            } else {
                holder.selectIcon.setImageResource(R.mipmap.tea_photo_unselect);
            }
        }

        // Listeners are attached again on every bind so each one captures this position's picture
        // rather than the one a recycled cell showed before. The listener may be null until set,
        // hence the checks.
        holder.selectLayout.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(picture);
                }
            }
        });

        holder.itemView.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                if (!TextUtils.isEmpty(picture.getType()) && picture.getType().equals("1")) {//项目图片
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(picture);
                    }
                } else {
                    // The non-project path opens the file directly and never calls the listener,
                    // so selection for such items happens only through the select box.
                    TeachingManager.getInstance().openLocalFile(context, picture.getDataFilePath(), "image/*");
                }
            }
        });
        return view;



    }

    public void setItemClickListener(IPhotoItemClickListener clickListener) {
        itemClickListener = clickListener;
    }

    class ViewHolder {
        View itemView;
        RelativeLayout frame;
        ImageView thumbnail;
        RelativeLayout selectLayout;
        ImageView selectIcon;
    }

}
