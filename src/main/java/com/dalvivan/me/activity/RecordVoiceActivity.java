/*
 * Records microphone audio to an AAC-encoded MP4 temp file and turns the live amplitude into a
 * volume level for an animated microphone image. bindViews attaches a touch listener to the record
 * button. startRecording configures the MediaRecorder, schedules a once-per-second timer task and
 * begins updateVoiceLevel, which reads the amplitude, sends a level message and posts a runnable
 * 100 ms later. mediaRecorder, timer and isRecording are shared state: stopRecording releases the
 * recorder and cancels the timer, leaving both null so the next start builds fresh ones.
 */
package com.dalvivan.me.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.application.AppManager;
import com.dalvivan.me.utils.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.util.Timer;

public class RecordVoiceActivity extends Activity {

	/**
	 * 录音的对象
	 */
	MediaRecorder mediaRecorder;

	ImageView recordButton;
	TextView recordChangeText;
	ImageView micImage;
	RelativeLayout relativeRecording;
	TextView recordingHint;
	Drawable animationFrames[];

	/**
	 * Number of volume levels; it matches the fourteen animation frames and scales the amplitude
	 * in updateVoiceLevel.
	 */
	private int maxLevel = 14;
	
	int recordSeconds = 0;
	Timer timer;
	
	Handler refreshHandler = new RecordRefreshHandler(this);
	
	private Handler levelHandler = new VolumeHandler(this);
	boolean isRecording = false;
	
	
	boolean exitRequested=false;

	Runnable amplitudeRunnable = new AmplitudePoller(this);
	File recordFile;
	
	boolean startEnabled=true;
	
	View.OnTouchListener recordTouchListener = new RecordTouchListener(this);
	String tempPath="";

	
	/**
	 * 加载图片
	 */
	private void loadAnimationFrames() {
		this.animationFrames = new Drawable[] {
				getResources().getDrawable(R.drawable.record_animate_01),
				getResources().getDrawable(R.drawable.record_animate_02),
				getResources().getDrawable(R.drawable.record_animate_03),
				getResources().getDrawable(R.drawable.record_animate_04),
				getResources().getDrawable(R.drawable.record_animate_05),
				getResources().getDrawable(R.drawable.record_animate_06),
				getResources().getDrawable(R.drawable.record_animate_07),
				getResources().getDrawable(R.drawable.record_animate_08),
				getResources().getDrawable(R.drawable.record_animate_09),
				getResources().getDrawable(R.drawable.record_animate_10),
				getResources().getDrawable(R.drawable.record_animate_11),
				getResources().getDrawable(R.drawable.record_animate_12),
				getResources().getDrawable(R.drawable.record_animate_13),
				getResources().getDrawable(R.drawable.record_animate_14) };
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_voice);
		// Registers this activity in the app-wide AppManager list.
		AppManager.getInstance().addActivity(this);// 管理记录
		bindViews();
		
		loadAnimationFrames();
		
	}
	
	
	/**
	 * 绑定各种id
	 */
	private void bindViews(){
		micImage = (ImageView) findViewById(R.id.iv_mic);
		relativeRecording = (RelativeLayout) this
				.findViewById(R.id.relative_recording);
		recordingHint = (TextView) this.findViewById(R.id.tv_recording_hint);
		recordChangeText = (TextView)this.findViewById(R.id.tv_record_change);
		recordButton = (ImageView) this.findViewById(R.id.iv_record);
		
		recordButton.setOnTouchListener(recordTouchListener);
	}
	
	/**
	 * 开始录音
	 */
	final void startRecording(){
		// Reused when present; stopRecording and a failed start both null it, so a new one is
		// built then.
		if (mediaRecorder == null) {
			mediaRecorder = new MediaRecorder();
		}
		// MediaRecorder needs source, then output format, then encoder, all before setOutputFile
		// and prepare; another order throws IllegalStateException.
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

		try{
			String savePathName= CommonUtils.getStoragePath()+ File.separator + "MeImageCache";
			recordFile = new File(savePathName);
			
			// Replaces the directory with a new file inside it, named from the current
			// milliseconds plus a generated number and ending in .mp4; a missing directory makes
			// this throw IOException.
			recordFile = File.createTempFile(System.currentTimeMillis()+"", ".mp4", recordFile);
			mediaRecorder.setOutputFile(recordFile.getAbsolutePath());
			
			
			Logger.debug("path:"+recordFile.getAbsolutePath());
			mediaRecorder.prepare();
			mediaRecorder.start();
			
			// The counter restarts at zero for each recording; the task runs at once and then
			// every 1000 ms.
			recordSeconds=0;
			if(timer==null){
				timer = new Timer();
			}
			
			timer.schedule(new AmplitudeTimerTask(this), 0, 1000);
			isRecording=true;
			// isRecording is set before the first level update, so stopRecording knows stop() is
			// allowed.
			updateVoiceLevel();
			
		}catch(IOException e){
			// The recorder is released and dropped so the next start builds a new one; isRecording
			// stays false and no timer task has been scheduled.
			e.printStackTrace();
			Logger.error("yy", "recordPrepearAndStart异常:"+e.getMessage());
			mediaRecorder.release();
			mediaRecorder = null;
		}
		
	}
	
	/**
	 * 结束录音
	 */
	final void stopRecording(){
		try{
		// stop() is only called after a successful start, because stopping an unstarted recorder
		// throws; any exception is logged and cleanup continues.
		if(isRecording){
			mediaRecorder.stop();
		}
		}catch(Exception e){
			e.printStackTrace();
			Logger.error("yy", "recordEnd异常:"+e.getMessage());
		}
		// Release and nulling run even if stop failed, so the microphone is freed.
		if (mediaRecorder != null) {
			mediaRecorder.release();
		}
		mediaRecorder = null;

		// A cancelled Timer cannot schedule again, so it is dropped and startRecording makes a new
		// one.
		if (timer != null) {
			timer.cancel();
			timer=null;
		}
		isRecording = false;
	}

	final void updateVoiceLevel() {
		// Returns without posting anything once the recorder has been released.
		if (mediaRecorder == null) {
			return;
		}

		// getMaxAmplitude is 0 to 32767, so the level runs 0 to 13; e.g. 16384 gives
		// 14*16384/32768 = 7. The product stays within int range.
		int radioVoiceLevel = maxLevel * mediaRecorder.getMaxAmplitude()/ 32768;
		Logger.debug("radioVoiceLevel:"+radioVoiceLevel);
		this.levelHandler.sendEmptyMessage(radioVoiceLevel);
		
		Message message = refreshHandler.obtainMessage();
		message.what = 3;
		// amplitudeRunnable runs 100 ms later on the refresh handler.
		this.refreshHandler.postDelayed(amplitudeRunnable, 100L);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// Recording stops before finishing, so the recorder is released and the timer cancelled.
		if (keyCode == event.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			stopRecording();
			exitRequested=true;
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_back:
			exitRequested = true;
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		}
	}
}
