/*
 * Icon click handler for EntrantsFragment grid cells. It opens PersonalDetailActivity2 with the
 * bound MoodItem under the "item" extra, then applies a right-in, left-out slide transition. A new
 * instance is made on each bind, so it always carries that cell's item.
 */
package com.my.pulltorefresh.anchor;

import android.content.Intent;
import android.view.View;

import com.dalvivan.me.R;
import com.dalvivan.me.activity.PersonalDetailActivity2;
import com.dalvivan.me.model.MoodItem;

/**
 * @Description: 参与者头像点击监听器, 打开个人详情
 */
class PersonDetailClickListener2 implements View.OnClickListener
{
	final EntrantsFragment fragment;
	private final MoodItem item;

	PersonDetailClickListener2(EntrantsFragment fragment, MoodItem item)
	{
		this.fragment = fragment;
		this.item=item;
	}

	@Override
	public void onClick(View v) 
	{
		Intent intent=new Intent(fragment.getActivity(),PersonalDetailActivity2.class);
		intent.putExtra("item", item);	
		fragment.getActivity().startActivity(intent);
		fragment.getActivity().overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);	
	}

	
}
