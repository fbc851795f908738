/*
 * Strategy that picks the executor a request runs on; AsyncEngine.submit runs each request on what
 * getExecutor returns.
 */
package com.renbenix.Camera360Lib.async.mapper;

import com.renbenix.Camera360Lib.async.AsyncRequest;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Picks the executor a request runs on.
 */
public interface RequestMapper {

    Executor getExecutor(AsyncRequest request);

    ThreadPoolExecutor getExecutorByRequestMeta(AsyncRequest request);
}
