/*
 * Reacts to the chat SDK's incoming voice call broadcast by opening VoiceCallActivity as an
 * incoming call. The caller from the "from" extra is passed on as "username".
 */
package com.dalvivan.me.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.dalvivan.me.chat.VoiceCallActivity;

public class VoiceCallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(EMChatManager.getInstance().getIncomingVoiceCallBroadcastAction())) {
            String from = intent.getStringExtra("from");
            Intent i = new Intent(context, VoiceCallActivity.class).putExtra("username", from).putExtra("isComingCall", true);
            // Required when starting an activity from a receiver context.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

}
