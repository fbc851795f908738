/*
 * Builds the update dialog text by comparing the installed version code with
 * activity.serverVersionCode. A lower local code offers an update; otherwise the text says the app
 * is current. Version names and the description come from HelpActivity's static fields.
 */
package com.dalvivan.me.activity;

/**
 * 检测更新的回调任务
 * 
 */
class UpdateCheckRunnable implements Runnable {
	
	
	final HelpActivity activity;

	/**
	 * 当前app版本号
	 */
	private final int versionCode;

	UpdateCheckRunnable(HelpActivity activity,int versionCode) {
		this.activity=activity;
		this.versionCode = versionCode;
	}

	public void run() {
		// Only a strictly lower local code offers an update: with 5 against 5, the else branch
		// runs.
		if(versionCode<activity.serverVersionCode){
			StringBuffer sb = new StringBuffer();
			sb.append("●当前版本:").append(HelpActivity.currentVersionName).append("\n\n●发现新版本:").append(HelpActivity.newVersionName).append("\n\n●描述：")
			  .append(HelpActivity.updateDescription)
			  .append("\n\n●是否更新?");
			activity.showUpdateDialog(activity,sb.toString(),true);
		}else{
			StringBuffer sb = new StringBuffer();
			sb.append("●当前版本:").append(HelpActivity.currentVersionName).append("\n\n●已是最新版,无需更新!");
			activity.showUpdateDialog(activity,sb.toString(),false);
		}
	}
}
