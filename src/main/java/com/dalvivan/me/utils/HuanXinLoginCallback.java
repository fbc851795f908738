/*
 * Handles the result of the Easemob chat login started by QqLoginListener.loginHuanXin. On success
 * it stores the credentials in ShareApplication, builds the contact map from the server contact
 * names plus two fixed entries, keeps it in memory and in ContactDao, and requests the group list.
 * It then updates the chat nick, dismisses the progress dialog, sets first-run preference flags,
 * opens GuideActivity and finishes the owner's activity. On error it posts a failure toast to the
 * UI thread.
 */
package com.dalvivan.me.utils;

import android.app.Activity;
import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.util.EMLog;
import com.dalvivan.log.Logger;
import com.dalvivan.me.activity.GuideActivity;
import com.dalvivan.me.application.ShareApplication;
import com.dalvivan.me.db.ContactDao;
import com.dalvivan.me.domain.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class HuanXinLoginCallback implements EMCallBack {
    final QqLoginListener owner;
    private final String username;
    private final String password;

    /**
     * owner.context must be an Activity, because both onSuccess and onError cast it.
     */
    HuanXinLoginCallback(QqLoginListener owner, String uid, String pwd) {
        this.owner = owner;
        this.username = uid;
        this.password = pwd;
    }

    @Override
    public void onSuccess() {
        Logger.log("loginHuanXin_onSuccess");
        // 登陆成功，保存用户名密码
        ShareApplication.getInstance().setUsername(username);
        ShareApplication.getInstance().setPassword(password);

        // Failures while loading contacts or groups are logged, and the login still goes on to
        // GuideActivity.
        try {
            Logger.log("loginHuanXin_onSuccess1");
            // 处理好友和群组
            // 环信好友列表
            List<String> usernames = EMChatManager.getInstance().getContactUserNames();
            Map<String, User> userlist = new HashMap<String, User>();
            for (String username : usernames) {

                User user = new User();
                user.setUsername(username);
                userlist.put(username, user);
            }
            // 添加申请与通知
            User triplesUser = new User();
            triplesUser.setUsername("item_new_friends");
            triplesUser.setNick("申请与通知");
            triplesUser.setRemark("");
            // These entries are put after the contact loop, so they replace any contact with the
            // same username.
            userlist.put("item_new_friends", triplesUser);

            User groupUser = new User();
            groupUser.setUsername("item_groups");
            groupUser.setNick("群聊");
            groupUser.setRemark("");
            userlist.put("item_groups", groupUser);

            // 存入内存
            ShareApplication.getInstance().setUserInfo(userlist);
            // 存入db
            ContactDao dao = new ContactDao(owner.context);
            List<User> users = new ArrayList<User>(userlist.values());
            dao.saveContacts(users);

            // 获取群聊列表
            EMGroupManager.getInstance().getGroupsFromServer();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("loginHuanXin_onSuccess_Exception:" + e.getMessage());
        }
        Logger.log("loginHuanXin_onSuccess_Exception");

        // 更新当前用户的nickname
        boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(ShareApplication.currentUserId);
        Logger.log("loginHuanXin_onSuccess3");
        if (!updatenick) {
            EMLog.e("LoginActivity", "update current user nick fail");
        }
        // 进入主页面
        Logger.log("loginHuanXin_onSuccess4");
        ProgressDialogManager.dismissProgress();

        PrefUtils.putBoolean("notfirstqqlogin", true);
        // Records the current openid as the last one used for QQ login.
        PrefUtils.putString("openidlast", PrefUtils.getString("openid"));
        owner.context.startActivity(new Intent(owner.context, GuideActivity.class));

        PrefUtils.putBoolean("isfirstshowhelpdialog", false);
        PrefUtils.putBoolean("isfirstshowactdialog", false);

        ((Activity) owner.context).finish();
        Logger.log("loginHuanXin_onSuccessEND");
    }

    @Override
    public void onProgress(int progress, String status) {

    }

    @Override
    public void onError(final int code, final String message) {

        ((Activity) owner.context).runOnUiThread(new LoginFailToast(this, message));
    }
}
