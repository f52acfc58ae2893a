/*
 * A full-screen dialog that records a spoken answer with one button, which cycles through three
 * states: idle, recording and finished. Recording goes through the assess manager, which writes to
 * a fixed temp file and reports back through startRecordListener and recorderCallback. These
 * callbacks post messages to the handler, which updates the activity's progress, the chronometer
 * and the button. After the engine reports a stop, the next click copies the temp file to the
 * user's audio file and uploads it, using the temp file when the copy fails, and then calls
 * onRecorderFinish. The context must be a Faxian_jiaoyuyun_Activity, because it is cast to that
 * type to show and hide progress.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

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
import cn.com.obretec.xiaobilin.listeners.OnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.InternalStorageFileDirectory;
import cn.com.obretec.xiaobilin.modules.web.Faxian_jiaoyuyun_Activity;

import com.blankj.ALog;
import com.zalbera.service.ui.UIUtils;
import com.zalbera.service.ui.ViewCalculateUtil;
import com.zalbera.service.utils.common.lang.StringUtils;
import com.zalbera.service.utils.string.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 录音的对话框
 */
public abstract class SpeechRecorderDialog extends BaseDialog {
	
	/**
	 * The two strings together name the user's target file. When audioFileName is null, the
	 * directory path itself is used as the file.
	 */
	private final String audioDirectory;
	private final String audioFileName;
	private final Context context;
	private static final String othersDirectory = InternalStorageFileDirectory.others.getValue();
	/**
	 * Static, so every dialog instance records into the same temp path under the others directory.
	 */
	private static final String tempFileName = getTempFileName();
	
	
	/**
	 * 录制界面开始按钮
	 */
	private Button recordButton;
	/**
	 * 正在录音按钮
	 */
	private ImageView recordImage;
	private RelativeLayout.LayoutParams operateLayoutParams;
	private LinearLayout operateLayout;
	private ImageButton closeButton;
	private Chronometer timeChronometer;
	/**
	 * 录音用的MediaRecorder
	 */
	private MediaRecorder mediaRecorder;
	private File tempFile;//临时音频文件
	private File userAudioFile;
	private ProgressDialog progressDialog;
	
	/**
	 * Message codes sent from the recorder callbacks to the handler.
	 */
	private final int msgStartRecord = 1;
	private final int msgStartFailed = 2;
	private final int msgEnableButton = 5;

	/**
	 * recordState starts at 0, which is stateIdle. It moves to recording in startRecording and to
	 * finished only in recorderCallback.onStopped.
	 */
	private final int stateIdle = 0;
	private final int stateRecording = 1;
	private final int stateFinished = 2;
	
	private int recordState = 0;
	
	private boolean aiSpeechUsable = false;
	
	/**
	 * True only when the license on/off type equals "1". It decides whether startRecorder actually
	 * starts the assess manager.
	 */
	private boolean aiSpeechEnabled = false;

	private IUploadSpeechRecordListener uploadListener;
	
	private ISpeechTestingCallBack testingCallback;
	
	private AIEngine.aiengine_callback engineCallback;
	
	private IAssessManager assessManager;
	
	private String referenceText;
	private String uploadKey;


