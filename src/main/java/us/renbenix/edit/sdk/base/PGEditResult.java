/*
 * Plain holder for an edit's output: the saved photo path and a thumbnail bitmap. Both stay null
 * until their setters are called.
 */
package us.renbenix.edit.sdk.base;

import android.graphics.Bitmap;

/**
 * 编辑结果：输出图片路径与缩略图。
 */
public class PGEditResult {
    private String mReturnPhotoPath;
    private Bitmap mThumbNail;

    public String getReturnPhotoPath() {
        return mReturnPhotoPath;
    }

    public void setReturnPhotoPath(String returnPhotoPath) {
        mReturnPhotoPath = returnPhotoPath;
    }

    public Bitmap getThumbNail() {
        return mThumbNail;
    }

    public void setThumbNail(Bitmap thumbNail) {
        mThumbNail = thumbNail;
    }
}
