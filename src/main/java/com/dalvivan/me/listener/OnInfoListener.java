package com.dalvivan.me.listener;

import android.media.MediaPlayer;

/**
 * Reports a player info event with its what and extra codes.
 */
public interface OnInfoListener {

  public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra);

}
