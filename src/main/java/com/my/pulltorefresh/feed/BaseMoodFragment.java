/*
 * Loads a paged list of grouped records from the server into an expandable swipe-menu list inside
 * a pull-to-refresh container, leaving row drawing, swipe menus and item clicks to subclasses.
 * Initial load, hint taps, pull-down and pull-up all post message 100 to the shared handler;
 * onResponse and onError turn server results into message codes 102, 103 or 105. dealData parses a
 * reply through parseMoodList, parseMoodItem and parseMoodUser, then either builds a new
 * MoodAdapter or appends to the existing one. Device coordinates kept in PrefUtils feed every
 * request; when they are missing, the location client starts, stores a fix and requests again.
 * checkLogin, decryptCredentials, fetchUserRand, loginMe and loginIm restore a session from stored
 * credentials, also reporting progress to the handler.
 */
package com.my.pulltorefresh.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.easemob.chat.EMChatManager;
import com.my.pulltorefresh.PullToRefreshLayout;
import com.my.pulltorefresh.expandable.PullabeSwipeMenuExpandableListView;
import com.dalvivan.config.AppConfig;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.activity.LoginMeActivity;
import com.dalvivan.me.application.ShareApplication;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.utils.ApiRequest;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.Base64Coder;
import com.dalvivan.me.utils.Crypto;
import com.dalvivan.me.utils.HashUtil;
import com.dalvivan.me.utils.JsonUtils;
import com.dalvivan.me.utils.LogUtils;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.me.utils.RsaUtil;
import com.dalvivan.me.utils.impl.AesCipher;
import com.dalvivan.net.HttpRequest;
import com.dalvivan.net.RequestManager;
import com.dalvivan.net.ResponseListener;
import com.elnetra.swipemenulistview.SwipeMenu;

import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base fragment for a pull-to-refresh list that uses an expandable
 * listview with swipe menus and expand/collapse arrow animations.
 */
