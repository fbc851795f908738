/*
 * Dispatches PersonalFragment's messages. 100 sends the account request, printing rather than
 * throwing any exception; 102 binds the loaded accounts; 103 shows a load-failure toast; other
 * codes are ignored.
 */
package com.my.pulltorefresh.anchor;

import android.os.Handler;
import android.os.Message;

class PersonalHandler extends Handler{

	final PersonalFragment owner;
	
	PersonalHandler(PersonalFragment owner){
		
		super();
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			try {
				owner.requestPersonalData();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 102:
			owner.bindAccounts();
			break;
		case 103:
			com.dalvivan.me.utils.AppUtils.showToast("数据加载失败");
			break;
		default:
			break;
		}
	}
}
