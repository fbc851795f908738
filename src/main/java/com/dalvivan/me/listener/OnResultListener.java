/*
 * Callback delivering one string result to the implementer.
 */
package com.dalvivan.me.listener;

public interface OnResultListener {

  public void onResult(String value);

}
