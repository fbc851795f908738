/*
 * Holds an optional MediaPlayer; release frees it and clears the field, so a second release does
 * nothing.
 */
package com.elnetra.mediarecorder;

import android.media.MediaPlayer;

public class MediaPlayerHolder
{
    private MediaPlayer player;
    
    public void release()
    {
        if(player != null)
        {
            player.release();
            player = null;
        }
    }
}
