/*
 * Static file helpers: copy passes one file to FileUtils.copySingleFile, and ensureDir creates the
 * directory and any missing parents only when the path is absent.
 */
package us.renbenix.edit.sdk.core.exif;

import com.renbenix.Camera360Lib.utils.FileUtils;

import java.io.File;
import java.io.IOException;

public final class FileCopier {

    private FileCopier() {
    }

    public static void copy(String src, String dst) throws IOException {
        FileUtils.copySingleFile(src, dst);
    }

    public static void ensureDir(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }
}
