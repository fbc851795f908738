package us.renbenix.edit.sdk.core;

import us.renbenix.edit.sdk.core.render.EditResultListener;

/**
 * Hands the preview bitmap of a bitmap input to the caller, unless the API was destroyed
 * meanwhile.
 */
final class PreviewBitmapCallback implements EditResultListener {
    private final PGEditCoreAPI api;
    private final IPGEditCallback callback;

    PreviewBitmapCallback(PGEditCoreAPI api, IPGEditCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void dispatchResult(int code, Object result) {
        if (callback != null && api.mContext != null) {
            callback.onEditFinish(code, result);
        }
    }
}
