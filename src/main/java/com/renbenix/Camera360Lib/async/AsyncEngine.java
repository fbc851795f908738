package com.renbenix.Camera360Lib.async;

import com.renbenix.Camera360Lib.async.mapper.RequestMapper;
import com.renbenix.Camera360Lib.async.mapper.ShortestWaitingTimeRequestMapper;
import com.renbenix.Camera360Lib.async.monitor.RequestMonitor;
import com.renbenix.Camera360Lib.async.monitor.RequestMonitor$ExecutorInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Holds one executor per AsyncEngine$executorName and submits each request to the executor its
 * mapper picks.
 */
public final class AsyncEngine {

    /**
     * A queue counts as too long once it holds this many times the requests of the other one.
     */
    private static final int WAITING_COUNT_TIMES_THRESHOLD = 2;

    private static final AsyncEngine INSTANCE = new AsyncEngine();

    private final Map<String, ThreadPoolExecutor> executors = new HashMap<String, ThreadPoolExecutor>();
    private final RequestMonitor requestMonitor = new RequestMonitor();
    private final RequestMapper requestMapper = new ShortestWaitingTimeRequestMapper();

    private AsyncEngine() {
        int cpu = Runtime.getRuntime().availableProcessors();
        executors.put(AsyncEngine$executorName.EXECUTOR_FOR_IMMEDIATE_REQUEST.name(), newExecutor(1));
        executors.put(AsyncEngine$executorName.EXECUTOR_FOR_SHORT_REQUEST.name(), newExecutor(cpu + 1));
        executors.put(AsyncEngine$executorName.EXECUTOR_FOR_LONG_REQUEST.name(), newExecutor(2));
    }

    private static ThreadPoolExecutor newExecutor(int threads) {
        // Unbounded queue: the queue size is the waiting count the mappers compare.
        return new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public static AsyncEngine getInstance() {
        return INSTANCE;
    }

    public RequestMonitor getRequestMonitor() {
        return requestMonitor;
    }

    public ThreadPoolExecutor getExecutor(String name) {
        return executors.get(name);
    }

    /**
     * Returns the name under which the executor is kept, or "" for an executor of somebody else.
     */
    public String getExecutorName(Executor executor) {
        for (Map.Entry<String, ThreadPoolExecutor> entry : executors.entrySet()) {
            if (entry.getValue() == executor) {
                return entry.getKey();
            }
        }
        return "";
    }

    /**
     * Snapshot of the executor's load, or null for an unknown name.
     */
    public RequestMonitor$ExecutorInfo getExecutorInfo(String name) {
        ThreadPoolExecutor executor = executors.get(name);
        if (executor == null) {
            return null;
        }
        return new RequestMonitor$ExecutorInfo(executor.getCorePoolSize(), executor.getQueue().size(),
                requestMonitor.getAverageRunningTime(name));
    }

    public int getWaitingCountTimesThreadhold() {
        return WAITING_COUNT_TIMES_THRESHOLD;
    }

    public void submit(AsyncRequest request) {
        request.executeOnExecutor(requestMapper.getExecutor(request));
    }
}
