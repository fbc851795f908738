/*
 * Passes MediaPlayer info events to the AudioPlayer's info listener and returns its answer on
 * whether it handled them. With no listener set, it reports false.
 */
package com.elnetra.mediarecorder;

import android.media.MediaPlayer;

class PlayerInfoListener implements MediaPlayer.OnInfoListener {
  final AudioPlayer audioPlayer;

  PlayerInfoListener(AudioPlayer audioPlayer) {
      this.audioPlayer = audioPlayer;
  }

  @Override
  public boolean onInfo(MediaPlayer mp, int what, int extra) {
      if (audioPlayer.infoListener != null) {
          return audioPlayer.infoListener.onInfo(mp, what, extra);
      }
      return false;
  }
}
