/*
 * Hands a file to whichever installed app claims its type through an ACTION_VIEW intent, and
 * reports whether external storage is mounted.
 */
package com.dalvivan.me.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * Opens a downloaded file (the update .apk) in the app that handles its type.
 */
public class FileOpener {

	public static void openFile(Context context, String path) {
		File file = new File(path);
		String name = file.getName().toLowerCase();
		// With no dot, lastIndexOf gives -1 and the whole name becomes the extension; "app.v2.apk"
		// gives "apk".
		String ext = name.substring(name.lastIndexOf('.') + 1);
		String type = "apk".equals(ext) ? "application/vnd.android.package-archive"
				: MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// This flag is needed because the context passed in may not be an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
		context.startActivity(intent);
	}

	public static boolean isSdCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
