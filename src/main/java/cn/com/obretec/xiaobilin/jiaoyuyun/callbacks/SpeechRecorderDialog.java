/*
 * Runs a full-screen dialog that records a spoken answer, has it assessed and uploads the audio.
 * One record button drives three states: idle starts recording into a fixed temp WAV path through
 * the assess manager, recording stops it, and stopped copies the temp file to the caller's target
 * and uploads it. Engine events come in through startRecordListener and recorderCallback and reach
 * the UI through the handler, which hides the host activity's progress, starts the timer or
 * re-enables the button. The dialog assumes its context is a Faxian_jiaoyuyun_Activity, since it
 * casts to it.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.faxianActivitys.Faxian_jiaoyuyun_Activity;
import cn.com.obretec.xiaobilin.callBacks.OnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.jiaoyuyun.utils.InternalStorageFileDirectory;

import com.orhanobut.logger.Logger;
import com.zalbera.service.ui.UIUtils;
import com.zalbera.service.ui.ViewCalculateUtil;
import com.zalbera.service.utils.common.lang.StringUtils;
import com.zalbera.service.utils.string.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class SpeechRecorderDialog extends BaseDialog {

	private static final String TAG = SpeechRecorderDialog.class.getSimpleName();
	/**
	 * Every instance shares one temp path, storageDir plus "/recorderTempFile.wav", which
	 * prepareRecording hands to the engine as the recording target.
	 */
	private static final String storageDir = InternalStorageFileDirectory.others.getValue();
	private static final String tempFileName = getTempFileName();
	private LinearLayout operateArea;
	private RelativeLayout.LayoutParams operateAreaParams;
	private Button recordButton;
	private ImageView recordImage;
	private ImageButton closeButton;
	private Chronometer timer;
	private ProgressDialog progressDialog;
	private final Context context;
	private final String dirPath;
	/**
	 * dirPath and fileName name the final copy; when fileName is null, dirPath itself is used as
	 * the file.
	 */
	private final String fileName;
	private String refText;
	private String dlsUrl;
	private IUploadSpeechRecordListener uploadCallback;
	private AIEngine.aiengine_callback engineCallback;
	private ISpeechTestingCallBack testingCallback;

	/**
	 * Message codes that the engine callbacks post to the handler, so that the views are only
	 * touched in handleMessage.
	 */
	private final int startSuccessWhat = 1;
	private final int startFailedWhat = 2;
	private final int enableButtonWhat = 5;

	/**
	 * The state decides what the record and close buttons do; it becomes stateStopped only in
	 * recorderCallback.onStopped, not in stopRecording.
	 */
	private final int stateIdle = 0; // 未开始录音
	private final int stateRecording = 1; // 开始录音
	private final int stateStopped = 2; // 录音完成

	private int state = stateIdle;
	private boolean aiSpeechUsable = false;
	/**
	 * Only when aiSpeechEnabled is true does prepareRecording start the assess manager; the
	 * constructor sets it from the licence on/off type.
	 */
	private boolean aiSpeechEnabled = false;

	private MediaRecorder mediaRecorder;
	private File tempAudioFile; // 录音文件，返回的wav格式
	private File userAudioFile; // 移动后的文件

	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that creates the dialog, and messages run there.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case startSuccessWhat:
				((Faxian_jiaoyuyun_Activity) context).dismissProgress();
				timer.setBase(SystemClock.elapsedRealtime());
				timer.start();
				break;
			case startFailedWhat:
				((Faxian_jiaoyuyun_Activity) context).dismissProgress();
				break;
			case enableButtonWhat:
				recordButton.setEnabled(true);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Whatever intent arrives, it stops recording and closes the dialog.
	 */
	public BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			stopRecording();
			dismiss();
		}
	};

	public OnClickAvoidForceListener listener = new OnClickAvoidForceListener() {

		@Override
		public void onClickAvoidForce(View v) {
			switch (v.getId()) {
			case R.id.record_close_button:
				// Once audio exists or is being captured, closing asks for confirmation first;
				// from idle the dialog simply closes.
				if (state == stateRecording || state == stateStopped) {
					showExitConfirm();
				} else {
					dismiss();
				}
				break;
			case R.id.record_button:
				onRecordButtonClick();
				break;
			default:
				break;
			}
		}
	};

	public SpeechRecorderDialog(Context context, String dirPath, String fileName, String refText,
			AIEngine.aiengine_callback callbackoff, ISpeechTestingCallBack callbackon,
			IUploadSpeechRecordListener uploadSpeechFileCallback, String dlsUrl) {
		super(context, R.style.Dialog_Fullscreen);
		this.context = context;
		this.dirPath = dirPath;
		this.fileName = fileName;
		this.refText = refText;
		this.dlsUrl = dlsUrl;
		this.uploadCallback = uploadSpeechFileCallback;
		this.engineCallback = callbackoff;
		this.testingCallback = callbackon;
		// The field is declared further down; it is assigned here before any recording method can
		// use it.
		assessManager = LicenseFactory.getAssessManager();
		String speechType = LicenseFactory.getLicenseManager().getAiSpeechOnOffType();
		// Type "1" turns AI speech on; any other value leaves it off and only records whether the
		// licence allows it.
		if (!StringUtils.equals("1", speechType)) {
			this.aiSpeechUsable = LicenseFactory.getLicenseManager().isAiSpeechCanUsed();
			this.aiSpeechEnabled = false;
		} else {
			this.aiSpeechEnabled = true;
		}
	}

	/**
	 * The spinner is built once on first use and then reused; it can be cancelled with back but
	 * not by touching outside it.
	 */
	private void showWaitingDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(context.getResources().getString(R.string.speechrecord_waiting));
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.setMessage(context.getResources().getString(R.string.speechrecord_waiting));
			progressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onCreateFindView(Bundle savedInstanceState) {
		setContentView(R.layout.recorder_dialog);
		recordButton = (Button) findViewById(R.id.record_button);
		// The button's layout params object is changed in place to the sizes scaled by UIUtils.
		LinearLayout.LayoutParams imparams = (LinearLayout.LayoutParams) recordButton.getLayoutParams();
		imparams.width = UIUtils.getInstance(getContext()).getWidth(280);
		imparams.height = UIUtils.getInstance(getContext()).getHeight(80);
		
		recordImage = (ImageView)findViewById(R.id.record_imageV);
		ViewCalculateUtil.setViewLinearLayoutParam(recordImage, 165, 165);
		closeButton = (ImageButton) findViewById(R.id.record_close_button);
		timer = (Chronometer) findViewById(R.id.record_time_chronometer);
		operateArea = (LinearLayout) findViewById(R.id.record_oprate_area);
		operateAreaParams = (RelativeLayout.LayoutParams) operateArea.getLayoutParams();

		getWindow().setGravity(Gravity.CENTER); // 设置显示居中
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		int[] screen = new int[2];
		screen[0] = screenWidth;
		screen[1] = screenHeight;
		// Centres the operate area at three fifths of the screen width, e.g. width 1080 gives
		// 1080*3/5 = 648 wide and a left margin of (1080-648)/2 = 216.
		int buttoWidth = screen[0] * 3 / 5;
		operateAreaParams.width = buttoWidth;
		operateAreaParams.leftMargin = (screen[0] - buttoWidth) / 2;
		operateAreaParams.topMargin = UIUtils.getInstance(getContext()).getHeight(300);
		operateArea.setLayoutParams(operateAreaParams);
	}

	@Override
	protected void onCreateAddListener(Bundle savedInstanceState) {
		recordButton.setOnClickListener(listener);
		closeButton.setOnClickListener(listener);
		timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

			@Override
			public void onChronometerTick(Chronometer chronometer) {
				// Elapsed time since the base set when the start succeeded; past 30*60*1000 =
				// 1,800,000 ms the recording is stopped, and stopRecording also stops the
				// chronometer.
				long dif = SystemClock.elapsedRealtime() - chronometer.getBase();
				// 30分钟停止录音
				if (dif > 30 * 60 * 1000) {
					stopRecording();
				}
			}
		});
	}

	@Override
	protected void onCreateInitData(Bundle savedInstanceState) {
		recordButton.setText(context.getResources().getString(R.string.record_state_start));
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void dismiss() {
		if (!aiSpeechEnabled) {
		}
		// Releases a MediaRecorder only if one is held; the field is cleared so a second dismiss
		// does nothing here.
		if (mediaRecorder != null) {
			mediaRecorder.release();// 释放录音资源
			mediaRecorder = null;
		}
		super.dismiss();
	}

	/**
	 * A stop does not advance the state by itself; the button stays disabled until the engine
	 * reports onStopped, so a quick second click cannot stop twice or upload early.
	 */
	private void onRecordButtonClick() {
		if (state == stateIdle) {
			startRecording();
		} else if (state == stateRecording) {
			stopRecording();
		} else if (state == stateStopped) {
			finishAndUpload();
		}

	}

	private void showExitConfirm() {
		new TeacherCommonDialog.Builder(context).setMessage(context.getResources().getString(R.string.record_exit_tips))
				.setPositiveButton(context.getResources().getString(R.string.common_confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// The check skips the work if the dialog has already closed, for example
						// through the broadcast receiver, while the confirm box was open.
						if (isShowing()) {
							stopRecording();
							dismiss();
						}

					}
				}).setNegativeButton(context.getResources().getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create().show();
	}

	private void startRecording() {
		// The state is set before the engine is asked to start; prepareRecording puts it back to
		// idle if storage is not mounted.
		state = stateRecording;
		recordButton.setText(context.getResources().getString(R.string.record_state_stop));
		((Faxian_jiaoyuyun_Activity) context).showProgress(context.getResources().getString(R.string.question_speech_prepare_engine));
		prepareRecording();
	}

	private void stopRecording() {
		// The button stays disabled until onStopped posts enableButtonWhat; by then its text reads
		// "finish", so the next click uploads.
		recordButton.setEnabled(false);
		recordButton.setText(context.getResources().getString(R.string.record_state_finish));
		timer.stop();
		
		assessManager.stopRecord();
	}

	private void finishAndUpload() {
		// 提交语音文件
		if (!initUserAudioFile()) {
			userAudioFile.getParentFile().mkdirs();
			try {
				userAudioFile.createNewFile();
			} catch (IOException e) {
				Logger.i("Create userAudioFile exception...please check ", false);
				e.printStackTrace();
			}
		}
		// If the copy fails, the temp recording is uploaded instead; dlsUrl picks the upload
		// overload only when StringUtil.isNull rejects it.
		boolean copyAudioFileResult = copyAudioFile(); // 把录音文件复制到目标文件
		if (copyAudioFileResult) {
			if (StringUtil.isNull(dlsUrl)) {
				LicenseFactory.getAssessManager().uploadFile(userAudioFile, uploadCallback);
			} else {
				LicenseFactory.getAssessManager().uploadFile(userAudioFile, uploadCallback, dlsUrl);
			}
		} else {
			if (StringUtil.isNull(dlsUrl)) {
				LicenseFactory.getAssessManager().uploadFile(tempAudioFile, uploadCallback);
			} else {
				LicenseFactory.getAssessManager().uploadFile(tempAudioFile, uploadCallback, dlsUrl);
			}
		}

		Logger.i("copyRecorder file result:" + copyAudioFileResult, false);
		// The testing callback gets userAudioFile whatever the copy result, then the spinner shows
		// and the subclass hook runs last.
		testingCallback.onSuccess(userAudioFile);
		showWaitingDialog();
		
		onRecorderFinish();
    }

	public abstract void onRecorderFinish();

	/**
	 * Copies temp to target in 1024-byte chunks and returns true only once the whole loop, flush
	 * and close have finished; a missing file on either side leaves it false.
	 */
	private boolean copyAudioFile() {

		FileInputStream tempAudioFileInputStream = null;
		FileOutputStream userAudioFileOutputStream = null;
		boolean reslt = false;

		try {
			tempAudioFileInputStream = new FileInputStream(tempAudioFile);
			userAudioFileOutputStream = new FileOutputStream(userAudioFile);

			try {
				byte buffer[] = new byte[1024];
				int count;
				while ((count = tempAudioFileInputStream.read(buffer)) != -1) {
					userAudioFileOutputStream.write(buffer, 0, count);
				}
				userAudioFileOutputStream.flush();
				userAudioFileOutputStream.close();
				reslt = true;

			} catch (IOException e1) {
				e1.printStackTrace();
			} finally {
				// The output is flushed and closed again here, so it is also closed when a read or
				// write throws.
				try {
					userAudioFileOutputStream.flush();
					userAudioFileOutputStream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} finally {
			// The input stream is closed on every path that opened it.
			if (tempAudioFileInputStream != null)
				try {
					tempAudioFileInputStream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
		}
		return reslt;
	}

	/**
	 * Gives the leading-slash name that is resolved under storageDir when the File is built.
	 */
	public static String getTempFileName() {
		return "/recorderTempFile" + ".wav";
	}

	private IAssessManager assessManager;
	/**
	 * onStopped is the only place the state becomes stopped; it posts to the handler instead of
	 * touching the button directly.
	 */
	AIRecorderManagerImpl.RecorderCallback recorderCallback = new AIRecorderManagerImpl.RecorderCallback() {
		
		@Override
		public void onStopped() {
			SpeechRecorderDialog.this.state = SpeechRecorderDialog.this.stateStopped;
			handler.sendEmptyMessage(enableButtonWhat);
		}
		
		@Override
		public void onStarted() {
			
		}
		
		@Override
		public void onData(byte[] buffer, int size) {
			
		}
	};

	/**
	 * Success and failure only post handler codes, which hide the host progress and, on success,
	 * reset and start the chronometer.
	 */
	IStartRecordListener startRecordListener = new IStartRecordListener() {
		
		@Override
		public void onSuccess() {
			handler.sendEmptyMessage(startSuccessWhat);
		}
		
		@Override
		public void onFailed() {
			handler.sendEmptyMessage(startFailedWhat);
		}
	};

	private void prepareRecording() {

		// If storage is not mounted, the start is abandoned and the dialog returns to idle.
		if (isSdCardMounted()) {
			tempAudioFile = new File(storageDir, tempFileName);
			// mkdir creates only the immediate parent, not missing ancestors.
			if (!tempAudioFile.exists()) {
				tempAudioFile.getParentFile().mkdir();
			}
		} else {
			state = stateIdle;
			recordButton.setText(context.getResources().getString(R.string.record_state_start));
			handler.sendEmptyMessage(startFailedWhat);
			return;
		}
		
		if (aiSpeechEnabled) {
			// The engine records into the temp file's absolute path and assesses it against
			// refText, reporting through both listeners.
			assessManager.startRecord(context, null, testingCallback, tempAudioFile.getAbsolutePath(), refText, startRecordListener, recorderCallback);
		}

	}

	private boolean isSdCardMounted() {
		// Only MEDIA_MOUNTED counts; read-only or removed storage returns false.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Sets userAudioFile as a side effect and reports whether it already exists; when storage is
	 * unmounted it returns false and leaves the field unchanged.
	 */
	private boolean initUserAudioFile() {

		if (isSdCardMounted()) {
			if (fileName != null) {
				userAudioFile = new File(dirPath, fileName);
			} else {
				userAudioFile = new File(dirPath);
			}
			return userAudioFile.exists();}

		return false;
	}
}
