package com.dalvivan.me.chat2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.dalvivan.me.R;
import com.dalvivan.me.image.ImageLoader2;

/**
 * 100/110 ask the server for a group's or a user's name and avatar (msg.obj is the id, handleNo the
 * row slot); 102/112 put the answer into the slot's views.
 */
class ChatHandler extends Handler {
	final ChatAllHistoryAdapter adapter;

	ChatHandler(ChatAllHistoryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle data = msg.getData();
		switch (msg.what) {
		case 100:
			adapter.requestGroupInfo((String) msg.obj, Integer.parseInt(data.getString("handleNo")));
			break;
		case 110:
			adapter.requestPersonalInfo((String) msg.obj, Integer.parseInt(data.getString("handleNo")));
			break;
		case 102:
			int group = data.getInt("code");
			if (!"".equals(data.getString("groupName")))
				adapter.groupNames[group].setText(data.getString("groupName"));
			showAvatar(adapter.groupAvatars[group], data.getString("groupIcon"));
			break;
		case 112:
			int user = data.getInt("code") - adapter.userHandleBase;
			adapter.userNames[user].setText(data.getString("nick"));
			// the row's hidden tv_herimg carries the avatar on to the chat it opens
			adapter.herNameViews[user].setText(data.getString("imgUrl"));
			showAvatar(adapter.userAvatars[user], data.getString("imgUrl"));
			break;
		default:
			break;
		}
	}

	private void showAvatar(ImageView avatar, String url) {
		if (!"".equals(url)) {
			avatar.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader2.getInstance().displayImage(url, avatar, true, R.drawable.bg_default_listitem_icon);
		}
	}
}
