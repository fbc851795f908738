/*
 * List adapter for incoming friend and group requests. It renders each row from its request status
 * and runs the accept flow through a handler on the main looper. Row views and requests are kept
 * in arrays indexed by list position, and the same position travels as the HTTP request code, so
 * each server reply can be matched to its row. Codes below 30000 are accept replies; codes from
 * 30000 up are avatar lookups for row code minus 30000. Accepting ends in a chat-server call on a
 * worker thread whose result is applied back on the UI thread.
 */
package com.dalvivan.me.chat2;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvivan.config.AppConfig;
import com.dalvivan.net.RequestManager;
import com.dalvivan.net.ResponseListener;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.db.InviteDao;
import com.dalvivan.me.domain.FriendRequest;
import com.dalvivan.me.domain.FriendRequest.RequestStatus;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.HttpPostUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewFriendsMsgAdapter extends ArrayAdapter implements ResponseListener {
    /**
     * These four position-indexed arrays have a fixed 1000 slots. getView and the click listeners
     * fill them, and the handler reads them.
     */
    ImageView[] avatarViews;
    Button[] acceptButtons;
    Button[] refuseButtons;
    FriendRequest[] invites;
    Context context;
    InviteDao inviteDb;
    /**
     * This is the same list passed to the ArrayAdapter constructor, so removing from it changes
     * what getItem returns.
     */
    List items;
    static String TAG = "NewFriendsMsgAdapterMe";
    private String lastUserId = "";
    int position;
    Handler handler;
    /**
     * Request codes at or above this value are avatar lookups; getView adds the same 30000 to the
     * row position.
     */
    private final int ICON_REQUEST_BASE = 30000; // 第一个人请求的code的开始
    private final int SHORT_DELAY = 10000;
    private final int MEDIUM_DELAY = 20000;
    /**
     * Sized from the list the first time getView runs with a non-null list, with 100 spare slots.
     */
    ImageView[] iconViews; // 设置图标ImageView View
    TextView[] nameViews;

    static class ViewHolder {
        ImageView avatar;
        TextView message;
        TextView name;
        Button acceptButton;
        Button refuseButton;
        Drawable acceptBackground;
        LinearLayout groupLayout;
        TextView groupName;
    }

    /**
     * The fixed-size arrays are allocated up front. iconViews and nameViews wait for the first
     * getView because they are sized from the list.
     */
    public NewFriendsMsgAdapter(Context context, int textViewResourceId, List objects) {
        super(context, textViewResourceId, objects);
        this.avatarViews = new ImageView[1000];
        this.acceptButtons = new Button[1000];
        this.refuseButtons = new Button[1000];
        this.invites = new FriendRequest[1000];
        this.position = 0;
        this.handler = new InviteHandler(this, Looper.getMainLooper());
        this.context = context;
        this.items = objects;
        this.inviteDb = new InviteDao(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Standard view recycling: a new row is inflated and its views cached in a ViewHolder tag;
        // otherwise the recycled row's holder is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(this.context, R.layout.row_invite_msg, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.message = (TextView) convertView.findViewById(R.id.message);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.acceptButton = (Button) convertView.findViewById(R.id.user_state);
            holder.refuseButton = (Button) convertView.findViewById(R.id.user_state_refuse);
            // The accept button's original background is kept so a pending request can restore it
            // after the row was reused for a finished one.
            holder.acceptBackground = holder.acceptButton.getBackground();
            holder.groupLayout = (LinearLayout) convertView.findViewById(R.id.ll_group);
            holder.groupName = (TextView) convertView.findViewById(R.id.tv_groupName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (this.iconViews == null && this.items != null) {
            this.iconViews = new ImageView[(this.items.size() + 100)];
            this.nameViews = new TextView[(this.items.size() + 100)];
        }
        this.position = position;
        // Each call overwrites this position's slots with the views now showing it, so later
        // handler updates reach the current row views.
        this.iconViews[this.position] = holder.avatar;
        this.nameViews[this.position] = holder.name;
        final FriendRequest msg = (FriendRequest) getItem(position);
        // Every getView call queues an avatar lookup, with arg1 set to position plus 30000; for
        // example, row 5 sends code 30005.
        Message message = this.handler.obtainMessage();
        this.lastUserId = msg.getName();
        this.avatarViews[position] = holder.avatar;
        message.arg1 = position + 30000;
        message.obj = msg.getName();
        message.what = 110;
        handler.sendMessage(message);
        if (msg != null) {
            Logger.log(TAG, new StringBuilder("msg==null:").append(msg != null).toString());
            // Empty or null message text means a plain friend request, so the group line is
            // hidden. Otherwise the note is shown as the group name.
            if (msg.getMessage() == null || "".equals(msg.getMessage())) {
                holder.groupLayout.setVisibility(View.GONE);
            } else {
                Logger.log(TAG, new StringBuilder("msg.getGroupId() == null:").append(msg.getMessage() == null).toString());
                Logger.log(TAG, "msg.getGroupId():" + msg.getMessage());
                holder.groupLayout.setVisibility(View.VISIBLE);
                holder.groupName.setText(msg.getNote());
            }
            holder.message.setText(msg.getAvatarUrl());
            holder.name.setText(msg.getName());
            // The status decides which buttons show and what text replaces the message line. Only
            // the pending states BEINVITEED and BEAPPLYED attach click listeners.
            if (msg.getStatus() == RequestStatus.BEAGREED) {
                holder.acceptButton.setVisibility(View.INVISIBLE);
                holder.refuseButton.setVisibility(View.GONE);
                holder.message.setText("\u5df2\u540c\u610f\u4f60\u7684\u597d\u53cb\u8bf7\u6c42");
            } else if (msg.getStatus() == RequestStatus.BEMOVED) {
                holder.acceptButton.setVisibility(View.GONE);
                holder.refuseButton.setVisibility(View.GONE);
                holder.message.setText("\u5df2\u5c06\u60a8\u79fb\u9664\u597d\u53cb");
            } else if (msg.getStatus() == RequestStatus.BEREFUSED) {
                holder.acceptButton.setVisibility(View.GONE);
                holder.refuseButton.setVisibility(View.GONE);
                holder.message.setText("\u5df2\u62d2\u7edd\u4f60\u7684\u597d\u53cb\u8bf7\u6c42");
            } else if (msg.getStatus() == RequestStatus.BEINVITEED || msg.getStatus() == RequestStatus.BEAPPLYED) {
                holder.acceptButton.setVisibility(View.VISIBLE);
                holder.refuseButton.setVisibility(View.VISIBLE);
                holder.acceptButton.setText("\u540c\u610f");
                holder.acceptButton.setBackgroundDrawable(holder.acceptBackground);
                holder.acceptButton.setEnabled(true);
                // A friend invite falls back to a fixed text only when its text is null. A group
                // application also falls back when the text is empty, and appends the note.
                if (msg.getStatus() == RequestStatus.BEINVITEED) {
                    if (msg.getAvatarUrl() == null) {
                        holder.message.setText("\u8bf7\u6c42\u52a0\u4f60\u4e3a\u597d\u53cb");
                    } else {
                        holder.message.setText(msg.getAvatarUrl());
                    }
                } else if (TextUtils.isEmpty(msg.getAvatarUrl())) {
                    holder.message.setText("\u7533\u8bf7\u52a0\u5165\u7fa4\uff1a" + msg.getNote());
                } else {
                    holder.message.setText(msg.getAvatarUrl());
                }
                // New listeners are set on every bind, so a recycled row never acts on the request
                // it showed before.
                holder.acceptButton.setOnClickListener(new AcceptClickListener(this, position, holder, msg));
                holder.refuseButton.setOnClickListener(new RefuseClickListener(this, holder, msg, position));
            } else if (msg.getStatus() == RequestStatus.AGREED) {
                holder.acceptButton.setText("\u5df2\u540c\u610f");
                holder.acceptButton.setBackgroundDrawable(null);
                holder.acceptButton.setEnabled(false);
            } else if (msg.getStatus() == RequestStatus.REFUSED) {
                holder.acceptButton.setText("\u5df2\u62d2\u7edd");
                holder.acceptButton.setBackgroundDrawable(null);
                holder.acceptButton.setEnabled(false);
            }
        }
        return convertView;
    }

    /**
     * Shows a progress dialog that outside touches do not close, then runs the chat-server accept
     * on a new thread. That thread posts its result back to the UI thread, where the dialog is
     * dismissed.
     */
    final void acceptInvite(Button button, Button button3, FriendRequest msg, int position) {
        ProgressDialog pd = new ProgressDialog(this.context);
        pd.setMessage("正在同意...");
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        new Thread(new AcceptInviteRunnable(this, msg, pd, button, button3, position)).start();
    }

    /**
     * Same shape as acceptInvite but with the refuse runnable. It is reached straight from the
     * refuse button, with no HTTP step first.
     */
    final void refuseInvite(Button button, Button refuseButton, FriendRequest msg, int position) {
        ProgressDialog pd = new ProgressDialog(this.context);
        pd.setMessage("正在拒绝...");
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        new Thread(new RefuseInviteRunnable(this, msg, pd, button, refuseButton, position)).start();
    }

    /**
     * Posts the friend-accept call (funid 202) asynchronously. The code is the row position, so
     * onResponse can find the row.
     */
    void sendAcceptFriend(String name, int code) {
        JSONObject params = new JSONObject();
        try {
            params.put("funid", "202");
            params.put("friendUserId", name);
            params.put("beizhu", "");
            params.put("zubie", "");
            params.put("state", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.print("newfriendAdapter = " + params.toString());
        HttpPostUtils.postAsync(params.toString(), false, this, code);
    }

    /**
     * The group accept call (funid 210) uses the same row-position code, so its reply takes the
     * same path in onResponse as a friend accept.
     */
    void sendAcceptGroupInvite(String usergroupId, String userRequestId, int code) {
        JSONObject group = new JSONObject();
        try {
            group.put("funid", "210");
            group.put("usergroupId", usergroupId);
            group.put("userRequestId", userRequestId);
            group.put("beizhu", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, "newfriendAdapter = " + group.toString());
        HttpPostUtils.postAsync(group.toString(), false, this, code);
    }

    // 请求用户头像
    void requestUserIcon(String id, int type, int code) {
        // The type is sent as its decimal string, so 1 becomes "1". The code arrives as position
        // plus 30000.
        JSONObject params = new JSONObject();
        try {
            params.put("funid", "222");
            params.put("id", id);
            params.put("type", new StringBuilder(String.valueOf(type)).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, "newfriendAdapter requestIcon= " + params.toString());
        HttpPostUtils.postAsync(params.toString(), false, this, code);
    }

    @Override
    public void onResponse(int code, String str) {
        Logger.print("response new f adapter:" + str);
        // Codes below 30000 are accept replies. A success flag, or an error text containing the
        // given phrase, counts as accepted and posts 111 with the row position. Any other error
        // posts 103 with the server text, and unparsable JSON posts 103 with no text.
        if (this.ICON_REQUEST_BASE > code) {
            try {
                JSONObject returnObj = new JSONObject(str);
                if (returnObj.optString("flag", "").equals(AppConfig.SUCCESS_FLAG)) {
                    Message msg = this.handler.obtainMessage();
                    msg.what = 111;
                    msg.arg1 = code;
                    this.handler.sendMessage(msg);
                } else {
                    String message = returnObj.optString("msg", "未知类型错误");
                    if (message.contains("已是好友")) {
                        Message dataMsg = this.handler.obtainMessage();
                        dataMsg.what = 111;
                        dataMsg.arg1 = code;
                        this.handler.sendMessage(dataMsg);
                    } else {
                        Message msg = this.handler.obtainMessage();
                        msg.what = 103;
                        msg.obj = message;
                        this.handler.sendMessage(msg);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Message msg = this.handler.obtainMessage();
                msg.what = 103;
                this.handler.sendMessage(msg);
            }
        } else {
            // Avatar replies are acted on only when the flag is success, and the code is passed on
            // unchanged so the handler can subtract 30000. Missing fields default to empty
            // strings, which the handler treats as nothing to show.
            if (str != null) {
                try {
                    JSONObject jsonObj = new JSONObject(str);
                    String returnFlag = jsonObj.optString("flag", "");
                    String returnFlagMsg = jsonObj.optString("msg", "");
                    if (AppConfig.SUCCESS_FLAG.equals(returnFlag)) {
                        String imgUrl = jsonObj.optString("imgUrl", "");
                        String userName = jsonObj.optString("userName", "");
                        String nick = jsonObj.optString("nick", "");
                        Message message = this.handler.obtainMessage();
                        message.what = 152;
                        Bundle bundle = new Bundle();
                        bundle.putInt("code", code);
                        bundle.putString("personIcon", imgUrl);
                        bundle.putString("userName", userName);
                        bundle.putString("nick", nick);
                        message.setData(bundle);
                        this.handler.sendMessage(message);
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }
            // The request manager is released after every avatar reply, including null or
            // unparsable ones.
            RequestManager.getInstance(this.context).release();
        }
    }

    /**
     * Any HTTP failure, whatever its code, only shows a generic toast.
     */
    @Override
    public void onError(int code, Exception e) {
        AppUtils.showToast("处理异常");
    }
}
