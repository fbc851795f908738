package com.renbenix.Camera360Lib.async;

import android.os.Message;

import com.renbenix.Camera360Lib.async.monitor.RequestMonitor;
import com.renbenix.Camera360Lib.log.GLogger;

import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Async request
 *
 */
public abstract class AsyncRequest {

    static final String TAG = AsyncRequest.class.getSimpleName();

    private static final int MESSAGE_POST_RESULT = 0x1;
    private static final int MESSAGE_POST_PROGRESS = 0x2;

    /**
     * Shared by every request. Results and progress are delivered on the looper this handler was
     * bound to when the class was loaded.
     */
    private static final AsyncRequestHandler sHandler = new AsyncRequestHandler();
    /**
     * Set by the worker before doInBackground runs. Once true, the future's done() does not post a
     * second result.
     */
    final AtomicBoolean taskInvoked = new AtomicBoolean();
    /**
     * Whether the request is cancelled.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean();
    /**
     * Request FutureTask.
     */
    private final FutureTask future;
    /**
     * Current status of the request.
     */
    private volatile AsyncRequest$Status status;
    /**
     * Fetched at construction so that the constructor can register this request's info before it
     * is submitted.
     */
    final RequestMonitor monitor = AsyncEngine.getInstance().getRequestMonitor();

    private final AsyncRequestWorkerRunnable worker;
    private AsyncRequest$Type type;
    private AsyncRequest$Priority priority;
    private Object tag;
    final String requestId;

    public AsyncRequest() {
        worker = new AsyncRequestWorker(this);
        future = new AsyncRequestFutureTask(this, worker);
        status = AsyncRequest$Status.PENDING;
        type = AsyncRequest$Type.UNKNOWN;
        priority = AsyncRequest$Priority.NORMAL;
        tag = "";
        // Random id that keys every monitor entry for this request, so it must not change after
        // construction.
        requestId = UUID.randomUUID().toString();
        monitor.createRequestInfo(requestId, tag);
    }

    /**
     * Override this method to perform a computation on a background thread.
     * The specified parameters are the parameters passed to {@link #execute}.
     * Please notice that this method is executed in the background thread pool.
     *
     * @param params The parameters of the request.
     * @return Result of the request.
     *
     * @see #onPreExecute()
     * @see #onPostExecute
     * @see #publishProgress
     */
    protected abstract Object doInBackground(Object... params);

    /**
     * Runs on the handler's thread, only through a MESSAGE_POST_RESULT message. Cancellation takes
     * precedence over the result. Status becomes FINISHED only after the callback, so the callback
     * still sees RUNNING.
     */
    final void finish(Object result) {
        if (isCancelled()) {
            onCancelled();
        } else {
            onPostExecute(result);
        }
        status = AsyncRequest$Status.FINISHED;
        GLogger.i(TAG, "requestId=" + requestId + " finished, and ri=" + AsyncEngine.getInstance().getRequestMonitor().getRequestInfo(requestId).toString());
    }

    /**
     * Returns the result unchanged so the worker's call() can also hand it to the future.
     */
    final Object postResult(Object result) {
        Message message = sHandler.obtainMessage(MESSAGE_POST_RESULT, new AsyncRequestResult(this, result));
        message.sendToTarget();
        return result;
    }

    /**
     * Posts only when the worker never started, for example when the future was cancelled while
     * queued. This keeps finish() to at most one call per request.
     */
    final void postResultIfNotInvoked(Object result) {
        final boolean wasTaskInvoked = taskInvoked.get();
        if (!wasTaskInvoked) {
            postResult(result);
        }
    }

    /**
     * Callback method to be invoked after the request is cancelled.
     * By default the implementation does nothing. Please override to do something.
     */
    protected void onCancelled() {

    }

    /**
     * Callback method to be invoked after the background computation finishes.
     * By default the implementation does nothing. Please override to do something.
     *
     * @param result Computation result.
     */
    protected void onPostExecute(Object result) {

    }

    /**
     * Callback method to be invoked before the computation in the background thread.
     * By default the implementation does nothing.
     *
     * @see #onPostExecute
     * @see #doInBackground
     */
    protected void onPreExecute() {

    }

    /**
     * Callback method to be invoked after the progress get updated.
     * By default the implementation does nothing. Please override to do something.
     *
     * @param progress Computation progress.
     */
    protected void onProgressUpdate(Object... progress) {

    }

    /**
     * Request to publish computation progress from the background thread.
     *
     * @param progress Computation progress.
     */
    protected final void publishProgress(Object... progress) {
        // Progress published after cancellation is dropped silently.
        if (!isCancelled()) {
            sHandler.obtainMessage(MESSAGE_POST_PROGRESS, new AsyncRequestResult(this, progress)).sendToTarget();
        }
    }

    public final AsyncRequest execute(Object... params) {
        // Params must be stored before submission, because the worker reads them when it runs on
        // the pool thread.
        worker.params = params;
        AsyncEngine.getInstance().submit(this);
        return this;
    }

    public final AsyncRequest executeOnExecutor(Executor exec) {
        // Only a PENDING request may run, so a request can be executed at most once.
        if (status != AsyncRequest$Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
            }
        }

        String executorName = AsyncEngine.getInstance().getExecutorName(exec);
        // An empty name is not recorded in the monitor.
        if (!executorName.isEmpty()) {
            monitor.setExecutorName(requestId, executorName);
        }
        // Set before onPreExecute and before queuing, so a second call throws even while the
        // request is still waiting in the executor.
        status = AsyncRequest$Status.RUNNING;
        onPreExecute();

        // The future is queued rather than the worker, so that done() still runs when the request
        // is cancelled before it starts.
        exec.execute(future);
        return this;
    }

    public AsyncRequest$Priority getPriority() {
        return priority;
    }

    public void setPriority(AsyncRequest$Priority priority) {
        this.priority = priority;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Get current status.
     *
     * @return Current status of the request.
     */
    public final AsyncRequest$Status getStatus() {
        return status;
    }

    public AsyncRequest$Type getType() {
        return type;
    }

    public void setType(AsyncRequest$Type type) {
        this.type = type;
    }

    /**
     * Whether the request is cancelled. Check it in doInBackground() method; onCancelled() is
     * executed instead of onPostExecute() if this method returns true.
     *
     * @return true if the request is cancelled.
     */
    public final boolean isCancelled() {
        return cancelled.get();
    }
}
