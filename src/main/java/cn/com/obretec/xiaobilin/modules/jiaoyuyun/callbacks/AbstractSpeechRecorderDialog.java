/*
 * Records a spoken answer in a full-screen dialog through the assess manager into a temporary
 * file, then copies it to the upload destination and hands it to the uploader. The single record
 * button is driven by a three-state machine: idle starts recording, recording stops it, stopped
 * uploads it. Engine start results and the recorder's stop event arrive through listener
 * callbacks, which post messages to messageHandler; that handler dismisses the host activity's
 * progress, starts the chronometer or re-enables the button. The host context is cast to
 * Faxian_jiaoyuyun_Activity when showing and dismissing progress. Subclasses supply
 * onRecorderFinish, which runs after the upload is handed off.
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
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.InternalStorageFileDirectory;
import cn.com.obretec.xiaobilin.modules.web.Faxian_jiaoyuyun_Activity;

import com.blankj.utilcode.util.LogUtils;
import com.zalbera.service.ui.UIUtils;
import com.zalbera.service.ui.ViewCalculateUtil;
import com.zalbera.service.utils.common.lang.StringUtils;
import com.zalbera.service.utils.string.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class AbstractSpeechRecorderDialog extends BaseDialog{
	private static final String TAG = "AbstractSpeechRecorderDialog";
	private Button recordButton;			//录音开始结束按钮
	private ImageView recordImageView;       //图片
	private ImageButton recordCloseButton;             //左上角关闭按钮
	private Chronometer recordChronometer;   //录音时间显示
	private LinearLayout recordOperateArea;  //录音操作区域
	private ProgressDialog progressDialog;
	
	
	private final Context context;		//Context
	private final String directory;		//保存录音文件的文件夹
	private final String fileName;		//录音文件名称
	private String refText; 			/** 评测文本 **/
	private String uploadTag; 			/** 上传文件标记 **/

	/**
	 * What codes sent to messageHandler; 3 and 4 are not used here.
	 */
	private final int successMessage = 1;  //录音成功
	private final int failureMessage = 2;  //录音失败
	private final int stoppedMessage = 5;  //更新录音按钮文字
	
	/**
	 * Values for recordState, which only moves idle to recording to stopped; nothing shown here
	 * resets it to idle.
	 */
	private final int stateIdle = 0;	//初始状态
	private final int stateRecording = 1;	//正在录音状态
	private final int stateStopped = 2;		//录音终止状态
	private int recordState = stateIdle;  //录音状态

	
	/**
	 * The temporary recording lives in this directory under the fixed name from getTempFileName,
	 * so each new recording reuses the same path.
	 */
	private static final String otherStorageDir = InternalStorageFileDirectory.others.getValue();  			//保存录音的临时目录
	private static final String tempFileName = AbstractSpeechRecorderDialog.getTempFileName();
	private boolean canUseAiSpeech = false;
	/**
	 * Recording starts only when this is true (see prepareRecordFileAndStart).
	 */
	private boolean aiSpeechEnabled = false;  //是否启动评分录音

	
	private MediaRecorder mediaRecorder;//录音文件类
	/**当前引擎内录音文件**/
	private File tempRecordFile; //临时文件
	/**录音上传文件**/
	private File userAudioFile;  //待上传文件




	private RelativeLayout.LayoutParams recordOperateLayoutParams;

	private IAssessManager assessManager;		/** 评分接口**/
	private AIEngine.aiengine_callback engineCallback; /** 评分初始化启动引擎回调**/
	private ISpeechTestingCallBack testingCallback;    //评分回调
	private IUploadSpeechRecordListener uploadListener;  //上传回调录音文件

	
	public AbstractSpeechRecorderDialog(Context context,
			String directory,
			String fileName,
			String refText,
			AIEngine.aiengine_callback callback,
			ISpeechTestingCallBack testingCallback,
			IUploadSpeechRecordListener iUploadSpeechRecordListener,
			String uploadTag){
		super(context, R.style.Dialog_Fullscreen);

        this.context = context;
		this.directory = directory;
		this.fileName = fileName;
		this.refText = refText;
		this.uploadTag = uploadTag;
		this.uploadListener = iUploadSpeechRecordListener;
		this.engineCallback = callback;
		this.testingCallback = testingCallback;
		assessManager = LicenseFactory.getAssessManager();
		String aiSpeechOnOffType = LicenseFactory.getLicenseManager().getAiSpeechOnOffType();
		// Scoring is enabled only when the license's on/off type equals "1"; otherwise it stays
		// disabled and only canUseAiSpeech is read from the license.
		if (!StringUtils.equals("1", aiSpeechOnOffType))
		{
			canUseAiSpeech = LicenseFactory.getLicenseManager().isAiSpeechCanUsed();
			aiSpeechEnabled = false;
		}
		else
		{
			aiSpeechEnabled = true;
		}
	}
	
	/**
	 * 录音完成时回调方法
	 */
	public abstract void onRecorderFinish();
	
	/**
	 * 录音状态消息处理
	 */
	private Handler messageHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// A no-argument Handler binds to the looper of the thread that creates the dialog, so
			// the view updates below run there even when the callbacks post from elsewhere.
			switch(msg.what){
				case successMessage:
					((Faxian_jiaoyuyun_Activity)context).dismissProgress();
					recordChronometer.setBase(SystemClock.elapsedRealtime());
			        recordChronometer.start();
					break;
				case failureMessage:
					((Faxian_jiaoyuyun_Activity)context).dismissProgress();
					break;
				case stoppedMessage:
					recordButton.setEnabled(true);
					break;
				default:
					break;
			}
		}
	};
	
	
	/**
	 * 广播接收器：停止录音并关闭对话框
	 */
	public BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Stops the engine before dismissing so the recorder does not outlive the dialog.
			stopRecording();
			dismiss();
		}
	};
	
	/**
	 * 按键单击事件点击监听
	 */
	public AbstractOnClickAvoidForceListener listener = new AbstractOnClickAvoidForceListener() {
		@Override
		public void onClickAvoidForce(View view) {
			switch (view.getId()){
			case R.id.record_button:
				onRecordButtonClick();
				break;
			case R.id.record_close_button:
				// Once a recording exists or is in progress, closing asks for confirmation; an
				// idle dialog closes at once.
				if(recordState == stateRecording || recordState == stateStopped)
					showExitConfirm();
				else
					dismiss();
				break;
			}
		}
	};

	/**
	 * 获取临时保存文件名称，录音结束时复制临时文件定义为发送文件
	 */
	public static String getTempFileName(){
		String tempFileName =  "/recorderTempFile.wav";
		return tempFileName;
	}
	
	/**
	 * 复制临时录音到新录音文件中
	 * @return 操作结果
	 */
	private boolean copyRecordFile(){
		// Copies in 1024-byte chunks and returns true only after the whole file is written; any
		// exception is printed and the method returns false once the finally block has closed both
		// streams.
		FileInputStream fis = null;
	    FileOutputStream fos = null;
	    try {
	      fis = new FileInputStream(tempRecordFile);
          fos = new FileOutputStream(userAudioFile);
	      byte[] buf = new byte[1024];
	      int i = 0;
	      while ((i = fis.read(buf)) != -1) {
	          fos.write(buf, 0, i);
	      }
          fos.flush();
          fos.close();
	      
	      return true;
	    } catch (FileNotFoundException e) {
	      e.printStackTrace();
	    } catch (IOException e) {
	      e.printStackTrace();
	    } finally {
	    	if(fos != null){
	    		try {
                    fos.flush();
                    fos.close();
	    		} catch (IOException e) {
	    			e.printStackTrace();
	    		}
	    		
	    	}
	    	if(fis != null){
	    		try {
	    			fis.close();
	    		} catch (IOException e) {
	    			e.printStackTrace();
	    		}
	    	}
	    }
	    return false;
	}
	
	/**
	 * 录音按钮点击事件
	 */
	private void onRecordButtonClick(){
		// The same button starts, stops and then uploads, depending on recordState.
		if(recordState == stateIdle)
			startRecording();
		else if(recordState == stateRecording)
			stopRecording();
		else if(recordState == stateStopped)
			uploadRecording();
	}
	
	/**
	 * 上传录音文件
	 */
	private void uploadRecording(){
		// False means storage is not mounted or the target file does not exist yet, so the parent
		// directories and an empty file are created first.
		if(!prepareUserAudioFile()){
			userAudioFile.getParentFile().mkdirs();
        	try {
        		userAudioFile.createNewFile();
	        } catch (IOException e) {
	        	LogUtils.i("Create userAudioFile exception...please check ".toString(), false);
		        e.printStackTrace();
	        }
        }
		// If the copy fails, the temporary recording itself is uploaded instead.
		boolean result = copyRecordFile();
		if(result)
		{
			// A null or empty uploadTag selects the uploadFile overload without a tag.
			if(StringUtil.isNull(uploadTag))
			{
				LicenseFactory.getAssessManager().uploadFile(userAudioFile, uploadListener);
			}
			else
			{
				LicenseFactory.getAssessManager().uploadFile(userAudioFile, uploadListener, uploadTag);
			}
		}
		else
		{
			if(StringUtil.isNull(uploadTag))
			{
				LicenseFactory.getAssessManager().uploadFile(tempRecordFile, uploadListener);
			}
			else
			{
				LicenseFactory.getAssessManager().uploadFile(tempRecordFile, uploadListener, uploadTag);
			}
		}
		LogUtils.i("copyRecorder file result:" + result, false);
		// The testing callback receives userAudioFile in both branches, then a waiting spinner
		// stays up until dismissProgressDialog is called.
		testingCallback.onSuccess(userAudioFile);

		showWaitingDialog();
		onRecorderFinish();
	}

	/**
	 * 设置上传文件，文件已存在时返回 true
	 */
	private boolean prepareUserAudioFile()
	{
		// When fileName is null, directory itself is used as the file path.
		if(isExternalStorageMounted()){
			if(fileName != null) {
				userAudioFile = new File(directory, fileName);
			}
			else{
				userAudioFile = new File(directory);
			}
			if(userAudioFile.exists()) return true;
		}
		return false;
	}
	
	/**
	 * 检查外部存储是否可用
	 * @return true 有外部存储
	 */
	private boolean isExternalStorageMounted(){
		// Compares against MEDIA_MOUNTED, so read-only media counts as unavailable.
		String state = Environment.getExternalStorageState();
		if(Environment.MEDIA_MOUNTED.equals(state))
			return true;
		return false;
	}
	
	/**
	 * 退出提示框
	 */
	private void showExitConfirm(){
		new TeacherCommonDialog.Builder(context).setMessage(context.getResources().getString(R.string.record_exit_tips))
		.setPositiveButton(context.getResources().getString(R.string.common_confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) 	{
				// The check keeps a confirm after the dialog is already gone from stopping and
				// dismissing a second time.
				if(isShowing()) {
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
	
	/**
	 * 显示等待对话框
	 */
	private void showWaitingDialog(){
		// Created once and reused; the back key can cancel it, but a touch outside cannot.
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
	 * 录音启动结果回调
	 */
	IStartRecordListener startRecordListener = new IStartRecordListener() {

		@Override
		public void onFailed() {
			// Posting to the handler moves the progress and chronometer updates off the engine's
			// callback thread.
			messageHandler.sendEmptyMessage(failureMessage);
		}

		@Override
		public void onSuccess() {
			messageHandler.sendEmptyMessage(successMessage);
		}
	};

	/**
	 * Only onStopped acts; it is the one place where recordState becomes stateStopped.
	 */
	AIRecorderManagerImpl.RecorderCallback recorderCallback = new AIRecorderManagerImpl.RecorderCallback() {
		@Override
		public void onStarted() {
			
		}

		@Override
		public void onData(byte[] buffer, int dataSize) {

		}

		@Override
		public void onStopped() {
			recordState = stateStopped;
			// Re-enables the button that stopRecording disabled, so the next press uploads.
			messageHandler.sendEmptyMessage(stoppedMessage);
		}
	};

	/**
	 * 开始录音
	 */
	private void startRecording(){
		// State and label change before the engine confirms; the host's progress stays up until
		// startRecordListener reports success or failure.
		recordState = stateRecording;
		recordButton.setText(context.getResources().getString(R.string.record_state_stop));

		((Faxian_jiaoyuyun_Activity)context).showProgress(context.getResources().getString(R.string.question_speech_prepare_engine));

		prepareRecordFileAndStart();
	}
	
	/**
	 * 录音文件初始化设置
	 */
	private void prepareRecordFileAndStart(){
		// The temporary file is set only when external storage is mounted.
		if(isExternalStorageMounted()){
			tempRecordFile = new File(otherStorageDir, tempFileName);
			// mkdir creates only the last directory level, so the parent of the others directory
			// must already exist.
			if(!tempRecordFile.exists()) tempRecordFile.getParentFile().mkdir();
		}

		if(aiSpeechEnabled){
			assessManager.startRecord(context, null, testingCallback, tempRecordFile.getAbsolutePath(), refText, startRecordListener, recorderCallback);
		}
	}
	
	/**
	 * 停止录音
	 */
	private void stopRecording(){

		// The button stays disabled until the recorder reports onStopped, which prevents an upload
		// before the file is complete.
		recordButton.setEnabled(false);
		recordButton.setText(context.getResources().getString(R.string.record_state_finish));
		recordChronometer.stop();
		assessManager.stopRecord();
	}

	@Override
	public void dismiss() {
		// Releases the MediaRecorder if one is held, then dismisses normally.
		if(mediaRecorder != null){
			mediaRecorder.release();
			mediaRecorder = null;
		}
		super.dismiss();
	}

	public void dismissProgressDialog(){
		if(progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	@Override
	protected void onCreateAddListener(Bundle savedInstanceState) {
		recordButton.setOnClickListener(listener);
		recordCloseButton.setOnClickListener(listener);
		
		recordChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
			@Override
			public void onChronometerTick(Chronometer chronometer) {
				// Elapsed time is measured from the base set when recording started; past 30 × 60
				// × 1000 = 1,800,000 ms the recording is stopped, and the chronometer stops
				// ticking with it.
				Long time = SystemClock.elapsedRealtime() - chronometer.getBase();
				if(time > 30 * 60 * 1000)//超过30分钟后停止录音
					stopRecording();
			}
		});
	}

	@Override
	protected void onCreateFindView(Bundle savedInstanceState) {
		// The layout must be set before any findViewById call, and onCreateAddListener depends on
		// these views being assigned here.
		setContentView(R.layout.recorder_dialog);
		recordButton = (Button)findViewById(R.id.record_button);
		// Button size comes from UIUtils scaling of a 280 × 80 design size to the actual screen.
		android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams)recordButton.getLayoutParams();
		params.width =  UIUtils.getInstance(getContext()).getWidth(280);
		params.height = UIUtils.getInstance(getContext()).getHeight(80);
		recordImageView = (ImageView)findViewById(R.id.record_imageV);
		ViewCalculateUtil.setViewLinearLayoutParam(recordImageView,165,165);
		recordCloseButton =  (ImageButton)findViewById(R.id.record_close_button);
		recordChronometer =  (Chronometer)findViewById(R.id.record_time_chronometer);
		recordOperateArea = (LinearLayout)findViewById(R.id.record_oprate_area);
		recordOperateLayoutParams = (RelativeLayout.LayoutParams)recordOperateArea.getLayoutParams();
		
		//根据屏幕宽度设置录音操作区域尺寸
		getWindow().setGravity(Gravity.CENTER);
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
  		DisplayMetrics dm = new DisplayMetrics();
  		windowManager.getDefaultDisplay().getMetrics(dm);
		int []dialogSize = new int[2];  //0:dialogWidth  1:dialogHeight
  		dialogSize[0] = dm.widthPixels ;
  		dialogSize[1] = dm.heightPixels ;
  		
  		// Operate area is three fifths of screen width and centered; for a 1080-pixel width, width
  		// = 648 and leftMargin = (1080 − 648) / 2 = 216.
  		int dialogWidth = dialogSize[0]*3/5;
  		recordOperateLayoutParams.width = dialogWidth;
  		recordOperateLayoutParams.leftMargin = (dialogSize[0] - dialogWidth) / 2;
        recordOperateLayoutParams.topMargin = UIUtils.getInstance(getContext()).getHeight(300);
        
        recordOperateArea.setLayoutParams(recordOperateLayoutParams);
	}

	@Override
	protected void onCreateInitData(Bundle savedInstanceState) {
		// Runs last in onCreate, after views and listeners exist.
		recordButton.setText(context.getResources().getString(R.string.record_state_start));
	}
	
	@Override
	public void show() {
		super.show();
	}
}
