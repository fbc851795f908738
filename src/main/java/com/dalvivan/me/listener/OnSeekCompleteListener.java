/*
 * Callback receiving a MediaPlayer, shaped like MediaPlayer's seek-complete listener.
 */
package com.dalvivan.me.listener;

import android.media.MediaPlayer;

public interface OnSeekCompleteListener {

  public void onSeekComplete(MediaPlayer mediaPlayer);

}
