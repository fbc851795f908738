/*
 * An Application subclass that sets up process-wide services once at startup and exposes them
 * through static fields. onCreate installs main-thread Handlers and, outside debug, a crash
 * handler. It then starts a location request whose first fix is saved to preferences and
 * configures the image loaders and the edit SDK. Only when the current process name is found does
 * it initialise the chat SDK with its notification and connection listeners. The class also caches
 * login values backed by default SharedPreferences, lazily builds a Volley request queue, and
 * offers logout and a process-killing exit.
 */
package com.dalvivan.me.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.easemob.chat.ConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dalvivan.config.AppConfig;
import com.dalvivan.common.ImageCache;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.activity.HomePageActivity;
import com.dalvivan.me.db.ContactDao;
import com.dalvivan.me.db.DataCleaner;
import com.dalvivan.me.myImageUtilsPackage.ImageDisplayManager;
import com.dalvivan.me.receiver.VoiceCallReceiver;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.NotificationSettings;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.me.utils.ProgressDialogManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import us.renbenix.edit.sdk.base.PGEditSDK;

public class ShareApplication extends Application {

    /**
     * Built once in initDisplayOptions; it stays null until onCreate has run.
     */
    public static DisplayImageOptions displayImageOptions;
    public static Context appContext;
    /**
     * appInstance and instance both point at this object from onCreate on. getInstance returns
     * appInstance.
     */
    private static ShareApplication appInstance;
    public static ShareApplication instance;
    /**
     * Used as the log tag by the notification listeners and as the default Volley request tag in
     * addToRequestQueue.
     */
    static String tag = "ShareApplication";
    /**
     * Created in onCreate on the main thread, so anything posted through it runs on the UI thread.
     */
    public static Handler mainHandler;
    public static boolean enabled = true;
    public static LocationClient sharedLocationClient = null;
    /**
     * The client that initLocation starts and that LocationReceiver stops after the first non-null
     * fix.
     */
    private LocationClient locationClient;
    public LocationReceiver locationListener;
    public static String currentUserId = "";
    public static ImageDisplayManager imageManager;

    /**
     * Loaded from ContactDao by getUserInfo once a username exists; logout sets it back to null.
     */
    private Map userInfo;
    public boolean active = true;
    public final String usernameKey = "username";
    /**
     * username and password cache the "username" and "pwd" preferences. null means not yet read,
     * so a missing preference is read again on every get.
     */
    private String username = null;
    private String password = null;
    private volatile boolean firstLocation = true;
    /**
     * Created on the first getRequestQueue call.
     */
    private RequestQueue requestQueue;
    /**
     * Backs the Volley ImageLoader built at the end of onCreate.
     */
    private final ImageCache imageCache = new ImageCache();
    /**
     * Fifty asset names in numeric order, so index k holds bg_mood(k+1).png. For example, index 0
     * is bg_mood1.png and index 49 is bg_mood50.png.
     */
    public static String[] moodBackgrounds = { "bg_mood1.png", "bg_mood2.png", "bg_mood3.png", "bg_mood4.png", "bg_mood5.png", "bg_mood6.png", "bg_mood7.png",
        "bg_mood8.png", "bg_mood9.png", "bg_mood10.png", "bg_mood11.png","bg_mood12.png","bg_mood13.png","bg_mood14.png","bg_mood15.png","bg_mood16.png",
        "bg_mood17.png","bg_mood18.png","bg_mood19.png","bg_mood20.png","bg_mood21.png","bg_mood22.png","bg_mood23.png","bg_mood24.png","bg_mood25.png",
        "bg_mood26.png","bg_mood27.png","bg_mood28.png","bg_mood29.png","bg_mood30.png","bg_mood31.png","bg_mood32.png","bg_mood33.png","bg_mood34.png","bg_mood35.png",
        "bg_mood36.png","bg_mood37.png","bg_mood38.png","bg_mood39.png","bg_mood40.png","bg_mood41.png","bg_mood42.png","bg_mood43.png","bg_mood44.png","bg_mood45.png",
        "bg_mood46.png","bg_mood47.png","bg_mood48.png","bg_mood49.png","bg_mood50.png" };
    private static boolean initialized = true;