public abstract class BaseMoodFragment extends Fragment implements
        View.OnClickListener, PullToRefreshLayout.OnRefreshListener,
        ResponseListener {
    // 视图
    Context context;
    /**
     * Filled by fetchUserRand from the reply's "rand" field and mixed into both password hashes in
     * loginMe. It is static, so every instance of this fragment shares one value.
     */
    static String userRand = "";
    /**
     * Inflated only once. Later onCreateView calls wrap this same view in a fresh LinearLayout
     * instead of inflating it again.
     */
    View rootView;
    LinearLayout container;
    PullabeSwipeMenuExpandableListView listView;
    PullToRefreshLayout refreshLayout;
    // 备用视图
    RelativeLayout refreshHint;
    // 数据
    public List items;
    /**
     * Stays null until a page with data arrives. onRefresh sets it back to null so that the next
     * dealData takes its first-page branch.
     */
    public MoodAdapter adapter;
    /**
     * These three are written by setAdapterContext just before dealData builds a new adapter.
     */
    private Context adapterContext;
    private int itemLayout;
    private int expandedItemLayout;
    // 控制
    public String pageIndex = "1";
    /**
     * Page bookkeeping in dealData. If pages hold 10, 8 and then 5 groups, totalCount goes 0, 10,
     * 18 while previousCount goes 10, 8, 5.
     */
    private int previousCount = 0; // the previous time count of the information
    int totalCount = 0; // the total count to cover pages newly added
    private int newCount = 0;
    /**
     * These fields are sent as-is by buildRequestParams. funId is also the request tag and the
     * value that requestData passes along in its message.
     */
    String funId = "";
    String extraParam = "";
    String type = "";
    String select = "";
    String key = "";
    String isOwner = "";
    /**
     * Counts taps on the refresh hint.
     */
    int refreshCount = 0;
    int unusedCounter = 0;
    /**
     * Created and registered on the first startLocation call that gets past the retry limit. It is
     * unregistered in onDestroy.
     */
    public LocationReceiver locationListener;
    private LocationClient locationClient;
    /**
     * Incremented on every startLocation call, so the location client is started for the first two
     * calls only.
     */
    private int locationRetryCount = 0;
    // 核心
    Handler handler = new SecondMessageHandler(this);
    /**
     * Stores the request fields that buildRequestParams sends. onCreate may later replace type
     * with a value from the fragment arguments.
     */
    public BaseMoodFragment(String funId, String extraParam, String type, String select, String key,
                            String isOwner) {
        this.funId = funId;
        this.extraParam = extraParam;
        this.type = type;
        this.select = select;
        this.key = key;
        this.isOwner = isOwner;
    }

    /**
     * onCreate
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity context is used for logging, the location client and the adapter.
        this.context = getActivity();
        // A fragment the system recreates takes its type back from its arguments.
        if (getArguments() != null) {
            // The constructor value acts as the default, so type changes only when the arguments
            // contain a "type" entry.
            type = getArguments().getString("type", type);
        }
    }

    /**
     * onCreateView
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // This branch runs only the first time, so views are bound and the first request is sent
        // once. When the view is created again, the kept rootView is reused and no new request is
        // made.
        if (rootView == null) {
            this.container = new LinearLayout(this.context);
            rootView = inflater.inflate(
                    R.layout.pull2refresh_all_swipemenu_expandablelistview,
                    null);
            // The minimum size is set to the default display's full height and width.
            rootView.setMinimumHeight(((WindowManager) getActivity()
                    .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight());
            rootView.setMinimumWidth(((WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth());
            bindViews();
            this.requestData(this.funId);
            this.container.addView(rootView);
        } else {
            // Clearing the old container detaches rootView from its parent. Android refuses to add
            // a view that already has a parent to another layout.
            this.container.removeAllViews();
            this.container = new LinearLayout(getActivity());
            this.container.addView(rootView);
        }
        return this.container;
    }

    /**
     * onRequestData
     */
    public void requestData(String type) {
        // Clears the current page before the request. Message 100 carries the given string in obj,
        // while the other senders of 100 leave obj empty.
        items = null;
        Message msg = handler.obtainMessage();
        msg.what = 100;
        msg.obj = type;
        handler.sendMessage(msg);
    }

    public String buildRequestParams() {
        // A null or empty latitude, the latitude "4.9E-324" (how Java prints Double.MIN_VALUE), or
        // a null or empty longitude starts location lookup. The request is still built straight
        // away with whatever values are stored now.
        if (PrefUtils.get("latitude") == null
                || "".equals(PrefUtils.get("latitude"))
                || "4.9E-324".equals(PrefUtils.get("latitude"))
                || PrefUtils.get("longitude") == null
                || "".equals(PrefUtils.get("longitude"))) {
            startLocation();
        }
        // If put throws, the fields added so far are still returned as the request body.
        JSONObject params = new JSONObject();
        try {
            params.put("funid", funId);
            params.put("userId", PrefUtils.get("userid"));
            params.put("type", type);
            params.put("select", select);
            params.put("key", key);
            params.put("pi", pageIndex);
            // isOwner is omitted from the request when it is null or empty.
            if (isOwner != null && !"".equals(isOwner)) {
                params.put("isOwner", isOwner);
            }
            params.put("latitude", PrefUtils.get("latitude"));
            params.put("longitude", PrefUtils.get("longitude"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log("all请求：" + params.toString());
        return params.toString();
    }

    /**
     * by volley
     */
    final void sendVolleyRequest() {
        // The JSON body from buildRequestParams goes through ApiRequest.buildParams. The request
        // is then queued under funId as its tag, with replies handled by VolleyResponseListener
        // and VolleyErrorListener.
        HashMap params = ApiRequest.buildParams(
                buildRequestParams(), Boolean.valueOf(false));
        com.android.volley.toolbox.q request = new com.android.volley.toolbox.q(1,
                AppConfig.serverUrl + "Yang", params,
                new VolleyResponseListener(this),
                new VolleyErrorListener(this));
        ShareApplication.getInstance().addToRequestQueue(request, funId + "");
    }

    /**
     * bind views
     */
    private void bindViews() {
        // This must run before any request result arrives, because dealData and the click handling
        // use listView and refreshHint.
        this.listView = (PullabeSwipeMenuExpandableListView) rootView
                .findViewById(R.id.lv_center);
        // 备用界面
        this.refreshHint = (RelativeLayout) rootView
                .findViewById(R.id.relative_refresh);
        this.refreshHint.setOnClickListener(this);
        // 刷新容器
        this.refreshLayout = ((PullToRefreshLayout) rootView
                .findViewById(R.id.refresh_view));
        this.refreshLayout.setOnRefreshListener(this);
    }

    /**
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Tapping the fallback hint hides it and posts message 100 again, without a type in obj.
        switch (v.getId()) {
            case R.id.relative_refresh:
                Logger.log("LONGTITUDE:" + PrefUtils.get("longitude"));
                Logger.log("LATITUDE:" + PrefUtils.get("latitude"));
                refreshCount++;
                refreshHint.setVisibility(View.GONE);
                Message message = handler.obtainMessage();
                message.what = 100;
                handler.sendMessage(message);
                break;
            default:
                break;
        }
    }

    /**
     * onStart
     */
    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroy() {
        // The location client exists only if startLocation got past its retry limit.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        super.onDestroy();
    }

    /**
     * parse mood item
     *
     * @param m
     */
    public List parseMoodList(String m) {
        // Returns null when "data" is missing or empty, and dealData turns that into pageIndex
        // "-1". For example, {"data":[{"theme":"A","applyPer":[{...},{...}]}]} gives one group
        // with two children. Any exception is logged, and the list built up to that point is
        // returned.
        List moodItems = new ArrayList();
        try {
            // json root
            JSONObject root = new JSONObject(m);
            JSONArray data = root.optJSONArray("data");
            if (data == null || data.length() == 0) {
                moodItems = null;
            } else {
                int rootNum = data.length();
                for (int i = 0; i < rootNum; i++) {
                    // An element that is not an object gives null here, so parseMoodItem throws
                    // and parsing stops in the catch.
                    JSONObject rootObj = data.optJSONObject(i);
                    // head
                    ListResult result = parseMoodItem(rootObj);
                    // data items
                    JSONArray combItems = rootObj.optJSONArray("applyPer");
                    if (combItems != null && combItems.length() > 0) {
                        int simpleNum = combItems.length();
                        for (int j = 0; j < simpleNum; j++) {
                            Object item = parseMoodUser(
                                    combItems.optJSONObject(j), result);
                            result.children.add(item);
                        }
                    }
                    // A group is added even when it has no "applyPer" children.
                    moodItems.add(result);
                }
            }
            Logger.log(items.size()+"");
        } catch (Exception e) {
            Logger.log("Exception_root:" + e.getMessage());
        }
        return moodItems;
    }

    /**
     * parse mood item head
     *
     * @param rootObj
     */
    public ListResult parseMoodItem(JSONObject rootObj) {
        // Only the theme is read here. Subclasses can override this to fill more ListResult fields
        // from the same object.
        ListResult result = new ListResult();
        result.theme = rootObj.optString("theme", ""); // 活动主题
        return result;
    }

    /**
     * to use group hold the list data
     *
     * @param simpleObj
     * @param result
     * @return
     */
    public Object parseMoodUser(JSONObject simpleObj, ListResult result) {
        // Each missing key becomes an empty string, and all values are kept as strings.
        MoodItem v = new MoodItem();
        v.userName = simpleObj.optString("userName", "");
        v.userImg = simpleObj.optString("userImg", "");// 头像
        v.abbrImgIcon = simpleObj.optString("abbrImgIcon", "");
        v.isFriend = simpleObj.optString("isFriend", "");
        v.userId = simpleObj.optString("userId", "");// 用户id
        v.gender = simpleObj.optString("gender", "");// 性别
        v.time = simpleObj.optString("time", "");// 时间
        v.longitude = simpleObj.optString("longitude", "");// 经度
        v.latitude = simpleObj.optString("latitude", "");// 纬度
        v.age = simpleObj.optString("age", "");// 年龄
        v.commentNum = simpleObj.optString("commentNum", "");// 评论次数
        v.contImg = simpleObj.optString("contImg", "");
        v.abbrImg = simpleObj.optString("abbrImg", "");
        v.contText = simpleObj.optString("contText", "");// 正文
        v.moodId = simpleObj.optString("moodId", "");// moodid
        v.nick = simpleObj.optString("nick", "");
        return v;
    }

    /* build child view & build group view & build swipe menu */
    public abstract View buildGroupView(ViewHolder helper, View viewConvert,
                                        ListResult result, int groupPosition, ViewGroup viewGroup);

    /**
     * Called from MoodAdapter.getChildView with a holder built from the child layout.
     * buildGroupView is called the same way from getGroupView, and if it returns null the holder's
     * root view is used.
     */
    public abstract void buildChildView(ViewHolder helper, View viewConvert,
                                        Object o, final int childPosition, ViewGroup viewGroup,
                                        final int groupPosition);

    /**
     * Subclasses fill the swipe menu for a row; SwipeMenuCreator is given this fragment when the
     * first page arrives.
     */
    public abstract void buildSwipeMenu(int position, SwipeMenu menu, int index);

    /**
     * On item clicked method in the middle of a listview
     */
    public abstract void onItemClicked(AdapterView parent, View view,
                                       int position, long id);

    /**
     * @param code
     * @param m
     */
    @Override
    public void onResponse(int code, String m) {
        // Only code 50000 is handled. A success flag posts 102 with the raw reply. A flag of "2",
        // or one starting with "用户" (user) or "数据校验" (data check), posts 105. Any other flag posts
        // 103 with the "msg" text, and unparseable JSON posts 103 with no text. The request
        // manager is released in every case, including when m is null.
        Logger.log(funId + ":" + m);// log the response detail on the console
        if (m != null && !"".equals(m) && AppConfig.debugLog) {
            LogUtils.writeLog(context, "logloglog", m);
            LogUtils.writeLog(context, "loglog_JsonUtils", JsonUtils.format(m));
        }
        if (m != null) {
            switch (code) {
                case 50000:
                    try {
                        JSONObject flagJsonObject = new JSONObject(m);
                        String flag = flagJsonObject.optString("flag", "");
                        String msg = flagJsonObject.optString("msg", "未知类型错误");
                        if (AppConfig.successFlag.equals(flag)) {
                            Message message = handler.obtainMessage();
                            message.what = 102;
                            message.obj = m;
                            handler.sendMessage(message);
                        } else if ("2".equals(flag) || flag.startsWith("用户")
                                || flag.startsWith("数据校验")) {
                            Message message = handler.obtainMessage();
                            message.what = 105;
                            handler.sendMessage(message);
                        } else {// 其他
                            Logger.log("HANDLDER_FAILURE:oncomplete");
                            Message message = handler.obtainMessage();
                            message.what = 103;
                            message.obj = msg;
                            handler.sendMessage(message);
                        }
                    } catch (Exception e) {
                        Logger.log("HANDLDER_FAILURE:oncomplete" + e.getMessage());
                        Message message = handler.obtainMessage();
                        message.what = 103;
                        handler.sendMessage(message);
                    }
                    break;
                default:
                    break;
            }
        }
        RequestManager.getInstance(context).release();
    }

    /**
     * onError
     *
     * @param code
     * @param e
     */
    @Override
    public void onError(int code, Exception e) {
        // Any transport error is reported with the same message code as a failed reply, 103,
        // without a message text.
        Logger.log("HANDLDER_FAILURE:onError:" + e.getMessage());
        Message message = handler.obtainMessage();
        message.what = 103;
        handler.sendMessage(message);
    }

    /**
     * 解密本地保存的账户信息并登录
     */
    String phone = "";
    /**
     * Hold the decrypted credentials. loginIm copies phone into ShareApplication.currentUserId.
     */
    String password = "";
    /**
     * Chooses between three paths. Stored encrypted phone and password are decrypted and message 2
     * is posted. Otherwise a stored userid and secret post message 0. Otherwise the activity
     * finishes and the login screen opens with a slide animation. A failed decryption leaves null
     * entries, so this returns without posting anything further.
     */
    public void checkLogin() {
        StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(threadPolicy);
        if (!"".equals(PrefUtils.get("phone"))
                && !"".equals(PrefUtils.get("password"))) {
            try {
                Logger.log("phone:" + PrefUtils.get("phone"));
                Logger.log("pwd:***");
                String[] decryptNum = decryptCredentials(
                        PrefUtils.get("phone"),
                        PrefUtils.get("password"));
                if (decryptNum[0] == null || decryptNum[1] == null) {
                    return;
                }
                phone = decryptNum[0];
                password = decryptNum[1];
                Logger.log("phone:" + phone);
                Logger.log("pwd:***");

                Message message = handler.obtainMessage();
                message.what = 2;
                handler.sendMessage(message);

            } catch (Exception e) {
                Logger.log("e.:" + e.getMessage());
                Message message = handler.obtainMessage();
                message.what = 103;
                handler.sendMessage(message);
            }
        } else if (!"".equals(PrefUtils.get("userid"))
                && !"".equals(PrefUtils.get("secret"))) {
            Message message = handler.obtainMessage();
            message.what = 0;
            handler.sendMessage(message);
        } else {
            getActivity().finish();
            startActivity(new Intent(context,
                    LoginMeActivity.class));
            ((Activity) context).overridePendingTransition(
                    R.anim.slide_right_in, R.anim.slide_left_out);// 加载动画
        }
    }

    /**
     * 注册信息RSA解密
     */
    private String[] decryptCredentials(String oriPhone, String oriPwd) {
        Logger.log("user:" + oriPhone);
        Logger.log("pwd:***");
        // Loads the private key from the assets on every call, then Base64-decodes and
        // RSA-decrypts both values. Both array entries are assigned only after both decryptions
        // succeed, so any failure posts 103 and returns both entries as null. The strings are
        // built with the platform default charset.
        String[] decryptNum = new String[2];
        try {
            PrivateKey key = RsaUtil.loadPrivateKey(getResources()
                    .getAssets().open("pkcs8_rsa_private_key.pem"));
            byte[] data5 = RsaUtil.decrypt(Base64Coder.decode(oriPhone),
                    key);
            byte[] data6 = RsaUtil.decrypt(Base64Coder.decode(oriPwd),
                    key);
            decryptNum[0] = new String(data5);
            decryptNum[1] = new String(data6);
            Logger.log("aa[0]:" + decryptNum[0]);
            Logger.log("aa[1]:***");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("e.:" + e.getMessage());
            Message message = handler.obtainMessage();
            message.what = 103;
            handler.sendMessage(message);
        }
        return decryptNum;
    }

    /**
     * 登录环信
     */
    final void loginIm() {
        // The chat login uses the stored userid and secret, not the decrypted phone and password.
        // The local password shadows the field.
        ShareApplication.currentUserId = phone;
        final String username = PrefUtils.get("userid");
        final String password = PrefUtils.get("secret");
        EMChatManager.getInstance().login(username, password,
                new LoginCallback22(this, username, password));
    }

    /**
     * getUserRand
     */
    public String fetchUserRand(String phone) {
        // Makes a blocking HTTP call on the calling thread. On success it stores "rand" (an empty
        // string if absent), posts message 4 and returns the raw JSON. A bad URL, an I/O failure
        // or bad JSON posts message 1 and returns null.
        Logger.log("getUserRand1");
        String getRandRequestUrl = AppConfig.serverUrl + "UserRand";
        Logger.log("getUserRand2");
        try {
            URL url = new URL(getRandRequestUrl);
            HttpRequest request = new HttpRequest(url);
            Logger.log("getUserRand3");
            request.addParam("userName", phone);
            Logger.log("getUserRand4");
            String json = request.send();
            Logger.log("getUserRand5");
            JSONObject jsonObject = new JSONObject(json);
            Logger.log("getUserRand6");
            userRand = jsonObject.optString("rand", "");
            Logger.log("getUserRand7");
            handler.sendEmptyMessage(4);
            return json;
        } catch (MalformedURLException e) {
            Message message = handler.obtainMessage();
            message.what = 1;
            handler.sendMessage(message);
            Logger.log("getUserRand MalformedURLException" + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            Message message = handler.obtainMessage();
            message.what = 1;
            handler.sendMessage(message);
            Logger.log("getUserRand IOException" + e.getMessage());
            e.printStackTrace();
        } catch (JSONException e) {
            Message message = handler.obtainMessage();
            message.what = 1;
            handler.sendMessage(message);
            Logger.log("getUserRand JSONException" + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * loginMe
     */
    String loginMe(String phone, String pwd) {
        // Depends on fetchUserRand having set userRand first. With a digest s22 of the password,
        // the pwd field is digest(userRand + s22) and the AES key is digestKey(s22 + userRand).
        // For example, with userRand "r" and s22 "h", these are digest("rh") and digestKey("hr").
        Logger.log("loginMe1");
        String loginRequestUrl = AppConfig.serverUrl + "UserRandLogin";
        String s22 = HashUtil.digest(pwd);
        String s22_rd_s224 = HashUtil.digest(userRand + s22);
        String s484_s22_rd = HashUtil.digestKey(s22 + userRand);
        Logger.log("loginMe2");
        Crypto crypto = new AesCipher();
        Logger.log("loginMe3");
        // http
        HttpRequest request = null;
        try {
            URL url4Login = new URL(loginRequestUrl);
            request = new HttpRequest(url4Login);
            Logger.log("loginMe4");
            request.addParam("encrpt", "enAes");
            request.addParam("userName", phone);
            request.addParam("pwd", s22_rd_s224);
            Logger.log("loginMe5");
        } catch (Exception e) {
            Logger.log("loginme_e.:" + e.getMessage());
            Message message = handler.obtainMessage();
            message.what = 103;
            handler.sendMessage(message);
            e.printStackTrace();
        }
        Logger.log("loginMe6");
        try {
            Logger.log("loginMe7");
            // 未包含flag时响应为加密内容
            String response = request.send();
            // A reply that lacks the literal "flag" key text is treated as AES ciphertext and
            // decrypted with the derived key before parsing.
            if (!response.contains("\"flag\"")) {
                response = crypto.decrypt(response, s484_s22_rd);
            }
            Logger.log("loginMe8");
            JSONObject jsonObject = new JSONObject(response);
            String flag = jsonObject.optString("flag", "");
            // A reply with no "data" object throws on the next line and ends in the generic catch,
            // which posts message 1.
            JSONObject succData = jsonObject.optJSONObject("data");
            Logger.log("loginMe9");
            String user_key = succData.optString("key", "");
            String userid = succData.optString("userId", "");
            String secret = succData.optString("secret", "");
            // save user key parameter to preferences
            if (user_key != null && !"".equals(user_key)) {
                PrefUtils.put("user_key", user_key);
                PrefUtils.put("userid", userid);
                PrefUtils.put("secret", secret);
                Logger.log("密匙 = ***");
                Logger.log("userId= " + userid);
            }
            // login intent
            if (AppConfig.successFlag.equals(flag)) {
                Logger.log("loginMeSuccess");
                handler.sendEmptyMessage(0);
            } else {
                Logger.log("loginMeFaile");
                Message message = handler.obtainMessage();
                message.what = 1;
                handler.sendMessage(message);
            }
            return response;
        } catch (ConnectException e) {
            Message message = handler.obtainMessage();
            message.what = 1;
            handler.sendMessage(message);
            Logger.log("ConnectException" + e.getMessage());
        } catch (Exception e) {
            Message message = handler.obtainMessage();
            message.what = 1;
            handler.sendMessage(message);
        }
        return null;
    }

    /**
     * @param response
     */
    public void dealData(String response) {
        // Parses a successful reply, updates pageIndex, then shows the fallback hint, builds the
        // first adapter, or appends a later page.
        Logger.log("dealData_all");
        try {
            // parse
            items = parseMoodList(response);
            // pageIndex
            if (items == null){
                // "-1" is the end-of-data marker that onLoadMore checks.
                pageIndex = "-1"; // 数组为空
            } else {
                // The next page index comes from the first group of the reply.
                pageIndex = ((ListResult) items.get(0)).pageIndex;
            }

            // The hint appears only before any adapter exists. If an adapter exists and the reply
            // has no data, the hint is hidden and nothing is appended.
            if (adapter == null && (items == null || items.size() == 0)) { // 暂时没有数据
                refreshHint.setVisibility(View.VISIBLE);
            } else { // 有数据
                refreshHint.setVisibility(View.GONE);
                refreshHint.setClickable(false);
                refreshHint.setEnabled(false);
                //  adapter
                if (adapter == null) {
                    // First page: the layouts are set, the counts are reset and a new adapter
                    // wraps the parsed list. The listeners below are attached once for each new
                    // adapter.
                    adapterContext = getActivity();
                    itemLayout = R.layout.listitem_mood;
                    expandedItemLayout = R.layout.listitem_mood;
                    setAdapterContext(adapterContext, itemLayout,
                            expandedItemLayout);
                    this.newCount = items.size();
                    this.totalCount = 0;
                    this.previousCount = this.newCount;
                    adapter = new MoodAdapter(adapterContext, items, itemLayout, expandedItemLayout);
                    listView.setAdapter(adapter);
                    // 侧滑菜单设置
                    SwipeMenuCreator e2 = new SwipeMenuCreator(this);
                    listView.setMenuCreator(e2);
                    listView.setOnMenuItemClickListener(new SwipeMenuItemClickListener(this));
                    listView.setOnItemLongClickListener(new ItemLongClickListener(this));
                    listView.setOnGroupClickListener(new GroupClickListener(this));
                } else {
                    // Later pages: appendItems adds the new groups to the adapter's own list.
                    // ReloadRunnable2 then runs on AppUtils.handler after 600 ms.
                    if (items != null){ // 再读数据
                        this.newCount = this.items.size();
                        this.totalCount += this.previousCount;
                        this.previousCount = this.newCount;
                        Logger.log("newCount:" + this.newCount);
                        Logger.log("totalCount:" + this.totalCount);
                        Logger.log("oldCount:" + this.previousCount);
                        adapter.appendItems(items);// 在adapter中也有列表累加的操作
                        adapter.notifyDataSetChanged();
                        AppUtils.handler.postDelayed(new ReloadRunnable2(this),
                                600L);
                    }
                }
                Logger.log("dealData111");
            }
            // Both helper handlers get message 0 after every parse, including when the reply is
            // empty.
            new DataDealHandler2(this).sendEmptyMessage(0);
            new DataFinishHandler2(this).sendEmptyMessage(0);
        } catch (Exception e) {
            Logger.log("dealData_e:" + e.getMessage());
            handler.sendEmptyMessage(103);
        }
    }


    /**
     * 设置adapter使用的context和布局
     */
    public void setAdapterContext(Context context, int itemLayoutResource,
                           int itemLayoutResourceR) {
        // The stored values are used the next time dealData creates an adapter.
        this.adapterContext = context;
        itemLayout = itemLayoutResource;
        expandedItemLayout = itemLayoutResourceR;
    }

    // 动画判定 //true展开 false折叠
    public int collapsePosition = -1; // 注意与系统的collapse区分开
    int expandPosition = -1; // 同样注意与系统的expand区分开

    /**
     * pull down to refresh
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // All three animation markers are reset so that rows drawn after the reload do not
        // animate. Both branches restart at page "1" and post message 100.
        expandPosition = -1;
        collapsePosition = -1;
        unfoldPosition = -1;
        if (adapter == null) {
            pageIndex = "1";
            Message msg = handler.obtainMessage();
            msg.what = 100;
            handler.sendMessage(msg);
            Logger.log("onRefresh1");
        } else {
            if (items != null) {
                items.clear();
            }
            pageIndex = "1";// 置位
            adapter.notifyDataSetChanged();
            // Dropping the adapter makes the next dealData reset the counts, build a new adapter
            // and attach the listeners again.
            adapter = null;
            Message msg = handler.obtainMessage();
            msg.what = 100;
            handler.sendMessage(msg);
            Logger.log("onRefresh1");
        }
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // At "-1", a "no more data for now" toast is shown and LayoutRefreshHandler2 gets the
        // layout. Otherwise message 100 requests the page held in pageIndex.
        if ("-1".equals(pageIndex)) {
            AppUtils.showToast("暂时没有数据了"); // hint 暂无数据
            new LayoutRefreshHandler2(this, pullToRefreshLayout)
                    .sendEmptyMessage(0);
        } else {
            Message message = handler.obtainMessage();
            message.what = 100;
            handler.sendMessage(message);
        }
    }

    // unfold position
    int unfoldPosition = -1;
    // 状态码
    int msgStatus = 0;

    /**
     * Groups are the ListResult entries of items, and children are each group's children list. Row
     * content comes from the fragment's abstract build methods, and the view layouts come from the
     * constructor.
     */
    public class MoodAdapter extends BaseExpandableListAdapter {
        protected Context context;
        protected LayoutInflater inflater;
        public List items;
        protected final int groupLayoutId;
        protected final int childLayoutId;

        public MoodAdapter(final Context context, final List items,
                           final int groupLayoutId, final int childLayoutId) {
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
            // Keeps the caller's list reference, so appendItems grows that same list.
            this.items = items;
            this.groupLayoutId = groupLayoutId;
            this.childLayoutId = childLayoutId;
        }

        private ViewHolder createChildHolder(final int position,
                                             View convertView, final ViewGroup parent) {
            return ViewHolder.get(context, convertView, parent, childLayoutId, position);
        }

        private ViewHolder createGroupHolder(final int position,
                                             View convertView, final ViewGroup parent) {
            return ViewHolder.get(context, convertView, parent, groupLayoutId, position);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // A position outside the lists throws, as the List calls do.
            Object item = ((ListResult) items.get(groupPosition)).children
                    .get(childPosition);
            return item;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            // The child holder is created with groupPosition as its position, not the child's
            // position.
            final ViewHolder holder = createChildHolder(groupPosition,
                    convertView, parent);
            buildChildView(holder, holder.getRootView(),
                    getChild(groupPosition, childPosition), childPosition,
                    parent, groupPosition);
            return holder.getRootView();
        }

        /*
         * Child项计算数
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            // A null group entry counts as having no children.
            return items.get(groupPosition) == null ? 0
                    : ((ListResult) items.get(groupPosition)).children.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            Logger.logTag("yy", "getGroup:" + groupPosition);
            return items.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return items.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(final int groupPosition,
                                 final boolean isExpanded, View convertView, ViewGroup parent) {
            Logger.logTag("yy", "getGroupView:" + groupPosition);
            final ViewHolder holder = createGroupHolder(groupPosition,
                    convertView, parent);
            final View view = buildGroupView(holder, holder.getRootView(),
                    (ListResult) getGroup(groupPosition), groupPosition, parent);
            // Three animations are loaded for every group bind. Fill-after keeps the arrow at its
            // final rotation after each animation ends.
            final Animation alphaAnimation = AnimationUtils.loadAnimation(
                    context, R.animator.second_mark_rotate_n);
            alphaAnimation.setFillEnabled(true);
            alphaAnimation.setFillAfter(true);
            final Animation alphaAnimation2 = AnimationUtils.loadAnimation(
                    context, R.animator.second_mark_temp);
            alphaAnimation2.setFillEnabled(true);
            alphaAnimation2.setFillAfter(true);
            final Animation alphaAnimation3 = AnimationUtils.loadAnimation(
                    context, R.animator.second_mark_rotate_h);
            alphaAnimation3.setFillEnabled(true);
            alphaAnimation3.setFillAfter(true);
            // set arrow img resource
            ImageView iv = (ImageView) holder.getRootView().findViewById(
                    R.id.iv_expanded);
            // The arrow is reset on every bind. An expanded group matching expandPosition plays
            // second_mark_rotate_n. A collapsed group matching collapsePosition plays
            // second_mark_rotate_h, or second_mark_temp if it matches unfoldPosition instead. For
            // example, with expandPosition 3, an expanded group 3 animates while an expanded group
            // 5 keeps the static down arrow.
            iv.setImageResource(R.drawable.bg_arrow_down);
            if (isExpanded) {
                if (groupPosition == expandPosition) { // 展开
                    iv.startAnimation(alphaAnimation);
                }
            } else { // 合上
                if (groupPosition == collapsePosition) {
                    iv.startAnimation(alphaAnimation3);
                } else if (groupPosition == unfoldPosition) {
                    iv.startAnimation(alphaAnimation2);
                }
            }
            return view == null ? holder.getRootView() : view;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        public void appendItems(List newItems) {
            // With a null list nothing is added, but the view is still notified.
            if (items != null) {
                items.addAll(newItems);
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Needs the adapter to exist, which happens only after the first page with data.
     */
    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    void scrollToPosition(ListView listView2, final int position) {
        // The smooth scroll puts the row at the top edge (offset 0) over 1000 ms. Below SDK 8 the
        // row is selected without animation.
        if (Build.VERSION.SDK_INT >= 8) {
            listView2.smoothScrollToPositionFromTop(position, 0,
                    1000);
        } else {
            listView2.setSelection(position);
        }
    }

    /**
     * 百度定位
     */
    private void startLocation() {
        // 最多尝试定位2次
        locationRetryCount++;
        // The counter rises before the check, so only calls one and two start the client. The
        // client and listener are created once, which avoids registering the listener twice.
        if (locationRetryCount < 3) {
            if (locationClient == null) {
                locationClient = new LocationClient(context);
            }
            if (locationListener == null) {
                locationListener = new LocationReceiver();
                locationClient.registerLocationListener(locationListener);
            }

            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true); // 打开gps
            option.setCoorType("bd09ll"); // 设置坐标类型
            option.setScanSpan(1000);
            option.setIsNeedAddress(true);
            locationClient.setLocOption(option);
            // 启动定位SDK
            locationClient.start();
        }
    }

    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Coordinates are stored as strings, with an exact 0.0 written as "0". The address and
            // city keys change only when the address is non-empty and the city is non-null.
            if (location != null) {
                PrefUtils.put(
                        "latitude",
                        location.getLatitude() == 0.0 ? "0" : String
                                .valueOf(location.getLatitude()));
                PrefUtils.put(
                        "longitude",
                        location.getLongitude() == 0.0 ? "0" : String
                                .valueOf(location.getLongitude()));
                if (location.getAddrStr() != null && !"".equals(location.getAddrStr())
                        && location.getCity() != null) {
                    int cityLength = location.getCity().length();
                    String addr = location.getAddrStr();
                    // The city prefix is stripped from the address: city "Abc" with address
                    // "AbcRoad 1" stores "Road 1".
                    String detailAddr = addr.startsWith(location.getCity()) ? addr
                            .substring(cityLength) : addr;
                    PrefUtils.put(
                            "locationaddress",
                            "".equals(location.getAddrStr()) ? "" : detailAddr);
                    PrefUtils.put("city",
                            "".equals(location.getCity()) ? "" : location
                                    .getCity());
                }
                // The client is stopped after the first fix, because the 1000 ms scan span would
                // otherwise keep reporting. The data is then requested again using the new
                // coordinates.
                if (locationClient.isStarted()) {
                    locationClient.stop();
                }
                // 停止定位
                locationClient.stop();
                requestData(funId);
            }
        }
    }

}
