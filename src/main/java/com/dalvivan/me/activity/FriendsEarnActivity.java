/*
 * Shows a paged list of friends fetched for the type given in the launching intent, titled from
 * its class_a or class_b extra. onCreate reads the extras, sets the title and queues message 100
 * on the handler. requestFriends sends a funid 148 query with the current page and type under
 * request id 1. onResponse parses the reply, stores the items and the server's page index, then
 * queues message 102. updateList binds friends to the list, creating the adapter once and
 * refreshing it afterwards; friends, pageIndex and adapter are the state these steps share.
 */
package com.dalvivan.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvivan.config.AppConfig;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.adapter.FriendListAdapter;
import com.dalvivan.me.model.FriendsEarnResponse;
import com.dalvivan.me.utils.impl.BaseReqActivity;
import com.dalvivan.net.RequestManager;
import com.dalvivan.net.ResponseListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendsEarnActivity extends BaseReqActivity implements
		android.view.View.OnClickListener, ResponseListener {
	Context activityContext;
	List friends;
	ImageView backButton;
	FriendListAdapter adapter;
	ListView friendList;
	TextView titleView;
	String tag = "FriendsEarnActivity";
	/**
	 * Sent as pi. Starts at 1 and is replaced by the page index the server returns.
	 */
	int pageIndex = 1;
	String classA, classB, friendType;

	Handler handler = new FriendsEarnHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityContext = this;
		setContentView(R.layout.layout_friearn_list);
		initViews();
		bindTitle();

		// The start-up message is queued, not handled inline, so it is processed after onCreate
		// returns.
		Message msg = handler.obtainMessage();
		msg.what = 100;
		handler.sendMessage(msg);
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		friendList = (ListView) findViewById(R.id.class_list);
		titleView = (TextView) findViewById(R.id.tv_title);

		backButton.setOnClickListener(this);
	}

	private void bindTitle() {
		Intent intent = getIntent();
		classA = intent.getStringExtra("class_a");
		classB = intent.getStringExtra("class_b");
		friendType = intent.getStringExtra("type");
		// class_b is shown only when class_a is missing and class_b is present. In every other
		// case class_a is used, so if both are present, class_a is shown.
		if (classA == null && classB != null) {
			if (classA == null || classB != null) {
				titleView.setText(classB);
			}
		} else {
			titleView.setText(classA);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			FriendsEarnActivity.this.finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
		default:
			break;
		}
	}

	final void requestFriends() throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("funid", "148");
		obj.put("pi", String.valueOf(pageIndex));
		obj.put("type", friendType);
		// Request id 1 is what onResponse switches on to pick the parser.
		requestAsync(obj.toString(), false, this, 1);
	}

	@Override
	public void onResponse(int id, String result) {
		if (result != null) {
			switch (id) {
			case 1: // 获取好友赚信息列表
				try {
					FriendsEarnResponse response = new FriendsEarnResponse(
							result);
					Logger.debug(tag, "response =" + result);
					// On a non-success flag nothing changes and no update message is sent. If the
					// page index is not a number, parseInt throws after friends has already been
					// replaced; the exception is swallowed, so 102 is not sent.
					if (response.getFlag().equals(AppConfig.SUCCESS_CODE)) {
						friends = response.getItems();
						pageIndex = Integer.parseInt(response.getPageIndex());
						Message msg = handler.obtainMessage();
						msg.what = 102;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
				}
			default:
				break;
			}
		}
		// Runs for every response, including a null result, failed parsing or a non-success flag.
		RequestManager.getInstance(this).finishRequest();
	}

	final void updateList() {
		// An empty page leaves the current adapter and its rows untouched. Requires friends to
		// have been set by a successful response first.
		if (friends.size() != 0) {
			if (adapter == null) {
				adapter = new FriendListAdapter(activityContext, friends);
				friendList.setAdapter(adapter);
			} else {
				adapter.setData(friends);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onError(int id, Exception e) {

	}
}
