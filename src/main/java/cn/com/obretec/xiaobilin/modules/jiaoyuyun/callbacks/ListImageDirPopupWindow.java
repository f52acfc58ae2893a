/*
 * Popup list of media folders from which the user picks one. initViews assigns listView and binds
 * it to an adapter that draws each folder's name, count and thumbnail. initEvents, which uses that
 * listView, passes a tapped folder to the listener from setOnImageDirSelected and keeps it in
 * selectedFolder. The adapter compares each row with selectedFolder to show the choice marker.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.AbstractOnItemClickAvoidForceListener;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.FileType;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.ImageFolder;

import com.zalbera.service.bitmap.BitmapUtil;

import java.util.List;

public class ListImageDirPopupWindow extends BasePopupWindowForListView<ImageFolder>
{

	private ListView listView;
	/**
	 * Compared by equals with each row to decide which row shows the choice marker.
	 */
	private ImageFolder selectedFolder = new ImageFolder();

	public ListImageDirPopupWindow(int width, int height,
			List<ImageFolder> datas, View convertView)
	{
		super(convertView, width, height, true, datas);
	}

	@Override
	public void init()
	{
	}

	@Override
	public void initEvents()
	{
		listView
				.setOnItemClickListener(new AbstractOnItemClickAvoidForceListener()
				{
					@Override
					public void onItemClickAvoidForce(AdapterView<?> parent,
							View view, int position, long id)
					{
						if (dirSelectedListener != null)
						{
							// The selection is recorded only when a listener is set; with no
							// listener, taps change nothing.
							selectedFolder = mDatas.get(position);
							dirSelectedListener
									.selected(mDatas.get(position));
						}
					}
				});

	}

	@Override
	public void initViews()
	{
		listView = (ListView) findViewById(R.id.id_list_dir);
		listView
				.setAdapter(new AbstractCommonAdapter<ImageFolder>(context,
						mDatas, R.layout.list_dir_item)
				{
					@Override
					public void convert(ViewHolder helper, ImageFolder item)
							 {
						helper.setText(R.id.id_dir_item_name, item.getName());

						 try {
							 // Video folders show a thumbnail of their first child file, music
							 // folders a fixed icon, and all others their first image path. Any
							 // exception, such as an empty child list, is caught and the image is
							 // left unchanged.
							 if(item.getFileType()==FileType.video.getValue().intValue()){
								 Bitmap bitmap= BitmapUtil.getVideoThumbnail(item.getChildFileList().get(0).getAbsolutePath());
								 ((ImageView) helper.getView(R.id.id_dir_item_image)).setImageBitmap(bitmap);
							 }else if(item.getFileType()==FileType.music.getValue().intValue()){
								 ((ImageView) helper.getView(R.id.id_dir_item_image)).setImageBitmap(
										 BitmapFactory.decodeResource(
												 context.getResources(), R.drawable.filexplorer_filetype_music
										 ));
							 } else {
								 helper.setImageByUrl(R.id.id_dir_item_image, item.getFirstImagePath());
							 }
						 }catch (Exception ex)
						 {

						 }
						// Count is shown in brackets, e.g. 12 items display as "(12)".
						helper.setText(R.id.id_dir_item_count, "("+item.getCount()+")");

						// INVISIBLE rather than GONE keeps the marker's space, so rows keep the
						// same layout whether selected or not.
						if (selectedFolder != null && selectedFolder.equals(item))
						{
							helper.getView(R.id.id_dir_choice).setVisibility(View.VISIBLE);
						} else
						{
							helper.getView(R.id.id_dir_choice).setVisibility(View.INVISIBLE);
						}
					}
				});
	}

	public interface OnImageDirSelected
	{
		void selected(ImageFolder folder);
	}

	private OnImageDirSelected dirSelectedListener;

	/**
	 * 设置目录选中时的回调
	 * @param listener
	 */
	public void setOnImageDirSelected(OnImageDirSelected listener)
	{
		this.dirSelectedListener = listener;
	}


	@Override
	protected void beforeInitWeNeedSomeParams(Object... params)
	{

	}
}
