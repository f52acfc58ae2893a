/*
 * Shared base for the upload file-picker tabs. It shows a collapsible list where each title row
 * expands to show its bucket of files, and it uploads one chosen file at a time to a remote peer.
 * Subclasses build the titles and buckets in initView and fill them in scanAllBlockFiles, then
 * call changeViewStatus to flatten them into displayDataList, which the adapter shows. An upload
 * click stores the file in the static currentTransferFile and runs the transfer on a worker
 * thread. Clearing the file's uploading flag asks UploadListener to stop, and resetUploadState
 * clears the shared state when the transfer returns.
 */
package cn.com.obretec.xiaobilin.modules.teaching.upload.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.teaching.activity.TeachingUploadActivity;
import cn.com.obretec.xiaobilin.modules.teaching.upload.fragment.NormalRecyclerViewAdapter.ViewHolder;
import cn.com.obretec.xiaobilin.modules.teaching.upload.info.FileInfo;
import cn.com.obretec.xiaobilin.modules.teaching.upload.info.TitleInfo;
import cn.com.obretec.xiaobilin.modules.teaching.upload.info.TransferFileInfo;
import cn.com.obretec.xiaobilin.modules.teaching.utils.ToastUtils;

import com.zalbera.service.pool.ThreadUtil;
import com.zalbera.service.pool.core.RunnableTask;
import com.v.s.lib.transfer.IRemoteTransmission;
import com.v.s.lib.transfer.RemoteTransmissionManager;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * 此Fragment的基类，主要是放置一些共用的属性和方法
 */
public abstract class BaseFileTransferFragment extends Fragment implements NormalRecyclerViewAdapter.TitleItemClickListener, NormalRecyclerViewAdapter.FileItemClickListener {

	protected RecyclerView							recyclerView;
	protected NormalRecyclerViewAdapter				adapter;
	/**
	 * Static, so only one upload runs at a time across every fragment of this type; null means no
	 * upload is active.
	 */
	public static TransferFileInfo					currentTransferFile;
	/**
	 * Set while a cancel is pending; upload clicks are ignored until resetUploadState sets it back
	 * to false.
	 */
	public static Boolean							canceling		= false;
	protected List<TitleInfo>						titleInfoList	= new ArrayList<>( 5 );
	/**
	 * Parallel to titleInfoList: bucket i holds the files shown under title i.
	 */
	protected List<List<TransferFileInfo>>			transferFilesList;
	/**
	 * The same list instance is handed to the adapter, so it is changed in place and never
	 * replaced.
	 */
	protected List<TransferFileInfo>				displayDataList;

	public BaseFileTransferFragment() {

		this.transferFilesList = new ArrayList<>();
		this.displayDataList = new ArrayList<>();
	}

	/**
	 * Cached so onCreateView builds the view, adapter and scan only once per fragment instance.
	 */
	protected View	fragmentView	= null;

