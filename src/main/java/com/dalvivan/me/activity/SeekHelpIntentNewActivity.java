/*
 * Shows the detail page of one post, whose id comes from the "actId" intent extra, and lets a
 * visitor view its photos, chat with the owner, send a gift, apply or share it. onCreate binds the
 * views and sends the funid 274 detail request through the application's Volley queue, answered by
 * separate listener classes. bindData then reads the seekHelpInfo field and fills the views, and
 * derives ownerId, pollenType and pollenAmount. onClick checks these fields before the apply flow
 * posts what codes 100 or 130 to the handler. The share flow goes from the popup's platform
 * listeners to the share-check request (id 2), then to ShareSDK, whose callbacks come back through
 * UIHandler into handleMessage and end as handler message 106 or 150.
 */
package com.dalvivan.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.application.AppExitManager;
import com.dalvivan.me.application.ShareApplication;
import com.dalvivan.me.chat.ChatActivity;
import com.dalvivan.me.customview.MyRoundCornerImageView;
import com.dalvivan.me.customview.MyRoundImageView;
import com.dalvivan.me.bean.LocationItem;
import com.dalvivan.me.model.ActivityListResponse;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.model.UserDetailResponse;
import com.dalvivan.me.image.BackgroundImageLoader;
import com.dalvivan.me.image.ImageLoader2;
import com.dalvivan.me.myImageUtilsPackage.ImageDetailMeActivity;
import com.dalvivan.me.utils.ApiRequest;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.ChatNotifyUtil;
import com.dalvivan.me.utils.DensityUtils;
import com.dalvivan.me.utils.EmojiUtils;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.me.utils.impl.BaseReqActivity;
import com.dalvivan.net.ResponseListener;
import com.dalvivan.net.RequestManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SeekHelpIntentNewActivity extends BaseReqActivity implements
		Handler.Callback, View.OnClickListener, PlatformActionListener, ResponseListener {
	static String TAG = SeekHelpIntentNewActivity.class.getSimpleName();
	Context context;
	String shareUrl;
	String shareTitle;
	String shareContent;
	UserDetailResponse userInfo;
	ImageView wechatIcon, qqIcon, sinaIcon;
	/**
	 * Platform code echoed by the share-check response in case 2 of onResponse; handleMessage
	 * copies this field, not the Platform object, into message 106, so a share must be checked
	 * before it can complete.
	 */
	String platform;
	RelativeLayout bgLayout;
	MyRoundImageView avatarView;
	ImageView levelView;
	TextView nameView, ageView, distanceView, timeView, shareView,
			contentView, themeView, pollenView, seekTimeView, addressView,
			objectView;
	ImageView genderView;
	MyRoundCornerImageView personalIcon1, personalIcon2, personalIcon3;
	MyRoundImageView pollenIcon;
	RelativeLayout chatLayout, applyLayout;
	LinearLayout hideAllLayout, matchParentLayout;
	/**
	 * Detail record of the post; bindData, the three request builders and most onClick branches
	 * dereference it, so they assume it was set before they run.
	 */
	MoodItem seekHelpInfo;
	ActivityListResponse nearbyInfo;
	/**
	 * ownerId, pollenAmount and pollenType start empty and are filled by bindData; the apply
	 * branch of onClick refuses to continue while any of them is still empty.
	 */
	private String ownerId = "";
	private String pollenAmount = "";
	private String pollenType = "";

	/**
	 * Stays null until showSharePopup builds it; onComplete dereferences it, so a share can only
	 * complete after the popup was created.
	 */
	PopupWindow sharePopup = null;
	/**
	 * Empty unless the launching intent carries extras, in which case it holds the "actId" extra.
	 */
	String actId = "";

	/**
	 * Every what-coded message built in this class (100, 102, 103, 106, 130, 133, 150) is sent to
	 * this handler instance.
	 */
	Handler handler = new SeekHelpIntentNewHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appointment_detail_intent);
		// Registers the activity with the application-wide exit manager.
		AppExitManager.getInstance().addActivity(this);
		context = this;
		// Views are looked up before any data arrives, so bindData and the click handlers always
		// find non-null fields.
		bindViews();
		// ShareSDK is initialised here so that the platforms fetched in onResponse case 2 are
		// available when a share runs.
		ShareSDK.initSDK(this);
		// Replaces this thread's StrictMode policy with one that permits every operation, so
		// operations StrictMode would otherwise flag are allowed on the main thread.
		StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// Without extras actId stays empty and the detail request is still sent with an empty id.
		if(getIntent().getExtras() != null){
			actId = getIntent().getExtras().getString("actId");
		}
		try {
			requestDetail(actId);
		} catch (NumberFormatException e) {
			AppUtils.showToast("未能获取详情");
		}
	}

	/**
	 * 请求详情
	 *
	 * @param actId 约会 id
	 */
	void requestDetail(String actId) {
		// Request body for funid 274 with type "0"; ApiRequest.buildParams turns the JSON text
		// into the form parameters of a POST.
		JSONObject json = new JSONObject();
		try {
			json.put("funid", "274");
			json.put("actId", actId);
			json.put("type", "0");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		HashMap params = ApiRequest.buildParams(json.toString(), false);

		com.android.volley.toolbox.q request = new com.android.volley.toolbox.q(1, AppConfig.BASE_URL+"Yang", params,
				new SeekHelpIntentNewResponseListener(this), new SeekHelpIntentNewErrorListener(
				this));

		// The tag is "helpdetail" followed by the id, e.g. "helpdetail57" for actId "57".
		ShareApplication.getInstance().addToRequestQueue(request,
				"helpdetail" + actId);
	}

	/**
	 * 绑定控件
	 */
	private void bindViews() {
		shareView = (TextView) findViewById(R.id.tv_share);
		nameView = (TextView) findViewById(R.id.tv_user_name);
		ageView = (TextView) findViewById(R.id.tv_user_age);
		distanceView = (TextView) findViewById(R.id.tv_user_distance);
		timeView = (TextView) findViewById(R.id.tv_user_time);
		contentView = (TextView) findViewById(R.id.tv_seekhelp_content);
		themeView = (TextView) findViewById(R.id.tv_seekhelp_them);
		pollenView = (TextView) findViewById(R.id.tv_seekhelp_pollen);
		seekTimeView = (TextView) findViewById(R.id.tv_seekhelp_time);
		addressView = (TextView) findViewById(R.id.tv_seekhelp_address);
		objectView = (TextView) findViewById(R.id.tv_seekhelp_obj);
		genderView  = (ImageView) findViewById(R.id.iv_gender_icon);
		pollenIcon = (MyRoundImageView) findViewById(R.id.iv_pollen_icon);
		personalIcon1 = (MyRoundCornerImageView) findViewById(R.id.iv_personal_icon);
		personalIcon2 = (MyRoundCornerImageView) findViewById(R.id.iv_personal_icon2);
		personalIcon3 = (MyRoundCornerImageView) findViewById(R.id.iv_personal_icon3);
		chatLayout = (RelativeLayout) findViewById(R.id.relative_chat);
		applyLayout = (RelativeLayout) findViewById(R.id.relative_apply_receive_orders);
		hideAllLayout = (LinearLayout) findViewById(R.id.linear_hide_all);
		matchParentLayout = (LinearLayout) findViewById(R.id.linear_match_parent);
		bgLayout = (RelativeLayout) findViewById(R.id.relative_bg);
		avatarView = (MyRoundImageView) findViewById(R.id.iv_icon);
		levelView = (ImageView) findViewById(R.id.iv_userLevel);
	}

	/**
	 *绑定数据
	 */
	final void bindData(){
		// The avatar listener is attached only here, so avatar taps do nothing until the detail
		// data is bound.
		avatarView.setOnClickListener(new SeekHelpIntentDetailClickListener(this));
		ownerId = seekHelpInfo.getOwnerId();

		//分享信息
		shareUrl = AppConfig.SHARE_URL +"id="+ seekHelpInfo.getActId();
		Logger.d(TAG, "share= " + shareUrl);
		shareTitle = seekHelpInfo.getTheme();
		shareContent = seekHelpInfo.getContent();

		// 显示酬劳信息
		if (!"".equals(seekHelpInfo.getPollenInfo())) {
			String[] values = seekHelpInfo.getPollenInfo().split(",");
			if (values != null && 4 == values.length) {
				if (!"".equals(values[0]) && !"0".equals(values[0]) && "0".equals(values[1])) {
					try {
						// Parsing comes before any view change, so a value such as "abc" leaves
						// the views untouched and clears both fields, which later blocks the apply
						// branch.
						int pollenInt = Integer.parseInt(values[0]);
						pollenIcon.setImageResource(R.drawable.bg_pollen_need);
						pollenView.setText((""
								.equals(pollenInt + "") ? "金额未知"
								: pollenInt + "") + "元");
						pollenType = "1";
						pollenAmount = pollenInt + "";
					} catch (NumberFormatException e) {
						pollenType = "";
						pollenAmount = "";
					}
				} else if (!"".equals(values[1]) && !"0".equals(values[1]) && "0".equals(values[0])) {
					try {
						int rewardInt = Integer.parseInt(values[1]);
						pollenIcon.setImageResource(R.drawable.bg_reward);
						pollenView.setText((""
								.equals(rewardInt + "") ? "金额未知"
								: rewardInt + "") + "元");
						pollenType = "2";
						pollenAmount = rewardInt + "";
					} catch (NumberFormatException e) {
						pollenType = "";
						pollenAmount = "";
					}
				} else if ("0".equals(values[1]) && "0".equals(values[0])) {
					pollenIcon.setImageResource(R.drawable.bg_pollen_yellow);
					// The icon resource is set and then the icon is hidden, so the split-cost case
					// shows text only.
					pollenIcon.setVisibility(View.GONE);
					pollenView.setText("AA制");
					pollenType = "0";
					pollenAmount = "0";
				}
			} else {
				// Any field count other than four clears the icon and shows the unknown-amount
				// text, and pollenType stays empty.
				pollenIcon.setImageDrawable(null);
				pollenView.setText("金额未知!");
			}
		} else {
			pollenIcon.setImageDrawable(null);
			pollenView.setText("金额未知!");
		}

		// Hides the action layout when the signed-in user owns the post; the chat branch of
		// onClick makes the same ownerId comparison.
		if (ownerId.equals(PrefUtils.getString("userid"))) {
			hideAllLayout.setVisibility(View.GONE);
		} else {
			hideAllLayout.setVisibility(View.VISIBLE);
		}

		// 显示个人照片
		if (seekHelpInfo.getPhotos() != null
				&& !"".equals(seekHelpInfo.getPhotos())
				&& seekHelpInfo.getPhotos().split(";").length > 0) {
			matchParentLayout.setVisibility(View.VISIBLE);
			String[] personalIcons = seekHelpInfo.getPhotos().split(";");
			int count = personalIcons.length;

			personalIcon1.setVisibility(View.VISIBLE);
			// One photo shows only the first icon, two show two icons, and three to eight show
			// three icons. Nine or more fall to default and show only the first icon.
			switch (count) {
			case 2:
				personalIcon2.setVisibility(View.VISIBLE);

				ImageLoader2.getInstance().displayImage(personalIcons[1], personalIcon2, true, R.drawable.bg_default_listitem_icon);
				break;
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				personalIcon2.setVisibility(View.VISIBLE);

				personalIcon3.setVisibility(View.VISIBLE);
				ImageLoader2.getInstance().displayImage(personalIcons[1], personalIcon2, true, R.drawable.bg_default_listitem_icon);
				ImageLoader2.getInstance().displayImage(personalIcons[2], personalIcon3, true, R.drawable.bg_default_listitem_icon);
				break;
			default:
				break;
			}

			// The first photo is loaded after the switch, so it is displayed for every count.
			ImageLoader2.getInstance().displayImage(personalIcons[0], personalIcon1, true, R.drawable.bg_default_listitem_icon);

		}

		// 显示性别，昵称，年龄
		genderView.setImageResource(seekHelpInfo.getGender().equals("1") ? R.drawable.bg_gender_male
				: R.drawable.bg_gender_female);
		nameView.setText("".equals(seekHelpInfo.getNickName()) ? "名字未知" : seekHelpInfo.getNickName());
		ageView.setText("".equals(seekHelpInfo.getAge()) ? "年龄未知"
				: seekHelpInfo.getAge());
		timeView.setText("".equals(seekHelpInfo.getPublishTime()) ? "发布日期未知" : AppUtils
				.getTimeAgo((seekHelpInfo.getPublishTime())));

		// 显示距离
		if(!"".equals(seekHelpInfo.getLatitude()) && !"".equals(seekHelpInfo.getLongitude())){
			AppUtils.setDistanceText(distanceView, Double.parseDouble(seekHelpInfo.getLatitude()), Double.parseDouble(seekHelpInfo.getLongitude()));
		}else {
			distanceView.setText("距离未知");
		}


		// 约会内容
		if (!"".equals(seekHelpInfo.getContent())
				&& EmojiUtils.getEmojiText(this,
				seekHelpInfo.getContent(), 25, 25) != null) {
			contentView.setText(EmojiUtils.getEmojiText(
					this, seekHelpInfo.getContent(), 25, 25));
		} else {
			contentView.setText("".equals(seekHelpInfo.getContent()) ? "约会详情未知"
					: seekHelpInfo.getContent());
		}

		// 约会主题
		themeView.setText("".equals(seekHelpInfo.getTheme()) ? "约会主题未知"
				: seekHelpInfo.getTheme());

		// 参与对象
		String obj = "".equals(seekHelpInfo.getObject()) ? "参与对象未知"
				: "2".equals(seekHelpInfo.getObject()) ? "男女不限"
				: "1".equals(seekHelpInfo.getObject()) ? "帅哥"
				: "0".equals(seekHelpInfo.getObject()) ? "美女" : "参与对象未知";
		objectView.setText(obj);

		// 显示地点
		addressView.setText("".equals(seekHelpInfo.getPlace()) ? "地点未知"
				: seekHelpInfo.getPlace());
		seekTimeView.setText("".equals(seekHelpInfo.getTime()) ? "时间未知" : seekHelpInfo.getTime());

		//显示发布者头像
		ImageLoader2.getInstance().displayImage(seekHelpInfo.getAvatar(), avatarView, true, R.drawable.ic_launcher);

		// A badge is set only for gender "0" or "1" with level "1" to "4"; any other combination
		// leaves levelView with its layout image.
		if ("0".equals(seekHelpInfo.getGender())) {
			if ("1".equals(seekHelpInfo.getLevel())) {
				levelView
						.setImageResource(R.drawable.bg_civilian1_female);
			} else if ("2".equals(seekHelpInfo.getLevel())) {
				levelView
						.setImageResource(R.drawable.bg_civilian2_female);
			} else if ("3".equals(seekHelpInfo.getLevel())) {
				levelView
						.setImageResource(R.drawable.bg_civilian3_female);
			} else if ("4".equals(seekHelpInfo.getLevel())) {
				levelView
						.setImageResource(R.drawable.bg_civilian4_female);
			}
		} else if ("1".equals(seekHelpInfo.getGender())) {
			if ("1".equals(seekHelpInfo.getLevel())) {
				levelView
						.setImageResource(R.drawable.bg_civilian1_male);
			} else if ("2".equals(seekHelpInfo.getLevel())) {
				levelView
						.setImageResource(R.drawable.bg_civilian2_male);
			} else if ("3".equals(seekHelpInfo.getLevel())) {
				levelView
						.setImageResource(R.drawable.bg_civilian3_male);
			} else if ("4".equals(seekHelpInfo.getLevel())) {
				levelView
						.setImageResource(R.drawable.bg_civilian4_male);
			}
		}

		//显示背景
		BackgroundImageLoader.getInstance().displayImage(seekHelpInfo.getBackground(), bgLayout,true,R.drawable.bg_hand_holding);

	}
	/**
	 * 发送 seekhelp 请求，结果在 onResponse 的 code 1 中处理
	 */
	final void requestSeekHelp(){
		// Request body for funid 144, which carries the viewer's stored latitude and longitude; id
		// 1 routes the reply to case 1 of onResponse, which posts 102 on the success flag or 103
		// with the server message.
		JSONObject json = new JSONObject();
		try {
			json.put("funid", "144");
			json.put("actId", seekHelpInfo.getActId());
			json.put("ownerId", ownerId);
			json.put("type", "0");
			json.put("latitude", PrefUtils.getString("latitude"));
			json.put("longitude", PrefUtils.getString("longitude"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Logger.d(TAG,
				"seekhelp = " + json.toString());

		requestAsync(json.toString(), false, this, 1);
	}

	/**
	 * 查询当前用户能否分享
	 * @param platform 分享平台
	 */
	final void requestShareCheck(String platform){

		// Share-check body for funid 276; id 2 routes the reply to case 2 of onResponse, which
		// performs the actual share only when isShare is "1".
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("funid", "276");
			jobj.put("actId", seekHelpInfo.getActId());
			jobj.put("userId", PrefUtils.getString("userid"));
			jobj.put("platform", platform);
			jobj.put("type", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.d("shareCheck = " + jobj.toString());
		requestAsync(jobj.toString(), false, this, 2);
	}
	/**
	 * 分享接口
	 * @param platform 分享平台
	 */
	final void requestAddShare(String platform){
		// Share-record body for funid 277; id 3 routes the reply to case 3 of onResponse, which
		// shows "积分+30" on the success flag.
		JSONObject json = new JSONObject();
		try {
			json.put("funid", "277");
			json.put("actId", seekHelpInfo.getActId());
			json.put("userId", PrefUtils.getString("userid"));
			json.put("platform", platform);
			json.put("type", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.d("addshare = " + json.toString());
		requestAsync(json.toString(), false, this, 3);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		case R.id.tv_share:
			showSharePopup();
			break;
		case R.id.iv_personal_icon://进入查看照片的界面,第一张
			// Only the first photo is guarded. The second and third icons are made visible by
			// bindData only when at least two or three photos exist, and position indexes the
			// split array.
			if (seekHelpInfo.getPhotos() == null || "".equals(seekHelpInfo.getPhotos()) ||seekHelpInfo.getPhotos().split(";").length <= 0) {
				return;
			}
			Intent intent = new Intent(context, ImageDetailMeActivity.class);
			LocationItem location = new LocationItem();
			location.imageUrls = seekHelpInfo.getPhotos().split(";");
			location.position = 0;
			intent.putExtra("item", location);
			context.startActivity(intent);
			((Activity)context).overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
			break;
		case R.id.iv_personal_icon2://第二张
			Intent intent2 = new Intent(context, ImageDetailMeActivity.class);
			LocationItem location2 = new LocationItem();
			location2.imageUrls = seekHelpInfo.getPhotos().split(";");
			location2.position = 1;
			intent2.putExtra("item", location2);
			context.startActivity(intent2);
			((Activity)context).overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
			break;
		case R.id.iv_personal_icon3://第三张
			Intent intent3 = new Intent(context, ImageDetailMeActivity.class);
			LocationItem location3 = new LocationItem();
			location3.imageUrls = seekHelpInfo.getPhotos().split(";");
			location3.position = 2;
			intent3.putExtra("item", location3);
			context.startActivity(intent3);
			((Activity)context).overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
			break;
		case R.id.relative_gift:
			Intent giftIntent = new Intent(this, GiftSendingActivity.class);
			// The gift screen receives the owner id as "otherId".
			giftIntent.putExtra("otherId", seekHelpInfo.getOwnerId());
			startActivity(giftIntent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		case R.id.relative_chat:
			// An empty ownerId means bindData has not run yet; chatType 1 is passed unchanged to
			// ChatActivity.
			if ("".equals(ownerId)) {
				AppUtils.showToast("数据获取异常!");
			} else if (ownerId.equals(PrefUtils.getString("userid"))) {
				AppUtils.showToast("不能和自己聊天!");
			} else {
				intent = new Intent(this, ChatActivity.class);
				intent.putExtra("nick", seekHelpInfo.getNickName());
				intent.putExtra("userId", ownerId);
				intent.putExtra("chatType", 1);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
			break;
		case R.id.relative_apply_receive_orders :

			Logger.d(TAG, "PerfHelper.getStringData(ConstantsME.GENDER):" + PrefUtils.getString("gender"));

			Logger.d(TAG, "nearbyInfo.getObject():" + seekHelpInfo.getObject());

			// Rejects the user when the post's object code is neither the user's stored gender nor
			// "2"; e.g. object "0" with stored gender "1" shows the mismatch toast.
			if(!seekHelpInfo.getObject().equals(PrefUtils.getString("gender")) && !"2".equals(seekHelpInfo.getObject())){
				AppUtils.showToast("跟约会需求对象不符!");
				return;
			}
			// Empty pollen fields come from missing or unparseable pollen info in bindData, so
			// those posts cannot be applied to.
			if("".equals(seekHelpInfo.getActId()) || "".equals(pollenAmount) || "".equals(pollenType) || "".equals(ownerId)){
				AppUtils.showToast("请求异常,请稍后再试！");
				return;
			}

			// Types "0" and "2" post what 100 directly, while type "1" posts what 130 instead; any
			// other value posts nothing.
			if("0".equals(pollenType) || "2".equals(pollenType)){
				Message msg100 = handler.obtainMessage();
				msg100.what = 100;
				handler.sendMessage(msg100);
			}else if("1".equals(pollenType)){
				Message msg130 = handler.obtainMessage();
				msg130.what = 130;
				handler.sendMessage(msg130);
			}
			break;
		default:
			break;
		}
	}
	// 分享弹窗
	private void showSharePopup() {

		View v = LayoutInflater.from(this).inflate(R.layout.pop_share, null);
		DensityUtils.getDisplayMetrics(this);
		// Full-screen popup; the background drawable is set so outside touches can dismiss it on
		// platform versions that require a background for that.
		sharePopup = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);


		LinearLayout shareall = (LinearLayout) v.findViewById(R.id.pop_share);
		Button cancel = (Button) v.findViewById(R.id.cancel);
		wechatIcon = (ImageView) v.findViewById(R.id.iv_share_wechat);
		qqIcon = (ImageView) v.findViewById(R.id.iv_share_qq);
		sinaIcon = (ImageView) v.findViewById(R.id.iv_share_sina);
		sharePopup.setAnimationStyle(R.style.popWindowAnim);
		sharePopup.setBackgroundDrawable(new BitmapDrawable());
		sharePopup.setOutsideTouchable(true);
		sharePopup.setFocusable(true);
		sharePopup.setOnDismissListener(new SeekHelpIntentNewDismissListener(this));
		// Each icon gets its own listener class; the platform code the server echoes back decides
		// the target in onResponse: "0" is QZone, "1" is WeChat Moments, and anything else is Sina
		// Weibo.
		qqIcon.setOnClickListener(new SeekHelpIntentNewPlatform0ClickListener(this));
		wechatIcon.setOnClickListener( new SeekHelpIntentNewPlatform1ClickListener(this));
		sinaIcon.setOnClickListener(new SeekHelpPlatform2Click(this));
		cancel.setOnClickListener(new SeekHelpIntentDismissClick(this));
		sharePopup.showAtLocation(SeekHelpIntentNewActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles the back key like the iv_back button, including the reverse slide animation.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResponse(int id, String response) {
		// Throwaway view used only to reach resources for the WeChat image data.
		View v = new View(context);
		// A null response skips every case, but onRequestFinished below still runs.
		if (response != null) {
			Logger.d("response ="+ response);
			Logger.d("code ="+ id);

			switch (id) {
				case 1:

					try {
						// Any exception while parsing the reply, including a missing flag, is
						// logged and shown as a request-error toast.
						nearbyInfo = new ActivityListResponse(response);

						if (nearbyInfo.getFlag().equals(AppConfig.SUCCESS_FLAG)) {

							Message msg102 = handler.obtainMessage();
							msg102.what = 102;
							handler.sendMessage(msg102);
						} else {
							JSONObject obj = new JSONObject(response);
							String msg = obj.optString("msg", "未知类型错误");

							Message msg103 = handler.obtainMessage();
							msg103.what = 103;
							msg103.obj = msg;
							handler.sendMessage(msg103);
						}
					} catch (Exception e) {
						Logger.e(TAG, e.getLocalizedMessage(),e);
						AppUtils.showToast("数据请求异常!");
					}

					break;
				// 是否分享返回
				case 2:
					try {
						// When isShare is not "1", msg is the wait in days: msg "3" gives
						// "3天后可再次分享", and an empty msg shows the once-a-week toast.
						JSONObject shareObj = new JSONObject(response);
						String flag = shareObj.optString("flag", "");
						String msg = shareObj.optString("msg", "");
						String isShare = shareObj.optString("isShare", "");
						platform = shareObj.optString("platform", "");

						if(isShare.equals("1")){

							String seekhelpIcon = seekHelpInfo.getAvatar();

							// QZone gets a fixed title with the link as title URL, WeChat Moments
							// gets a webpage share with the launcher icon as image data, and Sina
							// gets the title and URL joined into one text with SSO enabled.
							if (platform.equals("0")) {
								Platform.ShareParams sp = new Platform.ShareParams();
								sp.setTitle("友视");
								sp.setTitleUrl(shareUrl);
								sp.setText(shareTitle);
								sp.setImageUrl(seekhelpIcon);
								sp.setSite("友视");
								sp.setSiteUrl(shareUrl);

								Platform qzone = ShareSDK.getPlatform(QZone.NAME);
								qzone.setPlatformActionListener(this);

								// 执行图文分享
								qzone.share(sp);
							}

							else if (platform.equals("1")) {
								Platform.ShareParams sp = new Platform.ShareParams();
								sp.setShareType(Platform.SHARE_WEBPAGE);
								sp.setTitle(shareTitle);
								sp.setText(shareContent);
								sp.setImageUrl(seekhelpIcon);
								sp.setImagePath(seekhelpIcon);
								sp.setUrl(shareUrl);
								sp.setImageData(BitmapFactory.decodeResource(v.getResources(), R.drawable.ic_launcher));

								Platform weChat = ShareSDK.getPlatform(WechatMoments.NAME);
								weChat.setPlatformActionListener(this);

								// 执行图文分享
								weChat.share(sp);
							}

							else {
								Platform.ShareParams sp = new Platform.ShareParams();
								sp.setText(shareTitle + shareUrl);
								sp.setImageUrl(seekhelpIcon);
								sp.setImagePath(seekhelpIcon);
								sp.setUrl(shareUrl);

								Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
								sina.SSOSetting(true);
								sina.setPlatformActionListener(this);

								sina.share(sp);
							}
						} else {
							if (msg == null || "".equals(msg)) {
								AppUtils.showToast("本条约会已经分享过了哦，每周只能分享一次！");
							} else {
								msg = msg + "天后可再次分享";
								AppUtils.showToast(msg);
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
						Logger.d("JSONException:"+ e.getMessage());
					} catch (NumberFormatException e){
						e.printStackTrace();
						Logger.d("NumberFormatException:"+ e.getMessage());
					}
					break;
				// 分享成功之后送积分
				case 3: 
					try {
						JSONObject signObj = new JSONObject(response);
						String flage = signObj.optString("flag", "");
						String msge = signObj.optString("msg", "");
						// Any flag other than the success value shows the server message, and
						// nothing at all when that message is empty.
						String lotteryTiems = signObj.optString("lotteryTimes", "");

						if (AppConfig.SUCCESS_FLAG.equals(flage)) {
							AppUtils.showToast("积分+30");
						} else if (!"".equals(msge)) {
							AppUtils.showToast(msge);
						}
						Logger.d(TAG,"抽奖次数：" +lotteryTiems);

					} catch (JSONException e) {

						e.printStackTrace();
					}catch (NumberFormatException e) {
						e.printStackTrace();
					}
					break;

				case 20000 :

					try {
						// Compares the usable balance with the pollen amount: pollUseable "10"
						// against amount "20" opens BuyPollenActivity, while "30" posts what 100.
						// A parse failure on either value or bad JSON posts 133.
						JSONObject signObj = new JSONObject(response);
						String flage = signObj.optString("flag", "");

						String msge = signObj.optString("msg", "");

						String pollUseableStr = signObj.optString("pollUseable", "");

						int pollUseableInt = Integer.parseInt(pollUseableStr);
						int pollenAmountInt = Integer.parseInt(pollenAmount);

						if(pollUseableInt < pollenAmountInt){
							// 余额不足，打开购买花粉窗口
							AppUtils.showToast("余额不足,请充值!");
							Intent intent = new Intent(this, BuyPollenActivity.class);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
						}else{
							Message msg100 = handler.obtainMessage();
							msg100.what = 100;
							handler.sendMessage(msg100);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Message msg133 = handler.obtainMessage();
						msg133.what = 133;
						handler.sendMessage(msg133);
					}catch (NumberFormatException e) {
						e.printStackTrace();

						Message msg133 = handler.obtainMessage();
						msg133.what = 133;
						handler.sendMessage(msg133);
					}
					break;
				default:

					// Any unlisted id posts 103 without a message object.
					Message msg103 = handler.obtainMessage();
					msg103.what = 103;
					handler.sendMessage(msg103);
					break;
			}
		}
		// Called after every response, including a null one, so the request manager's bookkeeping
		// advances once per reply.
		RequestManager.getInstance(this).onRequestFinished();
	}

	@Override
	public void onError(int id, Exception e) {
		// Errors on id 20000 post 133, as a failed balance parse does; every other id posts 103.
		switch (id) {
			case 20000 :
				Message msg133 = handler.obtainMessage();
				msg133.what = 133;
				handler.sendMessage(msg133);
				break;
			default:
				Message msg103 = handler.obtainMessage();
				msg103.what = 103;
				handler.sendMessage(msg103);

				break;
		}
	}

	final void submitApply() {
		// 成功申请
		AppUtils.showToast("已成功提交接单申请,请等待确认");

		// The page finishes in finally, so it closes after a failed notification as well as after
		// a successful one.
		try {
			ChatNotifyUtil.sendNotification(seekHelpInfo
					.getOwnerId(), "你的约会信息被我申请了,一定要确认哦", seekHelpInfo.getActId(),
					"2", seekHelpInfo
							.getNickName(), true);
		} catch (Exception e) {
			AppUtils.showToast("给对方发送通知失败,请主动与对方对话");
		} finally {
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		}
	}

	// 分享
	@Override
	public void onComplete(Platform platform, int action,
						   HashMap<String, Object> hashMap) {
		Logger.d("分享成功回调1");
		// arg1 encodes the outcome for handleMessage: 1 is success, 2 is error, 3 is cancel.
		// UIHandler delivers the message to this activity's handleMessage callback.
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		Logger.d("分享成功回调2");
		UIHandler.sendMessage(msg, this);
		Logger.d("分享成功回调3");
		// Dismissal goes through runOnUiThread so the popup is only touched on the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				if (sharePopup.isShowing()) {
					sharePopup.dismiss();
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

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	public static String getActionName(int action) {
		// Maps ShareSDK action codes to readable names; codes 3, 4 and anything above 9 give
		// "UNKNOWN".
		switch (action) {
			case 1:
				return "ACTION_AUTHORIZING";
			case 2:
				return "ACTION_GETTING_FRIEND_LIST";
			case 6:
				return "ACTION_FOLLOWING_USER";
			case 5:
				return "ACTION_SENDING_DIRECT_MESSAGE";
			case 7:
				return "ACTION_TIMELINE";
			case 8:
				return "ACTION_USER_INFOR";
			case 9:
				return "ACTION_SHARE";
			default: {
				return "UNKNOWN";
			}
		}
	}
	@Override
	public boolean handleMessage(Message msg) {
		// Success posts 106 with the stored platform code in its bundle, while error and cancel
		// both post 150. Other arg1 values are ignored, and returning false leaves the message
		// unconsumed.
		Platform platform = (Platform) msg.obj;
		String text = getActionName(msg.arg2);
		switch (msg.arg1) {
			case 1: {
				Logger.d("分享成功回调handleMessage1");

				Message msg106 = handler.obtainMessage();
				msg106.what = 106;
				Bundle bundle=new Bundle();
				bundle.putString("platform", this.platform);
				msg106.setData(bundle);
				handler.sendMessage(msg106);
				Logger.d("分享成功回调handleMessage2");

				// 成功
				AppUtils.showToast("分享成功");
			}
			break;
			case 2: {

				Message msg150 = handler.obtainMessage();
				msg150.what = 150;
				handler.sendMessage(msg150);

				// 失败
			}
			break;
			case 3: {

				Message msg150 = handler.obtainMessage();
				msg150.what = 150;
				handler.sendMessage(msg150);

			}
			break;
		}

		return false;
	}

}
