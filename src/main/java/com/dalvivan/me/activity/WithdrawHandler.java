/*
 * Runs WithdrawActivity's message codes on the handler's thread. 100 loads the balance behind a
 * progress dialog, and 102 or 103 ends that load with a refresh or a failure toast. 104 locks both
 * buttons and submits the withdrawal, 105 closes the screen after success, and 106 and 110 report
 * failures. In this handler, only 110 re-enables the buttons that 104 disables.
 */
package com.dalvivan.me.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalvivan.me.R;
import com.dalvivan.me.utils.AppUtils;

class WithdrawHandler extends Handler {
	
	final WithdrawActivity  withdraw;
	
	WithdrawHandler(WithdrawActivity withdraw){
		this.withdraw = withdraw;
			
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			// An exception from showing the dialog or starting the request is printed and
			// swallowed, so no failure toast appears from this case.
			try {
				AppUtils.showProgressDialog(withdraw.context, "正在获取佣金...");
				withdraw.requestBalance();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 102:
			AppUtils.dismissProgressDialog();
			withdraw.refreshView();
			break;
		case 103:
			AppUtils.dismissProgressDialog();
			AppUtils.showToast("获取佣金失败");
			break;
		case 104:
			// block further submissions while the request runs
			withdraw.withdrawButton.setClickable(false);
			withdraw.withdrawButton.setEnabled(false);
			withdraw.withdrawButton.setBackgroundDrawable(null);
			withdraw.withdrawButton.setBackgroundResource(R.drawable.button_corner_unclick);
			withdraw.withdrawAgainButton.setClickable(false);
			withdraw.withdrawAgainButton.setEnabled(false);
			withdraw.withdrawAgainButton.setBackgroundDrawable(null);
			withdraw.withdrawAgainButton.setBackgroundResource(R.drawable.button_corner_unclick);
			
			try {
				// The Bundle is expected to carry aliAccount, accName and amount as strings. A
				// missing key reaches submitWithdraw as null.
				Bundle data = msg.getData();
				String aliAccount = data.getString("aliAccount");
				String accName = data.getString("accName");
				String amount = data.getString("amount");
				withdraw.submitWithdraw(aliAccount, accName, amount);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 105:
			AppUtils.showToast( "申请成功,请耐心等待客服处理");
			// The activity finishes right after the success toast, with the reverse slide
			// animation.
			withdraw.finish();
			withdraw
					.overridePendingTransition(R.anim.slide_left_in,
							R.anim.slide_right_out);
			break;
		case 106:
			
			try {
				// A non-String obj throws ClassCastException and the catch shows the fixed failure
				// toast instead. A null obj is passed to showToast unchanged.
				String error  =  (String) msg.obj;
				AppUtils.showToast(error);
			} catch (Exception e) {
				
				e.printStackTrace();
				AppUtils.showToast("提交申请失败！");
			}
			break;
		case 110:
			withdraw.withdrawButton.setClickable(true);
			withdraw.withdrawButton.setEnabled(true);
			withdraw.withdrawButton.setBackgroundDrawable(null);
			withdraw.withdrawButton.setBackgroundResource(R.drawable.button_corner);
			withdraw.withdrawAgainButton.setClickable(true);
			withdraw.withdrawAgainButton.setEnabled(true);
			withdraw.withdrawAgainButton.setBackgroundDrawable(null);
			withdraw.withdrawAgainButton.setBackgroundResource(R.drawable.button_corner);
			String message = (String) msg.obj;
			// A null or empty server message is replaced with the fixed failure text, so this case
			// always shows a non-empty toast.
			if(message==null || "".equals(message)){
				message = "提交申请失败！";
			}
			AppUtils.showToast(message);
			break;
		}
	}
}
