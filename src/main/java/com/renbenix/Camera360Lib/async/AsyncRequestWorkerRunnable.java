/*
 * Callable base holding the params that execute() stores before submission.
 */
package com.renbenix.Camera360Lib.async;

import java.util.concurrent.Callable;

abstract class AsyncRequestWorkerRunnable implements Callable {

    Object[] params;
}
