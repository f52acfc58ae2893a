/*
 * Shows scanned image folders in a grid, lets the user take a photo, and uploads the shared file
 * selection. After onCreateFindView shows a progress dialog and starts a scan, scanListener queues
 * the building of the folder popup on handler3. It then binds either the camera folder or the
 * first folder through message 1. A photo result is scaled, written as a JPEG and added to the
 * FileSelectFactory selection. Finish uploads the selection, and back first drops a pending photo
 * before leaving. onDestroy deletes both the camera original and the compressed copy.
 */
package cn.com.obretec.xiaobilin.happywork;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.jiaoyuyun.callbacks.ITakePhotoListener;
import cn.com.obretec.xiaobilin.utils.ToastManager;

import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.bitmap.BitmapUtil;
import com.zalbera.service.log.Logger;
import com.zalbera.service.ui.UIUtils;
import com.zalbera.service.utils.file.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SelectFileActivity extends BaseActivity implements ListImageDirPopupWindow.OnImageDirSelected
{
	/**
	 * Dismissed in two places: directly when the scan finds no folders, and through message 1 when
	 * a folder is bound.
	 */
	private ProgressDialog progressDialog3;
	private GridView gridView;
	SelectFileAdapter adapter;

	/**
	 * The compressed copy of the last photo taken, registered in the shared selection. Back and
	 * the key handler clear it.
	 */
	private File selectedFile;//预览的图片文件
	private Bitmap previewBitmap;
	
	private RelativeLayout bottomLayout;//底部布局
	private TextView chooseDirText;/** 选择目录 */
	private TextView totalCountText;/** 图片数量 */
	private ImageView previewImage;//图片预览
	private ListImageDirPopupWindow dirPopupWindow;/** 弹出选择目录界面 */
	private ImageView blackView;
	private static final int REQUEST_TAKE_PHOTO = 1;
	private static final int MSG_HIDE_BLACK_VIEW = 2;
	private static final int MSG_INIT_DIR_POPUP = 3;
	private ImageView backArrow;
	private TextView finishText;
	private ImageView moreImage;
	/**
	 * The full-size file the camera writes to. It is set each time takePhoto runs and deleted in
	 * onDestroy.
	 */
	private File cameraFile;//拍照或者拍照后的文件，可能是原始尺寸的
	private List<ImageFolder> imageFolders = new ArrayList<ImageFolder>();
	@Override
	protected void onCreateFindView(Bundle savedInstanceState)
	{
		setContentView(R.layout.image_select_main_layout);
		RelativeLayout topLayout = (RelativeLayout)findViewById(R.id.top_layout);
		blackView = (ImageView)findViewById(R.id.black_view);
		backArrow = (ImageView)findViewById(R.id.back_jiantou);
		finishText = (TextView)findViewById(R.id.select_finish_text);
		gridView = (GridView) findViewById(R.id.id_gridView);
		moreImage = (ImageView) findViewById(R.id.id_more_image);
		previewImage = (ImageView)findViewById(R.id.show_image);
		chooseDirText = (TextView) findViewById(R.id.id_choose_dir);
		totalCountText = (TextView) findViewById(R.id.id_total_count);
		bottomLayout = (RelativeLayout) findViewById(R.id.id_bottom_ly);
		// Kept open until the scan result arrives, through message 1 on handler3 when folders exist.
		progressDialog3 = ProgressDialog.show(this, null, getString(R.string.common_progress_wait_message));
		// The adapter starts without data and is filled by message 1 or by selected() when the
		// user picks a folder.
		adapter = new SelectFileAdapter(this, null, takePhotoListener);
		gridView.setAdapter(adapter);
		// The result arrives in scanListener; the grid stays empty until then.
		FileSelectFactory.getFileSelectManager().scanFile(this, scanListener);
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
			// Runs on any result as long as the camera file exists on disk; the request and result
			// codes are not checked.
			if (cameraFile != null && cameraFile.exists())
			{
				Bitmap bitmap = null;//缩放好的图片
				int width = UIUtils.getInstance(this).getWidth();
				int height = UIUtils.getInstance(this).getHeight();
				// A half-screen thumbnail is shown first. It is replaced by the long-edge-scaled
				// bitmap when that one decodes.
				previewBitmap = BitmapUtil.decodeBitmapOption(cameraFile.getPath(), width / 2, height / 2);//缩略图
				float[] floatarray = new float[2];
				float scalePx = 0;
				float scalePy = 0;
				floatarray = BitmapUtil.getBitmapSize(cameraFile.getAbsolutePath());
				String quality = "1200";

				if (quality != null && !quality.isEmpty() && Integer.valueOf(quality) > 0 &&  floatarray != null && floatarray.length == 2)
				{
					/** 长边缩放 */
					int sb = Integer.valueOf(quality);
					// Long-edge scaling to 1200: for a 4000 x 3000 photo, scalePx = 1200 and
					// scalePy = 1200 / 4000 * 3000 = 900.
					if (floatarray[0] > floatarray[1] && floatarray[0] > sb)
					{
						scalePx = sb;
						scalePy = (sb / floatarray[0]) * floatarray[1];
					}else if (floatarray[1] > floatarray[0] && floatarray[1] > sb)
					{
						scalePx = (sb / floatarray[1]) * floatarray[0];
						scalePy = sb;
					}
					// No scale is chosen when the long edge is already 1200 or less, or when both
					// sides are equal. The image is then decoded at its own size.
					if (scalePx == 0 || scalePy == 0)
					{
						bitmap = BitmapUtil.decodeBitmapOption(cameraFile.getPath(), (int) floatarray[0], (int) floatarray[1]);
					}else {
						bitmap = BitmapUtil.decodeBitmapOption(cameraFile.getPath(), (int) scalePx, (int) scalePy);
					}
				}
				// The file name is the current time in milliseconds, so each capture gets a new
				// file beside the raw camera file.
				String path = InternalStorageFileDirectory.upload_image.getValue() + System.currentTimeMillis() + ".jpg";
				selectedFile = new File(path);
				previewImage.setVisibility(View.VISIBLE);
				previewImage.setImageBitmap(previewBitmap);
				if (bitmap != null)
				{
					previewBitmap = bitmap;
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(path);
						// JPEG quality 50 keeps the uploaded copy smaller than the camera
						// original.
						previewBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
						fos.flush();
						fos.close();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						bitmap.recycle();
					}
				}
				
				// An empty or missing output means the decode or the write failed. Only a
				// non-empty file joins the selection; otherwise it is deleted.
				if (selectedFile != null && selectedFile.length() > 0){
					FileSelectFactory.getFileSelectManager().selectFile(selectedFile);
				}else{
					FileUtil.deleteFile(selectedFile);//删除文件
				}
			}
	}
	@Override
	protected void onCreateInitData(Bundle savedInstanceState)
	{

	}

	@Override
	protected void onCreateAddListener(Bundle savedInstanceState)
	{
		bottomLayout.setOnClickListener(onClickListener);
		backArrow.setOnClickListener(onClickListener);
		finishText.setOnClickListener(onClickListener);
		chooseDirText.setOnClickListener(onClickListener);
	}

	@Override
	protected void onCreateTaskLoadData()
	{

	}

	@Override
	protected void onCreateTaskAddView(){
	}
	@Override
	protected void unifyOnClick(View v)
	{
		switch(v.getId())
		{
		/** 返回按钮 */
		case R.id.back_jiantou:
			// The first back press with a pending photo only removes it from the selection and
			// hides the preview; a second press finishes the activity.
			if (selectedFile!= null)
			{
				/** 删除目录中选中的选项 */
				FileSelectFactory.getFileSelectManager().selectCancleFile(selectedFile);
				/** 清除掉内存保存的图片 */
				if (previewBitmap != null)
				{
					previewBitmap.recycle();
					previewBitmap = null;
				}
				selectedFile = null;
				previewImage.setVisibility(View.INVISIBLE);
			}else {
				finish();
			}
			break;
			/** 完成 */
		case R.id.select_finish_text:
			// The selection is shared across screens through FileSelectFactory, so it can include
			// files added elsewhere, such as recordings.
			List<File> fileList = FileSelectFactory.getFileSelectManager().getSelectFile();
			Logger.i("tag", "fileList "+fileList.size(), false);
			if (previewBitmap != null)
			{
				previewBitmap.recycle();
				previewBitmap = null;
			}
			if (fileList == null || fileList.isEmpty())
			{
				SingletonFactory.getInstance(ToastManager.class).showMessage(getResources().getString(R.string.select_no_file));
			}else {
				showProgress();
				FileSelectFactory.getFileSelectManager().uploadFile(new IUiListener()
				{
					@Override
					public void uploadFinish() {
						dismissProgress();
						finish();
					}
				});
			}
			break;
			/** 选择目录 */
		case R.id.id_choose_dir:
			// Needs dirPopupWindow, which exists only after handler3 has processed
			// MSG_INIT_DIR_POPUP. The black overlay is toggled with each click.
			dirPopupWindow.setAnimationStyle(R.style.anim_popup_dir);
			dirPopupWindow.showAsDropDown(bottomLayout);
			if (blackView.isShown()){
				blackView.setVisibility(View.INVISIBLE);
			}else {
				blackView.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	private void initDisplayMetrics()
	{
		// The popup is full width, and its height is 916 passed through UIUtils.getHeight.
		int height1 = 916;
		dirPopupWindow = new ListImageDirPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getInstance(this).getHeight(height1),imageFolders, LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_dir, null));
		dirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss() {
				// Closing the popup in any way hides the overlay, which the choose-dir click had
				// shown.
				handler3.sendEmptyMessage(MSG_HIDE_BLACK_VIEW);
			}
		});
		dirPopupWindow.setOnImageDirSelected(this);
	}
	private IScanFileListener scanListener = new IScanFileListener(){
		@Override
		public void onScanFinish(List<ImageFolder> mFloders) {
			// Popup construction is queued on handler3, so it runs after this callback has
			// returned.
			handler3.sendEmptyMessage(MSG_INIT_DIR_POPUP);
			new ImageFolder();
			imageFolders = mFloders;
			ImageFolder bean = new ImageFolder();
			bean.setDir(FileConstant.CAMERA_IMAGE);
			ImageFolder floderFile = null;
			// No folders means nothing to bind: the progress dialog is closed, and the grid stays
			// empty.
			if (mFloders == null || mFloders.isEmpty())
			{
				progressDialog3.dismiss();
			}else {
				// The lookup uses a probe that carries only the camera dir, so whether it matches
				// depends on ImageFolder's equals. Without a match, the first folder is shown and
				// not marked as default.
				int index = mFloders.indexOf(bean);
				if (index != -1)
				{
					floderFile = mFloders.get(index);//找到相机下的目录
					floderFile.setDefaultDir(true);
				}else {
					floderFile = mFloders.get(0);//全部
					floderFile.setDefaultDir(false);
				}
				// handleMessage is called directly, not posted, so it runs on the caller's thread;
				// that is why the binding inside it goes through runOnUiThread.
				handler3.handleMessage(handler3.obtainMessage(1, floderFile));
			}
		}
	};
	private ITakePhotoListener takePhotoListener = new ITakePhotoListener() {
		@Override
		public void takePhoto() {
			// The output goes to a new timestamped file in the upload image directory, which
			// onActivityResult then reads.
			Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
			getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);// 1 高清 0 低
			cameraFile = new File(InternalStorageFileDirectory.upload_image.getValue() + System.currentTimeMillis() + "yuanshi.jpg");
			// From API 24 a file URI cannot be passed to another app, so a FileProvider content
			// URI with write permission is used. Its authority must match the provider declared
			// for this app.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				Uri contentUri = FileProvider.getUriForFile(SelectFileActivity.this,
						"cn.com.obretec.xiaobilin.FileProvider", cameraFile);
				getImageByCamera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
			} else {
				getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
			}
			startActivityForResult(getImageByCamera, REQUEST_TAKE_PHOTO);
		}
	};

	@Override
	protected void unifyOnLongClick(View v)
	{

	}

	@Override
	protected void unifyOnItemClick(AdapterView<?> arg0, View v,int position, long arg3)
	{
	}

	@Override
	protected void unifyOnItemLongClick(AdapterView<?> arg0, View v,int position, long arg3)
	{
		
	}

	@Override
	protected void unifyRefreshUI(int refreshId, Object obj)
	{

		
	}
	/**
	 * What 1 stands for is binding a folder to the grid; 2 hides the overlay, and 3 builds the
	 * folder popup.
	 */
	private Handler handler3 = new Handler() {
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what) {
			case 1:
				progressDialog3.dismiss();
				/** 绑定数据到View中 */
				ImageFolder result = (ImageFolder) msg.obj;
				// Posting to the UI thread lets the binding work whether the scan callback ran on
				// the main thread or on a worker.
				runOnUiThread(new Runnable()
				{
					@Override
					public void run() {
						adapter.setFlodeFile(result);
						adapter.notifyDataSetChanged();
						chooseDirText.setText(result.getName());
						totalCountText.setText("" + result.getCount());
					}
				});
				break;
			case MSG_HIDE_BLACK_VIEW:
				blackView.setVisibility(View.INVISIBLE);
				break;
			case MSG_INIT_DIR_POPUP:
				initDisplayMetrics();
				break;
			default:
				break;
			}
		}
	};
 
	/*
	 * 点击文件夹
	 */
	@Override
	public void selected(ImageFolder floder)
	{
		// Called by the popup when a folder is picked: the grid and labels are rebound to that
		// folder, then the popup is closed.
		adapter.setFlodeFile(floder);
		adapter.notifyDataSetChanged();
		totalCountText.setText("" + floder.getCount());
		chooseDirText.setText(floder.getName());
		dirPopupWindow.dismiss();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// For this action value, a pending photo is removed from the shared selection. The event
		// is still passed on to the default handling.
		if(event.getAction() == 4)
		{
			if (selectedFile != null){
				/** 有图片被选中的情况 */
				FileSelectFactory.getFileSelectManager().selectCancleFile(selectedFile);
				selectedFile = null;
			}
		}
		return super.dispatchKeyEvent(event);
	}
	@Override
	protected void onDestroy() {
		// Deleting both files on exit means the camera original and the compressed copy do not
		// stay on disk after the screen closes.
		FileUtil.deleteFile(cameraFile);//删除拍照后的原文件
		FileUtil.deleteFile(selectedFile);//删除选择文件
		super.onDestroy();
	}
}
