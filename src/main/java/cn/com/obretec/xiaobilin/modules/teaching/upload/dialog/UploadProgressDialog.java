/*
 * Dialog that shows upload progress as "current/total" text and carries a finished flag that
 * callers set and read. The view lookup happens in onCreateFindView, and refreshProgress depends
 * on it.
 */
package cn.com.obretec.xiaobilin.modules.teaching.upload.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.v2.dialog.BaseDialog;

public class UploadProgressDialog extends BaseDialog {

	private TextView	progressText;

	public UploadProgressDialog(Context context ) {

		super( context );
	}

	/**
	 * Only setFinish changes this flag; the dialog never reads it itself.
	 */
	private boolean finished;

	public boolean isFinish() {

		return finished;
	}

	@Override
	protected boolean onCreateFindView( Bundle savedInstanceState ) {

		setContentView( R.layout.tea_dialog_upload_progress );
		progressText = (TextView)findViewById( R.id.tv_progress_tip );
		return true;
	}

	/**
	 * 更新上传进度
	 * 
	 * @param currentLength
	 * @param totalLength
	 */
	public void refreshProgress( int currentLength, int totalLength ) {

		// For example, currentLength 3 and totalLength 10 show "3/10". An exception, such as
		// progressText still being null before the layout is set, is swallowed and the text stays
		// unchanged.
		try {
			this.progressText.setText( new StringBuilder().append( currentLength ).append( "/" ).append( totalLength ) );
		}
		catch ( Exception e ) {
		}
	}

	public void setFinish( boolean finished ) {

		this.finished = finished;
	}

	@Override
	protected boolean onCreateInitData( Bundle savedInstanceState ) {

		return true;
	}

	@Override
	protected boolean onCreateAddListener( Bundle savedInstanceState ) {

		return true;
	}
}
