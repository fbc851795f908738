/*
 * Tapping the enter view disables it, shows a progress dialog and posts message 100 to
 * GuideHandler. submit posts funid 112 with the stored user id. onResponse and onError turn the
 * outcome into handler message 102, which carries the avatar URL as obj, or into 103. The run ends
 * in one of two ways: onSubmitSuccess stores the avatar and replaces this screen with the home
 * page, while onSubmitFailed hides the progress dialog and re-enables the button.
 */
package com.dalvivan.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;

import com.dalvivan.config.AppConfig;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.application.AppExitManager;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.HttpPostUtils;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.net.ResponseListener;

import org.json.JSONObject;

/**
 * 登录后的引导页："进入ME"时向服务器提交本人信息(112)，取回头像后进入首页
 */
public class GuideActivity extends Activity implements View.OnClickListener, ResponseListener {

	Handler handler = new GuideHandler(this);
	View enterView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppExitManager.getInstance().addActivity(this);
		setContentView(R.layout.layout_user_guide);
		enterView = findViewById(R.id.tv_enter);
		enterView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_enter) {
			// Only onSubmitFailed turns the view back on, so further taps cannot post 100 again
			// while a submission is pending.
			enterView.setEnabled(false);
			AppUtils.showProgressDialog(this, getString(R.string.enter_me));
			handler.sendEmptyMessage(100);
		}
	}

	final void submit() throws Exception {
		JSONObject data = new JSONObject();
		data.put("funid", "112");
		data.put("userId", PrefUtils.getString("userid"));
		HttpPostUtils.postAsync(data.toString(), false, this, 1);
	}

	@Override
	public void onResponse(int requestCode, String response) {
		Logger.log("guide_submit:" + response);
		try {
			JSONObject json = new JSONObject(response);
			JSONObject personInfo = json.optJSONObject("personInfo");
			// Success needs both the success flag and a personInfo object; a success flag without
			// personInfo still falls through to 103.
			if (AppConfig.successFlag.equals(json.optString("flag")) && personInfo != null) {
				PrefUtils.put("nick", personInfo.optString("nick", ""));
				PrefUtils.put("gender", personInfo.optString("gender", ""));
				// nick and gender are saved at once, while the avatar URL travels as the message
				// obj and is stored only in onSubmitSuccess.
				handler.sendMessage(handler.obtainMessage(102, personInfo.optString("userImg", "")));
				return;
			}
			handler.sendEmptyMessage(103);
		} catch (Exception e) {
			// Unparseable or null response text makes the JSONObject constructor throw, and that
			// is handled the same as a server failure.
			handler.sendEmptyMessage(103);
		}
	}

	@Override
	public void onError(int requestCode, Exception e) {
		handler.sendEmptyMessage(103);
	}

	final void onSubmitSuccess(String avatar) {
		AppUtils.dismissProgressDialog();
		PrefUtils.put("userImg", avatar);
		startActivity(new Intent(this, HomePageActivity.class));
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		// finish takes the guide off the back stack, so pressing back on the home page does not
		// return here.
		finish();
	}

	final void onSubmitFailed() {
		AppUtils.dismissProgressDialog();
		AppUtils.showToast("进入失败，请稍后再试");
		enterView.setEnabled(true);
	}
}
