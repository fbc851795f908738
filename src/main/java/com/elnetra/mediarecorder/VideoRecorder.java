/*
 * Records camera video with camcorder audio to an MPEG-4 file under the external storage path.
 * startRecording configures a MediaRecorder through prepareRecorder when none is held, then
 * prepares and starts it, and sets recording only when that succeeds. stopRecording and
 * releaseRecorder end the recording and drop the MediaRecorder, so the next start builds a new
 * one. The static callback receives the output path after a clean stop, and callers read the
 * recording flag and reset it themselves.
 */
package com.elnetra.mediarecorder;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.dalvivan.log.Logger;
import com.dalvivan.me.utils.AppUtils;

import java.io.File;
import java.io.IOException;

public class VideoRecorder {

	/**
	 * Set true only by a successful startRecording. Nothing in this class clears it, so callers
	 * that stop a recording set it false themselves.
	 */
	boolean recording;

	private String outputPath = "";
	private String tempFilePath;
	/**
	 * Static, so one listener serves every instance and the last setCallback wins; it is not
	 * cleared after use.
	 */
	static VideoSavedListener callback;

	private MediaRecorder mediaRecorder;
	/**
	 * The camera handed to the recorder, or null when the recorder reaches the camera on its own.
	 * stopRecording stops and releases it.
	 */
	Camera camera = null;

	/**
	 * Creates the recorder, opens the camera if none is given and configures
	 * sources, encoders and the output file.
	 * 
	 * @param surfaceHolder
	 *            SurfaceHolder
	 * @param c
	 *            Camera
	 */
	@SuppressWarnings("deprecation")
	public void prepareRecorder(SurfaceHolder surfaceHolder, Camera c) {
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		Logger.log("yy", "preRecording1");
		mediaRecorder = new MediaRecorder();

		mediaRecorder.reset();

		Logger.log("yy", "1");
		if (c == null) {
			Logger.log("yy", "2");
			try {
				c = Camera.open();
				Logger.log("yy", "3");
			} catch (Exception e) {
				Logger.log("yy", "4");
				AppUtils.showToast("相机权限被禁用，请解除相机禁用权限");
			}

			Logger.log("yy", "5");
			if (null != c) {
				Logger.log("yy", "6");
				c.setDisplayOrientation(0);
				Logger.log("yy", "7");
				// unlock lets the media recorder use this Camera, and Android requires it before
				// setCamera.
				c.unlock();
				Logger.log("yy", "8");
				mediaRecorder.setCamera(c);
				Logger.log("yy", "9");
			}
		} else {
			if (c != null) {
				// A camera passed in, such as the one showing the preview, is released rather than
				// reused. camera then ends up null, and the recorder opens the camera itself.
				c.stopPreview();
				c.release();
				c = null;
			}

			Logger.log("yy", "10");
			if (c == null) {
				Logger.log("yy", "12");
				Logger.log("yy", "13");
				try {
					Logger.log("yy", "14");
					Logger.log("yy", "15");
					Logger.log("yy", "16");
				} catch (Exception e) {
					e.printStackTrace();
					Logger.log("yy", "17:" + e.getMessage());
				}
			}
		}
		camera = c;

		Logger.log("yy", "18");
		// These setters must keep MediaRecorder's order: sources first, then output format, then
		// encoders, size, frame rate and output file, all before prepare. A call out of order
		// throws IllegalStateException.
		mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		Logger.log("yy", "19");
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
		mediaRecorder.setOrientationHint(0);
		Logger.log("yy", "20");
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		Logger.log("yy", "21");
		mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);

		Logger.log("yy", "22");

		mediaRecorder.setVideoSize(800, 480);
		Logger.log("yy", "23");
		mediaRecorder.setVideoFrameRate(30);
		Logger.log("yy", "24");
		mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
		Logger.log("yy", "25");
		mediaRecorder.setVideoEncodingBitRate(1000000);
		mediaRecorder.setAudioEncodingBitRate(1000000);

		Logger.log("yy", "26");
		tempFilePath = createTempFilePath();
		Logger.log("yy", "27");

		// Each call names a new file after the current time in milliseconds, inside the
		// MeImageCache folder, which is created below if missing.
		outputPath = AppUtils.getExternalStoragePath() + "/"
				+ "MeImageCache" + "/"
				+ System.currentTimeMillis() + ".mp4";

