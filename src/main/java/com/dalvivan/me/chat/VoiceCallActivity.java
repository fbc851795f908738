package com.dalvivan.me.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvivan.me.R;
import com.dalvivan.me.image.ImageLoader2;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

/**
 * 语音通话: an outgoing call to "username" (with "nick" and "userImg") or, with "isComingCall", a
 * call from "username". Ending it records the call in the conversation as a text message marked
 * "is_voice_call", as the chat list and chat rows show it.
 */
public class VoiceCallActivity extends BaseActivity implements View.OnClickListener {
	private String username;
	private boolean isComingCall;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voice_call);
		username = getIntent().getStringExtra("username");
		isComingCall = getIntent().getBooleanExtra("isComingCall", false);
		String nick = getIntent().getStringExtra("nick");
		((TextView) findViewById(R.id.tv_nick)).setText(nick == null || "".equals(nick) ? username : nick);
		String userImg = getIntent().getStringExtra("userImg");
		if (userImg != null && !"".equals(userImg))
			ImageLoader2.getInstance().displayImage(userImg, (ImageView) findViewById(R.id.iv_avatar), true,
					R.drawable.bg_default_listitem_icon);
		((TextView) findViewById(R.id.tv_call_state)).setText(isComingCall ? "对方邀请您进行语音通话" : "正在呼叫对方...");
		findViewById(R.id.btn_refuse_call).setVisibility(isComingCall ? View.VISIBLE : View.GONE);
		findViewById(R.id.btn_hangup_call).setVisibility(isComingCall ? View.GONE : View.VISIBLE);
		findViewById(R.id.btn_refuse_call).setOnClickListener(this);
		findViewById(R.id.btn_hangup_call).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		saveCallRecord(v.getId() == R.id.btn_refuse_call ? "已拒绝" : "已取消");
		finish();
	}

	/** 把通话记录存为一条消息 */
	private void saveCallRecord(String text) {
		EMMessage message;
		if (isComingCall) {
			message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
			message.setFrom(username);
		} else {
			message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			message.setReceipt(username);
		}
		message.addBody(new TextMessageBody(text));
		message.setAttribute("is_voice_call", true);
		message.status = EMMessage.Status.SUCCESS;
		EMChatManager.getInstance().saveMessage(message);
	}

	@Override
	public void onBackPressed() {
		saveCallRecord(isComingCall ? "已拒绝" : "已取消");
		super.onBackPressed();
	}
}
