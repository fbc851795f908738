/*
 * Reports whether external storage is mounted, using FileOpener's check.
 */
package com.dalvivan.me.utils;

public class SdCardUtils {

	public static boolean hasSdCard() {
		return FileOpener.isSdCardAvailable();
	}
}
