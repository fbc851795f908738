/*
 * Runs the app's home screen: a title bar, a center container that swaps between four tab
 * fragments, and a bottom radio bar. It also routes the chat SDK's message, ack, contact, group
 * and connection callbacks into badge counts, notifications and stored friend requests. onCreate
 * seeds the tab-state preferences, shows the video tab, starts a low-priority event thread and a
 * background thread for the update check and portal lookup, and then registers all listeners. Tab
 * state is kept both in fields (currentTab, currentIndex, currentFragment) and in PrefUtils keys
 * such as current_position and current_classification_bottom/top. The click handlers,
 * switchFragment and replaceCenterFragment all read and write these keys. Background work reports
 * back by posting numbered messages to mainHandler or by calling runOnUiThread.
 */
package com.dalvivan.me.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.ConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMNotifier;
import com.easemob.chat.GroupChangeListener;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.HanziToPinyin;
import com.easemob.util.NetUtils;
import com.my.pulltorefresh.anchor.AnchorVideoFragment;
import com.my.pulltorefresh.anchor.NearbyEncounterPairFragment;
import com.my.pulltorefresh.anchor.NearbySeekHelpFragment;
import com.my.pulltorefresh.anchor.PersonalFragment;
import com.dalvivan.config.AppConfig;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.adapter.FilterAdapter;
import com.dalvivan.me.application.AppExitManager;
import com.dalvivan.me.application.ShareApplication;
import com.dalvivan.me.conversation.ChatHistoryFragment;
import com.dalvivan.me.customview.MyRadioGroupForAll;
import com.dalvivan.me.db.ContactDao;
import com.dalvivan.me.db.InviteDao;
import com.dalvivan.me.domain.FriendRequest;
import com.dalvivan.me.domain.User;
import com.dalvivan.me.utils.ApiRequest;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.DensityUtils;
import com.dalvivan.me.utils.HashUtil;
import com.dalvivan.me.utils.HttpPostUtils;
import com.dalvivan.me.utils.NotificationUtils;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.net.HttpRequest;
import com.dalvivan.net.RequestManager;
import com.dalvivan.net.ResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页：视频、消息、邂逅、个人四个标签页
 */
public class HomePageActivity extends FragmentActivity implements View.OnClickListener, ResponseListener {
    /**
     * Static handle to the most recently created home screen, assigned in onCreate.
     */
    public static HomePageActivity instance;
    ChatHistoryFragment messageListFragment;
    /**
     * Static context assigned in onCreate. The static getVersionName and getVersionCode read it,
     * so they must not run before an instance exists.
     */
    public static Context appContext;
    private InviteDao inviteDao;
    private ContactDao friendDao;
    AlertDialog.Builder conflictDialogBuilder;
    /**
     * Becomes true once showConflictDialog starts. onNewIntent checks it so that a later
     * "conflict" intent does not show the offline dialog a second time.
     */
    private boolean conflictHandled;
    private BroadcastReceiver ackReceiver = new HomePageMessageReceiver(this);
    private EventHandler eventHandler;
    private MessageReceiver messageReceiver;
    private HandlerThread eventThread;
    private ConnectionListener connectionListener;
    private GroupChangeListener groupChangeListener;
    private AlertDialog conflictDialog;
    /**
     * Time in ms of the last back press that showed the exit toast. onKeyDown measures the next
     * press against it using a 2000 ms window.
     */
    long lastBackPressTime;
    static String logTag = "HomePageActvity";

    TextView titleView;
    TextView chooseView;
    TextView searchEnterView;
    EditText searchEdit;
    RelativeLayout searchBar;
    RadioButton nearbyRadio, messageRadio, moodRadio, personalRadio;
    TextView showDialogView;
    ImageView arrowView;
    TextView messageCountView;
    MyRadioGroupForAll radioGroup;
    LinearLayout homepageLayout;
    RelativeLayout titleBar;
    Fragment nearbyFragment, moodFragment, personalFragment;

    PopupWindow popupWindow = null;
    String filterKeyword = "";
    private String searchString = "";
    static String serverVersionName;// 服务器版本名称
    static String versionName; // 本地版本
    static String downloadUrl;
    /**
     * Passed as the highlighted row to showCenterPopup. Most bottom-tab clicks reset it to 1.
     */
    int selectedIndex = 1;
    private int selectedType = 0;
    private boolean isExit = false;
    int serverVersionCode = 0; // 服务器版本号

    static String updateContent;
    private boolean conflictShowing = false;
    Fragment currentFragment;
    /**
     * One-based tab number set by the radio clicks: 1 video, 2 messages, 3 mood, 4 personal.
     * Listeners refresh the chat list only when it is 2. switchFragment and current_position use
     * zero-based positions instead, where messages is 1.
     */
    int currentTab = 1;
    private String emchatId = "";
    private String nick = "";
    /**
     * Creation time. The contact and message callbacks reset the fromLauncher preference to false
     * only once 20000 ms have passed since this moment.
     */
    long startTime = 0;
    /**
     * Counts every onContactInvited call for this instance. Only calls that leave it below 40 are
     * handled; the 40th call raises it to 40 and is ignored.
     */
    int inviteCount = 0;
    /**
     * Filled on background threads, by fetchPortalInfo and requestAccessToken respectively.
     */
    String localIp, token;
    String wifiApKey;
    TextWatcher searchWatcher = new HomePageSearchTextWatcher(this);
    Handler mainHandler = new MainHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before any content is set; calling it after setContentView
        // makes the platform throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        startTime = System.currentTimeMillis();
        instance = this;
        AppExitManager.getInstance().addActivity(this);
        // Queues message code 100 on mainHandler, carrying the stored user id as obj and 1 as
        // arg1, before the layout is inflated.
        Message msg1 = mainHandler.obtainMessage();
        msg1.what = 100;
        msg1.obj = PrefUtils.getString("userid");
        msg1.arg1 = 1;
        mainHandler.sendMessage(msg1);

        setContentView(R.layout.homepage);
        Logger.debug("jj", "mainthread:" + Thread.currentThread().getName() + ":"
                + Thread.currentThread().getId());
        // Must be assigned before the background thread below runs checkForUpdate, which reads it
        // through getVersionName and getVersionCode.
        appContext = this;

        messageListFragment = new ChatHistoryFragment();

        initViews();

        inviteDao = new InviteDao(this);
        friendDao = new ContactDao(this);

