/*
 * Handles the QQ login JSON: it logs elapsed time, saves the token, then requests the user's info.
 * The activity.super() call is needed because LoginUiListener is an inner class of that activity.
 */
package com.dalvivan.me.activity;

import android.os.SystemClock;
import android.util.Log;

import org.json.JSONObject;

class QqLoginResultHandler extends LoginMeActivity.LoginUiListener {

	final LoginMeActivity activity;

	QqLoginResultHandler(LoginMeActivity activity) {
		activity.super();
		this.activity = activity;
	}

	@Override
	protected void handleJsonResponse(JSONObject jsonResponse) {
		Log.d("SDKQQAgentPref", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());

		LoginMeActivity.saveQqToken(jsonResponse);
		activity.requestQqUserInfo();
	}
}
