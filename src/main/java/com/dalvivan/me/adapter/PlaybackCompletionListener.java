/*
 * When playback ends, releases the owner's player and sets its reference to null before calling
 * stopPlaying. Because of that order, stopPlaying does not stop or release a player that is
 * already released.
 */
package com.dalvivan.me.adapter;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final VoicePlayer owner;

    PlaybackCompletionListener(VoicePlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.mediaPlayer.release();
        owner.mediaPlayer = null;
        owner.stopPlaying();
    }
}
