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
public class AlertDialog extends BaseActivity implements View.OnClickListener {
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
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		position = getIntent().getIntExtra("position", -1);
	}

	@Override
	public void onClick(View v) {
		// 确定 answers RESULT_OK, 取消 only closes
		if (v.getId() == R.id.btn_ok)
			setResult(RESULT_OK, new Intent().putExtra("position", position));
		finish();
	}
}
