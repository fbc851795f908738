/*
 * Chooses between the short- and long-request executors from queue statistics kept by the engine's
 * monitor. A typed request goes to its usual executor unless that executor's waiting queue reaches
 * the engine's threshold multiple of the other's, in which case it spills over; otherwise the base
 * mapper's priority and type rule decides. A request of UNKNOWN type goes to whichever executor
 * has the smaller estimated wait. If either executor has no statistics, the short executor is
 * used.
 */
package com.renbenix.Camera360Lib.async.mapper;

import com.renbenix.Camera360Lib.async.AsyncEngine;
import com.renbenix.Camera360Lib.async.AsyncEngine$executorName;
import com.renbenix.Camera360Lib.async.AsyncRequest;
import com.renbenix.Camera360Lib.async.AsyncRequest$Type;
import com.renbenix.Camera360Lib.async.monitor.RequestMonitor$ExecutorInfo;
import com.renbenix.Camera360Lib.log.GLogger;

import java.util.concurrent.Executor;

public class ShortestWaitingTimeRequestMapper extends BaseRequestMapper {

    private static final String TAG = ShortestWaitingTimeRequestMapper.class.getSimpleName();

    /**
     * Integer division: with tq = 3, 7 long waiting against 2 short gives 7/2 = 3, so the long
     * queue is too long; a non-empty long queue beside an empty short one also counts, and both
     * empty gives false.
     */
    private boolean isLongWaitingQueueTooLong(int wqSize, int wqLongSize) {
        int tq = AsyncEngine.getInstance().getWaitingCountTimesThreadhold();
        return (wqLongSize != 0 && wqSize == 0) || wqSize != 0 && wqLongSize / wqSize >= tq;
    }

    /**
     * Same test with the two queues swapped, for SHORT requests.
     */
    private boolean isShortWaitingQueueTooLong(int wqSize, int wqLongSize) {
        int tq = AsyncEngine.getInstance().getWaitingCountTimesThreadhold();
        return (wqSize != 0 && wqLongSize == 0) || wqLongSize != 0 && wqSize / wqLongSize >= tq;
    }

    @Override
    public Executor getExecutor(AsyncRequest request) {
        RequestMonitor$ExecutorInfo eiShort = AsyncEngine.getInstance().getExecutorInfo(AsyncEngine$executorName.EXECUTOR_FOR_SHORT_REQUEST.name());
        RequestMonitor$ExecutorInfo eiLong = AsyncEngine.getInstance().getExecutorInfo(AsyncEngine$executorName.EXECUTOR_FOR_LONG_REQUEST.name());

        // Without statistics for both executors no comparison is possible.
        if (eiShort == null || eiLong == null) {
            return AsyncEngine.getInstance().getExecutor(AsyncEngine$executorName.EXECUTOR_FOR_SHORT_REQUEST.name());
        }

        AsyncRequest$Type requestType = request.getType();
        if (!requestType.equals(AsyncRequest$Type.UNKNOWN)) {
            return getExecutorByTypeInfo(request, eiShort, eiLong);
        } else {
            return getExecutorBySWTRule(eiShort, eiLong);
        }
    }

    /**
     * Estimated wait is the queued count per core thread, scaled by average running time. Example:
     * 4 waiting on 2 cores at 100 ms gives 200, 3 waiting on 1 core at 50 ms gives 150, so the
     * long executor is picked.
     */
    protected Executor getExecutorBySWTRule(RequestMonitor$ExecutorInfo eiShort, RequestMonitor$ExecutorInfo eiLong) {
        double wtShort, wtLong;
        // If either average is zero, both estimates drop the time factor so they stay comparable.
        if (eiShort.averRunningTime == 0 || eiLong.averRunningTime == 0) {
            wtShort = ((double) eiShort.waitingCount / eiShort.corePoolSize);
            wtLong = ((double) eiLong.waitingCount / eiLong.corePoolSize);
        } else {
            wtShort = ((double) eiShort.waitingCount / eiShort.corePoolSize) * eiShort.averRunningTime;
            wtLong = ((double) eiLong.waitingCount / eiLong.corePoolSize) * eiLong.averRunningTime;
        }

        // A tie goes to the short executor.
        AsyncEngine$executorName executorName = wtShort <= wtLong ? AsyncEngine$executorName.EXECUTOR_FOR_SHORT_REQUEST
                : AsyncEngine$executorName.EXECUTOR_FOR_LONG_REQUEST;

        GLogger.d(TAG, "wtShort=" + wtShort + ", wtLong=" + wtLong + ", eiShort=" + eiShort.toString() + ", eiLong=" + eiLong.toString());

        return AsyncEngine.getInstance().getExecutor(executorName.name());
    }

    protected Executor getExecutorByTypeInfo(AsyncRequest request, RequestMonitor$ExecutorInfo eiShort, RequestMonitor$ExecutorInfo eiLong) {
        // A SHORT request spills to the long executor when the short queue is too long; a LONG
        // request spills the other way.
        if (request.getType().equals(AsyncRequest$Type.SHORT) && isShortWaitingQueueTooLong(eiShort.waitingCount, eiLong.waitingCount)) {
            return AsyncEngine.getInstance().getExecutor(AsyncEngine$executorName.EXECUTOR_FOR_LONG_REQUEST.name());
        } else if (request.getType().equals(AsyncRequest$Type.LONG) && isLongWaitingQueueTooLong(eiShort.waitingCount, eiLong.waitingCount)) {
            return AsyncEngine.getInstance().getExecutor(AsyncEngine$executorName.EXECUTOR_FOR_SHORT_REQUEST.name());
        } else {
            // Neither queue is too long for this type, so IMMEDIATE priority or the type picks the
            // executor.
            return getExecutorByRequestMeta(request);
        }
    }
}
