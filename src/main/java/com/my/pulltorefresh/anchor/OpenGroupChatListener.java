/*
 * On tap, opens the group chat screen for a MoodItem's group, using the activity of the given
 * MyGroupsFragment.
 */
package com.my.pulltorefresh.anchor;

import android.content.Intent;
import android.view.View;

import com.dalvivan.me.R;
import com.dalvivan.me.chat.ChatActivity;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.utils.AppUtils;

class OpenGroupChatListener implements View.OnClickListener {
	final MyGroupsFragment fragment;
	private final MoodItem item;

	OpenGroupChatListener(MyGroupsFragment fragment, MoodItem item) {
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		String groupId = item.getGroupId();
		// An empty group id only shows an error toast and starts nothing.
		if("".equals(groupId)){
			AppUtils.showToast("数据获取异常!");
		}else{
			Intent i = new Intent(fragment.getActivity(), ChatActivity.class);
			// An empty group name becomes placeholder nick text, while groupName still carries the
			// raw value. chatType is always 2 from this listener.
			i.putExtra("nick","".equals(item.getGroupName())?"群名未知":item.getGroupName());
			i.putExtra("hostId","".equals(item.getHostId())?"":item.getHostId());
			i.putExtra("groupId", groupId);
			i.putExtra("chatType", 2);
			i.putExtra("groupName", item.getGroupName());
			i.putExtra("groupImg", item.getGroupImg());
			fragment.getActivity().startActivity(i);
			fragment.getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}
	}

}
