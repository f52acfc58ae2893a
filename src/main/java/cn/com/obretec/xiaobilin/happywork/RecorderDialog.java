/*
 * Runs a voice-recording dialog on top of Faxian_happy_Activity: it records the microphone into
 * one temp file, lets the user play it back, and hands it to the FileSelectFactory manager for
 * upload. Recording starts as soon as the view is built, and holding the start button records
 * again. On release, stopRecording runs and the after-record buttons appear only if the press
 * lasted over 1500 ms and the file is non-empty. startRecording, stopRecording, startPlayer and
 * stopPlayer share the Chronometer, the AnimationDrawable and the elapsedSeconds counter. Each of
 * them starts or stops these, so the last call decides what the user sees.
 */
package cn.com.obretec.xiaobilin.happywork;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.faxianActivitys.Faxian_happy_Activity;
import cn.com.obretec.xiaobilin.callBacks.OnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.utils.ToastManager;

import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.log.Logger;
import com.zalbera.service.ui.ViewCalculateUtil;
import com.zalbera.service.utils.file.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class RecorderDialog extends BaseDialog {
	private Button startButton ;//开始录制
	private ImageButton closeButton;//退出
	private ImageView animationView ;//动画竖条
	private Chronometer timer;//计时器
	
	private RelativeLayout afterRecordLayout;//录音后布局
	private Button playButton;//试听
	private Button uploadButton;//上传语音
	private Button reRecordButton ;//重新录制
	
	private MediaPlayer mediaPlayer ;//播放器
	/**
	 * Non-null only between a startRecording that got as far as creating it and the next
	 * stopRecording. startRecording uses a non-null value to stop an earlier take first.
	 */
	private  MediaRecorder mediaRecorder;//voice录音机 
    /**
     * Assigned only in startRecording. The touch handler reads it after a release to decide
     * whether the take produced any audio.
     */
    private  File recordFile;//录音文件file对象
	private AnimationDrawable animationDrawable;
	
	/**
	 * Playback and upload build the path by plain concatenation with tempFileName, while
	 * startRecording uses the parent/child File constructor. Both name the same file only if this
	 * value ends with a separator.
	 */
	private final static String recordDirPath = InternalStorageFileDirectory.upload_record.getValue();//录音文件的保存目录
	private final static String tempFileName = getTempFileName();//录音文件名，按系统版本为.aac或.3gp
	/**
	 * Counts chronometer ticks since the last reset to 0 in startRecording or startPlayer. After
	 * three ticks the timer reads 3'.
	 */
	private long elapsedSeconds = 0;//计时器秒数
	
	/**
	 * Uses the same API-13 threshold as getOutputFormat and getRecordeCode, so the file extension
	 * matches the container. For example, level 13 or above gives .aac with AAC encoding, and
	 * lower levels give .3gp with THREE_GPP output.
	 */
	public static String getTempFileName(){
		int currentapiVersion = Integer.valueOf(Build.VERSION.SDK);
		if(currentapiVersion >= 13){
			return "recorderTempFile.aac";//   file.aac  
		}else{
			return "recorderTempFile.3gp";//   file.3gp
		}
	}
	Faxian_happy_Activity activity;
	public RecorderDialog(Faxian_happy_Activity context) {
		super(context);
		this.activity = context;
	}

	@Override
	protected void onCreateFindView(Bundle savedInstanceState) {
		this.setContentView(R.layout.press_recorder_dialog);
		RelativeLayout layoutAll = (RelativeLayout)findViewById(R.id.pressrecord_dialog_all);
		ViewCalculateUtil.setViewFrameLayoutParam(layoutAll, 480, 420, 0, 0, 0, 0);
		closeButton = (ImageButton)findViewById(R.id.pressrecord_dialog_x);
		ViewCalculateUtil.setViewLayoutParam(closeButton, 36, 36, 30, 0, 0, 30);
		
		animationView = (ImageView)findViewById(R.id.pressrecord_dialog_animation);
		ViewCalculateUtil.setViewLayoutParam(animationView, 249, 126, 78, 0, 0, 0);
		animationView.setBackgroundResource(R.drawable.pressrecord_anim);
		animationDrawable = (AnimationDrawable) animationView.getBackground();
		
		timer = (Chronometer)findViewById(R.id.pressrecord_dialog_time);
		ViewCalculateUtil.setTextSize(timer, 28);
		ViewCalculateUtil.setViewLayoutParam(timer, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 42, 0, 0, 0);
		// The empty format is replaced on every tick, because the listener below writes its own
		// seconds counter with a trailing apostrophe.
		timer.setFormat("");
		timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
			@Override
			public void onChronometerTick(Chronometer chronometer) {
				if(elapsedSeconds == -1){
					elapsedSeconds = chronometer.getBase();
				}else{
					elapsedSeconds = elapsedSeconds +1;
				}
				chronometer.setText(elapsedSeconds + "'");
			}
		});

		
		startButton = (Button)findViewById(R.id.pressrecord_dialog_start);
		ViewCalculateUtil.setTextSize(startButton, 32);
		ViewCalculateUtil.setViewLayoutParam(startButton, LayoutParams.MATCH_PARENT, 80, 30, 30, 30, 30);
		
		afterRecordLayout = (RelativeLayout)findViewById(R.id.pressrecord_dialog_after);
		ViewCalculateUtil.setViewLayoutParam(afterRecordLayout, LayoutParams.MATCH_PARENT, 80, 30, 30, 30, 30);
		playButton = (Button)findViewById(R.id.pressrecord_dialog_shiting);
		ViewCalculateUtil.setTextSize(playButton, 32);
		ViewCalculateUtil.setViewLayoutParam(playButton, 65, 80, 0, 0, 0, 0);
		uploadButton = (Button)findViewById(R.id.pressrecord_dialog_upload);
		ViewCalculateUtil.setTextSize(uploadButton, 32);
		ViewCalculateUtil.setViewLayoutParam(uploadButton, 225, 80, 0, 0, 30, 30);
		reRecordButton = (Button)findViewById(R.id.pressrecord_dialog_chonglu);
		ViewCalculateUtil.setTextSize(reRecordButton, 32);
		ViewCalculateUtil.setViewLayoutParam(reRecordButton, 65, 80, 0, 0, 0, 0);
	
		//初始化开始状态
		startRecording();//打开界面立马开始录制
		// startRecording has just started the timer and animation, and this call stops both again;
		// mediaPlayer is still null here, so nothing else changes.
		stopPlayer();//停止播放
	}

	@Override
	protected void onCreateInitData(Bundle savedInstanceState) {

	}

	@Override
	protected void onCreateAddListener(Bundle savedInstanceState) {
		// The start button uses a raw touch listener because recording follows the press and
		// release, while the other buttons only need a click.
		startButton.setOnTouchListener(onTouchListener);
		reRecordButton.setOnClickListener(onClickListener);
		playButton.setOnClickListener(onClickListener);
		uploadButton.setOnClickListener(onClickListener);
		closeButton.setOnClickListener(onClickListener);
	}
	@Override
	public void dismiss() {
		// The player and recorder are stopped and released before the window goes away, so the
		// microphone and audio output are not held afterwards.
		stopPlayer();
		stopRecording();
		super.dismiss();
	}
	
	public OnClickAvoidForceListener onClickListener = new OnClickAvoidForceListener() {
		@Override
		public void onClickAvoidForce(View v) {
			switch (v.getId()) {
			case R.id.pressrecord_dialog_x://退出
				RecorderDialog.this.dismiss();
				break;
			case R.id.pressrecord_dialog_chonglu://重录
					// Resets the timer base, stops any playback or take in progress, and brings
					// back the hold-to-record button in place of the listen/upload/re-record row.
					timer.setBase(0);
					// 点击了重新录制
					stopPlayer();
					stopRecording();
					startButton.setVisibility(View.VISIBLE);
					afterRecordLayout.setVisibility(View.GONE);
				break;
			case R.id.pressrecord_dialog_shiting://试听录音
				startPlayer();
				break;
			case R.id.pressrecord_dialog_upload://上传语音
				stopPlayer();// 停止播放
				activity.showProgress("正在上传文件,请稍候");
				// Built from the same directory and name the recorder wrote to, so this upload
				// always sends the most recent take.
				File file = new File(recordDirPath+tempFileName);//录音文件对象
				// The new File is never null; a missing file has length 0 and takes this branch,
				// and the progress shown above is dismissed on this path and the failed-upload
				// path.
				if(file == null || file.length() <= 0){//校验是否有文件
					FileUtil.deleteFile(file);
					Logger.i("keng", "文件不存在", false);
					activity.dismissProgress();
					SingletonFactory.getInstance(ToastManager.class).showMessage("文件不存在");
				}else{
					// The file is added to the shared selection first and read back. An empty
					// selection afterwards is reported as a failed upload, and no upload call is
					// made.
					FileSelectFactory.getFileSelectManager().selectFile(file);
					List<File> fileList = FileSelectFactory.getFileSelectManager().getSelectFile();
					if(fileList == null || fileList.isEmpty()){
						Logger.i("keng", "上传失败", false);
						activity.dismissProgress();
						SingletonFactory.getInstance(ToastManager.class).showMessage("上传失败");
					}else{
						//流程为SelectFileActivity的上传
						FileSelectFactory.getFileSelectManager().uploadFile(new IUiListener() {
							@Override
							public void uploadFinish() {
								activity.dismissProgress();
								RecorderDialog.this.dismiss();
							}
						});
					}
				}
				
				break;

			default:
				break;
			}
			
			
		}
	};
	
	/**
	 * Wall-clock times of the last press and release on the start button. Their difference decides
	 * whether a take counts.
	 */
	long pressTime = 0;//按下时间
	long releaseTime = 0;//释放时间
	public View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
			case R.id.pressrecord_dialog_start:
				// Each new press restarts recording; startRecording first stops a recorder that is
				// still running.
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					pressTime = System.currentTimeMillis();
					Logger.i("keng", "presstime："+pressTime, false);
					startRecording();//开始录音
				}
				if(event.getAction() == MotionEvent.ACTION_UP){
					releaseTime = System.currentTimeMillis();
					Logger.i("keng", "uptime:"+releaseTime, false);
					stopRecording();//停止录音
					// Recording is already stopped at this point, whatever the length. For
					// example, a press at 10 000 ms and a release at 11 200 ms gives 1200, which
					// is not above 1500, so only the too-short message appears.
					if(releaseTime - pressTime > 1500){//时间足够时才认为开始录音
						//文件没有出错时才显示试听布局
						if(recordFile == null || !recordFile.exists() || recordFile.length() <= 0){
							SingletonFactory.getInstance(ToastManager.class).showMessage("录音异常，请检查录音权限是否打开");
						}else{
							startButton.setVisibility(View.GONE);
							afterRecordLayout.setVisibility(View.VISIBLE);
						}
					}else{
						SingletonFactory.getInstance(ToastManager.class).showMessage("录音时间太短，请重新录制");
					}
				}
				break;
			}
			// Returning false leaves the event unconsumed, so the button's own pressed-state
			// handling still runs.
			return false;
		}
	};
	
	/**
	 * 停止
	 */
	public void stopPlayer(){
		Logger.i("keng", "停止播放", false);
		// Stops the shared timer and animation even when nothing is playing, so any of the callers
		// can use it just to reset the display.
		timer.stop();
		animationDrawable.stop();
        if(mediaPlayer!= null){  
        	try {
        		mediaPlayer.stop();
        		mediaPlayer.release(); 
			} catch (Exception e) {
				e.printStackTrace();
				Logger.i("keng", "停止异常", false);
			}
            // Cleared even when stop or release threw. Otherwise startPlayer would keep treating
            // the player as busy.
            mediaPlayer = null;  
        }
	}
	
	/**
	 * 立即播放
	 */
	public void startPlayer(){
		// A non-null player means playback is running; it is nulled again by stopPlayer, which the
		// completion listener calls.
		if(mediaPlayer != null){
			SingletonFactory.getInstance(ToastManager.class).showMessage("正在播放中");
		}else{
			Logger.i("keng", "开始播放", false);
			animationDrawable.start();
			timer.setBase(0);
			elapsedSeconds = 0;
			timer.start();
	        mediaPlayer = new MediaPlayer();  
	        // At the end of the file this stops the display and releases the player through
	        // stopPlayer, so the listen button works again.
	        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					animationDrawable.stop();
					timer.stop();
					stopPlayer();
				}
			});
	        try {
	        	// If the file is missing or prepare fails, the exception is only logged. The timer
	        	// and animation keep running until stopPlayer or dismiss.
	        	mediaPlayer.setDataSource(recordDirPath + tempFileName);//录音文件
	        	mediaPlayer.prepare();
	            mediaPlayer.start();  
	        } catch (Exception e) {
				e.printStackTrace();
				Logger.i("keng", "播放异常", false);
			}
		}
	}
	
	/**
	 * 开始录制
	 */
    private void startRecording() {  
    	Logger.i("keng", "开始录音", false);
    	if(mediaRecorder != null){
    		stopRecording();
    	}
    	// The display and counter are reset before the recorder is set up, so an abandoned take
    	// still shows the timer starting from zero.
    	timer.setBase(0);
    	elapsedSeconds = 0;
    	timer.start();//开启计时器
    	animationDrawable.start();
    	
        // When storage is not mounted recordFile keeps its old value; on the very first call it
        // stays null and this take is abandoned.
        if (isStorageMounted()) {  
        	 recordFile = new File(recordDirPath, tempFileName);// 创建一个临时文件
        	 if (!recordFile.exists()) {
        		 File dir = recordFile.getParentFile();
                 // Only the last directory level is created here; the parent directories must
                 // already exist.
                 dir.mkdir();
        	 }
        }  
        if (recordFile == null) {
        	Logger.i("keng", "录音异常", false);
        	stopRecording();
        	return;
        }
        // The setup order is source, format, encoder, output file, then prepare. MediaRecorder
        // requires this state order.
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mediaRecorder.setOutputFormat(getOutputFormat());// 输出格式
		mediaRecorder.setAudioEncoder(getRecordeCode());// 编码方式
		mediaRecorder.setOutputFile(recordFile.getAbsolutePath());//输出文件
        // A failed prepare is only logged. start is still attempted, and its exception is caught
        // and logged on its own.
        try {
			mediaRecorder.prepare();
		} catch (IllegalStateException e) { 
			Logger.i("keng", "录音异常", false);
			e.printStackTrace();
		} catch (IOException e) { 
			Logger.i("keng", "录音异常", false);
			e.printStackTrace();
		}  
        try {
        	mediaRecorder.start();   
		} catch (Exception e) {
			Logger.w("keng", "录音异常");
			e.printStackTrace();
		}
    }  
	/**
	 * Returns Whether Sdcard is mounted
	 *
	 * @return Whether Sdcard is mounted
	 */
    private boolean isStorageMounted() {  
    	// True only for the MEDIA_MOUNTED state; read-only or removed storage counts as not
    	// mounted.
    	return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }  
    
	/**
	 * Works with getRecordeCode: at API 13 or above this gives the DEFAULT container with the AAC
	 * encoder, and below it gives THREE_GPP with the DEFAULT encoder.
	 */
	public static int getOutputFormat(){
		int currentapiVersion = Integer.valueOf(Build.VERSION.SDK);
		return currentapiVersion >= 13? MediaRecorder.OutputFormat.DEFAULT : MediaRecorder.OutputFormat.THREE_GPP;
	}
	
	public static int getRecordeCode(){
		int currentapiVersion = Integer.valueOf(Build.VERSION.SDK);	
		return currentapiVersion >= 13? MediaRecorder.AudioEncoder.AAC : MediaRecorder.AudioEncoder.DEFAULT;
	}
	
	/**
	 * 停止录制
	 * 
	 */
    private void stopRecording() {
    	Logger.i("keng", "停止录音", false);
    	 // The timer and animation are stopped whether or not a recorder exists, so callers can
    	 // also use this as a display reset.
    	 animationDrawable.stop();
    	 timer.stop();
        if (mediaRecorder != null) {  
			try {
				mediaRecorder.stop();  
			} catch (Exception e) {
				Logger.i("keng", "停止录音异常", false);
				e.printStackTrace();
			}
			// The recorder is released and the reference cleared even if stop throws.
			mediaRecorder.release();  
			mediaRecorder = null;  
        }  
    }  
	
}
