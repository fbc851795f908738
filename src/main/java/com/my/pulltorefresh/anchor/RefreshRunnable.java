package com.my.pulltorefresh.anchor;

import android.os.Message;

import com.dalvivan.config.AppConfig;
import com.dalvivan.me.model.PerInfo;
import com.dalvivan.me.utils.PrefUtils;

/**
 * Runs off the main thread. Only the first account decides hasImg, and an empty list sets it to
 * false.
 */
class RefreshRunnable implements Runnable{

	final PersonalFragment owner;
	
	RefreshRunnable(PersonalFragment owner){
		
		
		this.owner=owner;
	}
	
	public void run() {
		String flag =  owner.response.getFlag();
		if (flag.equals(AppConfig.SUCCESS_FLAG)) {
			owner.accounts =  owner.response.getUserInfos();
			if (owner.accounts.isEmpty()
					|| "".equals(((PerInfo) owner.accounts.get(0)).getUserImg())
					|| "".equals(((PerInfo) owner.accounts.get(0)).getPersonlImg())
					|| 5 > ((PerInfo) owner.accounts.get(0)).getPersonlImg().length())
				PrefUtils.putBoolean("hasImg", false);
			else
				PrefUtils.putBoolean("hasImg", true);
			// Binding is posted back to the handler so views update on its thread.
			Message msg =  owner.handler.obtainMessage();
			msg.what = 102;
			owner.handler.sendMessage(msg);
		}
	}
}
