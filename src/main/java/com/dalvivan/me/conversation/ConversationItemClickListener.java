/*
 * Opens a chat screen for the tapped conversation row. It blocks chats with the logged-in user,
 * then looks up the conversation's user name among all groups to choose between a group chat and a
 * one-to-one chat. It fills the intent extras from the SDK conversation and from the texts already
 * shown in the row.
 */
package com.dalvivan.me.conversation;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.application.ShareApplication;
import com.dalvivan.me.chat.ChatActivity;
import com.dalvivan.me.utils.PrefUtils;

import java.util.List;

class ConversationItemClickListener implements AdapterView.OnItemClickListener {
	final ChatHistoryFragment fragment;

	ConversationItemClickListener(final ChatHistoryFragment chatHistoryFragment) {
		fragment = chatHistoryFragment;
	}

	@Override
	public void onItemClick(final AdapterView parent, final View view,
			final int position, final long id) {
		// The row's name and image texts come from views the adapter has already bound, so the
		// intent carries exactly what the row displays.
		TextView tv = (TextView) view.findViewById(R.id.name);
		// 会话的关联布局：头像字段传过去
		TextView tvImg = (TextView) view.findViewById(R.id.tv_herimg);

		EMConversation msg = (EMConversation) fragment.adapter.getItem(position);

		String username = msg.getUserName();
		Logger.d("username:" + username);
		Logger.d("tv.getText:" + tv.getText());

		Logger.d("getBooleanData(ConstantsME.ISFIRSTCLICK:" + PrefUtils.getBoolean("isfirstclick"));
		Logger.d("getBooleanData(ConstantsME.ISFIRST:" + PrefUtils.getBoolean("isfirst"));

		// The toast shows when the row is the logged-in user, and no chat opens then.
		if (username.equals(ShareApplication.getInstance().getUsername())) {
			Toast.makeText(fragment.getActivity(), "不能和自己聊天", Toast.LENGTH_SHORT).show();
			PrefUtils.putBoolean("isfirstclick", true);
			return;
		}
		// This flag is set only when a chat is actually opened; the self-chat branch sets
		// "isfirstclick" instead.
		PrefUtils.putBoolean("isfirst", true);
		// 进入聊天页面
		Intent intent = new Intent(fragment.getActivity(), ChatActivity.class);
		EMGroup lastGroup = null;
		// The groups are reloaded on each click, so the lookup reflects groups joined or left
		// since the fragment was created.
		fragment.groups = EMGroupManager.getInstance().getAllGroups();
		for (EMGroup group : (List<EMGroup>) fragment.groups) {
			// A conversation counts as a group chat only when its user name equals a group id; if
			// nothing matches, the one-to-one branch runs.
			if (group.getGroupId().equals(username)) {
				lastGroup = group;
				break;
			}
		}

		if (null != lastGroup && lastGroup instanceof EMGroup) {// 判断所选的会话是单聊还是群聊
			// 群聊
			// 进入群聊

			intent.putExtra("chatType", 2);
			intent.putExtra("groupId", ((EMGroup) lastGroup).getGroupId());
			intent.putExtra("hostId", ((EMGroup) lastGroup).getOwner());
			Logger.d(fragment.logTag, "groupId:" + ((EMGroup) lastGroup).getGroupId());
			Logger.d(fragment.logTag, "hostId:" + ((EMGroup) lastGroup).getOwner());

			// The "groupName" attribute of the last message wins when it is non-empty; otherwise
			// the name shown in the row is used for both "nick" and "groupName".
			if (!"".equals(msg.getLastMessage().getStringAttribute(
					"groupName", ""))) {
				intent.putExtra("nick", msg.getLastMessage()
						.getStringAttribute("groupName", ""));
				intent.putExtra("groupName", msg.getLastMessage()
						.getStringAttribute("groupName", ""));
				Logger.d(fragment.logTag, "nick:" + msg.getLastMessage().getStringAttribute("groupName", ""));
			} else {
				intent.putExtra("nick", tv.getText());
				intent.putExtra("groupName", tv.getText());
				Logger.d(fragment.logTag, "nick:" + tv.getText());

			}

			intent.putExtra("groupImg", msg.getLastMessage()
					.getStringAttribute("groupImg", ""));
		} else {
			// 单聊
			// 进入单聊

			intent.putExtra("userId", username);
			Logger.d(fragment.logTag, "getFrom:" + msg.getLastMessage().getFrom());
			Logger.d(fragment.logTag, "ConstantsME.USERID:" + PrefUtils.getString("userid"));

			intent.putExtra("nick", tv.getText());
		}
		// Sent for both chat types, taken from the row's hidden image text.
		intent.putExtra("userImg", tvImg.getText());
		fragment.startActivity(intent);
		fragment.getActivity().overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
	}
}
