/*
 * Starts a system DownloadManager download as soon as it is constructed. The URL's path segments
 * are percent-encoded, and the request may use mobile or Wi-Fi, shows a running notification and
 * appears in the Downloads UI. When FileOpener reports external storage, the file is saved under
 * the public Download2 directory. The download id is stored in preferences under downloadId.
 */
package com.dalvivan.me.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.dalvivan.log.Logger;
import com.dalvivan.me.utils2.PrefsHelper;

public class ApkDownloader {

    private Context context;
    DownloadManager downloadManager;

    public ApkDownloader(Context context, String downloadURL) {

        this.context = context;
        this.downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        enqueueDownload(downloadURL);
    }


    private String encodeUrl(String url) {
        int queryStart = url.indexOf('?');
        String query = queryStart >= 0 ? url.substring(queryStart) : "";
        String[] strParts = (queryStart >= 0 ? url.substring(0, queryStart) : url).split("/");

        for (int i = 1; i < strParts.length; i++) {
            try {
                // Scheme and host (with any port) are kept as they are; only path segments are encoded.
                if (i > 2) {
                    strParts[i] = URLEncoder.encode(strParts[i], "GB2312");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // strParts[0] accumulates the rebuilt URL; a trailing slash is lost because split
            // drops trailing empty segments.
            strParts[0] = strParts[0] + "/" + strParts[i];
        }

        strParts[0] = strParts[0].replaceAll("\\+", "%20");
        return strParts[0] + query;
    }

    private void enqueueDownload(String downloadURL) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(encodeUrl(downloadURL)));

        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setShowRunningNotification(true);
        request.setVisibleInDownloadsUi(true);


        if (FileOpener.isSdCardAvailable()) {

            Logger.log("SDcard is available ...");
            // The file name is the raw URL from its last slash onward, slash included, so
            // '.../app.apk' gives '/app.apk'.
            request.setDestinationInExternalPublicDir("Download2", downloadURL.substring(downloadURL.lastIndexOf("/"), downloadURL.length()));

        } else {
            Logger.log("SDcard is not available ...");
        }

        long downloadID = downloadManager.enqueue(request);

        PrefsHelper.putLong(context, "downloadId", downloadID);
    }
}
