/*
 * Callback delivering a pair of strings, an id and a value.
 */
package com.dalvivan.me.listener;

public interface OnPairListener {

  public void onPair(String id, String value);

}
