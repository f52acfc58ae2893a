/*
 * Lists audio files found on the device, grouped under five fixed titles: QQ, WeChat, recordings,
 * downloads and music. initView creates the titles and one empty bucket for each, matched by
 * index. scanAllBlockFiles then asks the media scanner to refresh and fills the buckets on a
 * background thread. The WeChat bucket comes from a MediaStore query, and the others come from
 * walking known folders under each storage root. Back on the UI thread it expands the first title
 * and rebuilds the list through the base class.
 */
package cn.com.obretec.xiaobilin.modules.teaching.upload.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.teaching.activity.TeachingUploadActivity;
import cn.com.obretec.xiaobilin.modules.teaching.upload.info.TitleInfo;
import cn.com.obretec.xiaobilin.modules.teaching.upload.info.TransferFileInfo;
import cn.com.obretec.xiaobilin.modules.teaching.utils.FileUtils;

import com.zalbera.service.pool.ThreadUtil;
import com.zalbera.service.pool.core.RunnableTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AudioFragment extends BaseFileTransferFragment {

	@Override
	public void setIcon( ImageView imageView, String filePath ) {

		// Every row gets the same music icon whatever the file path.
		imageView.setImageResource( R.drawable.music );
	}

	/**
	 * Compared against the lower-cased file name in scanTransferFile, so these suffixes must stay
	 * lower case; ".MP3" on disk still matches ".mp3".
	 */
	private static final String[] extensions = {
	    ".mp3",
		".ogg",
		".wma",
		".amr",
		".aac",
		".wav",
		".ape",
		".flac",
		".m4a",
	};

	/**
	 * 按路径查找
	 */
	private void loadAudioFilesByPath( List<TransferFileInfo> fileList, String path ) {

		// DISPLAY_NAME, SIZE and DATA are read for each row below; MIME_TYPE is fetched but not
		// read.
		String[] projection = new String[] {
		    MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATA,
		};
		//过滤文件
		String[] selectionArgs = new String[] {
			"%" + path + "%"
		};
		// A substring match on the stored path: with path "/MicroMsg" the argument becomes
		// "%/MicroMsg%", which matches any audio path containing that text.
		String selection = MediaStore.Files.FileColumns.DATA + " LIKE ? ";
		// 查找的uri
		Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		// The fragment may already be detached when this runs off the UI thread; in that case
		// nothing is added.
		final Activity activity = getActivity();
		if ( activity == null ) {
			return;
		}
		// Newest first, so this bucket keeps DATE_ADDED descending order; scanAllBlockFiles does
		// not sort it afterwards.
		Cursor cursor = activity.getContentResolver().query( uri, projection, selection, selectionArgs, MediaStore.Files.FileColumns.DATE_ADDED + " DESC" );
		try {
			if ( cursor != null && cursor.moveToFirst() ) {
				do {
					long fileSize = cursor.getLong( cursor.getColumnIndexOrThrow( MediaStore.Files.FileColumns.SIZE ) );
					TransferFileInfo file = new TransferFileInfo();
					String filePath = cursor.getString( cursor.getColumnIndexOrThrow( MediaStore.Files.FileColumns.DATA ) );
					// Uses getColumnIndex rather than the throwing variant. The column is in the
					// projection, so its index is found.
					file.setName( cursor.getString( cursor.getColumnIndex( MediaStore.Files.FileColumns.DISPLAY_NAME ) ) );
					file.setFilePath( filePath );
					file.setFileSize( fileSize );
					fileList.add( file );
				} while ( cursor.moveToNext() );
			}
		}
		catch ( Exception e ) {
			// A failure partway through keeps the rows already added to fileList.
			e.printStackTrace();
		}
		finally {
			// Closed in finally so the cursor is released even when reading a row throws.
			if ( cursor != null ) {
				cursor.close();
			}
		}
	}

	@Override
	public View initView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState ) {

		View view = inflater.inflate( R.layout.fragment_teaching_layout, null );
		this.recyclerView = (RecyclerView)view.findViewById( R.id.list );

		// Title order fixes the bucket indices used in scanAllBlockFiles: 0 QQ, 1 WeChat, 2
		// recordings, 3 downloads, 4 music.
		TitleInfo qqTitle = new TitleInfo();
		qqTitle.setName( getString( R.string.tea_qq ) );
		this.titleInfoList.add( qqTitle );

		TitleInfo wechatTitle = new TitleInfo();
		wechatTitle.setName( getString( R.string.tea_weixin ) );
		this.titleInfoList.add( wechatTitle );

		TitleInfo recordTitle = new TitleInfo();
		recordTitle.setName( getString( R.string.tea_record ) );
		this.titleInfoList.add( recordTitle );

		TitleInfo downloadTitle = new TitleInfo();
		downloadTitle.setName( getString( R.string.download ) );
		this.titleInfoList.add( downloadTitle );

		TitleInfo audioTitle = new TitleInfo();
		audioTitle.setName( getString( R.string.tea_music ) );
		this.titleInfoList.add( audioTitle );

		// Creates one bucket per title added above; the count must match titleInfoList because
		// changeViewStatus indexes both lists alike.
		for ( int i = 0; i < 5; i++ ) {
			ArrayList<TransferFileInfo> fileInfoList = new ArrayList<>();
			transferFilesList.add( fileInfoList );
		}
		return view;
	}

	@Override
	protected void scanAllBlockFiles() {

		try {
			// Asks the media scanner to refresh audio entries before the query; a failure is only
			// logged and the scan still goes ahead.
			Intent mediaScanIntent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE );
			Uri contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			mediaScanIntent.setData( contentUri );
			getActivity().sendBroadcast( mediaScanIntent );
		}
		catch ( Exception e ) {
			e.printStackTrace();
		}

		( (TeachingUploadActivity)getActivity() ).showNetWorkDialog( getString( R.string.tea_common_loading_message ) );

		// Walking folders and querying MediaStore run off the UI thread; the loading dialog stays
		// up until the runOnUiThread block below.
		ThreadUtil.execute( new RunnableTask() {

			@Override
			public void run() {

				// Buckets are emptied first so a rescan does not append duplicates to results from
				// an earlier run.
				for ( List<TransferFileInfo> list : transferFilesList ) {
					list.clear();
				}
				loadAudioFilesByPath( transferFilesList.get( 1 ), "/MicroMsg" );
				// ---------------------下面按父目录查找-------------------------
				List<String> rootPathList = FileUtils.getAllRootFilePath( getContext() );// 拿到手机所有根目录
				// Each storage root is searched with the same relative folders, so a device with
				// two roots can add files from both into one bucket.
				for ( String rootPath : rootPathList ) {
					scanTransferFile( transferFilesList.get( 0 ), rootPath + "/tencent/QQfile_recv", extensions );// QQ
					scanTransferFile( transferFilesList.get( 2 ), rootPath + "/Record", extensions );// 录音
					scanTransferFile( transferFilesList.get( 2 ), rootPath + "/Recorder", extensions );// 录音
					scanTransferFile( transferFilesList.get( 2 ), rootPath + "/Recordings", extensions );// 录音
					scanTransferFile( transferFilesList.get( 2 ), rootPath + "/MIUI/sound_recorder", extensions );// 录音
					scanTransferFile( transferFilesList.get( 2 ), rootPath + "/录音", extensions ); // 录音
					scanTransferFile( transferFilesList.get( 3 ), rootPath + "/Download", extensions ); // 下载文件夹
					scanTransferFile( transferFilesList.get( 3 ), rootPath + "/下载", extensions ); // 下载文件夹
					scanTransferFile( transferFilesList.get( 4 ), rootPath + "/Music", extensions ); // 音乐文件夹
					scanTransferFile( transferFilesList.get( 4 ), rootPath + "/音乐", extensions ); // 音乐文件夹
					scanTransferFile( transferFilesList.get( 4 ), rootPath + "/i音乐", extensions ); // 音乐文件夹
				}
				// Sorting uses TransferFileInfo's natural ordering; bucket 1 is left unsorted.
				Collections.sort( transferFilesList.get( 2 ) );
				Collections.sort( transferFilesList.get( 0 ) );
				Collections.sort( transferFilesList.get( 3 ) );
				Collections.sort( transferFilesList.get( 4 ) );

				// If the fragment detached during the scan, the UI is not touched and the loading
				// dialog is left alone.
				final Activity activity = getActivity();
				if ( activity == null ) {
					return;
				}
				activity.runOnUiThread( new Runnable() {

					@Override
					public void run() {

						// Opens the QQ section by default; changeViewStatus then builds the
						// visible rows from it.
						titleInfoList.get( 0 ).setExpand( true );
						changeViewStatus();
						( (TeachingUploadActivity)activity ).hideNetWorkDialog();
					}
				} );
			}
		} );

	}
}
