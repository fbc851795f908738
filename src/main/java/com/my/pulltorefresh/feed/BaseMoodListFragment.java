/*
 * Shows a pull-to-refresh expandable list of mood entries grouped by theme, and leaves the drawing
 * of each row to subclasses. Loading runs through handler messages: creating the view posts
 * message 100 with funId, and requestMoodList posts a JSON request on a background thread with
 * request code 50000. onResponse sorts the reply by its flag into further messages, and
 * onDataLoaded parses the groups and either builds the adapter or appends them to it. The fragment
 * also decrypts stored credentials, runs a two-step login (fetchUserRand, then login2) and stores
 * location fixes in preferences, where each fix triggers another load. The page index, the parsed
 * items and the expanded-group indices are fields shared by all of these paths and by the adapter.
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
import com.my.pulltorefresh.pullableview.PullableExpandableListView;
import com.dalvivan.config.AppConfig;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.activity.LoginMeActivity;
import com.dalvivan.me.application.ShareApplication;
import com.dalvivan.me.model.MoodItem;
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

import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the group and child binding. The fragment is its own click listener, refresh
 * listener and response listener, so the refresh button, pull gestures and network replies all
 * return here.
 */
public abstract class BaseMoodListFragment extends Fragment
  implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener, ResponseListener
{
  /**
   * Holds the list most recently returned by parseMoodList, or null when the reply had no groups.
   * On the first load the adapter is built on this same list; later pages are appended through
   * addGroups.
   */
  public List items;
  private Context activity;
  private int childLayoutRes;
  public Context context;
  String funId = "";
  private int groupLayoutRes;
  public MoodGroupAdapter adapter;
  PullableExpandableListView lv;
  public LocationReceiver locationListener;
  /**
   * Sent as "pi". It starts at "1", takes the pageIndex of the first parsed group after each load,
   * and becomes "-1" once a reply has no groups, which is what onLoadMore checks to stop paging.
   */
  private String page = "1";
  String category = "";
  String type = "";
  String select = "";
  String key = "";
  String isOwner = "";
  /**
   * Read by getGroupView to choose the collapse animation; -1 matches no group, and onRefresh
   * resets it to -1.
   */
  public int collapsedGroup = -1;
  private LocationClient locationClient;
  /**
   * Counts calls to startLocating, so that only the first two calls start the location client.
   */
  private int locateAttempts = 0;
  View rootView;
  LinearLayout container;

  PullToRefreshLayout refreshLayout;
  int loadCount = 0;
  RelativeLayout refreshButton;
  Handler handler = new LoadMessageHandler(this);

  /**
   * Size of the previous page. With onDataLoaded, pages of 10, 10 and 5 groups give previousCount
   * 10, 10, 5 and totalCount 0, 10, 20, so totalCount is the number of groups that were shown
   * before the latest page.
   */
  private int previousCount = 0;

  int totalCount = 0;

  private int newCount = 0;

  String phone = "";

  String password = "";

  int refreshClicks = 0;

  /**
   * Static, so the random value from fetchUserRand is shared by all instances; login2 salts with
   * it and must run after it.
   */
  static String userRand = "";

  /**
   * Group whose expand arrow should play the expand animation, or -1; previousExpandedGroup below
   * selects the reset animation.
   */
  int expandedGroup = -1;

  int previousExpandedGroup = -1;

  /**
   * The query fields are copied into every list request by requestMoodList; funId also tags the
   * log lines and rides as the payload of the load message.
   */
  public BaseMoodListFragment(String funId, String category, String type, String select, String key, String isOwner)
  {
    this.funId = funId;
    this.category = category;
    this.type = type;
    this.select = select;
    this.key = key;
    this.isOwner = isOwner;
  }

  /**
   * Does nothing from the third call on. The client and its single listener are created lazily
   * once and reused, and this needs context, which is set in onCreate. The client scans every 1000
   * ms with GPS and address lookup until LocationReceiver stops it.
   */
  private void startLocating()
  {
    this.locateAttempts += 1;
    if (this.locateAttempts < 3)
    {
      if (this.locationClient == null)
        this.locationClient = new LocationClient(this.context);
      if (this.locationListener == null)
      {
        this.locationListener = new LocationReceiver();
        this.locationClient.registerLocationListener(this.locationListener);
      }
      LocationClientOption option = new LocationClientOption();
      option.setOpenGps(true);
      option.setCoorType("bd09ll");
      option.setScanSpan(1000);
      option.setIsNeedAddress(true);
      this.locationClient.setLocOption(option);
      this.locationClient.start();
    }
  }

