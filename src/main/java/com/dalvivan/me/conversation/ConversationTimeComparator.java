/*
 * Orders conversations by the time of their last message, newest first; ChatHistoryFragment uses
 * it to sort its list.
 */
package com.dalvivan.me.conversation;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.Comparator;

class ConversationTimeComparator implements Comparator {
	final ChatHistoryFragment fragment;

	ConversationTimeComparator(final ChatHistoryFragment chatHistoryFragment) {
		fragment = chatHistoryFragment;
	}

	@Override
	public int compare(final Object arg0, final Object arg1) {
		return compareLastMessageTime((EMConversation) arg0,
				(EMConversation) arg1);
	}

	public int compareLastMessageTime(final EMConversation arg0,
			final EMConversation arg1) {
		EMMessage lastMessage1 = arg1.getLastMessage();
		EMMessage lastMessage = arg0.getLastMessage();
		// Example: arg0 last at 100 and arg1 last at 200 gives 1, so arg0 sorts after arg1; equal
		// times give 0.
		if (lastMessage1.getMsgTime() == lastMessage.getMsgTime()) {
			return 0;
		} else {
			return (lastMessage1.getMsgTime() > lastMessage.getMsgTime()) ? 1 : -1;
		}
	}
}
