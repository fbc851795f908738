package com.dalvivan.me.chat;

import android.os.Bundle;
import android.widget.ListView;

import com.dalvivan.me.R;
import com.dalvivan.me.chat2.NewFriendsMsgAdapter;
import com.dalvivan.me.db.InviteDao;

/**
 * 申请与通知: the stored friend requests and group applications, to accept or refuse.
 */
public class NewFriendsMsgActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_friends_msg);
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(new NewFriendsMsgAdapter(this, 1, new InviteDao(this).getAll()));
	}
}
