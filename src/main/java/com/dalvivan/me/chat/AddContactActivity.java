/*
 * Reads a user id from the text field and rejects empty input and the user's own id. It then posts
 * the request asynchronously with request code 1. onResponse parses the server's JSON flag, and
 * the chat-server request is sent only on AppConfig.SUCCESS_FLAG, so a refused request never
 * reaches the chat server. toAddUserId carries the id from the tap to the later response.
 */
package com.dalvivan.me.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dalvivan.config.AppConfig;
import com.dalvivan.me.R;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.HttpPostUtils;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.net.RequestManager;
import com.dalvivan.net.ResponseListener;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加好友: the friend request for the user id typed in goes to the app server (funid 201) and,
 * once it is taken, to the chat server with the reason "FROMME:" and the own avatar.
 */
public class AddContactActivity extends BaseActivity implements ResponseListener {
	private EditText userIdEdit;
	/**
	 * Set on each tap and read back in onResponse, so a second tap before the reply arrives
	 * overwrites it.
	 */
	private String toAddUserId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_contact);
		userIdEdit = (EditText) findViewById(R.id.edit_note);
		findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addContact();
			}
		});
	}

	void addContact() {
		// Trimmed, so input of only spaces counts as empty.
		toAddUserId = userIdEdit.getText().toString().trim();
		if ("".equals(toAddUserId)) {
			AppUtils.showToast("请输入用户名");
		} else if (toAddUserId.equals(PrefUtils.getString("userid"))) {
			AppUtils.showToast("不能添加自己");
		} else {
			JSONObject params = new JSONObject();
			try {
				params.put("funid", "201");
				params.put("friendUserId", toAddUserId);
				params.put("msg", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			HttpPostUtils.postAsync(params.toString(), false, this, 1);
		}
	}

	@Override
	public void onResponse(int requestCode, String response) {
		try {
			JSONObject reply = new JSONObject(response);
			// optString defaults to "", so a reply without a flag counts as a failure and shows
			// the server's msg or the fallback text.
			if (AppConfig.SUCCESS_FLAG.equals(reply.optString("flag", ""))) {
				// addContact can throw EaseMobException, caught below; the success toast shows
				// only if it returns normally.
				EMContactManager.getInstance().addContact(toAddUserId, "FROMME:" + PrefUtils.getString("userImg"));
				AppUtils.showToast("发送请求成功,等待对方验证");
			} else {
				AppUtils.showToast(reply.optString("msg", "添加好友失败"));
			}
		} catch (JSONException e) {
			AppUtils.showToast("数据解析异常!");
		} catch (EaseMobException e) {
			AppUtils.showToast("请求添加好友失败");
		}
		// Reached after success and after both catch paths, but not from onError.
		RequestManager.getInstance(this).release();
	}

	@Override
	public void onError(int requestCode, Exception e) {
		// A network failure only shows a toast; the user can tap the button again to retry.
		AppUtils.showToast("网络异常,请重试");
	}
}
