/*
 * Runnable that compares the version code given at construction with the activity's
 * serverVersionCode and shows the result through showUpdateDialog. The third argument is true only
 * when an update is being offered.
 */
package com.dalvivan.me.activity;

class HelpVersionCheckTask implements Runnable {

    final HelpActivity activity;
    private final int versionCode;

    HelpVersionCheckTask(HelpActivity activity,int i){
        this.activity = activity;
        this.versionCode = i;
    }

    public void run() {
        // Only a strictly lower local code counts as outdated; with local 5 and server 5 the
        // up-to-date text is shown with false.
        if (versionCode < activity.serverVersionCode) {
            StringBuffer sb = new StringBuffer();
            sb.append("●当前版本:" + HelpActivity.currentVersionName+"\n\n●发现新版本:" + HelpActivity.newVersionName+"\n\n●描述："
                    + HelpActivity.updateDescription + "\n\n●是否更新?");
            activity.showUpdateDialog(activity, sb.toString(), true);
        } else {
            StringBuffer sb = new StringBuffer();
            sb.append("●当前版本:" + HelpActivity.currentVersionName+ "\n\n●已是最新版,无需更新!");
            activity.showUpdateDialog(activity, sb.toString(), false);
        }

    }
}
