/*
 * Lets the user pick one of nine gifts for another user, set a quantity in a pop-up and post the
 * gift to the server. onCreate registers the screen with the exit manager, initialises ShareSDK
 * and resolves the receiver from the intent. A gift tap passes the rate check, then showGiftPopup
 * builds a fresh pop-up whose listeners get the count and value views, price, unit and payment
 * type. sendGift posts the funid 293 request with the receiver as otherId. lastClickTime is shared
 * by the rate check for every throttled gift.
 */
package com.dalvivan.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.android.volley.toolbox.q;
import com.dalvivan.config.AppConfig;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.application.AppExitManager;
import com.dalvivan.me.application.ShareApplication;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.utils.ApiRequest;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.me.utils.AppUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 礼物赠送界面
 */
public class GiftSendingActivity extends Activity implements View.OnClickListener {
	/**
	 * The receiver: the "item" extra (a profile), else the user of the "otherId" extra (a date or activity).
	 */
	MoodItem giftItem;
	PopupWindow popupWindow = null;
	/**
	 * Time of the last accepted gift tap. A value of 0 means no tap yet, which lets the first tap
	 * through.
	 */
	long lastClickTime = 0L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.giftsending);
		AppExitManager.getInstance().addActivity(this);
		initViews();
		ShareSDK.initSDK(this);
		loadGiftItem();
	}

	private void initViews() {
	}

	private void loadGiftItem() {
		// Without extras, giftItem stays null. Without an "item" extra, a blank MoodItem carries
		// only the otherId user id, which may itself be null.
		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().getSerializable("item") != null)
				giftItem = (MoodItem) getIntent().getExtras().getSerializable(
						"item");
			else {
				giftItem = new MoodItem();
				giftItem.setUserId(getIntent().getStringExtra("otherId"));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
		case R.id.tv_recharge:
			Intent i = new Intent(this, BuyPollenActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		// Type 0 gifts are priced in points and type 1 gifts in yuan. The price and unit are
		// passed to the pop-up unchanged.
		case R.id.linear_gift_1:
			if (!isTooFrequent(2000))
				showGiftPopup("玫瑰", R.drawable.bg_gift_rose, 0, 100, "积分");
			break;
		case R.id.linear_gift_2:
			if (!isTooFrequent(2000))
				showGiftPopup("花束", R.drawable.bg_gift_flower, 0, 500, "积分");
			break;
		case R.id.linear_gift_3:
			if (!isTooFrequent(2000))
				showGiftPopup("巧克力", R.drawable.bg_gift_chocolate, 1, 1, "元");
			break;
		case R.id.linear_gift_4:
			if (!isTooFrequent(2000))
				showGiftPopup("飞吻", R.drawable.bg_gift_kiss, 1, 5, "元");
			break;
		case R.id.linear_gift_5:
			if (!isTooFrequent(2000))
				showGiftPopup("蛋糕", R.drawable.bg_gift_cake, 1, 10, "元");
			break;
		case R.id.linear_gift_6:
			if (!isTooFrequent(2000))
				showGiftPopup("小熊", R.drawable.bg_gift_bear, 1, 50, "元");
			break;
		// Gifts 7 and 8 open without the rate check, so they neither wait nor reset lastClickTime.
		case R.id.linear_gift_7:
			showGiftPopup("香水", R.drawable.bg_gift_perfume, 1, 100, "元");
			break;
		case R.id.linear_gift_8:
			showGiftPopup("戒指", R.drawable.bg_gift_ring, 1, 500, "元");
			break;
		case R.id.linear_gift_9:
			if (!isTooFrequent(2000))
				showGiftPopup("法拉利", R.drawable.bg_gift_f1, 1, 1000, "元");
			break;
		default:
			break;
		}
	}

	private void showGiftPopup(String title, int resId, int type, int price,
			String unit) {
		// A new pop-up is built on each call and the field is pointed at it, so the dismiss and
		// button listeners act on this instance.
		popupWindow = null;
		LayoutInflater mLayoutInflater = LayoutInflater.from(this);
		View view = mLayoutInflater.inflate(R.layout.inflater_pop_gift, null);
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, false);
		popupWindow.setAnimationStyle(R.style.popWindowAnim);
		// With a background drawable set, outside touches can dismiss the focusable pop-up.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		popupWindow.setOnDismissListener(new GiftDismissListener(this));

		TextView tvTitle = (TextView) view.findViewById(R.id.tv_pop_title);
		TextView tvValue = (TextView) view.findViewById(R.id.tv_value);
		TextView tvCount = (TextView) view.findViewById(R.id.tv_pop_count);
		ImageView ivCancel = (ImageView) view.findViewById(R.id.iv_pop_cancel);
		ImageView ivGift = (ImageView) view.findViewById(R.id.iv_pop_gift);
		ImageView ivPlus = (ImageView) view.findViewById(R.id.iv_plus);
		ImageView ivMinus = (ImageView) view.findViewById(R.id.iv_minus);
		Button bSend = (Button) view.findViewById(R.id.bt_send);
		RelativeLayout reLayout = (RelativeLayout) view
				.findViewById(R.id.relative_pop_item);
		tvTitle.setText(title);
		ivGift.setImageResource(resId);
		// For example, the rose shows 价值：100积分. The plus and minus listeners receive the same
		// price and unit so they can rewrite this text.
		tvValue.setText("价值：" + price + unit);
		ivPlus.setOnClickListener(new GiftPlusListener(this, tvCount, tvValue,
				price, unit));
		ivMinus.setOnClickListener(new GiftMinusListener(this, tvCount, tvValue,
				price, unit));
		ivCancel.setOnClickListener(new GiftCloseListener(this));
		bSend.setOnClickListener(new GiftSendListener(this, type, price));
		popupWindow
				.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0,
						0);
	}

	/**
	 * item must be non-null because its userId is read. type and value are sent as strings. A
	 * failing put is ignored, and the request goes out with whatever fields were set so far.
	 */
	final void sendGift(final MoodItem item, String type, String value) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("funid", "293");
			obj.put("userId", PrefUtils.getString("userid"));
			obj.put("otherId", item.userId);
			obj.put("value", value);
			obj.put("type", type);
		} catch (Exception e) {
		}
		Logger.info("yy", obj.toString());
		HashMap params = ApiRequest.buildParams(obj.toString(),
				false);
		// The success listener receives the item, type and value; the error listener receives only
		// this activity.
		q request = new q(1, AppConfig.BASE_URL
				+ "Yang", params,
				new GiftSendSuccessListener(this, item, type,value),
				new GiftSendErrorListener(this));
		ShareApplication.getInstance().addToRequestQueue(request,
				"gift" + item.userId);
	}

	/**
	 * span is in milliseconds. A blocked tap shows the minimum interval in whole seconds (2000
	 * gives 2) and does not move lastClickTime. With a span of 2000 and taps at 1000 and 2500 ms,
	 * the second tap is blocked; a tap at 3100 passes and becomes the new reference.
	 */
	public boolean isTooFrequent(long span) {
		if (System.currentTimeMillis() - lastClickTime < span
				&& lastClickTime != 0) {
			AppUtils.showToast("赠送礼物最小间隔时间为" + (int) (span / 1000) + "秒");
			return true;
		} else {
			lastClickTime = System.currentTimeMillis();
			return false;
		}
	}
}
