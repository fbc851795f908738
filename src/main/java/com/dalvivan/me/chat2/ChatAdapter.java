/*
 * Adapts one EMConversation, fetched once in the constructor, to a ListView; getCount and
 * getMessage read it live, so refresh only needs notifyDataSetChanged. getItemViewType maps each
 * message to one of the fourteen LAYOUTS, and getView binds the timestamp, avatar and
 * type-specific content through a MessageInfo holder kept as the row's tag. For sent rows,
 * showSendState sends CREATE messages through EMChatManager and starts a 500 ms timer task. The
 * send callbacks redraw the list on the UI thread, which rebinds the row with its new status.
 * Avatar taps come back to the handler as what 110.
 */
package com.dalvivan.me.chat2;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvivan.me.R;
import com.dalvivan.me.activity.PersonalDetailActivity2;
import com.dalvivan.me.adapter.VoicePlayer;
import com.dalvivan.me.image.ImageLoader2;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.utils.PrefUtils;
import com.dalvivan.me.utils.SmileUtils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;

import java.util.Date;
import java.util.Timer;

/**
 * 聊天消息列表: the messages of one conversation, one row layout per type and direction. A row the
 * user has just added (status CREATE) is sent from here; while it goes out its progress shows, and
 * a failed one offers a resend. The other party's avatar comes from the message ("userImg"), else
 * the one the chat was opened with.
 */
public class ChatAdapter extends BaseAdapter {
	/**
	 * The order must match getItemViewType: index type*2 is the sent layout and type*2+1 the
	 * received one, for types 0 to 6.
	 */
	private static final int[] LAYOUTS = { R.layout.row_sent_message, R.layout.row_received_message,
			R.layout.row_sent_voice_call, R.layout.row_received_voice_call, R.layout.row_sent_picture,
			R.layout.row_received_picture, R.layout.row_sent_voice, R.layout.row_received_voice, R.layout.row_sent_video,
			R.layout.row_received_video, R.layout.row_sent_location, R.layout.row_received_location, R.layout.row_sent_file,
			R.layout.row_received_file };

