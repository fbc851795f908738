package com.dalvivan.me.utils;

import android.content.Context;

import com.dalvivan.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 日志文件: appends text to the file tag + ".log" in the app's files directory (debug builds use it
 * for server replies).
 */
public class LogUtils {

	public static void write(Context context, String tag, String data) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(context.getFilesDir(), tag + ".log"), true);
			out.write((data + "\n").getBytes("UTF-8"));
		} catch (IOException e) {
			Logger.error(tag, e.getMessage(), e);
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
			}
		}
	}

	public static void log(Context context, String tag, String data) {
		write(context, tag, data);
	}

	public static void writeLog(Context context, String tag, String data) {
		write(context, tag, data);
	}
}
