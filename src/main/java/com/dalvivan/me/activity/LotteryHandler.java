/*
 * Main-thread dispatcher for the lottery screen. 105 stores the chosen card in extraText and calls
 * requestLottery; LotterySuccessListener then posts 106, which shows the points and reveals that
 * card. 108 disables the cards and queues 10000 after 500 ms, which opens the result popup. 100
 * and 109 request sign-in, 112 requests points, and 102 and 110 show points and streak; 110 also
 * sets up the sign button.
 */
package com.dalvivan.me.activity;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.widget.Toast;

import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.utils.AppUtils;

class LotteryHandler extends Handler {
	final LotteryActivity activity;

	LotteryHandler(LotteryActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public void handleMessage(Message msg) {
		int i;
		// The bundle is read once for all cases; getData gives an empty Bundle when none was set,
		// so missing keys come back as null.
		Bundle bundle = msg.getData();
		switch (msg.what) {
		case 103:
			AppUtils.showToast("数据加载失败");
			break;
		case 102:

			activity.pointsView.setText(activity.points);
			activity.continuousDaysView.setText("已连续签到"
					+ activity.continuousDays + "次");
			break;
		case 105:
			try {
				// extraText holds the card across the network round trip, so 106 reveals the same
				// card that was sent.
				activity.extraText = bundle.getString("card");
				Logger.logWithTag("yy", "card =" + activity.extraText);
				activity.requestLottery();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 108:
			try {
				// A missing or non-numeric position throws before disableCards runs, so the cards
				// stay enabled in that case.
				i = Integer.parseInt(bundle.getString("position"));
				String isLot = bundle.getString("isLot");
				Logger.log("isLot =" + isLot);
				Logger.log("position =" + i);
				activity.disableCards();
				// A fresh message is needed because msg is recycled once handleMessage returns, so
				// it cannot be sent again.
				Message cardRevealMessage = activity.handler.obtainMessage();
				cardRevealMessage.arg1 = i;
				cardRevealMessage.obj = isLot;
				cardRevealMessage.what = 10000;

				// 延迟500毫秒显示抽奖结果
				activity.handler
						.sendMessageDelayed(cardRevealMessage, 500);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			break;
		case 106:
			Logger.log("HANDLDER_LOTTERY_SUCCESS_card =" + activity.extraText);
			// Setting the points is wrapped on its own, so a failure there still lets revealCard
			// run.
			try{
				activity.pointsView.setText(activity.points);
			}catch(Exception e){
				e.printStackTrace();
			}
			
			activity.revealCard(activity.extraText);
			break;
		case 100:
			try {
				// Sign-in is requested with "0" here and with "1" for 109, which comes from the
				// sign button.
				activity.requestSignIn("0");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 109:
			try {
				activity.requestSignIn("1");
			} catch (Exception e) {
				e.printStackTrace();
				AppUtils.showToast("数据加载失败");
			}
			break;
		case 10000:
			// obj and arg1 carry the isLot string and the position put there by case 108.
			String str = (String) msg.obj;
			int drawPosition = msg.arg1;
			activity.showResultPopup(str, drawPosition);
			break;
		case 112:
			try {
				activity.requestPoints();
			} catch (Exception e) {
				e.printStackTrace();
				AppUtils.showToast("数据加载失败");
			}
			break;
		case 110:
			// The sender must put "isSign" in the data, because s.equals("1") below is called on
			// it directly.
			String s = bundle.getString("isSign");
			Logger.log("s =" + s);
			activity.pointsView.setText(activity.points);
			activity.continuousDaysView.setText("已连续签到"
					+ activity.continuousDays + "次");
			// An empty pointsAdd skips the toast.
			if (!"".equals(activity.pointsAdd)) {

				// Example: pointsAdd "15" gives 8 characters; [0,4) is the title colour, [4,6) is
				// bold, red and doubled, and [6,8) is the title colour again.
				SpannableString sp = new SpannableString("恭喜获得"
						+ activity.pointsAdd + "积分");
				// These indexes assume a four-character prefix and a two-character suffix around
				// the number, so changing either text needs new offsets.
				sp.setSpan(new StyleSpan(Typeface.BOLD), 4, sp.length() - 2,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				sp.setSpan(
						new ForegroundColorSpan(activity.getResources()
								.getColor(R.color.color_main_title)), 0, 4,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				sp.setSpan(new ForegroundColorSpan(activity.getResources()
						.getColor(R.color.red)), 4, sp.length() - 2,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				sp.setSpan(
						new ForegroundColorSpan(activity.getResources()
								.getColor(R.color.color_main_title)),
						sp.length() - 2, sp.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				sp.setSpan(new RelativeSizeSpan(2), 4, sp.length() - 2,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				Toast toast = Toast.makeText(activity, sp, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			// "1" locks the button as already signed; any other value makes it clickable again
			// with the red background.
			if (s.equals("1")) {
				activity.signButton.setText("今日已签");
				activity.signButton.setClickable(false);
				activity.signButton.setEnabled(false);
				activity.signButton
						.setBackgroundResource(R.drawable.button_corner_unclick);
			} else {
				activity.signButton.setText("每日签到");
				activity.signButton.setClickable(true);
				activity.signButton.setEnabled(true);
				activity.signButton
						.setBackgroundResource(R.drawable.bg_bt_red);

			}
			break;
		default:
			break;
		}
	}
}
