/*
 * Shows whether the user may create a group. It starts by posting a loading message and running
 * InitRequestRunnable on its own thread. A tag 1 reply (funid 131 with the stored latitude and
 * longitude) fills mi, and updateCreateState then shows either the remaining create count or a
 * panel whose two rows are enabled by restriction type. A tag 20000 reply's pollUseable is kept
 * and passed to MemberUpdateActivity by openMemberUpdate. Outcomes reach the UI as handler
 * messages 102, 103, 132 and 133, and the level row posts 130.
 */
package com.dalvivan.me.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalvivan.config.AppConfig;
import com.dalvivan.net.RequestManager;
import com.dalvivan.net.ResponseListener;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.model.IllegalCheckResponse;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.me.utils.impl.BaseReqActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupCreateActivity extends BaseReqActivity implements OnClickListener,
		ResponseListener {

	TextView tvCreate;
	LinearLayout creatableLayout;
	ScrollView uncreatableScroll;
	RelativeLayout progressLayout,openContactLayout,risingLevelLayout;
	ImageView contactIcon,lowRatingIcon;
	PopupWindow tipsPopup;
	
	String itag = "";
	/**
	 * Set by a tag 1 reply. mi must be non-null before updateCreateState runs.
	 */
	IllegalCheckResponse icr = null;
	MoodItem mi = null;

	/**
	 * Poll count text from a tag 20000 reply, forwarded by openMemberUpdate under the pollean
	 * extra. It stays empty until such a reply parses.
	 */
	private String pollUsable="";

	Handler handler = new GroupCreateHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_group_create);
		initViews();

		notifyLoad();

		// The first request runs on its own thread, so onCreate returns without waiting for it.
		Thread requestThread = new Thread(new InitRequestRunnable(this));
		requestThread.start();
	}

	private void initViews() {
		tvCreate = (TextView) this.findViewById(R.id.tv_create);
		creatableLayout = (LinearLayout) this
				.findViewById(R.id.linear_creatable);
		uncreatableScroll = (ScrollView) this
				.findViewById(R.id.scrollview_uncreatable);

		progressLayout = (RelativeLayout) this.findViewById(R.id.relative_progress);
		
		openContactLayout = (RelativeLayout) this.findViewById(R.id.relative_open_contact);
		risingLevelLayout = (RelativeLayout) this.findViewById(R.id.relative_rising_your_level);
		contactIcon = (ImageView) this.findViewById(R.id.iv_contact);
		lowRatingIcon = (ImageView) this.findViewById(R.id.iv_low_rating);
	}

	private void notifyLoad() {
		Message mesageLoad = handler.obtainMessage();
		mesageLoad.what = 100;
		handler.sendMessage(mesageLoad);
	}

	/**
	 * Sends funid 131 with the latitude and longitude strings stored in preferences, as tag 1. A
	 * JSONException is only printed, and the request still goes out with whatever fields were
	 * added.
	 */
	final void requestLocation() {
		final JSONObject rootObj = new JSONObject();
		try {
			rootObj.put("funid", "131");
			rootObj.put("latitude", PrefUtils.getString("latitude"));
			rootObj.put("longitude", PrefUtils.getString("longitude"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		requestAsync(rootObj.toString(), Boolean.valueOf(false), this, 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
		case R.id.tv_create:
			showTipsPopup();
			break;
			
		case R.id.relative_open_contact:
			AppUtils.showToast("relative_open_contact");
			break;
			
		// Clickability of this row is set in updateCreateState. Besides the toast, only this row
		// goes further, posting 130.
		case R.id.relative_rising_your_level:
			AppUtils.showToast("relative_rising_your_level");
			Message msgOpenMemberUpdate = handler.obtainMessage();
			msgOpenMemberUpdate.what = 130;
			handler.sendMessage(msgOpenMemberUpdate);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The popup and its two listeners are built only when tipsPopup is null. The dismiss listener
	 * sets it back to null, so each showing after a dismissal builds a fresh full-screen popup.
	 * Ensure only closes it; the item row closes it and then calls requestLocation.
	 */
	private void showTipsPopup() {
		if (tipsPopup == null) {
			View popView = LayoutInflater.from(this).inflate(R.layout.inflater_pop_showtips, null);
			tipsPopup = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, false);
			
			TextView tvEnsure = (TextView) popView.findViewById(R.id.tv_pop_ensure);
			RelativeLayout layItem = (RelativeLayout) popView.findViewById(R.id.relative_pop_item);
			
			tvEnsure.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(tipsPopup != null && tipsPopup.isShowing())
						tipsPopup.dismiss();
				}
			});
			
			layItem.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(tipsPopup != null && tipsPopup.isShowing())
						tipsPopup.dismiss();
					requestLocation();
				}
			});
		}

		tipsPopup.setAnimationStyle(R.style.popWindowAnim);
		// A PopupWindow needs a non-null background for outside touches and back to dismiss it on
		// older Android versions.
		tipsPopup.setBackgroundDrawable(new BitmapDrawable());
		tipsPopup.setOutsideTouchable(true);
		tipsPopup.setFocusable(true);
		tipsPopup.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				tipsPopup = null;
			}
		});
		tipsPopup.showAtLocation(getWindow().getDecorView(),
				android.view.Gravity.CENTER, 0, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			this.finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResponse(int tag, String responseDataObj) {
		if (null != responseDataObj) {

			// Tag 1 posts 102 only on a success flag. A failed flag posts nothing, and a parse
			// error is only logged. Tag 20000 stores pollUseable and posts 132 when it parses as
			// an int, for example "3"; empty or non-numeric text posts 133, and so does bad JSON.
			// Any other tag posts 103.
			switch (tag) {
			case 1:
				try {
					icr = new IllegalCheckResponse(responseDataObj);

					if (icr.getFlag().equals(AppConfig.FLAG_SUCCESS)) {
						mi = icr.getMemberInfo();
						Message msgUpdate = handler.obtainMessage();
						msgUpdate.what = 102;
						handler.sendMessage(msgUpdate);
					}
				} catch (Exception e) {
					Logger.error(itag, e.getLocalizedMessage(), e);
				}
				break;

			case 20000:
				try {
					JSONObject jsonObject = new JSONObject(responseDataObj);

					jsonObject.optString("flag", "");
					jsonObject.optString("msg", "");
					String pollUseable = jsonObject.optString("pollUseable", "");

					Integer.parseInt(pollUseable);
					try {
						Integer.parseInt(pollUseable);
					
						Message msg = handler.obtainMessage();
						pollUsable = pollUseable;
						msg.what = 132;
						handler.sendMessage(msg);
					} catch (NumberFormatException ex) {
						Message msgFailed = handler.obtainMessage();					
						msgFailed.what = 133;
						handler.sendMessage(msgFailed);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Message msgFailed = handler.obtainMessage();
					msgFailed.what = 133;
					handler.sendMessage(msgFailed);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					Message msgFailed = handler.obtainMessage();
					msgFailed.what = 133;
					handler.sendMessage(msgFailed);
				}
				break;
		
			default:
				Message mesageStatusfailed = handler.obtainMessage();
				mesageStatusfailed.what = 103;
				handler.sendMessage(mesageStatusfailed);
				break;
			}
		}

		// finishRequest is called after every response, including one with a null body.
		RequestManager.getInstance(this).finishRequest();
	}

	@Override
	public void onError(int tag, Exception err) {

		// Errors follow the response paths: tag 20000 posts 133, and any other tag posts 103.
		switch (tag) {
		case 20000:
			Message msgFailed = handler.obtainMessage();
			msgFailed.what = 133;
			handler.sendMessage(msgFailed);
			break;

		default:
			Message mesageLoginfailed = handler.obtainMessage();
			mesageLoginfailed.what = 103;
			handler.sendMessage(mesageLoginfailed);
			break;
		}

	}

	/**
	 * Needs mi to be non-null. The creatable count is a string. An empty count, or one below 1
	 * such as "0", shows the uncreatable panel. Any other value, such as "2", shows the creatable
	 * layout with that count. A non-numeric count ends in a toast, after the progress layout has
	 * already been hidden.
	 */
	final void updateCreateState() {
		try {
			Logger.debug(itag,"");
			progressLayout.setVisibility(View.GONE);
			
			if ("".equals(mi.getCreatableCount()) || 1 > Integer.parseInt(mi.getCreatableCount())) {
				Logger.debug(itag,"");
				creatableLayout.setVisibility(View.GONE);
				uncreatableScroll.setVisibility(View.VISIBLE);
				
				// The restriction type picks the icons and which row is clickable: 1 enables only
				// the contact row, 2 only the level row, 3 both. Any other value leaves the icons
				// and clickability as they were.
				if("1".equals(mi.getRestrictionType())){
					Logger.debug(itag,"");
					contactIcon.setImageResource(R.drawable.test_32);
					lowRatingIcon.setImageResource(R.drawable.test_31);
					openContactLayout.setClickable(true);
					risingLevelLayout.setClickable(false);
				} else if("2".equals(mi.getRestrictionType())){
					Logger.debug(itag,"");
					contactIcon.setImageResource(R.drawable.test_31);
					lowRatingIcon.setImageResource(R.drawable.test_32);
					openContactLayout.setClickable(false);
					risingLevelLayout.setClickable(true);
				} else if("3".equals(mi.getRestrictionType())){
					Logger.debug(itag,"");
					contactIcon.setImageResource(R.drawable.test_32);
					lowRatingIcon.setImageResource(R.drawable.test_32);
					openContactLayout.setClickable(true);
					risingLevelLayout.setClickable(true);
				}
				
				Logger.debug(itag,"");
			} else {
				Logger.debug(itag,"");
				creatableLayout.setVisibility(View.VISIBLE);
				uncreatableScroll.setVisibility(View.GONE);
				Logger.debug(itag,"");
				tvCreate.setText("当前可以创建" + Integer.parseInt(mi.getCreatableCount()) + "");
			}

		} catch (NumberFormatException e) {
			AppUtils.showToast("");
		}
	}

	/**
	 * Passes pollUsable under the pollean extra; it is an empty string if no tag 20000 reply has
	 * parsed yet.
	 */
	final void openMemberUpdate(){
		Intent intent = new Intent(this, MemberUpdateActivity.class);
		intent.putExtra("pollean", pollUsable);

		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
	}
}
