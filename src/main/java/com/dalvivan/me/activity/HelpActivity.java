/*
 * Shows the installed version name and, on request, fetches the update descriptor from
 * AppConfig.UPDATE_URL on a new thread. checkVersion fills the static newVersionName,
 * updateDescription and downloadUrl and the per-instance serverVersionCode. It then hands the
 * local versionCode to a HelpVersionCheckTask run on the UI thread. The progress dialog is
 * dismissed in a finally block whatever the outcome. showUpdateDialog builds the update prompt,
 * wiring its buttons to HelpDialogOpenListener and HelpDialogDismissListener.
 */
package com.dalvivan.me.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dalvivan.config.AppConfig;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.application.AppExitManager;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.net.HttpRequest;

import java.net.URL;

import org.json.JSONObject;

/**
 * 帮助与版本：显示当前版本，检查更新(AppConfig.UPDATE_URL)
 */
public class HelpActivity extends Activity implements View.OnClickListener {

	/**
	 * These statics outlive any one instance of this screen, and checkVersion overwrites the three
	 * server values only on a success flag, so a non-success reply leaves earlier values in place.
	 */
	static String currentVersionName;
	static String newVersionName;
	static String updateDescription;
	static String downloadUrl;
	/**
	 * serverVersionCode belongs to the instance, so reopening the screen starts it at 0 again even
	 * though the version strings are static.
	 */
	int serverVersionCode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppExitManager.getInstance().addActivity(this);
		setContentView(R.layout.layout_help);
		currentVersionName = localVersion().versionName;
		((TextView) findViewById(R.id.tv_version)).setText("当前版本:" + currentVersionName);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.tv_check_version).setOnClickListener(this);
	}

	/**
	 * If the package lookup throws, this returns a fresh PackageInfo with a placeholder label as
	 * versionName and the default versionCode of 0.
	 */
	private PackageInfo localVersion() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (Exception e) {
			PackageInfo info = new PackageInfo();
			info.versionName = "版本号未知";
			return info;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		case R.id.tv_check_version:
			AppUtils.showProgressDialog(this, "正在检查更新...");
			// The HTTP request in checkVersion runs on this new thread rather than on the UI
			// thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					checkVersion();
				}
			}).start();
			break;
		default:
			break;
		}
	}

	/** 服务器没有更高版本时 flag 不为成功，serverVersionCode 保持 0 */
	final void checkVersion() {
		try {
			JSONObject json = new JSONObject(new HttpRequest(new URL(AppConfig.UPDATE_URL)).execute());
			Logger.log("help_update:" + json);
			if (AppConfig.FLAG_SUCCESS.equals(json.optString("flag", ""))) {
				newVersionName = json.optString("appVer", "");
				updateDescription = json.optString("content", "");
				downloadUrl = json.optString("downloadUrl", "");
				// versionCode arrives as a string. A non-numeric value throws
				// NumberFormatException, which skips the version task and lands in the catch block
				// with the failure toast.
				serverVersionCode = Integer.parseInt(json.optString("versionCode", "0"));
			}
			// localVersion is queried again here because onCreate kept only the versionName, not
			// the versionCode.
			runOnUiThread(new HelpVersionCheckTask(this, localVersion().versionCode));
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.showToast("检查更新失败");
		} finally {
			// The dismiss is posted from finally, so it runs after success and after an exception
			// alike.
			AppUtils.handler.post(new Runnable() {
				@Override
				public void run() {
					AppUtils.dismissProgressDialog();
				}
			});
		}
	}

	public void showUpdateDialog(Context context, String updateInfo, boolean forceUpdate) {
		View v = LayoutInflater.from(context).inflate(R.layout.update_layout, null);
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		((TextView) v.findViewById(R.id.desc)).setText(updateInfo);
		Button update = (Button) v.findViewById(R.id.ok);
		Button cancel = (Button) v.findViewById(R.id.cancel);
		update.setOnClickListener(new HelpDialogOpenListener(this, forceUpdate, context, dialog));
		// The cancel button gets a dismiss listener and stays visible only when forceUpdate is
		// true; otherwise it is removed from the layout.
		if (!forceUpdate) {
			cancel.setVisibility(View.GONE);
		} else {
			cancel.setOnClickListener(new HelpDialogDismissListener(this, dialog));
		}
		dialog.show();
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(0));
		// setContentView comes after show because an AlertDialog installs its own layout when
		// first shown, which would replace content set earlier; the transparent background lets
		// the custom layout's shape show.
		window.setContentView(v);
	}
}
