/*
 * Keeps one RequestInfo per request id in a concurrent map, filled in steps. createRequestInfo
 * must come first, since the setters ignore unknown ids. AsyncEngine.getExecutorInfo reads
 * getAverageRunningTime to report an executor's load.
 */
package com.renbenix.Camera360Lib.async.monitor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Records, per request id, its tag, the executor it ran on and when it started and ended.
 */
public class RequestMonitor {

    private final Map<String, RequestInfo> infos = new ConcurrentHashMap<String, RequestInfo>();

    public void createRequestInfo(String requestId, Object tag) {
        infos.put(requestId, new RequestInfo(tag));
    }

    public RequestInfo getRequestInfo(String requestId) {
        return infos.get(requestId);
    }

    public void setExecutorName(String requestId, String executorName) {
        RequestInfo info = infos.get(requestId);
        if (info != null) {
            info.executorName = executorName;
        }
    }

    public void setStartTime(String requestId, long time) {
        RequestInfo info = infos.get(requestId);
        if (info != null) {
            info.startTime = time;
        }
    }

    public void setEndTime(String requestId, long time) {
        RequestInfo info = infos.get(requestId);
        if (info != null) {
            info.endTime = time;
        }
    }

    /**
     * Average running time (ms) of the finished requests of the executor, 0 when none finished.
     */
    public long getAverageRunningTime(String executorName) {
        long total = 0;
        int count = 0;
        for (RequestInfo info : infos.values()) {
            // Only requests with an end time count; calling equals on the argument lets entries
            // without an executor name simply not match.
            if (executorName.equals(info.executorName) && info.endTime > 0) {
                total += info.endTime - info.startTime;
                count++;
            }
        }
        // Integer average, e.g. runs of 100 and 301 ms give 200; with no finished request it
        // returns 0 instead of dividing by zero.
        return count == 0 ? 0 : total / count;
    }

    public static final class RequestInfo {
        final Object tag;
        final long createTime = System.currentTimeMillis();
        /**
         * Volatile so that names and times written by one thread are seen by the thread computing
         * averages.
         */
        volatile String executorName;
        volatile long startTime;
        volatile long endTime;

        RequestInfo(Object tag) {
            this.tag = tag;
        }

        @Override
        public String toString() {
            return "RequestInfo{tag=" + tag + ", executor=" + executorName + ", waited="
                    + (startTime - createTime) + "ms, ran=" + (endTime - startTime) + "ms}";
        }
    }
}
