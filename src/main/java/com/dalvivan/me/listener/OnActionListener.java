/*
 * Callback with no arguments and no return value.
 */
package com.dalvivan.me.listener;

public interface OnActionListener {

  public void onAction();

}
