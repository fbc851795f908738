/*
 * Puts a downloaded image on a view as its background, running on the thread whose looper the
 * no-argument Handler constructor binds. Each message carries a BackgroundImageLoader.ImageTask in
 * obj, holding the bitmap, the target view and the URL. The bitmap is shown only if the view's tag
 * still equals the task's URL and the bitmap and URL are both present and non-empty. In every
 * other case placeholderRes is set instead.
 */
package com.dalvivan.me.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class ImageLoadHandler extends Handler {

  private final int placeholderRes;
  final BackgroundImageLoader owner;

  ImageLoadHandler(BackgroundImageLoader owner, final int placeholderRes) {
    super();

    this.owner = owner;
    this.placeholderRes = placeholderRes;
  }

  @Override
  public void handleMessage(Message msg) {
    BackgroundImageLoader.ImageTask imageTask = (BackgroundImageLoader.ImageTask) msg.obj;

    Bitmap bitmap = imageTask.bitmap;
    View target = imageTask.view;
    String imageUrl = imageTask.url;

    // Nothing to draw on.
    if (target == null) {
      return;
    }

    // The tag is compared through toString. A tag that differs means the view is now waiting for
    // another URL, so this result is dropped and the placeholder is shown.
    if ((target.getTag() == null)
        || !(target.getTag().toString()).equals(imageUrl)) {

      target.setBackgroundResource(placeholderRes);

    } else {
      if ((bitmap != null) && (imageUrl != null) && !"".equals(imageUrl)) {
        BitmapDrawable bmpDrawable = new BitmapDrawable(bitmap);

        target.setBackgroundDrawable(bmpDrawable);
      } else {
        target.setBackgroundResource(placeholderRes);
      }
    }
  }
}
