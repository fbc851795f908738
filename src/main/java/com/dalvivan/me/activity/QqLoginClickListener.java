/*
 * On click, plays the shake animation on the QQ login label and starts the Tencent QQ login with
 * scope "all", reporting to the activity's qqLoginListener. The context is cast to Activity.
 */
package com.dalvivan.me.activity;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dalvivan.me.R;

class QqLoginClickListener implements View.OnClickListener {

	final LoginMeActivity activity;

	QqLoginClickListener(LoginMeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Animation animation = AnimationUtils.loadAnimation(
				activity.context, R.anim.shake);
		activity.findViewById(R.id.tv_qq_login)
				.startAnimation(animation);
		LoginMeActivity.tencent.login((Activity) activity.context, "all",
				activity.qqLoginListener);
	}
}
