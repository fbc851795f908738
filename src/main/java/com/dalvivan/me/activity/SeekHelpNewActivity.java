/*
 * Shows the detail screen for one dating or help request, passed in as a serialized MoodItem under
 * the intent extra "item", and runs what the user does there: chat, apply, gift, image viewing and
 * sharing. loadData fills the views once and sets the shared fields ownerId, pollenType and
 * pollenAmount, which the click handlers check later. Network calls go out through
 * HttpPostUtils.postAsync with request codes 1, 2 and 3, and onResponse sorts the replies by that
 * code. Sharing runs in order: the check request, its reply choosing a ShareSDK platform, then the
 * platform callbacks, which UIHandler routes to handleMessage. Most outcomes end as numbered
 * messages posted to the handler field.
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
import com.dalvivan.me.bean.ImageListInfo;
import com.dalvivan.me.chat.ChatActivity;
import com.dalvivan.me.customview.MyRoundCornerImageView;
import com.dalvivan.me.customview.MyRoundImageView;
import com.dalvivan.me.image.BackgroundImageLoader;
import com.dalvivan.me.image.ImageLoader2;
import com.dalvivan.me.model.ActivityListResponse;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.myImageUtilsPackage.ImageDetailMeActivity;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.ChatNotifyUtil;
import com.dalvivan.me.utils.DensityUtils;
import com.dalvivan.me.utils.EmojiUtils;
import com.dalvivan.me.utils.HttpPostUtils;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.net.RequestManager;
import com.dalvivan.net.ResponseListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SeekHelpNewActivity extends Activity implements
		 Handler.Callback, View.OnClickListener,
		PlatformActionListener, ResponseListener {
	static String TAG = "SeekHelpNewActivity";
	Context context;
	/**
	 * shareUrl, shareTitle and shareContent are set in loadData from the item and read by every
	 * share branch of onResponse case 2.
	 */
	String shareUrl;
	String shareTitle;
	String shareContent;
	RelativeLayout bgLayout;
	MyRoundImageView userIcon;
	ImageView userLevelIcon;
	TextView userName;
	TextView userAge;
	TextView userDistance;
	TextView userTime;
	TextView shareView;

	TextView contentView;
	TextView themeView;
	TextView pollenView;
	TextView timeView;
	TextView addressView;
	TextView objectView;
	ImageView genderIcon;
	MyRoundCornerImageView personalIcon;
	MyRoundCornerImageView personalIcon2;
	MyRoundCornerImageView personalIcon3;
	MyRoundImageView pollenIcon;
	RelativeLayout chatLayout;
	RelativeLayout applyLayout;
	LinearLayout hideAllLayout;
	LinearLayout matchParentLayout;

	/**
	 * Set only in loadData when the intent carries an "item" extra; the click handlers, request
	 * builders and share replies all read it.
	 */
	MoodItem seekHelpInfo;
	/**
	 * Holds the parsed reply to request code 1; its flag decides whether message 102 or 103 is
	 * posted.
	 */
	ActivityListResponse apiResult;
	/**
	 * ownerId, pollenAmount and pollenType stay "" until loadData parses the item; the apply click
	 * refuses to go on while any of them is empty.
	 */
	private String ownerId = "";
	private String pollenAmount = "";
	/**
	 * "1" means the item asks the applicant for an amount, "2" means it offers a reward, "0" means
	 * costs are split, and "" means the pollen field could not be read.
	 */
	private String pollenType = "";

	/**
	 * Stays null until showSharePopup runs; onComplete reads it on the UI thread to dismiss the
	 * popup.
	 */
	PopupWindow sharePopup = null;

	ImageView shareWechatIcon;
	ImageView shareQqIcon;
	ImageView shareSinaIcon;

	/**
	 * Platform code taken from the reply to the share check (request code 2); handleMessage later
	 * puts it in the bundle of message 106.
	 */
	String sharePlatform;

	/**
	 * Receives every numbered message (100, 102, 103, 106, 130, 133, 150) that this activity
	 * posts.
	 */
	Handler handler = new SeekHelpNewHandler(SeekHelpNewActivity.this);
	/**
	 * Loaded from preferences when the activity is built; checkShareInterval treats 0 as no
	 * earlier share and writes back each accepted share time.
	 */
	long lastShareTime = PrefUtils.getLongData("p_currenttimemillis");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must come before initViews so findViewById can find the views, and
		// initViews before loadData, which writes into them. The SDK is set up before any share
		// can start.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appointment_detail);
		AppExitManager.getInstance().addActivity(this);
		context = this;
		initViews();
		ShareSDK.initSDK(this);
		loadData();
	}

	private void initViews() {

		shareView = (TextView) findViewById(R.id.tv_share);
		userName = (TextView) findViewById(R.id.tv_user_name);
		userAge = (TextView) findViewById(R.id.tv_user_age);
		userDistance = (TextView) findViewById(R.id.tv_user_distance);
		userTime = (TextView) findViewById(R.id.tv_user_time);
		contentView = (TextView) findViewById(R.id.tv_seekhelp_content);
		themeView = (TextView) findViewById(R.id.tv_seekhelp_them);
		pollenView = (TextView) findViewById(R.id.tv_seekhelp_pollen);
		timeView = (TextView) findViewById(R.id.tv_seekhelp_time);
		addressView = (TextView) findViewById(R.id.tv_seekhelp_address);
		objectView = (TextView) findViewById(R.id.tv_seekhelp_obj);
		genderIcon = (ImageView) findViewById(R.id.iv_gender_icon);
		pollenIcon = (MyRoundImageView) findViewById(R.id.iv_pollen_icon);
		personalIcon = (MyRoundCornerImageView) findViewById(R.id.iv_personal_icon);
		personalIcon2 = (MyRoundCornerImageView) findViewById(R.id.iv_personal_icon2);
		personalIcon3 = (MyRoundCornerImageView) findViewById(R.id.iv_personal_icon3);
		chatLayout = (RelativeLayout) findViewById(R.id.relative_chat);
		applyLayout = (RelativeLayout) findViewById(R.id.relative_apply_receive_orders);
		hideAllLayout = (LinearLayout) findViewById(R.id.linear_hide_all);
		matchParentLayout = (LinearLayout) findViewById(R.id.linear_match_parent);

		bgLayout = (RelativeLayout) findViewById(R.id.relative_bg);

		userIcon = (MyRoundImageView) findViewById(R.id.iv_icon);
		userLevelIcon = (ImageView) findViewById(R.id.iv_userLevel);

		// Of all the views found here, userIcon is the only one given a listener.
		userIcon.setOnClickListener(new SeekHelpDetailClick(
				SeekHelpNewActivity.this));

	}

	/**
	 * With no extras, or no "item" extra, nothing is filled and seekHelpInfo stays null.
	 */
	private void loadData() {
		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().getSerializable("item") != null) {
				seekHelpInfo = (MoodItem) getIntent().getExtras()
						.getSerializable("item");
				
				ownerId = seekHelpInfo.getUserId();
				// For item id 42 this gives AppConfig.SHARE_URL + "id=42".
				shareUrl = AppConfig.SHARE_URL+"id="+seekHelpInfo.getId();
				Logger.log("share= "+shareUrl);
				shareTitle = seekHelpInfo.getTheme();
				shareContent = seekHelpInfo.getContent();
				// The pollen string is read as comma-separated fields, of which only the first two
				// matter. "50,0,a,b" gives type "1" and amount "50"; "0,20,a,b" gives type "2" and
				// amount "20"; "0,0,a,b" gives type "0" with the split-cost text. Two non-zero
				// fields, such as "5,5,a,b", match no branch and leave the type as "".
				if (!"".equals(seekHelpInfo.getPollen())) {
					String pollen[] = seekHelpInfo.getPollen().split(",");
					// String.split drops trailing empty strings, so "50,0,," yields two parts
					// rather than four and ends in the amount-unknown branch.
					if (pollen != null && pollen.length == 4) {
						if (!"".equals(pollen[0]) && !"0".equals(pollen[0])
								&& "0".equals(pollen[1])) {
							// A non-numeric field, such as "abc", throws here and clears type and
							// amount, which stops the apply click later.
							try {
								int temp1 = Integer.parseInt(pollen[0]);
								Logger.log("pollen[0]:"+pollen[0]);
								Logger.log("a:"+temp1);
								pollenIcon
										.setImageResource(R.drawable.bg_pollen_need);

								pollenView.setText(new StringBuilder()
										.append(""
												.equals(temp1
														+ "") ? "金额未知"
														: temp1 + "")
										.append("元").toString());
								pollenType = "1";
								pollenAmount = temp1+"";
							} catch (NumberFormatException e) {
								pollenType = "";
								pollenAmount = "";
							}
						} else if (!"".equals(pollen[1]) && !"0".equals(pollen[1])
								&& "0".equals(pollen[0])) {
							try {
								int temp2 = Integer.parseInt(pollen[1]);
								pollenIcon
										.setImageResource(R.drawable.bg_reward);

								pollenView.setText(new StringBuilder()
										.append(""
												.equals(temp2
														+ "") ? "金额未知"
														: temp2 + "")
										.append("元").toString());
								pollenType = "2";
								pollenAmount = temp2+"";
							} catch (NumberFormatException e) {
								pollenType = "";
								pollenAmount = "";
							}
						} else if ("0".equals(pollen[1]) && "0".equals(pollen[0])) {
							pollenIcon.setImageResource(R.drawable.bg_pollen_yellow);
							pollenIcon.setVisibility(View.GONE);
							pollenView.setText("AA制");
							pollenType = "0";
							pollenAmount = "0";
						}
					} else {
						pollenIcon.setImageDrawable(null);
						pollenView.setText("金额未知!");
					}
				} else {
					pollenIcon.setImageDrawable(null);
					pollenView.setText("金额未知!");
				}

				// When the viewer owns the item, the layout that holds the chat and apply controls
				// is hidden.
				if (ownerId.equals(PrefUtils.getStringData("userid"))) {
					hideAllLayout.setVisibility(View.GONE);
				} else {
					hideAllLayout.setVisibility(View.VISIBLE);
				}

				// A string made only of separators, such as ";;", splits into zero elements, so
				// that case counts as having no images, just like null or "".
				if (seekHelpInfo.getImages() == null
						|| "".equals(seekHelpInfo.getImages())
						|| seekHelpInfo.getImages().split(";").length <= 0) {

				} else {
					matchParentLayout.setVisibility(View.VISIBLE);

					String[] userImages = seekHelpInfo.getImages().split(";");
					int length = userImages.length;
					personalIcon.setVisibility(View.VISIBLE);
					// One image fills only the first slot, two fill two slots, and 3 to 8 fill
					// three. More than 8 falls to default, so only the first slot is filled.
					switch (length) {
					case 2:
						personalIcon2.setVisibility(View.VISIBLE);
						ImageLoader2
								.getInstance()
								.displayImage(userImages[1], personalIcon2, true,
										R.drawable.bg_default_listitem_icon);
						break;
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
						personalIcon2.setVisibility(View.VISIBLE);
						personalIcon3.setVisibility(View.VISIBLE);
						ImageLoader2
								.getInstance()
								.displayImage(userImages[1], personalIcon2, true,
										R.drawable.bg_default_listitem_icon);
						ImageLoader2
								.getInstance()
								.displayImage(userImages[2], personalIcon3, true,
										R.drawable.bg_default_listitem_icon);
						break;
					default:
						break;
					}
					ImageLoader2.getInstance().displayImage(userImages[0], personalIcon, true,
							R.drawable.bg_default_listitem_icon);

				}

				// Gender "1" picks the male icon; any other value picks the female icon.
				genderIcon.setImageResource(seekHelpInfo.getGender().equals("1") ? R.drawable.bg_gender_male
						: R.drawable.bg_gender_female);
				userName.setText("".equals(seekHelpInfo.getNickName()) ? "名字未知" : seekHelpInfo
						.getNickName());

				userAge.setText(""
						.equals(seekHelpInfo.getAge()) ? "年龄未知" : seekHelpInfo
						.getAge());
				userTime.setText("".equals(seekHelpInfo.getPublishTime()) ? "发布日期未知"
						: AppUtils.getTimeAgo(seekHelpInfo.getPublishTime()));
				// Distance is shown only when both coordinates are non-empty; AppUtils works it
				// out from the parsed latitude and longitude.
				if (!"".equals(seekHelpInfo.getLatitude())
						&& !"".equals(seekHelpInfo.getLongitude())) {
					AppUtils.setDistanceText(userDistance,
							Double.parseDouble(seekHelpInfo.getLatitude()),
							Double.parseDouble(seekHelpInfo.getLongitude()));
				} else {
					userDistance.setText("距离未知");
				}
				// When the emoji parser returns null, the raw text is shown instead, or the
				// placeholder text when the content is empty.
				if (!"".equals(seekHelpInfo.getContent()) && EmojiUtils.parseEmoji(this, seekHelpInfo.getContent(), 25, 25) != null) {
					contentView.setText(EmojiUtils.parseEmoji(this, seekHelpInfo.getContent(), 25, 25));
				} else {
					contentView.setText(""
							.equals(seekHelpInfo.getContent()) ? "约会详情未知" : seekHelpInfo
							.getContent());
				}
				themeView.setText(""
						.equals(seekHelpInfo.getTheme()) ? "约会主题未知" : seekHelpInfo
						.getTheme());
				// Object codes are "2" for any gender, "1" for men and "0" for women. The apply
				// click compares the same codes with the stored "gender" preference.
				String objText = "";
				if ("".equals(seekHelpInfo.getObject())) {
					objText = "参与对象未知";
				} else if ("2".equals(seekHelpInfo.getObject())) {
					objText = "男女不限";
				} else if ("1".equals(seekHelpInfo.getObject())) {
					objText = "帅哥";
				} else if ("0".equals(seekHelpInfo.getObject())) {
					objText = "美女";
				} else {
					objText = "参与对象未知";
				}
				objectView.setText(objText);
				addressView.setText(""
						.equals(seekHelpInfo.getAddress()) ? "地点未知" : seekHelpInfo.getAddress());
				timeView.setText(""
						.equals(seekHelpInfo.getTime()) ? "时间未知" : seekHelpInfo.getTime());
				ImageLoader2.getInstance().displayImage(seekHelpInfo.getUserIcon(), userIcon, true, R.drawable.ic_launcher);
				
				// Levels "1" to "4" pick an icon for each gender; any other level or gender leaves
				// the icon from the layout unchanged.
				if ("0".equals(seekHelpInfo.getGender())) {
					if ("1".equals(seekHelpInfo.getLevel())) {
						userLevelIcon.setImageResource(R.drawable.bg_civilian1_female);
					} else if ("2".equals(seekHelpInfo.getLevel())) {
						userLevelIcon.setImageResource(R.drawable.bg_civilian2_female);
					} else if ("3".equals(seekHelpInfo.getLevel())) {
						userLevelIcon.setImageResource(R.drawable.bg_civilian3_female);
					} else if ("4".equals(seekHelpInfo.getLevel())) {
						userLevelIcon.setImageResource(R.drawable.bg_civilian4_female);
					}
				} else if ("1".equals(seekHelpInfo.getGender())) {
					if ("1".equals(seekHelpInfo.getLevel())) {
						userLevelIcon.setImageResource(R.drawable.bg_civilian1_male);
					} else if ("2".equals(seekHelpInfo.getLevel())) {
						userLevelIcon.setImageResource(R.drawable.bg_civilian2_male);
					} else if ("3".equals(seekHelpInfo.getLevel())) {
						userLevelIcon.setImageResource(R.drawable.bg_civilian3_male);
					} else if ("4".equals(seekHelpInfo.getLevel())) {
						userLevelIcon.setImageResource(R.drawable.bg_civilian4_male);
					}
				} 
				
				BackgroundImageLoader.getInstance().loadBackground(seekHelpInfo.getBackground(), bgLayout, true, R.drawable.bg_hand_holding);
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Sends request code 1; the reply goes to case 1 of onResponse, which posts 102 on success and
	 * 103 otherwise.
	 */
	final void sendSeekHelp() {
		JSONObject params = new JSONObject();
		try {
			params.put("funid", "144");
			params.put("actId", seekHelpInfo.getId());
			params.put("ownerId", ownerId);
			params.put("type", "0");
			// Latitude and longitude come from preferences, not from the item.
			params.put("latitude", PrefUtils.getStringData("latitude"));
			params.put("longitude", PrefUtils.getStringData("longitude"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.log(TAG, "seekhelp = " + params.toString());
		HttpPostUtils.postAsync(params.toString(), false,
				this, 1);
	}

	/**
	 * Sends request code 2. The reply's isShare and platform fields decide in onResponse whether a
	 * share starts and on which platform.
	 */
	void checkShare(String platform) {
		JSONObject params = new JSONObject();
		try {
			params.put("funid", "276");
			params.put("actId", seekHelpInfo.getId());
			params.put("userId", PrefUtils.getStringData("userid"));
			params.put("platform", platform);
			params.put("type", "0");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.log("shareCheck = " + params.toString());
		HttpPostUtils.postAsync(params.toString(), false, this, 2);
	}

	/**
	 * Sends request code 3 with the same item and user fields as checkShare; the reply only
	 * produces a toast.
	 */
	final void addShare(String platform) {
		JSONObject params = new JSONObject();
		try {
			params.put("funid", "277");
			params.put("actId", seekHelpInfo.getId());
			params.put("userId", PrefUtils.getStringData("userid"));
			params.put("platform", platform);
			params.put("type", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.log("addshare = " + params.toString());
		HttpPostUtils.postAsync(params.toString(),
				false, this, 3);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			// The exit animation matches the one onKeyDown uses for the back key.
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;

		case R.id.tv_share:

			showSharePopup();
			break;

		// Each image slot opens the viewer on the full list with its own start index: 0, 1 or 2.
		case R.id.iv_personal_icon:
			if (seekHelpInfo.getImages() == null
					|| "".equals(seekHelpInfo.getImages())
					|| seekHelpInfo.getImages().split(";").length <= 0) {

			} else {
				Intent intentnew = new Intent(context,
						ImageDetailMeActivity.class);
				ImageListInfo imageUrls = new ImageListInfo();
				imageUrls.urls = seekHelpInfo.getImages().split(";");
				imageUrls.position = 0;
				intentnew.putExtra("item", imageUrls);
				context.startActivity(intentnew);
				((Activity) context).overridePendingTransition(
						R.anim.slide_right_in, R.anim.slide_left_out);
			}
			break;
		case R.id.iv_personal_icon2:
			Intent intentnew = new Intent(context, ImageDetailMeActivity.class);
			ImageListInfo imageUrls = new ImageListInfo();
			imageUrls.urls = seekHelpInfo.getImages().split(";");
			imageUrls.position = 1;
			intentnew.putExtra("item", imageUrls);
			context.startActivity(intentnew);
			((Activity) context).overridePendingTransition(
					R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		case R.id.iv_personal_icon3:
			Intent intentnew1 = new Intent(context, ImageDetailMeActivity.class);
			ImageListInfo imageUrls1 = new ImageListInfo();
			imageUrls1.urls = seekHelpInfo.getImages().split(";");
			imageUrls1.position = 2;
			intentnew1.putExtra("item", imageUrls1);
			context.startActivity(intentnew1);
			((Activity) context).overridePendingTransition(
					R.anim.slide_right_in, R.anim.slide_left_out);
			break;

		case R.id.relative_gift:
			Intent giftIntent = new Intent(this, GiftSendingActivity.class);
			giftIntent.putExtra("otherId", seekHelpInfo.getUserId());
			startActivity(giftIntent);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;

		case R.id.relative_chat:
			
			// Chat is refused when the owner is unknown or is the current user.
			if ("".equals(ownerId)) {
				AppUtils.showToast("数据获取异常!");
				return;
			} else if (ownerId.equals(PrefUtils.getStringData("userid"))) {
				AppUtils.showToast("不能和自己聊天!");
				return;
			}
			Intent chatParentIntent = new Intent(this, ChatActivity.class);
			chatParentIntent.putExtra("nick",
					seekHelpInfo.getNickName());
			chatParentIntent
					.putExtra("userId", ownerId);
			chatParentIntent.putExtra("chatType", 1);
			startActivity(chatParentIntent);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);

			break;

		case R.id.relative_apply_receive_orders:
			Logger.log(TAG,
					"PerfHelper.getStringData(ConstantsME.GENDER):"
							+ PrefUtils.getStringData("gender"));
			Logger.log(TAG, "nearbyInfo.getObject():" + seekHelpInfo.getObject());
			
			// The applicant's stored gender must match the item's object code, unless that code is
			// "2". Example: object "0" with stored gender "1" shows the mismatch toast and stops.
			if (!seekHelpInfo.getObject().equals(PrefUtils.getStringData("gender"))
					&& !"2".equals(seekHelpInfo.getObject())) {
				AppUtils.showToast("跟约会需求对象不符!");
				return;
			}
			
			// All four values must be known before any message is posted.
			if ("".equals(seekHelpInfo.getId()) || "".equals(pollenAmount)
					|| "".equals(pollenType) || "".equals(ownerId)) {
				AppUtils.showToast("请求异常,请稍后再试！");
				return; 
			}
			
			// Split-cost and reward items post 100 at once; items with type "1" post 130 instead.
			if ("0".equals(pollenType) || "2".equals(pollenType)) {
				Message message = handler.obtainMessage();
				message.what = 100;
				handler.sendMessage(message);
				return;
			} else if ("1".equals(pollenType)) {
				Message message = handler.obtainMessage();
				message.what = 130;
				handler.sendMessage(message);
				return;
			}
			
			break;

		default:
			break;
		}
	}

	private void showSharePopup() {
		View view = LayoutInflater.from(this).inflate(R.layout.pop_share, null);
		DensityUtils.getScreenWidth(this);
		// -1 is MATCH_PARENT, so the popup covers the whole window and is anchored at the bottom
		// of the decor view.
		sharePopup = new PopupWindow(view, -1, -1, false);

		LinearLayout layoutParent = (LinearLayout) view
				.findViewById(R.id.pop_share);
		Button cancel = (Button) view.findViewById(R.id.cancel);
		shareWechatIcon = (ImageView) view
				.findViewById(R.id.iv_share_wechat);
		shareQqIcon = (ImageView) view.findViewById(R.id.iv_share_qq);
		shareSinaIcon = (ImageView) view.findViewById(R.id.iv_share_sina);
		sharePopup.setAnimationStyle(R.style.popWindowAnim);
		// Setting a background drawable together with outside touch and focus lets taps outside
		// the popup and the back key dismiss it.
		sharePopup.setBackgroundDrawable(new BitmapDrawable());
		sharePopup.setOutsideTouchable(true);
		sharePopup.setFocusable(true);
		sharePopup.setOnDismissListener(new SeekHelpDismissListener(this));
		shareQqIcon.setOnClickListener(new SeekHelpPlatform0Click(this));
		shareWechatIcon.setOnClickListener(new SeekHelpPlatform1Click(this));
		shareSinaIcon.setOnClickListener(new SeekHelpPlatform2ApplyClick(this));
		cancel.setOnClickListener(new SeekHelpNewPopupDismissClick(this));
		layoutParent.setOnClickListener(new SeekHelpNewDismissClick(this));
		sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,
				0, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		// Only the back key's down event is consumed here; every other key goes to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			res = true;
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}

	@Override
	public void onResponse(int responseCode, String rsp) {
		Message message;
		// This view exists only to supply getResources() to the WechatMoments branch; it resolves
		// the same resources as the activity.
		View layout = new View(context);
		// A null reply skips every case but still reaches finishRequest below.
		if (rsp != null) {
			Logger.log("response =" + rsp);
			Logger.log("code =" + responseCode);
			switch (responseCode) {
			
			case 1:
				try {
					apiResult = new ActivityListResponse(
							rsp);
					// On a failure flag, the server's "msg" is passed to message 103 as obj, with
					// a default text when "msg" is missing.
					if (apiResult.getFlag().equals(AppConfig.SUCCESS_FLAG)) {
						message = handler.obtainMessage();
						message.what = 102;
						handler.sendMessage(message);

					} else {
						JSONObject content = new JSONObject(rsp);
						String info = content.optString("msg", "未知类型错误");
						message = handler.obtainMessage();
						message.what = 103;
						message.obj = info;
						handler.sendMessage(message);

					}
				} catch (Exception e) {
					Logger.log(TAG, e.getLocalizedMessage(), e);
					AppUtils.showToast("数据请求异常!");
				}
				break;
				
			case 2:
				try {
					JSONObject obj = new JSONObject(rsp);

					String flag = obj.optString("flag", "");
					String msg = obj.optString("msg", "");
					String isShare = obj.optString("isShare", "");
					sharePlatform = obj.optString("platform", "");
					// Unless isShare is "1", no share starts. A non-empty msg is read as a number
					// of days, so "3" gives "3天后可再次分享"; otherwise a fixed once-a-week notice is
					// shown.
					if (isShare.equals("1")) {

						Logger.log("nearbyInfo.getUserImg():" + seekHelpInfo.getUserImg());
						String image = seekHelpInfo.getUserImg();
						// Platform "0" shares to QZone, "1" to WechatMoments as a webpage, and any
						// other value to SinaWeibo with the URL added to the text. Every branch
						// registers this activity as the listener.
						if (sharePlatform.equals("0")) {
							Platform.ShareParams sp = new Platform.ShareParams();
							sp.setTitle("友视");
							sp.setTitleUrl(shareUrl);
							sp.setText(shareTitle);
							sp.setImageUrl(image);
							sp.setSite("友视");
							sp.setSiteUrl(shareUrl);

							Platform qzone = ShareSDK
									.getPlatform(QZone.NAME);
							qzone.setPlatformActionListener(this);
							qzone.share(sp);

						} else if (sharePlatform.equals("1")) {

							Platform.ShareParams sp = new Platform.ShareParams();
							sp.setShareType(Platform.SHARE_WEBPAGE);
							sp.setTitle(shareTitle);
							sp.setText(shareContent);
							sp.setImageData(BitmapFactory.decodeResource(
									getResources(), R.drawable.ic_launcher));
							sp.setImageUrl("http://app.example/images/logo.png");
							sp.setUrl(shareUrl);
							// This second setImageData call replaces the first with the same
							// launcher bitmap.
							sp.setImageData(BitmapFactory.decodeResource(
									layout.getResources(),
									R.drawable.ic_launcher));

							Platform weixin = ShareSDK
									.getPlatform(WechatMoments.NAME);
							weixin.setPlatformActionListener(this);
							weixin.share(sp);
						} else {

							Platform.ShareParams sp = new Platform.ShareParams();
							sp.setText(shareTitle + shareUrl);
							sp.setImageUrl("http://www.app.example/img/logo_app.png");
							sp.setImageData(BitmapFactory.decodeResource(
									getResources(), R.drawable.ic_launcher));
							sp.setUrl(shareUrl);

							Platform weibo = ShareSDK
									.getPlatform(SinaWeibo.NAME);
							weibo.SSOSetting(true);
							weibo.setPlatformActionListener(this);
							weibo.share(sp);
						}
					} else {
						AppUtils.showToast((null != msg && !"".equals(msg)) ? (msg + "天后可再次分享")
								: "本条约会已经分享过了哦，每周只能分享一次！");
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
				try {
					JSONObject obj = new JSONObject(rsp);

					String flag = obj.optString("flag", "");
					String msg = obj.optString("msg", "");
					String lotteryTimes = obj.optString("lotteryTimes", "");
					// A success flag shows a fixed points toast; otherwise the server message is
					// shown if present. lotteryTimes is only logged.
					if (AppConfig.SUCCESS_FLAG.equals(flag)) {
						AppUtils.showToast("积分+30");
					} else if (!"".equals(msg)) {
						AppUtils.showToast(msg);
					}
					Logger.log(TAG, "抽奖次数：" + lotteryTimes);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

				break;
			case 20000:// 查询花粉余额请求码
				try {
					JSONObject obj = new JSONObject(rsp);
					String flag = obj.optString("flag", "");
					String msg = obj.optString("msg", "");
					// This local shadows the field. this.pollenAmount is the amount the item asks
					// for. If either value fails to parse, message 133 is posted, the same one
					// onError sends for this request code.
					String pollenAmount = obj.optString("pollUseable", "");
					int temp = Integer.parseInt(pollenAmount);
					if (temp < Integer.parseInt(this.pollenAmount)) {
						AppUtils.showToast("余额不足,请充值!");
						Intent intent1 = new Intent(this,
								BuyPollenActivity.class);
						startActivity(intent1);
						overridePendingTransition(R.anim.slide_right_in,
								R.anim.slide_left_out);
					} else {
						message = handler.obtainMessage();
						message.what = 100;
						handler.sendMessage(message);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					message = handler.obtainMessage();
					message.what = 133;
					handler.sendMessage(message);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					message = handler.obtainMessage();
					message.what = 133;
					handler.sendMessage(message);
				}
				break;
			// Any other request code posts 103.
			default:
				message = handler.obtainMessage();
				message.what = 103;
				handler.sendMessage(message);
				break;
			}
		}
		// Every reply, null included, tells the RequestManager that the request is finished.
		RequestManager.getInstance(this).finishRequest();
	}

	@Override
	public void onError(int reqCode, Exception e) {
		Message message;
		switch (reqCode) {
		case 20000:// 查询花粉余额请求码
			message = handler.obtainMessage();
			message.what = 133;
			handler.sendMessage(message);
			break;

		default:
			message = handler.obtainMessage();
			message.what = 103;
			handler.sendMessage(message);
			break;
		}
	}

	/**
	 * The success toast comes before the notification attempt. finally closes the screen whether
	 * or not the notification throws.
	 */
	final void applyReceiveOrder() {
		AppUtils.showToast("已成功提交接单申请,请等待确认");
		try {
			ChatNotifyUtil.sendNotification(seekHelpInfo.getUserId(),
					"你的约会信息被我申请了,一定要确认哦", seekHelpInfo.getId(), "2",
					seekHelpInfo.getNickName(), true);
		} catch (Exception e2) {
			AppUtils.showToast("给对方发送通知失败,请主动与对方对话");
		} finally {
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
		}
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		// 分享取消回调
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = arg1;
		msg.obj = arg0;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap arg2) {
		// 分享成功回调
		Logger.log("分享成功回调1");
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = arg1;
		msg.obj = arg0;
		Logger.log("分享成功回调2");
		UIHandler.sendMessage(msg, this);
		Logger.log("分享成功回调3");
		// The dismiss runs on the UI thread because the callback thread is not stated.
		runOnUiThread(new Runnable() {
			public void run() {
				if (sharePopup.isShowing()) {
					sharePopup.dismiss();
				}
			}
		});
	}

	 @Override
	 public void onError(Platform plat, int action, Throwable t) {
		 t.printStackTrace();
		 Message msg = new Message();
		 msg.arg1 = 2;
		 msg.arg2 = action;
		 msg.obj = plat;
		 UIHandler.sendMessage(msg, this);
	 }

	/**
	 * Maps a ShareSDK action constant to its name; any other value gives "UNKNOWN".
	 */
	public static String getActionName(int action) {
		switch (action) {
		case Platform.ACTION_AUTHORIZING:
			return "ACTION_AUTHORIZING";
		case Platform.ACTION_GETTING_FRIEND_LIST:
			return "ACTION_GETTING_FRIEND_LIST";
		case Platform.ACTION_FOLLOWING_USER:
			return "ACTION_FOLLOWING_USER";
		case Platform.ACTION_SENDING_DIRECT_MESSAGE:
			return "ACTION_SENDING_DIRECT_MESSAGE";
		case Platform.ACTION_SHARE:
			return "ACTION_SHARE";
		case Platform.ACTION_TIMELINE:
			return "ACTION_TIMELINE";
		case Platform.ACTION_USER_INFOR:
			return "ACTION_USER_INFOR";
		default:
			break;
		}
		return "UNKNOWN";
	}

	@Override
	public boolean handleMessage(Message msg) {
		Platform platform = (Platform) msg.obj;
		String action = getActionName(msg.arg2);
		Message message;
		switch (msg.arg1) {
		case 1:
			Logger.log("分享成功回调handleMessage1");
			message = handler.obtainMessage();
			message.what = 106;
			Bundle bundle = new Bundle();
			bundle.putString("platform", sharePlatform);
			message.setData(bundle);
			handler.sendMessage(message);
			Logger.log("分享成功回调handleMessage2");
			AppUtils.showToast("分享成功");
			break;
		case 2:
			message = handler.obtainMessage();
			message.what = 150;
			handler.sendMessage(message);
			break;
		case 3:
			message = handler.obtainMessage();
			message.what = 150;
			handler.sendMessage(message);
			break;

		default:
			break;
		}

		return false;
	}

	/**
	 * Returns true when a share comes too soon. Example: an interval of 60000 ms with the last
	 * share 20 s ago shows "分享最小间隔时间为60秒". Otherwise the current time is saved in memory and in
	 * preferences, and the method returns false.
	 */
	public boolean checkShareInterval(long interval) {

		if (System.currentTimeMillis() - lastShareTime < interval
				&& lastShareTime != 0) {
			AppUtils.showToast("分享最小间隔时间为" + (int) (interval / 1000) + "秒");
			return true;
		} else {
			lastShareTime = System.currentTimeMillis();
			PrefUtils.setLongData("p_currenttimemillis",
					lastShareTime);
		}
		return false;
	}

}