  /**
   * Called by the adapter for each child row, with a recycled holder, the child object and its
   * index within the group.
   */
  public abstract void bindChildView(ViewHolder holder, View view, Object child, int position);

  /**
   * Called by the adapter for each group header, with the ListResult and the group index; the
   * arrow animation is applied after this returns.
   */
  public abstract void bindGroupView(ViewHolder holder, View view, ListResult group, int position);

  /**
   * Lifts the StrictMode limits on the current thread before choosing one of three paths. Stored
   * encrypted phone and password are decrypted and message 2 is posted. Failing that, a stored
   * userid and secret post message 0. Otherwise the activity is closed and the login screen is
   * opened.
   */
  public void checkLogin()
  {
    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
    if ((!"".equals(PrefUtils.getString("phone"))) && (!"".equals(PrefUtils.getString("password"))))
    {
      try
      {
        Logger.log("phone:" + PrefUtils.getString("phone"));
        String[] credentials = decryptCredentials(PrefUtils.getString("phone"), PrefUtils.getString("password"));
        // decryptCredentials has already posted 103 when it leaves a null, so returning here sends
        // no second message.
        if ((credentials[0] == null) || (credentials[1] == null))
          return;
        this.phone = credentials[0];
        this.password = credentials[1];
        Logger.log("phone:" + this.phone);
        Message message = this.handler.obtainMessage();
        message.what = 2;
        this.handler.sendMessage(message);
      }
      catch (Exception e)
      {
        Logger.log("e.:" + e.getMessage());
        Message message = this.handler.obtainMessage();
        message.what = 103;
        this.handler.sendMessage(message);
      }
    }
    else if ((!"".equals(PrefUtils.getString("userid"))) && (!"".equals(PrefUtils.getString("secret"))))
    {
      Message message = this.handler.obtainMessage();
      message.what = 0;
      this.handler.sendMessage(message);
    }
    else
    {
      getActivity().finish();
      startActivity(new Intent(this.context, LoginMeActivity.class));
      ((Activity)this.context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
  }

  /**
   * Loads the PKCS#8 key from assets on every call, then Base64-decodes each value and
   * RSA-decrypts it. The array always has two slots; on any failure the unfilled slots stay null
   * and message 103 is posted. The bytes become Strings in the platform default charset.
   */
  private String[] decryptCredentials(String user, String encryptedPassword)
  {
    Logger.log("user:" + user);
    String[] credentials = new String[2];
    try
    {
      PrivateKey privateKey = RsaUtil.loadPrivateKey(getResources().getAssets().open("pkcs8_rsa_private_key.pem"));
      byte[] userBytes = RsaUtil.decrypt(Base64Coder.decode(user), privateKey);
      byte[] passwordBytes = RsaUtil.decrypt(Base64Coder.decode(encryptedPassword), privateKey);
      credentials[0] = new String(userBytes);
      credentials[1] = new String(passwordBytes);
      Logger.log("aa[0]:" + credentials[0]);
      return credentials;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      Logger.log("e.:" + e.getMessage());
      Message message = this.handler.obtainMessage();
      message.what = 103;
      this.handler.sendMessage(message);
    }
    return credentials;
  }

  /**
   * Only the refresh button is handled. It is hidden (8 is View.GONE), counted, and a new load is
   * posted.
   */
  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.relative_refresh:
      Logger.log("LONGTITUDE:" + PrefUtils.getString("longitude"));
      Logger.log("LATITUDE:" + PrefUtils.getString("latitude"));
      this.refreshClicks = (1 + this.refreshClicks);
      this.refreshButton.setVisibility(8);
      Message message = this.handler.obtainMessage();
      message.what = 100;
      this.handler.sendMessage(message);
      break;
    default:
      break;
    }
  }

