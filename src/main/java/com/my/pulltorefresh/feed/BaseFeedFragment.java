/*
 * Loads a paged list of feed items from the server into a pull-to-refresh list view and leaves the
 * drawing of each row to subclasses through bindItem. Work runs through the PageMessageHandler:
 * doRequest, onClick, onRefresh and onLoadMore post message 100, and listRequest posts a JSON body
 * on a background task whose reply reaches onResponse, which turns it into further handler
 * messages. dealLoadData parses a successful page, builds the FeedAdapter on the first page and
 * appends on later ones, and sets pageIndex to "-1" once an empty page arrives. Location fixes are
 * saved to preferences and trigger a new request. The login helpers decrypt stored credentials,
 * fetch a per-user random value and log in before the chat login.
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
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.easemob.chat.EMChatManager;
import com.my.pulltorefresh.PullToRefreshLayout;
import com.my.pulltorefresh.pullableview.PullableListView;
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
import com.dalvivan.net.ResponseListener;
import com.dalvivan.net.RequestManager;

import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.PrivateKey;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base for a feed fragment that is also its own click, refresh and network-response
 * listener. Subclasses supply only bindItem, and may override parseItem to build other item types.
 */
public abstract class BaseFeedFragment extends Fragment implements View.OnClickListener,
		PullToRefreshLayout.OnRefreshListener,
		ResponseListener {

	/**
	 * Static, so it is shared by every instance; fetchUserRand fills it and loginUser mixes it
	 * into the password hash, so fetchUserRand has to complete first.
	 */
	static String userRand = "";
	public LocationReceiver locationListener;
	private LocationClient locationClient;
	Context activity;
	View rootView;
	LinearLayout container;
	private Context itemContext;
	private int itemLayoutRes;
	PullableListView listView;
	public FeedAdapter adapter;
	public List dataList;
	PullToRefreshLayout refreshLayout;
	RelativeLayout refreshTipLayout;
	/**
	 * Page sent as "pi": "1" for the first page, then the server's returned "pi", and "-1" after
	 * an empty page, which onLoadMore treats as the end.
	 */
	private String pageIndex = "1";
	/**
	 * Paging counters set in dealLoadData: a first page of 10 gives newCount 10, oldCount 10,
	 * totalCount 0; a second page of 8 gives totalCount 10 (the first appended position) and
	 * oldCount 8.
	 */
	private int newCount = 0;
	int totalCount = 0;
	private int oldCount = 0;
	String funId = "";
	String extraArg = "";
	String requestType = "";
	String selectType = "";
	String searchKey = "";
	String isOwner = "";
	int clickCount = 0;
	int counter = 0;
	/**
	 * Counts startLocating calls; only the first two start the location client.
	 */
	private int cnt = 0;
	int count = 0;

	/**
	 * Stores the query values that listRequest puts into every request body.
	 */
	public BaseFeedFragment(String funId, String extraArg, String requestType,
			String selectType, String key, String isOwner) {
		this.funId = funId;
		this.extraArg = extraArg;
		this.requestType = requestType;
		this.selectType = selectType;
		this.searchKey = key;
		this.isOwner = isOwner;
	}

	/**
	 * Reuses the one client and listener and re-applies the options on each allowed start: GPS on,
	 * coordinate type "bd09ll", a 1000 ms scan span and address lookup.
	 */
	private void startLocating() {
		cnt++;
		// cnt is incremented before the test, so calls 1 and 2 proceed and every later call does
		// nothing.
		if (cnt < 3) {
			if (locationClient == null)
				locationClient = new LocationClient(activity);

			// The listener is registered only once, so repeated starts do not stack duplicate
			// callbacks.
			if (locationListener == null) {
				locationListener = new LocationReceiver();
				locationClient.registerLocationListener(locationListener);
			}

			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setCoorType("bd09ll");
			option.setScanSpan(1000);
			option.setIsNeedAddress(true);
			locationClient.setLocOption(option);
			locationClient.start();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached context used later for the location client, the container and the login redirect.
		activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView outlives view recreation: the first call inflates, sizes, wires and loads it,
		// and later calls only rewrap the same view.
		if (rootView == null) {
			this.container = new LinearLayout(activity);
			rootView = inflater.inflate(R.layout.pull2refresh_all_listview,
					null);
			rootView.setMinimumHeight(((WindowManager) getActivity()
					.getSystemService("window")).getDefaultDisplay()
					.getHeight());
			rootView.setMinimumWidth(((WindowManager) getActivity()
					.getSystemService("window")).getDefaultDisplay().getWidth());
			initViews();
			// The first load is requested only here, so it happens once per fragment instance and
			// not on each view recreation.
			doRequest(funId);

			this.container.addView(rootView);
		} else {
			// Emptying the old container detaches rootView, which must have no parent before it
			// can be added to the new container.
			this.container.removeAllViews();
			this.container = new LinearLayout(getActivity());
			this.container.addView(rootView);
		}

		return this.container;
	}

	/**
	 * Posts message 100 carrying the given id, so the work runs on the handler's looper and not on
	 * the caller's thread.
	 */
	public void doRequest(String id) {
		Message msg = handler.obtainMessage();
		msg.what = 100;
		msg.obj = id;
		handler.sendMessage(msg);
	}

	public class LocationReceiver implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is ignored. A zero latitude or longitude is stored as "0" rather than
			// "0.0".
			if (location != null) {
				PrefUtils.putValue(
						"latitude",
						location.getLatitude() == 0.0 ? "0" : String
								.valueOf(location.getLatitude()));
				PrefUtils.putValue(
						"longitude",
						location.getLongitude() == 0.0 ? "0" : String
								.valueOf(location.getLongitude()));
				if (location.getAddrStr() != null
						&& !"".equals(location.getAddrStr())
						&& location.getCity() != null) {
					String locationCity = location.getCity();
					int length = locationCity.length();
					String locationString = location.getAddrStr();
					// strip the leading city name from the address
					if (locationString.startsWith(locationCity)) {
						locationString = location.getAddrStr().substring(length);
					}
					// The outer test already rules out an empty address, so the stored value here
					// is always locationString.
					PrefUtils.putValue("locationaddress", "".equals(location
							.getAddrStr()) ? "" : locationString);
					PrefUtils.putValue("city", "".equals(location.getCity()) ? ""
							: location.getCity());
				}

				if (locationClient.isStarted())
					locationClient.stop();
				locationClient.stop();
				// Each received fix stops updates and reloads the list, now with the new
				// coordinates.
				doRequest(funId);
			}

		}

	}

	String phone = "";
	String password = "";

	/**
	 * Missing or empty coordinates, or a stored latitude of "4.9E-324", start locating. The
	 * request is still sent at once with whatever is stored, and the later fix triggers another
	 * load.
	 */
	public void listRequest() {
		if (PrefUtils.getValue("latitude") == null
				|| "".equals(PrefUtils.getValue("latitude"))
				|| "4.9E-324".equals(PrefUtils.getValue("latitude"))
				|| PrefUtils.getValue("longitude") == null
				|| "".equals(PrefUtils.getValue("longitude")))
			startLocating();
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("funid", funId);
			jsonObject.put("userId", PrefUtils.getValue("userid"));
			jsonObject.put("type", requestType);
			jsonObject.put("select", selectType);
			jsonObject.put("key", searchKey);
			jsonObject.put("pi", pageIndex);
			// isOwner is sent only when it is non-empty; the other fields are always present.
			if (isOwner != null && !"".equals(isOwner))
				jsonObject.put("isOwner", isOwner);
			jsonObject.put("latitude", PrefUtils.getValue("latitude"));
			jsonObject.put("longitude", PrefUtils.getValue("longitude"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.log("all请求：" + jsonObject.toString());
		// Request code 50000 is the only code onResponse handles.
		postRequest(jsonObject.toString(), false, this, 50000);
	}

	/**
	 * Each call creates a new cached thread pool and runs one PostRequestTask on it. requestType
	 * is the code later handed back to responseListener.
	 */
	public void postRequest(final String jsonParameter,
			final Boolean isEncryption, final ResponseListener responseListener,
			final int requestType) {
		Executors.newCachedThreadPool().execute(new PostRequestTask(this,
				isEncryption, jsonParameter, responseListener, requestType));
	}

	/**
	 * Must run after rootView is inflated. It hooks the empty-list tip to onClick and the pull
	 * layout to onRefresh and onLoadMore.
	 */
	private void initViews() {
		listView = (PullableListView) rootView.findViewById(R.id.lv_center);
		refreshTipLayout = (RelativeLayout) rootView
				.findViewById(R.id.relative_refresh);
		refreshTipLayout.setOnClickListener(this);
		refreshLayout = (PullToRefreshLayout) rootView
				.findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the tip hides it and posts 100 without an obj, unlike doRequest, which passes an
		// id.
		case R.id.relative_refresh:
			Logger.log("LONGTITUDE:" + PrefUtils.getValue("longitude"));
			Logger.log("LATITUDE:" + PrefUtils.getValue("latitude"));
			clickCount++;
			refreshTipLayout.setVisibility(View.GONE);
			Message msg = handler.obtainMessage();
			msg.what = 100;
			handler.sendMessage(msg);

			break;
		default:
			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		// Unregisters the listener before stopping, so no fix arrives after the fragment is gone.
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(locationListener);
			locationClient.stop();
		}
		super.onDestroy();
	}

	/**
	 * A missing or empty "data" array marks the page as the end. Any exception is only logged, so
	 * the caller gets whatever was filled in before it.
	 */
	private ListResult parseListResponse(String dataJson) {
		ListResult result = new ListResult();
		try {
			JSONObject jsonObjectRoot = new JSONObject(dataJson);
			result.flag = jsonObjectRoot.optString("flag", "");
			result.msg = jsonObjectRoot.optString("msg", "");
			result.pageIndex = jsonObjectRoot.optString("pi", "");
			JSONArray dataArray = jsonObjectRoot.optJSONArray("data");
			if (dataArray == null || dataArray.length() == 0) {
				result.isEnd = true;
			} else {
				result.isEnd = false;
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject jsonObject1 = dataArray.optJSONObject(i);
					Object item = parseItem(jsonObject1);
					result.items.add(item);
				}
			}
			Logger.log(dataList.size() + "");
		} catch (Exception ex) {
			Logger.log("Exception_root:" + ex.getMessage());
		}
		return result;
	}

	/**
	 * Maps one array element to a MoodItem, with "" for every absent key. Subclasses can override
	 * it to produce other item types.
	 */
	public Object parseItem(JSONObject jsonObject) {
		MoodItem item = new MoodItem();
		item.userName = jsonObject.optString("userName", "");
		item.userImg = jsonObject.optString("userImg", "");
		item.abbrImgIcon = jsonObject.optString("abbrImgIcon", "");
		item.isFriend = jsonObject.optString("isFriend", "");
		item.userId = jsonObject.optString("userId", "");
		item.gender = jsonObject.optString("gender", "");
		item.time = jsonObject.optString("time", "");
		item.longitude = jsonObject.optString("longitude", "");
		item.latitude = jsonObject.optString("latitude", "");
		item.age = jsonObject.optString("age", "");
		item.commentNum = jsonObject.optString("commentNum", "");
		item.contImg = jsonObject.optString("contImg", "");
		item.abbrImg = jsonObject.optString("abbrImg", "");
		item.contText = jsonObject.optString("contText", "");
		item.moodId = jsonObject.optString("moodId", "");
		item.nick = jsonObject.optString("nick", "");
		return item;
	}

	@Override
	public void onResponse(int requestType, String data) {
		Logger.log(funId + ":" + data);
		if (data != null) {
			if (!"".equals(data) && AppConfig.IS_DEBUG) {
				LogUtils.log(activity, "logloglog", data);
				LogUtils.log(activity, "loglog_JsonUtils", JsonUtils.format(data));
			}
			
				switch (requestType) {
				case 50000:
					try {
						JSONObject jsonObject = new JSONObject(data);
						String flag = jsonObject.optString("flag", "");
						String msg = jsonObject.optString("msg", "未知类型错误");
						if (AppConfig.successFlag.equals(flag)) {
							Message msgStub = handler.obtainMessage();
							msgStub.what = 102;
							msgStub.obj = data;
							handler.sendMessage(msgStub);
						} else if (msg.startsWith("用户")
								|| msg.startsWith("数据校验")) {
							Message msgStub = handler.obtainMessage();
							msgStub.what = 105;
							handler.sendMessage(msgStub);
						} else {
							Logger.log("HANDLDER_FAILURE:oncomplete");
							Message msgFail = handler.obtainMessage();
							msgFail.what = 103;
							msgFail.obj = msg;
							handler.sendMessage(msgFail);
						}
					} catch (Exception e) {
						Logger.log("HANDLDER_FAILURE:oncomplete" + e.getMessage());
						Message msgFail = handler.obtainMessage();
						msgFail.what = 103;
						handler.sendMessage(msgFail);
					}
					break;
				default:
					break;
				}
			}
			// Runs for every response, including a null one, which sends no handler message.
			RequestManager.getInstance(activity).shutdown();
	}

	@Override
	public void onError(int requestType, Exception e) {
		Logger.log("HANDLDER_FAILURE:onError:" + e.getMessage());
		Message msgFail = handler.obtainMessage();
		msgFail.what = 103;
		handler.sendMessage(msgFail);
	}

	/**
	 * Tries three routes in order. Stored phone and password are decrypted into the fields and
	 * post 2. Otherwise a stored userid and secret post 0. Otherwise the activity is finished and
	 * the login screen is opened.
	 */
	public void autoLogin() {
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// 自动登录
		if (!"".equals(PrefUtils.getValue("phone"))
				&& !"".equals(PrefUtils.getValue("password"))) {
			try {
				Logger.log("phone:" + PrefUtils.getValue("phone"));
				Logger.log("pwd:***");
				String array[] = encryptCredentials(
						PrefUtils.getValue("phone"),
						PrefUtils.getValue("password"));
				// encryptCredentials leaves both entries null on failure and has already posted
				// 103, so this only returns.
				if (array[0] == null || array[1] == null)
					return;
				phone = array[0];
				password = array[1];
				Logger.log("phone:" + phone);
				Logger.log("pwd:***");
				Message msg = handler.obtainMessage();
				msg.what = 2;
				handler.sendMessage(msg);
			} catch (Exception e2) {
				Logger.log("e.:" + e2.getMessage());
				Message msgStub = handler.obtainMessage();
				msgStub.what = 103;
				handler.sendMessage(msgStub);
			}
		} else { // 验证
			if (!"".equals(PrefUtils.getValue("userid"))
					&& !"".equals(PrefUtils.getValue("secret"))) {
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			} else {
				// 跳转到登录界面
				getActivity().finish();
				startActivity(new Intent(activity, LoginMeActivity.class));
				((Activity) activity).overridePendingTransition(
						R.anim.slide_right_in, R.anim.slide_left_out);

			}
		}
	}

	/**
	 * Despite its name, this Base64-decodes each value and RSA-decrypts it with the private key
	 * read from the app assets. It returns {user, password}, or nulls plus a 103 message on any
	 * failure.
	 */
	private String[] encryptCredentials(String user, String password) {
		Logger.log("user:" + user);
		Logger.log("pwd:***");
		String[] aa = new String[2];
		try {
			PrivateKey privateKey = RsaUtil.loadPrivateKey(getResources().getAssets().open("pkcs8_rsa_private_key.pem"));
			byte[] user2 = RsaUtil.decrypt(Base64Coder.decode(user), privateKey);
			byte[] pwd = RsaUtil.decrypt(Base64Coder.decode(password), privateKey);
			aa[0] = new String(user2);
			aa[1] = new String(pwd);
			Logger.log("aa[0]:" + aa[0]);
			Logger.log("aa[1]:***");
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("e.:" + e.getMessage());
			Message msgStub = handler.obtainMessage();
			msgStub.what = 103;
			handler.sendMessage(msgStub);
		}

		return aa;
	}

	/**
	 * Sets the shared current user to the decrypted phone, so it is empty unless autoLogin
	 * succeeded first. The chat login uses the stored userid and secret, with LoginCallback3
	 * receiving the result.
	 */
	final void loginChat() {
		ShareApplication.currentUserId = phone;
		final String userid = PrefUtils.getValue("userid");
		String secret = PrefUtils.getValue("secret");

		EMChatManager.getInstance().login(userid, secret,
				new LoginCallback3(this, userid, secret));
	}

	/**
	 * A blocking HTTP call, so it must run off the main thread. On success it stores "rand" in
	 * userRand and posts 4; any URL, IO or JSON failure posts 1 and returns null.
	 */
	public String fetchUserRand(String sUserName) {
		Logger.log("getUserRand1");
		String listURL = AppConfig.baseUrl + "UserRand";
		Logger.log("getUserRand2");
		try {
			URL url = new URL(listURL);
			HttpRequest request = new HttpRequest(url);
			Logger.log("getUserRand3");
			request.addParam("userName", sUserName);
			Logger.log("getUserRand4");
			String response = request.execute();
			Logger.log("getUserRand5");
			JSONObject objRand = new JSONObject(response);
			Logger.log("getUserRand6");
			userRand = objRand.optString("rand", "");
			Logger.log("getUserRand7");
			handler.sendEmptyMessage(4);
			return response;
		} catch (MalformedURLException e) {
			Message msgFail = handler.obtainMessage();
			msgFail.what = 1;
			handler.sendMessage(msgFail);
			Logger.log("getUserRand MalformedURLException" + e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			Message msgFail = handler.obtainMessage();
			msgFail.what = 1;
			handler.sendMessage(msgFail);
			Logger.log("getUserRand IOException" + e.getMessage());
			e.printStackTrace();
		} catch (JSONException e) {
			Message msgFail = handler.obtainMessage();
			msgFail.what = 1;
			handler.sendMessage(msgFail);
			Logger.log("getUserRand JSONException" + e.getMessage());
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The password is hashed as digest(pwd), then digest(userRand + that hash) is sent as "pwd",
	 * while digestSalted(hash + userRand) is the AES key for an encrypted reply. Because of this,
	 * userRand must already hold the current value.
	 */
	final String loginUser(String userName, String pwd) {
		Logger.log("loginMe1");
		String loginURL = AppConfig.baseUrl + "UserRandLogin";
		String sPwd = HashUtil.digest(pwd);
		String rPwd = HashUtil.digest(userRand + sPwd);
		String saltStr = HashUtil.digestSalted(sPwd + userRand);
		Logger.log("loginMe2");
		Crypto cipher = new AesCipher();
		Logger.log("loginMe3");
		HttpRequest request = null;
		try {
			request = new HttpRequest(new URL(loginURL));
			Logger.log("loginMe4");
			request.addParam("encrpt", "enAes");
			request.addParam("userName", userName);
			request.addParam("pwd", rPwd);
			Logger.log("loginMe5");
		} catch (Exception e2) {
			Logger.log("loginme_e.:" + e2.getMessage());
			Message msgStub = handler.obtainMessage();
			msgStub.what = 103;
			handler.sendMessage(msgStub);
			e2.printStackTrace();
		}

		Logger.log("loginMe6");
		try {
			Logger.log("loginMe7");
			String response = request.execute();
			// a response without a plain "flag" field is encrypted
			if (!response.contains("\"flag\""))
				response = cipher.decrypt(response, saltStr);
			Logger.log("loginMe8");
			JSONObject root = new JSONObject(response);
			String flag = root.optString("flag", "");
			JSONObject data = root.optJSONObject("data");
			Logger.log("loginMe9");
			// A reply without a "data" object makes this throw, which ends in message 1 through
			// the generic catch.
			String user_key = data.optString("key", "");
			String userid = data.optString("userId", "");
			String secret = data.optString("secret", "");
			// Keys are saved whenever the reply contains one, even if the flag is not the success
			// value.
			if (user_key != null && !"".equals(user_key)) {
				PrefUtils.putValue("user_key", user_key);
				PrefUtils.putValue("userid", userid);
				PrefUtils.putValue("secret", secret);
				Logger.log("密匙 = ***");
				Logger.log("userId= " + userid);
			}
			// Success posts 0 and failure posts 1; in both cases the reply text is returned.
			if (AppConfig.successFlag.equals(flag)) {
				Logger.log("loginMeSuccess");
				handler.sendEmptyMessage(0);
				return response;
			} else {
				Logger.log("loginMeFaile");
				Message msgFail = handler.obtainMessage();
				msgFail.what = 1;
				handler.sendMessage(msgFail);
			}

			return response;
		} catch (ConnectException ce) {
			Message msgFail = handler.obtainMessage();
			msgFail.what = 1;
			handler.sendMessage(msgFail);
			Logger.log("ConnectException" + ce.getMessage());
		} catch (Exception e) {
			Message msgFail = handler.obtainMessage();
			msgFail.what = 1;
			handler.sendMessage(msgFail);
		}

		return null;
	}

	/**
	 * The first page builds the adapter around the parsed list, and later pages append to it. An
	 * empty first page with no adapter shows the tap-to-retry tip instead.
	 */
	public void dealLoadData(String dataJson) {
		Logger.log("dealData_all");
		try {
			ListResult listrv = parseListResponse(dataJson);
			// dataList is replaced by each page's list. The adapter keeps the first page's list
			// and grows it by appending.
			dataList = listrv.items;
			pageIndex = listrv.pageIndex;
			if (listrv.isEnd) {
				pageIndex = "-1";
			}
			if (dataList.size() == 0 && adapter == null) {
				refreshTipLayout.setVisibility(View.VISIBLE);
			} else {
				refreshTipLayout.setVisibility(View.GONE);
				refreshTipLayout.setClickable(false);
				refreshTipLayout.setEnabled(false);
				if (adapter == null) {
					itemContext = getActivity();
					itemLayoutRes = R.layout.listitem_mood;
					setItemConfig(itemContext, itemLayoutRes);

					newCount = dataList.size();
					totalCount = 0;
					oldCount = newCount;
					adapter = new FeedAdapter(itemContext, dataList,
							itemLayoutRes);
					listView.setAdapter(adapter);
				} else {
					// A later empty page appends nothing; pageIndex is already "-1", so further
					// loads stop.
					if (!listrv.isEnd) {
						newCount = dataList.size();
						totalCount = totalCount + oldCount;
						oldCount = newCount;
						Logger.log("newCount:" + newCount);
						Logger.log("totalCount:" + totalCount);
						Logger.log("oldCount:" + oldCount);
						adapter.appendItems(dataList);
						adapter.notifyDataSetChanged();
						// ReloadRunnable runs 600 ms after the append, on the shared AppUtils
						// handler.
						AppUtils.handler.postDelayed(new ReloadRunnable(this), 600L);
					}
				}
				Logger.log("dealData111");
			}
			// These two handlers are signalled after both the first-page path and the append path.
			new DataDealHandler(this).sendEmptyMessage(0);
			new DataFinishHandler(this).sendEmptyMessage(0);
		} catch (Exception de) {
			// Any failure while applying the page becomes message 103.
			handler.sendEmptyMessage(103);
		}
	}

	/**
	 * From API 11 it scrolls smoothly over 1000 ms with no top offset; earlier versions jump at
	 * once. For example, 10 brings row 10 to the top.
	 */
	void scrollToPosition(ListView listView, int sumCount) {
		if (Build.VERSION.SDK_INT >= 11) {
			listView.smoothScrollToPositionFromTop(sumCount, 0, 1000);
		} else
			listView.setSelection(sumCount);
	}

	public void setItemConfig(Context context, int lyoutID) {
		itemContext = context;
		itemLayoutRes = lyoutID;
	}

	/**
	 * Called by FeedAdapter.getView for every visible row, with the holder's root view and that
	 * row's item.
	 */
	public abstract void bindItem(ViewHolder holder, View view,
			Object datasource, int position);

	public void notifyAdapter() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Row ids are simply positions. Appending grows the same list object the adapter was built
	 * with.
	 */
	public class FeedAdapter extends BaseAdapter {
		protected Context context;
		protected LayoutInflater inflater;

		public List items;
		protected final int layoutRes;

		public FeedAdapter(Context context, List items, int itemLayoutRes) {
			this.context = context;
			inflater = LayoutInflater.from(this.context);
			this.items = items;
			layoutRes = itemLayoutRes;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int index) {
			return items.get(index);
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = createItemView(position, convertView,
					parent);
			bindItem(viewHolder, viewHolder.getRootView(), getItem(position),
					position);
			return viewHolder.getRootView();
		}

		private ViewHolder createItemView(int position, View convertView,
				ViewGroup parent) {
			return ViewHolder.get(context, convertView, parent, layoutRes,
					position);
		}

		/**
		 * With a null list nothing is added, but observers are still notified.
		 */
		public void appendItems(List newItems) {
			if (items != null) {
				items.addAll(newItems);
			}
			notifyDataSetChanged();
		}

	}

	/**
	 * Every message code posted in this class goes to this one handler.
	 */
	Handler handler = new PageMessageHandler(this);

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		Message msg;
		if (adapter == null) {
			pageIndex = "1";
			msg = handler.obtainMessage();
			msg.what = 100;
			handler.sendMessage(msg);
			Logger.log("onRefresh1");
		} else {
			if (dataList != null)
				dataList.clear();
			pageIndex = "1";
			adapter.notifyDataSetChanged();
			adapter = null;
			msg = handler.obtainMessage();
			msg.what = 100;
			handler.sendMessage(msg);
			Logger.log("onRefresh1");
		}
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		Message msgLoad;

		if ("-1".equals(pageIndex)) {
			AppUtils.showToast("♬♬么么哒，没有数据啦♬♬");
			new LayoutRefreshHandler(this, pullToRefreshLayout).sendEmptyMessage(0);
		} else {
			msgLoad = handler.obtainMessage();
			msgLoad.what = 100;
			handler.sendMessage(msgLoad);
		}
	}



}
