/*
 * Base fragment that shows server data in a pull-to-refresh grid, pages through it and, when
 * needed, logs the user in again. Loads go through the MessageHandler held in handler: a
 * HANDLDER_MESSAGE makes loadData start location if none is stored and post a list request, and
 * response text handed to dealData is parsed by parseResponse and parseItem, which either builds
 * the GridAdapter or appends a page to it. pageIndex carries the server's page number between
 * requests and becomes "-1" once a page comes back empty. Login runs as a chain of handler
 * messages: checkLogin decrypts stored credentials, fetchUserRand gets a server value,
 * loginWithPassword uses it, and loginChat finishes. Subclasses supply bindItemView to fill each
 * grid cell.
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
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.q;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.my.pulltorefresh.PullToRefreshLayout;
import com.my.pulltorefresh.pullableview.PullableGridView;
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
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.me.utils.RsaUtil;
import com.dalvivan.me.utils.impl.AesCipher;
import com.dalvivan.net.HttpRequest;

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

/**
 * 带下拉刷新的 GridView Fragment 基类
 *
 */
public abstract class GridFragment extends Fragment implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
    /**服务器返回的页码 */
    private String pageIndex = "1";

    /**
     * Size of the most recently added page; dealData adds it to totalCount when the next page
     * arrives.
     */
    private int lastCount = 0;// 刷新或者第一次加载时候的数量
    /**
     * Number of items that came before the newest page, used as the scroll target after appending;
     * with pages of 20, 20 and 15 it is 0, then 20, then 40.
     */
    int totalCount = 0;

    private int newCount = 0;// 新添加的item数量
    View rootView;
    public PullableGridView gridView;
    RelativeLayout refreshPanel;
    LinearLayout container;
    PullToRefreshLayout refreshLayout;
    /**
     * Sent as "funid" in each list request and used as the request-queue tag.
     */
    String funId = "";
    public List items;
    public GridAdapter adapter;
    /**
     * Sent to the server under the "userId" key, not under "category".
     */
    String category = "";
    String type = "";
    String select = "";
    String key = "";
    String actId = "";
    String keyword = "";
    /**
     * Incremented on each refresh-panel tap and reset to 0 when data arrives; MessageHandler shows
     * the re-login toast only once it exceeds 1.
     */
    int refreshCount = 0;//刷新次数

    /**
     * Context and item layout given to setLayout, then passed to the GridAdapter that dealData
     * creates.
     */
    private Context hostContext;
    public int layoutId;
    
  
    private LocationClient locationClient;
    /**
     * Counts calls to startLocation; the client is only started while this is below 3, so on the
     * first two calls only.
     */
    private int locationRetries = 0;
	Context context;//this Activity
	/**
	 * Every load and login step is posted here and run by MessageHandler, on the looper of the
	 * thread that constructed this fragment.
	 */
	Handler handler = new MessageHandler(this);

	public LocationReceiver locationListener;
	
	/**
	 * Stores the query values that requestList sends with every page request; none of them is
	 * reassigned elsewhere in this class.
	 */
	public  GridFragment(String funId, String category, String type, String select, String key, String actId) {
		super();
		this.funId = funId;
		this.category = category;
		this.type = type;
		this.select = select;
		this.key = key;
		this.actId = actId;
	}

	/**
	 * Creates the location client and registers one LocationReceiver on first use; the counter is
	 * incremented before the check, so only the first two calls start the client and later calls
	 * do nothing.
	 */
	private void startLocation(){
		locationRetries++;
		if(locationRetries < 3){
			if(null==locationClient){
				locationClient = new LocationClient(context);
			}
			if(null==locationListener){
				locationListener = new LocationReceiver();
				locationClient.registerLocationListener(locationListener);
			}
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);//打开gps
			option.setCoorType("bd09ll");
			option.setScanSpan(1000);//定位请求的间隔(毫秒)
			option.setIsNeedAddress(true);//需要地址信息
			locationClient.setLocOption(option);
			locationClient.start();
		}
	}
	/**
	 * 返回的定位信息
	 * 
	 */
	public class LocationReceiver implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location is ignored; otherwise the fix is saved to preferences, the client is
			// stopped and a new load message is sent, so the list is requested again with the
			// stored coordinates.
			if (location != null) {
				// A zero coordinate is stored as the string "0", any other value as its decimal
				// text.
				PrefUtils.save("latitude", location.getLatitude() == 0 ? "0"
						: String.valueOf(location.getLatitude())); 
				PrefUtils.save("longitude", location.getLongitude() == 0 ? "0"
						: String.valueOf(location.getLongitude()));
				// Address and city are saved only when the address string is non-empty and the
				// city is not null.
				if (location.getAddrStr() != null && !"".equals(location.getAddrStr()) && null!=location.getCity()) {
					int count = location.getCity().length();
					String address = "";
					// Drops a leading city name from the address; with a three-character city that
					// the address starts with, substring(3) keeps the rest.
					if (location.getAddrStr().startsWith(location.getCity())) {
						address = location.getAddrStr().substring(count);
					} else {
						address = location.getAddrStr();
					}
					PrefUtils.save("locationaddress",
							"".equals(location.getAddrStr()) ? "" : address);// 详细地址
					PrefUtils.save("city",
							"".equals(location.getCity()) ? "" : location
									.getCity());// 所在城市

				}
			
				if(locationClient.isStarted()){
					locationClient.stop();
				}
				locationClient.stop();
				sendLoadMessage(funId);
			}
				
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity, used to build the location client, the container layout and the login
		// intents.
		context = getActivity();
	}
	
    /**
     * 第一次创建根视图，之后复用已创建的根视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the first call inflates the layout, binds views and sends the initial load; later
        // calls reuse rootView, so loaded items and paging state are kept.
        if (rootView == null) {
            this.container = new LinearLayout(context);
            rootView = inflater.inflate(R.layout.pull2refresh_all_gridview_volley, null, false);      
    		rootView.setMinimumHeight(((WindowManager) getActivity().getSystemService(
    				Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight());
    		rootView.setMinimumWidth(((WindowManager) getActivity().getSystemService(
    				Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth());
    		bindViews();
    		sendLoadMessage(funId);
        	this.container.addView(rootView);
        } else {
        	// rootView is still a child of the previous container and Android rejects adding a
        	// view that already has a parent, so the old container is emptied before a fresh one
        	// takes it.
        	this.container.removeAllViews();
        	this.container = new LinearLayout(getActivity());
        	this.container.addView(rootView);

        }

        return this.container;
    }
    
    /**
     * Posts HANDLDER_MESSAGE with funid as obj; MessageHandler reacts by showing progress and
     * calling loadData, and does not read obj.
     */
    public void sendLoadMessage(String funid){
    	Message msg = handler.obtainMessage();
		msg.what = HANDLDER_MESSAGE;
		msg.obj = funid;
		handler.sendMessage(msg);
    	
    }
	/**
	 * 没有定位信息时先启动定位，然后请求列表数据
	 */

	public void loadData() {
		// Location counts as missing when either stored coordinate is null or empty, or latitude
		// holds the text "4.9E-324"; the client is then started, but the request below is sent at
		// once without waiting for a fix.
		if (null == PrefUtils.read("latitude")
				|| "".equals(PrefUtils.read("latitude"))
				|| "4.9E-324".equals(PrefUtils.read("latitude"))
				|| null == PrefUtils.read("longitude")
				|| "".equals(PrefUtils.read("longitude"))) {
			// 启动百度地图sdk
			startLocation();
		}
		requestList();
	}

	/**
	 * 请求列表数据
	 */

	private void requestList() {

		// The body carries the constructor values, keyword, the current pageIndex as "pi" and the
		// coordinates read from preferences at this moment.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("funid", funId);
			jsonObject.put("userId", category);
			jsonObject.put("type", type);
			jsonObject.put("select", select);
			jsonObject.put("key", key);
			jsonObject.put("keyword", keyword);
			jsonObject.put("pi", pageIndex);
			jsonObject.put("actId", actId);
			jsonObject.put("latitude", PrefUtils.read("latitude"));
			jsonObject.put("longitude", PrefUtils.read("longitude"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.logWithTag("yy", "jsonObject.tostring:" + jsonObject.toString());
		// 用来填入 Post 提交时　请求的数据
		HashMap params = ApiRequest.buildParams(jsonObject.toString(), false);
		// 1 为 POST 请求
		q request = new q(
				1,
				AppConfig.BASE_URL + "Yang", params,
				new GridResponseListener(this),
				new GridErrorListener(this));
		// 有 key 时：超时30秒，不重试
		if (!"".equals(key)) {
			request.setRetryPolicy(new DefaultRetryPolicy(30000,
					0, 1.0f));
		}
		ShareApplication.getInstance().addToRequestQueue(request,
				funId + "");
	}

	/**
	 * Must run after rootView is inflated; it wires taps on the refresh panel to onClick and the
	 * pull layout's gestures to onRefresh and onLoadMore.
	 */
	private void bindViews() {
		gridView = (PullableGridView) rootView.findViewById(R.id.gv_center);
		refreshPanel = (RelativeLayout) rootView.findViewById(R.id.relative_refresh);
		refreshPanel.setOnClickListener(this);
        refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener(this);
	}
	@Override
	public void onClick(View v) {
		// The only handled view is the refresh panel, which hides itself and triggers a new load
		// of the current pageIndex.
		switch (v.getId()) {
		// 刷新按钮
		case R.id.relative_refresh:
			Logger.log("LONGTITUDE:" + PrefUtils.read("longitude"));
			Logger.log("LATITUDE:" + PrefUtils.read("latitude"));
			refreshCount ++;
			refreshPanel.setVisibility(View.GONE);
			Message msg = handler.obtainMessage();
			msg.what = HANDLDER_MESSAGE;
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
		// locationClient exists only if startLocation ran, so the listener is unregistered and the
		// client stopped only in that case.
		if (null != locationClient) {
			locationClient.unRegisterLocationListener(locationListener);
			locationClient.stop();
		}
		super.onDestroy();
	}
	
	/**
	 * 把得到json数据转化为ListResult对象
	 * 
	 * @param response
	 * @return 返回ListResult
	 */
	public ListResult parseResponse(String response) {
		int i = 0;
		ListResult result = new ListResult();

		try {
			JSONObject jsonObject = new JSONObject(response);
			result.flag = jsonObject.optString("flag", "");
			result.msg = jsonObject.optString("msg", "");
			result.pageIndex = jsonObject.optString("pi", "");

			JSONArray jsonArray = jsonObject.optJSONArray("data");
			// A missing or empty "data" array marks the result as having no more data; dealData
			// turns that into pageIndex "-1".
			if (null == jsonArray || jsonArray.length() == 0) {
				result.noMoreData = true;
			} else {
				result.noMoreData = false;
				for (int count = jsonArray.length(); i < count; i++) {
					JSONObject subJsonObject = jsonArray.optJSONObject(i);
					// parseItem can be overridden to build a different item type from each array
					// entry.
					Object item = parseItem(subJsonObject);
					result.items.add(item);
				}
				
				
			}
			Logger.log(items.size() + "");

		} catch (Exception e) {
			// Any parse error is only logged, and the partly filled result is returned instead of
			// an exception.
			Logger.log("Exception_root:" + e.getMessage());
		}
		return result;
	}

	/**
	 * 把jsonObject数据转化为MoodItem对象
	 * 
	 * @param jsonObject
	 * @return MoodItem
	 */
	public Object parseItem(JSONObject jsonObject) {
		// Each field missing from the object becomes an empty string.
		Object obj = new MoodItem();
		MoodItem obj2 = (MoodItem )obj;
		obj2.userName = jsonObject.optString("userName", "");
		obj2.userImg = jsonObject.optString("userImg", "");
		obj2.abbrImgIcon = jsonObject.optString("abbrImgIcon", "");// 缩小 小头像图片
		obj2.isFriend = jsonObject.optString("isFriend", "");
		obj2.userId = jsonObject.optString("userId", "");
		obj2.gender = jsonObject.optString("gender", "");
		obj2.time = jsonObject.optString("time", "");

		obj2.longitude = jsonObject.optString("longitude", "");
		obj2.latitude = jsonObject.optString("latitude", "");
		obj2.age = jsonObject.optString("age", "");

		obj2.commentNum = jsonObject.optString("commentNum", "");
		obj2.contImg = jsonObject.optString("contImg", "");
		obj2.abbrImg = jsonObject.optString("abbrImg", "");// 缩小 图片
		obj2.contText = jsonObject.optString("contText", "");
		obj2.moodId = jsonObject.optString("moodId", "");
		obj2.nick = jsonObject.optString("nick", "");

		return obj2;
	}

	/**
	 * 检查是否有登陆登陆信息
	 * 
	 */
	static final int HANDLDER_LOGINFAILURE = 105;
	/**
	 * Picks a login path from stored preferences: encrypted phone and password start the
	 * rand-then-password chain via message 2, a stored userid and secret go straight to chat login
	 * via message 0, and with neither the host activity is finished and the login screen opened.
	 */
	public void checkLogin() {
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// 先检查手机号码与密码是否存在
		if (!"".equals(PrefUtils.read("phone"))
				&& !"".equals(PrefUtils.read("password"))) {
			try {
				// If either value failed to decrypt, decryptCredentials has already posted 103, so
				// this just returns.
				String aa[] = decryptCredentials(PrefUtils.read("phone"), PrefUtils.read("password"));
				if (null == aa[0] || null == aa[1]) {
					return;
				}

				// Kept in fields because the later handler steps 2 and 4 read them for
				// fetchUserRand and loginWithPassword.
				phone = aa[0];
				password = aa[1];
				Message msg = handler.obtainMessage();
				msg.what = 2;
				handler.sendMessage(msg);

			} catch (Exception e) {
				Logger.log("e.:" + e.getMessage());
				Message msg = handler.obtainMessage();
				msg.what = 103;
				handler.sendMessage(msg);
			}
		}
		// 检查userid与secret是否存在
		else if (!"".equals(PrefUtils.read("userid"))
				&& !"".equals(PrefUtils.read("secret"))){
			Message msg = handler.obtainMessage();
			msg.what = 0;
			handler.sendMessage(msg);
		} else {
			getActivity().finish();
			Intent intent = new Intent(context, LoginMeActivity.class);
			startActivity(intent);
			((Activity) context).overridePendingTransition(
					R.anim.slide_right_in, R.anim.slide_left_out); // 出栈动画
		}
	}

	/**
	 * Loads an RSA private key from the app assets and decrypts both Base64 values with it; on any
	 * failure it posts 103 and leaves the unfilled slots null, which checkLogin treats as no
	 * credentials. The asset stream is closed in every case.
	 */
	private String[] decryptCredentials(String user, String pwd) {
		String aa[] = new String[2];
		InputStream inPriStream = null;
		try {
			inPriStream = getResources().getAssets().open("pkcs8_rsa_private_key.pem");
			PrivateKey priKey = RsaUtil.loadPrivateKey(inPriStream);
			byte[] user_src = RsaUtil.decrypt(Base64Coder.decode(user),
					priKey);
			byte[] pwd_src = RsaUtil.decrypt(Base64Coder.decode(pwd),
					priKey);
			// Bytes are turned into text with the platform default charset.
			aa[0] = new String(user_src);
			aa[1] = new String(pwd_src);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("e.:" + e.getMessage());
			Message msg = handler.obtainMessage();
			msg.what = 103;
			handler.sendMessage(msg);
		} finally {
			if (null != inPriStream) {
				try {
					inPriStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return aa;
	}

	/*
	 * 环信联网登录
	 */
	final void loginChat() {
		// Publishes the decrypted phone as the current user id, then logs into the chat service
		// with the userid and secret saved in preferences; only an error gets a reaction, which
		// closes the activity and opens the login screen.
		ShareApplication.currentUserId = phone;
		final String currentUsername =  PrefUtils.read("userid");// 登录用户名
		final String currentPassword = PrefUtils.read("secret");// 密码
		EMChatManager.getInstance().login(currentUsername, currentPassword,
				new EMCallBack() {// 回调
					@Override
					public void onSuccess() {
					}

					@Override
					public void onProgress(int progress, String status) {
					}

					@Override
					public void onError(int code, String message) {
						getActivity().finish();
						Intent intent2 = new Intent(context, LoginMeActivity.class);
						startActivity(intent2);
					}
				});
	}
	/**
	 * Set only by checkLogin after a successful decrypt.
	 */
	String phone = "";// 解密后的手机号
	String password = "";// 解密后的密码
	/**获取userRand */
	public String fetchUserRand(String user){
		// Blocking request for the server's rand value for this user: on success it is stored in
		// the static userRand, message 4 starts loginWithPassword and the raw response is
		// returned, while URL, IO or JSON errors post 1 and return null.
		Logger.log("getUserRand1");
				String urlString = AppConfig.BASE_URL
						+ "UserRand";
				Logger.log("getUserRand2");
				try {

					URL url = new URL(urlString);
					HttpRequest request = new HttpRequest(url);
					Logger.log("getUserRand3");
					request.addParam("userName", user);
					Logger.log("getUserRand4");
					String res = request.execute();

					Logger.log("getUserRand5");
					
					JSONObject jj = new JSONObject(res);//先组成json格式
					Logger.log("getUserRand6");
					// A response without "rand" leaves userRand empty, and the login still
					// proceeds with that value.
					userRand = jj.optString("rand", "");
					Logger.log("getUserRand7");
					handler.sendEmptyMessage(4);
					return res;
				} catch (MalformedURLException e) {
					Message msg = handler.obtainMessage();
					msg.what = 1;
					handler.sendMessage(msg);
					Logger.log("getUserRand MalformedURLException"
							+ e.getMessage());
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
					Logger.log("getUserRand JSONException"
							+ e.getMessage());
					e.printStackTrace();

				}
		return null;
	}
	/**
	 * Counted by MessageHandler on each HANDLDER_LOGINFAILURE and reset to 0 when data arrives.
	 */
	int loginRetries = 0;	
	/**
	 * Static, so the value fetched by any fragment instance is shared by all; loginWithPassword
	 * hashes with whatever was fetched last.
	 */
	static String userRand  = "";
	/**
	 * Sends userName with a password hash salted by userRand and reads the reply as JSON. A
	 * non-empty data.key saves the session values to preferences, a success flag posts 0 for chat
	 * login, and any other flag or an exception posts 1. Returns the reply text, or null after an
	 * exception.
	 */
	final String loginWithPassword(String user, String pwd){
		Logger.log("loginMe1");
		String userName = user;
		String res = "";
		
		String urlString = AppConfig.BASE_URL 
				+ "UserRandLogin";
		/** 加密＋sign */
        String psd = HashUtil.digest(pwd);
        // epwd hashes userRand followed by the password hash, and sign uses the reverse order;
        // both depend on userRand, so fetchUserRand must have stored it first.
        String epwd = HashUtil.digest(userRand + psd);
        String sign = HashUtil.sign(psd + userRand);

		Logger.log("loginMe2");
        Crypto cipher = new AesCipher();

		Logger.log("loginMe3");
		
		HttpRequest request = null;
		try {
			request = new HttpRequest(new URL(urlString));
			Logger.log("loginMe4");
			// Only the salted hash epwd is sent as pwd, never the plain or single-hashed password.
			request.addParam("encrpt","enAes");
			request.addParam("userName", userName);
			request.addParam("pwd", epwd);
			Logger.log("loginMe5");
		} catch (Exception e) {
			Logger.log("loginme_e.:" + e.getMessage());
			Message msg = handler.obtainMessage();
			msg.what = 103;
			handler.sendMessage(msg);
			e.printStackTrace();
		}
		Logger.log("loginMe6");
		try {
			Logger.log("loginMe7");
			// 得到服务器返回的值
			res = request.execute();
			
			// A plain-text reply is recognized by containing the quoted key "flag"; any other body
			// is treated as ciphertext and decrypted with sign as the key.
			if(!res.contains("\"flag\"")) {
				// 解密
                res = cipher.decrypt(res, sign);
			}
			Logger.log("loginMe8");
			JSONObject jj = new JSONObject(res);// 先组成json格式
			
			String flag = jj.optString("flag", "");
			JSONObject data = jj.optJSONObject("data");
			Logger.log("loginMe9");
			String key = data.optString("key", "");
			String userId = data.optString("userId", "");
			String secret = data.optString("secret", "");
			String gender = data.optString("gender", "");
			String nick = data.optString("nick", "");
			String userImg = data.optString("userImg", "");
			// Session values are saved whenever a key is present, before and independently of the
			// flag check.
			if (key != null && !"".equals(key)) {
				PrefUtils.save("user_key", key);
				PrefUtils.save("userid", userId);
				PrefUtils.save("secret", secret);
				PrefUtils.save("gender", gender);
				PrefUtils.save("nick", nick);
				PrefUtils.save("userImg",userImg);
				Logger.log("userId= " + userId);
			}
			if (AppConfig.FLAG_SUCCESS.equals(flag)) {
				Logger.log("loginMeSuccess");
				handler.sendEmptyMessage(0);
				return res;
			}
			Logger.log("loginMeFaile");
			Message msg = handler.obtainMessage();
			msg.what = 1;
			handler.sendMessage(msg);
			return res;
		} catch (ConnectException e) {
			Message msg = handler.obtainMessage();
			msg.what = 1;
			handler.sendMessage(msg);
			Logger.log("ConnectException" + e.getMessage());
		} catch (Exception e) {
			Message msg = handler.obtainMessage();
			msg.what = 1;
			handler.sendMessage(msg);
		}
		return null;
		
	}
	/**
	 * 处理数据
	 * 
	 * @param description
	 */
	public void dealData(String description) {
		 // Applies one page of response text: replaces items and pageIndex, then either builds the
		 // adapter on the first non-empty page or appends to the existing one; any exception posts
		 // 103.
		 Logger.log("dealData_all");
		try {
			ListResult result = parseResponse(description);
			items = result.items;
			// The server's "pi" becomes the page sent with the next request; an empty page
			// overrides it with "-1", which stops onLoadMore from requesting more.
			pageIndex = result.pageIndex;
			// 没有更多数据时页码标记为-1
			if (result.noMoreData) {
				pageIndex = "-1";
			}
			// 第一次加载就没有数据时显示刷新按钮
			if (items.size() == 0 && null == adapter) {
				refreshPanel.setVisibility(View.VISIBLE);
			} else {
				refreshPanel.setVisibility(View.GONE);
				refreshPanel.setClickable(false);
				refreshPanel.setEnabled(false);
				// First page: setLayout fixes the item layout, the counters start with totalCount
				// 0, and the GridAdapter is created over this page's list.
				if (null == adapter) {
					hostContext = getActivity();
					layoutId = R.layout.listitem_mood;
					setLayout(hostContext, layoutId);
					
					newCount = items.size();
					totalCount = 0;
					lastCount = newCount;
					adapter = new GridAdapter(hostContext, items, layoutId);
					gridView.setAdapter(adapter);
				} else if (!result.noMoreData) {
						newCount = items.size();
						// With pages of 20 then 20, totalCount becomes 20 here and the grid later
						// scrolls to position 20, the first new item.
						totalCount +=lastCount;
						lastCount = newCount;
						Logger.log("newCount:" + newCount);
						Logger.log("totalCount:" + totalCount);
						Logger.log("oldCount:" + lastCount);
						// 把新数据追加到adapter中
						adapter.addItems(items);
						adapter.notifyDataSetChanged();
						AppUtils.handler.postDelayed(
								new Runnable() {
									public void run() {
										scrollToPosition(gridView, totalCount);
									}
								}, 600);
				}
			    Logger.log("dealData111");
			}
			// refreshFinish(1) and loadMoreFinish(1) are posted to Handlers on the current
			// thread's looper, so they run after this message is handled, for empty and non-empty
			// pages alike.
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					refreshLayout.refreshFinish(1);
				}
			}.sendEmptyMessage(0);
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					refreshLayout.loadMoreFinish(1);
				}
			}.sendEmptyMessage(0);

		} catch (Exception e) {
			Logger.log("dealData_e.:" + e.getMessage());
			handler.sendEmptyMessage(HANDLDER_VALIDCODEFAILURE);
		}
	}
	private void scrollToPosition(GridView listView, int position) {
		// API level 8 and above scrolls smoothly over 1000 ms with the target at the top; older
		// versions jump straight to it.
		if (Build.VERSION.SDK_INT >= 8) {
			listView.smoothScrollToPositionFromTop(position, 0, 1000);
		} else {
			listView.setSelection(position);
		}
	}
	
	/**
	 * Called by GridAdapter.getView for every cell with the holder's root view, the item and its
	 * position; subclasses fill the cell here.
	 */
	public abstract void bindItemView(ViewHolder viewHolder,
			View itemContent, Object item, int position, ViewGroup parent);
	
	/**
	 * dealData calls this just before creating the adapter, so a subclass override runs at that
	 * point.
	 */
	public void setLayout(Context c , int layoutId){
		hostContext = c;
		this.layoutId=layoutId;
		
	}

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Starts over at page 1; when an adapter exists, the current items are cleared and the
		// adapter dropped, so the next dealData creates a fresh one instead of appending.
		if (null == adapter) {
    		pageIndex = "1";
			Message msg = handler.obtainMessage();
			msg.what = HANDLDER_MESSAGE;
			handler.sendMessage(msg);
			Logger.log("onRefresh1");
    	} else {
    		// 移除 item list
    		if (null != items) {
				items.clear();
			}
    		pageIndex = "1";
    		adapter.notifyDataSetChanged();
    		adapter = null;
			// 进行本页面刷新
			Message msg = handler.obtainMessage();
			msg.what = HANDLDER_MESSAGE;
			handler.sendMessage(msg);
			Logger.log("onRefresh1");
    	}

    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
    	// pageIndex "-1" means the last request returned no data, so loadMoreFinish(1) is posted
    	// without a request; otherwise the page number last returned by the server is requested.
    	if ("-1".equals(pageIndex)) {
    		AppUtils.showToast("♬♬么么哒，没有数据啦♬♬");
    		new Handler() {
				@Override
				public void handleMessage(Message msg) {
					pullToRefreshLayout.loadMoreFinish(1);
				}
    		}.sendEmptyMessage(0);
    	} else {
    		// 加载下一页
			Message msg = handler.obtainMessage();
			msg.what = HANDLDER_MESSAGE;
			handler.sendMessage(msg);
    	}
    }
	/**
	 * 自定义的 listadapter
	 * 
	 */
	public class GridAdapter extends BaseAdapter {
		/**
		 * The list passed in is kept as is, not copied, so addItems grows the first page's list in
		 * place.
		 */
		public List items;
		protected Context context;
		protected final int itemLayoutId;
		protected LayoutInflater inflater;

		public GridAdapter(Context context, List list, int itemLayoutId) {
			super();
			this.context = context;
			inflater = LayoutInflater.from(this.context);
			items = list;
			this.itemLayoutId = itemLayoutId;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Logger.logWithTag("yy", "getView:" + position);
			// convertView is passed on to ViewHolder.get, and bindItemView then fills the holder's
			// root view for this position.
			ViewHolder viewHolder = obtainHolder(position, convertView, parent);
			bindItemView(viewHolder,viewHolder.getRootView(),getItem(position),position,parent);
			return viewHolder.getRootView();
		}

		private ViewHolder obtainHolder(int position, View convertView,
				ViewGroup parent) {
			return ViewHolder.get(context , convertView , parent , itemLayoutId , position);
		}

		public void addItems(List adapterItems) {

			// A null backing list skips the add but still notifies the grid.
			if (items != null)
				items.addAll(adapterItems);
			notifyDataSetChanged();
		}
	}

	/**
	 * Handler 的消息码
	 */
	static final int HANDLDER_MESSAGE = 100;// 加载数据
	static final int HANDLDER_VALIDCODERESULT = 102;// 返回数据成功
	static final int HANDLDER_VALIDCODEFAILURE = 103;// 数据加载失败
	/**
	 * Codes 2, 4 and 0 form the login chain: checkLogin posts 2, fetchUserRand posts 4,
	 * loginWithPassword posts 0, and a failure in the last two posts 1.
	 */
	static final int HANDLDER_LOGINSUCCESS = 0;// 登录成功
	static final int HANDLDER_LOGINFAIL = 1;// 登陆失败
	static final int HANDLDER_LOGINTHRID = 2;// 获取USERRAND
	static final int HANDLDER_LOGINFORTH = 4;// 登录
}