  /**
   * Only request code 50000 is interpreted, but finishRequest runs for every reply, including a
   * null one, so the request manager is always told the request has ended.
   */
  @Override
  public void onResponse(int requestCode, String response)
  {
    Logger.log(this.funId + ":" + response);
    if ((response != null) && (!"".equals(response)) && (AppConfig.debugLog))
    {
      LogUtils.write(this.context, "logloglog", response);
      LogUtils.write(this.context, "loglog_JsonUtils", JsonUtils.format(response));
    }
    if (response != null)
    {
      switch (requestCode)
      {
      case 50000:
        try
        {
          JSONObject json = new JSONObject(response);
          String flag = json.optString("flag", "");
          // "未知类型错误" (unknown type error) is the fallback when msg is missing. It starts with
          // neither prefix below, so it leads to 103 unless the flag is "2".
          String msg = json.optString("msg", "未知类型错误");
          if (AppConfig.successFlag.equals(flag))
          {
            Message successMessage = this.handler.obtainMessage();
            successMessage.what = 102;
            successMessage.obj = response;
            this.handler.sendMessage(successMessage);
            break;
          }
          // The flag has already failed to match success. A message starting with neither "用户" nor
          // "数据校验", with a flag other than "2", posts 103 carrying msg. Anything else, such as
          // flag "2", falls through to 105.
          if ((!msg.startsWith("用户")) && (!msg.startsWith("数据校验")) && (!"2".equals(flag)))
          {
            Logger.log("HANDLDER_FAILURE:oncomplete");
            Message failureMessage = this.handler.obtainMessage();
            failureMessage.what = 103;
            failureMessage.obj = msg;
            this.handler.sendMessage(failureMessage);
            break;
          }
          Message userMessage = this.handler.obtainMessage();
          userMessage.what = 105;
          this.handler.sendMessage(userMessage);
        }
        catch (Exception e)
        {
          Logger.log("HANDLDER_FAILURE:oncomplete" + e.getMessage());
          Message errorMessage = this.handler.obtainMessage();
          errorMessage.what = 103;
          this.handler.sendMessage(errorMessage);
        }
        break;
      default:
        break;
      }
    }
    RequestManager.getInstance(this.context).finishRequest();
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.context = getActivity();
  }

  /**
   * The inflated rootView is kept for the fragment's whole life, so list state survives view
   * recreation, and only the first creation posts a load.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
  {
    if (this.rootView == null)
    {
      this.container = new LinearLayout(this.context);
      this.rootView = inflater.inflate(R.layout.pull2refresh_all_expandablelistview, null);
      // "window" is Context.WINDOW_SERVICE; the minimum size is the full display so the pull
      // layout fills the screen even when it is empty.
      this.rootView.setMinimumHeight(((WindowManager)getActivity().getSystemService("window")).getDefaultDisplay().getHeight());
      this.rootView.setMinimumWidth(((WindowManager)getActivity().getSystemService("window")).getDefaultDisplay().getWidth());
      initViews();
      sendLoadMessage(this.funId);
      this.container.addView(this.rootView);
      return this.container;
    }
    // A view may have only one parent, so the old container must let go of rootView before a new
    // container adds it, or addView throws IllegalStateException.
    this.container.removeAllViews();
    this.container = new LinearLayout(getActivity());
    this.container.addView(this.rootView);
    return this.container;
  }

  /**
   * The layout must contain these three ids; both the button and the pull layout report back to
   * this fragment.
   */
  private void initViews()
  {
    this.lv = (PullableExpandableListView) this.rootView.findViewById(R.id.lv_center);
    this.refreshButton = (RelativeLayout) this.rootView.findViewById(R.id.relative_refresh);
    this.refreshButton.setOnClickListener(this);
    this.refreshLayout = (PullToRefreshLayout) this.rootView.findViewById(R.id.refresh_view);
    this.refreshLayout.setOnRefreshListener(this);
  }

