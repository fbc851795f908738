/*
 * Receives the saved video's path from VideoRecorder after a recording stops cleanly.
 */
package com.elnetra.mediarecorder;

public interface VideoSavedListener {
    void onVideoSaved(String path);
}
