/*
 * Handles the result of a chat login started from the register screen. An error is shown as a
 * toast on the UI thread. On success it stores the credentials and builds a contact map from the
 * server's contact names plus two fixed entries. It then caches and saves that map, fetches
 * groups, sends code 4 to the activity's handler, updates the nick, opens the guide screen and
 * finishes the activity.
 */
package com.dalvivan.me.activity;

import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.util.EMLog;
import com.dalvivan.me.application.ShareApplication;
import com.dalvivan.me.db.ContactDao;
import com.dalvivan.me.domain.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class LoginCallback implements EMCallBack {

    final RegisterMeActivity activity;
    private final String password;

    private final String username;

    LoginCallback(RegisterMeActivity registermeactivity, String s, String s1)
    {
        activity = registermeactivity;
        username = s;
        password = s1;
    }

    public void onError(int arg0, String errorMsg)
    {
        // The toast is posted through runOnUiThread, so it shows on the main thread whichever
        // thread calls onError.
        activity.runOnUiThread(new LoginErrorToast2(this, errorMsg));
    }

    @Override
    public void onProgress(int arg0, String arg1) {
    }

    public void onSuccess()
    {
        ShareApplication.getInstance().setUsername(username);
        ShareApplication.getInstance().setPassword(password);
        try {
            List<String> usernames = EMChatManager.getInstance().getContactUserNames();
            Map<String, User> userlist = new HashMap<String, User>();
            for (String username : usernames) {
                User user = new User();
                user.setUsername(username);
                // Lets the activity fill in the sort letter for each contact.
                activity.setSortLetter(username, user);
                userlist.put(username, user);
            }

            // 添加user"申请与通知"
            User newFriends = new User();
            newFriends.setUsername("item_new_friends");
            newFriends.setNick("申请与通知");
            newFriends.setRemark("");
            // Keys are usernames, so a real contact named with one of these fixed keys would be
            // replaced by the fixed entry.
            userlist.put("item_new_friends", newFriends);
            // 添加"群聊"
            User groupUser = new User();
            groupUser.setUsername("item_groups");
            groupUser.setNick("群聊");
            groupUser.setRemark("");
            userlist.put("item_groups", groupUser);

            ShareApplication.getInstance().setUserInfo(userlist);

            new ContactDao(activity).saveContactList(new ArrayList<User>(userlist.values()));
            EMGroupManager.getInstance().getGroupsFromServer();
            // Sends code 4 to the activity's handler; in RegisterHandler that code shows a
            // login-success toast.
            activity.handler.sendEmptyMessage(4);

        } catch (Exception e) {
            // A failure while building or saving contacts is only printed. The nick update, the
            // navigation and finish below still run.
            e.printStackTrace();
        }
        boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(ShareApplication.currentUserId);
        if(!updatenick){
            EMLog.e("LoginActivity", "update current user nick fail");
        }
        // The guide screen starts only if the activity is not already finishing, but finish is
        // called either way.
        if (!activity.isFinishing()) {
            // 进入引导
           activity.startActivity(new Intent(activity, GuideActivity.class));
        }
        activity.finish();
    }

}
