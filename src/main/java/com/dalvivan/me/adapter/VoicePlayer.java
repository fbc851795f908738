/*
 * Plays one chat voice message when its bubble is tapped and animates the bubble icon while the
 * audio plays. Static fields track the one message playing across all instances. Tapping any
 * bubble first stops the current player, and tapping the playing bubble again only stops it. Sent
 * messages play from their local file. Received messages play only after a successful download;
 * otherwise a toast is shown, and after a failed download a FetchMessageTask also refetches the
 * message. When playback of an unacked received message starts, the message is marked read, its
 * unread dot is hidden, and a read receipt is sent outside group chats.
 */
package com.dalvivan.me.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.easemob.chat.EMChatDB;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;
import com.dalvivan.me.R;

import java.io.File;

public class VoicePlayer implements View.OnClickListener {

    /**
     * Shared by every instance; true from a successful start until stopPlaying runs.
     */
    public static boolean isPlaying = false;
    /**
     * The player whose message is playing now; onClick stops it before anything else plays.
     */
    public static VoicePlayer currentPlayer = null;
    /**
     * Compared with message by hashCode to tell a second tap on the playing bubble from a tap on
     * another bubble.
     */
    static EMMessage playingMessage = null;
    ImageView unreadIndicator ;
    EMMessage message;
    VoiceMessageBody messageBody;
    BaseAdapter adapter;
    Activity activity;
    private String url;

    ImageView icon;
    private AnimationDrawable animation = null;
    MediaPlayer mediaPlayer = null;
    private EMMessage.ChatType chatType;
    /**
     * The body is cast to VoiceMessageBody, so the message must carry a voice body or the cast
     * throws.
     */
    public VoicePlayer(EMMessage message, ImageView imageView, ImageView unreadIndicator, BaseAdapter adapter,
                       Activity activity, String url) {
        this.message = message;
        this.messageBody = (VoiceMessageBody) message.getBody();
        this.unreadIndicator = unreadIndicator;
        this.adapter = adapter;
        this.icon = imageView;
        this.activity = activity;
        this.url = url;
        this.chatType = message.getChatType();
    }

    public void stopPlaying() {
        // animation is assigned only by startAnimation, so stopPlaying requires an earlier
        // successful play on this instance.
        animation.stop();
        // after break,should go back to normal icon
        if (message.direct == EMMessage.Direct.RECEIVE) {
            icon.setImageResource(R.drawable.chatfrom_voice_playing);
        } else {
            icon.setImageResource(R.drawable.chatto_voice_playing);
        }

        // The completion listener sets mediaPlayer to null first, so this branch runs only when
        // playback is stopped before its end.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        // Only isPlaying is cleared; currentPlayer and playingMessage keep their values.
        isPlaying = false;
    }

    public void play(String filePath) {
        // A missing file returns silently, leaving the icon and the static state unchanged.
        if (!(new File(filePath).exists())) {
            return;
        }
        AudioManager audioManager = (AudioManager) activity
                .getSystemService(Context.AUDIO_SERVICE);
        mediaPlayer = new MediaPlayer();
        // In speaker mode, audio plays on the ring stream in normal mode. Otherwise it plays on
        // the voice call stream in in-call mode with the speaker off, which routes it to the
        // earpiece.
        if (EMChatManager.getInstance().getChatOptions().getUseSpeaker()) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
        } else {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        }
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
            // The static state is set only after prepare succeeds, so a file that cannot be played
            // leaves the earlier state untouched.
            isPlaying = true;
            currentPlayer = this;
            playingMessage = message;

            mediaPlayer.start();
            startAnimation();
            // send a receipt message
            try {
                // Only received messages are acked, and the isAcked flag keeps that to once per
                // message.
                if (!message.isAcked && message.direct == EMMessage.Direct.RECEIVE) {
                    message.isAcked = true;
                    // 隐藏红点
                    if (unreadIndicator != null && unreadIndicator.getVisibility() == View.VISIBLE) {
                        unreadIndicator.setVisibility(View.INVISIBLE);
                        // The stored ack flag is updated only when the unread dot was visible.
                        EMChatDB.getInstance().updateMessageAck(message.getMsgId(), true);
                    }

                    if (chatType != EMMessage.ChatType.GroupChat)
                        EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());

                }
            } catch (Exception e) {
                // If any ack step throws, the flag is reset so that the next play tries again.
                message.isAcked = false;
            }

        } catch (Exception e) {
            // If setup fails, the player is released, set to null, and a toast reports the
            // playback failure.
            mediaPlayer.release();
            mediaPlayer = null;
            Toast.makeText(activity, "语音播放失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void startAnimation() {
        if (message.direct == EMMessage.Direct.RECEIVE) {
            icon.setImageResource(R.anim.voice_from_icon);
        } else {
            icon.setImageResource(R.anim.voice_to_icon);
        }
        // The cast needs the resource set above to be an animation list drawable.
        animation = (AnimationDrawable) icon.getDrawable();
        animation.start();
    }

    @Override
    public void onClick(View v) {
        if (isPlaying) {
            currentPlayer.stopPlaying();
            // A tap on the bubble that was playing clears playingMessage and returns here, so the
            // tap acts as a stop toggle.
            if (playingMessage != null && playingMessage.hashCode() == message.hashCode()) {
                playingMessage = null;
                return;
            }
        }
        if (message.direct == EMMessage.Direct.SEND) { // 播放本地语音文件
            String localPath = messageBody.getLocalUrl();
            play(localPath);
        } else { // 从服务器上下载
            // A received message plays only when its download has succeeded and its local path is
            // an existing file.
            if (message.status == EMMessage.Status.SUCCESS) {
                File file = new File(messageBody.getLocalUrl());
                if (file.exists() && file.isFile())
                    play(messageBody.getLocalUrl());
                else
                    System.err.println("file not exist");

            } else if (message.status == EMMessage.Status.INPROGRESS) {
                Toast.makeText(activity, "正在下载语音，稍后点击", Toast.LENGTH_SHORT).show();
            } else if (message.status == EMMessage.Status.FAIL) {
                // After a failed download, the same downloading toast is shown and a
                // FetchMessageTask refetches the message, then refreshes the adapter.
                Toast.makeText(activity, "正在下载语音，稍后点击", Toast.LENGTH_SHORT).show();
                new FetchMessageTask(this).execute();

            }

        }
    }
}
