package com.renbenix.Camera360Lib.async;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that delivers results and progress of the requests.
 *
 */
class AsyncRequestHandler extends Handler {

    public void handleMessage(Message msg) {
        AsyncRequestResult result = (AsyncRequestResult) msg.obj;
        // 1 and 2 must match MESSAGE_POST_RESULT and MESSAGE_POST_PROGRESS in AsyncRequest. Any
        // other code is ignored.
        switch (msg.what) {
            case 1: // result posted
                result.request.finish(result.data[0]);
                break;
            case 2: // progress posted
                result.request.onProgressUpdate(result.data);
                break;
        }
    }
}
