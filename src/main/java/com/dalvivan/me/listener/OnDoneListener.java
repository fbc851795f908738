/*
 * Callback with no arguments or result, used to signal an end.
 */
package com.dalvivan.me.listener;

public interface OnDoneListener {

  public void onDone();

}
