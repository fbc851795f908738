package com.renbenix.Camera360Lib.async;

/**
 * Cache the result and the request.
 *
 */
class AsyncRequestResult {

    final AsyncRequest request;
    final Object[] data;

    /**
     * A single result becomes data[0], while a progress array passed through varargs becomes data
     * itself.
     */
    AsyncRequestResult(AsyncRequest request, Object... data) {
        this.request = request;
        this.data = data;
    }
}
