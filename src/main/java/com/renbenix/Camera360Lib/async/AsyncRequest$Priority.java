/*
 * Request priority levels; of these, only IMMEDIATE changes which executor a mapper picks.
 */
package com.renbenix.Camera360Lib.async;

public enum AsyncRequest$Priority {

    LOW, NORMAL, HIGH, IMMEDIATE
}
