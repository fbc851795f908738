/*
 * Shows one event's details and its list of participants for the id passed in the "actId" intent
 * extra. initViews binds the views, fixes the participate button in its "已报名" state and posts
 * codes 110 and 100 to messageHandler, an ActivityDetailHandler2 built with this activity.
 * requestActivityPage and requestParticipants send JSON requests with this activity as the
 * ResponseListener. onResponse parses replies for request ids 100 and 20000 into listResponse or
 * activity, then posts 102 or 112 on success, or 103 or 113 with the server's message otherwise.
 * bindActivity and bindParticipants read those stored fields, so calling them before a reply has
 * been stored binds nothing.
 */
package com.dalvivan.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvivan.config.AppConfig;
import com.dalvivan.net.RequestManager;
import com.dalvivan.net.ResponseListener;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.adapter.NearbyEncounterAdapter;
import com.dalvivan.me.baidumap.BaiduLocationMarkDetailActivity;
import com.dalvivan.me.customview.MultiDirectionSlidingDrawer;
import com.dalvivan.me.customview.MyRoundCornerImageView;
import com.dalvivan.me.bean.LocationItem;
import com.dalvivan.me.image.ImageLoader2;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.model.PassbyListResponse2;
import com.dalvivan.me.model.UserInfoResponse;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.EmojiUtils;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.me.utils.impl.BaseReqActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDetailIntentActivity extends BaseReqActivity  implements View.OnClickListener,ResponseListener{
	
	private String logTag = "ActivityDetailActivity";
	MoodItem activity;
	RelativeLayout refreshLayout;
	View footerView;
	MultiDirectionSlidingDrawer slidingDrawer;
	MyRoundCornerImageView avatarImage;
	TextView titleView;
	TextView dateView;
	TextView timeView;
	TextView provinceView;
	TextView cityView;
	TextView distanceView;
	TextView countsView;
	TextView feeView;
	TextView participateButton;
	TextView contentView;
	ListView participantList;
	ImageView locationImage;
	/**
	 * Starts at "1" and is replaced by the page index of each successful participant reply in
	 * bindParticipants.
	 */
	String pageIndex = "1";

	/**
	 * Holds the latest parsed reply for request id 100; onResponse stores it before posting 102,
	 * and bindParticipants reads it.
	 */
	PassbyListResponse2 listResponse = null;
	UserInfoResponse detailResponse = null;
	private List participants;
	NearbyEncounterAdapter participantAdapter;;
	/**
	 * Holds the same MoodItem as activity once a request 20000 reply succeeds.
	 */
	MoodItem activityData = null;
	/**
	 * Stays empty when the intent carries no extras; it is sent as "actId" in both request
	 * builders.
	 */
	String activityId = "";
	/**
	 * Set by bindActivity from the fee string and the stored gender. The amount is what this
	 * user's gender pays or receives, and the type is "0" when free, "1" when the amount comes
	 * from a 需 field and "2" when it comes from a 送 field.
	 */
	private String feeAmount = "";
	private String feeType = "";
	private String ownerId = "";
	/**
	 * Read from preferences once in initViews. The value "1" selects the male fee fields and "0"
	 * selects the female fee fields.
	 */
	private String gender = "";
	
	ImageView handleImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_nearby_activity_detail);
		
		if(getIntent().getExtras() != null){
			activityId=getIntent().getExtras().getString("actId");
		}
		  
		initViews();
	}
	
	/**
	 * 初始化控件并发起数据请求
	 */
	private void initViews() {
		locationImage = (ImageView) findViewById(R.id.iv_activity_location);
		avatarImage = (MyRoundCornerImageView) findViewById(R.id.listitem_icon);
		titleView = (TextView) findViewById(R.id.listitem_tv_title);
		dateView = (TextView) findViewById(R.id.listitem_tv_date);
		timeView = (TextView) findViewById(R.id.listitem_tv_time);
		distanceView = (TextView) findViewById(R.id.listitem_tv_distance);
		provinceView = (TextView) findViewById(R.id.listitem_tv_province);
		cityView = (TextView) findViewById(R.id.listitem_tv_city);
		countsView = (TextView) findViewById(R.id.tv_counts);
		feeView = (TextView) findViewById(R.id.listitem_tv_fee);
		participantList = (ListView) findViewById(R.id.lv_center);
		participateButton = (TextView) findViewById(R.id.tv_participate);
		
		
		
		slidingDrawer = (MultiDirectionSlidingDrawer) findViewById(R.id.slidingDrawer);
		handleImage = (ImageView) findViewById(R.id.handler_img);

		contentView = (TextView) findViewById(R.id.content_content);
		
		
		slidingDrawer.setOnDrawerCloseListener(closeDrawerListener);
		slidingDrawer.setOnDrawerOpenListener(openDrawerListener);
		
		// The footer is added here, before bindParticipants first calls setAdapter, because
		// ListView on older Android versions needs footers added before an adapter. It starts
		// GONE.
		footerView = getLayoutInflater().inflate(R.layout.footernew, null);
		participantList.addFooterView(footerView);
		footerView.setVisibility(View.GONE);
		refreshLayout = (RelativeLayout) findViewById(R.id.relative_refresh);
		refreshLayout.setOnClickListener(this);
		setScrollListener();
		// Read once here, so bindActivity splits the fee using the gender stored at the time the
		// screen opened.
		gender = PrefUtils.getString("gender");
		
		// The participate button starts each open shown as already signed up and made unclickable
		// and disabled, before any data arrives.
		participateButton.setText("已报名");
		participateButton.setBackgroundDrawable(null);
		participateButton.setBackgroundResource(R.drawable.button_corner_unclick);
		participateButton.setClickable(false);
		participateButton.setEnabled(false);
		
		// Codes 110 and then 100 join the handler's main-thread queue in that order and run only
		// after onCreate returns.
		Message msg = messageHandler.obtainMessage();
		msg.what = 110;
		messageHandler.sendMessage(msg);
		
		Message msg2 = messageHandler.obtainMessage();
		msg2.what = 100;
		messageHandler.sendMessage(msg2);

	}
	/**
	 * 绑定活动详情数据
	 */
	final void bindActivity() {
		
		// Does nothing until onResponse has stored activity from a successful reply to request id
		// 20000.
		if(activity != null){
			// 设置活动详情内容
			ownerId = activity.getOwnerId();
			ImageLoader2.getInstance().displayImage(activity.getAvatarUrl(), avatarImage, true, R.drawable.bg_default_listitem_icon);
			// Each text falls back to a fixed 'unknown' label when the server sent an empty
			// string; the publish time is formatted through AppUtils only when present.
			titleView.setText("".equals(activity.getTitle()) ? "活动主题未知" : activity.getTitle());
			dateView.setText("".equals(activity.getActivityDate()) ? "活动日期未知" : activity.getActivityDate());
			timeView.setText("".equals(activity.getPublishTime()) ? "发布时间未知" : AppUtils.formatTime(activity.getPublishTime()));
			provinceView.setText("".equals(activity.getCity()) ? "城市未知" : activity.getCity());
			cityView.setText("".equals(activity.getAddress()) ? "活动地址未知" : activity.getAddress());
			// Distance is shown only when both coordinates are non-empty and parse as doubles;
			// otherwise the view reads "未知".
			if (!"".equals(activity.getLatitude()) && !"".equals(activity.getLongitude())) {
				try {
					AppUtils.showDistance(distanceView, Double.parseDouble(activity.getLatitude()),
							Double.parseDouble(activity.getLongitude()));
				} catch (NumberFormatException e) {
					distanceView.setText("未知");
				}
			} else
				distanceView.setText("未知");
			
			// Shows joined/max, for example "3/10", with an empty side shown as 0.
			countsView.setText(""
					+ ("".equals(activity.getJoinedCount()) ? "0" : activity.getJoinedCount()) + "/"
					+ ("".equals(activity.getMaxCount()) ? "0" : activity.getMaxCount()));
			
			// 费用设定
			if (!"".equals(activity.getFee())) {
				// The fee is four comma-separated integers in the order 男需, 男送, 女需, 女送, matching
				// the branch comments. Only the all-free case and the eight mixes with at most one
				// non-zero field per sex are recognized; for example "10,5,0,0" sets both male
				// fields and falls to the unknown-amount branch.
				String[] t = activity.getFee().split(",");
				// split drops trailing empty strings, so "5,0,0," yields three parts and shows the
				// unknown-amount label. An empty fee leaves feeView untouched.
				if (t != null && 4 == t.length)
					try {
						int nnz = Integer.parseInt(t[0]);
						int nsz = Integer.parseInt(t[1]);
						int nnn = Integer.parseInt(t[2]);
						int nns = Integer.parseInt(t[3]);
						// 男士免费，女士免费
						if (nnz == 0 && nsz == 0 && nnn == 0 && nns == 0) {
							feeView.setText("免费");
							feeView.setTextColor(getResources().getColor(
									R.color.color_tv_free));
							
							// Both sexes are free, so the fee fields become "0" whatever the
							// stored gender.
							feeAmount = "0";
							feeType = "0";
						}
						// 男需，女免费
						else if (nnz != 0 && nsz == 0 && nnn == 0 && nns == 0) {
							feeView.setText("男需" + nnz + "元,女免费");
							feeView.setTextColor(getResources().getColor(
									R.color.color_tv_red));
							
							// In each paid case, gender "1" takes the male amount and "0" takes
							// the female amount. An empty gender clears both fields, and any other
							// value leaves feeAmount and feeType as they were.
							if("".equals(gender)){
								feeAmount = "";
								feeType = "";
							}else if("0".equals(gender)){
								feeAmount = "0";
								feeType = "0";
							}else if("1".equals(gender)){
								feeAmount = nnz+"";
								feeType = "1";
							}
						}
						// 男送，女免费
						else if (nnz == 0 && nsz != 0 && nnn == 0 && nns == 0) {
							feeView.setText("男送" + nsz + "元,女免费");
							feeView.setTextColor(getResources().getColor(
									R.color.color_tv_red));
							if("".equals(gender)){
								feeAmount = "";
								feeType = "";
							}else if("0".equals(gender)){
								feeAmount = "0";
								feeType = "0";
							}else if("1".equals(gender)){
								feeAmount = nsz+"";
								feeType = "2";
							}
						}
						// 男免费，女需
						else if (nnz == 0 && nsz == 0 && nnn != 0 && nns == 0) {
							feeView.setText("男免费,女需" + nnn + "元");
							feeView.setTextColor(getResources().getColor(
									R.color.color_tv_red));
							if("".equals(gender)){
								feeAmount = "";
								feeType = "";
							}else if("0".equals(gender)){
								feeAmount = nnn+"";
								feeType = "1";
							}else if("1".equals(gender)){
								feeAmount = "0";
								feeType = "0";
							}
						}
						// 男免费，女送
						else if (nnz == 0 && nsz == 0 && nnn == 0 && nns != 0) {
							feeView.setText("男免费,女送" + nns + "元");
							feeView.setTextColor(getResources().getColor(
									R.color.color_tv_red));
							if("".equals(gender)){
								feeAmount = "";
								feeType = "";
							}else if("0".equals(gender)){
								feeAmount = nns+"";
								feeType = "2";
							}else if("1".equals(gender)){
								feeAmount = "0";
								feeType = "0";
							}
						}
						// 男需，女需
						else if (nnz != 0 && nsz == 0 && nnn != 0 && nns == 0) {
							feeView.setText("男需" + nnz + "元,女需" + nnn + "元");
							feeView.setTextColor(getResources().getColor(
									R.color.color_tv_red));
							
							if("".equals(gender)){
								feeAmount = "";
								feeType = "";
							}else if("0".equals(gender)){
								feeAmount = nnn+"";
								feeType = "1";
							}else if("1".equals(gender)){
								feeAmount = nnz+"";
								feeType = "1";
							}
						}
						// 男需，女送
						else if (nnz != 0 && nsz == 0 && nnn == 0 && nns != 0) {
							feeView.setText("男需" + nnz + "元,女送" + nns + "元");
							feeView.setTextColor(getResources().getColor(
									R.color.color_tv_red));
							
							if("".equals(gender)){
								feeAmount = "";
								feeType = "";
							}else if("0".equals(gender)){
								feeAmount = nns+"";
								feeType = "2";
							}else if("1".equals(gender)){
								feeAmount = nnz+"";
								feeType = "1";
							}
						}
						// 男送，女需
						else if (nnz == 0 && nsz != 0 && nnn != 0 && nns == 0) {
							feeView.setText("男送" + nsz + "元,女需" + nnn + "元");
							feeView.setTextColor(getResources().getColor(
									R.color.color_tv_red));
							
							if("".equals(gender)){
								feeAmount = "";
								feeType = "";
							}else if("0".equals(gender)){
								feeAmount = nnn+"";
								feeType = "1";
							}else if("1".equals(gender)){
								feeAmount = nsz+"";
								feeType = "2";
							}
						}
						// 男送，女送
						else if (nnz == 0 && nsz != 0 && nnn == 0 && nns != 0) {
							feeView.setText("男送" + nsz + "元,女送" + nns + "元");
							feeView.setTextColor(getResources().getColor(
									R.color.color_tv_red));
							
							if("".equals(gender)){
								feeAmount = "";
								feeType = "";
							}else if("0".equals(gender)){
								feeAmount = nns+"";
								feeType = "2";
							}else if("1".equals(gender)){
								feeAmount = nsz+"";
								feeType = "2";
							}
						}
						// 金额不确定
						else {
							// Any other mix, such as both fields of one sex set, clears both fee
							// fields.
							feeView.setText("金额需求未知");
							feeView.setTextColor(getResources().getColor(
									R.color.color_tv_red));
							feeAmount = "";
							feeType = "";
						}
					} catch (NumberFormatException e) {
						// A non-integer field shows the unknown label and, unlike the branch
						// above, leaves feeAmount and feeType as they were.
						feeView.setText("金额需求未知");
						feeView.setTextColor(getResources().getColor(
								R.color.color_tv_red));
					}
				else {
					feeView.setText("金额需求未知");
					feeView.setTextColor(getResources().getColor(
							R.color.color_tv_red));
				}
			}
	
			// toEmojiText is called once to test for null and again to set the text. A null result
			// falls back to the raw content or, when the content is empty, to "活动详情未知".
			if (!"".equals(activity.getContent())
					&& EmojiUtils.toEmojiText(this, activity.getContent(),
							25, 25) != null){
				contentView.setText(EmojiUtils.toEmojiText(this, 
						activity.getContent(), 25, 25));
			}else{
				contentView.setText("".equals(activity.getContent()) ? "活动详情未知" : activity.getContent());
			}
			
			// The drawer is opened only after all the detail fields are bound.
			slidingDrawer.open();
		}
	}
	
	/**
	 * 设置滑动监听加载更多
	 */
	public void setScrollListener() {
		participantList.setOnScrollListener(new ActivityDetailLoadMoreListener(this));
	}

	final void requestActivityPage(String refreshMsg, String page, int msgRef) {
		// Builds a funid "160" request for activityId at the given page and adds the stored
		// latitude and longitude. msgRef is handed to requestAsync with this activity as listener.
		// A JSONException is only printed, and the partly built object is still sent.
		JSONObject js = new JSONObject();
		try {
			js.put("funid", "160");
			js.put("actId", activityId);
			js.put("pi", String.valueOf(page));
			js.put("latitude", PrefUtils.getString("latitude"));
			js.put("longitude", PrefUtils.getString("longitude"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		requestAsync(js.toString(), false, this, msgRef);
	}

	void requestParticipants(String refreshMsg, int msgRef) {
		// Builds a funid "274" request with type "1" for this event's id; it carries no page and
		// no location.
		JSONObject js = new JSONObject();
		try {
			js.put("funid", "274");
			js.put("actId",activityId);
			js.put("type","1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestAsync(js.toString(), false, this, msgRef);
	}

	@Override
	public void onClick(View v) {
		// Stays null for the back and refresh cases, which start no other screen.
		Intent intent = null;
		
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		case R.id.relative_refresh:
			// The retry layout is hidden and code 100 is posted again, the same code initViews
			// posts to begin loading.
			refreshLayout.setVisibility(View.GONE);
			Message msg = messageHandler.obtainMessage();
			msg.what = 100;
			messageHandler.sendMessage(msg);
			break;
		case R.id.listitem_icon:
			intent = new Intent(ActivityDetailIntentActivity.this,PersonalDetailActivity2.class);
			intent.putExtra("item", activity);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		case R.id.iv_activity_location:
			// 跳转到百度地图
			intent = new Intent();
			// The map screen receives the event's coordinates as both the marked point and the end
			// point.
			LocationItem item = new LocationItem();
			item.title = "活动位置";
			item.longitude = activity.getLongitude();
			item.latitude = activity.getLatitude();
			item.endLongitude = activity.getLongitude();
			item.endLatitude = activity.getLatitude();
			item.address = "详细位置";
			item.cityName = activity.getCity();
			intent.putExtra("item", item);
			intent.setClass(this, BaiduLocationMarkDetailActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back on key-down closes the screen with the same reverse slide as iv_back and consumes
		// the event.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Both drawer listeners are field initializers, so they already exist when initViews registers
	 * them during onCreate.
	 */
	MultiDirectionSlidingDrawer.DrawerOpenListener openDrawerListener = new DrawerCloseListener(this);

	MultiDirectionSlidingDrawer.DrawerCloseListener closeDrawerListener = new DrawerClosedListener2(this);

	@Override
	public void onResponse(int requestId, String response) {
		// A null response skips parsing, but finishRequest below still runs.
		if(response != null) {
			
			switch (requestId) {
			case 100:
				try {
					listResponse = new PassbyListResponse2(response);
					// Success needs the success flag and at least one item; an empty page takes
					// the error path with code 103.
					if (listResponse.getFlag().equals(AppConfig.SUCCESS_CODE)
							&& null != listResponse.getItems() && listResponse.getItems().size()>0) {
						Message msg = messageHandler.obtainMessage();
            			msg.what = 102;
	                	messageHandler.sendMessage(msg);
					}else{
						JSONObject object = new JSONObject(response);
						// The error text comes from the raw JSON's "msg", defaulting to "未知类型错误",
						// and travels in msg.obj.
						String errorMsg = object.optString("msg", "未知类型错误");
						Message msg = messageHandler.obtainMessage();
            			msg.what = 103;
            			msg.obj = errorMsg;
	                	messageHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					// Any parse failure, including a null flag, only shows a toast and posts no
					// code.
					AppUtils.showToast("数据解析异常!");
				}
				break;

			case 20000:
				try {
					detailResponse = new UserInfoResponse(response);
					if (detailResponse.getFlag().equals(AppConfig.SUCCESS_CODE)
							&& null != detailResponse.getData()) {
						activityData = detailResponse.getData();
						// The same parsed MoodItem goes into activityData and activity;
						// bindActivity reads activity.
						activity = detailResponse.getData();
						Message msg = messageHandler.obtainMessage();
            			msg.what = 112;
	                	messageHandler.sendMessage(msg);
					}else{
						JSONObject object = new JSONObject(response);
						String errorMsg = object.optString("msg", "未知类型错误");
						Message msg = messageHandler.obtainMessage();
            			msg.what = 113;
            			msg.obj = errorMsg;
	                	messageHandler.sendMessage(msg);
					}
					
				} catch (Exception e) {
					AppUtils.showToast("数据解析异常!");
				}
				break;

			default:
				break;
			}
			
		}
		// Runs after every onResponse call, whatever the request id or outcome, because parse
		// failures are caught above.
		RequestManager.getInstance(this).finishRequest();
	}

	@Override
	public void onError(int requestId, Exception e) {
		
		// Only request id 100 reports a failure, as code 103 with no msg.obj; other ids are
		// ignored here.
		switch (requestId) {
		case 100:
			Message msg = messageHandler.obtainMessage();
			msg.what = 103;
        	messageHandler.sendMessage(msg);
			break;
		default:
			break;
		}
	}

	final void bindParticipants() {
		try {
			if (listResponse.getFlag().equals(AppConfig.SUCCESS_CODE)) {
				participants = listResponse.getItems();
				
				pageIndex = listResponse.getPageIndex();
	
				// The first successful page creates the adapter. Later pages are appended, and the
				// footer becomes INVISIBLE, which keeps its space in the list.
				if (this.participantAdapter== null) {
					this.participantAdapter= new NearbyEncounterAdapter(this,
							participants);
					participantList.setAdapter(participantAdapter);
				} else {
					participantAdapter.addItems(participants);
					footerView.setVisibility(View.INVISIBLE);
					participantAdapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			// Any failure, including a null listResponse, is logged and leaves the list unchanged.
			Logger.error(logTag, e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Created during construction on the main thread, so every posted code is handled on the UI
	 * thread.
	 */
	Handler messageHandler = new ActivityDetailHandler2(this);
}
