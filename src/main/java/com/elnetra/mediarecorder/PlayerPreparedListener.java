/*
 * Forwards the MediaPlayer's prepared event to the AudioPlayer's prepared listener when one is
 * set, and otherwise ignores it.
 */
package com.elnetra.mediarecorder;

import android.media.MediaPlayer;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    final AudioPlayer audioPlayer;

    PlayerPreparedListener(AudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (audioPlayer.preparedListener != null) {
            audioPlayer.preparedListener.onPrepared(mp);
        }
    }
}