  /**
   * Parses a reply body and updates the page, the refresh button and the adapter. Any exception,
   * such as get(0) on an empty list, is logged and posts 103.
   */
  public void onDataLoaded(String data)
  {
    Logger.log("dealData_all");
    try
    {
      this.items = parseMoodList(data);
      if (this.items == null)
        this.page = "-1";
      else
        this.page = ((ListResult)this.items.get(0)).pageIndex;
      // The retry button shows only when nothing was ever loaded and this reply brought nothing. 0
      // and 8 are View.VISIBLE and View.GONE.
      if ((this.adapter == null) && ((this.items == null) || (this.items.size() == 0)))
      {
        this.refreshButton.setVisibility(0);
        this.refreshButton.setClickable(true);
        this.refreshButton.setEnabled(true);
      }
      else
      {
        this.refreshButton.setVisibility(8);
        this.refreshButton.setClickable(false);
        this.refreshButton.setEnabled(false);
        // First page: both layouts are listitem_mood, the counters restart, and the adapter wraps
        // items directly, so it shares that list.
        if (this.adapter == null)
        {
          this.activity = getActivity();
          this.groupLayoutRes = R.layout.listitem_mood;
          this.childLayoutRes = R.layout.listitem_mood;
          setLayoutIds(this.activity, this.groupLayoutRes, this.childLayoutRes);
          this.newCount = this.items.size();
          this.totalCount = 0;
          this.previousCount = this.newCount;
          this.adapter = new MoodGroupAdapter(this.activity, this.items, this.groupLayoutRes, this.childLayoutRes);
          this.lv.setAdapter(this.adapter);
          this.lv.setOnGroupClickListener(new GroupClickListener2(this));
          this.lv.setOnGroupCollapseListener(new GroupCollapseListener(this));
          this.lv.setOnGroupExpandListener(new GroupExpandListener(this));
        }
        else if (this.items != null)
        {
          this.newCount = this.items.size();
          this.totalCount += this.previousCount;
          this.previousCount = this.newCount;
          Logger.log("newCount:" + this.newCount);
          Logger.log("totalCount:" + this.totalCount);
          Logger.log("oldCount:" + this.previousCount);
          this.adapter.addGroups(this.items);
          this.adapter.notifyDataSetChanged();
          AppUtils.handler.postDelayed(new DelayedLoadTask(this), 600L);
        }
        Logger.log("dealData111");
      }
      // These two handlers each receive message 0 after every successful parse, whichever branch
      // above was taken.
      new DataDealHandler3(this).sendEmptyMessage(0);
      new DataStopHandler(this).sendEmptyMessage(0);
    }
    catch (Exception e)
    {
      Logger.log("dealData_e:" + e.getMessage());
      this.handler.sendEmptyMessage(103);
    }
  }

  /**
   * Every request failure, whatever its code, becomes message 103.
   */
  @Override
  public void onError(int requestCode, Exception exception)
  {
    Logger.log("HANDLDER_FAILURE:onError:" + exception.getMessage());
    Message message = this.handler.obtainMessage();
    message.what = 103;
    this.handler.sendMessage(message);
  }

  /**
   * Once page is "-1", pulling up shows "暂时没有数据了" (no more data for now) and only ends the pull.
   * Otherwise a load is posted with the current page value.
   */
  @Override
  public void onLoadMore(PullToRefreshLayout layout)
  {
    if ("-1".equals(this.page))
    {
      AppUtils.showToast("暂时没有数据了");
      new RefreshDoneHandler(this, layout).sendEmptyMessage(0);
      return;
    }
    Message message = this.handler.obtainMessage();
    message.what = 100;
    this.handler.sendMessage(message);
  }

  /**
   * Resets the arrow indices and the page. Dropping the adapter makes the next onDataLoaded take
   * the first-page branch, which builds a new adapter and restarts the counters.
   * notifyDataSetChanged runs before the adapter is nulled so the list redraws after the clear.
   */
  @Override
  public void onRefresh(PullToRefreshLayout layout)
  {
    this.expandedGroup = -1;
    this.collapsedGroup = -1;
    this.previousExpandedGroup = -1;
    if (this.adapter == null)
    {
      this.page = "1";
      Message message = this.handler.obtainMessage();
      message.what = 100;
      this.handler.sendMessage(message);
      Logger.log("onRefresh1");
      return;
    }
    if (this.items != null)
      this.items.clear();
    this.page = "1";
    this.adapter.notifyDataSetChanged();
    this.adapter = null;
    Message message = this.handler.obtainMessage();
    message.what = 100;
    this.handler.sendMessage(message);
    Logger.log("onRefresh1");
  }

  /**
   * Public and overridable; here a group gets only its theme, and its children are filled by
   * parseMoodList.
   */
  public ListResult parseGroup(JSONObject json)
  {
    ListResult group = new ListResult();
    group.theme = json.optString("theme", "");
    return group;
  }

