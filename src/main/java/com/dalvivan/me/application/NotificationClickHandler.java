/*
 * Builds the Intent that opens when a chat notification is tapped. If the message's notify
 * attribute is "notify", actType picks one of three activity screens, with actId, userId and
 * actType copied into the extras. Any other message opens ChatActivity for a single or group chat.
 * If reading an attribute throws, the catch block builds the chat intent again without the nick
 * extra.
 */
package com.dalvivan.me.application;

import android.content.Intent;
import android.os.Bundle;

import com.easemob.chat.EMMessage;
import com.easemob.chat.OnNotificationClickListener;
import com.easemob.exceptions.EaseMobException;
import com.dalvivan.log.Logger;
import com.dalvivan.me.chat.ChatActivity;

class NotificationClickHandler implements OnNotificationClickListener {
    final ShareApplication application;

    NotificationClickHandler(ShareApplication shareapplication) {
        application = shareapplication;
    }

    public Intent onNotificationClick(EMMessage message) {
        Intent intent = null;
        Logger.log(ShareApplication.tag, "onNotificationClick1");
        try {
            // The two-argument read supplies "" as its default, so a message without a notify
            // attribute takes the chat path.
            if ("notify".equals(message.getStringAttribute("notify", ""))) {
                Logger.log(ShareApplication.tag, "onNotificationClick5");
                Bundle bundle = new Bundle();
                // These one-argument reads can throw EaseMobException, which jumps to the catch
                // block and opens ChatActivity instead of an activity screen.
                bundle.putString("actId", message.getStringAttribute("actId"));
                bundle.putString("userId", message.getStringAttribute("userId"));
                bundle.putString("actType", message.getStringAttribute("actType"));
                // actType "2" and "3" both open MyPublicationNewActivity. Any other value,
                // including null, leaves intent null, and null is what the method then returns.
                if ("0".equals(message.getStringAttribute("actType"))) {
                    intent = new Intent(ShareApplication.appContext, com.dalvivan.me.activity.SeekHelpIntentNewActivity.class);
                    intent.putExtras(bundle);
                } else if ("1".equals(message.getStringAttribute("actType"))) {
                    intent = new Intent(ShareApplication.appContext, com.dalvivan.me.activity.ActivityDetailIntentActivity.class);
                    intent.putExtras(bundle);
                } else if ("2".equals(message.getStringAttribute("actType"))) {
                    intent = new Intent(ShareApplication.appContext, com.dalvivan.me.activity.MyPublicationNewActivity.class);
                    intent.putExtras(bundle);
                } else if ("3".equals(message.getStringAttribute("actType"))) {
                    intent = new Intent(ShareApplication.appContext, com.dalvivan.me.activity.MyPublicationNewActivity.class);
                    intent.putExtras(bundle);
                }
            } else {
                Logger.log(ShareApplication.tag, "onNotificationClick2");
                intent = new Intent(ShareApplication.appContext, ChatActivity.class);
                Logger.log(ShareApplication.tag, "onNotificationClick3");
                // A single chat is keyed by the sender with chatType 1. Anything else is treated
                // as a group, keyed by getTo(), with chatType 2.
                if (message.getChatType() == EMMessage.ChatType.Chat) {// 单聊信息
                    intent.putExtra("userId", message.getFrom());
                    // The nick extra comes from the groupName attribute, defaulting to "".
                    intent.putExtra("nick", message.getStringAttribute("groupName", ""));
                    intent.putExtra("chatType", 1);
                } else {// 群聊信息
                    // message.getTo()为群聊id
                    intent.putExtra("groupId", message.getTo());
                    intent.putExtra("chatType", 2);
                }
                Logger.log(ShareApplication.tag, "onNotificationClick4");
            }
        } catch (EaseMobException easemobexception) {
            easemobexception.printStackTrace();
            Logger.log(ShareApplication.tag, "onNotificationClick6");
            // The fallback starts a fresh intent, dropping any partly built one from the try
            // block, and sets only the id and chatType extras.
            intent = new Intent(ShareApplication.appContext, ChatActivity.class);
            if (message.getChatType() == EMMessage.ChatType.Chat) {// 单聊信息
                intent.putExtra("userId", message.getFrom());
                intent.putExtra("chatType", 1);
            } else {// 群聊信息
                // message.getTo()为群聊id
                intent.putExtra("groupId", message.getTo());
                intent.putExtra("chatType", 2);
            }
            Logger.log(ShareApplication.tag, "onNotificationClick7");
        }
        return intent;

    }
}
