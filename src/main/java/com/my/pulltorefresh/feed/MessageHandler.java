/*
 * Runs each step of GridFragment's loading and login flows on this handler's thread, chosen by
 * msg.what. Data codes show progress and load, pass response text to dealData, or show an error
 * toast and set the refresh panel. Login codes step through fetchUserRand, loginWithPassword and
 * loginChat using the fragment's decrypted phone and password, and a login failure reveals the
 * refresh panel when the grid is empty.
 */
package com.my.pulltorefresh.feed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dalvivan.log.Logger;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.ProgressDialogManager;

class MessageHandler extends Handler {
	final GridFragment fragment;
	MessageHandler(GridFragment f){
		fragment = f;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 登录成功
		case GridFragment.HANDLDER_LOGINSUCCESS:
			fragment.loginChat();
			break;
		case GridFragment.HANDLDER_LOGINFORTH:{
			fragment.loginWithPassword(fragment.phone ,fragment.password);
			break;
		}
		// 登录失败
		case GridFragment.HANDLDER_LOGINFAIL: 
			ProgressDialogManager.dismissProgress();
			Logger.log("mess:"+(null!=msg.obj && !"".equals(msg.obj)?(String)msg.obj:""));
			Logger.log("msg.obj:"+msg.obj);
	
				// The refresh panel is shown only when the grid has no items to fall back on.
				if (null == fragment.adapter || fragment.adapter.isEmpty()) {
					fragment.refreshPanel.setVisibility(View.VISIBLE);
				}
			break;
			case GridFragment.HANDLDER_LOGINTHRID:// 获取userrand
				fragment.fetchUserRand(fragment.phone);
				break;
		case GridFragment.HANDLDER_VALIDCODERESULT:// 返回数据
			// A delivered response resets both retry counters, so later failures count from zero.
			fragment.refreshCount = 0;// 刷新次数清零
			fragment.loginRetries = 0;//失败次数清零
			ProgressDialogManager.dismissProgress();
			try {
				String description = (String) msg.obj;
				fragment.dealData(description);

			} catch (Exception e) {
				e.printStackTrace();
				fragment.handler.sendEmptyMessage(GridFragment.HANDLDER_VALIDCODEFAILURE);
			}
			break;
		case GridFragment.HANDLDER_LOGINFAILURE:
				Logger.log("HANDLDER_LOGINFAILURE");
				if(fragment.refreshCount > 1){
					AppUtils.showToast("未能获取登录信息,请重新登录");
				}
			// At most two checkLogin retries are made; the third failure posts 103 instead.
			fragment.loginRetries ++;//防止再登陆错误递归调用
			if(fragment.loginRetries < 3){
				fragment.checkLogin();
			}else{
				Message mmsg = fragment.handler.obtainMessage();
				mmsg.what = GridFragment.HANDLDER_VALIDCODEFAILURE;
				fragment.handler.sendMessage(mmsg);
			}
			break;
		case GridFragment.HANDLDER_MESSAGE:
            try {
                // Progress is shown before each load and dismissed by the 1, 102 or 103 cases.
                ProgressDialogManager.showProgress(fragment.context, "拼命加载中...");
                fragment.loadData();
            } catch (Exception e) {
                e.printStackTrace();
            }
			break;
			
		case GridFragment.HANDLDER_VALIDCODEFAILURE:
			// msg.obj may carry an error text; without one the default message is shown.
			String err = (String) msg.obj;
			err = null == err || "".equals(err) ? "数据加载失败"
					: err;
			AppUtils.showToast(err);
			ProgressDialogManager.dismissProgress();
			Logger.log("null == adapter:" +(null == fragment.adapter));
				if (null == fragment.adapter || fragment.adapter.isEmpty()) {
					fragment.refreshPanel.setVisibility(View.VISIBLE);
					fragment.refreshPanel.setClickable(true);
					fragment.refreshPanel.setEnabled(true);
				} else {
					fragment.refreshPanel.setVisibility(View.GONE);
					fragment.refreshPanel.setClickable(false);
					fragment.refreshPanel.setEnabled(false);
				}
		
			// Calls refreshFinish(1) and loadMoreFinish(1) after the current message is handled.
			new RefreshDoneHandler2(this).sendEmptyMessage(0);
			new LoadDoneHandler(this).sendEmptyMessage(0);
			break;
		}
	}
}
