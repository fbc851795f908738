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
public class ContextMenu extends BaseActivity implements View.OnClickListener {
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
		// each menu layout holds only its own items
		for (int id : new int[] { R.id.copy, R.id.delete, R.id.forward }) {
			View item = findViewById(id);
			if (item != null)
				item.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		setResult(id == R.id.copy ? 1 : id == R.id.delete ? 2 : 3, new Intent().putExtra("position", position));
		finish();
	}
}
