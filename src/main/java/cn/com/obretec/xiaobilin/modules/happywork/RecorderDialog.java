/*
 * Dialog for press-and-hold audio recording. Holding the start button records from the microphone
 * into one fixed file in the upload record directory, and releasing stops it. A take longer than
 * 1.5 seconds that has data swaps the start button for listen, upload and re-record controls.
 * Recording and playback share one chronometer and one animation, so each start resets them and
 * each stop halts them. Upload hands the file to the file select manager and closes the dialog
 * when the manager's callback reports completion. Dismissing stops playback and recording first.
 */
package cn.com.obretec.xiaobilin.modules.happywork;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.modules.web.Faxian_happy_Activity;
import cn.com.obretec.xiaobilin.utils.ToastManager;

import com.blankj.utilcode.util.LogUtils;
import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.ui.ViewCalculateUtil;
import com.zalbera.service.utils.file.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

@SuppressWarnings("deprecation")
public class RecorderDialog extends BaseDialog {

	/**
	 * Recorder output, playback and upload all use this directory plus tempFileName. Because the
	 * enum value ends in a slash, string concatenation and new File(dir, name) give the same path.
	 */
	private static final String uploadRecordDir = InternalStorageFileDirectory.upload_record
			.getValue();
	/**
	 * Computed once at class load, so every take is written to this same file and replaces the
	 * previous one.
	 */
	private static final String tempFileName = getTempFileName();
	private Button startButton;
	private ImageView animationView;
	private Chronometer timer;
	private RelativeLayout afterRecordLayout;
	private Button listenButton;
	private Button uploadButton;
	private Button rerecordButton;
	private ImageButton closeButton;

	private File recordFile;
	private MediaRecorder mediaRecorder;
	private MediaPlayer mediaPlayer;
	private AnimationDrawable animationDrawable;

	private long elapsedSeconds = 0;

	/**
	 * On API level 13 (HONEYCOMB_MR2) or later the recorder uses the default container with AAC
	 * and an .aac name; earlier levels use 3GPP with the default encoder and a .3gp name. All
	 * three methods test the same condition, which keeps the file name matched to the format.
	 */
	public static int getOutputFormat() {
		return Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB_MR2 ? MediaRecorder.OutputFormat.DEFAULT
				: MediaRecorder.OutputFormat.THREE_GPP;
	}

	public static int getRecordeCode() {
		return Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB_MR2 ? MediaRecorder.AudioEncoder.AAC
				: MediaRecorder.AudioEncoder.DEFAULT;
	}

	public static String getTempFileName() {
		return Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB_MR2 ? "recorderTempFile.aac"
				: "recorderTempFile.3gp";
	}

