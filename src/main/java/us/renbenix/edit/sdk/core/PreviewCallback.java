package us.renbenix.edit.sdk.core;

import us.renbenix.edit.sdk.core.render.EditResultListener;

/**
 * Hands the preview bitmap of a file input to the caller, unless the API was destroyed meanwhile.
 */
class PreviewCallback implements EditResultListener {
    private final PGEditCoreAPI api;
    private final IPGEditCallback callback;

    PreviewCallback(PGEditCoreAPI api, IPGEditCallback callback) {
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
