/*
 * One click listener serves the whole lottery screen. Back finishes the activity with a slide
 * animation. Each of the twelve card views calls drawCard with its own number as a string, but
 * only when isDrawTooSoon(2000) returns false. The sign and exchange buttons post 109 and 112 to
 * the activity handler, and LotteryHandler handles those codes with requestSignIn("1") and
 * requestPoints().
 */
package com.dalvivan.me.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.dalvivan.me.R;

class LotteryClickListener implements View.OnClickListener {
	final LotteryActivity activity;

	LotteryClickListener(LotteryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		Message message = activity.handler.obtainMessage();
		Bundle data = new Bundle();
		switch (view.getId()) {

		case R.id.iv_back:
			activity.finish();
			// Called right after finish so the closing screen uses these slide animations instead
			// of the default ones.
			activity.overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
		case R.id.card1:
			// The same guard is checked on every card, and when it returns true the click is
			// dropped silently; card1 through card12 map in order to "1" through "12".
			if (!activity.isDrawTooSoon(2000))
				activity.drawCard("1");
			break;
		case R.id.card2:
			if (!activity.isDrawTooSoon(2000))
				activity.drawCard("2");
			break;
		case R.id.card3:
			if (!activity.isDrawTooSoon(2000))
				activity.drawCard("3");
			break;
		case R.id.card4:
			if (!activity.isDrawTooSoon(2000))
				activity.drawCard("4");
			break;
		case R.id.card5:
			if (!activity.isDrawTooSoon(2000))
				activity.drawCard("5");
			break;
		case R.id.card6:
			if (!activity.isDrawTooSoon(2000))
				activity.drawCard("6");
			break;
		case R.id.card7:
			if (!activity.isDrawTooSoon(2000))
				activity.drawCard("7");
			break;
		case R.id.card8:
			if (!activity.isDrawTooSoon(2000))
				activity.drawCard("8");
			break;
		case R.id.card9:
			if (!activity.isDrawTooSoon(2000))
				activity.drawCard("9");
			break;
		case R.id.card10:
			if (!activity.isDrawTooSoon(2000))
				activity.drawCard("10");
			break;
		case R.id.card11:
			if (!activity.isDrawTooSoon(2000))
				activity.drawCard("11");
			break;
		case R.id.card12:
			if (!activity.isDrawTooSoon(2000))
				activity.drawCard("12");
			break;
		case R.id.bt_sign:
			// Sign-in is not requested here but is queued on the handler, so it runs later on the
			// handler's thread.
			message.what = 109;
			activity.handler.sendMessage(message);
			break;
		case R.id.bt_exchange:
			message.what = 112;
			activity.handler.sendMessage(message);
			break;

		}
	}
}