		File file = new File(AppUtils.getExternalStoragePath() + "/"
				+ "MeImageCache");
		if (!file.exists()) {
			file = new File(AppUtils.getExternalStoragePath()
					+ "/"
					+ "MeImageCache");
			file.mkdirs();
		}

		Logger.log("yy", "28");

		mediaRecorder.setOutputFile(outputPath);

		Logger.log("yy", "29");
	}

	/**
	 * prepareRecorder runs only while no recorder is held. stopRecording, releaseRecorder and a
	 * failed start all set it null, so each start after them configures the recorder afresh.
	 */
	public void startRecording(SurfaceHolder holder, Camera c) {
		Logger.log("yy", "00");

		if (mediaRecorder == null) {
			prepareRecorder(holder, c);
		}
		Logger.log("yy", "30");
		try {
			mediaRecorder.prepare();
			Logger.log("yy", "31");
			mediaRecorder.start();
			Logger.log("yy", "32");

		} catch (Exception e) {
			Logger.log("yy", "mediaRecorder.prepare()_error1:" + e.getMessage());
			e.printStackTrace();
			// One retry after reconnecting the camera passed in; a second failure lets the recorder
			// and camera go and leaves recording false.
			try {
				c.reconnect();
				mediaRecorder.prepare();
				mediaRecorder.start();
			} catch (Exception e2) {
				Logger.log("yy",
						"mediaRecorder.prepare()_error2:" + e2.getMessage());
				mediaRecorder.release();
				mediaRecorder = null;
				if (camera != null) {
					camera.release();
					camera = null;
				}
				AppUtils.showToast("录制失败,请重新录制");
				return;
			}
		}
		recording = true; // 设置录制视频状态为正在录制
	}

	/**
	 * Stops a previously started recording.
	 * 
	 * @param context
	 *            Context used to show an error toast
	 */
	@SuppressWarnings("deprecation")
	public void stopRecording(Context context) {
		Logger.log("yy", "stopRecording0");
		if (mediaRecorder != null) {
			mediaRecorder.setOnErrorListener(null);
			Logger.log("yy", "stopRecording1");

			try {
				// stop() throws a RuntimeException if no valid data was recorded. The callback is
				// then skipped, the recorder and camera are let go, and a toast is shown.
				mediaRecorder.stop();
				Logger.log("yy", "stopRecording2");
				mediaRecorder.release();
				Logger.log("yy", "stopRecording3");
				mediaRecorder = null;
				Logger.log("yy", "stopRecording4");
				if (camera != null) {
					Logger.log("yy", "stopRecording4");
					camera.stopPreview();
					Logger.log("yy", "stopRecording5");
					camera.release();
					Logger.log("yy", "stopRecording6");
					camera = null;
					Logger.log("yy", "stopRecording7");
				}
				// Fires only after a clean stop and release, with the path set by the last
				// prepareRecorder.
				if (callback != null) {
					Logger.log("yy", "stopRecording8");
					callback.onVideoSaved(outputPath);
					Logger.log("yy", "stopRecording9");
				}
			} catch (Exception e) {
				Logger.log("yy", "stopRecording10:" + e.getMessage());
				Toast toast = Toast.makeText(context, "停止异常,请重新录制",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				mediaRecorder.release();
				mediaRecorder = null;
				if (camera != null) {
					camera.release();
					camera = null;
				}
			}

		}
	}

	/**
	 * Creates an empty file in the JVM's default temporary directory and returns its absolute
	 * path, or null when creation throws IOException.
	 */
	public String createTempFilePath() {
		File tempFile;
		String path = null;
		try {
			tempFile = File.createTempFile("/" + "mov_", ".3gp");
			path = tempFile.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return path;
	}

	/**
	 * Like stopRecording but without camera cleanup or the callback. stop() throws if nothing was
	 * recorded; the recorder is released all the same.
	 */
	public void releaseRecorder() {
		if (mediaRecorder != null) {

			try {
				mediaRecorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}

			mediaRecorder.release();

			mediaRecorder = null;
		}
	}

	/**
	 * Callers set this right before stopRecording, so the saved path reaches the activity.
	 */
	public static void setCallback(VideoSavedListener callback) {
		VideoRecorder.callback = callback;
	}
}
