/*
 * Complaint click handler. It starts TradeCompliant through the fragment's context field rather
 * than getActivity(), passing only the item's actId as the "actId" extra, with no transition
 * override.
 */
package com.my.pulltorefresh.anchor;

import android.content.Intent;
import android.view.View;

import com.dalvivan.me.activity.TradeCompliant;
import com.dalvivan.me.model.MoodItem;

/**  
 * @Description: 投诉点击事件监听器
 */
class TradeCompliantClickListener implements View.OnClickListener
{
	final PayDatingFragment2 fragment;
	private final MoodItem item;
	
	TradeCompliantClickListener(PayDatingFragment2 fragment,MoodItem item)
	{
		this.fragment = fragment;
		this.item=item;
	}

	@Override
	public void onClick(View v) 
	{
		Intent intent = new Intent(fragment.context, TradeCompliant.class);
		intent.putExtra("actId", item.getActId());
		fragment.context.startActivity(intent);
	}

}