  /**
   * Each field copies the same-named key, and a missing key becomes "". The result is stored as
   * Object, so subclasses can return other child types.
   */
  public Object parseMood(JSONObject json, ListResult group)
  {
    MoodItem mood = new MoodItem();
    mood.userName = json.optString("userName", "");
    mood.userImg = json.optString("userImg", "");
    mood.abbrImgIcon = json.optString("abbrImgIcon", "");
    mood.isFriend = json.optString("isFriend", "");
    mood.userId = json.optString("userId", "");
    mood.gender = json.optString("gender", "");
    mood.time = json.optString("time", "");
    mood.longitude = json.optString("longitude", "");
    mood.latitude = json.optString("latitude", "");
    mood.age = json.optString("age", "");
    mood.commentNum = json.optString("commentNum", "");
    mood.contImg = json.optString("contImg", "");
    mood.abbrImg = json.optString("abbrImg", "");
    mood.contText = json.optString("contText", "");
    mood.moodId = json.optString("moodId", "");
    mood.nick = json.optString("nick", "");
    return mood;
  }

  /**
   * Expects {"data":[{"theme":...,"applyPer":[...]}]}. It returns null when "data" is missing or
   * empty, and keeps a group that has no "applyPer" with no children. On an exception the list
   * built so far is returned.
   */
  public List parseMoodList(String data)
  {
    List list = new ArrayList();
    try
    {
      JSONArray groups = new JSONObject(data).optJSONArray("data");
      if ((groups != null) && (groups.length() != 0))
      {
        int length = groups.length();
        for (int i = 0; i < length; i++)
        {
          JSONObject groupJson = groups.optJSONObject(i);
          ListResult group = parseGroup(groupJson);
          JSONArray moods = groupJson.optJSONArray("applyPer");
          if ((moods != null) && (moods.length() > 0))
          {
            int moodCount = moods.length();
            for (int j = 0; j < moodCount; j++)
            {
              Object mood = parseMood(moods.optJSONObject(j), group);
              group.children.add(mood);
            }
          }
          list.add(group);
        }
      }
      else
      {
        list = null;
      }
      Logger.log(new StringBuilder(String.valueOf(this.items.size())).toString());
    }
    catch (Exception e)
    {
      Logger.log("Exception_root:" + e.getMessage());
    }
    return list;
  }

  /**
   * Each call runs HttpRequestTask on a newly made cached thread pool, so the network call leaves
   * the caller's thread; the listener receives the reply with requestCode.
   */
  public void postRequest(String body, Boolean flag, ResponseListener listener, int requestCode)
  {
    Executors.newCachedThreadPool().execute(new HttpRequestTask(this, flag, body, listener, requestCode));
  }

  /**
   * Needs a non-null adapter, so it must not be called before the first load or between onRefresh
   * and the next load.
   */
  public void refreshAdapter()
  {
    this.adapter.notifyDataSetChanged();
  }

