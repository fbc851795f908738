/*
 * Callback receiving a MediaPlayer, shaped like MediaPlayer's completion listener.
 */
package com.dalvivan.me.listener;

import android.media.MediaPlayer;

public interface OnCompletionListener {

  public void onCompletion(MediaPlayer mediaPlayer);

}
