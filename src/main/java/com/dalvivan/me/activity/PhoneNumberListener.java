/*
 * Handles the server reply to a request for a user's phone number on the personal detail screen.
 * The reply is parsed through ApiRequest, and its static msg and flag fields are read afterwards.
 * With flag "1" the screen shows the returned number, locks the phone row and sends that user a
 * chat notification, which names the price when one is given. Otherwise, a message containing the
 * insufficient-balance text opens the pollen purchase screen.
 */
package com.dalvivan.me.activity;

import android.content.Intent;

import com.android.volley.Response;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.utils.ApiRequest;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.ChatNotifyUtil;
import com.dalvivan.me.utils.ProgressDialogManager;

import org.json.JSONException;
import org.json.JSONObject;

class PhoneNumberListener implements Response.Listener {
    final PersonalDetailActivity2 activity;

    PhoneNumberListener(PersonalDetailActivity2 personaldetailactivity) {
        this.activity = personaldetailactivity;
    }

    public void onResponse(Object response)
    {
    	handlePhoneResult((String)response);
    }
    //电话回调结果
    public void handlePhoneResult(String result) {
        Logger.debug("yy", "phone:" + result);
        // msg and flag are read from ApiRequest's static fields after this call, so this call has
        // to come first.
        ApiRequest.parseResponse(result);
        String msg=null;
        String flag= null;
        if (result!= null) {
        	msg = ApiRequest.msg;
        	flag = ApiRequest.flag;
      	  ProgressDialogManager.dismissProgress();
            if ("1".equals(flag)) {
				try {
					String responeMobile = (new JSONObject(result)).optString("mobile", "");
					String responMobilePrice = (new JSONObject(result)).optString("mobilePrice", "");
					if (responeMobile != null && !"".equals(responeMobile)) {
						activity.phoneText.setText(responeMobile);
						activity.phoneText.setTextColor(activity.getResources().getColor(R.color.default_text));
						// Disabling clicks on the row stops the number from being requested again.
						activity.phoneLayout.setClickable(false);
					}
                
					if (responMobilePrice != null && !"".equals(responMobilePrice)) {
						ChatNotifyUtil.sendNotification(activity.personalInfo.getUserName(),
								"我花了" + responMobilePrice + "元查看你的手机号码,让我们做朋友吧!", "", "", activity.personalInfo.getNickName(), true);
					} else {
						ChatNotifyUtil.sendNotification(activity.personalInfo.getUserName(),
								"我查看你的手机号码,让我们做朋友吧!", "", "", activity.personalInfo.getNickName(), true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				if (msg.contains("余额不足")) {
					Intent intent = new Intent(activity, BuyPollenActivity.class);
					activity.startActivity(intent);
				}
			}
            // Any non-empty server message is shown as a toast, on success and on failure.
            if (!("".equals(msg))) {
                AppUtils.showToast(msg);
            }
        	
        }
    }
}