	public AbstractOnClickAvoidForceListener onClickListener = new AbstractOnClickAvoidForceListener() {

		@Override
		public void onClickAvoidForce(View v) {
			switch (v.getId()) {
			// Re-record resets the chronometer and stops any player and recorder before showing
			// the start button again. The old file stays on disk until the next take reuses its
			// path.
			case R.id.pressrecord_dialog_chonglu:
				timer.setBase(0);
				stopPlayer();
				stopRecording();
				startButton.setVisibility(View.VISIBLE);
				afterRecordLayout.setVisibility(View.GONE);
				break;
			case R.id.pressrecord_dialog_shiting:
				startPlayer();
				break;
			case R.id.pressrecord_dialog_upload:
				stopPlayer();
				activity.showProgress("正在上传文件,请稍候");
				// Rebuilds the path from the directory and file name rather than using recordFile,
				// which names the same file.
				File recordedFile = new File(uploadRecordDir + tempFileName);
				// An empty or missing file counts as a failed recording. It is deleted and the
				// progress shown above is dismissed with a message.
				if (recordedFile.length() > 0 ) {
					// The file is registered with the shared manager and read back, and the upload
					// runs only if the manager's selection is non-empty. On success, the progress
					// closes and the dialog is dismissed only when uploadFinish is called.
					FileSelectFactory.getFileSelectManager().selectFile(recordedFile);
					List<File> files = FileSelectFactory.getFileSelectManager().getSelectFile();
					if (files != null && !files.isEmpty()) {
						FileSelectFactory.getFileSelectManager().uploadFile(new IUiListener() {

							@Override
							public void uploadFinish() {
								activity.dismissProgress();
								dismiss();
							}
						});
					}else {
						LogUtils.i("keng", "上传失败",false);
						activity.dismissProgress();
						SingletonFactory.getInstance(ToastManager.class).showMessage("上传失败");
					}
				}else {
					FileUtil.deleteFile(recordedFile);
					LogUtils.i("keng", "文件不存在",false);
					activity.dismissProgress();
					SingletonFactory.getInstance(ToastManager.class).showMessage("文件不存在");
				}
				break;
			case R.id.pressrecord_dialog_x:
				dismiss();
				break;

			}
		}
	};
	/**
	 * Times of the last press and release in milliseconds. Their difference decides whether a take
	 * is long enough: a press at 10000 and a release at 11200 give 1200, which is not over 1500,
	 * so the take is rejected as too short.
	 */
	long pressTime = 0;
	long releaseTime = 0;
	public View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (v.getId() == R.id.pressrecord_dialog_start) {
				// Only ACTION_DOWN and ACTION_UP are handled, and any other action leaves the
				// recorder as it is.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					pressTime = System.currentTimeMillis();
					LogUtils.i("keng", "presstime：" + pressTime,false);
					startRecording();
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					releaseTime = System.currentTimeMillis();
					LogUtils.i("keng", "uptime:" + releaseTime,false);
					stopRecording();
					if (releaseTime - pressTime > 1500L) {
						// This check runs after stopRecording has finalized the file. A missing or
						// empty file is reported as a possible permission problem.
						if (recordFile != null && recordFile.exists() && recordFile.length() > 0) {
							startButton.setVisibility(View.GONE);
							afterRecordLayout.setVisibility(View.VISIBLE);
						} else {
							SingletonFactory.getInstance(ToastManager.class).showMessage("录音异常，请检查录音权限是否打开");
						}
					} else {
						SingletonFactory.getInstance(ToastManager.class).showMessage("录音时间太短，请重新录制");
					}


				}
			}

			// Returning false leaves the event unconsumed, so the button's own touch handling
			// still runs.
			return false;
		}
	};
	Faxian_happy_Activity activity;

	public RecorderDialog(Faxian_happy_Activity context)
	{
		super(context);
		this.activity = context;

	}

	private boolean isExternalStorageMounted() {

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	private void startRecording() {
		LogUtils.i("keng", "开始录音",false);
		// A recorder still running, such as the one started when the views were built, is stopped
		// and released first, so only one recorder object is kept.
		if(this.mediaRecorder !=null){
			stopRecording();
		}
		timer.setBase(0);
		elapsedSeconds = 0;
		timer.start();
		animationDrawable.start();
		// If storage is not mounted, recordFile keeps its earlier value. On the first recording it
		// is null, and no recorder is created.
		if (isExternalStorageMounted()) {
			recordFile = new File(uploadRecordDir, tempFileName);
			if (!recordFile.exists()) {
				recordFile.getParentFile().mkdirs();
			}
		}
		if (recordFile == null) {
			LogUtils.i("keng", "录音异常",false);
			return;
		}

		// The calls follow the order MediaRecorder requires: source, output format, encoder,
		// output file, then prepare and start. A failed prepare or start is only logged.
		// mediaRecorder stays non-null, so stopRecording still releases it.
		mediaRecorder = new MediaRecorder();
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mediaRecorder.setOutputFormat(getOutputFormat());
		mediaRecorder.setAudioEncoder(getRecordeCode());
		mediaRecorder.setOutputFile(recordFile.getAbsolutePath());
		try {
			mediaRecorder.prepare();
		} catch (IllegalStateException e) {
			LogUtils.i("keng", "录音异常",false);
			e.printStackTrace();
		} catch (IOException e) {
			LogUtils.i("keng", "录音异常",false);
			e.printStackTrace();
		}
		try {
			mediaRecorder.start();
		} catch (Exception e) {
			LogUtils.w("keng", "录音异常");
			e.printStackTrace();
		}

	}


	/**
	 * Stop has its own try. Even if stop throws, for example on a recording too short to
	 * produce data, the recorder is still released and set to null.
	 */
	private void stopRecording() {
		LogUtils.i("keng", "停止录音",false);
		// The animation and timer stop even when no recorder exists, which lets re-record and
		// dismiss reset the display through this method.
		animationDrawable.stop();
		timer.stop();
		if (mediaRecorder != null) {
			try {

				mediaRecorder.stop();
			} catch (Exception e) {
				LogUtils.i("keng", "停止录音异常",false);
				e.printStackTrace();
			}
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}

	/**
	 * 销毁播放器
	 */
	@Override
	public void dismiss() {
		// Both media objects are released before the dialog closes, so neither keeps running after
		// it.
		stopPlayer();
		stopRecording();
		super.dismiss();
	}

	@Override
	protected void onCreateAddListener(Bundle savedInstanceState) {
		// Start uses a touch listener because recording follows the press and the release. The
		// other four buttons act on a click.
		startButton.setOnTouchListener(onTouchListener);
		rerecordButton.setOnClickListener(onClickListener);
		listenButton.setOnClickListener(onClickListener);
		uploadButton.setOnClickListener(onClickListener);
		closeButton.setOnClickListener(onClickListener);
	}

	@Override
	protected void onCreateInitData(Bundle savedInstanceState) {

	}

	@Override
	protected void onCreateFindView(Bundle savedInstanceState) {
		setContentView(R.layout.press_recorder_dialog);
		RelativeLayout all = (RelativeLayout) findViewById(R.id.pressrecord_dialog_all);
		ViewCalculateUtil.setViewFrameLayoutParam(all, 480, 420, 0, 0, 0, 0);
		closeButton = (ImageButton) findViewById(R.id.pressrecord_dialog_x);
		ViewCalculateUtil
				.setViewLayoutParam(closeButton, 36, 36, 30, 0, 0, 30);
		animationView = (ImageView) findViewById(R.id.pressrecord_dialog_animation);
		ViewCalculateUtil
				.setViewLayoutParam(animationView, 249, 126, 78, 0, 0, 0);
		animationView.setBackgroundResource(R.drawable.pressrecord_anim);
		animationDrawable = (AnimationDrawable) animationView.getBackground();
		timer = (Chronometer) findViewById(R.id.pressrecord_dialog_time);
		ViewCalculateUtil.setTextSize(timer, 28);
		ViewCalculateUtil.setViewLayoutParam(timer, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 42, 0, 0, 0);
		timer.setFormat("");
		// Each tick adds one to elapsedSeconds and shows it followed by an apostrophe, so after 12
		// ticks the label reads 12'.
		timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
			@Override
			public void onChronometerTick(Chronometer chronometer) {
				if (elapsedSeconds == -1) {
					elapsedSeconds = chronometer.getBase();
				} else {
					elapsedSeconds += 1;
				}
				chronometer.setText(elapsedSeconds + "'");
			}
		});
		startButton = (Button) findViewById(R.id.pressrecord_dialog_start);
		ViewCalculateUtil.setTextSize(startButton, 32);
		ViewCalculateUtil.setViewLayoutParam(startButton, ViewGroup.LayoutParams.MATCH_PARENT, 80, 30, 30, 30,
				30);
		afterRecordLayout = (RelativeLayout) findViewById(R.id.pressrecord_dialog_after);
		ViewCalculateUtil.setViewLayoutParam(afterRecordLayout, ViewGroup.LayoutParams.MATCH_PARENT, 80, 30, 30,
				30, 30);
		listenButton = (Button) findViewById(R.id.pressrecord_dialog_shiting);
		ViewCalculateUtil.setTextSize(listenButton, 32);
		ViewCalculateUtil.setViewLayoutParam(listenButton, 65, 80, 0, 0, 0, 0);
		uploadButton = (Button) findViewById(R.id.pressrecord_dialog_upload);
		ViewCalculateUtil.setTextSize(uploadButton, 32);
		ViewCalculateUtil.setViewLayoutParam(uploadButton, 225, 80, 0, 0, 30,
				30);
		rerecordButton = (Button) findViewById(R.id.pressrecord_dialog_chonglu);
		ViewCalculateUtil.setTextSize(rerecordButton, 32);
		ViewCalculateUtil.setViewLayoutParam(rerecordButton, 65, 80, 0, 0, 0,
				0);
		// Recording begins as soon as the views are bound, before any press. This call must come
		// after animationDrawable and timer are assigned, since startRecording uses both. The
		// first press then replaces this recorder.
		startRecording();
		stopPlayer();
	}

	public void startPlayer() {
		// Only one player exists at a time: a tap while one exists shows a message and returns.
		// stopPlayer clears it on completion, re-record, upload and dismiss.
		if(this.mediaPlayer !=null){
				SingletonFactory.getInstance(ToastManager.class)
						.showMessage("正在播放中");
			return;
		}
		LogUtils.i("keng", "开始播放",false);
		animationDrawable.start();
		timer.setBase(0);
		elapsedSeconds = 0;
		timer.start();
		mediaPlayer = new MediaPlayer();
		// On completion stopPlayer releases and clears the player, so listen can be tapped again.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer arg0) {
				animationDrawable.stop();
				timer.stop();
				stopPlayer();
			}
		});
		// If the file is missing or prepare fails, the error is only logged. mediaPlayer stays
		// set, so later taps report playback in progress until stopPlayer runs.
		try {
			mediaPlayer.setDataSource(uploadRecordDir + tempFileName);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.i("keng", "播放异常",false);
		}
	}

	public void stopPlayer() {
		LogUtils.i("keng", "停止播放",false);
		timer.stop();
		animationDrawable.stop();
		// The field is cleared whether or not stop and release succeed, which lets startPlayer
		// create a new player afterwards.
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
				mediaPlayer.release();
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.i("keng", "停止异常",false);
			}
			mediaPlayer = null;
		}
	}

}
