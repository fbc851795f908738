/*
 * Records a voice-over with MediaRecorder while a Timer ticks once a second, and translates the
 * typed Chinese subtitle through a Volley request. The recording and both subtitles are returned
 * as the activity result. A touch listener on the record image is installed in onCreate.
 * stopRecording runs on back and in onDestroy, so the recorder and timer are released when the
 * screen closes.
 */
package com.dalvivan.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.dalvivan.config.AppConfig;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.application.ShareApplication;
import com.dalvivan.me.utils.AppUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.Timer;

/**
 * 读图配音: records up to 01:30 of voice over the picture of the "bitmap" extra, with a Chinese
 * subtitle and its English translation; "ok" returns path, both subtitles, audioDuration and the
 * picture to ReleaseVideoActivity (request 123).
 */
public class RecordActivity extends Activity implements View.OnClickListener {
	/** Translation service (Baidu Translate reply format, trans_result[0].dst); a setting of this machine. */
	static final String TRANSLATE_URL = AppConfig.baseUrl + "translate?from=zh&to=en&q=";
	MediaRecorder mediaRecorder;
	Timer timer;
	int audioDuration = 0;
	boolean recording = false;
	TextView changeView;
	EditText chineseSubtitle, englishSubtitle;
	Handler handler = new RecordTimerHandler(this);
	/** The finished recording's path, set when the record button is released. */
	String imagePath = "";
	File audioFile;
	byte[] picture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.record);
		// The picture bytes are kept so that tv_ok can return them unchanged under the same
		// "bitmap" key.
		picture = getIntent().getByteArrayExtra("bitmap");
		((ImageView) findViewById(R.id.iv_pic)).setImageBitmap(BitmapFactory.decodeByteArray(picture, 0, picture.length));
		changeView = (TextView) findViewById(R.id.tv_record_change);
		chineseSubtitle = (EditText) findViewById(R.id.et_subtitle_chinese);
		englishSubtitle = (EditText) findViewById(R.id.et_subtitle_english);
		findViewById(R.id.iv_record).setOnTouchListener(new RecordTouchListener(this));
		findViewById(R.id.change_subtitle).setOnClickListener(this);
		findViewById(R.id.tv_ok).setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
	}

	/**
	 * The setter calls follow MediaRecorder's required order: source, format, encoder, file,
	 * prepare, start. If prepare or start throws, the exception goes to the caller and recording
	 * is left unchanged.
	 */
	final void startRecording() throws Exception {
		File dir = new File(AppUtils.getExternalStoragePath() + "/" + "MeImageCache");
		dir.mkdirs();
		// Each take gets a new file named by the current time in milliseconds with an .mp4 suffix,
		// so successive takes get distinct names.
		audioFile = new File(dir, System.currentTimeMillis() + ".mp4");
		mediaRecorder = new MediaRecorder();
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		mediaRecorder.setOutputFile(audioFile.getAbsolutePath());
		mediaRecorder.prepare();
		mediaRecorder.start();
		// audioDuration restarts at zero before the timer begins; the task first fires after 1000
		// ms and then every 1000 ms.
		audioDuration = 0;
		timer = new Timer();
		timer.schedule(new RecordTimerTask(this), 1000, 1000);
		recording = true;
	}

	/**
	 * Synchronized and null-guarded, so repeated calls, e.g. back and then onDestroy, tear down
	 * only once and afterwards just clear recording.
	 */
	final synchronized void stopRecording() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (mediaRecorder != null) {
			try {
				// MediaRecorder.stop throws RuntimeException when little or no data was captured.
				// The exception is logged and release still runs, so the recorder is freed.
				mediaRecorder.stop();
			} catch (RuntimeException e) {
				Logger.debug("yy", "stopRecording:" + e.getMessage());
			}
			mediaRecorder.release();
			mediaRecorder = null;
		}
		recording = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_subtitle:
			// The trimmed text is URL-encoded as UTF-8, so 你好 becomes %E4%BD%A0%E5%A5%BD in the
			// query; blank input stops with a toast.
			String text = chineseSubtitle.getText().toString().trim();
			if ("".equals(text)) {
				AppUtils.showToast("请先输入中文字幕");
				break;
			}
			try {
				StringRequest request = new StringRequest(TRANSLATE_URL + URLEncoder.encode(text, "UTF-8"),
						new TranslateResponseListener(this), new TranslateErrorListener(this));
				ShareApplication.getInstance().addToRequestQueue(request, "translate");
			} catch (Exception e) {
				AppUtils.showToast("翻译出错啦！");
			}
			break;
		case R.id.tv_ok:
			// An empty imagePath means there is no finished take yet, so nothing is returned.
			if ("".equals(imagePath)) {
				AppUtils.showToast("请先录音");
				break;
			}
			Intent data = new Intent();
			data.putExtra("path", imagePath);
			data.putExtra("mAudioSubtitleChinese", chineseSubtitle.getText().toString());
			data.putExtra("mAudioSubtitleEnglish", englishSubtitle.getText().toString());
			data.putExtra("audioDuration", audioDuration);
			data.putExtra("bitmap", picture);
			setResult(RESULT_OK, data);
			finish();
			break;
		case R.id.iv_back:
			// Back stops any recording in progress before finishing, without setting a result.
			stopRecording();
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Also covers the screen closing without back, so the microphone and timer are released.
		stopRecording();
		super.onDestroy();
	}
}