	protected abstract View initView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState );

	protected abstract void scanAllBlockFiles();

	@Override
	public abstract void setIcon( ImageView imageView, String filePath );

	/**
	 * Example: with five titles where title 1 is expanded and holds 3 files, the rows become T0,
	 * T1, f, f, f, T2, T3, T4. Only the first expanded title is filled in, and adapter must
	 * already exist.
	 */
	protected void changeViewStatus() {

		this.displayDataList.clear();
		this.displayDataList.addAll( titleInfoList );
		for ( int i = 0; i < this.titleInfoList.size(); i++ ) {
			if ( this.titleInfoList.get( i ).isExpand() ) {
				this.displayDataList.addAll( i + 1, this.transferFilesList.get( i ) );
				break;
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {

		if ( this.fragmentView != null ) {
			return this.fragmentView;
		}
		// initView must assign recyclerView, since the lines below use it.
		this.fragmentView = this.initView( inflater, container, savedInstanceState );
		adapter = new NormalRecyclerViewAdapter( this.displayDataList );
		adapter.setTitleItemClickLister( this );
		adapter.setFileItemClickListener( this );
		recyclerView.setAdapter( adapter );
		recyclerView.setLayoutManager( new LinearLayoutManager( getContext() ) );
		recyclerView.addItemDecoration( new RecycleViewDivider( getContext(), LinearLayoutManager.VERTICAL, 1, Color.parseColor( "#eeeeee" ) ) );
		// Scans after the adapter is attached, because the scan's UI callback calls
		// changeViewStatus, which notifies the adapter.
		scanAllBlockFiles();
		return fragmentView;
	}

	@Override
	public void onItemClick( FileInfo model, int position ) {

	}

	/**
	 * 根据父目录扫描相应类型的文件添加到左边列表
	 * 
	 * @param fileList
	 * @param filePath
	 * @param extensions
	 */
	public static void scanTransferFile( List<TransferFileInfo> fileList, final String filePath, final String[] extensions ) {

		// A missing path or a plain file adds nothing.
		File rootDir = new File( filePath );
		if ( !rootDir.exists() || !rootDir.isDirectory() ) {
			return;
		}
		File files[] = rootDir.listFiles( new FilenameFilter() {

			@Override
			public boolean accept( File dir, String name ) {

				String entryPath = dir.getAbsolutePath() + "/" + name;
				File entryFile = new File( entryPath );
				// Directories always pass so the walk can descend into them. A null or empty
				// extensions array accepts every file.
				if ( entryFile.isDirectory() || extensions == null || extensions.length == 0 ) {// 是文件夹，或者不需要根据类型过滤时返回true
					return true;
				}
				String filename = name.toLowerCase();
				for ( String ext : extensions ) {
					if ( filename.endsWith( ext ) ) {
						return true;
					}
				}
				return false;
			}
		} );
		// 目录无法读取时返回null
		if ( files == null ) {
			return;
		}
		// Recurses into every subfolder, so deep trees are searched in full.
		for ( File file : files ) {
			if ( file.isDirectory() ) {
				scanTransferFile( fileList, file.getAbsolutePath(), extensions );
			}
			else {
				String fileName = file.getAbsolutePath().substring( file.getAbsolutePath().lastIndexOf( "/" ) + 1 );
				long fileSize = file.length();
				// Empty files are left out of the list.
				if ( fileSize > 0 ) {
					TransferFileInfo transferFileInfo = new TransferFileInfo();
					transferFileInfo.setName( fileName );
					transferFileInfo.setFilePath( file.getAbsolutePath() );
					transferFileInfo.setFileSize( fileSize );
					transferFileInfo.setLastModified( file.lastModified() );
					fileList.add( transferFileInfo );
				}
			}
		}
	}

	@Override
	public void onExpandClick( TitleInfo titleInfo, int position ) {

		// Toggles the tapped title; opening one closes all others, so at most one section is open
		// at a time.
		titleInfo.setExpand( !titleInfo.isExpand() );
		if ( titleInfo.isExpand() ) {
			for ( TitleInfo otherTitle : this.titleInfoList ) {
				if ( otherTitle.equals( titleInfo ) ) {
					continue;
				}
				otherTitle.setExpand( false );
			}
		}
		changeViewStatus();
	}

	@Override
	public void onUploadOrCancelClick( TransferFileInfo transferFileInfo, int position ) {

		// Ignores clicks while a cancel is still being processed, so a new upload cannot start
		// before the old state is cleared.
		if ( canceling ) {
			return;
		}
		ViewHolder viewHolder = (ViewHolder)recyclerView.findViewHolderForAdapterPosition( position );
		// Cancel path: clearing the uploading flag makes UploadListener.isCancel return true,
		// which is how the running transfer is asked to stop.
		if ( transferFileInfo.isUploading() ) {// 正在传输，想要取消
			( (TeachingUploadActivity)getActivity() ).showNetWorkDialog( getResources().getString( R.string.tea_upload_operation ) );
			transferFileInfo.setUploading( false );
			currentTransferFile.setUploading( false );
			viewHolder.progressBar.setVisibility( View.GONE );
			viewHolder.upload.setText( R.string.tea_upload );
			canceling = true;
		}
		else {
			// Starts only when no other upload is active; otherwise the user is told another
			// transfer is running.
			if ( BaseFileTransferFragment.currentTransferFile == null ) {
				viewHolder.progressBar.setVisibility( View.VISIBLE );
				viewHolder.progressBar.setProgress( 0 );
				viewHolder.upload.setText( R.string.common_cancel );
				transferFileInfo.setUploading( true );
				// Set before the worker starts so that a second click in the meantime reaches the
				// else branch.
				BaseFileTransferFragment.currentTransferFile = transferFileInfo;
				startUpload( transferFileInfo );
			}
			else {
				ToastUtils.showShort( getResources().getString( R.string.tea_upload_another_transmission ) );// 正在发多个文件，提示用户
			}
		}
	}

	/**
	 * 重置文件的发送状态
	 * 
	 * @param transferFile
	 */
	private void resetUploadState( final TransferFileInfo transferFile ) {

		// Without an activity, the shared state is cleared right away and the UI is not touched.
		final TeachingUploadActivity activity = (TeachingUploadActivity)getActivity();
		if ( activity == null ) {
			transferFile.setUploading( false );
			BaseFileTransferFragment.currentTransferFile = null;
			canceling = false;
			return;
		}
		activity.runOnUiThread( new Runnable() {

			@Override
			public void run() {

				ViewHolder viewHolder = getViewHolder( transferFile );
				if ( viewHolder != null ) {
					viewHolder.progressBar.setVisibility( View.GONE );
					viewHolder.upload.setText( R.string.tea_upload );
				}
				transferFile.setUploading( false );
				currentTransferFile.setUploading( false );
				// Clearing the static file and the cancel flag here frees the next upload click.
				BaseFileTransferFragment.currentTransferFile = null;
				canceling = false;
				activity.hideNetWorkDialog();// 不管是手动取消还是发送完了，都要隐藏掉正在发送的提示框
			}
		} );
	}

	private void startUpload( final TransferFileInfo transferFile ) {

		ThreadUtil.execute( new RunnableTask() {

			@Override
			public void run() {

				// Tries to reconnect once; if still not connected, the state is reset and the
				// upload is dropped.
				if ( !RemoteTransmissionManager.INSTANCE.isConnect() ) {
					( (TeachingUploadActivity)getActivity() ).reconnectNetwork();
					if ( !RemoteTransmissionManager.INSTANCE.isConnect() ) {
						resetUploadState( transferFile );
						ToastUtils.showShort( getResources().getString( R.string.tea_socket_not_connect_pc_tip ) );
						return;
					}
				}
				// Checking isUploading here skips the transfer if the user cancelled before this
				// thread ran. startTransmissionFile(1) must succeed before the file itself is
				// sent.
				if ( transferFile.isUploading() && RemoteTransmissionManager.INSTANCE.startTransmissionFile( 1 ) ) {
					File file = new File( transferFile.getFilePath() );
					RemoteTransmissionManager.INSTANCE.startTransmissionFile( file, new UploadListener( transferFile ) );
				}
				// Runs after the send call returns and on the skipped path too, so the row and
				// shared state are always reset.
				resetUploadState( transferFile );
			}
		} );
	}

	protected ViewHolder getViewHolder( TransferFileInfo transferFile ) {

		// Finds the row tagged with this file object and reads its holder from the tag stored
		// under key R.id.list; returns null when that row is not on screen.
		View view = recyclerView.findViewWithTag( transferFile );
		if ( view != null ) {
			return (ViewHolder)view.getTag( R.id.list );
		}
		return null;
	}

	private class UploadListener implements IRemoteTransmission.ITransmissionListener {

		private TransferFileInfo	transferFile;

		UploadListener( TransferFileInfo transferFile ) {

			this.transferFile = transferFile;
		}

		@Override
		public void onStarted( @NonNull String transmissionId ) {

		}

		@Override
		public void onEnd( @NonNull String transmissionId ) {

		}

		@Override
		public void onError( @NonNull IRemoteTransmission.ITransmissionListener.Error error ) {

			Log.i( "BaseFragment", error.toString() );
			// Hands errors to onEnd, which is empty, so an error only logs here; the worker's
			// resetUploadState does the cleanup.
			onEnd( "" );
		}

		@Override
		public void onProgress( final long progress, final long total ) {

			final TeachingUploadActivity activity = (TeachingUploadActivity)getActivity();
			if ( activity == null ) {
				return;
			}
			activity.runOnUiThread( new Runnable() {

				@Override
				public void run() {

					ViewHolder viewHolder = getViewHolder( transferFile );
					if ( viewHolder != null ) {
						int max = viewHolder.progressBar.getMax();
						// Scales to the bar's range in long arithmetic. For example, progress 250
						// of total 1000 with max 100 gives 25. A total of 0 shows 0 instead of
						// dividing by zero.
						viewHolder.progressBar.setProgress( total > 0 ? (int)( progress * max / total ) : 0 );
					}
				}
			} );
		}

		@Override
		public boolean isCancel() {

			// The transfer polls this; it becomes true once the cancel path or a reset clears the
			// file's uploading flag.
			return !transferFile.isUploading();
		}
	}
}