    @Override
    public void onCreate() {

        super.onCreate();
        // The three Handlers are created here, on the main thread, so each one binds to the main
        // Looper.
        mainHandler = new Handler();
        AppUtils.handler = new Handler();
        ProgressDialogManager.handler = new Handler();
        // The static context and instance fields are set before the init calls, because initEMChat
        // and NotificationSettings read appContext.
        appContext = this;
        appInstance = this;
        instance = this;
        // The crash handler is installed only when AppConfig.debug is false. In debug builds,
        // crashes reach whatever default handler was already set.
        if (!AppConfig.debug) {
            initCrashHandler();
        }
        Logger.info("yy", "ShareApplication:initMyLocation1");
        // 创建并初始化定位服务
        initLocation();
        Logger.info("yy", "ShareApplication:initMyLocation2");
        initImageLoader(getApplicationContext());// 初始化imageloader
        initEditSdk();
        initImageManager();
        initDisplayOptions();
        // The process-name lookup gates the rest of onCreate. If no matching name is found,
        // onCreate returns before initEMChat and before the Volley image loader is created.
        int pid = android.os.Process.myPid();
        String processAppName = getProcessName(pid);
        // 找不到当前进程名时不初始化环信SDK
        if (processAppName == null || processAppName.equals("")) {

            return;
        }

        initEMChat();
        // Building the Volley ImageLoader calls getRequestQueue, so the request queue is created
        // here too.
        imageLoader = new com.android.volley.toolbox.ImageLoader(getRequestQueue(), imageCache);
    }

    private void initEditSdk() {
        PGEditSDK.instance().initSDK(this);
    }