  /**
   * If latitude is missing, empty or "4.9E-324" (the text of Double.MIN_VALUE), or longitude is
   * missing or empty, locating starts. The request is still sent now with the current values; the
   * fix later triggers another load through LocationReceiver.
   */
  public void requestMoodList()
  {
    if ((PrefUtils.getString("latitude") == null) || ("".equals(PrefUtils.getString("latitude"))) || ("4.9E-324".equals(PrefUtils.getString("latitude"))) || (PrefUtils.getString("longitude") == null) || ("".equals(PrefUtils.getString("longitude"))))
      startLocating();
    JSONObject request = new JSONObject();
    try
    {
      request.put("funid", this.funId);
      request.put("userId", PrefUtils.getString("userid"));
      request.put("type", this.type);
      request.put("select", this.select);
      request.put("key", this.key);
      request.put("pi", this.page);
      // isOwner is sent only when non-empty, so requests without it omit the key rather than send
      // "".
      if ((this.isOwner != null) && (!"".equals(this.isOwner)))
        request.put("isOwner", this.isOwner);
      request.put("latitude", PrefUtils.getString("latitude"));
      request.put("longitude", PrefUtils.getString("longitude"));
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    Logger.log("all请求：" + request.toString());
    // Code 50000 is the only code onResponse interprets.
    postRequest(request.toString(), Boolean.valueOf(false), this, 50000);
  }

  /**
   * Posts load message 100 with funId as its payload; onClick, onLoadMore and onRefresh post 100
   * with no payload.
   */
  public void sendLoadMessage(String funId)
  {
    Message message = this.handler.obtainMessage();
    message.what = 100;
    message.obj = funId;
    this.handler.sendMessage(message);
  }

  /**
   * When SDK_INT is 8 or more it animates over 1000 ms, putting the item at the top edge;
   * otherwise it jumps there with setSelection.
   */
  void scrollToPosition(ListView listView, int position)
  {
    if (Build.VERSION.SDK_INT >= 8)
    {
      listView.smoothScrollToPositionFromTop(position, 0, 1000);
      return;
    }
    listView.setSelection(position);
  }

  /**
   * Only stores the values; onDataLoaded calls it with the same values it has just assigned.
   */
  public void setLayoutIds(Context context, int groupLayoutRes, int childLayoutRes)
  {
    this.activity = context;
    this.groupLayoutRes = groupLayoutRes;
    this.childLayoutRes = childLayoutRes;
  }

  /**
   * Blocks on the calling thread for the HTTP call. It stores "rand" ("" if absent) in the static
   * userRand, posts 4 and returns the raw reply. URL, IO and JSON failures post 1 and return null;
   * other exceptions propagate.
   */
  public String fetchUserRand(String userName)
  {
    Logger.log("getUserRand1");
    String url = AppConfig.baseUrl + "UserRand";
    Logger.log("getUserRand2");
    try
    {
      HttpRequest request = new HttpRequest(new URL(url));
      Logger.log("getUserRand3");
      request.addParam("userName", userName);
      Logger.log("getUserRand4");
      String response = request.execute();
      Logger.log("getUserRand5");
      JSONObject json = new JSONObject(response);
      Logger.log("getUserRand6");
      userRand = json.optString("rand", "");
      Logger.log("getUserRand7");
      this.handler.sendEmptyMessage(4);
      return response;
    }
    catch (MalformedURLException e)
    {
      Message message = this.handler.obtainMessage();
      message.what = 1;
      this.handler.sendMessage(message);
      Logger.log("getUserRand MalformedURLException" + e.getMessage());
      e.printStackTrace();
    }
    catch (IOException e)
    {
      Message message = this.handler.obtainMessage();
      message.what = 1;
      this.handler.sendMessage(message);
      Logger.log("getUserRand IOException" + e.getMessage());
      e.printStackTrace();
    }
    catch (JSONException e)
    {
      Message message = this.handler.obtainMessage();
      message.what = 1;
      this.handler.sendMessage(message);
      Logger.log("getUserRand JSONException" + e.getMessage());
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Must follow fetchUserRand. The password is hashed once, the server gets hash(userRand +
   * passwordHash), and the AES key is derived from passwordHash + userRand, so the key itself is
   * never sent.
   */
  String login2(String userName, String pwd)
  {
    Logger.log("loginMe1");
    String url = AppConfig.baseUrl + "UserRandLogin";
    String passwordHash = HashUtil.hash(pwd);
    String saltedHash = HashUtil.hash(userRand + passwordHash);
    String aesKey = HashUtil.deriveKey(passwordHash + userRand);
    Logger.log("loginMe2");
    Crypto crypto = new AesCipher();
    Logger.log("loginMe3");
    HttpRequest request = null;
    try
    {
      request = new HttpRequest(new URL(url));
      Logger.log("loginMe4");
      request.addParam("encrpt", "enAes");
      request.addParam("userName", userName);
      request.addParam("pwd", saltedHash);
      Logger.log("loginMe5");
    }
    catch (Exception e)
    {
      Logger.log("loginme_e.:" + e.getMessage());
      Message message = this.handler.obtainMessage();
      message.what = 103;
      this.handler.sendMessage(message);
      e.printStackTrace();
    }
    Logger.log("loginMe6");
    try
    {
      Logger.log("loginMe7");
      String response = request.execute();
      // A reply containing a literal "flag" key is plaintext and is treated as a failure (message
      // 1); only a reply without it is AES-decrypted and parsed.
      boolean encrypted = !response.contains("\"flag\"");
      if (encrypted)
        response = crypto.decrypt(response, aesKey);
      Logger.log("loginMe8");
      if (!encrypted)
      {
        Logger.log("loginMeFaile");
        Message message = this.handler.obtainMessage();
        message.what = 1;
        this.handler.sendMessage(message);
        return response;
      }
      JSONObject json = new JSONObject(response);
      String flag = json.optString("flag", "");
      JSONObject dataJson = json.optJSONObject("data");
      Logger.log("loginMe9");
      // A missing "data" object makes dataJson null; the exception that follows is caught below
      // and posts 1. Credentials are saved only when a key is present.
      String userKey = dataJson.optString("key", "");
      String userId = dataJson.optString("userId", "");
      String secret = dataJson.optString("secret", "");
      if ((userKey != null) && (!"".equals(userKey)))
      {
        PrefUtils.putString("user_key", userKey);
        PrefUtils.putString("userid", userId);
        PrefUtils.putString("secret", secret);
        Logger.log("userId= " + userId);
      }
      if (AppConfig.successFlag.equals(flag))
      {
        Logger.log("loginMeSuccess");
        this.handler.sendEmptyMessage(0);
        return response;
      }
      Logger.log("loginMeFaile");
      Message message = this.handler.obtainMessage();
      message.what = 1;
      this.handler.sendMessage(message);
      return response;
    }
    catch (ConnectException e)
    {
      Message message = this.handler.obtainMessage();
      message.what = 1;
      this.handler.sendMessage(message);
      Logger.log("ConnectException" + e.getMessage());
    }
    catch (Exception e)
    {
      Message message = this.handler.obtainMessage();
      message.what = 1;
      this.handler.sendMessage(message);
    }
    return null;
  }

  /**
   * Sets the current user id to the phone decrypted by checkLogin, then logs in to chat with the
   * stored userid and secret; LoginCallback4 receives both.
   */
  final void loginEaseMob()
  {
    ShareApplication.currentUserId = this.phone;
    String userId = PrefUtils.getString("userid");
    String secret = PrefUtils.getString("secret");
    EMChatManager.getInstance().login(userId, secret, new LoginCallback4(this, userId, secret));
  }

  @Override
  public void onStart()
  {
    super.onStart();
  }

  /**
   * The listener is unregistered and the client stopped only if startLocating ever created them.
   */
  @Override
  public void onDestroy()
  {
    if (this.locationClient != null)
    {
      this.locationClient.unRegisterLocationListener(this.locationListener);
      this.locationClient.stop();
    }
    super.onDestroy();
  }

  /**
   * A null location is ignored and the client keeps scanning every 1000 ms. Otherwise the
   * coordinates are stored as text (0.0 as "0"), and the address and city are stored when present.
   * Then the client stops and the list reloads, so each accepted fix causes one load.
   */
  public class LocationReceiver
    implements BDLocationListener
  {
    @Override
    public void onReceiveLocation(BDLocation location)
    {
      if (location != null)
      {
        PrefUtils.putString("latitude", location.getLatitude() == 0.0D ? "0" : String.valueOf(location.getLatitude()));
        PrefUtils.putString("longitude", location.getLongitude() == 0.0D ? "0" : String.valueOf(location.getLongitude()));
        if ((location.getAddrStr() != null) && (!"".equals(location.getAddrStr())) && (location.getCity() != null))
        {
          // With a three-character city and an address starting with it, substring(3) keeps only
          // what follows the city.
          int length = location.getCity().length();
          // Strip the leading city name from the address
          String address = location.getAddrStr().startsWith(location.getCity())
              ? location.getAddrStr().substring(length) : location.getAddrStr();
          PrefUtils.putString("locationaddress", "".equals(location.getAddrStr()) ? "" : address);
          PrefUtils.putString("city", "".equals(location.getCity()) ? "" : location.getCity());
        }
        if (BaseMoodListFragment.this.locationClient.isStarted())
          BaseMoodListFragment.this.locationClient.stop();
        BaseMoodListFragment.this.locationClient.stop();
        BaseMoodListFragment.this.sendLoadMessage(BaseMoodListFragment.this.funId);
      }
    }
  }

  /**
   * An inner class, so it can call the fragment's bind methods and read its arrow indices. Each
   * group is a ListResult whose children list holds the rows, and ids are plain positions.
   */
  public class MoodGroupAdapter extends BaseExpandableListAdapter
  {
    protected final int childLayoutRes;
    protected Context context;
    public List groups;
    protected final int groupLayoutRes;
    protected LayoutInflater inflater;

    public MoodGroupAdapter(Context context, List groups, int groupLayoutRes, int childLayoutRes)
    {
      this.context = context;
      this.inflater = LayoutInflater.from(this.context);
      this.groups = groups;
      this.groupLayoutRes = groupLayoutRes;
      this.childLayoutRes = childLayoutRes;
    }

    /**
     * getChildView passes the group position here, so a child holder is keyed by its group and not
     * by its child index.
     */
    private ViewHolder childHolder(int position, View convertView, ViewGroup parent)
    {
      return ViewHolder.get(this.context, convertView, parent, this.childLayoutRes, position);
    }

    private ViewHolder groupHolder(int position, View convertView, ViewGroup parent)
    {
      return ViewHolder.get(this.context, convertView, parent, this.groupLayoutRes, position);
    }

    /**
     * Appends to the shared list; if groups is null nothing is added, but it still notifies. A
     * null argument throws, which onDataLoaded avoids by checking items first.
     */
    public void addGroups(List list)
    {
      if (this.groups != null)
        this.groups.addAll(list);
      notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
      return ((ListResult) this.groups.get(groupPosition)).children.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
      return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
      ViewHolder holder = childHolder(groupPosition, convertView, parent);
      BaseMoodListFragment.this.bindChildView(holder, holder.getRootView(), getChild(groupPosition, childPosition), childPosition);
      return holder.getRootView();
    }

    /**
     * A null group slot counts as having no children instead of throwing.
     */
    @Override
    public int getChildrenCount(int groupPosition)
    {
      if (this.groups.get(groupPosition) == null)
        return 0;
      return ((ListResult) this.groups.get(groupPosition)).children.size();
    }

    @Override
    public Object getGroup(int groupPosition)
    {
      return this.groups.get(groupPosition);
    }

    @Override
    public int getGroupCount()
    {
      return this.groups.size();
    }

    @Override
    public long getGroupId(int groupPosition)
    {
      return groupPosition;
    }

    /**
     * All three animations are reloaded on every call, and the arrow is reset to the down image
     * first. Expanded and equal to expandedGroup plays rotate_n; collapsed and equal to
     * collapsedGroup plays rotate_h; collapsed and equal to previousExpandedGroup plays the reset
     * animation. Any other case keeps the plain down arrow. fillAfter holds each end rotation.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
      ViewHolder holder = groupHolder(groupPosition, convertView, parent);
      BaseMoodListFragment.this.bindGroupView(holder, holder.getRootView(), (ListResult)getGroup(groupPosition), groupPosition);
      Animation expandAnimation = AnimationUtils.loadAnimation(this.context, R.animator.second_mark_rotate_n);
      expandAnimation.setFillEnabled(true);
      expandAnimation.setFillAfter(true);
      Animation resetAnimation = AnimationUtils.loadAnimation(this.context, R.animator.second_mark_temp);
      resetAnimation.setFillEnabled(true);
      resetAnimation.setFillAfter(true);
      Animation collapseAnimation = AnimationUtils.loadAnimation(this.context, R.animator.second_mark_rotate_h);
      collapseAnimation.setFillEnabled(true);
      collapseAnimation.setFillAfter(true);
      ImageView arrowView = (ImageView) holder.getRootView().findViewById(R.id.iv_expanded);
      arrowView.setImageResource(R.drawable.bg_arrow_down);
      if ((isExpanded) && (groupPosition == BaseMoodListFragment.this.expandedGroup))
        arrowView.startAnimation(expandAnimation);
      else if ((!isExpanded) && (groupPosition == BaseMoodListFragment.this.collapsedGroup))
        arrowView.startAnimation(collapseAnimation);
      else if ((!isExpanded) && (groupPosition == BaseMoodListFragment.this.previousExpandedGroup))
        arrowView.startAnimation(resetAnimation);
      return holder.getRootView();
    }

    @Override
    public boolean hasStableIds()
    {
      return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
      return true;
    }
  }
}