        // Seeds the tab-state keys to match the video tab shown below: position 0, bottom 902, top
        // 810. rb_nearby later compares the bottom code against 902 to decide whether to rebuild
        // that tab.
        PrefUtils.put("current_position", 0);
        PrefUtils.put("current_classification_bottom", 902);
        PrefUtils.put("current_classification_top", 810);
        PrefUtils.getString("userid");
        PrefUtils.put("current_encounter_position", 1000);

        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                requestHomeData();
            }
        });
        if (nearbyFragment == null) {
            nearbyFragment = new AnchorVideoFragment();
        }
        switchFragment(nearbyFragment, 0);

        Logger.debug("jj", "handler_initChat:" + Thread.currentThread().getName() + ":"
                + Thread.currentThread().getId());
        // Low-priority looper that backs eventHandler. onDestroy stops it with quit().
        eventThread = new HandlerThread("event handler thread", Process.THREAD_PRIORITY_LOWEST);
        eventThread.start();
        eventHandler = new EventHandler(eventThread.getLooper());

        // Listeners are registered only after the views, DAOs and messageListFragment exist,
        // because the contact and connection callbacks use all of them.
        registerReceivers();

        // 检测更新和wifi认证都要联网，不能在主线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each call has its own try block, so a failed update check still lets
                // fetchPortalInfo run. The two calls run one after the other on this worker
                // thread.
                try {
                    checkForUpdate();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    fetchPortalInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Attaches the new-message and ack broadcast receivers at priority 3, then the contact,
     * connection and group listeners, and only then marks the SDK app as initialised. The
     * connection and group listeners are kept in fields so onDestroy can remove them.
     */
    private void registerReceivers() {
        // 注册一个接收消息的BroadcastReceiver
        messageReceiver = new MessageReceiver();
        IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
        // Priority orders delivery among receivers of an ordered broadcast. MessageReceiver ends
        // with abortBroadcast, so lower-priority receivers never see a new-message broadcast that
        // it handles.
        intentFilter.setPriority(3);
        registerReceiver(messageReceiver, intentFilter);

        // 注册一个ack回执消息的BroadcastReceiver
        IntentFilter ackMessageIntentFilter = new IntentFilter(EMChatManager.getInstance()
                .getAckMessageBroadcastAction());
        ackMessageIntentFilter.setPriority(3);
        registerReceiver(ackReceiver, ackMessageIntentFilter);
        // 注册一个监听联系人
        EMContactListener contactListener = new ContactEventListener();
        EMContactManager.getInstance().setContactListener(contactListener);
        // 注册一个监听连接状态的listener
        connectionListener = new ConnectionStateListener();
        EMChatManager.getInstance().addConnectionListener(connectionListener);
        // 注册群聊相关的listener
        groupChangeListener = new GroupEventListener();
        EMGroupManager.getInstance().addGroupChangeListener(groupChangeListener);
        EMChat.getInstance().setAppInited();
    }

    /**
     * Fetches PORTAL_URL + "info". The reply's "content" field holds a JSON string that is parsed
     * a second time to read "ip", defaulting to "". wifiApKey becomes the lower-cased hash of
     * "wifiap" followed by that IP, and message 115 is posted. Returns the raw response, or null
     * on a URL or I/O failure. A JSONException propagates to the caller.
     */
    final String fetchPortalInfo() throws JSONException {
        try {
            String uri = AppConfig.PORTAL_URL + "info";
            HttpRequest request = new HttpRequest(new URL(uri));
            String response = request.execute();
            Logger.log(response);
            JSONObject json = new JSONObject(response);
            String content = json.optString("content");
            JSONObject json_ = new JSONObject(content);
            localIp = json_.optString("ip", "");
            Logger.log(localIp);
            wifiApKey = HashUtil.hash("wifiap" + localIp).toLowerCase();
            Message msg = mainHandler.obtainMessage();
            msg.what = 115;
            mainHandler.sendMessage(msg);
            return response;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 请求token映射
     * 
     * @param accessKey
     * @param action
     * @param username
     * @return
     */
    String requestAccessToken(String accessKey,
                                      String action,
                                      String username) {
        // Sends a GET to PORTAL_URL + "api" with accesskey, action and username URL-encoded as
        // UTF-8. On HTTP 200 it reads the JSON "content" field, keeps the part after its first
        // space as token, and posts message 116. Any other status returns "" and leaves token
        // untouched. Every Throwable, checked or not, is rethrown unwrapped through sneakyThrow.
        try {
            // 构建请求字符串
            String uri = AppConfig.PORTAL_URL + "api?accesskey=" + URLEncoder.encode(accessKey, "UTF-8")
                    + "&action=" + URLEncoder.encode(action, "UTF-8")
                    + "&username=" + URLEncoder.encode(username, "UTF-8");
            // 使用HttpGet发送get请求
            String result = "";
            HttpGet get = new HttpGet(uri);
            HttpResponse response = new DefaultHttpClient().execute(get);
            Logger.log("返回 =" + response);
            // 状态值为200表示成功了
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                result = EntityUtils.toString(response.getEntity(), "UTF-8");
                JSONObject json = new JSONObject(result);
                String content = json.optString("content", "");
                // Example: content "key abc123" has its space at index 3, so substring(4) gives
                // "abc123". With no space, indexOf returns -1, substring(0) keeps the whole
                // content, and empty content yields "".
                token = content.substring(content.indexOf(" ") + 1, content.length());

                Message msg = mainHandler.obtainMessage();
                msg.what = 116;
                mainHandler.sendMessage(msg);
            }
            return result;
        } catch (Throwable t) {
            throw HomePageActivity.<RuntimeException>sneakyThrow(t);
        }
    }

    /**
     * Flash认证
     * 
     * @param token
     * @return
     */
    String authenticateToken(String token) {
        // Sends a GET to PORTAL_URL + "auth" with the token URL-encoded. On HTTP 200 it keeps the
        // body and shows a success toast. The JSON parse at the end runs for every status. With a
        // non-200 reply, result stays "", new JSONObject("") throws, and that exception is
        // rethrown as is through sneakyThrow.
        try {
            // 构建请求字符串
            String uri = AppConfig.PORTAL_URL + "auth?token=" + URLEncoder.encode(token, "UTF-8");
            // 使用HttpGet发送get请求
            String result = "";
            HttpGet get = new HttpGet(uri);
            HttpResponse response = new DefaultHttpClient().execute(get);
            Logger.log("返回 =" + response);
            // 状态值为200表示成功了
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                result = EntityUtils.toString(response.getEntity(), "UTF-8");
                AppUtils.showToast("认证成功");
            }
            Logger.log("返回结果 =" + result);
            new JSONObject(result).optString("content");
            return result;
        } catch (Throwable t) {
            throw HomePageActivity.<RuntimeException>sneakyThrow(t);
        }
    }

    /**
     * @param userId
     */
    void sendUserInfoRequest(String userId, final int requestCode) {

        // Posts funid "112" with the given user id through HttpPostUtils.postAsync. requestCode
        // comes back unchanged to onResponse, which handles codes 1 and 100. A failed put is only
        // logged, and the request still goes out with whatever fields were added.
        JSONObject data = new JSONObject();
        try {
            data.put("funid", "112");
            data.put("userId", userId);
        } catch (Exception e) {
            Logger.log("组装数据");

        }
        Logger.log("DATA = " + data.toString());
        HttpPostUtils.postAsync(data.toString(), false, HomePageActivity.this, requestCode);
    }

    void sendRequestCounts(final int requestCode) {

        // Same pattern with funid "230" and the stored user id. onResponse turns a reply under
        // code 200 into message 112 on success or 113 otherwise.
        JSONObject data = new JSONObject();
        try {
            data.put("funid", "230");
            data.put("userId", PrefUtils.getString("userid"));
        } catch (Exception e) {
        }
        Logger.log("requestCounts = " + data.toString());
        HttpPostUtils.postAsync(data.toString(), false, HomePageActivity.this, requestCode);

    }

    /**
     * 刷新消息提示
     */
    public void refreshMessageBadge() {
        // Shows the sum of new-friend notices and unread chat messages. Example: 2 and 3 show "5";
        // 0 and 0 hide the badge with INVISIBLE, which keeps its layout space. It touches views,
        // so it has to run on the UI thread.
        int newFriednCount = getNewFriendsCount();
        int count = getUnreadCount();
        if (count > 0 || newFriednCount > 0) {
            messageCountView.setText(String.valueOf(newFriednCount + count));
            messageCountView.setVisibility(View.VISIBLE);
        } else {
            messageCountView.setVisibility(View.INVISIBLE);
        }
    }

    public void postBadgeRefresh() {
        // Wraps refreshMessageBadge for callers on other threads. notifyNewInvite uses it because
        // it is reached from SDK listener callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshMessageBadge();
            }
        });
    }

    public void postMessageRefresh() {
        runOnUiThread(new MessageListRefreshRunnable(this));
    }

    /**
     * 获取新朋友通知数
     * 
     * @return
     */
    public int getNewFriendsCount() {
        // The unread new-friend count lives in the type field of the special "item_new_friends"
        // User in the app's user map. Returns 0 when that entry is absent. saveInviteMessage
        // increments the same field.
        int count = 0;
        if (ShareApplication.getInstance().getUserInfo().get("item_new_friends") != null) {
            count = ((User) ShareApplication.getInstance().getUserInfo().get("item_new_friends")).getType();
        }
        return count;
    }

    public int getUnreadCount() {
        return EMChatManager.getInstance().getUnreadMsgsCount();
    }

    /**
     * 获取未读消息数
     * 
     * @return
     */
    public int getUnreadMessageCount() {
        int unreadnum = EMChatManager.getInstance().getUnreadMsgsCount();
        return unreadnum;
    }

    // 显示帐号在别处登录dialog
    private void showConflictDialog() {
        // The flag is set before logging out and building the dialog, so it stays set even if
        // dialog creation throws, which is only logged. Logout and the notification run even when
        // the activity is finishing and no dialog is shown.
        conflictHandled = true;
        ShareApplication.getInstance().logout();
        EMNotifier.getInstance(getApplicationContext()).notifyOnNewMsg();

        if (!this.isFinishing()) {
            try {
                // The builder is reused across calls. onDestroy dismisses conflictDialog and
                // clears both the dialog and the builder.
                if (conflictDialogBuilder == null) {
                    conflictDialogBuilder = new AlertDialog.Builder(this);
                }
                conflictDialogBuilder.setTitle("下线通知");
                conflictDialogBuilder.setMessage(R.string.connect_conflict);
                conflictDialogBuilder.setPositiveButton(R.string.ok, new ConflictConfirmListener(this));
                conflictDialogBuilder.setCancelable(false);
                conflictDialog = conflictDialogBuilder.create();
                conflictDialog.show();

                conflictShowing = true;
            } catch (Exception e) {
                Log.e("###", "---------color conflictBuilder error" + e.getMessage());

            }

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an intent whose boolean extra "conflict" is true triggers the dialog, and only
        // while conflictHandled is still false.
        if (intent.getBooleanExtra("conflict", false) && !conflictHandled) {
            showConflictDialog();
        }
    }

    /**
     * 保存提示新消息
     * 
     * @param msg
     */
    void notifyNewInvite(FriendRequest msg) {
        // Called by the contact and group listeners. It stores the request and bumps the
        // new-friend count, then plays the SDK notification unless fromLauncher is true. Finally
        // it refreshes the badge on the UI thread and reloads the chat list if the messages tab
        // (currentTab 2) is showing.
        Logger.log("notifyNewIviteMessage保存提示新消息");
        Logger.debug("jj", "notifyNewIviteMessage:" + Thread.currentThread().getName() + ":"
                + Thread.currentThread().getId());
        saveInviteMessage(msg);
        boolean isHide = PrefUtils.getBoolean("fromLauncher");
        if (!isHide) {
            EMNotifier.getInstance(getApplicationContext()).notifyOnNewMsg();
        }
        postBadgeRefresh();
        if (currentTab == 2) {
            messageListFragment.refreshList();
        }
    }

    /**
     * 保存邀请等msg
     * 
     * @param msg
     */
    private void saveInviteMessage(FriendRequest msg) {
        Logger.debug("jj", "saveInviteMsg:" + Thread.currentThread().getName() + ":"
                + Thread.currentThread().getId());
        // Persists the request through InviteDao, then increments the type field of the
        // "item_new_friends" entry, which must already exist in the user map. Example: type 3
        // becomes 4, and getNewFriendsCount then reports 4.
        inviteDao.saveInvite(msg);
        User newFriends = (User) ShareApplication.getInstance().getUserInfo().get("item_new_friends");
        // 新朋友未读数加一
        int unreadNum = newFriends.getType();
        newFriends.setType(unreadNum + 1);

    }

    /**
     * 根据用户名生成联系人，并设置其首字母
     * 
     * @param username
     */
    User buildUserEntry(String username) {
        // Creates a User with only the username set and stores a one-character index header
        // through setRemark. The header is built from the nick if one is set, otherwise from the
        // username. "item_new_friends" gets "", a name starting with a digit gets "#" (for example
        // "8user"), and anything else gets the upper-cased first letter of its pinyin.
        User user = new User();
        user.setUsername(username);
        String header;
        String headerName = null;
        if (!TextUtils.isEmpty(user.getNick())) {
            headerName = user.getNick();
        } else {
            headerName = user.getUsername();
        }
        if (username.equals("item_new_friends")) {
            header = "";
        } else if (Character.isDigit(headerName.charAt(0))) {
            header = "#";
        } else {
            // The pinyin of the first character is reduced to its first letter. The a–z test then
            // sends any first character whose conversion does not start with a Latin letter into
            // the "#" group.
            header = HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1)
                    .toUpperCase();
            char header0 = header.toLowerCase().charAt(0);
            if (header0 < 'a' || header0 > 'z') {
                header = "#";
            }
        }
        user.setRemark(header);
        return user;
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the empty catches let the rest of the cleanup go on. After that it
        // removes both SDK listeners, stops the event looper and closes any conflict dialog along
        // with the activity.
        super.onDestroy();
        try {
            unregisterReceiver(messageReceiver);
        } catch (Exception e) {
        }
        try {
            unregisterReceiver(ackReceiver);
        } catch (Exception e) {
        }
        EMChatManager.getInstance().removeConnectionListener(connectionListener);
        EMGroupManager.getInstance().removeGroupChangeListener(groupChangeListener);
        eventThread.quit();
        if (conflictDialogBuilder != null) {
            if (conflictDialog != null) {
                conflictDialog.dismiss();
                conflictDialog = null;
            }
            conflictDialogBuilder = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view consumes close an open popup on the down event. The event
        // still goes on to default handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 初始化控件
     */
    public void initViews() {
        // Must run after setContentView because it looks up views in the homepage layout. It also
        // attaches the search text watcher, the search button click and the keyboard-hiding touch
        // listener.
        titleView = (TextView) findViewById(R.id.tv_main_title);
        chooseView = (TextView) findViewById(R.id.tv_choose);
        searchEnterView = (TextView) findViewById(R.id.tv_search_enter);
        searchEdit = (EditText) findViewById(R.id.et_search_homepage);
        searchBar = (RelativeLayout) findViewById(R.id.relative_search_bar);
        nearbyRadio = (RadioButton) findViewById(R.id.rb_nearby);
        messageRadio = (RadioButton) findViewById(R.id.rb_message);
        moodRadio = (RadioButton) findViewById(R.id.rb_mood);
        personalRadio = (RadioButton) findViewById(R.id.rb_personal);
        showDialogView = (TextView) findViewById(R.id.iv_show_dialog);
        arrowView = (ImageView) findViewById(R.id.iv_arrow);
        messageCountView = (TextView) findViewById(R.id.tv_message_counts);
        radioGroup = (MyRadioGroupForAll) findViewById(R.id.rg_homepage);
        homepageLayout = (LinearLayout) findViewById(R.id.linear_homepage);
        titleBar = (RelativeLayout) findViewById(R.id.relative_title_bar);
        searchEdit.addTextChangedListener(searchWatcher);
        searchEnterView.setOnClickListener(this);
        // Making the title focusable in touch mode and giving it focus keeps initial focus on the
        // title rather than on searchEdit.
        titleView.setFocusable(true);
        titleView.setFocusableInTouchMode(true);
        titleView.requestFocus();
        homepageLayout.setOnTouchListener(touchListener);
    }

    // 检测是否需要更新
    final void checkForUpdate() throws IOException {

        // Reads UPDATE_URL in full. When flag equals FLAG_SUCCESS it stores the download URL,
        // local version name, server appVer and content in static fields, and parses versionCode.
        // It then posts message 114 and shows the update dialog on the UI thread with the local
        // version code. I/O errors while connecting or reading propagate; anything thrown while
        // handling the JSON is caught and printed.
        URL url = new URL(AppConfig.UPDATE_URL);

        URLConnection connection = url.openConnection();

        InputStream stream = connection.getInputStream();

        int length;

        ByteArrayOutputStream boutstream = new ByteArrayOutputStream();

        try {
            // read() returns one byte in the range 0–255, or -1 at end of stream, so the loop
            // copies byte by byte until the end. The finally block closes the stream even if a
            // read fails.
            while ((length = stream.read()) != -1)// byte 值返回 0 到 255 范围内的一个值
            {
                boutstream.write(length);
            }
        } finally {
            stream.close();
        }
        try {
            // toString() decodes the collected bytes with the platform default charset.
            String result = boutstream.toString();
            JSONObject json = new JSONObject(result);
            String flag = json.optString("flag", "");
            if (flag.equals(AppConfig.FLAG_SUCCESS)) {

                Logger.log("update_成功返回结果 = " + result);
                downloadUrl = json.optString("downloadUrl", "");
                Logger.log("curVer = " + versionName);
                versionName = getVersionName();
                int curCode = getVersionCode();
                serverVersionName = json.optString("appVer", "");
                updateContent = json.optString("content", "");

                // 服务器返回的版本号
                String versionCode = json.optString("versionCode", "");
                Logger.log("本地code：" + curCode);
                Logger.log("servercode：" + versionCode);

                // An empty versionCode leaves serverVersionCode at its previous value (0 at
                // first), and processing continues. A non-numeric value returns early, so neither
                // message 114 nor the dialog is produced.
                if (!"".equals(versionCode)) {
                    try {
                        serverVersionCode = Integer.parseInt(versionCode);
                    } catch (NumberFormatException e4) {
                        return;
                    }
                }
                Message msg = mainHandler.obtainMessage();
                msg.what = 114;
                mainHandler.sendMessage(msg);
                Logger.log("newVer = " + serverVersionName);
                runOnUiThread(new UpdateDialogRunnable(HomePageActivity.this, curCode));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 获取当前客户端版本信息
     * 
     */
    public static String getVersionName() {
        // Reads the manifest versionName through the static appContext and also writes it into the
        // static versionName field. If the lookup throws, it returns the fallback text instead.
        String versionNumber = "版本号未知";
        // 返回清单文件中的versionName
        try {
            PackageInfo packageInfo = appContext.getPackageManager()
                    .getPackageInfo(appContext.getPackageName(), 0);
            versionName = packageInfo.versionName;
            Logger.log("VerName =" + versionName);
            versionNumber = versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionNumber;
    }

    public static int getVersionCode() {
        // Returns the manifest versionCode, or 0 if the package lookup throws.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = appContext.getPackageManager()
                    .getPackageInfo(appContext.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            Logger.log("getVersionCode =" + versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * 显示更新提示对话框
     * 
     * @param context
     * @param updateInfo
     * @param forceUpdate
     */
    public void showUpdateDialog(Context context, String updateInfo, boolean forceUpdate) {

        // Inflates update_layout as the content of a bare AlertDialog. The update button gets
        // HomePageDialogOpenListener with forceUpdate. When forceUpdate is false the cancel button
        // is removed with GONE; when true it dismisses the dialog.
        View v = LayoutInflater.from(context).inflate(R.layout.update_layout, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        TextView text = (TextView) v.findViewById(R.id.desc);
        Button update = (Button) v.findViewById(R.id.ok);
        Button cancel = (Button) v.findViewById(R.id.cancel);
        text.setText(updateInfo);
        update.setOnClickListener(new HomePageDialogOpenListener(this, forceUpdate, context, dialog));
        if (!forceUpdate) {
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setOnClickListener(new HomePageDialogDismissListener(this, dialog));
        }
        v.setPadding(8 * 4, 0, 8 * 4, 0);
        // The custom view is placed on the dialog window after show(), because AlertDialog
        // installs its own layout when first shown and would replace content set earlier.
        dialog.show();
        Window window = dialog.getWindow();
        // ColorDrawable(0) is fully transparent, so only the inflated view's own background is
        // drawn.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(v);
        // The back key can cancel the dialog, but touches outside it do not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Position last handled by switchFragment. Starting at -1 makes the first call always run.
     */
    int currentIndex = -1;
    Fragment foundFragment = null;

    /**
     * Fragment切换，并按位置设置标题栏
     * 
     * @param position
     */
    public void switchFragment(Fragment toFragment, int position) {
        // Repeated calls for positions 0 and 2 still run; repeats for 1 and 3 are skipped. The
        // current fragment is detached, and the commit uses commitAllowingStateLoss so it goes
        // through even after state has been saved.
        if (currentIndex != position || position == 0 || 2 == position) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            // Fragments are looked up by the tag "viewid" + position. When one is found it is
            // re-attached and toFragment is ignored. Example: rb_nearby creates a fresh
            // AnchorVideoFragment, but if "viewid0" already exists, the old fragment is the one
            // shown. Otherwise toFragment is added to relative_center_homepage under that tag.
            foundFragment = getSupportFragmentManager().findFragmentByTag("viewid" + position);

            if (currentFragment != null) {
                Logger.debug("yy", "detach");
                ft.detach(currentFragment);
            }
            currentIndex = position;
            if (foundFragment != null) {
                Logger.debug("yy", "attach");
                ft.attach(foundFragment);
                currentFragment = foundFragment;
            } else {
                Logger.debug("yy", "findresult== null");
                currentFragment = toFragment;
                ft.add(R.id.relative_center_homepage, currentFragment, "viewid" + position);
            }
            ft.commitAllowingStateLoss();

            // Adjusts the title bar for the new position. For 0 the search bar ends up GONE,
            // because hideSearchBar runs after the VISIBLE call, while the arrow and right button
            // are shown. Position 2 shows the search hint; positions 1 and 3 hide the search bar
            // and arrow.
            switch (position) {
            case 0:

                titleView.setText("视频");
                searchBar.setVisibility(View.VISIBLE);
                arrowView.setVisibility(View.VISIBLE);
                alignChooseLeft();
                hideChooseView();
                hideSearchBar();
                showShowDialogButton();
                invalidateOptionsMenu();

                break;
            case 1:
                titleView.setText(R.string.message_title);
                searchBar.setVisibility(View.GONE);
                arrowView.setVisibility(View.GONE);
                hideChooseView();
                hideSearchBar();
                hideShowDialogButton();
                invalidateOptionsMenu();
                break;

            case 2:

                // The top code written by rb_mood picks the title. Example: 1001 gives "邂逅(美女)",
                // six characters, and the span from index 2 to 6 draws "(美女)" at 15 dp. For 1000
                // and the default the text has two characters, so the span range 2–2 is empty.
                switch (PrefUtils.getInt("current_classification_top")) {
                case 1000:
                    SpannableString ss = new SpannableString("邂逅");
                    ss.setSpan(new AbsoluteSizeSpan(15, true), 2, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    titleView.setText(ss);
                    break;
                case 1001:
                    SpannableString ss1 = new SpannableString("邂逅" + "(美女)");

                    ss1.setSpan(new AbsoluteSizeSpan(15, true), 2, ss1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    titleView.setText(ss1);
                    break;
                case 1002:
                    SpannableString ss2 = new SpannableString("邂逅" + "(帅哥)");
                    ss2.setSpan(new AbsoluteSizeSpan(15, true), 2, ss2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    titleView.setText(ss2);
                    break;
                default:
                    SpannableString defaultSpan = new SpannableString("邂逅");
                    defaultSpan.setSpan(new AbsoluteSizeSpan(15, true), 2, defaultSpan.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    titleView.setText(defaultSpan);
                    break;
                }

                arrowView.setVisibility(View.VISIBLE);
                hideShowDialogButton();
                hideChooseView();
                showSearchHint("请输入对方昵称或id");
                invalidateOptionsMenu();
                break;
            case 3:
                titleView.setText(R.string.personal_title);
                arrowView.setVisibility(View.GONE);
                hideChooseView();
                hideSearchBar();
                hideShowDialogButton();
                invalidateOptionsMenu();
                break;

            default:
                break;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 下拉框菜单
     */
    @Override
    public void onClick(View v) {
        // Every click first calls AppUtils.toggleKeyboard with searchEdit, then dispatches by view
        // id. The bottom radio ids update currentTab, selectedIndex and the tab-state preferences
        // before calling switchFragment. The title-bar ids open popups or act on the current
        // position.
        AppUtils.toggleKeyboard(this, searchEdit, true);
        switch (v.getId()) {
        case R.id.tv_choose:
            filterKeyword = "";
            // The filter popup opens only for position 0 with bottom code 900. Every other
            // combination only clears filterKeyword.
            switch (PrefUtils.getInt("current_position")) {
            case 0: {
                int requestIndex = PrefUtils.getInt("current_classification_bottom");
                switch (requestIndex) {
                case 900:
                    String[] arr2 = getResources().getStringArray(R.array.arr_top_choose_request_help);
                    showCenterPopup(HomePageActivity.this, arr2, requestIndex, selectedIndex, true, false, true, "筛选条件");
                    break;
                default:
                    break;
                }

                break;
            }

            default:
                break;
            }

            break;
        case R.id.tv_search_enter:
            AppUtils.toggleKeyboard(this, searchEdit, true);
            Logger.log("bottom:" + PrefUtils.getInt("current_classification_bottom"));
            Logger.log("top:" + PrefUtils.getInt("current_classification_top"));

            // Rebuilds the center list through replaceCenterFragment, using the stored
            // classification codes and the current filterKeyword.
            isSerach = true;
            replaceCenterFragment();

            break;
        case R.id.rb_nearby:
            currentTab = 1;
            // The video tab is rebuilt only when the bottom code is not 902, which happens after
            // another tab has overwritten it. Tapping it again while already on video changes
            // nothing.
            if (PrefUtils.getInt("current_classification_bottom") != 902) {
                selectedIndex = 1;
                nearbyFragment = new AnchorVideoFragment();
                PrefUtils.put("current_position", 0);
                PrefUtils.put("current_classification_bottom", 902);
                PrefUtils.put("current_classification_top", 810);
                switchFragment(nearbyFragment, 0);
            }
            break;
        case R.id.rb_message:
            try {
                currentTab = 2;
                selectedIndex = 1;
                hideMessageCount();
                // Repeated taps are skipped through current_position, but hideMessageCount runs on
                // every tap.
                if (PrefUtils.getInt("current_position") != 1) {

                    if (messageListFragment == null) {
                        messageListFragment = new ChatHistoryFragment();
                    }
                    PrefUtils.put("current_position", 1);
                    PrefUtils.put("current_classification_bottom", 0);
                    PrefUtils.put("current_classification_top", 0);
                    switchFragment(messageListFragment, 1);
                }
                break;
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        case R.id.iv_me:
            filterKeyword = "";
            showMePopup();
            break;
        case R.id.rb_mood:
            // && binds tighter than ||, so the early break fires only for bottom 1001 with gender
            // "1" or bottom 1002 with gender "0". Example: with gender "0", the first tap writes
            // 1002 and switches; a second tap sees 1002 with "0" and stops before switchFragment.
            moodSelected = false;
            currentTab = 3;
            selectedIndex = 1;
            // 已在与自身性别相对的邂逅列表中时不再切换
            if (PrefUtils.getInt("current_classification_bottom") == 1001
                    && "1".equals(PrefUtils.getString("gender"))
                    || PrefUtils.getInt("current_classification_bottom") == 1002
                    && "0".equals(PrefUtils.getString("gender"))) {
                break;
            }
            // moodFragment is built once, with gender argument "2" for gender "0", "1" for "1" and
            // "0" otherwise, and later taps reuse it. The codes written next follow the same
            // split: 1002 and encounter position 2, 1001 and 1, or 1000 and 0.
            PrefUtils.put("current_position", 2);
            if (moodFragment == null) {
                if ("0".equals(PrefUtils.getString("gender"))) {
                    moodFragment = NearbyEncounterPairFragment.newInstance("111",
                            PrefUtils.getString("userid"), "1", "2", "", 2);
                } else if ("1".equals(PrefUtils.getString("gender"))) {
                    moodFragment = NearbyEncounterPairFragment.newInstance("111",
                            PrefUtils.getString("userid"), "1", "1", "", 2);
                } else {
                    moodFragment = NearbyEncounterPairFragment.newInstance("111",
                            PrefUtils.getString("userid"), "1", "0", "", 2);
                }
            }
            if ("0".equals(PrefUtils.getString("gender"))) {
                PrefUtils.put("current_classification_bottom", 1002);
                PrefUtils.put("current_classification_top", 1002);
                PrefUtils.put("current_encounter_position", 2);
            } else if ("1".equals(PrefUtils.getString("gender"))) {
                PrefUtils.put("current_classification_bottom", 1001);
                PrefUtils.put("current_classification_top", 1001);
                PrefUtils.put("current_encounter_position", 1);
            } else {
                PrefUtils.put("current_classification_bottom", 1000);
                PrefUtils.put("current_classification_top", 1000);
                PrefUtils.put("current_encounter_position", 0);
            }
            switchFragment(moodFragment, 2);
            break;
        case R.id.rb_personal:
            currentTab = 4;
            selectedIndex = 1;

            // Repeated taps on the personal tab are skipped through current_position, and
            // personalFragment is created only once.
            if (PrefUtils.getInt("current_position") != 3) {
                if (personalFragment == null) {
                    personalFragment = new PersonalFragment();
                }
                PrefUtils.put("current_position", 3);
                PrefUtils.put("current_classification_bottom", 0);
                PrefUtils.put("current_classification_top", 0);
                switchFragment(personalFragment, 3);
            }
            break;
        case R.id.rela_centerbar:
            filterKeyword = "";
            // Position 0 opens the bottom menu from arr_bottom_1, using 0 as both firstIndex and
            // the highlighted row. Position 2 opens the encounter filter and highlights
            // current_encounter_position. That value stays 1000, from onCreate, until rb_mood
            // writes 0–2.
            int requestIndex = PrefUtils.getInt("current_position");
            switch (requestIndex) {
            case 0:
                String[] arr1 = getResources().getStringArray(R.array.arr_bottom_1);
                showSelectPopup(HomePageActivity.this, arr1, requestIndex, 0, false, false, false, "");
                break;
            case 2:
                Logger.log("moodStart");
                AppUtils.toggleKeyboard(this, searchEdit, true);
                String[] arr3 = getResources().getStringArray(R.array.arr_encounter);
                showFilterPopup(HomePageActivity.this, arr3, PrefUtils.getInt("current_encounter_position"), false,
                        false, false, "筛选条件");
                break;
            default:
                break;
            }
            break;
        case R.id.iv_show_dialog:
            // At position 0, bottom codes 900 and 901 post message 110, and 902 re-requests promo
            // info (funid 310). Position 2 opens MoodReleaseActivity.
            switch (PrefUtils.getInt("current_position")) {
            case 0:
                switch (PrefUtils.getInt("current_classification_bottom")) {
                case 900:
                case 901:
                    Message msg = mainHandler.obtainMessage();
                    msg.what = 110;
                    mainHandler.sendMessage(msg);
                    break;
                case 902:
                    requestPromoInfo();
                    break;
                default:
                    break;
                }

                break;

            case 2:
                Intent moodReleaseIntent = new Intent(HomePageActivity.this, MoodReleaseActivity.class);
                startActivity(moodReleaseIntent);
                break;

            default:
                break;
            }

            break;
        default:
            break;
        }
    }

    boolean isSerach = false;
    boolean chatInited = false;

    /**
     * Builds a new list fragment from the stored codes and replaces the center container without a
     * tag, unlike switchFragment. For bottom 900, top codes 810–815 map to "0"–"5"; for example,
     * 813 gives "3". Bottom codes 1000–1002 map to "0"–"2". For any other code currentFragment
     * stays as it was and is used for the replace.
     */
    public void replaceCenterFragment() {
        switch (PrefUtils.getInt("current_classification_bottom")) {
        case 900:
            switch (PrefUtils.getInt("current_classification_top")) {
            case 810:
                currentFragment = NearbySeekHelpFragment.newInstance("111", PrefUtils.getString("userid"), "0", "0",
                        filterKeyword);
                break;
            case 811:
                currentFragment = NearbySeekHelpFragment.newInstance("111", PrefUtils.getString("userid"), "0", "1",
                        filterKeyword);
                break;
            case 812:
                currentFragment = NearbySeekHelpFragment.newInstance("111", PrefUtils.getString("userid"), "0", "2",
                        filterKeyword);
                break;
            case 813:
                currentFragment = NearbySeekHelpFragment.newInstance("111", PrefUtils.getString("userid"), "0", "3",
                        filterKeyword);
                break;
            case 814:
                currentFragment = NearbySeekHelpFragment.newInstance("111", PrefUtils.getString("userid"), "0", "4",
                        filterKeyword);
                break;
            case 815:
                currentFragment = NearbySeekHelpFragment.newInstance("111", PrefUtils.getString("userid"), "0", "5",
                        filterKeyword);
                break;
            default:
                break;
            }
            break;
        case 1000:
            currentFragment = NearbyEncounterPairFragment.newInstance("111", PrefUtils.getString("userid"), "1", "0",
                    filterKeyword, 2);
            break;
        case 1001:
            currentFragment = NearbyEncounterPairFragment.newInstance("111", PrefUtils.getString("userid"), "1", "1",
                    filterKeyword, 2);
            break;
        case 1002:
            currentFragment = NearbyEncounterPairFragment.newInstance("111", PrefUtils.getString("userid"), "1", "2",
                    filterKeyword, 2);
            break;
        default:
            break;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.relative_center_homepage, currentFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back-key down events are always consumed. Example: a press at t shows the toast and
        // records t; a second press at t + 1500 ms is within 2000 ms and exits, while one at t +
        // 2500 ms shows the toast again.
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) { // 点击退出
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.exit_message) + getResources().getString(R.string.app_name),
                        Toast.LENGTH_LONG).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                // Exit brings the home screen forward in a new task, finishes this activity, then
                // ends the whole process with System.exit(0).
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
                finish();
                System.exit(0);
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * 显示标题栏右侧按钮
     */
    private void showShowDialogButton() {
        showDialogView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏标题栏右侧按钮
     */
    private void hideShowDialogButton() {
        showDialogView.setVisibility(View.GONE);
    }

    /**
     * 显示下拉按钮
     * 
     * @param withId
     */
    final void showChooseText(String withId) {
        chooseView.setVisibility(View.VISIBLE);
        chooseView.setText(withId);
    }

    /**
     * 隐藏下拉按钮
     */
    final void hideChooseView() {
        chooseView.setVisibility(View.GONE);
    }

    /**
     * 显示搜索框并设置提示
     * 
     * @param withId
     */
    final void showSearchHint(String withId) {
        // Clearing the text also fires searchWatcher. setTextSize without a unit uses sp, so the
        // text is 12 sp.
        searchBar.setVisibility(View.VISIBLE);
        searchEdit.setHint(withId);
        searchEdit.setHintTextColor(getResources().getColor(R.color.gray));
        searchEdit.setText("");
        searchEdit.setTextSize(12);
        searchEdit.setTextColor(getResources().getColor(R.color.gray));
    }

    /**
     * 隐藏搜索框
     */
    final void hideSearchBar() {
        searchBar.setVisibility(View.GONE);
        searchEdit.setText("");

    }

    final void alignChooseLeft() {
        // addRule with anchor 0 removes ALIGN_PARENT_RIGHT, leaving the choose view pinned only to
        // the left edge.
        RelativeLayout.LayoutParams chooseParams = (RelativeLayout.LayoutParams) chooseView.getLayoutParams();
        chooseParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        chooseParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        chooseView.setLayoutParams(chooseParams);

    }

    /**
     * INVISIBLE keeps the badge's space. The text is cleared, so the next refreshMessageBadge has
     * to set it again.
     */
    private void hideMessageCount() {

        messageCountView.setVisibility(View.INVISIBLE);
        messageCountView.setText("");
    }

    boolean pendingFlag = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, but the stored flag limits the profile prompt to the first
        // time the flag reads false. The flag is written right after the dialog is shown.
        boolean isfirst = PrefUtils.getBoolean("isfirstshowactdialog");
        if (!isfirst) {
            showCompleteProfileDialog();
            PrefUtils.put("isfirstshowactdialog", true);
        }
    }

    final void requestHomeData() {
        // Sends funid "289" with the user id and the stored longitude and latitude strings.
        // ApiRequest.buildParams turns the JSON into a parameter map. The request object gets
        // method argument 1, the URL BASE_URL + "Yang", that map and the two listeners, and is
        // queued under the tag "289".
        JSONObject data = new JSONObject();
        try {
            data.put("funid", "289");
            data.put("userId", PrefUtils.getString("userid"));
            data.put("longitude", PrefUtils.getString("longitude"));
            data.put("latitude", PrefUtils.getString("latitude"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.debug("yy", "home_stringRequest:" + data.toString());

        HashMap map = ApiRequest.buildParams(data.toString(), false);
        StringBuilder sb = new StringBuilder();

        com.android.volley.toolbox.q stringRequest = new com.android.volley.toolbox.q(1, sb
                .append(AppConfig.BASE_URL).append("Yang").toString(), map,
                new HomePageResponseListener(this), new HomePageErrorListener(this));
        ShareApplication.getInstance().addToRequestQueue(stringRequest, "289");
    }

    /**
     * 提示完善个人资料
     */
    public void showCompleteProfileDialog() {
        // "马上就去" gets HomePageDialogConfirmListener and "知道啦" gets HomePageDialogCancelListener,
        // both holding the dialog. The dismiss listener is attached after show() and still applies
        // to every later dismissal.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View comView = inflater.inflate(R.layout.inflater_charge, null);
        TextView tv_title = (TextView) comView.findViewById(R.id.tv_title);
        TextView tv_subcribe = (TextView) comView.findViewById(R.id.tv_subcribe);
        TextView tv_exit = (TextView) comView.findViewById(R.id.tv_exit);
        TextView tv_content = (TextView) comView.findViewById(R.id.tv_content);
        tv_content.setText("请在\"个人资料\"里完善你的QQ号和手机号，还能赚钱呢！在\"个人资料\"中上传图片,"
                + "否则系统识别为无效用户!");
        tv_subcribe.setText("马上就去");
        tv_subcribe.setTextColor(getResources().getColor(R.color.red));
        tv_exit.setText("知道啦");
        alertDialogBuilder.setView(comView);
        // 创建提示框
        final AlertDialog noticeDialog = alertDialogBuilder.create();

        tv_subcribe.setOnClickListener(new HomePageDialogConfirmListener(this, noticeDialog));
        tv_exit.setOnClickListener(new HomePageDialogCancelListener(this, noticeDialog));
        // 显示提示框
        noticeDialog.show();
        noticeDialog.setOnDismissListener(new HomePageDismissListener(this));
    }

    /**
     * 在标题栏下方显示下拉弹出框
     * 
     * @param arr
     * @param arrowTagStr
     */
    @SuppressLint("NewApi")
    private void showFilterPopup(final Context c, final String[] arr, int position, boolean isKM,
            boolean isBold, boolean isNotOne, String arrowTagStr) {

        // The shared popupWindow field is replaced so onTouchEvent always closes the newest popup.
        // Items go to HomePageEncounterItemListener. The arrow rotates with second_mark_rotate_n
        // when the popup opens; fillAfter keeps the rotated pose, and the dismiss listener gets
        // second_mark_rotate_h for closing.
        popupWindow = null;
        View view = LayoutInflater.from(this).inflate(R.layout.inflater_pop_item_arrow, null);
        ListView itemLv = (ListView) view.findViewById(R.id.lv_inflater_pop);
        RelativeLayout exitLayout = (RelativeLayout) view.findViewById(R.id.relative_pop_item);
        itemLv.setAdapter(new FilterAdapter(c, arr, position, isKM, isBold, isNotOne, arrowTagStr));
        itemLv.setOnItemClickListener(new HomePageEncounterItemListener(this));
        exitLayout.setOnClickListener(new HomePagePopupCloseClickListener(this));
        DensityUtils.adjustLayout(this);
        // A focusable window with a non-null background drawable lets the back key and outside
        // touches dismiss it; older platforms ignore outside touches without a background.
        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.popWindowAnim);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        Animation markerAnimStart = AnimationUtils.loadAnimation(this,
                R.animator.second_mark_rotate_n);
        markerAnimStart.setFillEnabled(true);
        markerAnimStart.setFillAfter(true);
        Animation markerAnimStop = AnimationUtils.loadAnimation(this,
                R.animator.second_mark_rotate_h);
        markerAnimStop.setFillEnabled(true);
        markerAnimStop.setFillAfter(true);
        arrowView.startAnimation(markerAnimStart);
        popupWindow.setOnDismissListener(new HomePageAnimDismissListener(this, markerAnimStop));
        popupWindow.showAsDropDown(findViewById(R.id.view_dropdown));
    }

    /**
     * 在标题栏下方显示下拉弹出框
     * 
     * @param arr
     * @param arrowTagStr
     */
    @SuppressLint("NewApi")
    private void showSelectPopup(final Context c, final String[] arr, int firstIndex, int position, boolean isKM,
            boolean isBold, boolean isNotOne, String arrowTagStr) {

        // Uses the same layout and arrow handling as showFilterPopup. Items go to
        // HomePageBottomMenuListener with isNotOne and firstIndex, and the close area uses
        // HomePagePopupCloseListener.
        popupWindow = null;
        View view = LayoutInflater.from(this).inflate(R.layout.inflater_pop_item_arrow, null);
        ListView itemLv = (ListView) view.findViewById(R.id.lv_inflater_pop);
        RelativeLayout exitLayout = (RelativeLayout) view.findViewById(R.id.relative_pop_item);
        itemLv.setAdapter(new FilterAdapter(c, arr, position, isKM, isBold, isNotOne, arrowTagStr));
        itemLv.setOnItemClickListener(new HomePageBottomMenuListener(this, isNotOne,
                firstIndex));
        exitLayout.setOnClickListener(new HomePagePopupCloseListener(this));
        DensityUtils.adjustLayout(this);
        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.popWindowAnim);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        Animation markerAnimStart = AnimationUtils.loadAnimation(this,
                R.animator.second_mark_rotate_n);
        markerAnimStart.setFillEnabled(true);
        markerAnimStart.setFillAfter(true);
        Animation markerAnimStop = AnimationUtils.loadAnimation(this,
                R.animator.second_mark_rotate_h);
        markerAnimStop.setFillEnabled(true);
        markerAnimStop.setFillAfter(true);
        arrowView.startAnimation(markerAnimStart);
        popupWindow.setOnDismissListener(new HomePageMenuAnimDismissListener(this,
                markerAnimStop));
        popupWindow.showAsDropDown(findViewById(R.id.view_dropdown));
    }

    /**
     * 在屏幕中间显示弹出框
     * 
     * @param arr
     * @param arrowTagStr
     */
    private void showCenterPopup(final Context c, final String[] arr, int firstIndex, int position, boolean isKM,
            boolean isBold,
            boolean isNotOne, String arrowTagStr) {
        // Covers the whole screen and is centered on the decor view rather than dropped below the
        // title. Items go to HomePageTopMenuListener with firstIndex, and dismissal goes to
        // CenterPopupDismissListener.
        popupWindow = null;
        View view = LayoutInflater.from(this).inflate(R.layout.inflater_pop_item, null);
        ListView itemLv = (ListView) view.findViewById(R.id.lv_inflater_pop);
        RelativeLayout exitLayout = (RelativeLayout) view.findViewById(R.id.relative_pop_item);
        itemLv.setAdapter(new FilterAdapter(c, arr, position, isKM, isBold, isNotOne, arrowTagStr));
        itemLv.setOnItemClickListener(new HomePageTopMenuListener(this, isNotOne, firstIndex));
        exitLayout.setOnClickListener(new CenterPopupCloseListener(this));
        DensityUtils.adjustLayout(this);
        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.popWindowAnim);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        Animation markerAnimStart = AnimationUtils.loadAnimation(this,
                R.animator.second_mark_rotate_n);
        markerAnimStart.setFillEnabled(true);
        markerAnimStart.setFillAfter(true);
        popupWindow.setOnDismissListener(new CenterPopupDismissListener(this));
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void showMePopup() {
        // A full-screen popup with six entries that all share one PopupItemClickListener, which
        // receives the clicked view. All six labels get the same color selector, and the popup is
        // shown centered, offset by 50 px vertically.
        popupWindow = null;
        View view = LayoutInflater.from(this).inflate(R.layout.inflater_pop_center_item, null);
        LinearLayout myLayout = (LinearLayout) view.findViewById(R.id.relative_pop_item);
        myLayout.setOnClickListener(new PersonalCenterPopupClickListener(this));
        DensityUtils.adjustLayout(this);
        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        // 透明渐进动画
        popupWindow.setAnimationStyle(R.style.popWindowAnim);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());// 消除背景色
        popupWindow.setOutsideTouchable(true);// 设置popup窗口外部可点击，并且点击之后消失
        popupWindow.setFocusable(true);
        Animation markerAnimStart = AnimationUtils.loadAnimation(this,
                R.animator.second_mark_rotate_n);
        markerAnimStart.setFillEnabled(true);
        markerAnimStart.setFillAfter(true);
        popupWindow.setOnDismissListener(new CenterPopupDismissListener(this));
        LinearLayout wishLayout = (LinearLayout) view.findViewById(R.id.linear_mood);
        LinearLayout walletLayout = (LinearLayout) view.findViewById(R.id.linear_pay);
        LinearLayout groupLayout = (LinearLayout) view.findViewById(R.id.linear_group);
        LinearLayout friendsLayout = (LinearLayout) view.findViewById(R.id.linear_goodfriend);
        LinearLayout helpLayout = (LinearLayout) view.findViewById(R.id.linear_need);
        LinearLayout rankLayout = (LinearLayout) view.findViewById(R.id.linear_ranking);

        TextView first = (TextView) view.findViewById(R.id.tv_1);
        TextView second = (TextView) view.findViewById(R.id.tv_2);
        TextView third = (TextView) view.findViewById(R.id.tv_3);
        TextView forth = (TextView) view.findViewById(R.id.tv_4);
        TextView five = (TextView) view.findViewById(R.id.tv_5);
        TextView six = (TextView) view.findViewById(R.id.tv_6);
        ColorStateList stateList = getResources().getColorStateList(R.color.color_poptv_selector);
        first.setTextColor(stateList);
        second.setTextColor(stateList);
        third.setTextColor(stateList);
        forth.setTextColor(stateList);
        five.setTextColor(stateList);
        six.setTextColor(stateList);
        View.OnClickListener popListener = new PopupItemClickListener(this);
        wishLayout.setOnClickListener(popListener);
        walletLayout.setOnClickListener(popListener);
        groupLayout.setOnClickListener(popListener);
        friendsLayout.setOnClickListener(popListener);
        helpLayout.setOnClickListener(popListener);
        rankLayout.setOnClickListener(popListener);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 50);

    }

    boolean moodSelected = false;

    /**
     * 屏幕触发
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        // On touch down, hides the soft keyboard when the window's decor view exists;
        // peekDecorView returns null before the window is set up. Returning false lets the touch
        // continue to other handlers.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                View v2 = getWindow().peekDecorView();
                if (v2 != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v2.getWindowToken(), 0);
                }
            }
            return false;
        }
    };

    @Override
    public void onResponse(final int requestCode, String response) {
        // Dispatches on requestCode. For code 1, userImg, gender and nick end up holding the
        // reply's values, or "" when absent. A toast asks the user to complete the profile when
        // nick is empty or equals meId, for example both "u1".
        if (1 == requestCode) {
            try {
                JSONObject resultJson = new JSONObject(response);
                String flag = resultJson.optString("flag", "");
                String msg = resultJson.optString("msg", "");
                if (AppConfig.FLAG_SUCCESS.equals(flag)) {
                    JSONObject personInfo = resultJson.optJSONObject("personInfo");
                    PrefUtils.put("userImg", personInfo.optString("userImg", ""));
                    PrefUtils.put("gender", personInfo.optString("gender"));
                    PrefUtils.put("nick", personInfo.optString("nick"));
                    if (!"".equals(personInfo.optString("gender", ""))) {
                        PrefUtils.put("gender", personInfo.optString("gender", ""));
                    }
                    if (!"".equals(personInfo.optString("nick", ""))) {
                        PrefUtils.put("nick", personInfo.optString("nick", ""));
                    }
                    Logger.log(HomePageActivity.logTag,
                            "PerferenceHelper.getInfo:" + PrefUtils.getString(personInfo.optString("userImg", "")));
                    boolean isIncomplete = "".equals(personInfo.optString("nick", ""))
                            || personInfo.optString("nick", "").equals(personInfo.optString("meId", ""));
                    if (isIncomplete) {
                        AppUtils.showToast("请完善你的个人信息");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (100 == requestCode) {
            // Code 100 forwards the reply's nick and userImg to mainHandler as message 102, in a
            // Bundle.
            try {
                JSONObject resultJson = new JSONObject(response);
                String flag = resultJson.optString("flag", "");
                String msg = resultJson.optString("msg", "");
                if (AppConfig.FLAG_SUCCESS.equals(flag)) {
                    JSONObject personInfo = resultJson.optJSONObject("personInfo");
                    Message msgInfo = mainHandler.obtainMessage();
                    msgInfo.what = 102;
                    Bundle bundle = new Bundle();
                    bundle.putString("nick", personInfo.optString("nick", ""));
                    bundle.putString("userImg", personInfo.optString("userImg", ""));
                    msgInfo.setData(bundle);
                    mainHandler.sendMessage(msgInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();

            }
        } else if (200 == requestCode) {
            try {
                JSONObject resultJson = new JSONObject(response);
                String flag = resultJson.optString("flag", "");
                String msg = resultJson.optString("msg", "");
                // Code 200 sends isMember, curNum and totalNum as message 112 on success, and
                // message 113 with no data otherwise.
                if (AppConfig.FLAG_SUCCESS.equals(flag)) {
                    Message msgInfo = mainHandler.obtainMessage();
                    msgInfo.what = 112;
                    JSONObject dataJson = resultJson.optJSONObject("data");
                    Bundle bundle = new Bundle();
                    bundle.putString("isMember", dataJson.optString("isMember", ""));
                    bundle.putString("curNum", dataJson.optString("curNum", ""));
                    bundle.putString("totalNum", dataJson.optString("totalNum", ""));
                    msgInfo.setData(bundle);
                    mainHandler.sendMessage(msgInfo);
                } else {
                    Message msgInfo = mainHandler.obtainMessage();
                    msgInfo.what = 113;
                    mainHandler.sendMessage(msgInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The refresh runs after every response, including unhandled codes and replies that failed
        // to parse.
        RequestManager.getInstance(HomePageActivity.this).refresh();
    }

    @Override
    public void onError(int requestCode, Exception e) {}

    /**
     * @param title
     * @param message
     * @param ok
     */
    final void showConfirmDialog(String title, String message, final String ok) {
        // The positive label is also passed to ConfirmDialogPositiveListener, so that listener can
        // tell which action was confirmed.
        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton(ok, new ConfirmDialogPositiveListener(this, ok))
                .setNegativeButton("取消", new ConfirmDialogNegativeListener(this)).show();
    }

    /**
     * 刷新促销信息的请求
     */
    private void requestPromoInfo() {
        // Same request path as requestHomeData, but with only funid "310" and the queue tag "310".
        // Responses go to PromoResponseListener and PromoErrorListener.
        JSONObject data = new JSONObject();
        try {
            data.put("funid", "310");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap map = ApiRequest.buildParams(data.toString(), false);
        StringBuilder sb = new StringBuilder();

        com.android.volley.toolbox.q stringRequest = new com.android.volley.toolbox.q(1, sb.append(AppConfig.BASE_URL)
                .append("Yang").toString(), map,
                new PromoResponseListener(this), new PromoErrorListener(this));
        ShareApplication.getInstance().addToRequestQueue(stringRequest, "310");
    }

    /**
     * Only text messages are handled. For each gift type the body is scanned for "[(X)]" tokens,
     * and one shake animation runs per token. matchCount is reset to 0 after each type because
     * countGiftTokens adds to it instead of starting fresh.
     */
    private void showGiftAnimations(EMMessage message, Context c) {
        Logger.debug("my11", "showWindowAnimation_1");
        if (message.getType() == EMMessage.Type.TXT) {
            String textMess = ((TextMessageBody) message.getBody()).getMessage();
            Logger.log("textMess:" + textMess);
            countB = countGiftTokens(textMess, "B");
            for (int i = 0; i < countB; i++) {
                playShakeAnimation(R.drawable.ee_7, c);
            }
            matchCount = 0;
            countP = countGiftTokens(textMess, "P");
            for (int i = 0; i < countP; i++) {
                playShakeAnimation(R.drawable.ee_6, c);
            }
            matchCount = 0;
            countG = countGiftTokens(textMess, "G");
            for (int i = 0; i < countG; i++) {
                playShakeAnimation(R.drawable.ee_5, c);
            }
            matchCount = 0;
            countT = countGiftTokens(textMess, "T");
            for (int i = 0; i < countT; i++) {
                playShakeAnimation(R.drawable.ee_4, c);
            }
            matchCount = 0;
            countQ = countGiftTokens(textMess, "Q");
            for (int i = 0; i < countQ; i++) {
                playShakeAnimation(R.drawable.ee_3, c);
            }
            matchCount = 0;
            countM = countGiftTokens(textMess, "M");
            for (int i = 0; i < countM; i++) {
                playShakeAnimation(R.drawable.ee_2, c);
            }
            matchCount = 0;
            countZ = countGiftTokens(textMess, "Z");
            for (int i = 0; i < countZ; i++) {
                playShakeAnimation(R.drawable.ee_1, c);
            }
            matchCount = 0;
            // Point values are Z 10, M 100, Q 500, T 1000, G 500, P 5000 and B 10000, and the
            // toast shows total × 0.9 / 10. Example: two [(Z)] and one [(M)] give 20 + 100 = 120,
            // shown as 10.8. The counters are reset afterwards so the next message starts from
            // zero.
            totalValue = countZ * 10 + countM * 100 + countQ * 500 + countT * 1000
                    + countG * 500 + countP * 5000 + countB * 10000;
            Logger.log("a:" + countZ);
            Logger.log("b:" + countM);
            Logger.log("c:" + countQ);
            Logger.log("d:" + countT);
            Logger.log("e:" + countG);
            Logger.log("f:" + countP);
            Logger.log("g:" + countB);
            Logger.log("totalValue:" + totalValue);
            if (totalValue > 0) {
                showGiftToast("恭喜获得：" + totalValue * 0.9 / 10.0 + "元");
            }
            totalValue = 0;
            countZ = 0;
            countM = 0;
            countQ = 0;
            countT = 0;
            countG = 0;
            countP = 0;
            countB = 0;
            return;
        }

    }

    private int matchCount = 0;

    /**
     * 统计消息中礼物标记"[(类型)]"出现的次数，结果累加在matchCount中
     */
    private int countGiftTokens(String textMess, String giftType) {
        // Removes one token per call and recurses while more remain, adding to matchCount each
        // time. Example: "[(Z)]a[(Z)]" gives 1 after the first pass and 2 after the recursive
        // pass, so it returns 2. The result is correct only if the caller reset matchCount
        // beforehand.
        if (textMess.contains("[(" + giftType + ")]")) {
            String textMess2 = textMess.replaceFirst("\\[\\(" + giftType + "\\)\\]",
                    "");
            matchCount++;
            if ((textMess2).contains("[(" + giftType + ")]")) {
                countGiftTokens(textMess2, giftType);
            }
            return matchCount;
        }
        return matchCount;
    }

    private int countZ = 0, countM = 0, countQ = 0, countT = 0, countG = 0,
            countP = 0, countB = 0;
    private int totalValue = 0;

    /**
     * @param txt
     */
    private void showGiftToast(String txt) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast_layout, null);
        TextView txtView = (TextView) layout.findViewById(R.id.tv_toast);
        txtView.setText(txt);
        Toast toast = new Toast(HomePageActivity.this);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * 播放动画
     * 
     * @param c
     */
    private void playShakeAnimation(int resId, Context c) {
        // The context must be an Activity because of the cast. The shake is applied to that
        // activity's content view.
        Logger.log("addAnimation_1");
        Animation mShakeAnimation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake_windows);

        Logger.log("addAnimation_2");
        AppUtils.getContentView((Activity) c).startAnimation(mShakeAnimation1);
        Logger.log("addAnimation_3");

    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call sites T is inferred as RuntimeException, and the cast is erased, so the
        // original checked exception is thrown without wrapping. The RuntimeException return type
        // lets callers write "throw sneakyThrow(t)" to satisfy flow analysis.
        throw (T) thrown;
    }

    /**
     * Runs on eventThread's looper. Code 10000 re-posts an InvitationEventRunnable to
     * eventHandler, which is this same handler, so it runs after the current message finishes.
     */
    class EventHandler extends Handler {
        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 10000:
                FriendRequest invitationInfo = (FriendRequest) msg.obj;
                eventHandler.post(new InvitationEventRunnable(this, invitationInfo));
                break;
            default:
                break;
            }
        }
    }

    /**
     * 连接监听listener
     */
    private class ConnectionStateListener implements ConnectionListener {

        /**
         * SDK connection callbacks change views only through runOnUiThread. Connecting and
         * reconnecting hide the chat fragment's network-error layout, if that view exists.
         */
        @Override
        public void onConnected() {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (messageListFragment.networkErrorLayout != null) {
                        messageListFragment.networkErrorLayout.setVisibility(View.GONE);
                    }
                }
            });
            Logger.debug("my11", "MyConnectionListener_onConnected");
        }

        @Override
        public void onDisConnected(String errorString) {
            Logger.debug("my11", "MyConnectionListener_onDisConnected");
            Logger.debug("my11", "errorString:" + errorString);
            // A disconnect whose error text contains "conflict" opens the offline dialog. Other
            // errors show the error layout, and the warning text is set only when NetUtils reports
            // that a network is present.
            if (errorString != null && errorString.contains("conflict")) { // 显示帐号在其他设备登陆dialog
                runOnUiThread(new Runnable() {
                    public void run() {
                        showConflictDialog();
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (messageListFragment.networkErrorLayout != null) {
                            messageListFragment.networkErrorLayout.setVisibility(View.VISIBLE);
                        }
                        if (NetUtils.hasNetwork(HomePageActivity.this)) {
                            if (messageListFragment.networkErrorText != null) {
                                messageListFragment.networkErrorText.setText("21世纪居然塞网，赶紧查看网络连接");
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void onReConnected() {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (messageListFragment.networkErrorLayout != null) {
                        messageListFragment.networkErrorLayout.setVisibility(View.GONE);
                    }
                }
            });
        }

        @Override
        public void onReConnecting() {}

        @Override
        public void onConnecting(String progress) {}

    }

    /**
     * 联系人变化listener
     */
    private class ContactEventListener implements EMContactListener {

        /**
         * Every added name is built with buildUserEntry and merged into the in-memory user map.
         * Only names not already in that map are written through ContactDao.
         */
        @Override
        public void onContactAdded(List<String> usernameList) {
            // 保存增加的联系人
            Map<String, User> localUsers = ShareApplication.getInstance().getUserInfo();
            Map<String, User> toAddUsers = new HashMap<String, User>();
            for (String username : usernameList) {
                User user = buildUserEntry(username);
                // 添加好友时可能会回调added方法两次
                if (!localUsers.containsKey(username)) {
                    friendDao.saveContact(user);
                }
                toAddUsers.put(username, user);
            }
            localUsers.putAll(toAddUsers);
            Logger.log("onContactAdded添加了联系人:");
            if (currentTab == 2)
                messageListFragment.refreshList();
        }

        @Override
        public void onContactDeleted(List<String> usernameList) {
            // Only refreshes the chat list when the messages tab (currentTab 2) is showing.
            ShareApplication.getInstance().getUserInfo();
            Logger.log("onContactDeleted:删除了联系人");
            // 刷新ui
            if (currentTab == 2)
                messageListFragment.refreshList();
        }

        @Override
        public void onContactInvited(String username, String reason) {
            // Example: an invite 25000 ms after startTime sets fromLauncher to false, so
            // notifyNewInvite plays the notification. At 5000 ms the stored value is kept.
            if (System.currentTimeMillis() - startTime >= 20000) {
                PrefUtils.put("fromLauncher", false);
            }
            inviteCount++;
            if (inviteCount < 40) {
                Logger.log("onContactInvited:接到了邀请");
                Logger.log("onContactInvited——reason:" + reason);
                Logger.debug("jj", "onContactInvited:" + Thread.currentThread().getName() + ":"
                        + Thread.currentThread().getId());
                // Only reasons starting with "FROMME:" are accepted; others are refused through
                // refuseInvitation. Stored requests from the same name that have an empty message
                // are deleted first, so a repeat replaces the old one. The rest of the reason
                // becomes the avatar URL, for example "FROMME:abc" gives "abc".
                if (reason != null && !"".equals(reason) && reason.startsWith("FROMME:")) {
                    List<FriendRequest> users = inviteDao.getAll();
                    for (FriendRequest user : users) {
                        if ((user.getMessage() == null || "".equals(user.getMessage()))
                                && user.getName().equals(username)) {
                            inviteDao.deleteByName(username);
                        }
                    }

                    try {
                        FriendRequest user = new FriendRequest();
                        user.setName(username);
                        user.setTime(System.currentTimeMillis());
                        String reason_new = reason.substring("FROMME:".length(), reason.length());

                        user.setAvatarUrl(reason_new);

                        Log.i("my11", username + "请求加你为好友,reason: " + reason_new);
                        user.setStatus(FriendRequest.RequestStatus.BEINVITEED);
                        notifyNewInvite(user);
                    } catch (Exception e) {
                        Logger.log("加好友Exception:" + e.getMessage());
                    }

                } else {
                    Logger.log("onContactInvited:申请好友反被添加好友");
                    try {
                        EMChatManager.getInstance().refuseInvitation(username);
                    } catch (EaseMobException e) {
                        Logger.log("环信拒绝好友出错");
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onContactAgreed(String username) {
            Logger.log("onContactAgreed:邀请被同意" + username);
            // A stored agreement from this name, with status BEAGREED, is deleted through
            // deleteByName before a fresh BEAGREED request is saved through notifyNewInvite.
            List<FriendRequest> users = inviteDao.getAll();
            for (FriendRequest user : users) {
                if (user.getName().equals(username)
                        && FriendRequest.RequestStatus.BEAGREED.equals(user.getStatus())) {
                    inviteDao.deleteByName(username);
                }
            }

            FriendRequest user = new FriendRequest();
            user.setName(username);
            user.setTime(System.currentTimeMillis());
            Logger.log("onContactAgreed:" + username + "同意了你的好友请求");

            user.setStatus(FriendRequest.RequestStatus.BEAGREED);
            notifyNewInvite(user);
        }

        @Override
        public void onContactRefused(String username) {
            Logger.log("onContactRefused:被拒绝（加好友）");
        }

    }

    /**
     * 群组变动listener
     */
    class GroupEventListener implements GroupChangeListener {

        private GroupEventListener() {}

        /**
         * Invitations are handled only for groups the SDK already lists locally. When the inviter
         * is the current user, a "group created" text message is built and the notification plays
         * unless fromLauncher is true. Otherwise the inviter id is posted to mainHandler as
         * message 100 with arg1 100.
         */
        @Override
        public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
            Logger.log("MyGroupChangeListener_onInvitationReceived:");
            // 接收到群聊邀请，只处理本地已有的群组
            boolean hasGroup = false;
            for (EMGroup group : EMGroupManager.getInstance().getAllGroups()) {
                if (group.getGroupId().equals(groupId)) {
                    hasGroup = true;
                    break;
                }
            }
            if (!hasGroup)
                return;
            // The group name and the built message are stored in activity fields rather than
            // passed along, so a later invitation overwrites them.
            HomePageActivity.this.groupName = groupName;
            pendingGroupMessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            pendingGroupMessage.setChatType(EMMessage.ChatType.GroupChat);
            pendingGroupMessage.setFrom(inviter);
            pendingGroupMessage.setTo(groupId);
            pendingGroupMessage.setMsgId(UUID.randomUUID().toString());
            if (PrefUtils.getString("userid").equals(inviter)) {
                pendingGroupMessage.addBody(new TextMessageBody("创建群组(" + groupName
                        + ")成功 !"));
                pendingGroupMessage.setAttribute("userImg", PrefUtils.getString("userImg"));
                boolean isHide = PrefUtils.getBoolean("fromLauncher");
                if (!isHide) {
                    EMNotifier.getInstance(getApplicationContext()).notifyOnNewMsg();
                    runOnUiThread(new GroupInviteRefreshRunnable(this));
                }

            } else {
                Message msg = mainHandler.obtainMessage();
                msg.what = 100;
                msg.obj = inviter;
                msg.arg1 = 100;
                mainHandler.sendMessage(msg);
            }
        }

        @Override
        public void onInvitationAccpted(String groupId, String groupName, String accepter) {}

        @Override
        public void onInvitationDeclined(String groupId, String invitee, String reason) {}

        @Override
        public void onUserRemoved(String groupId, String groupName) {
            // Group UI updates are pushed to the UI thread because these callbacks come from the
            // SDK.
            runOnUiThread(new GroupUserRemovedRunnable(this));
        }

        @Override
        public void onGroupDestroy(String groupId, String groupName) {
            Logger.log("MyGroupChangeListener_onGroupDestroy:");
            // 群被解散
            runOnUiThread(new GroupDestroyRunnable(this));
        }

        @Override
        public void onApplicationReceived(String groupId, String groupName, String applyer, String reason) {
            // Reuses FriendRequest for group applications: message holds the group id, note the
            // group name and avatarUrl the applicant's reason, with status BEAPPLYED.
            Logger.log("MyGroupChangeListener_onApplicationReceived:");
            // 用户申请加入群聊
            FriendRequest user = new FriendRequest();
            user.setName(applyer);
            user.setTime(System.currentTimeMillis());
            user.setMessage(groupId);
            user.setNote(groupName);
            user.setAvatarUrl(reason);
            Logger.log(applyer + " 申请加入群聊：" + groupName);
            user.setStatus(FriendRequest.RequestStatus.BEAPPLYED);
            notifyNewInvite(user);
        }

        @Override
        public void onApplicationAccept(String groupId, String groupName, String accepter) {
            Logger.log("MyGroupChangeListener_onApplicationAccept:");
            // Builds a local received group message from the accepter, saves it with the SDK,
            // plays the notification and refreshes the UI on the UI thread.
            EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            msg.setChatType(EMMessage.ChatType.GroupChat);
            msg.setFrom(accepter);
            msg.setTo(groupId);
            msg.setMsgId(UUID.randomUUID().toString());
            msg.addBody(new TextMessageBody("同意了你的群聊申请"));
            // 保存同意消息
            EMChatManager.getInstance().saveMessage(msg);
            // 提醒新消息
            EMNotifier.getInstance(getApplicationContext()).notifyOnNewMsg();

            runOnUiThread(new GroupAcceptRunnable(this));

        }

        @Override
        public void onApplicationDeclined(String groupId, String groupName, String decliner, String reason) {
            Logger.log("MyGroupChangeListener_onApplicationDeclined:");
        }

    }

    EMMessage pendingGroupMessage = null;
    String groupName = "";

    /**
     * 消息接收提醒广播
     */
    private class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The same 20000 ms rule as onContactInvited decides whether fromLauncher is cleared
            // before the notification checks below.
            if (System.currentTimeMillis() - startTime >= 20000) {
                PrefUtils.put("fromLauncher", false);
            }
            String msgId = intent.getStringExtra("msgid");
            final EMMessage message = EMChatManager.getInstance().getMessage(msgId);
            if (currentTab == 2) {
                if (messageListFragment != null) {
                    messageListFragment.refreshList();
                }
            }
            if (!PrefUtils.getBoolean("fromLauncher")) {
                EMNotifier.getInstance(getApplicationContext()).notifyOnNewMsg();
                postMessageRefresh();
            }

            if (!PrefUtils.getBoolean("fromLauncher")) {
                try {
                    Logger.debug("my11", "top:" + AppUtils.getTopActivityName(context));

                    Context topActivity = (Context) Class.forName(AppUtils.getTopActivityName(context)).newInstance();

                    // Runs in the same try as the top-activity lookup, so an exception thrown by
                    // that lookup skips the gift animations.
                    showGiftAnimations(message, HomePageActivity.this);

                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.debug("my11", "top:" + e.getMessage());
                }
                try {
                    String textMess = ((TextMessageBody) message.getBody()).getMessage();

                    Logger.log("mememem:" + textMess);
                    textMess.length();
                    // gifter is the text before "给你送了礼物哦", and value runs from "价值:" to the end,
                    // label included. Example: "A给你送了礼物哦，价值:5" gives gifter "A，" … more precisely
                    // gifter "A" and value "价值:5".
                    if (textMess.contains("给你送了礼物哦")) {
                        String gifter = textMess.substring(0,
                                textMess.indexOf("给你送了礼物哦"));
                        String value = "";
                        if (textMess.contains("价值:")) {
                            value = textMess.substring(textMess.indexOf("价值:"));
                        }
                        if (gifter == null || "".equals(gifter) || value == null || "".equals(value)) {
                            // && binds tighter than ||, so this branch covers an empty gifter with
                            // a non-empty value. The next branch covers a non-empty gifter with no
                            // value, and when both are empty the generic toast is shown.
                            if (gifter == null || "".equals(gifter) && (value != null && !"".equals(value))) {
                                showGiftToast("获得礼物，价值：" + value);
                                playShakeAnimation(0, HomePageActivity.this);
                            } else {
                                if ((gifter != null && !"".equals(gifter)) && (value == null || "".equals(value))) {
                                    showGiftToast(gifter + "赠送给你礼物");
                                    playShakeAnimation(0, HomePageActivity.this);
                                } else {
                                    showGiftToast("恭喜获得礼物!");
                                    playShakeAnimation(0, HomePageActivity.this);
                                }

                            }

                        } else {
                            showGiftToast(gifter + "赠送给你礼物,价值：" + value);
                            playShakeAnimation(0, HomePageActivity.this);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Only messages whose "notify" attribute equals "notify" raise a system
                    // notification. actType "0" to "3" choose the target activity and texts, and
                    // any other actType shows nothing. The same actId, userId and actType bundle
                    // goes to each target.
                    String from = message.getStringAttribute("notify");
                    if ("notify".equals(from)) {
                        Bundle bd = new Bundle();
                        bd.putString("actId", message.getStringAttribute("actId"));
                        bd.putString("userId", message.getStringAttribute("userId"));
                        bd.putString("actType", message.getStringAttribute("actType"));
                        if ("0".equals(message.getStringAttribute("actType"))) {
                            NotificationUtils.showNotification(HomePageActivity.this, R.drawable.ic_launcher,
                                    "你的申请被确认", "请注意查看", bd, SeekHelpIntentNewActivity.class);
                        } else if ("1".equals(message.getStringAttribute("actType"))) {
                            NotificationUtils.showNotification(HomePageActivity.this, R.drawable.ic_launcher,
                                    "你的活动申请被确认", "请注意查看", bd, ActivityDetailIntentActivity.class);
                        } else if ("2".equals(message.getStringAttribute("actType"))) {
                            NotificationUtils.showNotification(HomePageActivity.this, R.drawable.ic_launcher,
                                    "你发起的约会信息被申请", "请点击查看", bd, MyPublicationNewActivity.class);
                        } else if ("3".equals(message.getStringAttribute("actType"))) {
                            NotificationUtils.showNotification(HomePageActivity.this, R.drawable.ic_launcher,
                                    "你发起的活动被申请", "请点击查看", bd, MyPublicationNewActivity.class);
                        }

                    }
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
            }
            // Stops lower-priority receivers from getting this ordered new-message broadcast,
            // whatever was handled above.
            abortBroadcast();
        }
    }

}
