package com.dalvivan.me.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvivan.me.R;
import com.dalvivan.me.application.ShareApplication;
import com.dalvivan.me.customview.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 通用工具：提示、进度框、键盘、尺寸、时间、距离、图片与存储路径。 Toasts and dialog dismissal are posted on
 * handler (set again by ShareApplication.onCreate), so they may be called from any thread.
 */
public class AppUtils {

	public static Handler handler = new Handler(Looper.getMainLooper());
	/** The one shared progress dialog; the key listeners null it after dismissing. */
	public static Dialog progressDialog = null;

	/** Server times are "yyyy-MM-dd HH:mm:ss". */
	private static final String SERVER_TIME = "yyyy-MM-dd HH:mm:ss";

	public static void showToast(String message) {
		handler.post(new ShortToastTask(message));
	}

	public static void showLongToast(String message) {
		handler.post(new LongToastTask(message));
	}

	/** Replaces any shown dialog with a loading dialog on context. */
	public static void showProgressDialog(Context context, String message) {
		try {
			dismissNow();
			LoadingDialog dialog = new LoadingDialog(context, message, R.anim.customprogressdialog_anim);
			dialog.setMessage(message);
			dialog.setCancelable(false);
			dialog.setIndeterminate(false);
			dialog.setOnKeyListener(new AlertDismissKeyListener());
			progressDialog = dialog;
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showProgressDialogWithIcon(Context context, String message, Drawable icon) {
		try {
			dismissNow();
			ProgressDialog dialog = new ProgressDialog(context);
			dialog.setMessage(message);
			dialog.setIndeterminate(true);
			dialog.setIndeterminateDrawable(icon);
			dialog.setCancelable(false);
			dialog.setOnKeyListener(new DialogDismissKeyListener());
			progressDialog = dialog;
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void dismissProgressDialog() {
		handler.post(new Runnable() {
			public void run() {
				dismissNow();
			}
		});
	}

	private static void dismissNow() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			progressDialog = null;
		}
	}

	public static void showAlertDialog(Context context, String message, String title) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确定", new EmptyClickListener()).show();
	}

	/** hide true closes the soft keyboard of edit (null: of the activity context), false opens it. */
	public static void toggleKeyboard(Context context, EditText edit, boolean hide) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (hide) {
			imm.hideSoftInputFromWindow(edit != null ? edit.getWindowToken()
					: ((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
		} else {
			edit.requestFocus();
			imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	public static int getScreenWidth(Context context) {
		return DensityUtils.getScreenWidth(context);
	}

	public static int getStatusBarHeight(Activity activity) {
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}

	public static int dip2px(Context context, float dp) {
		return DensityUtils.dip2px(context, dp);
	}

	public static int dp2px(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dpToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int getPixelsFromDip(Context context, int dp) {
		return dip2px(context, dp);
	}

	/** Millisecond digits or "yyyy-MM-dd HH:mm:ss"; null when neither. */
	private static Date parseTime(String time) {
		if (time == null || "".equals(time.trim())) {
			return null;
		}
		time = time.trim();
		try {
			if (time.matches("\\d+")) {
				return new Date(Long.parseLong(time));
			}
			return new SimpleDateFormat(SERVER_TIME, Locale.CHINA).parse(time);
		} catch (Exception e) {
			return null;
		}
	}

	/** "刚刚", "5分钟前", "3小时前", "2天前", else the date; "" when the time is unknown. */
	public static String getTimeAgo(long time) {
		long diff = System.currentTimeMillis() - time;
		if (diff < 60000L) {
			return "刚刚";
		} else if (diff < 3600000L) {
			return diff / 60000L + "分钟前";
		} else if (diff < 86400000L) {
			return diff / 3600000L + "小时前";
		} else if (diff < 30 * 86400000L) {
			return diff / 86400000L + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
	}

	public static String getTimeAgo(String time) {
		Date date = parseTime(time);
		return date == null ? "" : getTimeAgo(date.getTime());
	}

	public static String formatTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
	}

	/** Unparsable text is returned as it came. */
	public static String formatTime(String time) {
		Date date = parseTime(time);
		return date == null ? time : formatTime(date.getTime());
	}

	/** Milliseconds as "m:ss", e.g. 90500 gives "1:30". */
	public static String formatDuration(float millis) {
		int seconds = (int) (millis / 1000);
		return seconds / 60 + ":" + String.format(Locale.CHINA, "%02d", seconds % 60);
	}

	/** Great-circle distance in metres between (lng1, lat1) and (lng2, lat2). */
	public static Double getDistance(double lng1, double lat1, double lng2, double lat2) {
		double r1 = Math.toRadians(lat1), r2 = Math.toRadians(lat2);
		double a = Math.sin((r1 - r2) / 2), b = Math.sin(Math.toRadians(lng1 - lng2) / 2);
		double s = 2 * Math.asin(Math.sqrt(a * a + Math.cos(r1) * Math.cos(r2) * b * b));
		return s * 6378137.0;
	}

	/**
	 * Shows the distance from the user's saved location (prefs "latitude"/"longitude") to the
	 * point: "850m", "3.25km", or "距离未知" while no location is saved.
	 */
	public static void setDistanceText(TextView view, double latitude, double longitude) {
		try {
			double myLat = Double.parseDouble(PrefUtils.getString("latitude"));
			double myLng = Double.parseDouble(PrefUtils.getString("longitude"));
			double d = getDistance(myLng, myLat, longitude, latitude);
			view.setText(d < 1000 ? (int) d + "m" : new DecimalFormat("0.00").format(d / 1000) + "km");
		} catch (NumberFormatException e) {
			view.setText("距离未知");
		}
	}

	public static void showDistance(TextView view, double latitude, double longitude) {
		setDistanceText(view, latitude, longitude);
	}

	/** File path behind a file: or content: Uri, or null. */
	public static String getRealPathFromUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	public static String getPathFromUri(Context context, Uri uri) {
		return getRealPathFromUri(context, uri);
	}

	/** Decodes file scaled down by a power of two until it fits width x height. */
	public static Bitmap decodeSampledBitmap(File file, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}

	public static Bitmap decodeBitmap(File file, int width, int height) {
		return decodeSampledBitmap(file, width, height);
	}

	public static Bitmap decodeBitmapFile(String path) {
		return BitmapFactory.decodeFile(path);
	}

	public static Bitmap decodeBitmapFromUri(Context context, Uri uri) {
		try {
			return decodeAndClose(context.getContentResolver().openInputStream(uri));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** A picture from the assets, e.g. "bg_mood1.png"; null if it cannot be read. */
	public static Bitmap getBitmap(Context context, String assetPath) {
		try {
			return decodeAndClose(context.getAssets().open(assetPath));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Bitmap decodeAndClose(InputStream in) throws java.io.IOException {
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}

	/** JPEG at quality 60, Base64 as the picture uploads send it. */
	public static String bitmapToBase64(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
		return Base64Coder.encode(out.toByteArray());
	}

	public static String encodeBitmap(Bitmap bitmap) {
		return bitmapToBase64(bitmap);
	}

	/** Downloads url into dir/name.jpg; null on failure. Runs on the calling thread. */
	public static File downloadImage(String url, String dir, String name) {
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			File folder = new File(dir);
			folder.mkdirs();
			File file = new File(folder, name + ".jpg");
			conn = (HttpURLConnection) new URL(url).openConnection();
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			conn.disconnect();
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			closeQuietly(out);
			closeQuietly(in);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception ignored) {
			}
		}
	}

	/** As downloadImage, but the file's place even when the download failed (the file is then absent). */
	public static File getHttpBitmap(String url, String dir, String name) {
		File file = downloadImage(url, dir, name);
		return file != null ? file : new File(dir, name + ".jpg");
	}

	/** The app's own external files folder (no permission needed), else its internal one. */
	public static String getStoragePath() {
		File dir = ShareApplication.appContext.getExternalFilesDir(null);
		return (dir != null ? dir : ShareApplication.appContext.getFilesDir()).getAbsolutePath();
	}

	public static String getExternalStoragePath() {
		return getStoragePath();
	}

	public static String getSdcardPath() {
		return getStoragePath();
	}

	public static String getSdCardPath() {
		return getStoragePath();
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Mainland mobile number: 11 digits starting with 1. */
	public static boolean isPhoneNumber(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	public static boolean isMobileNumber(String phone) {
		return isPhoneNumber(phone);
	}

	/** Class name of the activity on top of this app's task; with no task running, of context. */
	public static String getTopActivityName(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		return tasks.isEmpty() ? context.getClass().getName() : tasks.get(0).topActivity.getClassName();
	}

	public static View getContentView(Activity activity) {
		return activity.findViewById(android.R.id.content);
	}
}
