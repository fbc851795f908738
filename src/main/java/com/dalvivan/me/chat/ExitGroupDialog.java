/*
 * Asks the user to confirm leaving or dissolving a group and reports the choice to the caller as
 * the activity result.
 */
package com.dalvivan.me.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalvivan.me.R;

/**
 * 退出/解散群组的确认框, started for result: confirming answers RESULT_OK. "deleteToast" replaces the
 * question (the dissolve hint).
 */
public class ExitGroupDialog extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_dialog);
		String toast = getIntent().getStringExtra("deleteToast");
		// Without the extra, the layout's own question text stays.
		if (toast != null)
			((TextView) findViewById(R.id.tv_text)).setText(toast);
		findViewById(R.id.btn_exit).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The cancel button finishes without setting a result, so the caller sees RESULT_CANCELED.
		if (v.getId() == R.id.btn_exit)
			setResult(RESULT_OK);
		finish();
	}
}
