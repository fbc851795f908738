package com.dalvivan.me.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 选图/拍照：a two-item chooser, album or camera, started for result. The camera writes into a new
 * file under AppUtils.getStoragePath()/MeImageCache, kept in the static fields the screens read
 * back in onActivityResult (photoFile, cameraFile, tempFile and tempFileFromSDcard are that file).
 */
public class CameraUtils {

	public static File photoFile;
	public static File cameraFile;
	public static File tempFile;
	public static File tempFileFromSDcard;

	/** Album answers 1000, camera 1001 (GroupReleaseMessageActivity). */
	public static void showPhotoChooser(Activity activity) {
		choose(activity, false, 1000, 1001);
	}

	/** Album answers 1000, camera 1001 (ReleaseMessagePrivateActivity). */
	public static void showPickDialog(Activity activity) {
		choose(activity, false, 1000, 1001);
	}

	/** Album answers 1000, camera 1001 (ReleaseVideoActivity). */
	public static void takePhoto(Activity activity, boolean crop) {
		choose(activity, crop, 1000, 1001);
	}

	/** The same chooser with the caller's request codes; crop asks the album for a cropped picture. */
	public static void cropPhoto(Activity activity, boolean crop, int albumRequest, int cameraRequest) {
		choose(activity, crop, albumRequest, cameraRequest);
	}

	private static void choose(final Activity activity, final boolean crop, final int albumRequest, final int cameraRequest) {
		new AlertDialog.Builder(activity).setItems(new String[] { "从相册选择", "拍照" }, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					if (crop) {
						intent.putExtra("crop", "true");
					}
					activity.startActivityForResult(intent, albumRequest);
				} else {
					File dir = new File(AppUtils.getStoragePath(), "MeImageCache");
					dir.mkdirs();
					File file = new File(dir, System.currentTimeMillis() + ".jpg");
					photoFile = cameraFile = tempFile = tempFileFromSDcard = file;
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
					activity.startActivityForResult(intent, cameraRequest);
				}
			}
		}).show();
	}

	/** Album video answers 3000, recording answers 4000 (ReleaseVideoActivity). */
	public static void pickVideo(final Activity activity) {
		new AlertDialog.Builder(activity).setItems(new String[] { "从相册选择视频", "录制视频" }, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("video/*");
					activity.startActivityForResult(intent, 3000);
				} else {
					activity.startActivityForResult(new Intent(activity, com.elnetra.mediarecorder.MediaRecorderActivity.class), 4000);
				}
			}
		}).show();
	}
}
