/*
 * Shows a popup list of media folders, one row per folder with its name, a preview image, its file
 * count in parentheses and a mark on the selected folder. The base class supplies the data list,
 * context and view lookup. initEvents relies on initViews having already set listView. A tap
 * passes the folder to the registered listener and records it as selected, but only when a
 * listener is set.
 */
package cn.com.obretec.xiaobilin.modules.happywork;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.AbstractOnItemClickAvoidForceListener;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.AbstractCommonAdapter;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.BasePopupWindowForListView;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ViewHolder;

import com.zalbera.service.bitmap.BitmapUtil;

import java.util.List;

public class ListImageDirPopupWindow extends BasePopupWindowForListView<ImageFolder>
{

	private ListView listView;
	/**
	 * Starts as a fresh folder rather than null, so at first a row is marked only if it equals
	 * this empty folder.
	 */
	private ImageFolder selectedFolder = new ImageFolder();
	public interface OnImageDirSelected
	{
		void selected(ImageFolder folder);
	}

	private OnImageDirSelected listener;

	public ListImageDirPopupWindow(int width, int height, List<ImageFolder> datas, View convertView)
	{
		super(convertView, width, height, true, datas);
	}

	@Override
	protected void beforeInitWeNeedSomeParams(Object... params)
	{

	}

	@Override
	public void init()
	{

	}

	@Override
	public void initEvents() {
		listView.setOnItemClickListener(new AbstractOnItemClickAvoidForceListener() {
			@Override
			public void onItemClickAvoidForce(AdapterView<?> parent, View view,
					int position, long id) {
				if (listener != null)
				{
					// The selection changes only inside the listener check, so taps change nothing
					// while no listener is set. No redraw is requested here, so the mark moves
					// only when rows are next bound.
					selectedFolder = mDatas.get(position);
					listener.selected(mDatas.get(position));

				}
			}
		});
	}

	@Override
	public void initViews()
	{

		listView = (ListView) findViewById(R.id.id_list_dir);
		listView.setAdapter(new AbstractCommonAdapter<ImageFolder>(context, mDatas, R.layout.list_dir_item)
				{
					@Override
					public void convert(ViewHolder helper, ImageFolder item)
					{
							helper.setText(R.id.id_dir_item_name, item.getName());

							// Any exception while choosing the preview is swallowed, for example a
							// video folder whose child list is empty, which makes get(0) throw.
							// The image view then keeps whatever it showed before.
							try {
								//判断文件是否为视频
								if (item.getFileType() == FileType.video.getValue().intValue()) {
									// Video folders preview the first child file's thumbnail,
									// music folders show a fixed icon, and every other type loads
									// its first image path.
									Bitmap bitmap = BitmapUtil.getVideoThumbnail(item.getChildFileList().get(0).getAbsolutePath());
									((ImageView) helper.getView(R.id.id_dir_item_image)).setImageBitmap(bitmap);
								//判断文件是否为音乐
								} else if (item.getFileType() == FileType.music.getValue().intValue()) {
									((ImageView) helper.getView(R.id.id_dir_item_image)).setImageBitmap(BitmapFactory.decodeResource(ListImageDirPopupWindow.this.context.getResources(), R.drawable.filexplorer_filetype_music));
									//其他
								} else {
									helper.setImageByUrl(R.id.id_dir_item_image, item.getFirstImagePath());
								}
							}catch (Exception e){
							}

							helper.setText(R.id.id_dir_item_count, "(" + item.getCount() + ")");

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

	public void setOnImageDirSelected(OnImageDirSelected listener)
	{
		this.listener = listener;
	}

}
