/*
 * Shows a paged feed list inside a pull-to-refresh layout and loads every page through one message
 * handler. Code 100 runs requestFeed, which sends the filter fields, the page index and the stored
 * coordinates. dealData turns each response into items: the first page creates the adapter, and
 * later pages are appended to it. When no coordinates are stored, a location client starts, and
 * its callback saves the fix and reloads the list. The same handler runs a login chain: decrypt
 * the stored credentials, fetch a per-user random value, log in with hashes built from that value,
 * then log in to chat.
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

import com.android.volley.toolbox.q;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.easemob.chat.EMChatManager;
import com.my.pulltorefresh.PullToRefreshLayout;
import com.my.pulltorefresh.pullableview.PullableListView;
import com.dalvivan.config.AppConfig;
import com.dalvivan.net.HttpRequest;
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
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.me.utils.RsaUtil;
import com.dalvivan.me.utils.impl.AesCipher;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.PrivateKey;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseListFragment extends Fragment
	implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
	/**
	 * Next page to request. It starts at "1" and is replaced by the server's "pi" after each
	 * response. It becomes "-1" once a response has no data, which onLoadMore treats as the end of
	 * the feed.
	 */
	private String pageIndex = "1";
	/**
	 * Updated in dealData. A first page of 10 items sets newCount and lastCount to 10 and
	 * totalCount to 0. A second page of 8 makes totalCount 10 and lastCount 8, so totalCount
	 * counts the items listed before the newest page.
	 */
	private int lastCount = 0;
	int totalCount = 0;
	private int newCount = 0;
	private Context listContext;
	private int itemLayoutId;

	/**
	 * Static, so the value stored by fetchUserRand is shared by every instance and read later by
	 * loginWithCredentials.
	 */
	static String userRand = "";
	String funId = "";
	String extraParam = "";
	String type = "";
	String select = "";
	String key = "";
	String isOwner = "";
	String keyword = "";

	/**
	 * Incremented on each tap of the refresh tip and reset to 0 when a page arrives (code 102).
	 * The login-failure branch (code 105) shows its toast only once this exceeds 1.
	 */
	int refreshCount = 0;

	Context context;
	PullableListView listView;
	RelativeLayout refreshTip;
	View rootView;
	PullToRefreshLayout refreshLayout;
	public FeedAdapter adapter;
	public List items;
	/**
	 * Created with the fragment and bound to the looper of the constructing thread. Loads, login
	 * steps and errors are all sequenced through its message codes.
	 */
	Handler handler = new FeedHandler(this);

	/**
	 * Only stores the filter values; keyword keeps its empty default.
	 */
	public BaseListFragment(String funId, String extraParam, String type,
			String select, String key, String isOwner) {
		this.funId = funId;
		this.extraParam = extraParam;
		this.type = type;
		this.select = select;
		this.key = key;
		this.isOwner = isOwner;
	}

	public BaseListFragment(String funId, String extraParam, String type,
			String select, String key, String isOwner, String keyword) {
		this.funId = funId;
		this.extraParam = extraParam;
		this.type = type;
		this.select = select;
		this.key = key;
		this.isOwner = isOwner;
		this.keyword = keyword;
	}

	// 定位回调
	public LocationCallback locationListener;
	/**
	 * Filled with the decrypted credentials by autoLogin and read by the handler's codes 2 and 4.
	 */
	String phone = "";// 手机号码
	String password = "";// 密码
	/**
	 * The wrapper returned from onCreateView, replaced on every later call.
	 */
	LinearLayout container;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity becomes the context used for location, progress dialogs and the login
		// screen.
		context = this.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is inflated once and reused; only this first pass wires the views and
		// queues the first load.
		if (rootView == null) {
			this.container = new LinearLayout(context);
			rootView = inflater.inflate(R.layout.pull2refresh_all_listview,
					null);
			// The minimum size is set to the display size so the list area fills the screen even
			// while it is empty.
			rootView.setMinimumHeight(((WindowManager) getActivity()
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getHeight());
			rootView.setMinimumWidth(((WindowManager) getActivity()
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getWidth());
			initViews();
			// The first load is queued rather than run, so it starts only after onCreateView
			// returns.
			sendLoadMessage(funId);
			this.container.addView(rootView);
		} else {
			// A view can have only one parent, so the old wrapper is emptied before the cached
			// rootView goes into a new one. Otherwise addView would throw.
			this.container.removeAllViews();
			this.container = new LinearLayout(getActivity());
			this.container.addView(rootView);
		}
		return this.container;
	}

	/** 发送加载数据的消息 **/
	public void sendLoadMessage(String funId) {
		// Code 100 makes the handler show the progress dialog and call requestFeed. obj carries
		// funId, but that branch does not read it.
		Message msg = handler.obtainMessage();
		msg.what = 100;
		msg.obj = funId;
		handler.sendMessage(msg);
	}

	/** 网络请求列表数据 ***/
	final void requestFeed() {
		// The JSON body is turned into request parameters and sent to SERVER_URL plus "Yang".
		// ResponseListener and ErrorListener each receive this fragment.
		HashMap params = ApiRequest.buildParams(
				buildRequestParams(), false);
		q request = new q(
				1,
				new StringBuilder(String.valueOf(AppConfig.SERVER_URL))
						.append("Yang").toString(), params,
				new ResponseListener(this), new ErrorListener(this));
		// The request is tagged with funId when added to the app's queue; a null funId becomes the
		// tag "null".
		ShareApplication.getInstance().addToRequestQueue(request,
				new StringBuilder(String.valueOf(funId)).toString());
	}

	/** 构建请求参数 */
	public String buildRequestParams() {
		// A missing, empty or 4.9E-324 latitude, or a missing or empty longitude, starts location
		// lookup. The request still goes out now with the stored values, and the location callback
		// reloads once a fix arrives.
		if (PrefUtils.getString("latitude") == null
				|| "".equals(PrefUtils.getString("latitude"))
				|| "4.9E-324".equals(PrefUtils.getString("latitude"))
				|| PrefUtils.getString("longitude") == null
				|| "".equals(PrefUtils.getString("longitude"))) {
			startLocation();
		}

		JSONObject json = new JSONObject();
		try {
			json.put("funid", funId);
			json.put("userId", PrefUtils.getString("userid"));
			json.put("type", type);
			json.put("select", select);
			json.put("key", key);
			json.put("pi", pageIndex);
			json.put("keyword", keyword);
			// isOwner is added only when non-empty; otherwise the key is absent.
			if (isOwner != null && !"".equals(isOwner)) {
				json.put("isOwner", isOwner);
			}
			// org.json removes a key whose value is null, so unset coordinates are left out rather
			// than sent as null.
			json.put("latitude", PrefUtils.getString("latitude"));
			json.put("longitude", PrefUtils.getString("longitude"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.log("all请求：" + json.toString());
		return json.toString();
	}

	private void initViews() {
		// The tip reports taps to onClick, and the layout reports pull gestures to onRefresh and
		// onLoadMore.
		listView = (PullableListView) rootView.findViewById(R.id.lv_center);
		refreshTip = (RelativeLayout) rootView
				.findViewById(R.id.relative_refresh);
		refreshTip.setOnClickListener(this);
		refreshLayout = ((PullToRefreshLayout) rootView
				.findViewById(R.id.refresh_view));
		refreshLayout.setOnRefreshListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {// 点击刷新
		case R.id.relative_refresh:
			Logger.log("LONGTITUDE:" + PrefUtils.getString("longitude"));
			Logger.log("LATITUDE:" + PrefUtils.getString("latitude"));
			// A tap on the empty-list tip counts as a manual retry. It hides the tip and queues
			// code 100, which requests the current pageIndex again.
			refreshCount++;
			refreshTip.setVisibility(View.GONE);
			Message msg = handler.obtainMessage();
			msg.what = 100;
			handler.sendMessage(msg);
			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		// The client exists only after startLocation has run. Unregistering the listener and
		// stopping the client keeps callbacks from reaching the destroyed fragment.
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(locationListener);
			locationClient.stop();
		}
		super.onDestroy();
	}

	/**
	 * Any failure is caught and logged. The result keeps whatever was filled before the failure:
	 * flag, msg and pageIndex as far as they were read, and empty or partial items.
	 */
	private ListResult parseResponse(String result) {
		ListResult listResult = new ListResult();
		try {
			JSONObject json = new JSONObject(result);
			listResult.flag = json.optString("flag", "");
			listResult.msg = json.optString("msg", "");
			// A missing "pi" yields an empty string, which dealData stores as the next page index
			// unless the data array is empty.
			listResult.pageIndex = json.optString("pi", "");
			JSONArray array = json.optJSONArray("data");
			// A missing or empty data array marks the end of paging, and dealData then sets
			// pageIndex to "-1".
			if (array == null || array.length() == 0) {
				listResult.noMoreData = true;
			} else {
				listResult.noMoreData = false;
				int len = array.length();
				for (int i = 0; i < len; i++) {
					JSONObject object = array.optJSONObject(i);
					// Each element goes through the overridable parseItem. A non-object element
					// arrives as null, the default parser throws on it, and parsing stops at the
					// catch.
					Object item = parseItem(object);
					listResult.items.add(item);
				}
			}
			Logger.log(String.valueOf(items.size()));
		} catch (Exception e) {
			Logger.log("Exception_root:" + e.getMessage());
		}
		return listResult;
	}

	/** 解析数据，子类可根据服务器返回的结果格式重写本方法 */
	public Object parseItem(JSONObject json) {
		// Absent fields become empty strings.
		MoodItem item = new MoodItem();
		item.userName = json.optString("userName", "");
		item.userImg = json.optString("userImg", "");
		item.abbrImgIcon = json.optString("abbrImgIcon", "");
		item.isFriend = json.optString("isFriend", "");
		item.userId = json.optString("userId", "");
		item.gender = json.optString("gender", "");
		item.time = json.optString("time", "");
		item.longitude = json.optString("longitude", "");
		item.latitude = json.optString("latitude", "");
		item.age = json.optString("age", "");
		item.commentNum = json.optString("commentNum", "");
		item.contImg = json.optString("contImg", "");
		item.abbrImg = json.optString("abbrImg", "");
		item.contText = json.optString("contText", "");
		item.moodId = json.optString("moodId", "");
		item.nick = json.optString("nick", "");
		return item;
	}

	/** 抽象方法，创建ListItem布局，使用Holder机制 */
	public abstract View createItemView(ViewHolder holder, View view,
			Object item, int position, ViewGroup parent);

	/**
	 * An inner class, so each row is built by the enclosing fragment's createItemView.
	 */
	public class FeedAdapter
			extends BaseAdapter {
		protected Context context;
		protected LayoutInflater inflater;
		protected final int layoutId;
		/**
		 * For the first page this is the same list object as the fragment's items, and later pages
		 * are appended into it.
		 */
		public List items;

		public FeedAdapter(Context context, List items, int layoutId) {
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
			this.items = items;
			this.layoutId = layoutId;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int arg0) {
			return items.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// The position doubles as the id.
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// createItemView receives the holder's root view; if it returns null, that root view
			// is used as the row.
			ViewHolder holder = createHolder(position, convertView, parent);
			View view = createItemView(holder, holder.getRootView(),
					getItem(position), position, parent);
			if (view == null) {
				view = holder.getRootView();
			}
			return view;
		}

		public ViewHolder createHolder(int position, View convertView,
				ViewGroup parent) {
			return ViewHolder.get(context, convertView, parent,
					layoutId, position);
		}

		public void addItems(List items) {
			// With a null list the new items are dropped, but observers are still notified.
			if (this.items != null) {
				this.items.addAll(items);
			}
			notifyDataSetChanged();
		}

		public void insertItem(int position, Object item) {
			// The position must lie between 0 and the current size, as List.add requires.
			this.items.add(position, item);
			notifyDataSetChanged();
		}
	}

	private void startLocation() {
		// Every call is counted, but only the first two start the client; later calls return
		// without doing anything.
		locationAttempts++;
		if (locationAttempts < 3) {
			// The client and listener are created once and reused. The listener is registered only
			// when it is first created, so repeated starts never register it twice.
			if (locationClient == null) {
				locationClient = new LocationClient(context);
			}
			if (locationListener == null) {
				locationListener = new LocationCallback();
				locationClient.registerLocationListener(locationListener);
			}
			// GPS is allowed, coordinates are "bd09ll", the scan interval is 1000 ms, and address
			// lookup is on; the callback needs the address for the city and address it stores.
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setCoorType("bd09ll");
			option.setScanSpan(1000);
			option.setIsNeedAddress(true);
			locationClient.setLocOption(option);
			locationClient.start();
		}
	}

	/**
	 * Created lazily by startLocation and stopped by onDestroy if it exists.
	 */
	private LocationClient locationClient;
	/**
	 * Never reset in this class, so location lookup runs at most twice per fragment.
	 */
	private int locationAttempts = 0;

	/**
	 * Saves each non-null fix to preferences and reloads the list; a null location is ignored.
	 */
	public class LocationCallback
			implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				// Coordinates are stored as strings, and exactly 0.0 is written as "0" rather than
				// "0.0".
				PrefUtils
						.putString("latitude",
								(location.getLatitude() == 0.0D) ? "0"
										: String.valueOf(location
												.getLatitude()));
				PrefUtils
						.putString("longitude",
								(location.getLongitude() == 0.0D) ? "0"
										: String.valueOf(location
												.getLongitude()));

				// Address and city are saved only when both exist. A leading city name is cut from
				// the address: city "Aville" with address "Aville Main St 5" stores " Main St 5".
				if (location.getAddrStr() != null && !"".equals(location.getAddrStr())
						&& location.getCity() != null) {
					int cLength = location.getCity().length();
					boolean startWithCity = location.getAddrStr().startsWith(
							location.getCity());
					String cAddress = (startWithCity) ? location
							.getAddrStr().substring(cLength) : location
							.getAddrStr();
					PrefUtils.putString("locationaddress",
							("".equals(location.getAddrStr()) ? ""
									: cAddress));
					// 把城市放到偏好设置中
					PrefUtils.putString("city",
							("".equals(location.getCity())) ? ""
									: location.getCity());
				}
				// The client stops after the first fix so periodic scanning ends. Then the reload
				// is queued with the new coordinates.
				if (locationClient.isStarted()) {
					locationClient.stop();
				}
				locationClient.stop();
				sendLoadMessage(funId);
			}
		}
	}

	public void autoLogin() {
		// The thread policy is set to permit everything before the login chain, because its steps
		// fetchUserRand and loginWithCredentials make blocking HTTP calls from handler messages.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// If an encrypted phone and password are stored, they are decrypted, then code 2 fetches
		// the random value and code 4 logs in. A failed decryption has already posted 103 and
		// returns nulls, so nothing more happens here.
		if (!"".equals(PrefUtils.getString("phone"))
				&& !"".equals(PrefUtils.getString("password"))) {
			try {
				Logger.log("phone:" + PrefUtils.getString("phone"));
				String[] aa = decryptCredentials(PrefUtils.getString("phone"),
						PrefUtils.getString("password"));
				if (aa[0] == null || aa[1] == null) {
					return;
				}
				phone = aa[0];
				password = aa[1];
				Message msg = handler.obtainMessage();
				msg.what = 2;
				handler.sendMessage(msg);
			} catch (Exception e) {
				Logger.log("e.:" + e.getMessage());
				Message msg1 = handler.obtainMessage();
				msg1.what = 103;
				handler.sendMessage(msg1);
			}
		} else {
			// Otherwise a stored userid and secret go straight to code 0, the chat login. With
			// neither, the activity finishes and the login screen opens.
			if (!"".equals(PrefUtils.getString("userid"))
					&& !"".equals(PrefUtils.getString("secret"))) {
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			} else {
				// 跳转到登录页面
				getActivity().finish();
				Intent i = new Intent(context, LoginMeActivity.class);
				startActivity(i);
				((Activity) context).overridePendingTransition(
						R.anim.slide_right_in, R.anim.slide_left_out);
			}
		}
	}

	/**
	 * Incremented by the handler's login-failure branch (105), which retries autoLogin while this
	 * stays below 3. It is reset to 0 whenever a page arrives.
	 */
	int loginRetryCount = 0;
	/**
	 * Both values are Base64-decoded, then RSA-decrypted with the private key read from the app's
	 * assets. On any failure 103 is posted and both slots stay null.
	 */
	private String[] decryptCredentials(String phone, String password) {
		Logger.log("user:" + phone);
		String[] aa = new String[2];
		InputStream stream = null;
		try {
			stream = getResources().getAssets()
					.open("pkcs8_rsa_private_key.pem");
			PrivateKey privateKey = RsaUtil.loadPrivateKey(stream);
			byte[] decodedData = RsaUtil.decrypt(Base64Coder.decode(phone),
					privateKey);
			byte[] decodedPwd = RsaUtil.decrypt(Base64Coder.decode(password),
					privateKey);
			aa[0] = new String(decodedData);
			aa[1] = new String(decodedPwd);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("e.:" + e.getMessage());
			Message msg1 = handler.obtainMessage();
			msg1.what = 103;
			handler.sendMessage(msg1);
		} finally {
			// The asset stream is closed whether or not decryption succeeded.
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return aa;
	}

	/** 登录即时通信（环信） */
	final void loginChat() {
		// currentUserId gets the decrypted phone, which stays empty when autoLogin took the
		// stored-userid path and nothing was decrypted earlier.
		ShareApplication.currentUserId = phone;
		final String currentUsername = PrefUtils.getString("userid");
		final String currentPassword = PrefUtils.getString("secret");
		// The chat login uses the stored userid and secret, which loginWithCredentials saves from
		// the login response.
		EMChatManager.getInstance().login(
				currentUsername,
				currentPassword,
				new LoginCallback(this, currentUsername,
						currentPassword));
	}

	/**
	 * Sends the user name to SERVER_URL plus "UserRand" and stores the returned "rand" in the
	 * shared userRand. It then posts 4 to continue with loginWithCredentials. URL, I/O or JSON
	 * failures post 1 and return null.
	 */
	public String fetchUserRand(String userName) {
		Logger.log("getUserRand1");
		String requestUrl = new StringBuilder(String.valueOf(AppConfig.SERVER_URL))
				.append("UserRand").toString();
		Logger.log("getUserRand2");
		HttpRequest request = null;
		try {
			request = new HttpRequest(new URL(requestUrl));
			Logger.log("getUserRand3");
			request.addParam("userName", userName);
			Logger.log("getUserRand4");
			String response = request.execute();
			Logger.log("getUserRand5");
			JSONObject json = new JSONObject(response);
			Logger.log("getUserRand6");
			userRand = json.optString("rand", "");
			Logger.log("getUserRand7");
			handler.sendEmptyMessage(4);
			return response;
		} catch (MalformedURLException e) {
			Message msg = handler.obtainMessage();
			msg.what = 1;
			handler.sendMessage(msg);
			Logger.log("getUserRand MalformedURLException" + e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			Message msg = handler.obtainMessage();
			msg.what = 1;
			handler.sendMessage(msg);
			Logger.log("getUserRand IOException" + e.getMessage());
			e.printStackTrace();
		} catch (JSONException e) {
			Message msg = handler.obtainMessage();
			msg.what = 1;
			handler.sendMessage(msg);
			Logger.log("getUserRand JSONException" + e.getMessage());
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Derives the hashes, sends the login and saves the returned account fields. A success flag
	 * posts 0 for the chat login; a bad flag or any failure posts 1.
	 */
	final String loginWithCredentials(String userName, String pwd) {
		Logger.log("loginMe1");
		String requestUrl = new StringBuilder(
				String.valueOf(AppConfig.SERVER_URL)).append(
				"UserRandLogin").toString();
		// The password sent is hash(userRand + hash(pwd)), while the response key is
		// hashKey(hash(pwd) + userRand): the same two parts joined in opposite order.
		String hasedPwd = HashUtil.hash(pwd);
		String encryptedPwd = HashUtil.hash((new StringBuilder(String
				.valueOf(userRand))).append(hasedPwd).toString());
		String key = HashUtil
				.hashKey((new StringBuilder(String.valueOf(hasedPwd)))
						.append(userRand).toString());
		Logger.log("loginMe2");
		Crypto algoirithm = new AesCipher();

		Logger.log("loginMe3");
		HttpRequest request = null;
		try {
			// If building the request fails, 103 is posted here.
			request = new HttpRequest(new URL(requestUrl));
			Logger.log("loginMe4");
			request.addParam("encrpt", "enAes");
			request.addParam("userName", userName);
			request.addParam("pwd", encryptedPwd);
			Logger.log("loginMe5");
		} catch (Exception e) {
			Logger.log("loginme_e.:" + e.getMessage());
			Message msg1 = handler.obtainMessage();
			msg1.what = 103;
			handler.sendMessage(msg1);
			e.printStackTrace();
		}
		Logger.log("loginMe6");
		try {
			Logger.log("loginMe7");
			String response = request.execute();
			// A body without the text "flag" is treated as encrypted and decrypted with the
			// derived key before JSON parsing.
			if (!response.contains("\"flag\"")) {
				response = algoirithm.decrypt(response, key);
			}
			Logger.log("loginMe8");
			JSONObject json = new JSONObject(response);
			String flag = json.optString("flag", "");
			JSONObject data = json.optJSONObject("data");
			Logger.log("loginMe9");
			// A response without a data object throws at this point and is reported as code 1 by
			// the generic catch.
			String encrypt = data.optString("key", "");
			String userId = data.optString("userId", "");
			String secret = data.optString("secret", "");
			String gender = data.optString("gender", "");
			String nick = data.optString("nick", "");
			String userImg = data.optString("userImg", "");
			// Account fields are saved whenever the response carries a non-empty key, regardless
			// of the flag check below.
			if (encrypt != null && !"".equals(encrypt)) {
				PrefUtils.putString("user_key", encrypt);
				PrefUtils.putString("userid", userId);
				PrefUtils.putString("secret", secret);
				PrefUtils.putString("gender", gender);
				PrefUtils.putString("nick", nick);
				PrefUtils.putString("userImg", userImg);
				Logger.log("userId= " + userId);
			}
			// Only a flag equal to AppConfig.SUCCESS_FLAG continues to the chat login; either way
			// the decrypted response is returned.
			if (AppConfig.SUCCESS_FLAG.equals(flag)) {
				Logger.log("loginMeSuccess");
				handler.sendEmptyMessage(0);
				return response;
			} else {
				Logger.log("loginMeFaile");
				Message msg1 = handler.obtainMessage();
				msg1.what = 1;
				handler.sendMessage(msg1);
				return response;
			}
		} catch (ConnectException e) {
			// Connection failures and any other exception post 1, which shows the tip when nothing
			// is listed, and the method returns null.
			Message msg1 = handler.obtainMessage();
			msg1.what = 1;
			handler.sendMessage(msg1);
			Logger.log("ConnectException" + e.getMessage());
		} catch (Exception e) {
			Message msg1 = handler.obtainMessage();
			msg1.what = 1;
			handler.sendMessage(msg1);
		}
		return null;
	}

	/** 处理返回的列表数据 */
	public void dealData(String result) {
		Logger.log("dealData_all");
		try {
			ListResult listResult = parseResponse(result);
			items = listResult.items;
			// The next page index comes from the response, or is "-1" when the response had no
			// data.
			pageIndex = listResult.pageIndex;
			if (listResult.noMoreData == true) {
				pageIndex = "-1";
			}
			// An empty first response shows the tap-to-retry tip; any other response hides and
			// disables it.
			if (items.size() == 0 && adapter == null) {
				refreshTip.setVisibility(View.VISIBLE);
			} else {
				refreshTip.setVisibility(View.GONE);
				refreshTip.setClickable(false);
				refreshTip.setEnabled(false);
				// First page: the adapter is built over this response's list, and the counters
				// start fresh.
				if (adapter == null) {
					listContext = this.getActivity();
					itemLayoutId = R.layout.listitem_mood;
					setAdapterParams(listContext, itemLayoutId);
					this.newCount = this.items.size();
					this.totalCount = 0;
					this.lastCount = this.newCount;
					adapter = new FeedAdapter(listContext, items, itemLayoutId);
					listView.setAdapter(adapter);
				} else {
					// Later pages are appended only when they contain data; an empty page changes
					// only pageIndex. RefreshTask is posted to AppUtils.handler 600 ms after the
					// append.
					if (listResult.noMoreData == false) {
						this.newCount = this.items.size();
						this.totalCount += lastCount;
						this.lastCount = this.newCount;
						Logger.log("newCount:" + newCount);
						Logger.log("totalCount:" + totalCount);
						Logger.log("oldCount:" + lastCount);
						adapter.addItems(items);
						adapter.notifyDataSetChanged();
						AppUtils.handler.postDelayed(new RefreshTask(this),
								600);
					}
				}
				Logger.log("dealData111");
			}
			// Both handlers are signalled after normal processing and in the catch below alike.
			DealDataHandler dealDataHandler = new DealDataHandler(this);
			dealDataHandler.sendEmptyMessage(0);
			CompleteHandler completeHandler = new CompleteHandler(this);
			completeHandler.sendEmptyMessage(0);
		} catch (Exception e) {
			Logger.log("dealData_e.:" + e.getMessage());
			new DealDataHandler(this).sendEmptyMessage(0);
			new CompleteHandler(this).sendEmptyMessage(0);
		}

	}

	void scrollToPosition(ListView listview, int position) {
		// smoothScrollToPositionFromTop with a duration needs API 11; older devices jump straight
		// to the position.
		if (Build.VERSION.SDK_INT >= 11) {
			listview.smoothScrollToPositionFromTop(position, 0, 1000);
		} else {
			listview.setSelection(position);
		}
	}

	/**
	 * dealData calls this with the same values it has just assigned.
	 */
	public void setAdapterParams(Context context, int itemLayoutId) {
		this.listContext = context;
		this.itemLayoutId = itemLayoutId;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		Message message;
		// A refresh always restarts at page "1". With an adapter present, the current items list
		// is cleared and the adapter dropped, so the next dealData builds a new one.
		if (adapter == null) {
			pageIndex = "1";
			message = handler.obtainMessage();
			message.what = 100;
			handler.sendMessage(message);
			Logger.log("onRefresh1");
		} else {
			if (items != null) {
				items.clear();
			}
			pageIndex = "1";
			adapter.notifyDataSetChanged();
			adapter = null;
			message = handler.obtainMessage();
			message.what = 100;
			handler.sendMessage(message);
			Logger.log("onRefresh1");
		}
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// "-1" means the last response was empty. A toast is shown, and LayoutHandler gets the
		// layout instead of a new request being made.
		if ("-1".equals(pageIndex)) {
			AppUtils.showToast("♬♬么么哒，没有数据啦♬♬");
			new LayoutHandler(this, pullToRefreshLayout)
					.sendEmptyMessage(0);
		} else {
			Message message = handler.obtainMessage();
			message.what = 100;
			handler.sendMessage(message);
		}

	}

}
