package com.dalvivan.me.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalvivan.me.R;

/**
 * 对话框样式的Activity, started for result: shows "msg" under "title" ("titleIsCancel" hides the
 * title) and a cancel button when "cancel" is true. OK answers RESULT_OK with the "position" it got.
 */
public class AlertDialog extends BaseActivity {
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);
		TextView titleView = (TextView) findViewById(R.id.title);
		if (getIntent().getStringExtra("title") != null)
			titleView.setText(getIntent().getStringExtra("title"));
		if (getIntent().getBooleanExtra("titleIsCancel", false))
			titleView.setVisibility(View.GONE);
		((TextView) findViewById(R.id.alert_message)).setText(getIntent().getStringExtra("msg"));
		findViewById(R.id.btn_cancel).setVisibility(getIntent().getBooleanExtra("cancel", false) ? View.VISIBLE : View.GONE);
		position = getIntent().getIntExtra("position", -1);
	}

	// 确定
	public void ok(View view) {
		setResult(RESULT_OK, new Intent().putExtra("position", position));
		finish();
	}

	// 取消
	public void cancel(View view) {
		finish();
	}
}
