/*
 * Runs a request's worker, records start and end times in the request monitor, and on completion
 * posts a result only when the worker never started, since the worker posts its own result.
 */
package com.renbenix.Camera360Lib.async;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * FutureTask.
 *
 */
class AsyncRequestFutureTask extends FutureTask {

    final AsyncRequest request;

    AsyncRequestFutureTask(AsyncRequest request, Callable worker) {
        super(worker);
        this.request = request;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void done() {
        try {
            // get() returns the worker's result; postResultIfNotInvoked skips it when call()
            // already posted, so nothing is delivered twice.
            request.postResultIfNotInvoked(get());
        } catch (InterruptedException e) {
            Log.w(AsyncRequest.TAG, e);
        } catch (ExecutionException e) {
            // A throw from doInBackground arrives wrapped; its cause is rethrown on the executing
            // thread.
            throw new RuntimeException("An error occurred while executing doInBackground()",
                    e.getCause());
        } catch (CancellationException e) {
            // Cancelled before call() began: null is delivered so finish() still runs.
            request.postResultIfNotInvoked(null);
        }
    }

    @Override
    public void run() {
        // The timing spans super.run(), which includes doInBackground and done().
        request.monitor.setStartTime(request.requestId, System.currentTimeMillis());
        super.run();
        request.monitor.setEndTime(request.requestId, System.currentTimeMillis());
    }
}
