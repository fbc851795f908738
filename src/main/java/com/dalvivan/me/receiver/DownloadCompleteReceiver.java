/*
 * Handles DownloadManager broadcasts. On completion it resolves the local file path of the
 * broadcast's download. It then checks the status of the download whose id is stored in
 * preferences, and opens the file, removes a failed download, or shows the system download list. A
 * notification click runs the same status check with an empty path, so there only the list-opening
 * branch can act.
 */
package com.dalvivan.me.receiver;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dalvivan.me.utils2.PrefsHelper;
import com.dalvivan.me.utils.FileOpener;

import java.io.File;

@SuppressLint("NewApi")
public class DownloadCompleteReceiver extends BroadcastReceiver {

    /**
     * Reassigned on each broadcast and then used by checkDownloadStatus, so that method relies on
     * onReceive having set it first.
     */
    private DownloadManager downloadManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        DownloadManager.Query query = new DownloadManager.Query();
        String action = intent.getAction();

        String downloadedPackageUriString = "";
        if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            query.setFilterById(downloadId);
            Cursor c = downloadManager.query(query);
            // Keeps the local URI of the last matching row; with no rows the path stays the empty
            // string.
            while (c.moveToNext()) {
                // 得到这个文件对应的Uri路径
                downloadedPackageUriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            }
            c.close();

            if (downloadedPackageUriString != null) {
                // A content: URI is turned into an absolute file path by reading its DATA column.
                if (downloadedPackageUriString.startsWith("content:")) {
                    // content类型的Uri，需要先查询得到其保存的绝对路径
                    Cursor cursor = context.getContentResolver().query(Uri.parse(downloadedPackageUriString), null, null, null, null);
                    while (cursor.moveToNext()) {
                        downloadedPackageUriString = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                    }
                    cursor.close();
                }
            }

            // checkDownloadStatus replaces the filter with the id stored in preferences, so the
            // status checked may belong to a different download than this broadcast's id.
            checkDownloadStatus(context, query, downloadedPackageUriString);
        } else if (action.equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
            Toast.makeText(context, "点击 通知,extra_click_download_ids", Toast.LENGTH_LONG).show();
            checkDownloadStatus(context, query, downloadedPackageUriString);
        }
    }

    private void openFile(Context context, String filePath) {
        // When "SDAvailable" is false or absent the given path is opened; otherwise the path is
        // ignored and a file named "title" in the public Downloads directory is opened, but only
        // if it exists.
        if (!PrefsHelper.getBoolean2(context, "SDAvailable", Boolean.valueOf(false))) {
            FileOpener.openFile(context, filePath);
        } else {
            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "title");
            if (f.exists()) {
                FileOpener.openFile(context, f.getPath());
            }
        }
    }

    private void checkDownloadStatus(Context context, DownloadManager.Query query, String downloadedPackageUriString) {
        query.setFilterById(PrefsHelper.getLong2(context, "downloadId", 0L));//筛选下载任务，downloadId为DownloadManager为每个下载任务分配的id    
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            c.close();
            // Paused, pending and running statuses break out to the download-list intent below;
            // success, failure and anything else return.
            switch (status) {
            case DownloadManager.STATUS_PAUSED:
            case DownloadManager.STATUS_PENDING:
                Log.v("down", "STATUS_PENDING");
                break;
            case DownloadManager.STATUS_RUNNING:
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                if (!TextUtils.isEmpty(downloadedPackageUriString)) {
                    openFile(context, downloadedPackageUriString);
                }
                return;
            case DownloadManager.STATUS_FAILED:
                //清除已下载的内容    
                downloadManager.remove(PrefsHelper.getLong2(context, "downloadId", 0L));
                PrefsHelper.remove(context, "downloadId");
                return;
            default:
                return;
            }
            // 仍在下载中，跳转到下载列表
            Intent it = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
            // NEW_TASK is needed because the activity is started from a receiver context rather
            // than an activity.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
        } else {
            c.close();
        }
    }
}
