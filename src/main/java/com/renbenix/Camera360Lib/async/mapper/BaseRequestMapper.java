package com.renbenix.Camera360Lib.async.mapper;

import com.renbenix.Camera360Lib.async.AsyncEngine;
import com.renbenix.Camera360Lib.async.AsyncEngine$executorName;
import com.renbenix.Camera360Lib.async.AsyncRequest;
import com.renbenix.Camera360Lib.async.AsyncRequest$Priority;
import com.renbenix.Camera360Lib.async.AsyncRequest$Type;

import java.util.concurrent.ThreadPoolExecutor;

public abstract class BaseRequestMapper implements RequestMapper {

    /**
     * Default mapper, map the executor by Request's type and priority.
     *
     * @param request Request
     * @return Map an executor by the meta data of the Request:
     *      1. EXECUTOR_FOR_IMMEDIATE_REQUEST if the priority = IMMEDIATE.
     *      2. otherwise EXECUTOR_FOR_LONG_REQUEST if type = LONG, and EXECUTOR_FOR_SHORT_REQUEST else.
     */
    public ThreadPoolExecutor getExecutorByRequestMeta(AsyncRequest request) {
        AsyncEngine$executorName executorName;
        // First, if priority is IMMEDIATE, use the executor for immediate requests
        AsyncRequest$Priority priority = request.getPriority();
        // Priority and type must be non-null because equals is called on them. IMMEDIATE is
        // checked first, so it overrides any type.
        if (priority.equals(AsyncRequest$Priority.IMMEDIATE)) {
            executorName = AsyncEngine$executorName.EXECUTOR_FOR_IMMEDIATE_REQUEST;
        } else {
            // Then, if type is SHORT, use EXECUTOR_FOR_SHORT_REQUEST.
            AsyncRequest$Type type = request.getType();
            if (type.equals(AsyncRequest$Type.SHORT)) {
                executorName = AsyncEngine$executorName.EXECUTOR_FOR_SHORT_REQUEST;
            } else if (type.equals(AsyncRequest$Type.LONG)) {
                executorName = AsyncEngine$executorName.EXECUTOR_FOR_LONG_REQUEST;
            } else {
                // UNKNOWN falls back to the short-request executor.
                executorName = AsyncEngine$executorName.EXECUTOR_FOR_SHORT_REQUEST;
            }
        }

        return AsyncEngine.getInstance().getExecutor(executorName.name());
    }
}
