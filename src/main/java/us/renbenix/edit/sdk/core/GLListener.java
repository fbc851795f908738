/*
 * Connects the GL surface lifecycle to PGEditCoreAPI through fields the two share. On creation it
 * sets the ready flag and replays at most one parked request, and a pending render wins over a
 * pending live preview. The parked image, bundle and callback are read straight from the API. On
 * destruction it only clears the flag.
 */
package us.renbenix.edit.sdk.core;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Bundle;

import us.renbenix.androidsdk.PGGLListener;

/**
 * Marks the API's GL surface ready and runs the request parked while it was not.
 */
final class GLListener implements PGGLListener {
    private final PGEditCoreAPI api;

    GLListener(PGEditCoreAPI api) {
        this.api = api;
    }

    @Override
    public void glCreated() {
        api.hasGLSurfaceViewReady = true;
        Bundle b = api.mPenddingBundle;
        if (api.hasPenddingRenderRequest) {
            // Cleared before the call, so the same parked request is not replayed on a later
            // glCreated.
            api.hasPenddingRenderRequest = false;
            api.render((Bitmap) api.mPenddingImage, b.getInt("top_offset"), b.getInt("preview_width"),
                    b.getInt("preview_height"), b.getInt("screen_width"), b.getInt("screen_height"),
                    api.mPenddingCallback);
        } else if (api.hasPenddingLiveRequest) {
            api.hasPenddingLiveRequest = false;
            // A byte[] image goes to the frame-data overload of live; anything else is cast to
            // SurfaceTexture and also passes texture_id.
            if (api.mPenddingImage instanceof byte[]) {
                api.live((byte[]) api.mPenddingImage, b.getInt("preview_width"), b.getInt("preview_height"),
                        b.getInt("screen_width"), b.getInt("screen_height"), b.getInt("mirror"));
            } else {
                api.live((SurfaceTexture) api.mPenddingImage, b.getInt("texture_id"), b.getInt("preview_width"),
                        b.getInt("preview_height"), b.getInt("screen_width"), b.getInt("screen_height"),
                        b.getInt("mirror"));
            }
        }
    }

    @Override
    public void glDestroyed() {
        api.hasGLSurfaceViewReady = false;
    }
}
