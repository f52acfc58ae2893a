/*
 * Shows a dialog where the user holds a button to record a microphone clip into one fixed
 * temporary file, then plays it back, records it again or uploads it. Touch events on the record
 * button drive startRecording and stopRecording. The buttons shown after recording all go through
 * one click listener, which calls the player methods or the shared file-select manager's upload.
 * The recorder, the player, the chronometer with its tickCount and the frame animation are shared
 * by these paths, and each stop method also halts the timer and the animation. dismiss stops
 * playback and recording before the window closes.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.Chronometer.OnChronometerTickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.faxianActivitys.Faxian_jiaoyuyun_Activity;
import cn.com.obretec.xiaobilin.callBacks.OnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.jiaoyuyun.interfaces.IUiListener;
import cn.com.obretec.xiaobilin.jiaoyuyun.utils.InternalStorageFileDirectory;
import cn.com.obretec.xiaobilin.utils.ToastManager;

import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.log.Logger;
import com.zalbera.service.ui.ViewCalculateUtil;
import com.zalbera.service.utils.file.FileUtil;
import com.zalbera.service.utils.string.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class RecorderDialog extends BaseDialog{

	
	private Button startButton;
	private RelativeLayout afterRecordLayout;
	private Button playButton,uploadButton;
	private Button reRecordButton;
	private Chronometer timer;

	
	
	private MediaRecorder recorder;
	private File recordFile;
	/**
	 * Both static fields are set once when the class loads. Recording, playback and upload all use
	 * this same directory and file name, so there is only ever one clip.
	 */
	private static final String recordDirectory = InternalStorageFileDirectory.recorder.getValue();
	private static final String tempFileName = getTempFileName();
	
	private MediaPlayer player;
	private ImageButton closeButton;
	private ImageView animationView;
	private AnimationDrawable animationDrawable;
	
	private long tickCount=0;
	
	private String uploadUrl;
	public OnClickAvoidForceListener onClickListener=new OnClickAvoidForceListener() {
		
		@Override
		public void onClickAvoidForce(View v) {
			switch(v.getId()){
			case R.id.pressrecord_dialog_x:
				dismiss();
				break;
			case R.id.pressrecord_dialog_shiting:
				startPlayer();
				break;
			case R.id.pressrecord_dialog_upload:
				stopPlayer();
				// The progress dialog is shown before the file is checked. Only the uploadFinish
				// callbacks below dismiss it, and they close this dialog at the same time.
				activity.showProgress("正在上传文件,请稍候");
				File file=new File(recordDirectory+tempFileName);
				// A file with no bytes is deleted rather than uploaded.
				if(file!=null&&file.length()>0){
					// The recording is handed to the manager's selection first. The manager's
					// selection list is then read back and uploaded only if it is not empty.
					FileSelectFactory.getFileSelectManager().selectFile(file);
					List<File> files=FileSelectFactory.getFileSelectManager().getSelectFile();
					
					if(files!=null&&!files.isEmpty()){
						// With no dialog-specific URL, the manager's own upload call is used;
						// otherwise uploadUrl is passed through.
						if(StringUtil.isNull(uploadUrl)){
							FileSelectFactory.getFileSelectManager().uploadFile(new IUiListener() {
								
								@Override
								public void uploadFinish() {
									activity.dismissProgress();
									dismiss();
								}
							});
						}else{
							FileSelectFactory.getFileSelectManager().uploadFile(new IUiListener() {
								
								@Override
								public void uploadFinish() {
									activity.dismissProgress();
									dismiss();
								}
							},uploadUrl);
						}
					}else{
						Logger.i("keng","上传失败", false);
					}
				}else{
					FileUtil.deleteFile(file);
					Logger.i("keng","文件不存在", false);
				}
				break;
			case R.id.pressrecord_dialog_chonglu:
				// Re-record stops any playback and recording, then swaps the result buttons back
				// for the hold-to-record button.
				timer.setBase(0);
				stopPlayer();
				stopRecording();
				startButton.setVisibility(View.VISIBLE);
				afterRecordLayout.setVisibility(View.GONE);
				break;
			}
		}
	};
	
	/**
	 * Picks the file extension to match getOutputFormat and getRecordeCode. On SDK level 13 or
	 * later the audio is AAC and saved as .aac; older devices use the 3GPP container and .3gp.
	 * Build.VERSION.SDK is a string, hence the Integer.valueOf parse.
	 */
	public static String getTempFileName() {
		if (Integer.valueOf(Build.VERSION.SDK) >= 13) {
			return "recorderTempFile.aac";
		} else {
			return "recorderTempFile.3gp";
		}
	}
	
	/**
	 * Wall-clock milliseconds of the current press on the record button; their difference decides
	 * whether the take is kept.
	 */
	long pressStartTime = 0, pressEndTime = 0; 
	public View.OnTouchListener onTouchListener=new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch(v.getId()){
			case R.id.pressrecord_dialog_start:
				// Pressing down starts a new recording, and startRecording first releases any
				// recorder still running.
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					pressStartTime = System.currentTimeMillis();
					Logger.i("keng", "presstime："+pressStartTime, false);
					startRecording();
				}
				if(event.getAction()==MotionEvent.ACTION_UP){
					pressEndTime=System.currentTimeMillis();
					Logger.i("keng", "uptime:"+pressEndTime, false);
					stopRecording();
					// Only presses held longer than 1500 ms count. For example, a press at 10000
					// and a release at 11200 give 1200 ms and the too-short toast. A long enough
					// take that produced no bytes is reported as a likely permission problem
					// instead of offering playback.
					if(pressEndTime - pressStartTime > 1500){
						if(recordFile==null||!recordFile.exists()||recordFile.length()<=0){
							SingletonFactory.getInstance(ToastManager.class).showMessage("录音异常，请检查录音权限是否打开");
						}else{
							startButton.setVisibility(View.GONE);
							afterRecordLayout.setVisibility(View.VISIBLE);
						}
					}else{
						SingletonFactory.getInstance(ToastManager.class).showMessage("录音时间太短，请重新录制");
						return false;
					}
				}
				break;
			}
			return false;
		}
	};
	
	Faxian_jiaoyuyun_Activity activity;
	
	/**
	 * The activity owns the dialog and also supplies showProgress and dismissProgress during
	 * upload. An empty uploadurl selects the manager's default upload call.
	 */
	public RecorderDialog(Faxian_jiaoyuyun_Activity systemWebView,String uploadurl) {
		super(systemWebView);
		this.uploadUrl=uploadurl;
		this.activity=systemWebView;
	}

	@Override
	protected void onCreateInitData(Bundle savedInstanceState) {
		
	}

	@Override
	protected void onCreateFindView(Bundle savedInstanceState) {
		setContentView(R.layout.press_recorder_dialog);
		RelativeLayout layout=(RelativeLayout) this.findViewById(R.id.pressrecord_dialog_all);
		ViewCalculateUtil.setViewFrameLayoutParam(layout, 480, 420, 0, 0, 0, 0);
		
		
		closeButton=(ImageButton) this.findViewById(R.id.pressrecord_dialog_x);
		ViewCalculateUtil.setViewLayoutParam(closeButton, 36, 36, 30, 0, 0, 30);
		
		animationView=(ImageView) this.findViewById(R.id.pressrecord_dialog_animation);
		ViewCalculateUtil.setViewLayoutParam(animationView, 249, 126, 78, 0, 0, 0);
		//动画
		animationView.setBackgroundResource(R.drawable.pressrecord_anim);
		
		animationDrawable = (AnimationDrawable)animationView.getBackground();
		timer = (Chronometer)this.findViewById(R.id.pressrecord_dialog_time);
		ViewCalculateUtil.setTextSize(timer, 28);
		ViewCalculateUtil.setViewLayoutParam(timer, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 42, 0, 0, 0);
		timer.setFormat("");
		// Each tick adds one to tickCount and shows it with a trailing apostrophe, e.g. 3'.
		// startRecording and startPlayer reset tickCount to 0, so the count restarts for each take
		// or playback.
		timer.setOnChronometerTickListener(new OnChronometerTickListener() {
			
			@Override
			public void onChronometerTick(Chronometer chrome) {//计时回调
				if(tickCount==-1){
					tickCount=chrome.getBase();
				}else{
					tickCount++;
				}
				chrome.setText(tickCount+"'");
			}
		});
		
		startButton=(Button) this.findViewById(R.id.pressrecord_dialog_start);
		ViewCalculateUtil.setTextSize(startButton, 32);
		ViewCalculateUtil.setViewLayoutParam(startButton, LayoutParams.FILL_PARENT, 80, 30, 30, 30, 30);

		afterRecordLayout=(RelativeLayout) this.findViewById(R.id.pressrecord_dialog_after);
		ViewCalculateUtil.setViewLayoutParam(afterRecordLayout, LayoutParams.FILL_PARENT, 80, 30, 30, 30, 30);
		
		playButton=(Button) this.findViewById(R.id.pressrecord_dialog_shiting);
		ViewCalculateUtil.setTextSize(playButton, 32);
		ViewCalculateUtil.setViewLayoutParam(playButton, 65, 80, 0, 0, 0, 0);

		
		uploadButton=(Button) this.findViewById(R.id.pressrecord_dialog_upload);
		ViewCalculateUtil.setTextSize(uploadButton, 32);
		ViewCalculateUtil.setViewLayoutParam(uploadButton, 225, 80, 0, 0, 30, 30);
		
		reRecordButton=(Button) this.findViewById(R.id.pressrecord_dialog_chonglu);
		ViewCalculateUtil.setTextSize(reRecordButton, 32);
		ViewCalculateUtil.setViewLayoutParam(reRecordButton, 65, 80, 0, 0, 0, 0);
	
		
		// 先启动再停止一次录音和播放，使初始状态一致
		startRecording();
		stopRecording();
		stopPlayer();
	}

	@Override
	protected void onCreateAddListener(Bundle savedInstanceState) {
		startButton.setOnTouchListener(onTouchListener);
		reRecordButton.setOnClickListener(onClickListener);
		playButton.setOnClickListener(onClickListener);
		uploadButton.setOnClickListener(onClickListener);
		closeButton.setOnClickListener(onClickListener);
	}

	/**
	 * Releases the player and the recorder before the window closes, so closing in the middle of
	 * recording or playback frees the microphone and the player.
	 */
	@Override
	public void dismiss() {
		stopPlayer();
		stopRecording();
		super.dismiss();
	}

	/**
	 * 开始播放
	 */
	public void startPlayer(){
		// Only one player runs at a time. A non-null player means playback is under way, because
		// stopPlayer, also reached from the completion callback, sets it back to null.
		if(player!=null){
			SingletonFactory.getInstance(ToastManager.class).showMessage("正在播放中");
		}else{
			Logger.i("keng", "开始播放", false);
			animationDrawable.start();
			timer.setBase(0);
			tickCount=0;
			timer.start();
			
			//未实例化 则去实例化
			player=new MediaPlayer();
			// On completion the player is released through stopPlayer, which clears the field so
			// the listen button works again.
			player.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					animationDrawable.stop();
					timer.stop();
					stopPlayer();
				}
			});
			// The player reads the same path the recorder wrote; a missing or unreadable file is
			// only logged.
			try {
				player.setDataSource(recordDirectory+tempFileName);
				player.prepare();
				player.start();
			} catch (Exception e) {
				e.printStackTrace();
				Logger.i("keng", "播放异常", false);
			}
		}
	}
	
	//停止播放
	public void stopPlayer(){
		Logger.i("keng", "停止播放", false);
		// The timer and animation are halted even when nothing is playing, which lets
		// onCreateFindView and re-record use this method as a reset.
		timer.stop();
		animationDrawable.stop();
		if(player!=null){
			try{
				player.stop();
				player.release();
			}catch (Exception e) {
				e.printStackTrace();
				Logger.i("keng", "停止异常", false);
			}
			player=null;
		}
	}
	
	
	/**
	 * 开始录音的方法
	 */
	private void startRecording() {
		Logger.i("keng", "开始录音", false);
		// A recorder left from an earlier take is stopped and released first, so only one recorder
		// holds the microphone.
		if(recorder!=null){
			stopRecording();
		}
		
		// 初始化Chronometer并启动计时器
		timer.setBase(0);
		tickCount=0;
		timer.start();
		animationDrawable.start();
		
		// 1.实例化一个录音文件，判断sd卡是否存在，拼接sd卡地址，再判断录音文件夹是否存在，不存在创建录音文件夹
		recordFile = new File(recordDirectory, tempFileName);
		if (isSdCardMounted()) {
			// The recording folder is only created when external storage is mounted.
			if (!recordFile.exists()) {
				recordFile.getParentFile().mkdir();
			}
		}
		// 2.实例化一个录音类，录音设置，prepare，start
		recorder = new MediaRecorder();// new出MediaRecorder对象
		// 设置MediaRecorder的音频源为麦克风
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);

		// MediaRecorder needs this order: audio source, then output format, then encoder and
		// output file, then prepare and start. Calling them out of order throws
		// IllegalStateException.
		recorder.setOutputFormat(getOutputFormat());
		// 设置MediaRecorder录制的音频格式
		recorder.setAudioEncoder(getRecordeCode());
		// 设置音频录制的文件路径
		recorder.setOutputFile(recordFile.getAbsolutePath());

		// prepare and start are guarded separately. A failed prepare is logged and start is still
		// tried, and a failed start is only logged too. The touch handler then detects a bad take
		// only through its missing or empty file check.
		try {
			// 准备、开始
			recorder.prepare();
		} catch (IllegalStateException e) {
			Logger.i("keng", "录音异常", false);
			e.printStackTrace();
		} catch (IOException e) {
			Logger.i("keng", "录音异常", false);
			e.printStackTrace();
		}
		
		try {
			recorder.start();
		} catch (Exception e) {
			Logger.w("keng", "录音异常");
			e.printStackTrace();
		}
	}
	
	private boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * On SDK 13 or later the platform default container is used; earlier versions use 3GPP. The
	 * version comes from parsing the Build.VERSION.SDK string.
	 */
	public static int getOutputFormat() {
		int outputFormat = MediaRecorder.OutputFormat.DEFAULT;
		if (Integer.valueOf(Build.VERSION.SDK) >= 13) {
			outputFormat = MediaRecorder.OutputFormat.DEFAULT;
		} else {
			outputFormat = MediaRecorder.OutputFormat.THREE_GPP;
		}
		return outputFormat;

	}
	/**
	 * Returns AAC on SDK 13 or later and the platform default encoder before that, matching the
	 * extension chosen in getTempFileName.
	 */
	public static int getRecordeCode() {
		int recordCodec = MediaRecorder.AudioEncoder.DEFAULT;
		if (Integer.valueOf(Build.VERSION.SDK) >= 13) {
			recordCodec = MediaRecorder.AudioEncoder.AAC;
		} else {
			recordCodec = MediaRecorder.AudioEncoder.DEFAULT;
		}
		return recordCodec;
	}
	
	//停止录音的方法
	private void stopRecording() {
		//调用停止方法，动画停止，计时终止
		Logger.i("keng", "停止录音", false);
		// The animation and timer stop first, so the display halts even when no recorder is
		// active.
		animationDrawable.stop();
		timer.stop();
		// recorder is always released and cleared, even if stop throws.
		if(recorder!=null){
			try {
				// MediaRecorder.stop throws a RuntimeException when almost no audio was captured,
				// as with the start-then-stop in onCreateFindView. The catch keeps that from
				// crashing the dialog.
				recorder.stop();
			} catch (Exception e) {
				Logger.i("keng", "停止录音异常", false);
				e.printStackTrace();
			} finally {
				recorder.release();
				recorder = null;// 录音完成后，将录音实例释放
			}
		}
	}

}
