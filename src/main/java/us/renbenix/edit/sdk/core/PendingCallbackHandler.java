/*
 * Forwards a render result to the caller's edit callback and then clears the API's
 * pending-callback reference. dispatchResult dereferences api, so instances must come from the
 * two-argument constructor.
 */
package us.renbenix.edit.sdk.core;

import us.renbenix.edit.sdk.core.render.EditResultListener;

public class PendingCallbackHandler
        implements EditResultListener {
    private PGEditCoreAPI api;
    private IPGEditCallback callback;

    public PendingCallbackHandler() {
    }

    PendingCallbackHandler(PGEditCoreAPI pgeditcoreapi, IPGEditCallback onEditFinish) {
        api = pgeditcoreapi;
        callback = onEditFinish;
    }

    @Override
    public final void dispatchResult(int i, Object obj) {
        if (callback != null)
            callback.onEditFinish(i, obj);
        if (api.mPenddingCallback != null)
            api.mPenddingCallback = null;
    }
}
