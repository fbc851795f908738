/*
 * Turns a tap on a ListResult row into a message for the owning PayDatingFragment. The actId is
 * logged. Unless it is empty, actId and toMeId go into a Bundle that is posted as message 100 to
 * handler2.
 */
package com.my.pulltorefresh.anchor;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.my.pulltorefresh.feed.ListResult;
import com.dalvivan.log.Logger;
import com.dalvivan.me.utils.AppUtils;

class ActionListClickListener implements View.OnClickListener {
	private final ListResult action;
	private final int position;
	final PayDatingFragment owner;
	ActionListClickListener(PayDatingFragment owner,ListResult action,int position){
		this.owner=owner;
		this.action=action;
		this.position=position;
	}
	@Override
	public void onClick(View v) {
		Logger.debug(owner.logTag, "actId:"+action.actId);
		// Only an empty actId is refused, and it gets a failure toast instead of a message.
		if(!"".equals(action.actId)){
			Message msg = owner.handler2.obtainMessage();
			msg.what=100;
			Bundle  b=new Bundle();
			b.putString("actId",action.actId);
			b.putString("toMeId", action.toMeId);
			msg.setData(b);
			// arg1 carries the row position given at construction.
			msg.arg1=position;
			owner.handler2.sendMessage(msg);
			}else{
			
				AppUtils.showToast("未能获取约会信息,处理失败!");
			}
	}
}
