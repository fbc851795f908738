/*
 * Callable body of a request: marks it invoked, lowers the thread to background priority, runs
 * doInBackground with the stored params, then posts the result.
 */
package com.renbenix.Camera360Lib.async;

import android.os.Process;

/**
 * AsyncRequest worker.
 *
 */
class AsyncRequestWorker extends AsyncRequestWorkerRunnable {

    final AsyncRequest request;

    AsyncRequestWorker(AsyncRequest request) {
        this.request = request;
    }

    @Override
    public Object call() {
        // Set first so the future's done() does not post again.
        request.taskInvoked.set(true);
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        Object result = request.doInBackground(params);
        return request.postResult(result);
    }
}
