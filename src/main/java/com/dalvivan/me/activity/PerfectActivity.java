/*
 * Collects profile data for a login and submits it. Nick, gender and avatar URL arrive as intent
 * extras and are shown on screen; they are then sent through HttpLoginUtils.login with the
 * birthday text and the stored openid. onResponse stores the returned userId, secret and key in
 * PrefUtils, and when the reply's flag equals AppConfig.FLAG_SUCCESS it sends message 0 to the
 * handler. loginHuanXin logs into EMChatManager with the userid and secret read back from
 * PrefUtils, so it depends on a response having stored them first.
 */
package com.dalvivan.me.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.dalvivan.config.AppConfig;
import com.dalvivan.net.RequestManager;
import com.dalvivan.net.ResponseListener;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.application.AppExitManager;
import com.dalvivan.me.customview.MyRoundImageView;
import com.dalvivan.me.image.ImageLoader2;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.ProgressDialogManager;
import com.dalvivan.me.utils.HttpLoginUtils;
import com.dalvivan.me.utils.PrefUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善资料的页面，qq登陆时使用
 */
public class PerfectActivity extends Activity implements ResponseListener {

	/**
	 * Kept from the intent so the complete button can send them on unchanged.
	 */
	private String nick;
	private String gender;
	private String avatarUrl;

	TextView nickView;
	MyRoundImageView iconView;
	LinearLayout femaleLayout;
	ImageView femaleIcon;
	TextView femaleText;
	LinearLayout maleLayout;
	ImageView maleIcon;
	TextView maleText;
	LinearLayout birthdayLayout;
	TextView birthdayView;
	Button completeButton;

	Intent intent;

	/**
	 * Receives message 0 after a successful login response.
	 */
	Handler handler = new PerfectHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_perfect);
		AppExitManager.getInstance().addActivity(this);
		initViews();
		// Must run after initViews, because it writes into the views found there.
		loadUserInfo();
	}

	/**
	 * 加载用户信息（qq信息）并显示
	 */
	private void loadUserInfo() {

		intent = getIntent();
		nick = intent.getStringExtra("nick");
		gender = intent.getStringExtra("gender");
		// The avatar arrives under the key "personlImg", the same key used in the JSON sent back.
		avatarUrl = intent.getStringExtra("personlImg");

		Logger.log("nick:" + nick);
		Logger.log("gender:" + gender);
		Logger.log("personlImg:" + avatarUrl);

		ImageLoader2.getInstance().displayImage(avatarUrl, iconView, true, R.drawable.ic_launcher);
		nickView.setText(nick);

		// Gender "0" highlights the female choice and "1" the male one; any other value, null
		// included, leaves the layout's own images and colours.
		if ("0".equals(gender)) {
			femaleIcon.setImageResource(R.drawable.bg_female_1);
			femaleText.setTextColor(getResources().getColor(R.color.red_female));
			maleIcon.setImageResource(R.drawable.bg_male_2);
			maleText.setTextColor(getResources().getColor(R.color.gray_perfect));
		} else if ("1".equals(gender)) {
			femaleIcon.setImageResource(R.drawable.bg_female_2);
			femaleText.setTextColor(getResources().getColor(R.color.gray_perfect));
			maleIcon.setImageResource(R.drawable.bg_male_1);
			maleText.setTextColor(getResources().getColor(R.color.blue_male));
		}

	}

	/**
	 * 初始化UI
	 */
	private void initViews() {
		nickView = (TextView) findViewById(R.id.tv_nick);
		femaleText = (TextView) findViewById(R.id.tv_gender_female);
		maleText = (TextView) findViewById(R.id.tv_gender_male);
		birthdayView = (TextView) findViewById(R.id.tv_birthday);

		iconView = (MyRoundImageView) findViewById(R.id.iv_icon);
		femaleIcon = (ImageView) findViewById(R.id.iv_gender_female);
		maleIcon = (ImageView) findViewById(R.id.iv_gender_male);

		femaleLayout = (LinearLayout) findViewById(R.id.linear_female);
		maleLayout = (LinearLayout) findViewById(R.id.linear_male);
		birthdayLayout = (LinearLayout) findViewById(R.id.linear_birthday);
		completeButton = (Button) findViewById(R.id.bt_complete);
	}

	/**
	 * 按钮的点击事件
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:// 返回键
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		case R.id.linear_birthday:
			showDatePicker();// 显示日历
			break;
		case R.id.bt_complete:
			// The dialog is shown before the request starts; a reply it can't read closes it here.
			ProgressDialogManager.showProgress(this, "正在进入ME");

			submitProfile(nick, gender, avatarUrl);// 登陆之前把信息提交过去给服务器
			break;
		default:
			break;
		}

	}

	private void showDatePicker() {

		// Opens on 1 January 1990, because DatePickerDialog months start at 0.
		new DatePickerDialog(this, new PerfectDateSetListener(this), 1990, 0, 1).show();
	}

	/**
	 * qq登陆时，把数据提交回来
	 * @param nick
	 * @param gender
	 * @param avatarUrl
	 */
	private void submitProfile(String nick, String gender, String avatarUrl) {

		JSONObject jsobj = new JSONObject();
		try {
			jsobj.put("nick", nick);
			jsobj.put("gender", gender);
			jsobj.put("personlImg", avatarUrl);
			// Sends whatever text the birthday view holds at the moment the button is pressed.
			jsobj.put("birth", birthdayView.getText().toString());
			jsobj.put("openid", PrefUtils.getString("openid"));
			Logger.log("reqLogin_qq请求数据" + jsobj.toString());
			// The last argument, 0, comes back as the flag in onResponse, which handles only 0.
			HttpLoginUtils.login(jsobj.toString(), false, PerfectActivity.this, 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onResponse(int flag, String msg) {

		switch (flag) {
		case 0:
			try {
				Logger.log("response received");
				JSONObject jsobj = new JSONObject(msg);
				// If "data" is missing, objdata is null and the next line throws. The exception is
				// caught: nothing is stored, the dialog closes and the user is told.
				JSONObject objdata = jsobj.optJSONObject("data");
				// optString falls back to an empty string, so a reply without these fields stores
				// empty values instead of failing.
				String userId = objdata.optString("userId", "");
				String secret = objdata.optString("secret", "");
				String key = objdata.optString("key", "");
				Logger.log("userId = " + userId);
				Logger.log("secret received: " + !secret.isEmpty());
				Logger.log("key received: " + !key.isEmpty());
				// The values are stored before the flag is checked, so they are kept even when the
				// reply is not a success.
				PrefUtils.putString("userid", userId);
				PrefUtils.putString("secret", secret);
				PrefUtils.putString("user_key", key);

				String flagStr = jsobj.optString("flag", "");

				// Only the success flag triggers the handler; any other flag ends here with the
				// values stored and no message sent.
				if (AppConfig.FLAG_SUCCESS.equals(flagStr)) {

					Message message = handler.obtainMessage();
					message.what = 0;
					handler.sendMessage(message);

				}
			} catch (Exception e) {
				ProgressDialogManager.dismissProgress();
				AppUtils.showToast("登录异常");
			}
			break;
		default:
			break;
		}
		// Runs after every response, whatever its flag or outcome.
		RequestManager.getInstance(this).release();
	}

	@Override
	public void onError(int flag, Exception res) {

	}

	// 登陆环信
	final void loginHuanXin() {
		Logger.log("loginHuanXin1");
		String username = PrefUtils.getString("userid");
		String password = PrefUtils.getString("secret");
		Logger.log("loginHuanXin2");
		EMChatManager.getInstance().login(username, password, new PerfectLoginCallback(this, username, password));
	}
}
