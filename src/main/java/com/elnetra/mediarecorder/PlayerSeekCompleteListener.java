/*
 * Tells the AudioPlayer's seek-complete listener, if set, that a seekTo has finished; otherwise
 * the event is dropped.
 */
package com.elnetra.mediarecorder;

import android.media.MediaPlayer;

class PlayerSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
  final AudioPlayer audioPlayer;

  PlayerSeekCompleteListener(AudioPlayer audioPlayer) {
      this.audioPlayer = audioPlayer;
  }

  @Override
  public void onSeekComplete(MediaPlayer mp) {
      if (audioPlayer.seekCompleteListener != null) {
          audioPlayer.seekCompleteListener.onSeekComplete(mp);
      }
  }
}
