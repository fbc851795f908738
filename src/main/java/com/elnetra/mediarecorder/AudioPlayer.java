/*
 * Plays an audio file from a path through one MediaPlayer kept in a static field, so every
 * AudioPlayer instance shares it and a play on any instance releases the one already in use. play
 * builds a fresh player, prepares it synchronously and starts it, then attaches one adapter per
 * MediaPlayer event. Each adapter holds this AudioPlayer and reads the matching user listener when
 * the event fires, not when play runs. The completion and error adapters call stop first. stop,
 * destroy and seekTo do nothing while no player exists.
 */
package com.elnetra.mediarecorder;

import android.content.Context;
import android.media.MediaPlayer;

import com.dalvivan.log.Logger;
import com.dalvivan.me.listener.OnBufferingListener;
import com.dalvivan.me.listener.OnCompletionListener;
import com.dalvivan.me.listener.OnInfoListener;
import com.dalvivan.me.listener.OnPreparedListener;
import com.dalvivan.me.listener.OnSeekCompleteListener;

import java.io.IOException;

public class AudioPlayer {
    
    /**
     * Static, so it is shared by all instances; it is null before the first play and after stop or
     * destroy has released it.
     */
    public static MediaPlayer player;
    OnBufferingListener bufferingListener;
    OnSeekCompleteListener seekCompleteListener;
    OnPreparedListener preparedListener;
    OnInfoListener infoListener;
    OnCompletionListener completionListener;
    
    public void play(String audioPath, Context context) {
        try {
            Logger.log("yy", "MediaPlayerAudioUtil_1");
            // The player of an earlier play is let go first, so it stops and frees its resources.
            if (player != null) {
                player.release();
            }
            player = new MediaPlayer();
            
            Logger.log("yy", "MediaPlayerAudioUtil_2");
            if (player.isPlaying())
            {
                Logger.log("yy", "MediaPlayerAudioUtil_3");
                player.reset();
            }
            Logger.log("yy", "MediaPlayerAudioUtil_4");
            // A bad or unreadable path throws from setDataSource or prepare. The catches below
            // print the exception and leave player holding the new, unstarted instance.
            player.setDataSource(audioPath);
            Logger.log("yy", "MediaPlayerAudioUtil_5");
            player.prepare();
            Logger.log("yy", "MediaPlayerAudioUtil_6");
            player.start();  
            Logger.log("yy", "MediaPlayerAudioUtil_7");
            player.setOnCompletionListener(new PlayerCompletionListener(this));
            Logger.log("yy", "MediaPlayerAudioUtil_8");
            player.setOnErrorListener(new PlayerErrorListener(this));
            Logger.log("yy", "MediaPlayerAudioUtil_9");
            player.setOnBufferingUpdateListener(new PlayerBufferingListener(this));
            Logger.log("yy", "MediaPlayerAudioUtil_10");
            player.setOnSeekCompleteListener(new PlayerSeekCompleteListener(this));
            Logger.log("yy", "MediaPlayerAudioUtil_11");
            player.setOnPreparedListener(new PlayerPreparedListener(this));
            Logger.log("yy", "MediaPlayerAudioUtil_12");
            player.setOnInfoListener(new PlayerInfoListener(this));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }catch (SecurityException e) {
            e.printStackTrace();
        }catch (IllegalStateException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Acts only while playing; a paused or completed player is left as it is. A released player
     * is let go from the field, so later calls find none.
     */
    public void stop() {
        Logger.log("yy", "MediaPlayerAudioUtil_stop");
        if(player != null) {
            if(player.isPlaying()) {
                player.pause();
                player.stop();
                player.release();
                player = null;
            }
        }
    }
    

    /**
     * Unlike stop, this acts on a player in any state. An IllegalStateException from pause or stop
     * is printed and skips the release and the nulling that follow.
     */
    public void destroy() { 
    	Logger.log("yy", "MediaPlayerAudioUtil_destroy");
    	try {
	        if(player != null) {
	        	player.pause();
	            player.stop();
	            player.release();
	            player = null;
	        }
    	} catch (IllegalStateException e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * msec is passed through unchecked, and the call is ignored without a player. The end of the
     * seek is reported through the seek-complete listener, if one is set.
     */
    public void seekTo(int msec) {
        if (player != null) {
            player.seekTo(msec); 
        }
    }
    
    /**
     * Each setter replaces the listener for one event. Null turns forwarding off, because every
     * adapter checks for null before calling.
     */
    public void setBufferingListener(OnBufferingListener listener) {
        bufferingListener = listener;
    }
    
    public void setSeekCompleteListener(OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }
    
    public void setPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }
    
    public void setInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }
    
    public void setCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }
}
