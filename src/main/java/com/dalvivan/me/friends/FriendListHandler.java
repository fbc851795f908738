/*
 * Runs the friend list's load cycle on the handler's thread. Message 100 shows a progress dialog
 * and requests the page at cursor, 102 hands the parsed reply to refreshList, and 103 ends
 * loading.
 */
package com.dalvivan.me.friends;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dalvivan.me.utils.AppUtils;

class FriendListHandler extends Handler {

	final FriendListFragment fragment;

	FriendListHandler(FriendListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			AppUtils.showProgressDialog(fragment.context, "正在获取好友列表！");
			try {
				fragment.requestPage(fragment.cursor);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case 102:
			AppUtils.dismissProgressDialog();
			String data = (String) msg.obj;
			fragment.refreshList();
			break;
		case 103:

			AppUtils.dismissProgressDialog();
			fragment.pullRefreshView.setVisibility(View.GONE);
			fragment.footerView.setVisibility(View.INVISIBLE);
			fragment.headerView.setVisibility(View.GONE);
			// The retry area appears only when no rows are shown, so a failed later page leaves
			// the existing rows in place.
			if(fragment.adapter == null || fragment.adapter.isEmpty()){
				fragment.refreshView.setVisibility(View.VISIBLE);
			}
			break;
		}

	}
}
