/*
 * Shows the update dialog only when the given local version code is below the server's, e.g. 5
 * against 6; an equal or newer code shows nothing.
 */
package com.dalvivan.me.activity;

/**
 * 本地版本号低于服务器版本号时提示更新
 */
class UpdateDialogRunnable implements Runnable {

	final HomePageActivity activity;
	private final int versionCode;

	UpdateDialogRunnable(HomePageActivity activity, int versionCode) {
		this.activity = activity;
		this.versionCode = versionCode;
	}

	@Override
	public void run() {
		if (versionCode < activity.serverVersionCode) {
			String text = "●当前版本:" + HomePageActivity.versionName + "\n\n●发现新版本:" + HomePageActivity.serverVersionName
					+ "\n\n●描述：" + HomePageActivity.updateContent + "\n\n●是否更新?";
			activity.showUpdateDialog(activity, text, true);
		}
	}
}