	/**
	 * Created without a Looper argument, the Handler binds to the looper of the thread that builds
	 * the dialog, and all view updates from the callbacks go through it. On msgStartRecord the
	 * chronometer base is reset, so the elapsed time counts from the moment the engine confirms
	 * the start, not from the button press.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case msgStartRecord:
					((Faxian_jiaoyuyun_Activity) context).dismissProgress();
					timeChronometer.setBase(SystemClock.elapsedRealtime());
					timeChronometer.start();
					break;
				case msgStartFailed:
					((Faxian_jiaoyuyun_Activity) context).dismissProgress();
					break;
				case msgEnableButton:
					recordButton.setEnabled(true);
					break;
			}
		}
	};

	/**
	 * On each broadcast it receives, it stops the recording and closes the dialog.
	 */
	public BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			stopRecording();
			dismiss();
		}
	};

	/**
	 * Stores the arguments and reads the license. If the on/off type is "1", the AI speech engine
	 * is enabled. Otherwise it stays disabled and aiSpeechUsable is taken from isAiSpeechCanUsed.
	 */
	public SpeechRecorderDialog(Context context, String audioDirectory, String audioFileName,String referenceText,AIEngine.aiengine_callback engineCallback,
								ISpeechTestingCallBack testingCallback,
								final IUploadSpeechRecordListener uploadListener,String uploadKey) {
		super(context, R.style.Dialog_Fullscreen);
		this.context = context;
		this.audioDirectory = audioDirectory;
		this.audioFileName = audioFileName;
		this.referenceText = referenceText;
		this.uploadKey = uploadKey;
		this.uploadListener = uploadListener;
		this.engineCallback = engineCallback;
		this.testingCallback = testingCallback;

		assessManager = LicenseFactory.getAssessManager();
		
		if(!StringUtils.equals("1", LicenseFactory.getLicenseManager().getAiSpeechOnOffType())){
			aiSpeechUsable = LicenseFactory.getLicenseManager().isAiSpeechCanUsed();	
			aiSpeechEnabled = false;
		}else{
			aiSpeechEnabled = true;
		}
	}
	
	/**
	 * Creates the spinner once and reuses it. The message is set again on each show.
	 */
	private void showProgressDialog(){
		if(progressDialog == null){
			progressDialog = new ProgressDialog(context);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(context.getResources().getString(R.string.speechrecord_waiting));
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		if(!progressDialog.isShowing()){
			progressDialog.setMessage(context.getResources().getString(R.string.speechrecord_waiting));
			progressDialog.show();
		}
	}
	
	/**
	 * 关闭等待进度框
	 */
	public void dismissProgressDialog(){
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}

	/**
	 * The record button is scaled to 280x80 through UIUtils. The operate area takes 3/5 of the
	 * screen width and is centred. For example, a width of 1920 gives 1152 and a left margin of
	 * (1920-1152)/2 = 384.
	 */
	@Override
	protected void onCreateFindView(Bundle savedInstanceState) {
		setContentView(R.layout.recorder_dialog);
		recordButton = (Button) findViewById(R.id.record_button);
		LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams)recordButton.getLayoutParams();
		buttonLayoutParams.width = UIUtils.getInstance(getContext()).getWidth(280);
		buttonLayoutParams.height = UIUtils.getInstance(getContext()).getHeight(80);
		recordImage = (ImageView) findViewById(R.id.record_imageV);
		ViewCalculateUtil.setViewLinearLayoutParam(recordImage, 165, 165);
		closeButton = (ImageButton) findViewById(R.id.record_close_button);
		timeChronometer = (Chronometer) findViewById(R.id.record_time_chronometer);
		operateLayout = (LinearLayout) findViewById(R.id.record_oprate_area);
		operateLayoutParams = (RelativeLayout.LayoutParams) operateLayout.getLayoutParams();
		getWindow().setGravity(Gravity.CENTER);
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		int screenSize[] = { dm.widthPixels, dm.heightPixels };
		
		int leftWidth = screenSize[0] * 3 / 5;
		operateLayoutParams.width = leftWidth;
		operateLayoutParams.leftMargin = (screenSize[0] - leftWidth) / 2;
		operateLayoutParams.topMargin = UIUtils.getInstance(getContext()).getHeight(300);	
		operateLayout.setLayoutParams(operateLayoutParams);
	}

	@Override
	protected void onCreateAddListener(Bundle savedInstanceState) {
		recordButton.setOnClickListener(listener);
		closeButton.setOnClickListener(listener);
		timeChronometer
				.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
					public void onChronometerTick(Chronometer arg0) {
						// 30*60*1000 = 1,800,000 ms, so recording stops on its own after 30
						// minutes. The check runs on each chronometer tick.
						if (SystemClock.elapsedRealtime()
								- arg0.getBase() > 30 * 60 * 1000) {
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
		if (aiSpeechEnabled) {
		}
		
		// Setting the recorder to null after release means a second dismiss skips the release.
		if (mediaRecorder != null) {
			mediaRecorder.release();
			mediaRecorder = null;
		}
		
		super.dismiss();
	}

	public static String getTempFileName() {
		return "/recorderTempFile.wav";
	}
	
	public OnClickAvoidForceListener listener = new OnClickAvoidForceListener() {
		@Override
		public void onClickAvoidForce(View v) {
			 switch (v.getId()) {
			case R.id.record_button:
				onRecordClick();
				 break;
			case R.id.record_close_button:
				 // Once recording has started or finished, closing asks for confirmation first.
				 // When idle, the dialog closes at once.
				 if(recordState == stateRecording || recordState == stateFinished){
					 showExitConfirm();
				 }else{
					 dismiss();
				 }
				 break;
			default:
				break;
			}		
		}
	};

	/**
	 * A single button drives the state machine: idle starts, recording stops, and finished
	 * uploads. The move from recording to finished comes only from onStopped.
	 */
	private void onRecordClick() {
		if(recordState == stateIdle){
			startRecording();
		}else if(recordState == stateRecording){
			stopRecording();
		}else if(recordState == stateFinished){
			uploadRecord();
		}
	}
	
	private void showExitConfirm(){
		TeacherCommonDialog.Builder builder = new TeacherCommonDialog.Builder(context);
		builder.setMessage(context.getResources().getString(R.string.record_exit_tips));
		builder.setPositiveButton(context.getResources().getString(R.string.common_confirm),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Acts only if the dialog is still showing, since it may already have been
						// closed, for example by the receiver. The negative button does nothing,
						// so the confirm box just closes.
						if(isShowing()){
							stopRecording();
							dismiss();
						}
					}
		});

		builder.setNegativeButton(context.getResources().getString(R.string.common_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
		});

		builder.create().show();
	}

	private void startRecording() {
		
		// The state is set before the engine starts, so a second click stops instead of starting
		// again. The activity's progress stays up until the handler gets msgStartRecord or
		// msgStartFailed.
		recordState = stateRecording;
		recordButton.setText(context.getResources().getString(R.string.record_state_stop));
		((Faxian_jiaoyuyun_Activity) context).showProgress(context.getResources().getString(R.string.question_speech_prepare_engine));
		startRecorder();

	}

	private void stopRecording() {
		// The button stays disabled until onStopped posts msgEnableButton, so an upload click
		// cannot come before the engine has stopped. Stopping the chronometer freezes the time
		// shown.
		recordButton.setEnabled(false);
		recordButton.setText(context.getResources().getString(R.string.record_state_finish));
		timeChronometer.stop();
		
		assessManager.stopRecord();
	}
	
	/**
	 * 录音完成后复制并上传录音
	 */
	private void uploadRecord(){
		// isUserAudioFileExists also assigns userAudioFile. When the file is absent, its parent
		// directories and an empty file are created so the copy has a target.
		if(!isUserAudioFileExists()){
			userAudioFile.getParentFile().mkdirs();
			try {
				userAudioFile.createNewFile();
			} catch (IOException e) {
				ALog.i( "Create userAudioFile exception...please check ", false);
				e.printStackTrace();
			}
		}
		boolean copyResult = copyRecorderFile();
		if (copyResult) {
			// When StringUtil.isNull treats uploadKey as null, the overload without a key is used.
			// The same choice is made in both branches below.
			if(StringUtil.isNull(uploadKey)){
				LicenseFactory.getAssessManager().uploadFile(userAudioFile, uploadListener);
			}else{
				LicenseFactory.getAssessManager().uploadFile(userAudioFile, uploadListener, uploadKey);
			}
		} else {
			if(StringUtil.isNull(uploadKey)){
				LicenseFactory.getAssessManager().uploadFile(tempFile, uploadListener);
			}else{
				LicenseFactory.getAssessManager().uploadFile(tempFile, uploadListener, uploadKey);
			}
		}
		ALog.i("copyRecorder file result:" + copyResult, false);
		// The testing callback is handed userAudioFile. Then the waiting spinner is shown and the
		// subclass's onRecorderFinish runs.
		testingCallback.onSuccess(userAudioFile);
		showProgressDialog();
		onRecorderFinish();
	}
	
	/**
	 * Copies the temp file into userAudioFile in 1024-byte chunks and returns true only when the
	 * whole loop completes. Any FileNotFoundException or IOException returns false, and the caller
	 * then uploads the temp file. The finally block flushes and closes whichever streams were
	 * opened.
	 */
	private boolean copyRecorderFile(){
		FileInputStream fileInputStream = null;
		FileOutputStream outputStream = null;
		try {
			fileInputStream = new FileInputStream(tempFile);
			outputStream = new FileOutputStream(userAudioFile);
			byte[] buff = new byte[1024];
			int buffLength = 0;
			while((buffLength = fileInputStream.read(buff))!= -1){
				outputStream.write(buff, 0, buffLength);
			}
			outputStream.flush();
			outputStream.close();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}finally{
			if(outputStream != null){
				try {
					outputStream.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(fileInputStream != null){
				try {
					fileInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 录音完成后的操作
	 */
	public abstract void onRecorderFinish();
	
	/**
	 * 判断SD卡是否已挂载
	 */
	private boolean isSdCardMounted() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 判断用户音频文件是否存在
	 */
	private boolean isUserAudioFileExists(){
		// Reassigns userAudioFile on each call and returns false whenever external storage is not
		// mounted.
		if(isSdCardMounted()){
			if(audioFileName != null){
				userAudioFile = new File(audioDirectory,audioFileName);
			}else{
				userAudioFile = new File(audioDirectory);
			}
			if(userAudioFile.exists()){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Results are not applied here directly. They are posted to the handler, so the activity
	 * progress and the chronometer are touched on the handler's thread.
	 */
	IStartRecordListener startRecordListener = new IStartRecordListener(){

		@Override
		public void onSuccess() {
			handler.sendEmptyMessage(msgStartRecord);
		}

		@Override
		public void onFailed() {
			handler.sendEmptyMessage(msgStartFailed);
		}
	};
	
	private void startRecorder() {
		// Without a mounted SD card the start is abandoned and the dialog returns to idle.
		if (isSdCardMounted()) {// 创建临时文件所在目录
			// File(parent, child) joins othersDirectory with "/recorderTempFile.wav". mkdir
			// creates only the last missing directory level.
			tempFile = new File(othersDirectory, tempFileName);
			if (!tempFile.exists()) {
				tempFile.getParentFile().mkdir();
			}
		} else {
			recordState = stateIdle;
			recordButton.setText(context.getResources().getString(R.string.record_state_start));
			handler.sendEmptyMessage(msgStartFailed);
			return;
		}

		if (aiSpeechEnabled) {
			// The engine writes to the temp path, uses referenceText, reports start or failure
			// through startRecordListener, and reports the stop through recorderCallback.
			assessManager.startRecord(context, null,testingCallback, tempFile.getAbsolutePath(),referenceText,startRecordListener,recorderCallback);
		}
	}
	
	AIRecorderManagerImpl.RecorderCallback recorderCallback = new AIRecorderManagerImpl.RecorderCallback() {

		@Override
		public void onStopped() {
			// The state becomes finished only here, not in stopRecording, so an upload waits for
			// the engine's stop. The button is re-enabled through the handler.
			recordState = stateFinished;
			handler.sendEmptyMessage(msgEnableButton);
		}

		@Override
		public void onStarted() {
			
		}

		@Override
		public void onData(byte[] buffer, int size) {
			
		}
	
	};
	
}
