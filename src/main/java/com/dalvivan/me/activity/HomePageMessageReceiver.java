/*
 * Receives message acknowledgement broadcasts. It reads the msgid and from extras, looks up the
 * sender's conversation in EMChatManager and marks that message as acked, skipping the marking
 * when either lookup returns null. It then aborts the broadcast so lower-priority receivers of an
 * ordered broadcast do not get it.
 */
package com.dalvivan.me.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.dalvivan.me.utils.PrefUtils;

/**
 * 消息回执广播接收者
 *
 */
class HomePageMessageReceiver extends BroadcastReceiver {

    final HomePageActivity activity;

    HomePageMessageReceiver(HomePageActivity activity){
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Once 20000 ms have passed since the activity's startTime, every receipt sets
        // fromLauncher to false; before that the preference is left as it is.
        if (System.currentTimeMillis() - activity.startTime >= 20000) {
            PrefUtils.putBoolean("fromLauncher", false);
        }
        //消息id
        String msgId = intent.getStringExtra("msgid");
        //發消息的人的username(userid)
        String from = intent.getStringExtra("from");
        EMConversation conversation = EMChatManager.getInstance().getConversation(from);
        if(conversation != null){
            EMMessage message = conversation.getMessage(msgId);
            if(message != null){
                message.isAcked = true;
            }
        }

        abortBroadcast();
    }
}
