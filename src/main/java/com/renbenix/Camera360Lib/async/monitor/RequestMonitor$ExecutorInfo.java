package com.renbenix.Camera360Lib.async.monitor;

/**
 * Load of one executor at the time it was taken: core threads, queued requests and the average
 * running time (ms) of its finished requests.
 */
public class RequestMonitor$ExecutorInfo {

    public int corePoolSize;
    public int waitingCount;
    public long averRunningTime;

    public RequestMonitor$ExecutorInfo(int corePoolSize, int waitingCount, long averRunningTime) {
        this.corePoolSize = corePoolSize;
        this.waitingCount = waitingCount;
        this.averRunningTime = averRunningTime;
    }

    @Override
    public String toString() {
        return "ExecutorInfo{corePoolSize=" + corePoolSize + ", waitingCount=" + waitingCount
                + ", averRunningTime=" + averRunningTime + "}";
    }
}
