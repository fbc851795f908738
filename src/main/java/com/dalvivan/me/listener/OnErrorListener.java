/*
 * Callback mirroring MediaPlayer's error listener: the player, what and extra codes, returning a
 * boolean.
 */
package com.dalvivan.me.listener;

import android.media.MediaPlayer;

public interface OnErrorListener {

  public boolean onError(MediaPlayer mediaPlayer, int what, int extra);

}
