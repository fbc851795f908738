/*
 * Sends a one-to-one text chat message through the Easemob SDK that carries notification
 * attributes: the sender id, avatar and nick, the other user's nick, and the activity id and type,
 * plus a notify marker when requested. Sending is asynchronous and NotifyMessageCallback reports
 * the outcome with toasts. Any exception while building or sending the message is only logged.
 */
package com.dalvivan.me.utils;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.dalvivan.log.Logger;

public class ChatNotifyUtil {

    public static void sendNotification(String toUserId, String content, String actId, String actType, String herNick, boolean isShowMessageCallBack) {
        // Passes isShowToast as false, which makes NotifyMessageCallback show the success toast.
        sendNotificationWithCallback(toUserId, content, actId, actType, herNick, isShowMessageCallBack, false);
    }

    public static void sendNotificationWithCallback(String toUserId, String content, String actId, String actType, String herNick, boolean isShowMessageCallBack, boolean isShowToast) {

        Logger.log("EchatNotifyUtil", "help1");
        try {
            Logger.log("EchatNotifyUtil", "help2");
            Logger.log("EchatNotifyUtil", "help3");
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            Logger.log("EchatNotifyUtil", "help4");
            message.setChatType(EMMessage.ChatType.Chat);
            Logger.log("EchatNotifyUtil", "help5");
            Logger.log("EchatNotifyUtil", "help6");
            message.setFrom(PrefUtils.getString("userid"));
            message.setReceipt(toUserId);
            Logger.log("EchatNotifyUtil", "help7");
            Logger.log("EchatNotifyUtil", "help8");
            TextMessageBody body = new TextMessageBody(content);
            message.addBody(body);
            Logger.log("EchatNotifyUtil", "help9");
            message.setAttribute("userImg", PrefUtils.getString("userImg"));
            Logger.log("EchatNotifyUtil", "help10");
            // The notify attribute is set only when isShowMessageCallBack is true; otherwise the
            // message has no such key.
            if (isShowMessageCallBack) {
                message.setAttribute("notify", "notify");
            }
            message.setAttribute("actId", actId);
            // userId repeats the sender id from preferences, the same value passed to setFrom.
            message.setAttribute("userId", PrefUtils.getString("userid"));
            message.setAttribute("actType", actType);
            message.setAttribute("nick", PrefUtils.getString("nick"));
            message.setAttribute("nick_her", herNick);

            Logger.log("EchatNotifyUtil", "help11");
            EMChatManager.getInstance().sendMessage(message, new NotifyMessageCallback(isShowToast));
            Logger.log("EchatNotifyUtil", "help12");
        } catch (Exception e) {

            Logger.log("EchatNotifyUtil", "exception:" + e.getMessage() + "/" + e.getStackTrace());
        }
        Logger.log("EchatNotifyUtil", "help15");
    }
}
