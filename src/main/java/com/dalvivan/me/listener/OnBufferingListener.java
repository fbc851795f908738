/*
 * Callback passing a MediaPlayer and an int buffering percentage.
 */
package com.dalvivan.me.listener;

import android.media.MediaPlayer;

public interface OnBufferingListener {

  public void onBuffering(MediaPlayer mediaPlayer, int percent);

}
