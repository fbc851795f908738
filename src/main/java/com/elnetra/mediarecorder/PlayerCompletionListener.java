/*
 * On playback completion, runs the AudioPlayer's stop, then passes the finished MediaPlayer to the
 * completion listener, if one is set.
 */
package com.elnetra.mediarecorder;

import android.media.MediaPlayer;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioPlayer audioPlayer;

    PlayerCompletionListener(AudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        audioPlayer.stop();
        if (audioPlayer.completionListener != null) {
            audioPlayer.completionListener.onCompletion(player);
        }
    }
}
