/*
 * Receives the chat login result. On success it stores the user name and nick name in the
 * application singleton, updates the chat nick, and sends code 100 to the fragment's handler. On
 * error it shows a toast on the UI thread.
 */
package com.my.pulltorefresh.feed;

import android.app.Activity;
import android.os.Message;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.util.EMLog;
import com.dalvivan.me.application.ShareApplication;

class LoginCallback implements EMCallBack {

	final BaseListFragment fragment;
	private final String userName;
    private final String nickName;
    
    LoginCallback(BaseListFragment fragment, String userName, String nickName){
    	this.fragment = fragment;
    	this.userName = userName;
    	this.nickName = nickName;
    }
	
	@Override
	public void onSuccess() {
		ShareApplication.getInstance().setUsername(userName);
		// The nick name is stored through setPassword, so later password reads return this value.
		ShareApplication.getInstance().setPassword(nickName);
		if (!EMChatManager.getInstance().updateCurrentUserNick(
				ShareApplication.currentUserId)) {
			EMLog.e("LoginActivity",
					"update current user nick fail");
		}
		// No message is sent once the hosting activity is finishing, and fragment.context must be
		// an Activity or this cast throws.
		if (!((Activity) fragment.context).isFinishing()){
			Message message = fragment.handler.obtainMessage();
			message.what = 100;
			fragment.handler.sendMessage(message);
			}
		
	}

	/**
	 * Progress updates are ignored.
	 */
	@Override
	public void onProgress(int progress, String status) {
		
	}

	@Override
	public void onError(int code, String error) {
		((Activity)fragment.context).runOnUiThread( new ErrorToastTask(LoginCallback.this, error));
	}
	
	
	
}
