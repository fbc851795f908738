/*
 * On a playback error, runs the AudioPlayer's stop and returns false. Under MediaPlayer's contract
 * this marks the error as unhandled, so the completion listener is called next.
 */
package com.elnetra.mediarecorder;

import android.media.MediaPlayer;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    final AudioPlayer audioPlayer;

    PlayerErrorListener(AudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        audioPlayer.stop();
        return false;
    }
}
