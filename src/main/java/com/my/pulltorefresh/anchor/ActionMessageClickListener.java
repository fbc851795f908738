/*
 * Same tap-to-message flow as ActionListClickListener, but for a PublicationList entry. A
 * non-empty actId is posted as message 100 to the owner's handler2 with the row position in arg1;
 * an empty one shows a failure toast.
 */
package com.my.pulltorefresh.anchor;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.dalvivan.log.Logger;
import com.dalvivan.me.model.PublicationList;
import com.dalvivan.me.utils.AppUtils;

class ActionMessageClickListener implements View.OnClickListener {
	private final PublicationList action;
	private final int position;
	final PayDatingFragment owner;
	ActionMessageClickListener(PayDatingFragment owner,PublicationList action,int position){
		this.owner=owner;
		this.action=action;
		this.position=position;
	}
	@Override
	public void onClick(View v) {
		Logger.debug(owner.logTag, "actId:"+action.getActId());
		if(!"".equals(action.getActId())){
		// obtainMessage sets handler2 as the message's target, so the sendMessage call below
		// delivers it to that handler.
		Message msg = owner.handler2.obtainMessage();
		msg.what=100;
		Bundle  b=new Bundle();
		b.putString("actId",action.getActId());
		// The participant (userId, as parseMood stores it) is sent as toMeId.
		b.putString("toMeId", action.getUserId());
		msg.arg1=position;
		msg.setData(b);
		owner.handler2.sendMessage(msg);
		}else{
		
			AppUtils.showToast("未能获取约会信息,处理失败!");
		}
	}
}
