/*
 * Shows the detail screen for one help-seeking item passed in the launching intent, and lets the
 * viewer open its photos, chat with its owner, apply for it, or share it to one of three social
 * platforms. onCreate finds the views and fills them from the intent's MoodItem. The fields set
 * there (seekHelpItem, ownerId, pollenType, pollenAmount) are what the later click handlers and
 * server replies read. Sharing takes two steps: requestShareCheck asks the server first, and
 * onResponse then starts the ShareSDK share for the platform code in the reply. ShareSDK callbacks
 * go through UIHandler into handleMessage, which posts result codes to the activity's own handler.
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
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.dalvivan.me.chat.ChatActivity;
import com.dalvivan.me.customview.MyRoundCornerImageView;
import com.dalvivan.me.customview.MyRoundImageView;
import com.dalvivan.me.bean.LocationItem;
import com.dalvivan.me.image.ImageLoader2;
import com.dalvivan.me.model.ActivityListResponse;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.myImageUtilsPackage.ImageDetailMeActivity;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.ChatNotifyUtil;
import com.dalvivan.me.utils.DensityUtils;
import com.dalvivan.me.utils.EmojiUtils;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.me.utils.impl.BaseReqActivity;
import com.dalvivan.net.RequestManager;
import com.dalvivan.net.ResponseListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the Handler.Callback for ShareSDK results passed through UIHandler, the click listener
 * that dispatches on view id, the ShareSDK action listener, and the network ResponseListener whose
 * reqId selects the branch in onResponse and onError.
 */
