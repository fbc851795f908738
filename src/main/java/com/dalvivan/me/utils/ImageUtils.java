package com.dalvivan.me.utils;

import java.io.File;

/**
 * Chat pictures keep their thumbnail beside them as "th" + name.
 */
public class ImageUtils {

	public static String getThumbnailPath(String imagePath) {
		File file = new File(imagePath);
		return new File(file.getParentFile(), "th" + file.getName()).getAbsolutePath();
	}
}
