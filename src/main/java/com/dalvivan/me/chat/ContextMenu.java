package com.dalvivan.me.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalvivan.me.R;
import com.easemob.chat.EMMessage;

/**
 * 长按消息的菜单, started for result with the row "position" and the message "type" (EMMessage.Type
 * ordinal). Answers result code 1 copy, 2 delete, 3 forward, with the position.
 */
public class ContextMenu extends BaseActivity {
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		position = getIntent().getIntExtra("position", -1);
		int type = getIntent().getIntExtra("type", -1);
		if (type == EMMessage.Type.TXT.ordinal()) {
			setContentView(R.layout.context_menu_for_text);
		} else if (type == EMMessage.Type.IMAGE.ordinal()) {
			setContentView(R.layout.context_menu_for_image);
		} else if (type == EMMessage.Type.VIDEO.ordinal()) {
			setContentView(R.layout.context_menu_for_video);
		}
	}

	private void answer(int resultCode) {
		setResult(resultCode, new Intent().putExtra("position", position));
		finish();
	}

	public void copy(View view) {
		answer(1);
	}

	public void delete(View view) {
		answer(2);
	}

	public void forward(View view) {
		answer(3);
	}
}
