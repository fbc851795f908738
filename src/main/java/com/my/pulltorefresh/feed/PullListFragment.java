/*
 * Shows a pull-to-refresh list whose rows are built by a subclass through createItemView, with
 * pages of data loaded from the server as JSON. Every load is started by posting message 100 to a
 * ListHandler, which may first start a location fix and then sends a request carrying funId, the
 * paging index and the stored coordinates. When message 102 arrives with the response text,
 * handleData either creates the ItemAdapter or appends the new page to it. pageIndex is shared
 * paging state: it keeps the server's pi between loads, "-1" marks the end, and onRefresh resets
 * it to "1" and drops the adapter. Login recovery runs as a chain of handler messages through
 * checkLogin, decryptCredentials, fetchUserRand, loginUser and loginChat, with credentials kept in
 * PrefUtils.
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

import com.android.volley.DefaultRetryPolicy;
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
import com.dalvivan.me.utils.ApiRequest;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.me.utils.RsaUtil;
import com.dalvivan.me.utils.impl.AesCipher;
import com.dalvivan.net.HttpRequest;

import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.PrivateKey;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pull-to-refresh list fragment that loads paged data from the server and renders it through createItemView.
 */
public abstract class PullListFragment extends Fragment implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
	private Context listContext;
	public int itemLayout;
	public List dataList;
	public List displayList;
	Context activity;
	View rootView;
	public PullableListView listView;

	public ItemAdapter adapter;

	LinearLayout container;
	PullToRefreshLayout refreshLayout;
	RelativeLayout refreshHint;
	private LocationClient locationClient;
	public LocationReceiver locationListener;
	/**
	 * Sent as "pi". It starts at "1", takes the server's pi after each load, and becomes "-1" when
	 * a reply has no data, which makes onLoadMore stop requesting.
	 */
	private String pageIndex = "1";// -1:没数据了
	/**
	 * With offset and currentCount, tracks page sizes. Example: a first page of 3 chunks gives
	 * currentCount 3, offset 0, lastCount 3; a next page of 2 gives offset 3 and lastCount 2.
	 */
	private int lastCount = 0;
	int offset = 0;
	private int currentCount = 0;
	String funId = "";
	String tag = "";
	String type = "";
	String select = "";
	String key = "";
	String actId = "";
	String keyword = "";
	/**
	 * Chunk size passed to ListPaginator.partition. Both constructors overwrite this default.
	 */
	int pageSize = 2;
	/**
	 * Incremented on each tap of the refresh hint and reset on a successful load; the
	 * login-failure message uses it to decide whether to show a toast.
	 */
	int refreshCount = 0;
	/**
	 * Never reset in this class, so startLocation starts the client only on its first two calls.
	 */
	private int locateAttempts = 0;
	
	
	/**
	 * Receives the holder and the holder's root view as convertView. Returning null makes getView
	 * fall back to the holder's root view.
	 */
	public abstract View createItemView(ViewHolder holder, View convertView, ListChunk item, int position, ViewGroup parent);

	/**
	 * Leaves keyword as "", so requests from this constructor send an empty keyword.
	 */
	public PullListFragment(String fId, String tag, String type, String select, String key, String actId, int psize) {
		super();
		funId = fId;
		this.tag = tag;
		this.type = type;
		this.select = select;
		this.key = key;
		this.actId = actId;
		pageSize = psize;
	}

	public PullListFragment(String fId, String tag, String type, String select, String key, String actId, String keyWord, int psize) {
		super();
		funId = fId;
		this.tag = tag;
		this.type = type;
		this.select = select;
		this.key = key;
		this.actId = actId;
		this.keyword = keyWord;
		pageSize = psize;
	}

	/**
	 * Registers the listener once and reuses the client. The 1000 ms scan span keeps fixes coming
	 * until LocationReceiver stops the client.
	 */
	private void startLocation() {
		locateAttempts++;
		if (locateAttempts < 3) {
			if (locationClient == null) {
				locationClient = new LocationClient(activity);
			}
			if (locationListener == null) {
				locationListener = new LocationReceiver();
				locationClient.registerLocationListener(locationListener);
			}
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开gps
			option.setCoorType("bd09ll"); // 设置坐标类型
			option.setScanSpan(1000);
			option.setIsNeedAddress(true);
			locationClient.setLocOption(option);
			locationClient.start();
		}
	}

	/**
	 * On a non-null fix, stores the coordinates, address and city in PrefUtils, stops the client
	 * and posts another load. A load that needed a fix therefore sends two requests: one right
	 * away with the old coordinates and one from here with the new ones.
	 */
	public class LocationReceiver implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				// A coordinate of exactly 0 is stored as "0" rather than the "0.0" that
				// String.valueOf gives.
				PrefUtils.putString("latitude", (location.getLatitude() == 0 ? "0" : String.valueOf(location.getLatitude())));
				PrefUtils.putString("longitude", (location.getLongitude() == 0 ? "0" : String.valueOf(location.getLongitude())));
				if (null != location.getAddrStr() && !"".equals(location.getAddrStr()) && null != location.getCity()) {
					int cityLength = location.getCity().length();
					// The city prefix is cut off the address. Example: city "AB" and address
					// "ABroad 1" store "road 1"; an address not starting with the city is stored
					// whole.
					String addr = location.getAddrStr().startsWith(location.getCity()) ? location.getAddrStr().substring(cityLength)
							: location.getAddrStr();
					PrefUtils.putString("locationaddress", ("".equals(location.getAddrStr()) ? "" : addr));
					PrefUtils.putString("city", ("".equals(location.getCity()) ? "" : location.getCity()));
				}
				if (locationClient.isStarted()) {
					locationClient.stop();
				}
				locationClient.stop();
				sendLoadMessage(funId);
			}
		}

	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached for the location client, the progress dialog and the login intent.
		activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView is built once and reused across view recreations. bindViews must run before the
		// first load message, because the handler touches refreshHint.
		if (rootView == null) {
			this.container = new LinearLayout(activity);
			rootView = inflater.inflate(R.layout.pull2refresh_all_listview, null, false);
			int height = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
			int width = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
			rootView.setMinimumHeight(height);
			rootView.setMinimumWidth(width);
			bindViews();
			sendLoadMessage(funId);
			this.container.addView(rootView);
		} else {
			// 释放之前的viewgroup 回收内存
			this.container.removeAllViews();
			this.container = new LinearLayout(getActivity());
			this.container.addView(rootView);
		}
		return this.container;
	}

	public void sendLoadMessage(String mess) {
		// Posting instead of calling directly means the load starts only after the current message
		// finishes.
		Message message = handler.obtainMessage();
		message.what = 100;
		message.obj = mess;
		handler.sendMessage(message);
	}

	public void checkLocationAndLoad() {
		// 没有有效的经纬度时先定位
		if (PrefUtils.getString("latitude") == null || "".equals(PrefUtils.getString("latitude")) || "4.9E-324".equals(PrefUtils.getString("latitude")) 
				|| PrefUtils.getString("longitude") == null || "".equals(PrefUtils.getString("longitude"))) {
			startLocation();
		}
		sendRequest();
	}

	private void sendRequest() {
		// The request body holds funId, user id, filters, paging index and coordinates, and is
		// turned into a parameter map by ApiRequest.buildParams.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("funid", funId);
			jsonObject.put("userId", PrefUtils.getString("userid"));
			jsonObject.put("type", type);
			jsonObject.put("select", select);
			jsonObject.put("key", key);
			jsonObject.put("keyword", keyword);
			jsonObject.put("pi", pageIndex);// 分页
			jsonObject.put("actId", actId);
			jsonObject.put("latitude", PrefUtils.getString("latitude"));
			jsonObject.put("longitude", PrefUtils.getString("longitude"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.logWithTag("yy", "jsonObject.tostring:" + jsonObject.toString());
		HashMap map = ApiRequest.buildParams(jsonObject.toString(), false);

		com.android.volley.toolbox.q request = new com.android.volley.toolbox.q(1, (AppConfig.BASE_URL + "Yang"), map,
				new PackageResponseListener(this), new PackageErrorListener(this));
		// 设置超时和重试策略
		if (!"".equals(key)) {
			// Only when key is non-empty: a 30000 ms timeout, 0 retries and a backoff multiplier
			// of 1.0. Otherwise the request keeps whatever policy it already has.
			request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0F));
		}
		// 加入队列，开始请求
		ShareApplication.getInstance().addToRequestQueue(request, String.valueOf(funId));
	}

	private void bindViews() {
		listView = (PullableListView) rootView.findViewById(R.id.lv_center);
		refreshHint = (RelativeLayout) rootView.findViewById(R.id.relative_refresh);
		// The fragment is the hint's click listener; see onClick for the retry path.
		refreshHint.setOnClickListener(this);
		refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_refresh:
			// 刷新
			Logger.log("LONGTITUDE:" + PrefUtils.getString("longitude"));
			Logger.log("LATITUDE:" + PrefUtils.getString("latitude"));
			// Each tap counts toward refreshCount, hides the hint and posts a new load.
			refreshCount++;
			refreshHint.setVisibility(View.GONE);
			Message message = handler.obtainMessage();
			message.what = 100;
			handler.sendMessage(message);// 重新获取数据
			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		// Unregistering and stopping keeps location callbacks from arriving after the fragment is
		// destroyed.
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(locationListener);
			locationClient.stop();
		}
		super.onDestroy();
	}
	

	/**
	 * Created during field initialization, so it is bound to the looper of the thread that
	 * constructs the fragment.
	 */
	Handler handler = new ListHandler(this);

	/**
	 * Each row renders one element of items, cast to ListChunk by getItemAt. getCount therefore
	 * counts list elements, not raw data entries.
	 */
	public class ItemAdapter extends BaseAdapter {

		protected Context context;
		protected LayoutInflater inflater;
		public List items;
		protected final int layoutRes;

		@Override
		public Object getItem(int arg0) {
			return this.getItemAt(arg0);
		}

		public ItemAdapter(Context context, List items, int layoutRes) {
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
			this.items = items;
			this.layoutRes = layoutRes;
		}

		@Override
		public int getCount() {
			return this.items.size();
		}

		public ListChunk getItemAt(int position) {
			Logger.log("getItem:");
			return (ListChunk) this.items.get(position);
		}

		@Override
		public long getItemId(int position) {
			Logger.log("getItemId:");
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = this.createHolder(position, convertView, parent);
			View returnedView = PullListFragment.this.createItemView(holder, holder.getRootView(), this.getItemAt(position),
					position, parent);
			// Falls back to the holder's root view when createItemView returns null.
			return returnedView == null ? holder.getRootView() : returnedView;
		}

		private ViewHolder createHolder(int position, View convertView, ViewGroup parent) {
			return ViewHolder.get(this.context, convertView, parent, this.layoutRes, position);
		}

		public void appendItems(List newItems) {
			// Flattens the current chunks, adds the new items and partitions again by pageSize, so
			// items becomes a new list. If flatten returns null, items is left as it was but the
			// list still redraws.
			List appendPage = ListPaginator.flatten(items);
			if (appendPage != null) {
				appendPage.addAll(newItems);
				items = ListPaginator.partition(appendPage, pageSize);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * 获取数据分装
	 */

	private ListResult parseResponse(String response) {
		// Exceptions are caught and logged, so the caller gets a partly filled result rather than
		// an exception. Fields missing from the JSON default to "".
		ListResult result = new ListResult();
		try {
			JSONObject jsonObject = new JSONObject(response);
			result.flag = jsonObject.optString("flag", "");
			result.msg = jsonObject.optString("msg", "");
			result.pi = jsonObject.optString("pi", "");
			JSONArray list = jsonObject.optJSONArray("data");
			// An absent or empty "data" array marks the end of the list; handleData then sets
			// pageIndex to "-1".
			if (list == null || list.length() == 0) {
				result.noMoreData = true;
			} else {
				result.noMoreData = false;
				int n = list.length();
				for (int j = 0; j < n; j++) {
					JSONObject json = list.optJSONObject(j);
					Object item = parseItem(json);
					result.dataList.add(item);
				}
			}
			// Chunks are built from the complete page after every item has been parsed.
			result.pageList = ListPaginator.partition(result.dataList, pageSize);
			Logger.log(String.valueOf(dataList.size()));
			Logger.log(String.valueOf(displayList.size()));
		} catch (Exception e) {
			Logger.log("Exception_root:" + e.getMessage());
		}
		return result;
	}
	/**
	 * Public and non-final, so a subclass can map a row to another model. Here each missing field
	 * becomes "" in a MoodItem.
	 */
	public Object parseItem(JSONObject json) {
		MoodItem item = new MoodItem();
		item.userName = json.optString("userName",""); // 用户名称
		item.userImg = json.optString("userImg",""); // 完整头像
		item.abbrImgIcon = json.optString("abbrImgIcon","");
		item.isFriend = json.optString("isFriend","");
		item.userId = json.optString("userId","");// 用户id
		item.gender = json.optString("gender","");
		item.time = json.optString("time","");
		item.longitude = json.optString("longitude","");
		item.latitude = json.optString("latitude","");
		item.age = json.optString("age","");
		item.commentNum = json.optString("commentNum","");
		item.contImg = json.optString("contImg","");//内容图片
		item.abbrImg = json.optString("abbrImg","");
		item.contText = json.optString("contText","");
		item.moodId = json.optString("moodId","");
		item.nick = json.optString("nick","");
		return item;
	}

	public void handleData(String response) {
		Logger.log("dealData_all");
		try {
			ListResult result = parseResponse(response);
			dataList = result.dataList;
			displayList = result.pageList;
			// The server's pi is kept for the next request unless the page turns out to be empty.
			pageIndex = result.pi;
			Logger.log("dealData_2");
			if (result.noMoreData) {
				pageIndex = "-1";
			}

			// With no data and no adapter, only the retry hint is shown. Any other case hides and
			// disables it.
			if (this.dataList.size() == 0 && adapter == null) {
				refreshHint.setVisibility(View.VISIBLE);
			} else {
				refreshHint.setVisibility(View.GONE);
				refreshHint.setClickable(false);
				refreshHint.setEnabled(false);
				// 初始化
				if (null == this.adapter) {
					// First page: the adapter is built over displayList and attached to the list
					// view. A refresh that set adapter to null also lands here.
					listContext = getActivity();
					this.itemLayout = R.layout.listitem_mood;
					this.setupLayout(this.listContext, itemLayout);
					currentCount = displayList.size();
					offset = 0;
					lastCount = currentCount;
					adapter = new ItemAdapter(this.listContext, this.displayList, this.itemLayout);
					Logger.log("adapter==NULL:" + (adapter == null ? true : false));
					listView.setAdapter(adapter);
				} else {
					// Later pages are appended only when they carry data. An empty page leaves the
					// adapter as it is, with pageIndex now "-1".
					if (!result.noMoreData) {
						currentCount = displayList.size();
						offset += lastCount;
						lastCount = currentCount;
						adapter.appendItems(this.dataList);
						adapter.notifyDataSetChanged();
						// Posted 600 ms later on AppUtils.handler.
						AppUtils.handler.postDelayed(new DelayedLoadRunnable(this), 600L);
					}
				}
			}
			final LoadHandlerA a = new LoadHandlerA(this);
			// Both handlers get an empty message 0 after every parse, on every branch above.
			a.sendEmptyMessage(0);
			final LoadHandlerB b = new LoadHandlerB(this);
			b.sendEmptyMessage(0);
		} catch (Exception e) {
			Logger.log(e.getLocalizedMessage() + e.getMessage());
			// Any failure while applying the result is reported as message 103, which shows a
			// toast and updates the hint.
			handler.sendEmptyMessage(103);
		}
	}

	void scrollToPosition(ListView listView, int listPosition) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			// Scrolls smoothly to put the position at offset 0 over 1000 ms. Older SDKs jump there
			// with setSelection.
			listView.smoothScrollToPositionFromTop(listPosition, 0, 1000);
		} else {
			listView.setSelection(listPosition);
		}
	}

	public void setupLayout(Context context, int listItemLayout) {
		// Only stores the context and layout; the adapter built in handleData uses them.
		this.listContext = context;
		this.itemLayout = listItemLayout;
	}

	@Override
	public void onRefresh(PullToRefreshLayout view) {
		// Both branches reset paging to "1" and post a load. With an adapter present, the lists
		// are first cleared and redrawn empty.
		if (adapter == null) {
			pageIndex = "1";
			Message message = handler.obtainMessage();
			message.what = 100;
			handler.sendMessage(message);// 重新获取数据
			Logger.log("onRefresh1");
		} else {
			if (null != dataList) {
				dataList.clear();
			}
			if (null != displayList) {
				displayList.clear();
			}
			pageIndex = "1";
			adapter.notifyDataSetChanged();
			// Dropping the adapter makes the next handleData build and attach a fresh one instead
			// of appending.
			adapter = null;
			Message message = handler.obtainMessage();
			message.what = 100;
			handler.sendMessage(message);// 重新获取数据
			Logger.log("onRefresh1");
		}
	}

	@Override
	public void onLoadMore(PullToRefreshLayout arg0) {
		// "-1" means the last reply had no data, so a toast is shown and LayoutHandler2 gets
		// message 0 instead of a new request.
		if ("-1".equals(pageIndex)) {
			AppUtils.showToast("\u266c\u266c\u4e48\u4e48\u54d2\uff0c\u6ca1\u6709\u6570\u636e\u5566\u266c\u266c");
			final LayoutHandler2 layoutHandler = new LayoutHandler2(this, arg0);
			layoutHandler.sendEmptyMessage(0);
		} else {
			Message message = handler.obtainMessage();
			message.what = 100;
			handler.sendMessage(message);// 重新获取数据
		}
	}

	/**
	 * 申请登录
	 */
	public void checkLogin() {
		// The policy applies to the calling thread and allows disk and network work there without
		// StrictMode penalties.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// Three outcomes: stored encrypted phone and password start the user-rand login (message
		// 2); otherwise a stored userid and secret go straight to the chat login (message 0);
		// otherwise the activity is finished and the login screen opened.
		if (!"".equals(PrefUtils.getString("phone")) && !"".equals(PrefUtils.getString("password"))) {
			try {
				Logger.log("phone:" + PrefUtils.getString("phone"));
				String[] enCrypt = decryptCredentials(PrefUtils.getString("phone"), PrefUtils.getString("password"));
				// decryptCredentials leaves both entries null after a failure and has already
				// posted 103, so returning here avoids a second error path.
				if (enCrypt[0] == null || enCrypt[1] == null) {
					return;
				}
				// Stored in fields because ListHandler reads them when it handles messages 2 and
				// 4.
				phone = enCrypt[0];
				password = enCrypt[1];
				Message msg = handler.obtainMessage();
				msg.what = 2;
				handler.sendMessage(msg);
			} catch (Exception e) {
				Logger.log("e.:" + e.getMessage());
				Message msg = handler.obtainMessage();
				msg.what = 103;
				handler.sendMessage(msg);
			}
		} else if (!"".equals(PrefUtils.getString("userid")) && !"".equals(PrefUtils.getString("secret"))) {
			Message msg = handler.obtainMessage();
			msg.what = 0;
			handler.sendMessage(msg);
		} else {
			// The host activity is finished before starting the login screen, with slide-in and
			// slide-out animations.
			getActivity().finish();
			Intent intent = new Intent(activity, LoginMeActivity.class);
			startActivity(intent);
			((Activity) activity).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}
	}

	/**
	 * Plaintext credentials filled by checkLogin; they stay "" until decryption succeeds.
	 */
	String phone = "";
	String password = "";

	/**
	 * Both values are Base64-decoded and then RSA-decrypted with a private key read from the app's
	 * assets. On any failure it posts 103 and returns an array whose unfilled entries are null.
	 */
	private String[] decryptCredentials(String user, String pwd) {
		Logger.log("user:" + user);
		String[] aa = new String[2];
		try {
			PrivateKey privateKey = RsaUtil.loadPrivateKey(getResources().getAssets().open("pkcs8_rsa_private_key.pem"));
			byte[] bs = RsaUtil.decrypt(Base64Coder.decode(user), privateKey);
			byte[] ps = RsaUtil.decrypt(Base64Coder.decode(pwd), privateKey);
			aa[0] = new String(bs);
			aa[1] = new String(ps);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("e.:" + e.getMessage());
			Message msg = handler.obtainMessage();
			msg.what = 103;
			handler.sendMessage(msg);
		}
		return aa;
	}

	/**
	 * Counts login-failure messages since the last successful load; ListHandler stops retrying at
	 * 3.
	 */
	int loginAttempts = 0;

	final void loginChat() {
		// The shared current user id is set to the decrypted phone, while the chat login uses the
		// stored userid and secret.
		ShareApplication.currentUserId = phone;
		final String userId = PrefUtils.getString("userid");
		final String password = PrefUtils.getString("secret");
		EMChatManager.getInstance().login(userId, password, new LoginCallback2(this, userId, password));
	}

	/**
	 * 获取登录用的rand
	 */
	static String userRand = ""; // 后台请求得到

	/**
	 * Posts the user name, keeps the "rand" field in the static userRand ("" if missing) and posts
	 * 4 so loginUser runs next. On a bad URL, I/O or JSON error it posts 1 and returns null.
	 */
	public String fetchUserRand(String userName) {
		Logger.log("getUserRand1");
		String url = AppConfig.BASE_URL + "UserRand";
		URL url2;
		Logger.log("getUserRand2");
		try {
			url2 = new URL(url);
			HttpRequest httpRequest = new HttpRequest(url2);
			Logger.log("getUserRand3");
			httpRequest.addParam("userName", userName);
			Logger.log("getUserRand4");
			String ret = httpRequest.send();
			Logger.log("getUserRand5");
			JSONObject jobj = new JSONObject(ret);
			Logger.log("getUserRand6");
			userRand = jobj.optString("rand", "");
			Logger.log("getUserRand7");
			handler.sendEmptyMessage(4);
			return ret;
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
	 * Needs userRand from fetchUserRand, which is why message 4 is only posted after the rand
	 * arrives. On success it posts 0 so the chat login follows; on any failure it posts 1 and
	 * returns null.
	 */
	final String loginUser(final String userName, final String userPwd) {
		Logger.log("loginMe1");
		String url = AppConfig.BASE_URL + "UserRandLogin";
		// The password hash is combined with the rand twice: hash(rand + hash) is sent as "pwd",
		// and hashKey(hash + rand) is the AES key for the reply.
		String log = HashUtil.hash(userPwd);
		String shp = HashUtil.hash(userRand + log);
		String encrypt = HashUtil.hashKey(log + userRand);
		Logger.log("loginMe2");
		Crypto cipher = new AesCipher();
		Logger.log("loginMe3");
		HttpRequest request = null;
		try {
			request = new HttpRequest(new URL(url));
			Logger.log("loginMe4");
			request.addParam("encrpt", "enAes");
			request.addParam("userName", userName);
			request.addParam("pwd", shp);
			Logger.log("loginMe5");
		} catch (Exception e) {
			Logger.log("loginme_e.:" + e.getMessage());
			Message msg = handler.obtainMessage();
			msg.what = 103;
			handler.sendMessage(msg);
			e.printStackTrace();
		}
		Logger.log("loginMe6");
		String ret = "";
		try {
			Logger.log("loginMe7");
			ret = request.send();
			// 返回内容不是明文JSON时需先解密
			if (!ret.contains("\"flag\"")) {
				ret = cipher.decrypt(ret, encrypt);
			}
			Logger.log("loginMe8");
			JSONObject jobj = new JSONObject(ret);
			String flag = jobj.optString("flag", "");
			JSONObject data = jobj.optJSONObject("data");
			Logger.log("loginMe9");
			// 密匙
			String key = data.optString("key", "");
			String user_userid = data.optString("userId", "");
			String secret = data.optString("secret", "");
			String gender = data.optString("gender", "");
			String nick = data.optString("nick", "");
			String userImg = data.optString("userImg", "");
			// Session fields are saved only when the reply carries a non-empty key, so a reply
			// without a key leaves the earlier stored values in place.
			if (null != key && !"".equals(key)) {
				PrefUtils.putString("user_key", key);
				PrefUtils.putString("userid", user_userid);
				PrefUtils.putString("secret", secret);
				PrefUtils.putString("gender", gender);
				PrefUtils.putString("nick", nick);
				PrefUtils.putString("userImg", userImg);
				Logger.log("userId= " + user_userid);
			}
			// Only the flag decides success. Saving the fields above does not affect which message
			// is posted.
			if (AppConfig.SUCCESS_FLAG.equals(flag)) {
				Logger.log("loginMeSuccess");
				handler.sendEmptyMessage(0);
			} else {
				Logger.log("loginMeFaile");
				Message msg = handler.obtainMessage();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		} catch (ConnectException e) {
			Message msg = handler.obtainMessage();
			msg.what = 1;
			handler.sendMessage(msg);
			Logger.log("ConnectException" + e.getMessage());
			ret = null;
		} catch (Exception e) {
			Message msg = handler.obtainMessage();
			msg.what = 1;
			handler.sendMessage(msg);
			ret = null;
		}
		return ret;
	}
}