    private void initDisplayOptions() {
        // The same placeholder drawable is shown while loading, for an empty URI and on failure.
        // RoundedBitmapDisplayer(20) rounds the corners with a radius of 20 pixels.
        displayImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_default_listitem_icon).showImageForEmptyUri(R.drawable.bg_default_listitem_icon)
            .showImageOnFail(R.drawable.bg_default_listitem_icon).cacheInMemory(true).cacheOnDisk(true)
            .considerExifParams(true).displayer(new RoundedBitmapDisplayer(20))// 图片加载/解码过程中及解码后过程中添加的额外操作
            .build();
    }

    /**
     * 图片加载的初始化
     * 
     * @param context
     */
    public static void initImageLoader(Context context) {
        // Loader threads run at priority 3 (NORM_PRIORITY 5 minus 2). The disk cache is capped at
        // 50 * 1024 * 1024 = 52,428,800 bytes. LIFO order loads the most recently requested images
        // first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
            .discCacheFileNameGenerator(new Md5FileNameGenerator()).discCacheSize(50 * 1024 * 1024)
            .tasksProcessingOrder(QueueProcessingType.LIFO).build();

        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    private void initEMChat() {
        // The SDK is initialised with the application context before its shared options are
        // changed in place below. The notify, sound, vibrate and speaker flags are copied from
        // NotificationSettings once here, so later changes to those settings are not reflected by
        // this method.
        EMChat.getInstance().init(appContext);
        EMChat.getInstance().setDebugMode(false);

        Logger.log("EMChat Demo", "initialize EMChat SDK");
        EMChat.getInstance().setDebugMode(false);
        Log.d("EMChat Demo", "initialize EMChat SDK");
        // get easemob IM options
        EMChatOptions options = EMChatManager.getInstance().getChatOptions();

        // do not accept invitations automatically
        options.setAcceptInvitationAlways(false);

        // set if need notification and sound
        options.setNotifyBySoundAndVibrate(NotificationSettings.getInstance(appContext).isNotifyEnabled());
        // set if need sound
        options.setNoticeBySound(NotificationSettings.getInstance(appContext).isSoundEnabled());
        // set if need vibrate
        options.setNoticedByVibrate(NotificationSettings.getInstance(appContext).isVibrateEnabled());
        // set if voice need speaker
        options.setUseSpeaker(NotificationSettings.getInstance(appContext).isSpeakerEnabled());

        // you can set the notification click action
        options.setOnNotificationClickListener(new NotificationClickHandler(this));

        // 监听连接状态
        EMChatManager.getInstance().addConnectionListener(new ConnectionStateListener());

        // 自定义通知栏提示内容
        options.setNotifyText(new NotificationTextProvider(this));

        // Registers VoiceCallReceiver for the SDK's incoming voice-call broadcast action, using
        // this Application as the registering context.
        IntentFilter callFilter = new IntentFilter(EMChatManager.getInstance().getIncomingVoiceCallBroadcastAction());
        VoiceCallReceiver vcal = new VoiceCallReceiver();
        registerReceiver(vcal, callFilter);
    }

    public static synchronized ShareApplication getInstance() {
        // Returns the object stored by onCreate, or null before onCreate runs.
        return appInstance;
    }

    private void initCrashHandler() {
        // CrashHandler's constructor reads the current default handler. It must therefore be built
        // before setDefaultUncaughtExceptionHandler swaps in the new one.
        CrashHandler crashHandler = new CrashHandler(this);
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    public ImageDisplayManager initImageManager() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The manager is sized from half the longer screen side. For example, a 1080x1920 screen
        // gives max 1920 and passes 960.
        int max = metrics.heightPixels > metrics.widthPixels ? metrics.heightPixels : metrics.widthPixels;
        int i = max / 2;

        new com.dalvivan.me.myImageUtilsPackage.BitmapCache.ImageCacheConfig(this, "images").setMemoryPercent(0.25f);
        imageManager = new ImageDisplayManager(this, i);
        imageManager.setFadeIn(false);
        return imageManager;
    }

    public Map getUserInfo() {
        // Contacts are loaded only when a username is stored and nothing is cached. With no
        // username, it returns whatever was set, possibly null.
        if (getUsername() != null && userInfo == null) {
            userInfo = new ContactDao(appContext).getContacts();
        }
        return userInfo;
    }

    public void setUserInfo(Map map) {
        userInfo = map;
    }

    public String getUsername() {
        // Reads the "username" preference once and caches it. If none is stored, the field stays
        // null and the next call reads preferences again.
        if (username == null) {
            username = PreferenceManager.getDefaultSharedPreferences(appContext).getString("username", null);
        }
        return username;
    }

    public String getPassword() {
        if (password == null) {
            password = PreferenceManager.getDefaultSharedPreferences(appContext).getString("pwd", null);
        }
        return password;
    }

    public void setUsername(String name) {

        // A null name is ignored. The cache changes only after commit reports success, so this
        // method never caches a name that failed to persist. usernameKey is the same "username"
        // key that getUsername reads.
        if (name != null) {
            if (PreferenceManager.getDefaultSharedPreferences(appContext).edit().putString(usernameKey, name).commit()) {
                username = name;
            }
        }
    }

    public void setPassword(String pwd) {
        // Unlike setUsername, this method writes null too, and putString with null removes the
        // key; logout relies on this. The cache follows only a successful commit.
        if (PreferenceManager.getDefaultSharedPreferences(appContext).edit().putString("pwd", pwd).commit()) {
            password = pwd;
        }
    }

    // 退出登录,清空数据
    public void logout() {
        // 先调用sdk logout，在清理app中自己的数据
        EMChatManager.getInstance().logout();
        // 清理内存状态
        DataCleaner.getInstance(appContext).clear();
        // The password and cached contacts are cleared, but the stored username is kept.
        setPassword(null);
        setUserInfo(null);
    }

    private String getProcessName(int pid) {
        // Walks the running processes and returns the name of the one whose pid matches.
        ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> l = activityManager.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
        PackageManager pm = this.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pid) {
                    // getApplicationInfo throws when the process name is not a package name, for
                    // example a ":suffix" process. The catch then skips that entry, so the method
                    // returns null for such a process. The label result itself is discarded.
                    pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
                    return info.processName;
                }
            } catch (Exception e) {
                // 跳过无法读取信息的进程
            }
        }
        return null;
    }

    private void initLocation() {
        Logger.info("yy", "initMyLocation:_1");
        // 定位初始化
        locationClient = new LocationClient(this);
        Logger.info("yy", "initMyLocation:_2");
        // 注册事件监听
        locationListener = new LocationReceiver();
        Logger.info("yy", "initMyLocation:_3");
        locationClient.registerLocationListener(locationListener);
        Logger.info("yy", "initMyLocation:_4");
        // 配置定位
        LocationClientOption option = new LocationClientOption();
        Logger.info("yy", "initMyLocation:_5");
        option.setOpenGps(true);
        Logger.info("yy", "initMyLocation:_6");
        option.setCoorType("bd09ll"); // 百度经纬度坐标系
        Logger.info("yy", "initMyLocation:_7");
        // A 1000 ms scan span asks for a fix every second, but LocationReceiver stops the client
        // after the first non-null fix.
        option.setScanSpan(1000);
        Logger.info("yy", "initMyLocation:_8");
        option.setIsNeedAddress(true);
        Logger.info("yy", "initMyLocation:_9");

        locationClient.setLocOption(option);
        // 开始定位
        Logger.info("yy", "initMyLocation:_10");
        // start runs after the listener and options are set, so the first fix already uses them.
        locationClient.start();
        Logger.info("yy", "initMyLocation:_11");

    }

    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is ignored, and the client keeps running until a real one arrives.
            if (location != null) {
                Logger.info("yy", "location:" + location.getLatitude());
                Logger.info("yy", "location:" + location.getLongitude());
                if (firstLocation) {
                    firstLocation = false;
                }
                // Coordinates are stored as strings. An exact 0 is written as "0" rather than
                // "0.0".
                PrefUtils.putString("latitude", location.getLatitude() == 0 ? "0" : location.getLatitude() + "");
                PrefUtils.putString("longitude", location.getLongitude() == 0 ? "0" : location.getLongitude() + "");
                // Address and city are stored only when both are present. A leading city name is
                // cut from the address: city "Springfield" with address "Springfield Main St 1"
                // stores " Main St 1".
                if (!TextUtils.isEmpty(location.getAddrStr()) && location.getCity() != null) {
                    int cityLenth = location.getCity().length();
                    String addr = location.getAddrStr().startsWith(location.getCity()) ? location.getAddrStr().substring(cityLenth) : location.getAddrStr();
                    PrefUtils.putString("locationaddress", ("".equals(location.getAddrStr()) ? "" : addr));
                    PrefUtils.putString("city", ("".equals(location.getCity()) ? "" : location.getCity()));
                }

                // The client is stopped after the first fix whether or not isStarted reports true,
                // so no further updates arrive until something starts it again.
                if (locationClient.isStarted()) {
                    locationClient.stop();

                }
                locationClient.stop();
            }
        }

    }

    public RequestQueue getRequestQueue() {
        // Created on the first call, using the application context.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public void addToRequestQueue(Request request, String requestTag) {
        // An empty or null tag falls back to "ShareApplication", so every queued request carries a
        // tag.
        request.setTag(TextUtils.isEmpty(requestTag) ? tag : requestTag);
        VolleyLog.d("Adding request to queue: %s", request.getUrl());
        getRequestQueue().add(request);
    }

    /**
     * Assigned at the end of onCreate, and only when the process-name check passes.
     */
    private static com.android.volley.toolbox.ImageLoader imageLoader = null;

    class ConnectionStateListener implements ConnectionListener {

        @Override
        public void onReConnecting() {
        }

        @Override
        public void onReConnected() {
        }

        @Override
        public void onDisConnected(String msg) {
            // A disconnect reason containing "conflict" opens HomePageActivity with conflict=true.
            // NEW_TASK is needed because startActivity is called from the Application context
            // rather than an Activity. The other callbacks do nothing.
            if (msg != null && msg.contains("conflict")) {
                Intent intent = new Intent(appContext, HomePageActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("conflict", true);
                startActivity(intent);
            }
        }

        @Override
        public void onConnecting(String msg) {
        }

        @Override
        public void onConnected() {
        }

    }

    ArrayList activities = new ArrayList();

    public void exitApp() {
        // Non-null entries are finished first. killProcess then ends this process, so nothing
        // after it runs.
        for (Iterator it = activities.iterator(); it.hasNext();) {
            Activity activity = (Activity) it.next();
            if (activity != null) {
                activity.finish();
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
