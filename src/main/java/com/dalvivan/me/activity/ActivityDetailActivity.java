/*
 * Shows one activity passed in through the intent extra "item" and lets the user join it, share it
 * to one of three social platforms, and browse a paged list below it. onCreate binds the views,
 * initialises ShareSDK and fills the views from the item. It also works out a fee text, plus the
 * current user's fee type and amount, from a four-number fee rule and the stored gender.
 * HttpPostUtils sends requests with this class as listener, and onResponse and onError turn each
 * reply, keyed by its request code, into numbered messages for ActivityDetailHandler. ShareSDK
 * results come back through UIHandler into handleMessage and are forwarded to the same handler.
 */
package com.dalvivan.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dalvivan.config.AppConfig;
import com.dalvivan.net.RequestManager;
import com.dalvivan.net.ResponseListener;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.adapter.NearbyEncounterAdapter;
import com.dalvivan.me.application.AppExitManager;
import com.dalvivan.me.baidumap.BaiduLocationMarkDetailActivity;
import com.dalvivan.me.customview.MultiDirectionSlidingDrawer;
import com.dalvivan.me.customview.MyRoundCornerImageView;
import com.dalvivan.me.image.ImageLoader2;
import com.dalvivan.me.bean.LocationItem;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.model.PassbyListResponse2;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.EmojiUtils;
import com.dalvivan.me.utils.HttpPostUtils;
import com.dalvivan.me.utils.PrefUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needed because items is a raw List, handed unchanged to NearbyEncounterAdapter.
 */
