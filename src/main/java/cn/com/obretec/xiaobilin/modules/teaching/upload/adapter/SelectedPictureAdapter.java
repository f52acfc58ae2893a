/*
 * Shows picked pictures in a grid-style list and forwards taps to a caller-supplied listener.
 * getView reuses each row's inflated views through a ViewHolder2 kept in the view's tag. It then
 * either binds a picture from pictureList with Glide and wires the thumbnail and delete icons, or
 * shows the placeholder with the delete icon hidden. The list can be swapped with setList, but
 * nothing here refreshes the view afterwards.
 */
package cn.com.obretec.xiaobilin.modules.teaching.upload.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.teaching.upload.info.PictureInfo;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class SelectedPictureAdapter extends BaseAdapter {

	/**
	 * Held by reference, so changes the caller makes to this list show up on the next bind.
	 */
	private ArrayList<PictureInfo>	pictureList;
	private ISelectedPictureClickListener	listener;
	private Context					context;

	public SelectedPictureAdapter( Context context, ArrayList<PictureInfo> pictureList, ISelectedPictureClickListener listener ) {

		this.pictureList = pictureList;
		this.listener = listener;
		this.context = context;
	}

	@Override public int getCount() {

		return this.pictureList.size();
	}

	/**
	 * Returns the position itself, boxed, not the PictureInfo at that position.
	 */
	@Override public Object getItem( int position ) {

		return position;
	}

	@SuppressLint("InflateParams")
	@Override public View getView( int position, View convertView, ViewGroup viewGroup ) {

		final ViewHolder2 viewHolder;
		// Inflate and look up child views only for a new row; recycled rows take their holder back
		// from the tag set below.
		if ( convertView == null ) {
			viewHolder = new ViewHolder2();
			convertView = ( (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE ) )
			    .inflate( R.layout.view_teaching_picture_select, null );
			viewHolder.rootView = convertView;
			viewHolder.pictureView = (ImageView)convertView.findViewById( R.id.gallery_list_item_image );
			viewHolder.deleteView = (ImageView)convertView.findViewById( R.id.gallery_list_item_deletes );
			convertView.setTag( viewHolder );
		}
		else {
			viewHolder = (ViewHolder2)convertView.getTag();
		}

		// Positions at or past the list end fall to the else branch, which draws the add-picture
		// slot.
		if ( position < this.pictureList.size() ) {
			final PictureInfo pictureInfo = this.pictureList.get( position );
			String fileUrl = pictureInfo.getFilePath();
			// 先显示本地图片
			Glide.with( MyApplication.getAppContext() ).load( fileUrl ).placeholder( R.mipmap.tea_img_nopicture ).into( viewHolder.pictureView );

			// A new listener is made on each bind so it captures the current pictureInfo; a
			// recycled row would otherwise report the item it showed before.
			View.OnClickListener clickListener = new View.OnClickListener() {

				@Override public void onClick( View v ) {

					// The thumbnail's id picks clickAlbum; any other view using this listener,
					// which here is only the delete icon, picks clickDelete.
					if ( v.getId() == R.id.gallery_list_item_image ) {
						listener.clickAlbum( pictureInfo );
					}
					else {
						listener.clickDelete( pictureInfo );
					}
				}
			};
			viewHolder.pictureView.setOnClickListener( clickListener );
			viewHolder.deleteView.setOnClickListener( clickListener );
			// Visibility is reset on every bind because a recycled row may come from the else
			// branch with the delete icon set to GONE.
			viewHolder.deleteView.setVisibility( View.VISIBLE );
		}
		else {// 最后一张“+”号图片
			Glide.with( MyApplication.getAppContext() ).load( R.mipmap.tea_img_nopicture ).placeholder( R.mipmap.tea_img_nopicture ).into( viewHolder.pictureView );
			viewHolder.deleteView.setVisibility( View.GONE );
		}

		return convertView;
	}

	/**
	 * 更新数据源
	 * 
	 * @param pictureList
	 */
	public void setList( ArrayList<PictureInfo> pictureList ) {

		// Only swaps the reference; the caller must call notifyDataSetChanged for the list to
		// redraw.
		this.pictureList = pictureList;
	}

	@Override public long getItemId( int position ) {

		return position;
	}

	/**
	 * Caches the row's views so getView does not call findViewById again when a row is recycled.
	 */
	class ViewHolder2 {

		View		rootView;
		ImageView	pictureView;
		ImageView	deleteView;

		public ViewHolder2() {

		}
	}

	/**
	 * 每个Item点击的事件回调
	 */
	public interface ISelectedPictureClickListener {

		/** 点击照片 */
		void clickAlbum( PictureInfo pictureInfo );

		/** 点击要删除的图标 */
		void clickDelete( PictureInfo pictureInfo );
	}
}
