/*
 * Runs a single voice call against EMChatManager's call API. onCreate registers this activity for
 * call-state changes and dials at once for an outgoing call. From then on, button taps and server
 * events (onCallStateChanged) both lead to callEnded. callEnded stores the call record, then
 * finishes; the isFinishing guard makes sure a later event cannot store a second record.
 * connectedAt is shared state: ACCEPTED sets it, and the record and the back key both read it.
 */
package com.dalvivan.me.chat;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvivan.me.R;
import com.dalvivan.me.image.ImageLoader2;
import com.easemob.chat.EMCallStateChangeListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;

/**
 * 语音通话: an outgoing call to "username" (with "nick" and "userImg") or, with "isComingCall", a
 * call from "username", placed, answered, refused and ended through the chat server. Ending it
 * records the call in the conversation as a text message marked "is_voice_call", as the chat list
 * and chat rows show it: cancelled, refused, or the length of the answered call.
 */
public class VoiceCallActivity extends BaseActivity implements View.OnClickListener, EMCallStateChangeListener {
	private String username;
	private boolean isComingCall;
	/** 接通的时刻, 未接通为0 */
	private long connectedAt;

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
		findViewById(R.id.btn_answer_call).setVisibility(isComingCall ? View.VISIBLE : View.GONE);
		findViewById(R.id.btn_hangup_call).setVisibility(isComingCall ? View.GONE : View.VISIBLE);
		EMChatManager.getInstance().addVoiceCallStateChangeListener(this);
		// Only outgoing calls dial here; incoming calls wait until the answer button is tapped.
		if (!isComingCall) {
			try {
				EMChatManager.getInstance().makeVoiceCall(username);
			} catch (EaseMobException e) { // 对方正在通话: 记为已取消
				callEnded(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// If answering fails, the screen closes without storing a record. The return keeps an
		// answer tap from ending the call below.
		if (v.getId() == R.id.btn_answer_call) {
			try {
				EMChatManager.getInstance().answerCall();
			} catch (EaseMobException e) {
				finish();
			}
			return;
		}
		if (v.getId() == R.id.btn_refuse_call)
			EMChatManager.getInstance().rejectCall();
		else
			EMChatManager.getInstance().endCall();
		// Only the refuse button counts as refused; hanging up records either the duration or
		// "已取消".
		callEnded(v.getId() == R.id.btn_refuse_call);
	}

	/** 对方接听、挂断或拒绝 */
	@Override
	public void onCallStateChanged(CallState callState, CallError error) {
		// After callEnded has called finish(), a late DISCONNECTED event is dropped here, so only
		// one record is saved.
		if (isFinishing())
			return;
		if (callState == CallState.ACCEPTED) {
			connectedAt = SystemClock.elapsedRealtime();
			((TextView) findViewById(R.id.tv_call_state)).setText("通话中");
			Chronometer chronometer = (Chronometer) findViewById(R.id.chronometer);
			// The base is set to the moment of connection, so the chronometer counts up from
			// 00:00.
			chronometer.setBase(connectedAt);
			chronometer.setVisibility(View.VISIBLE);
			chronometer.start();
			findViewById(R.id.btn_refuse_call).setVisibility(View.GONE);
			findViewById(R.id.btn_answer_call).setVisibility(View.GONE);
			findViewById(R.id.btn_hangup_call).setVisibility(View.VISIBLE);
		} else if (callState == CallState.DISCONNNECTED) {
			callEnded(error == CallError.REJECTED);
		}
	}

	private void callEnded(boolean refused) {
		((Chronometer) findViewById(R.id.chronometer)).stop();
		// Example: 95000 ms after ACCEPTED, the duration is 95 s and the text becomes "通话时长
		// 01:35". An unanswered call gets "已拒绝" or "已取消" instead.
		saveCallRecord(connectedAt != 0 ? "通话时长 " + DateUtils.formatElapsedTime((SystemClock.elapsedRealtime() - connectedAt) / 1000)
				: refused ? "已拒绝" : "已取消");
		finish();
	}

	/** 把通话记录存为一条消息 */
	private void saveCallRecord(String text) {
		EMMessage message;
		// The record's direction follows the call: for an incoming call it is a received message
		// from username, for an outgoing one a sent message to username.
		if (isComingCall) {
			message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
			message.setFrom(username);
		} else {
			message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			message.setReceipt(username);
		}
		message.addBody(new TextMessageBody(text));
		// ChatAdapter picks the voice-call row layouts for text messages that have this attribute.
		message.setAttribute("is_voice_call", true);
		// SUCCESS status makes ChatAdapter show the record without sending it, since it sends only
		// messages with status CREATE.
		message.status = EMMessage.Status.SUCCESS;
		EMChatManager.getInstance().saveMessage(message);
	}

	@Override
	public void onBackPressed() {
		// Back acts as refuse while an incoming call is still unanswered, and as hang-up
		// otherwise, so leaving always ends the call and stores its record.
		onClick(findViewById(isComingCall && connectedAt == 0 ? R.id.btn_refuse_call : R.id.btn_hangup_call));
	}

	@Override
	protected void onDestroy() {
		// The listener registered in onCreate is removed here, so a destroyed activity no longer
		// gets call events.
		EMChatManager.getInstance().removeCallStateChangeListener(this);
		super.onDestroy();
	}
}