@SuppressWarnings("rawtypes")
public class ActivityDetailActivity extends Activity implements Handler.Callback,View.OnClickListener , PlatformActionListener, ResponseListener{
	/**
	 * 抽屉开关
	 */
	MultiDirectionSlidingDrawer drawer;
	/**
	 * 抽屉拉手图片
	 */
	ImageView handlerImage;
	/**
	 * 活动内容
	 */
	TextView contentView;
	ImageView locationIcon;// 用于查看活动位置的图标
	MyRoundCornerImageView iconView;// 活动发布者的头像图标
	TextView titleView;// 发布的活动主题
	TextView dateView;// 活动的时间
	TextView timeView;// 活动的发布时间
	TextView provinceView;// 活动的城市
	TextView cityView;// 活动的详细位置信息
	TextView distanceView;// 活动的距离
	TextView countsView;// 活动的人数
	TextView feeView;// 活动的费用规定
	TextView participateView;// 报名参加
	ListView listView;// 附近的人列表
	/**
	 * The activity read from the intent; it stays null when the extra is missing, and most request
	 * builders and click branches read from it.
	 */
	MoodItem activityItem;
	String TAG = "ActivityDetailActivity";
	/**
	 * Holds the items of the last successfully parsed list page; refreshList replaces it on each
	 * page.
	 */
	private List items;
	/**
	 * Page index taken from the last successful list response, starting at "1".
	 */
	String pageNo = "1";
	NearbyEncounterAdapter adapter;
	/**
	 * Last parsed list reply, written in onResponse case 100 and read later by refreshList, so
	 * refreshList only sees data after a successful parse.
	 */
	PassbyListResponse2 response = null;
	LinearLayout shareLayout;// 分享布局;
	LinearLayout qqZoneLayout;// QQ空间分享
	LinearLayout wechatLayout;// 微信分享
	LinearLayout sinaLayout;// 新浪微博的分享
	LinearLayout allLayout;// 所有的分享
	View footerView;
	RelativeLayout refreshLayout;// 刷新布局
	/**
	 * Filled once in loadActivityData and reused by every share branch in onResponse case 2.
	 */
	String shareUrl,shareTitle,shareContent;
	/**
	 * Set at the end of loadActivityData and sent as actId by requestParticipate; it stays "" if
	 * no item was passed.
	 */
	String actId = "";// 活动号
	/**
	 * Despite the name, this holds the amount for the current user of either gender, as a decimal
	 * string, or "" when unknown; onResponse case 20000 parses it to compare with the balance.
	 */
	private String maleFee = "";// 当前用户对应的金额
	private String feeType = "";// 当前用户的付费类型(0免费,1需付费,2获赠)
	String ownerId = "";// 活动发布者的Id
	private String gender = "";// 用户的性别(0女性,1男性)
	float distance = 0;
	/**
	 * Only ever dismissed in onComplete when set and showing.
	 */
	private PopupWindow popupWindow = null;
	/**
	 * Platform code ("0", "1" or "2") copied from the share-check reply; handleMessage sends it on
	 * with a successful share.
	 */
	String platform;
	/**
	 * Receives every numbered message this class posts (100, 102, 103, 104, 106, 110, 112, 113,
	 * 130, 133, 150).
	 */
	Handler handler = new ActivityDetailHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: initViews must bind the views and read gender before loadActivityData
		// writes to them and chooses fee values by gender. ShareSDK is set up before any share can
		// start.
		setContentView(R.layout.layout_nearby_activity_detail);
		// Registers the screen with the app-wide exit manager.
		AppExitManager.getInstance().addActivity(this);
		initViews();
		ShareSDK.initSDK(this);
		loadActivityData();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void initViews() {
		locationIcon = (ImageView) findViewById(R.id.iv_activity_location);
		iconView = (MyRoundCornerImageView) findViewById(R.id.listitem_icon);
		titleView = (TextView) findViewById(R.id.listitem_tv_title);
		dateView = (TextView) findViewById(R.id.listitem_tv_date);
		timeView = (TextView) findViewById(R.id.listitem_tv_time);
		distanceView = (TextView) findViewById(R.id.listitem_tv_distance);
		provinceView = (TextView) findViewById(R.id.listitem_tv_province);
		cityView = (TextView) findViewById(R.id.listitem_tv_city);
		countsView = (TextView) findViewById(R.id.tv_counts);
		feeView = (TextView) findViewById(R.id.listitem_tv_fee);
		listView = (ListView) findViewById(R.id.lv_center);
		participateView = (TextView) findViewById(R.id.tv_participate);
		drawer = (MultiDirectionSlidingDrawer) findViewById(R.id.slidingDrawer);
		handlerImage = (ImageView) findViewById(R.id.handler_img);
		contentView = (TextView) findViewById(R.id.content_content);
		// Both listeners are field initialisers, so they already exist when initViews runs from
		// onCreate.
		drawer.setOnDrawerCloseListener(drawerCloseListener);
		drawer.setOnDrawerOpenListener(drawerOpenListener);
		findViewById(R.id.scroll).setOnTouchListener(new ActivityDetailTouchListener(this));
		// The footer is added before any adapter is set, which older ListView versions require,
		// and starts hidden.
		footerView = getLayoutInflater().inflate(R.layout.footernew, null);
		listView.addFooterView(footerView);
		footerView.setVisibility(View.GONE);
		refreshLayout = (RelativeLayout) findViewById(R.id.relative_refresh);
		refreshLayout.setOnClickListener(this);
		// Attaches DetailScrollListener, which gets this activity as its argument.
		setScrollListener();
		// Read once here; the fee branches in loadActivityData treat "0" as female, "1" as male
		// and "" as unknown.
		gender = PrefUtils.getString("gender");
		shareLayout = (LinearLayout) findViewById(R.id.linear_share);
		qqZoneLayout = (LinearLayout) findViewById(R.id.linear_qq_zone);
		wechatLayout = (LinearLayout) findViewById(R.id.linear_wechat);
		sinaLayout = (LinearLayout) findViewById(R.id.linear_sina);
		allLayout = (LinearLayout) findViewById(R.id.linear_all);
	}
	
