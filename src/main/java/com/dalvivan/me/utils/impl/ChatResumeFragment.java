/*
 * Support fragment that calls the chat SDK's EMChatManager singleton activityResumed each time the
 * fragment resumes.
 */
package com.dalvivan.me.utils.impl;

import android.support.v4.app.Fragment;

import com.easemob.chat.EMChatManager;

public class ChatResumeFragment extends Fragment {
	String tag="FragmentResume";
	@Override
	public void onResume() {
		super.onResume();
		EMChatManager.getInstance().activityResumed();
	}
}
