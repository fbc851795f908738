/*
 * Callback with no arguments or result, used to report a tap.
 */
package com.dalvivan.me.listener;

public interface OnTapListener {

  public void onTap();

}
