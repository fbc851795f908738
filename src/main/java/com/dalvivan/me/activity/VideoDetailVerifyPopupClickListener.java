/*
 * One click listener serves both buttons of VideoDetail's verification popup, told apart by view
 * id. Confirm passes the entered text on as a message; cancel only closes the popup.
 */
package com.dalvivan.me.activity;

import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.dalvivan.me.R;
import com.dalvivan.me.utils.AppUtils;

class VideoDetailVerifyPopupClickListener implements View.OnClickListener{
	
	final VideoDetail detail;
	private final EditText editText;
	
	
	VideoDetailVerifyPopupClickListener(VideoDetail detail, EditText editText){
		this.detail = detail;
		this.editText = editText;
	}
	
	@Override
	public void onClick(View view) {
		// A view id other than the two handled matches neither case and does nothing.
		switch (view.getId()) {
		case R.id.tv_pop_ensure:
			// Empty input shows a toast asking for the verification text and leaves the popup open
			// so the user can type.
			if (editText.getText() != null
					&& !"".equals(editText.getText().toString())) {

				Message msg = detail.handler.obtainMessage();
				msg.obj = editText.getText().toString();
				// send the friend request with the entered verification text
				msg.what = 120;
				// The entered text travels as msg.obj, and the popup closes only after the message
				// has been queued.
				detail.handler.sendMessage(msg);

				if (detail.popupWindow.isShowing()) {
					detail.popupWindow.dismiss();
				}
			}else{

				AppUtils.showToast("请填写交友验证信息");
				
			}
			break;
		case R.id.tv_pop_cancel:
			if (detail.popupWindow.isShowing()) {
				detail.popupWindow.dismiss();
			}
			break;
		}

	}

}
