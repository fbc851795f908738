package com.renbenix.Camera360Lib.async;

/**
 * Request Type. SHORT and LONG correspond to AsyncEngine$executorName.EXECUTOR_FOR_SHORT_REQUEST
 * and AsyncEngine$executorName.EXECUTOR_FOR_LONG_REQUEST.
 *
 */
public enum AsyncRequest$Type {

    /**
     * UNKNOWN is the default. The base mapper routes it like SHORT.
     */
    SHORT, LONG, UNKNOWN
}
