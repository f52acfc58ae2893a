/*
 * Shows the media folders in a list popup, each row with its name, a thumbnail, a file count and a
 * check mark. Video folders use a thumbnail of the first child file, music folders a fixed icon,
 * and other folders their first image path. Clicking a row records it as the selection and passes
 * that folder to the registered listener.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.callBacks.OnItemClickAvoidForceListener;
import cn.com.obretec.xiaobilin.jiaoyuyun.models.FileType;
import cn.com.obretec.xiaobilin.jiaoyuyun.models.ImageFolder;

import com.zalbera.service.bitmap.BitmapUtil;

import java.util.List;

public class ListImageDirPopupWindow extends BasePopupWindowForListView<ImageFolder> {

	private ListView dirListView;

	private OnImageDirSelected dirSelectedListener;

	/**
	 * Starts as a new ImageFolder instead of null and is replaced by the clicked folder.
	 */
	private ImageFolder selectedFolder = new ImageFolder();
	public ListImageDirPopupWindow(int width, int height,
			List<ImageFolder> datas, View convertView) {
		super(convertView, width, height, true, datas);
		
	}

	


	@Override
	public void initViews() {
		dirListView = (ListView) findViewById(R.id.id_list_dir);
		dirListView.setAdapter(new CommonAdapter<ImageFolder>(context, mDatas,
				R.layout.list_dir_item)
		{
			@Override
			public void convert(ViewHolder helper, ImageFolder item)
			{
				
				helper.setText(R.id.id_dir_item_name, item.getName());
				try
				{
					
					// An empty child list throws here. The catch below ignores that error and
					// leaves the row's image unchanged.
					if (item.getFileType() == FileType.video.getValue())
					{

						Bitmap bitmap = BitmapUtil.getVideoThumbnail(item.getChildFileList().get(0).getAbsolutePath());

						((ImageView)(helper.getView(R.id.id_dir_item_image))).setImageBitmap(bitmap);
					}
					else if ( item.getFileType() == FileType.music.getValue())
					{
						Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.filexplorer_filetype_music);
						((ImageView)(helper.getView(R.id.id_dir_item_image))).setImageBitmap(bitmap);
					}
					else
					{
						helper.setImageByUrl(R.id.id_dir_item_image,
								item.getFirstImagePath());
					}
				
				}catch (Exception e)
				{
					
				}
				
				helper.setText(R.id.id_dir_item_count, "(" + item.getCount()
						+ ")");
				// Visibility is set in both branches so that a reused row does not keep its
				// earlier check mark.
				if ( selectedFolder != null &&  selectedFolder.equals(item) )
				{
					helper.getView(R.id.id_dir_choice).setVisibility(View.VISIBLE);
				}
				else
				{
					helper.getView(R.id.id_dir_choice).setVisibility(View.INVISIBLE);
				}
				
				
			}
		});

	}

	public interface OnImageDirSelected {
		void selected(ImageFolder floder);
	}

	public void setOnImageDirSelected(OnImageDirSelected mImageDirSelected) {
		this.dirSelectedListener = mImageDirSelected;
	}

	@Override
	public void initEvents() {
		dirListView
				.setOnItemClickListener(new OnItemClickAvoidForceListener() {
					@Override
					public void onItemClickAvoidForce(AdapterView<?> parent,
							View view, int position, long id) {
						// The selection is recorded only when a listener is set; without one,
						// clicks change nothing.
						if (dirSelectedListener != null) {
							selectedFolder = mDatas.get(position);
							dirSelectedListener.selected(mDatas.get(position));
						}
					}

				});
	}

	/**
	 * Both hooks are empty because all setup happens in initViews and initEvents.
	 */
	@Override
	public void init() {
		

	}

	@Override
	protected void beforeInitWeNeedSomeParams(Object... params) {
		

	}

}
