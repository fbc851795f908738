/*
 * Shows the detail page for one nearby post, passed in as a serializable "item" extra, and lets
 * the viewer chat, apply, open images or participants, and share it. onCreate inflates the layout,
 * caches views in initViews, starts ShareSDK and then has bindData fill the sections from the
 * MoodItem, deriving applyStatus and requiredPollen from the viewer's stored gender. Clicks and
 * async replies meet in NearByHandler: onClick, onResponse, onError and handleMessage post "what"
 * codes such as 100, 102, 103, 106, 130, 133 and 150 to it. HttpPostUtils replies come back to
 * onResponse keyed by action number (1 from sendSeekHelp, 2 from checkShare, 3 from addShare, plus
 * 20000 for a balance reply). Sharing runs from the popup to the case 2 reply to a ShareSDK
 * platform call, whose callbacks pass through UIHandler into handleMessage.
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.toolbox.q;
import com.dalvivan.config.AppConfig;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.application.AppExitManager;
import com.dalvivan.me.application.ShareApplication;
import com.dalvivan.me.bean.LocationItem;
import com.dalvivan.me.chat.ChatActivity;
import com.dalvivan.me.customview.MyRoundCornerImageView;
import com.dalvivan.me.customview.MyRoundImageView;
import com.dalvivan.me.image.BackgroundImageLoader;
import com.dalvivan.me.image.ImageLoader2;
import com.dalvivan.me.model.ActivityListResponse;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.myImageUtilsPackage.ImageDetailMeActivity;
import com.dalvivan.me.utils.ApiRequest;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.ChatNotifyUtil;
import com.dalvivan.me.utils.DensityUtils;
import com.dalvivan.me.utils.EmojiUtils;
import com.dalvivan.me.utils.HttpPostUtils;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.net.RequestManager;
import com.dalvivan.net.ResponseListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityNearBy extends Activity implements View.OnClickListener,
		PlatformActionListener, Handler.Callback, ResponseListener {
	
	static String logTag = ActivityNearBy.class.getSimpleName(); 
	/**
	 * Poster's user id, copied from the item in bindData; stays "" when no item was bound, which
	 * the chat click rejects and the apply click turns into message 100.
	 */
	private String ownerId = "";
	/**
	 * Amount on the viewer's side of the pollen info, as a decimal string; set in bindData and
	 * compared with the balance in the action 20000 reply. Stays "" if the pollen info is empty or
	 * malformed.
	 */
	private String requiredPollen = ""; //需求彩铃金额
	/**
	 * Holds "0", "1" or "2" once bindData parses four numbers; the apply click posts 130 for "1"
	 * and 100 for "0" or "2".
	 */
	private String applyStatus = ""; //接单状态
	
	/**
	 * Post shown by this screen; nearly every click and reply path reads it, so those paths expect
	 * bindData to have found the item extra.
	 */
	MoodItem nearbyInfo;
	/**
	 * Last parsed action 1 reply; only its flag is read.
	 */
	ActivityListResponse apiResponse;
	
	/**
	 * Same object as this, used for intents and for the throwaway View built in onResponse.
	 */
	Context activityContext;

	/**
	 * Built as AppConfig.shareBaseUrl followed by "id=" and the post's actId; it is the link in
	 * all three platform branches of onResponse case 2.
	 */
	String shareUrl; 	//分享的url
	String shareTitle; 	//分享的标题
	String shareContent; 	//分享的内容
	
	/**
	 * Recreated on each tap of the share label; onComplete reads it to close the popup, so it is
	 * set only after showSharePopup has run.
	 */
	PopupWindow sharePopup = null;
	ImageView wechatShareIcon;
	ImageView qqShareIcon;
	ImageView sinaShareIcon;
	
	/**
	 * Platform code taken from the action 2 reply and forwarded in the bundle of message 106 after
	 * a successful share.
	 */
	String sharePlatform; //分享平台
	
	//信息提示
	TextView countsText; 	//参加约会人数
	TextView applyCountsText; //申请参加约会人数
	TextView shareLabel;	// 分享标签
	ImageView userLevelIcon;
	TextView distanceText;
	TextView timeText;
	TextView contentText;
	TextView themeText;
	TextView pollenText;
	TextView seekTimeText;
	TextView addressText;
	TextView objectText;
	

	//图片列表
	MyRoundCornerImageView personalIcon1;
	MyRoundCornerImageView personalIcon2;
	MyRoundCornerImageView personalIcon3;
	
	//聊天，申请入口，所有
	RelativeLayout chatLayout;
	RelativeLayout applyLayout;
	LinearLayout hideAllLayout;
	LinearLayout matchParentLayout;
	
	RelativeLayout backgroundLayout;
	MyRoundImageView avatarIcon; 		// 个人头像
	
	
	//报名列表
	TextView pollenMale1Text;
	TextView pollenMale2Text;
	TextView pollenFemale1Text;
	TextView pollenFemale2Text;
	MyRoundImageView pollenMaleIcon;
	MyRoundImageView pollenFemaleIcon;
	View goneView;
	LinearLayout hideListLayout;
	MyRoundImageView participantIcon1; // 参与人头像
	MyRoundImageView participantIcon2; // 参与人头像
	MyRoundImageView participantIcon3; // 参与人头像
	MyRoundImageView participantIcon4; // 参与人头像
	MyRoundImageView participantIcon5; // 参与人头像
	
	
	/**
	 * Receives the what codes posted from this activity; what each code does is decided inside
	 * NearByHandler.
	 */
	Handler handler = new NearByHandler(this);
	/**
	 * Raw list read by the iv_1 to iv_5 clicks at indexes 0 to 4 and cast to Serializable; nothing
	 * in this file adds to it.
	 */
	ArrayList personalList = new ArrayList();

	/**
	 * Order matters: views are looked up before bindData writes to them, and ShareSDK is
	 * initialised before any share call can come from onResponse.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		
		AppExitManager.getInstance().addActivity(this);
		
		activityContext = this;
		initViews();
		
		ShareSDK.initSDK(this);
		
		//绑定数据
		bindData();
		
	}

	/**
	 * Caches the views that bindData and the click paths use; it must run after setContentView, or
	 * findViewById returns null. The share popup's views are looked up separately in
	 * showSharePopup.
	 */
	private void initViews() {
		pollenMale1Text = (TextView) findViewById(R.id.tv_pollen_male1);
		pollenMale2Text = (TextView) findViewById(R.id.tv_pollen_male2);
		pollenFemale1Text = (TextView) findViewById(R.id.tv_pollen_female1);
		pollenFemale2Text = (TextView) findViewById(R.id.tv_pollen_female2);
		pollenMaleIcon = (MyRoundImageView) findViewById(R.id.iv_pollen_male);
		pollenFemaleIcon = (MyRoundImageView) findViewById(R.id.iv_pollen_female);
		hideListLayout = (LinearLayout) findViewById(R.id.linear_hide_ii);
		goneView = findViewById(R.id.view_gone);
		participantIcon1 = (MyRoundImageView) findViewById(R.id.iv_1);
		participantIcon2 = (MyRoundImageView) findViewById(R.id.iv_2);
		participantIcon3 = (MyRoundImageView) findViewById(R.id.iv_3);
		participantIcon4 = (MyRoundImageView) findViewById(R.id.iv_4);
		participantIcon5 = (MyRoundImageView) findViewById(R.id.iv_5);
		countsText = (TextView) findViewById(R.id.tv_counts);
		applyCountsText = (TextView) findViewById(R.id.tv_apply_counts);
		shareLabel = (TextView) findViewById(R.id.tv_share);
		distanceText = (TextView) findViewById(R.id.tv_user_distance);
		timeText = (TextView) findViewById(R.id.tv_user_time);
		contentText = (TextView) findViewById(R.id.tv_seekhelp_content);
		themeText = (TextView) findViewById(R.id.tv_seekhelp_them);
		pollenText = (TextView) findViewById(R.id.tv_seekhelp_pollen);
		seekTimeText = (TextView) findViewById(R.id.tv_seekhelp_time);
		addressText = (TextView) findViewById(R.id.tv_seekhelp_address);
		objectText = (TextView) findViewById(R.id.tv_seekhelp_obj);
		personalIcon1 = (MyRoundCornerImageView) findViewById(R.id.iv_personal_icon);
		personalIcon2 = (MyRoundCornerImageView) findViewById(R.id.iv_personal_icon2);
		personalIcon3 = (MyRoundCornerImageView) findViewById(R.id.iv_personal_icon3);
		chatLayout = (RelativeLayout) findViewById(R.id.relative_chat);
		applyLayout = (RelativeLayout) findViewById(R.id.relative_apply_receive_orders);
		hideAllLayout = (LinearLayout) findViewById(R.id.linear_hide_all);
		matchParentLayout = (LinearLayout) findViewById(R.id.linear_match_parent);
		backgroundLayout = (RelativeLayout) findViewById(R.id.relative_bg);
		avatarIcon = (MyRoundImageView) findViewById(R.id.iv_icon);
		userLevelIcon = (ImageView) findViewById(R.id.iv_userLevel);
		
	}

	/**
	 * Runs only when the intent carries a non-null "item" extra; otherwise every view keeps its
	 * inflated state and nearbyInfo stays null. It derives the share text, the pollen display and
	 * apply fields, owner visibility, thumbnails, counters, avatar level and participant icons,
	 * and may start one sendPraise request.
	 */
	private void bindData() {
		if (getIntent().getExtras() != null && getIntent().getExtras().getSerializable("item") != null) {
			nearbyInfo = (MoodItem) getIntent().getExtras().getSerializable(
					"item");
			 ownerId = nearbyInfo.getUserId();
			
			//分享路径
			shareUrl = AppConfig.shareBaseUrl + "id=" + nearbyInfo.getActId();
			Logger.log(logTag, "share= " + shareUrl);
			
			//分享的标题
			shareTitle = nearbyInfo.getTheme();
			//分享的内容
			shareContent = nearbyInfo.getContent();
			
			//从需求彩铃信息分离男生 女生需求 & 悬赏
			if (!"".equals(nearbyInfo.getPollenInfo())) {
				String [] pollens = nearbyInfo.getPollenInfo().split(",");
				// Exactly four parts are required; a string such as "10,0,0" or one with a fifth
				// part falls to the unknown-amount text.
				if (pollens != null && pollens.length == 4) {
					try {
						int pollen1 = Integer.parseInt(pollens[0]);
						int pollen2 = Integer.parseInt(pollens[1]);
						int pollen3 = Integer.parseInt(pollens[2]);
						int pollen4 = Integer.parseInt(pollens[3]);
						// The viewer's own pair sets the apply step: "1" pays pollen after a
						// balance check, "2" is rewarded and "0" is free.
						boolean male = "1".equals(PrefUtils.getString("gender"));
						// Any stored gender other than "1" uses the second pair. Example: with
						// "0,0,30,0", a viewer whose gender is "0" gets need 30, so applyStatus is
						// "1" and requiredPollen "30"; a viewer whose gender is "1" gets need 0
						// and reward 0, so both fields become "0".
						int need = male ? pollen1 : pollen3, reward = male ? pollen2 : pollen4;
						applyStatus = need != 0 ? "1" : reward != 0 ? "2" : "0";
						requiredPollen = String.valueOf(need != 0 ? need : reward);
						// The display branches accept all zeros, exactly one non-zero value, or
						// one non-zero value in each pair; anything else, such as "5,5,0,0", shows
						// the unknown text, though applyStatus was already set above. The first
						// and third values use the need icon, the second and fourth the reward
						// icon.
						if (pollen1 == 0 && pollen2 == 0 && pollen3 == 0 && pollen4 == 0) {
							pollenMale1Text.setText("免费");
							pollenMale1Text.setVisibility(View.VISIBLE);
						}
						else if (pollen1 != 0 && pollen2 == 0 && pollen3 == 0 && pollen4 == 0) {
							pollenMale1Text.setVisibility(View.VISIBLE);
							pollenMale2Text.setVisibility(View.VISIBLE);
							pollenFemale1Text.setVisibility(View.VISIBLE);
							pollenFemale2Text.setVisibility(View.VISIBLE);
							pollenMale2Text.setText(pollen1 + "元");
							pollenMaleIcon.setVisibility(View.VISIBLE);
							pollenMaleIcon.setImageResource(R.drawable.bg_pollen_need);
							pollenFemale2Text.setText("免费");
						}
						else if (pollen1 == 0 && pollen2 != 0 && pollen3 == 0 && pollen4 == 0) {
							pollenMale1Text.setVisibility(View.VISIBLE);
							pollenMale2Text.setVisibility(View.VISIBLE);
							pollenFemale1Text.setVisibility(View.VISIBLE);
							pollenFemale2Text.setVisibility(View.VISIBLE);
							pollenMale2Text.setText(pollen2 + "元");
							pollenMaleIcon.setVisibility(View.VISIBLE);
							pollenMaleIcon.setImageResource(R.drawable.bg_reward);
							pollenFemale2Text.setText("免费");
						}
						else if (pollen1 == 0 && pollen2 == 0 && pollen3 != 0 && pollen4 == 0) {
							pollenMale1Text.setVisibility(View.VISIBLE);
							pollenMale2Text.setVisibility(View.VISIBLE);
							pollenFemale1Text.setVisibility(View.VISIBLE);
							pollenFemale2Text.setVisibility(View.VISIBLE);
							pollenMale2Text.setText("免费");
							pollenFemaleIcon.setVisibility(View.VISIBLE);
							pollenFemaleIcon.setImageResource(R.drawable.bg_pollen_need);
							pollenFemale2Text.setText(pollen3 + "元");
						}
						else if (pollen1 == 0 && pollen2 == 0 && pollen3 == 0 && pollen4 != 0) {
							pollenMale1Text.setVisibility(View.VISIBLE);
							pollenMale2Text.setVisibility(View.VISIBLE);
							pollenFemale1Text.setVisibility(View.VISIBLE);
							pollenFemale2Text.setVisibility(View.VISIBLE);
							pollenMale2Text.setText("免费");
							pollenFemaleIcon.setVisibility(View.VISIBLE);
							pollenFemaleIcon.setImageResource(R.drawable.bg_reward);
							pollenFemale2Text.setText(pollen4 + "元");
						}
						else if (pollen1 != 0 && pollen2 == 0 && pollen3 != 0 && pollen4 == 0) {
							pollenMale1Text.setVisibility(View.VISIBLE);
							pollenMale2Text.setVisibility(View.VISIBLE);
							pollenFemale1Text.setVisibility(View.VISIBLE);
							pollenFemale2Text.setVisibility(View.VISIBLE);
							pollenMale2Text.setText(pollen1 + "元");
							pollenMaleIcon.setVisibility(View.VISIBLE);
							pollenMaleIcon.setImageResource(R.drawable.bg_pollen_need);
							pollenFemaleIcon.setVisibility(View.VISIBLE);
							pollenFemaleIcon.setImageResource(R.drawable.bg_pollen_need);
							pollenFemale2Text.setText(pollen3 + "元");
						}
						else if (pollen1 != 0 && pollen2 == 0 && pollen3 == 0 && pollen4 != 0) {
							pollenMale1Text.setVisibility(View.VISIBLE);
							pollenMale2Text.setVisibility(View.VISIBLE);
							pollenFemale1Text.setVisibility(View.VISIBLE);
							pollenFemale2Text.setVisibility(View.VISIBLE);
							pollenMale2Text.setText(pollen1 + "元");
							pollenMaleIcon.setVisibility(View.VISIBLE);
							pollenMaleIcon.setImageResource(R.drawable.bg_pollen_need);
							pollenFemaleIcon.setVisibility(View.VISIBLE);
							pollenFemaleIcon.setImageResource(R.drawable.bg_reward);
							pollenFemale2Text.setText(pollen4 + "元");
						}
						else if (pollen1 == 0 && pollen2 != 0 && pollen3 != 0 && pollen4 == 0) {
							pollenMale1Text.setVisibility(View.VISIBLE);
							pollenMale2Text.setVisibility(View.VISIBLE);
							pollenFemale1Text.setVisibility(View.VISIBLE);
							pollenFemale2Text.setVisibility(View.VISIBLE);
							pollenMale2Text.setText(pollen2 + "元");
							pollenMaleIcon.setVisibility(View.VISIBLE);
							pollenMaleIcon.setImageResource(R.drawable.bg_reward);
							pollenFemaleIcon.setVisibility(View.VISIBLE);
							pollenFemaleIcon.setImageResource(R.drawable.bg_pollen_need);
							pollenFemale2Text.setText(pollen3 + "元");
						}
						else if (pollen1 == 0 && pollen2 != 0 && pollen3 == 0 && pollen4 != 0) {
							pollenMale1Text.setVisibility(View.VISIBLE);
							pollenMale2Text.setVisibility(View.VISIBLE);
							pollenFemale1Text.setVisibility(View.VISIBLE);
							pollenFemale2Text.setVisibility(View.VISIBLE);
							pollenMale2Text.setText(pollen2 + "元");
							pollenMaleIcon.setVisibility(View.VISIBLE);
							pollenMaleIcon.setImageResource(R.drawable.bg_reward);
							pollenFemaleIcon.setVisibility(View.VISIBLE);
							pollenFemaleIcon.setImageResource(R.drawable.bg_reward);
							pollenFemale2Text.setText(pollen4 + "元");
						}
						else {
							//数据有误
							pollenMale1Text.setText("需求金额未知");
							pollenMale1Text.setVisibility(View.VISIBLE);
						}
					} catch (NumberFormatException e) {
						// A non-numeric part throws before applyStatus and requiredPollen are
						// assigned, so both stay empty.
						pollenMale1Text.setText("需求金额未知");
						pollenMale1Text.setVisibility(View.VISIBLE);
					}
					
				}
				else {
					pollenMale1Text.setText("需求金额未知");
					pollenMale1Text.setVisibility(View.VISIBLE);
				}
			}
			
			//判断接单 & 聊天
			if (ownerId.equals(PrefUtils.getString("userid"))) {
				hideAllLayout.setVisibility(View.GONE);
			}
			else {
				hideAllLayout.setVisibility(View.VISIBLE);
			}
			
			//判断几张图标
			if (nearbyInfo.getImageUrls() != null && !"".equals(nearbyInfo.getImageUrls()) && nearbyInfo.getImageUrls().split(";").length > 0) {
				matchParentLayout.setVisibility(View.VISIBLE);
				String[] urls = nearbyInfo.getImageUrls().split(";");
				int count = urls.length;
				personalIcon1.setVisibility(View.VISIBLE);
				switch (count) {
				case 2:
					personalIcon2.setVisibility(View.VISIBLE);
					ImageLoader2.getInstance().displayImage(urls[1], personalIcon2, true, R.drawable.bg_default_listitem_icon);
					break;
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
					personalIcon2.setVisibility(View.VISIBLE);
					personalIcon3.setVisibility(View.VISIBLE);
					ImageLoader2.getInstance().displayImage(urls[1], personalIcon2, true, R.drawable.bg_default_listitem_icon);
					ImageLoader2.getInstance().displayImage(urls[2], personalIcon3, true, R.drawable.bg_default_listitem_icon);
					break;
				default:
					break;
				}
				// The first URL is loaded for every count, after the switch.
				ImageLoader2.getInstance().displayImage(urls[0], personalIcon1, true, R.drawable.bg_default_listitem_icon);
			}
			
			// 相应的信息
			applyCountsText.setText("".equals(nearbyInfo.getApplyCount()) ? "报名人数未知" : nearbyInfo.getApplyCount() + "人");
			countsText.setText((("".equals(nearbyInfo.getApplyCount()) ? "0" : nearbyInfo.getApplyCount()) + "/") + ("".equals(nearbyInfo.getTotalCount()) ? "0" : nearbyInfo.getTotalCount()));
			timeText.setText("".equals(nearbyInfo.getPublishTime()) ? "发布日期未知" : AppUtils.getTimeAgo(nearbyInfo.getPublishTime()));
			// Distance needs both coordinates; they are parsed as doubles and handed to
			// AppUtils.setDistanceText, which writes distanceText.
			if (!"".equals(nearbyInfo.getLatitude()) && !"".equals(nearbyInfo.getLongitude())) {
				AppUtils.setDistanceText(distanceText, Double.parseDouble(nearbyInfo.getLatitude()), Double.parseDouble(nearbyInfo.getLongitude()));
			}
			else {
				distanceText.setText("距离未知");
			}
			// getEmojiText is called twice with 25 by 25 sizing; a null result falls back to plain
			// text, and empty content to the unknown label.
			if (!"".equals(nearbyInfo.getContent()) && EmojiUtils.getEmojiText(this, nearbyInfo.getContent(), 25, 25) != null) {
				contentText.setText(EmojiUtils.getEmojiText(this, nearbyInfo.getContent(), 25, 25));
			}
			else {
				contentText.setText("".equals(nearbyInfo.getContent()) ? "约会详情未知" : nearbyInfo.getContent());
			}
			themeText.setText("".equals(nearbyInfo.getTheme()) ? "约会主题未知" : nearbyInfo.getTheme());
			
			addressText.setText("".equals(nearbyInfo.getAddress()) ? "地点未知"
					: nearbyInfo.getAddress());
			seekTimeText.setText("".equals(nearbyInfo.getSeekTime()) ? "时间未知"
					: nearbyInfo.getSeekTime());

			
			//设置头像等级
			ImageLoader2.getInstance().displayImage(nearbyInfo.getAvatarUrl(), avatarIcon, true, R.drawable.ic_launcher);
			// A post gender of "0" picks the _female level badges and "1" the _male ones; levels
			// outside 1 to 4, or any other gender value, leave the badge as inflated.
			if ("0".equals(nearbyInfo.getGender())) {
				if ("1".equals(nearbyInfo.getLevel())) {
					userLevelIcon.setImageResource(R.drawable.bg_civilian1_female);
				}
				else if ("2".equals(nearbyInfo.getLevel())) {
					userLevelIcon.setImageResource(R.drawable.bg_civilian2_female);
				}
				else if ("3".equals(nearbyInfo.getLevel())) {
					userLevelIcon.setImageResource(R.drawable.bg_civilian3_female);
				}
				else if ("4".equals(nearbyInfo.getLevel())) {
					userLevelIcon.setImageResource(R.drawable.bg_civilian4_female);
				} 
			} else if ("1".equals(nearbyInfo.getGender())) {
				if ("1".equals(nearbyInfo.getLevel())) {
					userLevelIcon.setImageResource(R.drawable.bg_civilian1_male);
				}
				else if ("2".equals(nearbyInfo.getLevel())) {
					userLevelIcon.setImageResource(R.drawable.bg_civilian2_male);
				}
				else if ("3".equals(nearbyInfo.getLevel())) {
					userLevelIcon.setImageResource(R.drawable.bg_civilian3_male);
				}
				else if ("4".equals(nearbyInfo.getLevel())) {
					userLevelIcon.setImageResource(R.drawable.bg_civilian4_male);
				}
			}
			//设置背景
			BackgroundImageLoader.getInstance().displayImage(nearbyInfo.getBackgroundUrl(), backgroundLayout, true, R.drawable.bg_hand_holding);
			
			
			//判断参加人员头像
			try {
				// participantCount is read as a field, not through a getter. Zero hides the list
				// and its divider; 1 to 4 reveal that many icons and 5 or more reveal all five,
				// and each non-zero case calls sendPraise once. Negative values match no branch,
				// and a parse failure is swallowed, leaving the layout as inflated.
				int count = Integer.parseInt(nearbyInfo.participantCount);
				if (count == 0) {
					goneView.setVisibility(View.GONE);
					hideListLayout.setVisibility(View.GONE);
				}
				else if (1 == count) {
					goneView.setVisibility(View.VISIBLE);
					hideListLayout.setVisibility(View.VISIBLE);
					participantIcon1.setVisibility(View.VISIBLE);
					sendPraise(nearbyInfo.getActId());
				}
				else if (2 == count) {
					goneView.setVisibility(View.VISIBLE);
					hideListLayout.setVisibility(View.VISIBLE);
					participantIcon1.setVisibility(View.VISIBLE);
					participantIcon2.setVisibility(View.VISIBLE);
					sendPraise(nearbyInfo.getActId());
				}
				else if (3 == count) {
					goneView.setVisibility(View.VISIBLE);
					hideListLayout.setVisibility(View.VISIBLE);
					participantIcon1.setVisibility(View.VISIBLE);
					participantIcon2.setVisibility(View.VISIBLE);
					participantIcon3.setVisibility(View.VISIBLE);
					sendPraise(nearbyInfo.getActId());
				}
				else if (4 == count) {
					goneView.setVisibility(View.VISIBLE);
					hideListLayout.setVisibility(View.VISIBLE);
					participantIcon1.setVisibility(View.VISIBLE);
					participantIcon2.setVisibility(View.VISIBLE);
					participantIcon3.setVisibility(View.VISIBLE);
					participantIcon4.setVisibility(View.VISIBLE);
					sendPraise(nearbyInfo.getActId());
				}
				else if (5 <= count) {
					goneView.setVisibility(View.VISIBLE);
					hideListLayout.setVisibility(View.VISIBLE);
					participantIcon1.setVisibility(View.VISIBLE);
					participantIcon2.setVisibility(View.VISIBLE);
					participantIcon3.setVisibility(View.VISIBLE);
					participantIcon4.setVisibility(View.VISIBLE);
					participantIcon5.setVisibility(View.VISIBLE);
					sendPraise(nearbyInfo.getActId());
				}
			} catch (Exception e) {}
			
			
		}
	}

	/**
	 * Sends funid "160" with the post's actId, pi set to 1 and the viewer's stored coordinates;
	 * the reply goes to NearByEntrantsListener or NearByEntrantsErrorListener, not to onResponse.
	 * The request is queued on the application under the tag "praise" plus actId.
	 */
	private void sendPraise(String actId) {
		JSONObject jsonObject = new JSONObject();
		 try {
			 jsonObject.put("funid", "160");
			 jsonObject.put("actId", actId);
			 jsonObject.put("pi", String.valueOf(1));
			 jsonObject.put("latitude", PrefUtils.getString("latitude"));
			 jsonObject.put("longitude", PrefUtils.getString("longitude"));
		 } catch (JSONException e) {
			 e.printStackTrace();
		 }
		 Logger.debug("yy", jsonObject.toString());
		 //提交参数
		 HashMap params = ApiRequest.buildParams(jsonObject.toString(), false);
		 // 1 = POST
		 q request = new q(1, AppConfig.apiBaseUrl + "Yang", params, new NearByEntrantsListener(this), new NearByEntrantsErrorListener(this));
		 ShareApplication.getInstance().addToRequestQueue(request, "praise" + actId);
	}
	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	
	/**
	 * 提交求助
	 * 
	 */
	final void sendSeekHelp() {
		// The payload carries the viewer's stored coordinates. The reply is handled as action 1 in
		// onResponse.
		JSONObject jsonObject = new JSONObject();
		 try {
			 jsonObject.put("funid", "144");
			 jsonObject.put("actId", nearbyInfo.getActId());
			 jsonObject.put("ownerId", ownerId);
			 jsonObject.put("type", "0");
			 jsonObject.put("latitude", PrefUtils.getString("latitude"));
			 jsonObject.put("longitude", PrefUtils.getString("longitude"));
		 } catch (JSONException e) {
			 e.printStackTrace();
		 }
		 Logger.log(logTag, "seekhelp = " + jsonObject.toString());
		 // Failures reach onError with action 1, whose default branch posts 103. A JSONException
		 // above is only printed, so the post still goes out with whatever fields were set.
		 HttpPostUtils.postAsync(jsonObject.toString(), false, this, 1);
	}
	
	/**
	 * 检查分享
	 * 
	 * @param code
	 */
	final void checkShare(String code) {
		// Sends the post id, the logged-in user id and the given platform code with funid "276"
		// and type "0"; the reply lands in onResponse case 2, which runs the platform share only
		// when isShare is "1".
		JSONObject jsonObject = new JSONObject();
		 try {
			 jsonObject.put("funid", "276");
			 jsonObject.put("actId", nearbyInfo.getActId());
			 jsonObject.put("userId", PrefUtils.getString("userid"));
			 jsonObject.put("platform", code);
			 jsonObject.put("type", "0");
		 } catch (JSONException e) {
			 e.printStackTrace();
		 }
		 Logger.log("shareCheck = " + jsonObject.toString());
		 HttpPostUtils.postAsync(jsonObject.toString(), false, this, 2);
	}
	
	/**
	 * 积分+30
	 * 
	 * @param code
	 */
	final void addShare(String code) {
		// Same payload as checkShare but with funid "277" and action 3; onResponse case 3 shows
		// the points toast when the flag equals AppConfig.SUCCESS_FLAG.
		JSONObject jsonObject = new JSONObject();
		 try {
			 jsonObject.put("funid", "277");
			 jsonObject.put("actId", nearbyInfo.getActId());
			 jsonObject.put("userId", PrefUtils.getString("userid"));
			 jsonObject.put("platform", code);
			 jsonObject.put("type", "0");
		 } catch (JSONException e) {
			 e.printStackTrace();
		 }
		 Logger.log("addshare = " + jsonObject.toString());
		 HttpPostUtils.postAsync(jsonObject.toString(), false, this, 3);
	}
	
	/**
	 * Dispatches by view id; the thumbnail, more, gift, chat and apply cases all read nearbyInfo,
	 * so they expect bindData to have found the item extra.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		
		// Same exit animation as the back key handling in onKeyDown.
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
			
		case R.id.tv_share:
			//显示popuwindow
			showSharePopup();
			break;
			
		// Only the first thumbnail rechecks the URL string; all three pass the full split array
		// plus the index of the tapped thumbnail.
		case R.id.iv_personal_icon:
			if (nearbyInfo.getImageUrls() != null && !"".equals(nearbyInfo.getImageUrls()) && nearbyInfo.getImageUrls().split(";").length > 0) {
				Intent intent = new Intent(activityContext, ImageDetailMeActivity.class);
				LocationItem data = new LocationItem();
				data.imageUrls = nearbyInfo.getImageUrls().split(";");
				data.index = 0;
				intent.putExtra("item", data);
				activityContext.startActivity(intent);
				((Activity) activityContext).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
			break;
		// The braces scope intent and data to this case. A case without braces shares one scope
		// with the whole switch, so the braces are what let later cases declare intent and intent1
		// again.
		case R.id.iv_personal_icon2:
			{
			Intent intent = new Intent(activityContext, ImageDetailMeActivity.class);
			LocationItem data = new LocationItem();
			data.imageUrls = nearbyInfo.getImageUrls().split(";");
			data.index = 1;
			intent.putExtra("item", data);
			activityContext.startActivity(intent);
			((Activity) activityContext).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
			break;
		case R.id.iv_personal_icon3:
			{
			Intent intent = new Intent(activityContext, ImageDetailMeActivity.class);
			LocationItem data = new LocationItem();
			data.imageUrls = nearbyInfo.getImageUrls().split(";");
			data.index = 2;
			intent.putExtra("item", data);
			activityContext.startActivity(intent);
			((Activity) activityContext).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
			break;
			
		// Passes only the post's actId under "item".
		case R.id.linear_more:
			{
			Intent intent = new Intent(this, EntrantsDetail.class);
			intent.putExtra("item", nearbyInfo.getActId());
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
			break;
			
		// Index 0 of personalList must already exist when iv_1 is tapped; iv_2 to iv_5 read
		// indexes 1 to 4 the same way.
		case R.id.iv_1:
			{
			Intent intent1 = new Intent(this, PersonalDetailActivity2.class);
			intent1.putExtra("item", (Serializable)personalList.get(0));
			startActivity(intent1);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
			break;
			
		case R.id.iv_2:
			{
			Intent intent1 = new Intent(this, PersonalDetailActivity2.class);
			intent1.putExtra("item", (Serializable)personalList.get(1));
			startActivity(intent1);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
			break;
			
		case R.id.iv_3:
			{
			Intent intent1 = new Intent(this, PersonalDetailActivity2.class);
			intent1.putExtra("item", (Serializable)personalList.get(2));
			startActivity(intent1);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
			break;
			
		case R.id.iv_4:
			{
			Intent intent1 = new Intent(this, PersonalDetailActivity2.class);
			intent1.putExtra("item", (Serializable)personalList.get(3));
			startActivity(intent1);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
			break;
			
		case R.id.iv_5:
			{
			Intent intent1 = new Intent(this, PersonalDetailActivity2.class);
			intent1.putExtra("item", (Serializable)personalList.get(4));
			startActivity(intent1);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
			break;
		
		// otherId is the poster's user id, read straight from the item.
		case R.id.relative_gift:
			Intent intent1 = new Intent(this, GiftSendingActivity.class);
			intent1.putExtra("otherId", nearbyInfo.getUserId());
			startActivity(intent1);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
			
		case R.id.relative_chat:
			//判断不要和自己聊天
			if ("".equals(ownerId)) {
				AppUtils.showToast("数据获取异常!");
				return;
			}
			if (ownerId.equals(PrefUtils.getString("userid"))) {
				AppUtils.showToast("不能和自己聊天!");
				return;
			}
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("nick", nearbyInfo.getNickname());
			intent.putExtra("userId", ownerId);
			intent.putExtra("chatType", 1);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
			
		case R.id.relative_apply_receive_orders:
			//性别不符提示
			Logger.log(logTag, "PerfHelper.getStringData(ConstantsME.GENDER):"+PrefUtils.getString("gender"));
			Logger.log(logTag, "nearbyInfo.getObject():"+nearbyInfo.getTargetGender());
			// A target gender of "2" accepts any viewer; otherwise it must equal the viewer's
			// stored gender. An empty target gender is let through as message 100. Example: target
			// "0" with viewer "1" shows the mismatch toast.
			if (!nearbyInfo.getTargetGender().equals(PrefUtils.getString("gender"))
					&& !"2".equals(nearbyInfo.getTargetGender())) {
				if ("".equals(nearbyInfo.getTargetGender()) || nearbyInfo.getTargetGender() == null) {
					Message message = handler.obtainMessage();
					message.what = 100;
					handler.sendMessage(message);
					return;
				}
				AppUtils.showToast("跟约会需求对象不符!");
				return;
			}
			// Any missing field also posts 100 instead of stopping; this is the path taken when
			// the pollen info was empty or malformed, because applyStatus is then "".
			if ("".equals(nearbyInfo.getActId()) || "".equals(requiredPollen) || "".equals(applyStatus) || "".equals(ownerId)) {
				Message message = handler.obtainMessage();
				message.what = 100;
				handler.sendMessage(message);
				return;
			}
			// Free ("0") and reward ("2") terms post 100; only "1" posts 130.
			if ("0".equals(applyStatus) || "2".equals(applyStatus)) {
				Message message = handler.obtainMessage();
				message.what = 100;
				handler.sendMessage(message);
			}
			else if ("1".equals(applyStatus)) {
				Message message = handler.obtainMessage();
				message.what = 130;
				handler.sendMessage(message);
			}
			break;

		default:
			break;
		}
	}

	//分享功能
	private void showSharePopup() {
		// Builds a fresh full-screen popup from pop_share and dims the background. The QQ, WeChat
		// and Sina icons get NearByShareClickListener, PlatformOneClickListener and
		// PlatformTwoClickListener in that order, and the cancel button and the outer layout get
		// their own listeners.
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.pop_share, null);
		DensityUtils.dimBackground(this);
		sharePopup = new PopupWindow(contentView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, false);
		LinearLayout contentLayout = (LinearLayout) contentView.findViewById(R.id.pop_share);
		Button dismissButton = (Button) contentView.findViewById(R.id.cancel);
		wechatShareIcon = (ImageView) contentView.findViewById(R.id.iv_share_wechat);
		qqShareIcon = (ImageView) contentView.findViewById(R.id.iv_share_qq);
		sinaShareIcon = (ImageView) contentView.findViewById(R.id.iv_share_sina);
		sharePopup.setAnimationStyle(R.style.popWindowAnim);
		// An empty BitmapDrawable background together with setOutsideTouchable lets a touch
		// outside the content dismiss the popup; setFocusable(true) later overrides the false
		// passed to the constructor.
		sharePopup.setBackgroundDrawable(new BitmapDrawable());
		sharePopup.setOutsideTouchable(true);
		sharePopup.setFocusable(true);

		sharePopup.setOnDismissListener(new NearByPopupDismissListener(this));
		
		qqShareIcon.setOnClickListener(new NearByShareClickListener(this));
		wechatShareIcon.setOnClickListener(new PlatformOneClickListener(this));
		sinaShareIcon.setOnClickListener(new PlatformTwoClickListener(this));
		dismissButton.setOnClickListener(new ActivityNearByPopupDismissClickListener(this));
		contentLayout.setOnClickListener(new ActivityNearByDismissClick(this));
		// A new popup is created on every tap, and sharePopup is overwritten each time.
		sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * Back on key-down finishes with the same slide-out as iv_back and reports the key as
	 * consumed; other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		}
		else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onResponse(int action, String result) {
		// This bare View is only used to reach resources for the WeChat image data.
		View view = new View(activityContext);
		// A null result skips every branch but still reaches dismissLoading below.
		if (result != null) {
			Logger.log("response =" + result);
			Logger.log("code =" + action);
			switch (action) {
			// Success is judged by the flag that ActivityListResponse parses, compared with
			// AppConfig.successCode, and posts 102; otherwise the raw JSON's msg, defaulting to
			// the unknown-error text, travels as obj on 103.
			case 1:
				//提交求助
				try {
					apiResponse = new ActivityListResponse(result);
					if (apiResponse.getFlag().equals(AppConfig.successCode)) {
						Message message = handler.obtainMessage();
						message.what = 102;
						handler.sendMessage(message);
					}
					else {
						JSONObject jsonObject = new JSONObject(result);
						String msg = jsonObject.optString("msg", "未知类型错误");
						Message message = handler.obtainMessage();
						message.what = 103;
						message.obj = msg;
						handler.sendMessage(message);
					}
				}
				catch (Exception e) {
					Logger.log(logTag, e.getLocalizedMessage(), e);
					AppUtils.showToast("数据请求异常!");
				}
				break;
				
			// When isShare is "1", the reply's platform field picks the target: "0" QZone, "1"
			// WechatMoments as a web page, anything else SinaWeibo. The field is also stored in
			// sharePlatform for message 106.
			case 2:		
				//检查分享
				try {
					JSONObject jsonObject = new JSONObject(result);
					String flag = jsonObject.optString("flag", "");
					String msg = jsonObject.optString("msg", "");
					String isShare = jsonObject.optString("isShare", "");
					sharePlatform = jsonObject.optString("platform", "");
					if (isShare.equals("1")) {
						// The post's avatar URL is the QZone image; the other two platforms use
						// the launcher icon plus a fixed image URL.
						String imageUrl = nearbyInfo.getAvatarUrl();
						if (sharePlatform.equals("0")) {
							ShareParams sp = new ShareParams();
							sp.setTitle("示例应用");// 标题
							sp.setTitleUrl(shareUrl); // 标题的超链接
							sp.setText(shareTitle);// 要分享的文本
							sp.setImageUrl(imageUrl);// 分享的图片
							sp.setImagePath(imageUrl);
							sp.setSite("示例应用");
							sp.setSiteUrl(shareUrl);
							Platform qzone = ShareSDK.getPlatform(QZone.NAME);
							qzone.setPlatformActionListener(this);

							// 执行图文分享
							qzone.share(sp);
							
						}
						else if (sharePlatform.equals("1")) {
							ShareParams sp = new ShareParams();
							sp.setShareType(Platform.SHARE_WEBPAGE);
							sp.setTitle(shareTitle);
							sp.setText(shareContent);
							sp.setImageData(BitmapFactory.decodeResource(getResources(),
									R.drawable.ic_launcher));
							sp.setImageUrl("http://share.example/images/logo.png");
							sp.setUrl(shareUrl);
							sp.setImageData(BitmapFactory.decodeResource(
									view.getResources(),
									R.drawable.ic_launcher));
							Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
							wechat.setPlatformActionListener(this);

							// 执行图文分享
							wechat.share(sp);
							
						}
						else {
							ShareParams sp = new ShareParams();
							sp.setText(shareTitle + shareUrl);
							sp.setImageUrl("http://www.share.example/img/logoMe.png");
							sp.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
							sp.setUrl(shareUrl);
							Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
							weibo.SSOSetting(true);
							weibo.setPlatformActionListener(this);
							weibo.share(sp);
						
						}
					}
					else {
						// Without share permission, msg is shown followed by a day suffix; for
						// example, msg "3" gives "3天后可再次分享", and an empty msg shows the fixed
						// once-a-week text.
						if (msg == null || "".equals(msg)) {
							AppUtils.showToast("本条约会已经分享过了哦，每周只能分享一次！");
						}
						else {
							AppUtils.showToast(msg + "天后可再次分享");
						}
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					Logger.log("JSONException:" + e.getMessage());
				} catch (NumberFormatException e) {
					e.printStackTrace();
					Logger.log("NumberFormatException:" + e.getMessage());
				}
				break;

			case 3:
				//加积分
				try {
					JSONObject jsonObject = new JSONObject(result);
					String flag = jsonObject.optString("flag", "");
					String msg = jsonObject.optString("msg", "");
					String times = jsonObject.optString("lotteryTimes", "");
					
					// Only the flag decides the points toast; a failed flag with an empty msg
					// shows nothing, and lotteryTimes is logged whenever the JSON parses.
					if (AppConfig.SUCCESS_FLAG.equals(flag)) {
						AppUtils.showToast("积分+30");
					} else if (!"".equals(msg)) {
						AppUtils.showToast(msg);
					}
					Logger.log(logTag, "抽奖次数："+times);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				break;
				
			// Both pollUseable and requiredPollen must parse as ints; either failing, like a JSON
			// error, posts 133. Example: pollUseable "15" against requiredPollen "20" shows the
			// top-up toast and opens BuyPollenActivity, while "20" against "20" posts 100.
			case 20000:
				//检查当前报名需求彩铃是否大过用户余额
				try {
					JSONObject jsonObject = new JSONObject(result);
					String flag = jsonObject.optString("flag", "");
					String msg = jsonObject.optString("msg", "");
					String money = jsonObject.optString("pollUseable", "");

					int need = Integer.parseInt(money);
					//如果余额不足，提示“余额不足,请充值”
					if (Integer.parseInt(money) < Integer.parseInt(requiredPollen)) {
						AppUtils.showToast("余额不足,请充值!");
						Intent intent = new Intent(this, BuyPollenActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
					} 
					else {
						Message message = handler.obtainMessage();
						message.what = 100;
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
				

			// Any other action code posts 103.
			default:
				Message message = handler.obtainMessage();
				message.what = 103;
				handler.sendMessage(message);
				break;
			}
		}
		// Runs for every action, including a null result.
		RequestManager.getInstance(this).dismissLoading();
	}
	
	

	/**
	 * Balance failures (action 20000) post 133, the same code as an unparsable balance reply;
	 * every other action posts 103.
	 */
	@Override
	public void onError(int action, Exception exception) {

		switch (action) {
		case 20000:
			//检查身份余额失败
			Message message = handler.obtainMessage();
			message.what = 133;
			handler.sendMessage(message);
			break;

		default:
			Message message1 = handler.obtainMessage();
			message1.what = 103;
			handler.sendMessage(message1);
			break;
		}
	}
	
	
	//提交手动接单
	final void submitApply() {
		// The success toast shows before the notification is sent. The notification goes to the
		// poster with the post's actId, type "2" and the poster's nickname. The finally block
		// closes the screen whether or not ChatNotifyUtil throws, so a failure only adds the
		// second toast.
		AppUtils.showToast("已成功提交接单申请,请等待确认");
		//发送消息提醒
		try {
			ChatNotifyUtil.sendNotification(nearbyInfo.getUserId(), "你的约会信息被我申请了,一定要确认哦", nearbyInfo.getActId(), "2", nearbyInfo.getNickname(), true);
		} catch (Exception e) {
			AppUtils.showToast("给对方发送通知失败,请主动与对方对话");
		}
		finally {
			//关闭Activity
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
		}
	}

	/**
	 * ShareSDK callbacks reach handleMessage through UIHandler with arg1 1 for success, 2 for
	 * error and 3 for cancel, arg2 the action and obj the platform. The popup is closed through
	 * runOnUiThread because this callback may not come on the main thread; it uses the sharePopup
	 * from the latest showSharePopup.
	 */
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		Logger.log("分享成功回调1");
        Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		Logger.log("分享成功回调2");
		UIHandler.sendMessage(msg, this);
		Logger.log("分享成功回调3");
		// 关闭PopWindow
		runOnUiThread(new Runnable() {
			public void run() {
				if (sharePopup.isShowing()) {
					// PopWindow消失
					sharePopup.dismiss();
				}
			}
		});

	}

	/**
	 * Cancel uses arg1 3, which handleMessage treats the same as an error.
	 */
	@Override
	public void onCancel(Platform platform, int action) {
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * Prints the throwable, then forwards it with arg1 2.
	 */
	@Override
	public void onError(Platform platform, int action,
			Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}
	

	/**
	 * Maps a ShareSDK action number to a label; 3, 4 and any unlisted number give "UNKNOWN". For
	 * example, 9 gives "ACTION_SHARE".
	 */
	public static String getActionName(int action)
	{
	  String str;
	  switch (action)
	  {
	  case 1:
		  str = "ACTION_AUTHORIZING";
		  break;
	  case 2:
		  str = "ACTION_GETTING_FRIEND_LIST";
		  break;
	  case 5:
		  str = "ACTION_SENDING_DIRECT_MESSAGE";
		  break;
	  case 6:
		  str = "ACTION_FOLLOWING_USER";
		  break;
	  case 7:
		  str = "ACTION_TIMELINE";
		  break;
	  case 8:
		  str = "ACTION_USER_INFOR";
		  break;
	  case 9:
		  str = "ACTION_SHARE";
		  break;
	  default:
		  str = "UNKNOWN";
		  break;
	  }
	  return str;
	}

	/**
	 * Only success forwards to the activity handler, as what 106 with the platform code in its
	 * bundle; error and cancel both post 150. Returning false means, under Handler.Callback's
	 * contract, that the message is not reported as fully handled.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		Platform plat = (Platform) msg.obj;
		String text = getActionName(msg.arg2);
		switch (msg.arg1) {
		case 1: {
						// 成功
						Logger.log("分享成功回调handleMessage1");
						// sharePlatform still holds the code from the latest case 2 reply.
						Message message = handler.obtainMessage();
						message.what = 106;
						Bundle data = new Bundle();
						data.putString("platform", sharePlatform);
						message.setData(data);
						handler.sendMessage(message);
						Logger.log("分享成功回调handleMessage2");

						AppUtils.showToast("分享成功");
					
					break;
		}
		case 2: {
					// 失败
					Message message = handler.obtainMessage();
					message.what = 150;
					handler.sendMessage(message);
					break;
		}
		case 3: {
					// 取消
					Message message = handler.obtainMessage();
					message.what = 150;
					handler.sendMessage(message);
					
					break;
		}
		}
		
		return false;
	}
}
