/*
 * Callback delivering one string value to the implementer.
 */
package com.dalvivan.me.listener;

public interface OnValueListener {

  public void onValue(String value);

}
