/*
 * Reads a whole file from the app's asset folder into a String, and copies one file on disk to
 * another path. Both methods stream in 1024-byte chunks, print any exception instead of throwing
 * it, and close their streams in finally blocks, so failure shows up only as a null string or a
 * false return.
 */
package com.dalvivan.me.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件操作工具类 实现文件的操作： 读取Asset目录下的文件、拷贝文件
 *
 */
@SuppressWarnings("resource")
public class FileUtils2 {

    /**
     * 读取asset目录下文件。
     *
     * @return content
     */
    public static String readAssetFile(Context context, String path) {
        // Stays null if opening or reading the asset throws, so callers must treat null as
        // failure.
        String content = null;
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            if (in != null) {
                byte[] bt = new byte[1024];
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int count = -1;
                // read returns the number of bytes filled, or -1 at the end; writing only count
                // bytes keeps a short last chunk from adding stale data, e.g. a 2500-byte asset
                // arrives as 1024, 1024 and 452 bytes.
                while ((count = in.read(bt)) != -1) {
                    baos.write(bt, 0, count);
                }
                in.close();
                baos.close();
                // The collected bytes are decoded with the platform default charset.
                content = new String(baos.toByteArray());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return content;
    }


    /**
     * 拷贝文件
     *
     * @return 拷贝是否成功
     */
    public static boolean copy(String src, String dest) {

        InputStream in = null;
        OutputStream out = null;
        try {
            File destPath = new File(dest);
            // Missing parent directories are created first so FileOutputStream can open dest; a
            // dest with no parent makes getParentFile return null, and the resulting exception
            // ends in a false return.
            if (!destPath.getParentFile().exists()) {
                destPath.getParentFile().mkdirs();
            }
            in = new FileInputStream(src);
            // An existing file at dest is truncated and overwritten.
            out = new FileOutputStream(dest);

            byte[] buffer = new byte[1024];
            int read = -1;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