	final Activity context;
	private final String username;
	private final int chatType;
	private final String userImg;
	private final EMConversation conversation;
	String selectedUserName;
	/** what=110: the avatar of msg.obj (a user id) was tapped, so that user's page opens */
	final Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 110) {
				MoodItem user = new MoodItem();
				user.setUserId((String) msg.obj);
				Intent intent = new Intent(context, PersonalDetailActivity2.class);
				intent.putExtra("item", user);
				context.startActivity(intent);
				context.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
			return true;
		}
	});

	/**
	 * runOnUiThread brings redraws requested by the send callbacks onto the UI thread.
	 */
	private final Runnable refresher = new Runnable() {
		@Override
		public void run() {
			refresh();
		}
	};

	public ChatAdapter(Activity context, String username, int chatType, String userImg) {
		this.context = context;
		this.username = username;
		this.chatType = chatType;
		this.userImg = userImg;
		this.conversation = EMChatManager.getInstance().getConversation(username);
	}

	/** Shows the conversation as it is now (called after messages were added or removed). */
	public void refresh() {
		notifyDataSetChanged();
	}

	public EMMessage getMessage(int position) {
		return conversation.getMessage(position);
	}

	@Override
	public int getCount() {
		// The count is read from the conversation on every call, so messages added or removed
		// there appear after refresh.
		return conversation.getMsgCount();
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change when earlier messages are removed.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Returning the full layout count lets ListView recycle a row only into a position with
		// the same layout, which getView relies on when it reuses the tag.
		return LAYOUTS.length;
	}

	@Override
	public int getItemViewType(int position) {
		EMMessage message = getMessage(position);
		int type;
		switch (message.getType()) {
		case TXT:
			// Call records stored by VoiceCallActivity are text messages with "is_voice_call" and
			// get their own layout.
			type = message.getBooleanAttribute("is_voice_call", false) ? 1 : 0;
			break;
		case IMAGE:
			type = 2;
			break;
		case VOICE:
			type = 3;
			break;
		case VIDEO:
			type = 4;
			break;
		case LOCATION:
			type = 5;
			break;
		default:
			type = 6;
		}
		// Example: a received IMAGE gives 2*2+1 = 5, which is row_received_picture; a sent VOICE
		// gives 3*2+0 = 6, which is row_sent_voice.
		return type * 2 + (message.direct == EMMessage.Direct.SEND ? 0 : 1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final EMMessage message = getMessage(position);
		MessageInfo holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(LAYOUTS[getItemViewType(position)], null);
			holder = new MessageInfo(convertView);
		} else {
			// A recycled row keeps its holder as its tag, and because view types match, the holder
			// has the right views.
			holder = (MessageInfo) convertView.getTag();
		}
		boolean sent = message.direct == EMMessage.Direct.SEND;

		EMMessage previous = position == 0 ? null : getMessage(position - 1);
		// The time shows on the first row, or when more than 30000 ms have passed since the
		// previous message. A message 20 s after the last one shows no time.
		if (previous == null || message.getMsgTime() - previous.getMsgTime() > 30000) {
			holder.timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
			holder.timestamp.setVisibility(View.VISIBLE);
		} else {
			holder.timestamp.setVisibility(View.GONE);
		}

		// Sent rows use the current user's stored avatar. Received rows use the message's
		// "userImg", or the chat's userImg when that attribute is empty.
		String avatar = sent ? PrefUtils.getString("userImg") : message.getStringAttribute("userImg", "");
		ImageLoader2.getInstance().displayImage(!sent && "".equals(avatar) ? userImg : avatar, holder.avatar, true,
				R.drawable.bg_default_listitem_icon);
		if (!sent) {
			holder.avatar.setOnClickListener(new ChatItemClickListener(this, position, message));
			holder.avatar.setOnLongClickListener(new BlacklistLongClickListener(this, position));
			// Some received layouts have no nick view, so findViewById leaves it null. The nick
			// shows only when chatType is 2.
			if (holder.nick != null) {
				holder.nick.setText(message.getStringAttribute("nick", ""));
				holder.nick.setVisibility(chatType == 2 ? View.VISIBLE : View.GONE);
			}
		}

		switch (message.getType()) {
		case TXT:
			holder.text.setText(SmileUtils.getSmiledText(context, ((TextMessageBody) message.getBody()).getMessage()),
					TextView.BufferType.SPANNABLE);
			holder.text.setOnLongClickListener(new TextContextMenuListener(this, position));
			break;
		case IMAGE:
			String path = ((FileMessageBody) message.getBody()).getLocalUrl();
			ImageLoader2.getInstance().displayImage("file://" + path, holder.image, false, R.drawable.bg_default_listitem_icon);
			holder.image.setOnClickListener(new ImageClickListener(this, path, message, null));
			holder.image.setOnLongClickListener(new ImageContextMenuListener(this, position));
			break;
		case VOICE:
			holder.voice.setOnClickListener(new VoicePlayer(message, holder.voice, holder.unreadVoice, this, context, username));
			if (holder.unreadVoice != null) {
				// The unread mark shows only for received voice messages that are not acked; the
				// same check covers sent rows, where the view may be absent.
				holder.unreadVoice.setVisibility(!sent && !message.isAcked ? View.VISIBLE : View.INVISIBLE);
			}
			break;
		case VIDEO:
			holder.video.setOnClickListener(new VideoClickListener(this, message));
			holder.video.setOnLongClickListener(new VideoLongClickListener(this, position));
			break;
		case LOCATION:
			holder.text.setText(R.string.location_prefix);
			break;
		default:
			holder.text.setText(R.string.file);
		}

		if (sent) {
			// Only sent rows carry send state; received rows never reach showSendState.
			showSendState(holder, message, position);
		}
		return convertView;
	}

	/** Sends a new message; shows progress while it goes out and a resend mark once it failed. */
	private void showSendState(final MessageInfo holder, final EMMessage message, int position) {
		// A recycled row may still have a timer running for the message it showed before; it is
		// cancelled so it cannot update this row.
		if (holder.timer != null) {
			holder.timer.cancel();
			holder.timer = null;
		}
		// The resend listener is set for every status, but the fail image is visible only in the
		// FAIL case.
		holder.failImage.setOnClickListener(new ResendClickListener(this, position, message));
		holder.progressText.setVisibility(View.GONE);
		switch (message.status) {
		case SUCCESS:
			holder.progressBar.setVisibility(View.GONE);
			holder.failImage.setVisibility(View.GONE);
			break;
		case FAIL:
			holder.progressBar.setVisibility(View.GONE);
			holder.failImage.setVisibility(View.VISIBLE);
			break;
		case CREATE:
			// Both outcomes redraw the list, and the next bind of this row then shows the new
			// status through the cases above.
			EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
				@Override
				public void onSuccess() {
					context.runOnUiThread(refresher);
				}

				@Override
				public void onError(int code, String error) {
					context.runOnUiThread(refresher);
				}

				@Override
				public void onProgress(int progress, String status) {
				}
			});
			// fall through: the message is now on its way
		default:
			holder.failImage.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.VISIBLE);
			// The timer is kept in the holder so the next bind of this row can cancel it. Its task
			// runs at once and then every 500 ms: file bodies get ProgressTimerTask and other
			// bodies AckTimerTask.
			Timer timer = new Timer();
			holder.timer = timer;
			timer.schedule(message.getBody() instanceof FileMessageBody ? new ProgressTimerTask(this, holder, message, timer)
					: new AckTimerTask(this, holder, message, timer), 0, 500);
		}
	}

	/** The views of one message row. */
	static class MessageInfo {
		TextView timestamp, text, nick, progressText;
		ImageView avatar, image, voice, video, unreadVoice, failImage;
		ProgressBar progressBar;
		Timer timer;

		/**
		 * Each findViewById returns null for views the inflated layout lacks. Setting the tag is
		 * what lets getView reuse the holder.
		 */
		MessageInfo(View row) {
			timestamp = (TextView) row.findViewById(R.id.timestamp);
			avatar = (ImageView) row.findViewById(R.id.iv_userhead);
			nick = (TextView) row.findViewById(R.id.tv_userid);
			text = (TextView) row.findViewById(R.id.tv_chatcontent);
			image = (ImageView) row.findViewById(R.id.iv_sendPicture);
			voice = (ImageView) row.findViewById(R.id.iv_voice);
			video = (ImageView) row.findViewById(R.id.chatting_content_iv);
			unreadVoice = (ImageView) row.findViewById(R.id.iv_unread_voice);
			progressBar = (ProgressBar) row.findViewById(R.id.pb_sending);
			progressText = (TextView) row.findViewById(R.id.percentage);
			failImage = (ImageView) row.findViewById(R.id.msg_status);
			row.setTag(this);
		}
	}
}
