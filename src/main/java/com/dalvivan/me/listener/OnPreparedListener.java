/*
 * Callback receiving a MediaPlayer, shaped like MediaPlayer's prepared listener.
 */
package com.dalvivan.me.listener;

import android.media.MediaPlayer;

public interface OnPreparedListener {

  public void onPrepared(MediaPlayer mediaPlayer);

}
