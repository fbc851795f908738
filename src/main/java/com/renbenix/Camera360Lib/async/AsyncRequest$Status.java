package com.renbenix.Camera360Lib.async;

/**
 * The Status indicates that the request is whether pending, running, or finished.
 *
 */
public enum AsyncRequest$Status {

    /**
     * Moves one way only: PENDING to RUNNING in executeOnExecutor, then RUNNING to FINISHED in
     * finish().
     */
    PENDING, RUNNING, FINISHED
}
