package com.renbenix.Camera360Lib.async;

/**
 * Names of the executors kept by AsyncEngine; each name() is the key of one executor.
 */
public enum AsyncEngine$executorName {

    EXECUTOR_FOR_IMMEDIATE_REQUEST, EXECUTOR_FOR_SHORT_REQUEST, EXECUTOR_FOR_LONG_REQUEST
}