	private void loadActivityData() {
		// Everything up to drawer.open() runs only when a serializable "item" extra exists;
		// otherwise the views keep their layout defaults.
		if (null != getIntent().getExtras() && null != getIntent().getExtras().getSerializable("item")) {
			activityItem = (MoodItem) getIntent().getExtras().getSerializable("item");
			ownerId = activityItem.getOwnerId();
			// Example: with actId "42" the link is AppConfig.SHARE_URL followed by "id=42".
			shareUrl = AppConfig.SHARE_URL+"id="+activityItem.getActId();
			Logger.debug(TAG,"share= "+shareUrl);
			shareTitle = activityItem.getTitle();
			shareContent = activityItem.getContent();
			ImageLoader2.getInstance().displayImage(activityItem.getIconUrl(), iconView,true, R.drawable.bg_default_listitem_icon);
			// Each field below shows a fixed placeholder text when the item's value is the empty
			// string.
			titleView.setText("".equals(activityItem.getTitle())?"活动主题未知":activityItem.getTitle());
			// 显示活动日期
			dateView.setText("".equals(activityItem.getActDate())?"活动日期未知":activityItem.getActDate());
			// 活动发布时间，如贴子的发布时间一样显示
			timeView.setText("".equals(activityItem.getPublishTime()) ? "发布时间未知": AppUtils.getTimeAgo(activityItem.getPublishTime()));
			// 活动城市
			provinceView.setText("".equals(activityItem.getCity()) ? "城市未知": activityItem.getCity());
			// 活动地址
			cityView.setText("".equals(activityItem.getAddress()) ? "活动地址未知": activityItem.getAddress());
			// 通过经纬度计算用户距离活动的距离
			if (!"".equals(activityItem.getLatitude()) && (!"".equals(activityItem.getLongitude()))) {
				// Either coordinate failing to parse as a double leaves the distance as "未知"
				// instead of crashing.
				try {
					AppUtils.setDistanceText(distanceView,Double.parseDouble(activityItem.getLatitude()),Double.parseDouble(activityItem.getLongitude()));
				} catch (NumberFormatException e) {
					distanceView.setText("未知");
				}
			} else {
				distanceView.setText("未知");
			}
			// 活动本身的人数
			countsView.setText(("".equals(activityItem.getJoinCount()) ? "0": activityItem.getJoinCount())+"/"+ ("".equals(activityItem.getMaxCount()) ? "0": activityItem.getMaxCount()));
			// A fee rule is four comma-separated integers: male pays, male is given, female pays,
			// female is given. Each branch below fixes the text plus maleFee and feeType for the
			// stored gender. Example: "0,0,20,0" shows "男免费,女需20元"; gender "0" gives maleFee "20"
			// and feeType "1", gender "1" gives "0" and "0", and gender "" gives "" and "". A
			// gender outside these three leaves both fields as they were. An empty rule leaves
			// feeView untouched.
			if (!"".equals(activityItem.getFeeRule())) {
				String[] fees = activityItem.getFeeRule().split(",");
				// Any other count of parts, such as "0,0,20", only shows the unknown-amount text;
				// maleFee and feeType keep their earlier values.
				if (fees != null && 4 == fees.length) {
					try {
						int man_1 = Integer.parseInt(fees[0]);
						int man_2 = Integer.parseInt(fees[1]);
						int woman_1 = Integer.parseInt(fees[2]);
						int woman_2 = Integer.parseInt(fees[3]);
						if (0 == man_1 && 0 == man_2 && 0 == woman_1	&& 0 == woman_2) {// 免费
							feeView.setText("免费");
							feeView.setTextColor(getResources().getColor(R.color.color_tv_free));
							maleFee = "0";
							feeType = "0";
						} else if (0 != man_1 && 0 == man_2 && 0 == woman_1 && 0 == woman_2) {// 男需wm，女免费
							feeView.setText("男需" + man_1+ "元,女免费");
							feeView.setTextColor(getResources().getColor(R.color.color_tv_free));
							if ("".equals(gender)) {
								maleFee = "";
								feeType = "";
							} else if ("0".equals(gender)) {
								maleFee = "0";
								feeType = "0";
							} else if ("1".equals(gender)) {
								maleFee = String.valueOf(man_1);
								feeType = "1";
							}
						} else if (0 == man_1 && 0 != man_2 && 0 == woman_1	&& 0 == woman_2) {// 男送wm，女免费
							feeView.setText("男送" + man_2+ "元,女免费");
							feeView.setTextColor(getResources().getColor(R.color.color_tv_free));
							if ("".equals(gender)) {
								maleFee = "";
								feeType = "";
							} else if ("0".equals(gender)) {
								maleFee = "0";
								feeType = "0";
							} else if ("1".equals(gender)) {
								maleFee = String.valueOf(man_2);
								feeType = "2";
							}
						} else if (0 == man_1 && 0 == man_2 && 0 != woman_1	&& 0 == woman_2) {// 男免费，女需wm
							feeView.setText("男免费,女需" + woman_1+ "元");
							feeView.setTextColor(getResources().getColor(R.color.color_tv_free));
							if ("".equals(gender)) {
								maleFee = "";
								feeType = "";
							} else if ("0".equals(gender)) {
								maleFee = String.valueOf(woman_1);
								feeType = "1";
							} else if ("1".equals(gender)) {
								maleFee = "0";
								feeType = "0";
							}
						} else if (0 == man_1 && 0 == man_2 && 0 == woman_1	&& 0 != woman_2) {// 男免费，女送wm
							feeView.setText("男免费,女送" + woman_2+ "元");
							feeView.setTextColor(getResources().getColor(R.color.color_tv_free));
							if ("".equals(gender)) {
								maleFee = "";
								feeType = "";
							} else if ("0".equals(gender)) {
								maleFee = String.valueOf(woman_2);
								feeType = "2";
							} else if ("1".equals(gender)) {
								maleFee = "0";
								feeType = "0";
							}
						} else if (0 != man_1 && 0 == man_2 && 0 != woman_1	&& 0 == woman_2) {// 男需wm，女需wm
							feeView.setText("男需" + man_1+ "元,女需"+ woman_1 + "元");
							feeView.setTextColor(getResources().getColor(R.color.color_tv_free));
							if ("".equals(gender)) {
								maleFee = "";
								feeType = "";
							} else if ("0".equals(gender)) {
								maleFee = String.valueOf(woman_1);
								feeType = "1";
							} else if ("1".equals(gender)) {
								maleFee = String.valueOf(man_1);
								feeType = "1";
							}
						} else if (0 != man_1 && 0 == man_2 && 0 == woman_1	&& 0 != woman_2) {// 男需wm，女送wm
							feeView.setText("男需" + man_1+ "元,女送"+ woman_2 + "元");
							feeView.setTextColor(getResources().getColor(R.color.color_tv_free));
							if ("".equals(gender)) {
								maleFee = "";
								feeType = "";
							} else if ("0".equals(gender)) {
								maleFee = String.valueOf(woman_2);
								feeType = "2";
							} else if ("1".equals(gender)) {
								maleFee = String.valueOf(man_1);
								feeType = "1";
							}
						} else if (0 == man_1 && 0 != man_2 && 0 != woman_1	&& 0 == woman_2) {// 男送wm，女需wm
							feeView.setText("男送" + man_2+ "元,女需"+ woman_1 + "元");
							feeView.setTextColor(getResources().getColor(R.color.color_tv_free));
							if ("".equals(gender)) {
								maleFee = "";
								feeType = "";
							} else if ("0".equals(gender)) {
								maleFee = String.valueOf(woman_1);
								feeType = "1";
							} else if ("1".equals(gender)) {
								maleFee = String.valueOf(man_2);
								feeType = "2";
							}
						} else if (0 == man_1 && 0 != man_2 && 0 == woman_1	&& 0 != woman_2) {// 男送wm，女送wm
							feeView.setText("男送" + man_2+ "元,女送"+ woman_2 + "元");
							feeView.setTextColor(getResources().getColor(R.color.color_tv_free));
							if ("".equals(gender)) {
								maleFee = "";
								feeType = "";
							} else if ("0".equals(gender)) {
								maleFee = String.valueOf(woman_2);
								feeType = "2";
							} else if ("1".equals(gender)) {
								maleFee = String.valueOf(man_2);
								feeType = "2";
							}
						} else {
							feeView.setText("金额需求未知");
							feeView.setTextColor(getResources().getColor(R.color.color_tv_free));
							maleFee = "";
							feeType = "";
						}
					} catch (NumberFormatException e) {
						feeView.setText("金额需求未知");
						feeView.setTextColor(getResources().getColor(R.color.color_tv_free));
					}
				} else {
					feeView.setText("金额需求未知");
					feeView.setTextColor(getResources().getColor(	R.color.color_tv_free));
				}
			}
		 // Falls back to the raw text, or the placeholder, when the content is empty or emoji
		 // conversion returns null.
		 if (!"".equals(activityItem.getContent()) && EmojiUtils.getEmojiText(this, activityItem.getContent(), 25, 25) != null) {
				contentView.setText(EmojiUtils.getEmojiText(this, activityItem.getContent(), 25, 25));
			} else {
				contentView.setText("".equals(activityItem.getContent()) ? "活动详情未知": activityItem.getContent());
			}
			actId = activityItem.getActId();
			// The drawer opens only after the item was loaded.
			drawer.open();
		}
		// 请求列表数据
		Message msg = handler.obtainMessage();
		msg.what = 100;
		handler.sendMessage(msg);
	}
	
