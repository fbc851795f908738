/*
 * Main-thread message switch that drives the adapter's accept flow and avatar loading. Click
 * messages (100, 200) show a progress dialog and start the HTTP calls. The adapter's onResponse
 * then posts 111 on success or 103 with an error text, and 111 starts the chat-server accept from
 * the buttons and request saved at that row's position. Icon lookups go the other way: 110 starts
 * a lookup whose reply comes back as 152. Every case returns, so none falls through.
 */
package com.dalvivan.me.chat2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.image.ImageLoader2;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.ChatNotifyUtil;

class InviteHandler extends Handler {
    final NewFriendsMsgAdapter adapter;

    /**
     * Built by the adapter on the main looper, so handleMessage runs on the UI thread whichever
     * thread sends the message.
     */
    InviteHandler(NewFriendsMsgAdapter adapter, Looper looper) {
        super(looper);
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        String result;
        switch (msg.what) {
            case 100:
                AppUtils.showProgressDialog(this.adapter.context, "正在加为好友");
                try {
                    // arg1 is the row position, which becomes the HTTP request code so the reply
                    // can be matched back to this row.
                    this.adapter.sendAcceptFriend((String) msg.obj, msg.arg1);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 103:
                String str;
                // A null obj means the reply could not be parsed, so a fixed text is shown
                // instead.
                if (msg.obj == null) {
                    str = "数据处理异常";
                } else {
                    str = (String) msg.obj;
                }
                AppUtils.showToast(str);
                return;
            case 110:
                try {
                    // arg1 is already position plus 30000, which onResponse uses to tell icon
                    // replies from accept replies; type 1 is passed through unchanged.
                    this.adapter.requestUserIcon((String) msg.obj, 1, msg.arg1);
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            case 111:
                AppUtils.dismissProgressDialog();
                int position = msg.arg1;
                // Reads back the buttons and request that the click listener stored at this
                // position before posting.
                adapter.acceptInvite(adapter.acceptButtons[position], adapter.refuseButtons[position], adapter.invites[position], position);
                try {
                    ChatNotifyUtil.sendNotification(adapter.invites[position].getName(), "好友模式已开启，可以聊天啦",
                            "", "", adapter.nameViews[position].getText().toString(), true);
                    return;
                } catch (Exception e3) {
                    return;
                }
            case 152:
                Bundle data = msg.getData();
                String userName = data.getString("userName");
                String nick = data.getString("nick");
                String personIcon = data.getString("personIcon");
                int code = data.getInt("code");
                Logger.log(NewFriendsMsgAdapter.TAG, "codePer:" + code);
                Logger.log(NewFriendsMsgAdapter.TAG, "nick:" + nick);
                Logger.log(NewFriendsMsgAdapter.TAG, "userName:" + userName);
                Logger.log(NewFriendsMsgAdapter.TAG, "personIcon:" + personIcon);
                Logger.log(NewFriendsMsgAdapter.TAG,
                        new StringBuilder("tvTempsPersonal=null:").append(this.adapter.nameViews == null).toString());
                // The code is mapped back to a row index by subtracting 30000, so code 30002
                // updates row 2. An empty nick shows a placeholder text instead.
                if (!"".equals(userName)) {
                    TextView textView = this.adapter.nameViews[code - 30000];
                    if ("".equals(nick)) {
                        result = "昵称未知";
                    } else {
                        result = nick;
                    }
                    textView.setText(result);
                }
                // An empty icon URL leaves the avatar untouched. Otherwise the image is loaded
                // into that row's view, with a default drawable resource passed to the loader.
                if (!"".equals(personIcon)) {
                    try {
                        this.adapter.avatarViews[code - 30000].setScaleType(ImageView.ScaleType.FIT_XY);
                        ImageLoader2.getInstance().displayImage(personIcon, this.adapter.avatarViews[code - 30000], true,
                                R.drawable.bg_default_listitem_icon);
                        return;
                    } catch (Exception e4) {
                        return;
                    }
                } else {
                    return;
                }
            case 200:
                AppUtils.showProgressDialog(this.adapter.context, "正在同意加入群组");
                try {
                    String groupId = (String) msg.obj;
                    int requestCode = msg.arg1;
                    String requestUserId = msg.getData().getString("userRequestId");
                    // A request with an empty requester id stops here and the dialog is closed, so
                    // no server call is made.
                    if ("".equals(requestUserId)) {
                        AppUtils.dismissProgressDialog();
                        AppUtils.showToast("请求id不存在!");
                        return;
                    } else {
                        this.adapter.sendAcceptGroupInvite(groupId, requestUserId, requestCode);
                        return;
                    }
                } catch (Exception e5) {
                    e5.printStackTrace();
                    return;
                }
            case 202:
                AppUtils.dismissProgressDialog();
                int position1 = msg.arg1;
                adapter.acceptInvite(adapter.acceptButtons[position1], adapter.refuseButtons[position1], adapter.invites[position1], position1);
                return;
            case 203:
                String message;
                if (msg.obj == null) {
                    message = "数据处理异常";
                } else {
                    message = (String) msg.obj;
                }
                AppUtils.showToast(message);
                return;
            default:
                return;
        }
    }
}
