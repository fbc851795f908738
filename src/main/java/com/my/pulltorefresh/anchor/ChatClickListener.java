/*
 * Chat-button click handler for a nearby-user row. It reads the row's MoodItem user id and shows a
 * toast instead of opening chat when that id is empty or equals the signed-in user's stored id.
 * Otherwise it opens ChatActivity for that user through the owning fragment's activity, with a
 * slide transition.
 */
package com.my.pulltorefresh.anchor;

import android.content.Intent;
import android.view.View;

import com.dalvivan.me.R;
import com.dalvivan.me.chat.ChatActivity;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.PrefUtils;

/**
 * @Description: 附近用户的聊天按钮的点击监听器
 */
class ChatClickListener implements View.OnClickListener
{
	final NearbyEntrantsFragment fragment;
	private final MoodItem item;

	ChatClickListener(NearbyEntrantsFragment fragment, MoodItem item)
	{
		this.fragment = fragment;
		this.item=item;
	}

	@Override
	public void onClick(View v) 
	{
		String im_UserId=item.getUserId();
		if("".equals(im_UserId))
		{
			AppUtils.showToast("数据获取异常!");
		}else
		{
			if(im_UserId.equals(PrefUtils.getString("userid")))
			{
				AppUtils.showToast("不能和自己聊天!");
			}else
			{
				Intent intent = new Intent(fragment.getActivity(),ChatActivity.class);
				// An empty nickname is swapped for a placeholder label before it is sent; chatType
				// is passed as the fixed int 1, next to the nick and userId extras.
				intent.putExtra("nick", ("".equals(item.getNick()))?"昵称未知":item.getNick());
				intent.putExtra("userId", im_UserId);
				intent.putExtra("chatType", 1);
				fragment.getActivity().startActivity(intent);
				fragment.getActivity().overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);

			}
		}
	}
}