	/**
	 * 分享请求查询
	 */
	void requestShareCheck(String platform) {
		// Builds a funid 276 query for this activity, user and platform code; request code 2 sends
		// the reply to onResponse case 2, which decides whether sharing may go ahead.
		JSONObject jo = new JSONObject();
		try {
			jo.put("funid", "276");
			jo.put("actId", activityItem.getActId());
			jo.put("userId", PrefUtils.getString("userid"));
			jo.put("platform", platform);
		    jo.put("type", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.debug("shareCheck = " + jo.toString());
		HttpPostUtils.postAsync(jo.toString(), false, this, 2);
	}
	
	/**
	 * 分享新增请求
	 */ 
	final void requestAddShare(String platform) {
		// Builds a funid 277 record of a share; request code 3 sends the reply to onResponse case
		// 3, which shows the points toast or the server message.
		JSONObject jo = new JSONObject();
		try {
			jo.put("funid", "277");
			jo.put("actId", activityItem.getActId());
			jo.put("userId", PrefUtils.getString("userid"));
			jo.put("platform", platform);
		    jo.put("type", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.debug("addshare = " + jo.toString());
		HttpPostUtils.postAsync(jo.toString(), false, this, 3);
	}
	
	// 设置滚动事件
	public void setScrollListener() {
		listView.setOnScrollListener(new DetailScrollListener(this));
	}
	
	/**
	 * This posts a join request (funid 160) with msg as "pi" and the stored location. The reply
	 * goes to onResponse under the caller's tag.
	 */
	final void requestParticipate(final String type, final String msg,
			final int tag) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("funid", "160");
			jo.put("actId", actId);
			jo.put("pi", String.valueOf(msg));
			jo.put("latitude", PrefUtils.getString("latitude"));
			jo.put("longitude", PrefUtils.getString("longitude"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The type argument is not part of the body.
		HttpPostUtils.postAsync(jo.toString(), false, this, tag);
	}
	
	// 结果总是以请求码200返回
	void requestActivityInfo(final int tag) {
		// Builds a funid 144 query with the activity, its owner and the stored coordinates.
		// onResponse case 200 turns the reply into message 112 on success or 113 with the server
		// message.
		JSONObject jo = new JSONObject();

		try {
			jo.put("funid", "144");
			jo.put("actId", activityItem.getActId());
			jo.put("ownerId", ownerId);
			jo.put("type", "1");
			jo.put("latitude", PrefUtils.getString("latitude"));
			jo.put("longitude", PrefUtils.getString("longitude"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The tag parameter is ignored; the code is always 200.
		HttpPostUtils.postAsync(jo.toString(), false, this, 200);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		case R.id.relative_refresh:
			// The refresh bar hides before the list request message is posted again.
			refreshLayout.setVisibility(View.GONE);
			// 请求数据
			Message message = handler.obtainMessage();
			message.what = 100;
			handler.sendMessage(message);
			break;
		case R.id.listitem_icon:
			// 跳转到个人信息界面
			Intent intent = new Intent(ActivityDetailActivity.this,PersonalDetailActivity2.class);
			intent.putExtra("item", activityItem);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		case R.id.iv_activity_location:
			// The activity's coordinates are used both as the marked point and as the end point.
			Intent locationIntent = new Intent();
			LocationItem item = new LocationItem();
			item.title = "活动位置";
			item.longitude = activityItem.getLongitude();
			item.latitude = activityItem.getLatitude();
			item.endLongitude = activityItem.getLongitude();
			item.endLatitude = activityItem.getLatitude();
			item.address = "详细位置";
			// The coordinates and the city come from the activity. Title and address are fixed
			// texts.
			item.cityName = activityItem.getCity();
			locationIntent.putExtra("item", item);
			locationIntent.setClass(this, BaiduLocationMarkDetailActivity.class);
			startActivity(locationIntent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		case R.id.linear_qq_zone:// QQ空间
			Message qqZone = handler.obtainMessage();
			qqZone.what = 104;// 点击分享图标
			Bundle bundle = new Bundle();
			bundle.putString("platform", "0");
			qqZone.setData(bundle);
			handler.sendMessage(qqZone);
			break;
		case R.id.linear_wechat:// 微信
			Message wechat = handler.obtainMessage();
			wechat.what = 104;// 点击分享图标
			Bundle bundle2 = new Bundle();
			bundle2.putString("platform", "1");
			wechat.setData(bundle2);
			handler.sendMessage(wechat);
			break;
		case R.id.linear_sina:// 微博
			Message sina = handler.obtainMessage();
			sina.what = 104;// 点击分享图标
			Bundle bundle3 = new Bundle();
			bundle3.putString("platform", "2");
			sina.setData(bundle3);
			handler.sendMessage(sina);
			break;
		// The publisher cannot join their own activity. Otherwise feeType picks the path: "0" or
		// "2" posts 110 directly, "1" posts 130, and an unset fee type shows a data error toast.
		case R.id.tv_participate:
			if (activityItem.getOwnerId().equals(PrefUtils.getString("userid"))) {
				AppUtils.showToast("这是你自己发起的活动");
			} else {
				if ("0".equals(feeType) || "2".equals(feeType)) {// 免费或获赠
					Message message1 = handler.obtainMessage();
					message1.what = 110;
					handler.sendMessage(message1);
				} else if ("1".equals(feeType)) {// 需付费
					Message message1 = handler.obtainMessage();
					message1.what = 130;
					handler.sendMessage(message1);
				} else if ("".equals(maleFee) || "".equals(feeType)) {
					AppUtils.showToast("数据异常");
				}
			}
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles the back key like the back icon, with the reverse slide animation, and consumes
		// the event.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onResponse(int requestCode, String response) {
		JSONObject jo = null;
		View v = new View(this);
		Logger.debug("response:" + response);
		Logger.debug("code:" + requestCode);
		// A null body skips all parsing but still reaches complete() below.
		if (null != response) {

		String flag;
		switch (requestCode) {
		// A list reply counts as a success only when its flag matches FLAG_SUCCESS and it holds at
		// least one item; otherwise message 103 carries the server "msg" or a default text. Any
		// parse exception only shows a toast.
		case 100:
			try {
				this.response = new PassbyListResponse2(response);
				if (this.response.getFlag().equals(AppConfig.FLAG_SUCCESS)
						&& this.response.getItems() != null
						&& this.response.getItems().size() > 0) {
					Message msg1 = handler.obtainMessage();
					msg1.what = 102;
					handler.sendMessage(msg1);
				} else {
					String msg = new JSONObject(response).optString("msg","未知类型错误");
					Message message = handler.obtainMessage();
					message.what = 103;
					message.obj = msg;
					handler.sendMessage(message);
				}
			} catch (Exception e) {
				AppUtils.showToast("数据解析异常!");
			}
			break;
		// Balance check. Example: pollUseable "15" and maleFee "20" gives 15 < 20, so the recharge
		// screen opens. With "30", message 110 continues the join. A missing or non-numeric value
		// on either side throws NumberFormatException and posts 133.
		case 20000:
			try {
				jo = new JSONObject(response);
				flag = jo.optString("flag", "");
				String msg = jo.optString("msg", "");
				// 检测账户余额是否充足
				String poll = jo.optString("pollUseable", "");
				int p = Integer.parseInt(poll);
				if (p < Integer.parseInt(maleFee)) {
					AppUtils.showToast("余额不足,请充值!");
					startActivity(new Intent(this, BuyPollenActivity.class));
					overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
				} else {
					Message message = handler.obtainMessage();
					message.what = 110;
					handler.sendMessage(message);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Message message = handler.obtainMessage();
				message.what = 133;
				handler.sendMessage(message);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				Message message = handler.obtainMessage();
				message.what = 133;
				handler.sendMessage(message);
			}
			break;
		// Reply to requestShareCheck. Only isShare "1" starts a share, and the platform code from
		// the reply, not from the tapped icon, chooses QZone ("0"), WeChat Moments ("1") or Sina
		// Weibo (anything else). Each share reports back to this class as PlatformActionListener.
		// Otherwise a toast shows the wait in days from msg, or a weekly-limit notice.
		case 2:
			try {
				jo = new JSONObject(response);
				flag = jo.optString("flag", "");
				String msg = jo.optString("msg", "");
				String isShare = jo.optString("isShare", "");
				platform = jo.optString("platform", "");
				if (isShare.equals("1")) {// 分享
					//分享请求
					if (platform.equals("0")) {//qZone
						Platform.ShareParams sp = new Platform.ShareParams();
						sp.setTitle("友视");
						sp.setTitleUrl(shareUrl); // 标题的超链接
						sp.setText(shareTitle);
						sp.setImageUrl("http://www.app-host.example/img/logo.png");
						sp.setSite("友视");
						sp.setSiteUrl(shareUrl);

						Platform qzone = ShareSDK.getPlatform (QZone.NAME);
						qzone.setPlatformActionListener(this); // 设置分享事件回调

						// 执行图文分享
						qzone.share(sp);
					}else if (platform.equals("1")) {//wechat
						  Platform.ShareParams     
						  Wechat_sp  =  new   Platform.ShareParams();  
						  Wechat_sp.setShareType(Platform.SHARE_WEBPAGE);  
						  Wechat_sp.setTitle(shareTitle);  
						  Wechat_sp.setText(shareContent);   
						  Wechat_sp.setImageData(BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher)); 
						  Wechat_sp.setUrl(shareUrl);
						Wechat_sp.setImageData(BitmapFactory.decodeResource(v.getResources(), R.drawable.ic_launcher));
						Platform  Platform_Wechat  =  ShareSDK.getPlatform(WechatMoments.NAME);// 分享到微信朋友圈
						Platform_Wechat.setPlatformActionListener(this);
						Platform_Wechat.share(Wechat_sp);//执行图文分享  
					}else {//sina
						Platform.ShareParams     sina_sp = new   Platform.ShareParams();   
						sina_sp.setText(shareTitle+shareUrl);  
						sina_sp.setImageUrl("http://www.app-host.example/img/logo.png");  
						sina_sp.setUrl(shareUrl);    
						Platform  Platform_sina = ShareSDK.getPlatform (SinaWeibo.NAME);      
						// Passes true to SSOSetting before the Weibo share.
						Platform_sina.SSOSetting(true);    
						Platform_sina.setPlatformActionListener(this);  
						Platform_sina.share(sina_sp);
						
					}
				} else {// 不分享
					AppUtils.showToast((msg != null && !"".equals(msg)) ? (msg+"天后可再次分享"):"本条活动已经分享过了哦，每周只能分享一次！");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Logger.debug("JSONException:" + e.getMessage());
			} catch (NumberFormatException e) {
				e.printStackTrace();
				Logger.debug("NumberFormatException:" + e.getMessage());
			}
			break;
		// Reply to requestAddShare; SUCCESS_FLAG shows the points toast, any other flag shows msg
		// when it is not empty, and lotteryTimes is only logged.
		case 3:// 新增分享
			try {
				jo = new JSONObject(response);
				flag = jo.optString("flag", "");
				String msg = jo.optString("msg", "");
				String lotteryTimes = jo.optString("lotteryTimes", "");
				// 积分+30
				if (AppConfig.SUCCESS_FLAG.equals(flag)) {
					AppUtils.showToast("积分+30");
				} else if (!"".equals(msg)) {
					AppUtils.showToast(msg);
				}
				Logger.debug("抽奖次数：" + lotteryTimes);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			break;
		// Reply to requestActivityInfo: FLAG_SUCCESS posts 112, anything else posts 113 carrying
		// the server message or a default.
		case 200:
			try {
				jo = new JSONObject(response);
				flag = jo.optString("flag", "");
				String msg = jo.optString("msg", "");
				if (flag.equals(AppConfig.FLAG_SUCCESS)) {
					Message message = handler.obtainMessage();
					message.what = 112;
					handler.sendMessage(message);
				} else {
					String errorMsg = jo.optString("msg", "未知类型错误");
					Message message = handler.obtainMessage();
					message.what = 113;
					message.obj = errorMsg;
					handler.sendMessage(message);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				AppUtils.showToast("数据请求异常!");
			}
			break;
		
		}
		}
		// complete() runs after every onResponse, including a null body and unknown request codes.
		// onError does not call it.
		RequestManager.getInstance(this).complete();
	}

	@Override
	public void onError(int requestCode, Exception response) {
		Message message;
		// Only these three request codes are mapped; failures under other codes post nothing.
		// Message 113 here carries no obj, unlike the one from onResponse.
		switch (requestCode) {
		case 100:// 附近列表
			message = handler.obtainMessage();
			message.what = 103;
			handler.sendMessage(message);
			break;
		case 10000:
			message = handler.obtainMessage();
			message.what = 133;
			handler.sendMessage(message);
			break;
		case 200:
			message = handler.obtainMessage();
			message.what = 113;
			handler.sendMessage(message);
			break;
		}
	}

	final void refreshList() {
		try {
			// The first successful page creates the adapter. Later pages are appended to it, with
			// the footer made invisible and the adapter notified. Any exception is logged instead
			// of thrown.
			if (response.getFlag().equals(AppConfig.FLAG_SUCCESS)) {
				items = response.getItems();
				pageNo = response.getPageIndex();
				if (adapter == null) {
					adapter = new NearbyEncounterAdapter(ActivityDetailActivity.this, items);
					listView.setAdapter(adapter);
				} else {
					adapter.addItems(items);
					footerView.setVisibility(View.INVISIBLE);
					adapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			Logger.error(TAG, e.getLocalizedMessage(), e);
		}
	}
	
	/**
	 * 抽屉打开（DrawerOpenListener）与关闭（DrawerCloseListener）的监听
	 */
	MultiDirectionSlidingDrawer.DrawerOpenListener drawerOpenListener = new ActivityDrawerListener(this);
	
	MultiDirectionSlidingDrawer.DrawerCloseListener drawerCloseListener = 
			new DrawerClosedListener(this);
	
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// The ShareSDK callbacks tag results in arg1 (1 done, 2 error, 3 cancelled) with the
		// action in arg2, and send them through UIHandler with this as callback so handleMessage
		// gets them.
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform; 	
		UIHandler.sendMessage(msg, this);
		// Posted with runOnUiThread because the popup may only be touched on the main thread.
		runOnUiThread(new Runnable() {
			public void run() {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
	}
	
	@Override
	public void onCancel(Platform platform, int action) {
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform; 	
		UIHandler.sendMessage(msg, this);
	}
	
	// 分享错误时的回调
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}
	/**
	 * 分享回调
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// The field this.platform, used below, is the code string from the share-check reply, not
		// this local Platform object.
		Platform platform = (Platform) msg.obj;
		SeekHelpActivity.getActionName(msg.arg2);
		// Success posts 106 with the platform code; errors and cancels both post 150.
		switch (msg.arg1) {
		case 1: {//分享成功
			Message message = handler.obtainMessage();
			message.what = 106;
			Bundle bundle = new Bundle();
			bundle.putString("platform", this.platform);
			message.setData(bundle);
			handler.sendMessage(message);
		}
		break;
		case 2: {//分享失败
			Message message = handler.obtainMessage();
			message.what = 150;
			handler.sendMessage(message);
		  }
		    break;
		case 3: {//取消分享
			Message message = handler.obtainMessage();
			message.what = 150;
			handler.sendMessage(message);
		  }
		break;
		}
		// Returning false reports the message as not consumed here.
		return false;
	}
	
}
