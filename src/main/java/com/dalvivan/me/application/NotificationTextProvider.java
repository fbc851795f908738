/*
 * Supplies the chat SDK's notification texts from the message's nick attribute. It falls back to a
 * generic new-message text when the nick is empty or cannot be read.
 */
package com.dalvivan.me.application;

import com.easemob.chat.EMMessage;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.exceptions.EaseMobException;

class NotificationTextProvider implements OnMessageNotifyListener {
    final ShareApplication application;

    NotificationTextProvider(ShareApplication shareapplication) {
        application = shareapplication;
    }

    public String onNewMessageNotify(EMMessage message) {
        String username;
        try {
            username = message.getStringAttribute("nick");
            // An empty nick gets the generic text. A non-empty nick is shown in parentheses,
            // followed by the sent-a-message text.
            if ("".equals(username)) {
                return "你有一条新消息";
            }
            return (new StringBuilder("(")).append(username).append(")发来了一条消息").toString();
        } catch (EaseMobException easemobexception) {
            easemobexception.printStackTrace();
            return "你有一条新消息";
        }

    }

    public String onLatestMessageNotify(EMMessage message, int i, int j) {
        // Only j, the last argument, appears in the text; message and i are not used.
        return "你有" + j + "条消息";
    }

    public String onSetNotificationTitle(EMMessage message) {
        String username = "你有一条新消息";
        try {
            // If the read throws, the title stays the generic text assigned above.
            username = message.getStringAttribute("nick");
            return (new StringBuilder(String.valueOf(username))).append("发来了一条消息").toString();
        } catch (Exception exception) {
            return username;
        }
    }

    public int onSetSmallIcon(EMMessage message) {
        // 设置小图标，这里为默认
        return 0;
    }
}
