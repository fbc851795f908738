/*
 * Lets the user choose a contact to forward a message to. Tapping a contact stores it in
 * selectedUser and opens AlertDialog for confirmation. When the dialog returns RESULT_OK for
 * request 1, any open ChatActivity is closed and a new one is started for that contact with the
 * message id, and this screen closes.
 */
package com.dalvivan.me.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalvivan.me.R;
import com.dalvivan.me.utils.AppUtils;
import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

/**
 * 转发消息: pick a contact, confirm, then the chat with that contact opens and sends the message
 * "forward_msg_id".
 */
public class ForwardMessageActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private List<String> contacts = new ArrayList<String>();
	private String selectedUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_contact_no_checkbox);
		try {
			// If fetching fails, contacts stays the empty list set above, so the list shows
			// nothing.
			contacts = EMChatManager.getInstance().getContactUserNames();
		} catch (EaseMobException e) {
			AppUtils.showToast("获取好友列表失败");
		}
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, contacts));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The contact is kept in a field because the dialog's result carries only a position, not
		// the user.
		selectedUser = contacts.get(position);
		Intent intent = new Intent(this, AlertDialog.class);
		// The dialog shows a cancel button and hides its title; with no "position" extra, it
		// answers -1.
		intent.putExtra("cancel", true);
		intent.putExtra("titleIsCancel", true);
		intent.putExtra("msg", "确认转发给 " + selectedUser + " ?");
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed request 1 forwards anything; cancelling leaves this list open for
		// another choice.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// 关掉原聊天页, 打开与所选好友的聊天并发送
			if (ChatActivity.instance != null)
				ChatActivity.instance.finish();
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("userId", selectedUser);
			// The message id is passed along unchanged from this activity's own intent.
			intent.putExtra("forward_msg_id", getIntent().getStringExtra("forward_msg_id"));
			startActivity(intent);
			finish();
		}
	}
}
