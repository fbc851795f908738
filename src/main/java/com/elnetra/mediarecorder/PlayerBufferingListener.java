/*
 * Forwards buffering updates, the percent buffered so far, to the listener set on the AudioPlayer.
 * It looks that listener up at each event and drops the event when none is set.
 */
package com.elnetra.mediarecorder;

import android.media.MediaPlayer;

class PlayerBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final AudioPlayer audioPlayer;

    PlayerBufferingListener(AudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (audioPlayer.bufferingListener != null) {
            audioPlayer.bufferingListener.onBuffering(mp, percent);
        }
    }
}
