/*
 * Submit button of VideoDetail's text input. A tap calls AppUtils.toggleKeyboard with the EditText
 * and true and does nothing else, so no text is sent from here.
 */
package com.dalvivan.me.activity;

import android.view.View;
import android.widget.EditText;

import com.dalvivan.me.utils.AppUtils;

class VideoDetailInputSubmitClickListener implements View.OnClickListener{
	
	final VideoDetail detail;
	private final EditText editText;
	
	VideoDetailInputSubmitClickListener(VideoDetail detail, EditText editText){
		this.detail = detail;
		this.editText = editText;
	}
	
	@Override
	public void onClick(View view) {
		AppUtils.toggleKeyboard(detail,editText,true);
	}

}
