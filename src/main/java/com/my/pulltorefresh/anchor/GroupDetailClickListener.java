/*
 * Click handler for a group's icon. It copies only the MoodItem's groupId and groupKey into a new
 * LocationItem, sends that as the "item" extra to GroupDetailMeActivity, and applies a slide
 * transition.
 */
package com.my.pulltorefresh.anchor;

import android.content.Intent;
import android.view.View;

import com.dalvivan.me.R;
import com.dalvivan.me.activity.GroupDetailMeActivity;
import com.dalvivan.me.bean.LocationItem;
import com.dalvivan.me.model.MoodItem;

/**  
 * @Description: 群详情的点击事件监听器
 */
class GroupDetailClickListener implements View.OnClickListener
{
	final MyGroupsFragment fragment;
	private final MoodItem item;

	GroupDetailClickListener(MyGroupsFragment fragment,MoodItem item)
	{
		this.fragment = fragment;
		this.item=item;
	}

	@Override
	public void onClick(View v) 
	{
		Intent intent = new Intent(fragment.getActivity(),GroupDetailMeActivity.class);
		LocationItem locationItem=new LocationItem();
		locationItem.groupId=item.getGroupId();
		locationItem.groupKey=item.getGroupKey();
		intent.putExtra("item", locationItem);
		fragment.getActivity().startActivity(intent);
		fragment.getActivity().overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
	}
}
