/*
 * Click handler that forwards a row to the owning PayDatingFragment2. When the item has a
 * non-empty actId, it posts a message to the fragment's handler3 with what 100, the MoodItem as
 * obj and the row position as arg1. An empty actId gets an error toast instead.
 */
package com.my.pulltorefresh.anchor;

import android.os.Message;
import android.view.View;

import com.dalvivan.log.Logger;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.utils.AppUtils;

/**  
 * @Description: 条目有活动id时, 交给页面的Handler处理
 */
class JoinActivityClickListener implements View.OnClickListener
{
	final PayDatingFragment2 fragment;
	private final MoodItem item;
	private final int position;
	
	JoinActivityClickListener(PayDatingFragment2 fragment,MoodItem item,int position)
	{
		this.fragment = fragment;
		this.item=item;
		this.position=position;
	}

	@Override
	public void onClick(View v) 
	{
		String actId=item.getActId();
		// Logs the id under the fragment's logTag before the check, so empty ids are logged too.
		Logger.log(fragment.logTag, "actId:"+actId);
		if(!"".equals(actId))
		{
			Message message=fragment.handler3.obtainMessage();
			message.what=100;
			message.obj=item;
			message.arg1=position;
			fragment.handler3.sendMessage(message);
		}else
		{
			AppUtils.showToast("未能获取信息id,处理失败!");
		}

	}

}
