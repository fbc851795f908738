/*
 * Maps every request to the executor named EXECUTOR_FOR_SHORT_REQUEST, whatever its type or
 * priority, by looking that name up on the engine singleton.
 */
package com.renbenix.Camera360Lib.async.mapper;

import com.renbenix.Camera360Lib.async.AsyncEngine;
import com.renbenix.Camera360Lib.async.AsyncEngine$executorName;
import com.renbenix.Camera360Lib.async.AsyncRequest;

import java.util.concurrent.Executor;

/**
 * Default executor mapper, EXECUTOR_FOR_SHORT_REQUEST for all.
 *
 */
public class DefaultRequestMapper extends BaseRequestMapper {

    @Override
    public Executor getExecutor(AsyncRequest request) {
        return AsyncEngine.getInstance().getExecutor(AsyncEngine$executorName.EXECUTOR_FOR_SHORT_REQUEST.name());
    }
}
