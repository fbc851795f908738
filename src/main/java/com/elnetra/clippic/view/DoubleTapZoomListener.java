/*
 * Turns a double tap on a ClipZoomImageView into an animated zoom centred on the tap point. Below
 * MAX_SCALE it zooms in to MAX_SCALE, otherwise back out to minScale. The view's animating flag
 * blocks a new zoom while one is running.
 */
package com.elnetra.clippic.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Responisble for handling double tapping of the view.
 */
class DoubleTapZoomListener extends GestureDetector.SimpleOnGestureListener {

    final ClipZoomImageView view;

    DoubleTapZoomListener(final ClipZoomImageView inView) {
        view = inView;
    }

    @Override
    public boolean onDoubleTap(final MotionEvent e) {
        if (!view.animating) {
            float x = e.getX();
            float y = e.getY();

            if (view.getScale() < ClipZoomImageView.MAX_SCALE) {
                view.postDelayed(view.new AutoZoomRunnable(ClipZoomImageView.MAX_SCALE, x, y), 16);
                view.animating = true;
            } else {
                view.postDelayed(view.new AutoZoomRunnable(view.minScale, x, y), 16);
                view.animating = true;
            }
        }

        // The tap is reported as consumed even when it was ignored because a zoom was already
        // animating.
        return true;
    }
}