public class SeekHelpActivity extends BaseReqActivity implements Handler.Callback, View.OnClickListener,
		PlatformActionListener, ResponseListener {
	static String TAG = "SeekHelpActivity";
	ImageView wechatShareIcon, qqShareIcon, sinaShareIcon;
	/**
	 * These start as empty strings so the equals checks in bindData and onClick never see null
	 * when no item was passed. bindData sets pollenType to "0", "1" or "2" depending on which
	 * pollen field is nonzero, and an empty pollenType or pollenAmount later blocks the apply
	 * click.
	 */
	private String ownerId = "",pollenAmount="",pollenType="";
	TextView tvShare, tvUserName, tvUserAge, tvUserDistance,
			tvpublishTime, tvContent, tvThem, tvPollen, tvTime, tvAddress,
			tvObject;
	ImageView ivGenderIcon;
	MyRoundCornerImageView ivPersonalIcon,ivPersonalIcon2,ivPersonalIcon3;
	MyRoundImageView ivPollenIcon;
	RelativeLayout chat, applyForOrder;
	LinearLayout hideAll;
	MoodItem seekHelpItem;
	Context context;
	ActivityListResponse activityListResponse;
	String shareUrl,shareTitle,shareText,platformName;
	/**
	 * Every message code in this class is posted to this handler, including CHECKSUCCESS, 130,
	 * 133, SUBMITSUCCESS, SUBMITDATAFAIL, CHECKSHARE and CHECKCHECKIDFAIL.
	 */
	Handler handler = new SeekHelpHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_nearby_seek_help_detail);
		AppExitManager.getInstance().addActivity(this);
		context = this;
		initViews();
		// ShareSDK is initialised before bindData and before any share can be started. initViews
		// must run before bindData because bindData writes into the views it finds.
		ShareSDK.initSDK(this);
		bindData();
	}

	/**
	 * The first-run help popup and the share popup both use this one reference, so it always holds
	 * whichever was created last; onComplete dismisses through it.
	 */
	PopupWindow popupWindow = null;

	/**
	 * Builds a full-screen popup from the share-dialog layout and centres it on the decor view.
	 * Its confirm view gets a listener that holds this activity.
	 */
	private void showHelpDialog() {
		popupWindow = null;
		// create the popup window
		View popupView = LayoutInflater.from(this).inflate(
				R.layout.inflater_pop_sharedialog, null);
		DensityUtils.getScreenWidth(this);
		View ensureView = popupView.findViewById(R.id.tv_pop_ensure);
		ensureView.setOnClickListener(new SeekHelpPopupDismissClickListener(this));
		// The last constructor argument is false, so the window is not focusable at first;
		// setFocusable(true) below changes that before the popup is shown.
		popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, false);
		// ! set animation style
		popupWindow.setAnimationStyle(R.style.popWindowAnim);

		Animation suggestAnimation = AnimationUtils.loadAnimation(this,
				R.animator.second_mark_rotate_n);
		suggestAnimation.setFillEnabled(true);
		suggestAnimation.setFillAfter(true);
		// ! set background drawable
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// ! let touches outside dismiss the window
		popupWindow.setOutsideTouchable(true);
		// ! set FOCUS
		popupWindow.setFocusable(true);

		// ! set OnDismissListener
		popupWindow.setOnDismissListener(new SeekHelpPopupDismissListener(this));

		// ! show popup window
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,
				0, 0);
	}

	/**
	 * Finds the views.
	 * */
	private void initViews() {
		tvShare = (TextView) findViewById(R.id.tv_share);
		tvUserName = (TextView) findViewById(R.id.tv_user_name);
		tvUserAge = (TextView) findViewById(R.id.tv_user_age);
		tvUserDistance = (TextView) findViewById(R.id.tv_user_distance);
		tvpublishTime = (TextView) findViewById(R.id.tv_user_time);
		tvContent = (TextView) findViewById(R.id.tv_seekhelp_content);
		tvThem = (TextView) findViewById(R.id.tv_seekhelp_them);
		tvPollen = (TextView) findViewById(R.id.tv_seekhelp_pollen);
		tvTime = (TextView) findViewById(R.id.tv_seekhelp_time);
		tvAddress = (TextView) findViewById(R.id.tv_seekhelp_address);
		tvObject = (TextView) findViewById(R.id.tv_seekhelp_obj);
		ivGenderIcon = (ImageView) findViewById(R.id.iv_gender_icon);
		ivPollenIcon = (MyRoundImageView) findViewById(R.id.iv_pollen_icon);
		ivPersonalIcon = (MyRoundCornerImageView)findViewById(R.id.iv_personal_icon); 
		ivPersonalIcon2 = (MyRoundCornerImageView)findViewById(R.id.iv_personal_icon2);
		ivPersonalIcon3 = (MyRoundCornerImageView)findViewById(R.id.iv_personal_icon3);
		chat = (RelativeLayout) findViewById(R.id.relative_chat);
		applyForOrder = (RelativeLayout) findViewById(R.id.relative_apply_receive_orders);
		hideAll = (LinearLayout) findViewById(R.id.linear_hide_all);
	}

	/**
	 * Fills the views from the item passed in the intent.
	 * */
	private void bindData() {
		// With no extras or no "item" extra, the method returns at once: the views keep their
		// layout defaults and ownerId stays "".
		if (getIntent().getExtras() == null
				|| getIntent().getExtras().getSerializable("item") == null)
			return;
		seekHelpItem = (MoodItem) getIntent().getExtras().getSerializable(
				"item");
		ownerId = seekHelpItem.getUserId();
		
		// The share link is the configured base URL followed by "id=" and the activity id. For
		// example, actId "57" gives the base URL plus "id=57".
		shareUrl = AppConfig.shareBaseUrl + "id=" + seekHelpItem.getActId();
		Logger.log(TAG, "share= " + shareUrl);
		shareTitle = seekHelpItem.getTheme();
		shareText = seekHelpItem.getDetail() ;

		// pollenInfo must split into exactly four comma-separated fields, and only the first two
		// are read. "20,0,a,b" gives type "1" with amount "20"; "0,15,a,b" gives type "2" with
		// amount "15"; "0,0,a,b" gives type "0" with amount "0". A pair like "5,5" matches no
		// branch and leaves the type empty.
		if(!"".equals(seekHelpItem.getPollenInfo())){
			String[]strs = seekHelpItem.getPollenInfo().split(",");
			// String.split drops trailing empty fields, so "5,0,," splits into only two parts and
			// takes the unknown-amount branch below.
			if(strs != null && 4 == strs.length){
				if((!"".equals(strs[0])&&!"0".equals(strs[0])) && "0".equals(strs[1])){
					try {
						// The parse only checks that the amount is numeric and its result is
						// dropped. A NumberFormatException resets type and amount to "", so the
						// apply click later shows its error toast instead of posting a message.
						Integer.parseInt(strs[0]);
						ivPollenIcon.setImageResource(R.drawable.bg_pollen_need);
						tvPollen.setText((("".equals(strs[0]))?"\u91d1\u989d\u672a\u77e5":"\u9700"+strs[0])+"\u5143");
						pollenType = "1";
						pollenAmount = strs[0];
					} catch (NumberFormatException e) {
						pollenType = "";
						pollenAmount = "";
					}
				}else if((!"".equals(strs[1])&&!"0".equals(strs[1])) && "0".equals(strs[0])){
					try {
						Integer.parseInt(strs[1]);
						ivPollenIcon.setImageResource(R.drawable.bg_pollen_delivery);
						tvPollen.setText((("".equals(strs[1]))?"\u91d1\u989d\u672a\u77e5":"\u9001"+strs[1])+"\u5143");
						pollenType = "2";
						pollenAmount = strs[1];
					} catch (NumberFormatException e) {
						pollenType = "";
						pollenAmount = "";
					}
				}else if("0".equals(strs[1])&&"0".equals(strs[0])){
					ivPollenIcon.setImageResource(R.drawable.bg_pollen_yellow);
					tvPollen.setText("\u514d\u8d39");
					pollenType = "0";
					pollenAmount = "0";
				}
			}else{
				// Any field count other than four clears the pollen icon and shows the fixed
				// unknown-amount text, leaving pollenType empty.
				ivPollenIcon.setImageDrawable(null);
				tvPollen.setText("\u91d1\u989d\u672a\u77e5!");
			}
		}else{
			ivPollenIcon.setImageDrawable(null);
			tvPollen.setText("\u91d1\u989d\u672a\u77e5!");
		}

		// The owner viewing their own item has the action area hidden and the share button shown.
		// Other users see the action area, and tvShare keeps whatever visibility the layout gives
		// it.
		if (ownerId.equals(PrefUtils.getString("userid")))
		{
			hideAll.setVisibility(View.GONE);
			tvShare.setVisibility(View.VISIBLE);
		}
		else
			hideAll.setVisibility(View.VISIBLE); 
		// Photos is a semicolon-separated URL list. Three to eight entries fill all three icons;
		// two fill the first two; one fills only the first. Nine or more hit default, so only the
		// first icon is filled. For example, "a;b;c;d" puts b and c in icons 2 and 3 and a in icon
		// 1.
		if(seekHelpItem.getPhotos() != null &&!"".equals(seekHelpItem.getPhotos())
				&&seekHelpItem.getPhotos().split(";").length >0){
			String[]str = seekHelpItem.getPhotos().split(";");
			switch (str.length) {
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				ivPersonalIcon2.setVisibility(View.VISIBLE);
				ivPersonalIcon3.setVisibility(View.VISIBLE);
				ImageLoader2.getInstance().display(str[1],
						ivPersonalIcon2, true, R.drawable.bg_default_listitem_icon);
				ImageLoader2.getInstance().display(str[2],
						ivPersonalIcon3, true, R.drawable.bg_default_listitem_icon);
				break;
			case 2:
				ivPersonalIcon2.setVisibility(View.VISIBLE);
				ImageLoader2.getInstance().display(str[1],
						ivPersonalIcon2, true, R.drawable.bg_default_listitem_icon);
				break;
			default:
				break;
			}
			ImageLoader2.getInstance().display(str[0],
					ivPersonalIcon, true, R.drawable.bg_default_listitem_icon);
		}else if (!"".equals(seekHelpItem.getPhoto())) {
			ivPersonalIcon2.setVisibility(View.INVISIBLE);
			ivPersonalIcon3.setVisibility(View.INVISIBLE);
			ImageLoader2.getInstance().display(seekHelpItem.getPhoto(),
					ivPersonalIcon, true, R.drawable.bg_default_listitem_icon);
		}

		// Only the value "1" selects the male drawable; every other value, including "", selects
		// the female one.
		ivGenderIcon.setImageResource(seekHelpItem.getGender().equals("1") ? R.drawable.bg_gender_male
				: R.drawable.bg_gender_female);

		tvUserName.setText("".equals(seekHelpItem.getName()) ? "\u540d\u5b57\u672a\u77e5"
				: seekHelpItem.getName());
		tvUserAge.setText("".equals(seekHelpItem.getAge()) ? "\u5e74\u9f84\u672a\u77e5"
				: seekHelpItem.getAge());
		tvpublishTime.setText("".equals(seekHelpItem.getPublishTime()) ? "\u53d1\u5e03\u65e5\u671f\u672a\u77e5"
				: AppUtils.getTimeAgo(seekHelpItem.getPublishTime()));
		// Distance text comes from AppUtils using the item's coordinates, and only when both
		// latitude and longitude are non-empty; otherwise a fixed unknown-distance text is shown.
		if (!"".equals(seekHelpItem.getLatitude())
				&& !"".equals(seekHelpItem.getLongitude())) {
			AppUtils.setDistanceText(tvUserDistance,Double.parseDouble(seekHelpItem.getLatitude()),
					Double.parseDouble(seekHelpItem.getLongitude()));
		} else
			tvUserDistance.setText("\u8ddd\u79bb\u672a\u77e5");
		/** renders emoji in the detail text */
		if(!"".equals(seekHelpItem.getDetail())&&EmojiUtils.parseEmoji(this, seekHelpItem.getDetail(), 25, 25) != null){
			// The emoji-parsed text is used when the detail is non-empty and parseEmoji returns
			// non-null. Otherwise the raw detail is shown, or a fixed placeholder when the detail
			// is empty.
			tvContent.setText(EmojiUtils.parseEmoji(this, seekHelpItem.getDetail(), 25, 25));
		}else
			tvContent.setText("".equals(seekHelpItem.getDetail()) ? "\u7ea6\u4f1a\u8be6\u60c5\u672a\u77e5"
					: seekHelpItem.getDetail());
		
			tvThem.setText("".equals(seekHelpItem.getTheme()) ? "\u7ea6\u4f1a\u4e3b\u9898\u672a\u77e5"
				: seekHelpItem.getTheme());

		// Target-gender codes "2", "1" and "0" each map to their own fixed label, while "" and any
		// other value share the unknown label. The apply click compares this same field with the
		// user's stored gender.
		String object = "";
		if ("".equals(seekHelpItem.getTargetGender())) {
			object = "\u53c2\u4e0e\u5bf9\u8c61\u672a\u77e5";
		} else if ("2".equals(seekHelpItem.getTargetGender())) {
			object = "\u7537\u5973\u4e0d\u9650";
		} else if ("1".equals(seekHelpItem.getTargetGender())) {
			object = "\u5e05\u54e5";
		} else if ("0".equals(seekHelpItem.getTargetGender())) {
			object = "\u7f8e\u5973";
		} else {
			object = "\u53c2\u4e0e\u5bf9\u8c61\u672a\u77e5";
		}
		tvObject.setText(object);
		tvAddress
				.setText("".equals(seekHelpItem.getAddress())?"\u5730\u70b9\u672a\u77e5":seekHelpItem.getAddress() );
		tvTime.setText("".equals(seekHelpItem.getTime()) ? "\u65f6\u95f4\u672a\u77e5"
				: seekHelpItem.getTime());

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// A preference flag makes the help popup appear only once. It is shown here rather than in
		// onCreate because showAtLocation needs the decor view to be attached to a window, which
		// has happened by the time focus arrives.
		if (!PrefUtils.getBoolean("isfirstshowhelpdialog")) {
			showHelpDialog();
			PrefUtils.putBoolean("isfirstshowhelpdialog", true);
		}
	}

	/**
	 * Sends a funid 144 request with the literal id 1, which equals REQUESTCODE, so its reply is
	 * handled in that branch of onResponse. A JSONException is only printed, and the object is
	 * still sent with whatever keys were added before it.
	 */
	final void requestSeekHelp() {
		JSONObject json = new JSONObject();
		try {
			json.put("funid", "144");
			json.put("actId", seekHelpItem.getActId());
			json.put("ownerId", ownerId);
			json.put("type", "0");
			json.put("latitude", PrefUtils.getString("latitude"));
			json.put("longitude", PrefUtils.getString("longitude"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.log(TAG, "seekhelp = " + json.toString());
		requestAsync(json.toString(), false, this, 1);
	}

	/**
	 * Request ids 1, 2, 3 and 20000 must stay distinct, because onResponse and onError switch on
	 * them.
	 */
	final private int REQUESTCHECK = 2;

	/**
	 * Sends a funid 276 request for the given platform code. The REQUESTCHECK branch of onResponse
	 * reads "platform" back from the reply: "0" means QZone, "1" means WeChat Moments, and
	 * anything else means Sina Weibo.
	 */
	void requestShareCheck(String platform) {
		JSONObject json = new JSONObject();
		try {
			json.put("funid", "276");
			json.put("actId", seekHelpItem.getActId());
			json.put("userId", PrefUtils.getString("userid"));
			json.put("platform", platform);
			json.put("type", "0");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		   Logger.log("shareCheck = " + json.toString());
		requestAsync(json.toString(), false, this, REQUESTCHECK);
	}
	final private int REQUESTADDSHARE = 3;
	/**
	 * Sends a funid 277 request. Its reply shows a fixed toast on the success flag, or otherwise
	 * the server's message if it has one.
	 */
	final void requestAddShare(String platform) {
		JSONObject json = new JSONObject();
		try {
			json.put("funid", "277");
			json.put("actId", seekHelpItem.getActId());
			json.put("userId", PrefUtils.getString("userid"));
			json.put("platform", platform);
			json.put("type", "0");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.log("addshare = " + json.toString());
		requestAsync(json.toString(), false, this, REQUESTADDSHARE );
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
		case R.id.tv_share:
			showSharePopup();
			break;
		case R.id.iv_personal_icon:
			// If the item has a photo list, the viewer opens at index 0 with all the URLs.
			// Otherwise the owner's profile opens, but only when the item has a non-empty user id.
			if(seekHelpItem.getPhotos() != null &&!"".equals(seekHelpItem.getPhotos())
				&&seekHelpItem.getPhotos().split(";").length >0){
				Intent intent = new Intent(context, ImageDetailMeActivity.class);
				LocationItem s = new LocationItem();
				s.urls = seekHelpItem.getPhotos().split(";");
				s.index=0;
				intent.putExtra("item", s);
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(
						R.anim.slide_right_in, R.anim.slide_left_out);
			}else{
				if (!"".equals(seekHelpItem.getUserId())) {
					Intent intent = new Intent(this, PersonalDetailActivity2.class);
					intent.putExtra("item", seekHelpItem);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
				}
			}
			break;
		case R.id.iv_personal_icon2:
				// Icons 2 and 3 open the same viewer at index 1 and index 2. bindData makes them
				// visible only when the list has at least two or three entries.
				Intent intent2 = new Intent(context, ImageDetailMeActivity.class);
				LocationItem s = new LocationItem();
				s.urls = seekHelpItem.getPhotos().split(";");
				s.index=1;
				intent2.putExtra("item", s);
				context.startActivity(intent2);
				((Activity) context).overridePendingTransition(
						R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		case R.id.iv_personal_icon3:
				Intent intent3 = new Intent(context, ImageDetailMeActivity.class);
				LocationItem s3 = new LocationItem();
				s3.urls = seekHelpItem.getPhotos().split(";");
				s3.index=2;
				intent3.putExtra("item", s3);
				context.startActivity(intent3);
				((Activity) context).overridePendingTransition(
						R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		case R.id.relative_chat:
			// An empty ownerId, meaning no item was bound, and the viewer's own id each stop the
			// chat with a toast. Otherwise ChatActivity opens with the owner's nick and id and
			// chatType 1.
			if ("".equals(ownerId)) {
				AppUtils.showToast("\u6570\u636e\u83b7\u53d6\u5f02\u5e38!");
			} else {
				if (ownerId.equals(PrefUtils
						.getString("userid"))) {
					AppUtils.showToast("\u4e0d\u80fd\u548c\u81ea\u5df1\u804a\u5929!");
				} else {
					Intent intent = new Intent(this, ChatActivity.class);
					intent.putExtra("nick", seekHelpItem.getName());
					intent.putExtra("userId", ownerId);
					intent.putExtra("chatType", 1);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right_in,
							R.anim.slide_left_out);
				}
			}
			break;
		case R.id.relative_apply_receive_orders:
			Logger.log(TAG, "PerfHelper.getStringData(ConstantsME.GENDER):"
					+ PrefUtils.getString("gender"));
			Logger.log(TAG,
					"nearbyInfo.getObject():" + seekHelpItem.getTargetGender());
			// Applying is allowed when the target gender equals the stored gender or is "2". After
			// that, actId, pollenAmount, pollenType and ownerId must all be non-empty, so a failed
			// pollen parse ends in the error toast.
			if (seekHelpItem.getTargetGender().equals(PrefUtils
					.getString("gender"))
					|| "2".equals(seekHelpItem.getTargetGender())) {
				if(!"".equals(seekHelpItem.getActId())&& !"".equals(pollenAmount)&&!"".equals(pollenType)&&!"".equals(ownerId)){
					// Types "0" and "2" post CHECKSUCCESS straight away, and type "1" posts 130.
					// The 20000 reply branch in onResponse also ends in CHECKSUCCESS once the
					// balance covers pollenAmount.
					if("0".equals(pollenType)||"2".equals(pollenType)){
						Message msg1 = handler
								.obtainMessage();
						msg1.what = CHECKSUCCESS;
						handler.sendMessage(msg1);
					}else if("1".equals(pollenType)){
						Message msg1 = handler
								.obtainMessage();
						msg1.what = 130;
						handler.sendMessage(msg1);
					}
				}else{
					AppUtils.showToast("\u8bf7\u6c42\u5f02\u5e38,\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
				}
			} else {
				AppUtils.showToast("\u8ddf\u7ea6\u4f1a\u9700\u6c42\u5bf9\u8c61\u4e0d\u7b26!");
			}
			break;
		default:
			break;
		}
	}

	//! follow popup window
	private void showSharePopup() {
		// ! follow popup window
		View vPopupWindow = LayoutInflater.from(this).inflate(
				R.layout.pop_share, null);
		DensityUtils.getScreenWidth(this);
		popupWindow = new PopupWindow(vPopupWindow, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, false);
		LinearLayout share_contain=(LinearLayout) vPopupWindow.findViewById(R.id.pop_share);
		Button share_cencel=(Button) vPopupWindow.findViewById(R.id.cancel);
		wechatShareIcon = (ImageView) vPopupWindow
				.findViewById(R.id.iv_share_wechat);
		qqShareIcon = (ImageView) vPopupWindow.findViewById(R.id.iv_share_qq);
		sinaShareIcon = (ImageView) vPopupWindow
				.findViewById(R.id.iv_share_sina);
		// ! set animation style
		popupWindow.setAnimationStyle(R.style.popWindowAnim);
		// ! set background drawable
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// ! let touches outside dismiss the window
		popupWindow.setOutsideTouchable(true);
		// ! set FOCUS
		popupWindow.setFocusable(true);

		// ! set OnDismissListener
		popupWindow.setOnDismissListener(new SeekHelpPopupCloseListener(this));

		qqShareIcon.setOnClickListener(new SeekHelpPlatform0ClickListener(this));
		wechatShareIcon.setOnClickListener(new SeekHelpPlatform1ClickListener(this));
		sinaShareIcon.setOnClickListener(new SeekHelpPlatform2ClickListener(this));
		share_cencel.setOnClickListener(new SeekHelpPopupCancelClickListener(this));

		// ! show popup window
		popupWindow.showAtLocation(getWindow().getDecorView(),
				Gravity.BOTTOM, 0, 0);
	}

	/**
	 * This value matches the literal 1 that requestSeekHelp passes as its request id.
	 */
	final private static int REQUESTCODE = 1;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
				return true;
			}
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResponse(int reqId, String response) {
		View view = new View(context);
		if (response != null) {
			Logger.log("response =" + response);
			Logger.log("code =" + reqId);
			switch (reqId) {
			case REQUESTCODE:
				try {
					// On the configured success flag, SUBMITSUCCESS is posted. Otherwise the
					// reply's "msg" (falling back to a fixed text) is posted with SUBMITDATAFAIL
					// as msg.obj. Any parse exception shows a toast instead.
					activityListResponse = new ActivityListResponse(response);
					if (activityListResponse.getFlag().equals(
							AppConfig.successFlag)) {
						Message msg = handler.obtainMessage();
						msg.what = SUBMITSUCCESS;
						handler.sendMessage(msg);
					} else {
						String msgStr = "\u672a\u77e5\u7c7b\u578b\u9519\u8bef";
						JSONObject jsonObject = new JSONObject(response);
						msgStr = jsonObject.optString("msg", msgStr);
						Message msg = handler.obtainMessage();
						msg.what = SUBMITDATAFAIL;
						msg.obj = msgStr;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					Logger.log(TAG, e.getLocalizedMessage(), e);
					AppUtils.showToast("\u6570\u636e\u8bf7\u6c42\u5f02\u5e38!");
				}
				break;
			case REQUESTCHECK:
				try {
					JSONObject jo = new JSONObject(response);
					String msgStr = "";
					String flag = jo.optString("flag", "");
					msgStr = jo.optString("msg", "");
					String checkShare = jo.optString("isShare", "");
					platformName=jo.optString("platform","");
					// Sharing goes ahead only when isShare is "1". The target is chosen by the
					// platform code in the server's reply, which is also kept in platformName for
					// handleMessage.
					if(checkShare.equals("1")){
						if(platformName.equals("0")){// QQ zone share
						    Platform.ShareParams sp = new Platform.ShareParams();
								sp.setTitle("\u53cb\u89c6");
								sp.setTitleUrl(shareUrl);
								sp.setText(shareTitle);
								sp.setImageUrl("http://www.sharehost.example/img/logo.png");
								sp.setSite("\u53cb\u89c6");
								sp.setSiteUrl(shareUrl);

			        	    Platform qzone = ShareSDK
							.getPlatform(QZone.NAME);
							   qzone.setPlatformActionListener(this);
							   qzone.share(sp);
						}else if(platformName.equals("1")){// WeChat moments share
							Platform.ShareParams sp = new Platform.ShareParams();
							// share as a web page
							sp.setShareType(4);
							sp.setTitle(shareTitle);
							sp.setText(shareText);
							sp.setImageData(BitmapFactory.decodeResource(
									getResources(), R.drawable.ic_launcher));
							sp.setUrl(shareUrl);
                            
                            sp.setImageData(BitmapFactory.decodeResource(
									view.getResources(), R.drawable.ic_launcher));
							Platform friends = ShareSDK
									.getPlatform(WechatMoments.NAME);
							friends.setPlatformActionListener(this);
							friends.share(sp);

						}else{// Sina Weibo share
							Platform.ShareParams sp = new Platform.ShareParams();
							sp.setText( shareTitle + shareUrl);
							sp.setImageUrl("http://www.sharehost.example/img/logo.png");
							sp.setUrl(shareUrl);
							Platform weibo = ShareSDK
									.getPlatform(SinaWeibo.NAME);
							weibo.SSOSetting(true);
							weibo.setPlatformActionListener(this);
							weibo.share(sp);
					
						}
					}else{// sharing not allowed now
					    // When sharing is refused, a fixed message is shown. If the server sends a
					    // non-empty "msg", that value followed by a fixed suffix is shown instead,
					    // so a reply with msg "3" shows "3" plus the suffix.
					    String shareFailStr = "\u672c\u6761\u7ea6\u4f1a\u5df2\u7ecf\u5206\u4eab\u8fc7\u4e86\u54e6\uff0c\u6bcf\u5468\u53ea\u80fd\u5206\u4eab\u4e00\u6b21\uff01";
						if(msgStr!=null &&!"".equals(msgStr)){
							shareFailStr = msgStr + "\u5929\u540e\u53ef\u518d\u6b21\u5206\u4eab";
						}
						AppUtils.showToast(shareFailStr);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Logger.log("JSONException:" + e.getMessage());
				} catch (NumberFormatException e) {
					e.printStackTrace();
					Logger.log("NumberFormatException:" + e.getMessage());
				}	
			
				break;
				case REQUESTADDSHARE:
					try {
						JSONObject jo = new JSONObject(response);
						String msgStr = "";
						String flag = jo.optString("flag", "");
						msgStr = jo.optString("msg", "");
						String lotteryTimes = jo.optString("lotteryTimes", "");
						// This branch compares with AppConfig.SUCCESS_FLAG, while the REQUESTCODE
						// branch uses AppConfig.successFlag. lotteryTimes is only logged.
						if (AppConfig.SUCCESS_FLAG.equals(flag)) {
							AppUtils.showToast("\u79ef\u5206+30");
						} else if (!"".equals(msgStr)) {
							AppUtils.showToast(msgStr);
						}
						Logger.log(TAG,"\u62bd\u5956\u6b21\u6570\uff1a" + lotteryTimes);
													
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					break;
			// The usable balance is compared with pollenAmount as integers. For example,
			// pollUseable "10" against amount "20" shows a toast and opens BuyPollenActivity,
			// while "30" posts CHECKSUCCESS. A missing or non-numeric value on either side throws
			// and posts 133.
			case 20000:// balance check
			{
				String msgStr = "";
				try {
					JSONObject jo = new JSONObject(response);
					String flag = jo.optString("flag", "");
					msgStr = jo.optString("msg", "");
					String pollUseable = jo.optString("pollUseable", "");
					Integer.parseInt(pollUseable);
					if(Integer.parseInt(pollUseable)<
							Integer.parseInt(pollenAmount)){
						AppUtils.showToast("\u4f59\u989d\u4e0d\u8db3,\u8bf7\u5145\u503c!");
						Intent Re = new Intent(this, BuyPollenActivity.class);
						startActivity(Re);
						overridePendingTransition(R.anim.slide_right_in,
								R.anim.slide_left_out);
					}else{
						Message msg1 = handler
								.obtainMessage();
						msg1.what = CHECKSUCCESS;
						handler.sendMessage(msg1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Message msg = handler.obtainMessage();
					msg.what = 133;
					handler.sendMessage(msg);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					Message msg = handler.obtainMessage();
					msg.what = 133;
					handler.sendMessage(msg);
				}
			}
				break;
			// Any id not listed above posts SUBMITDATAFAIL with no obj.
			default:
				Message msg = handler.obtainMessage();
				msg.what = SUBMITDATAFAIL;
				handler.sendMessage(msg);
				break;
			}
		}
		// Runs after every response, including a null one, and cancels all requests still pending
		// in this context's RequestManager.
		RequestManager.getInstance(this).cancelAll();
	}

	final private static int CHECKSUCCESS = 100;
	final private static int SUBMITSUCCESS = 102;
	final private static int SUBMITDATAFAIL = 103;

	@Override
	public void onError(int reqId, Exception e) {
		switch (reqId) {
			case 20000:// balance check
			{
				Message msg1 = handler
						.obtainMessage();
				msg1.what = 133;
				handler.sendMessage(msg1);
			}	
				break;
			default:
				Message msg = handler.obtainMessage();
				msg.what = SUBMITDATAFAIL;
				handler.sendMessage(msg);
				break;
			}
	}

	/**
	 * The toast is shown before the notification is sent. The finally block finishes the screen
	 * whether or not ChatNotifyUtil throws, and a failure only changes which toast the user sees.
	 */
	final void submitApplication() {
		AppUtils.showToast("\u5df2\u6210\u529f\u63d0\u4ea4\u63a5\u5355\u7533\u8bf7,\u8bf7\u7b49\u5f85\u786e\u8ba4");
		try {
			ChatNotifyUtil.sendNotification(seekHelpItem.getUserId(),
					"\u4f60\u7684\u7ea6\u4f1a\u4fe1\u606f\u88ab\u6211\u7533\u8bf7\u4e86,\u4e00\u5b9a\u8981\u786e\u8ba4\u54e6", seekHelpItem.getActId(), "2",
					seekHelpItem.getName(), true);
		} catch (Exception e) {
			AppUtils.showToast("\u7ed9\u5bf9\u65b9\u53d1\u9001\u901a\u77e5\u5931\u8d25,\u8bf7\u4e3b\u52a8\u4e0e\u5bf9\u65b9\u5bf9\u8bdd");
		} finally {
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
		}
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
	public void onComplete(Platform platform, int action, HashMap res) {
		Logger.log("\u5206\u4eab\u6210\u529f\u56de\u8c031");
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		Logger.log("\u5206\u4eab\u6210\u529f\u56de\u8c032");
		UIHandler.sendMessage(msg, this);
		Logger.log("\u5206\u4eab\u6210\u529f\u56de\u8c033");
		// Dismissal is posted to the UI thread, and it checks isShowing so a popup that was
		// already closed is left alone.
		runOnUiThread(new Runnable() {
			public void run() {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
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

	/**
	 * Maps ShareSDK action codes to readable names; any code not listed returns "UNKNOWN".
	 */
	public static String getActionName(int action) {
		String actionName = "UNKNOWN";
		switch (action) {
		case 1:
			actionName = "ACTION_AUTHORIZING";
			break;
		case 2:
			actionName = "ACTION_GETTING_FRIEND_LIST";
			break;
		case 6:
			actionName = "ACTION_FOLLOWING_USER";
			break;
		case 5:
			actionName = "ACTION_SENDING_DIRECT_MESSAGE";
			break;
		case 7:
			actionName = "ACTION_TIMELINE";
			break;
		case 8:
			actionName = "ACTION_USER_INFOR";
			break;
		case 9:
			actionName = "ACTION_SHARE";
			break;
		}

		return actionName;
	}
	/**
	 * handleMessage posts this code for both a share error and a share cancel.
	 */
	private static final int CHECKCHECKIDFAIL = 150;
	private static final int CHECKSHARE = 106;
	
	/**
	 * Success posts CHECKSHARE with the platform code from the last REQUESTCHECK reply stored in
	 * the bundle, then shows a toast. Error and cancel both post CHECKCHECKIDFAIL, and the method
	 * always returns false.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		Platform platform = (Platform) msg.obj;
		getActionName(msg.arg2);
		switch (msg.arg1) {
		case 1: {
			// success
			Logger.log("\u5206\u4eab\u6210\u529f\u56de\u8c03handleMessage1");
			Message msg1 = handler.obtainMessage();
			msg1.what = CHECKSHARE;
			Bundle bundle=new Bundle();    
	        bundle.putString("platform",platformName);
	        msg1.setData(bundle);
			handler.sendMessage(msg1);
			Logger.log("\u5206\u4eab\u6210\u529f\u56de\u8c03handleMessage2");
			AppUtils.showToast("\u5206\u4eab\u6210\u529f");
		}
			break;
		case 2: {
			// failure
			Message msg1 = handler.obtainMessage();
			msg1.what = CHECKCHECKIDFAIL;
			handler.sendMessage(msg1);
		}
			break;
		case 3: {
			// cancelled
			Message msg1 = handler.obtainMessage();
			msg1.what = CHECKCHECKIDFAIL;
			handler.sendMessage(msg1);
		}
			break;
		}
		return false;
	}

}
