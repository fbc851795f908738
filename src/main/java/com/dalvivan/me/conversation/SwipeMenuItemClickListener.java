/*
 * Handles taps on the swipe menu of a conversation row. Index 0 is the delete button: it removes
 * the conversation from the chat SDK, deletes invite rows stored under the same user name, drops
 * the row and refreshes the unread badge. Index 1 does nothing for any view type.
 */
package com.dalvivan.me.conversation;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.dalvivan.me.activity.HomePageActivity;
import com.dalvivan.me.db.InviteDao;
import com.elnetra.swipemenulistview.SwipeMenu;
import com.elnetra.swipemenulistview.SwipeMenuListView;

class SwipeMenuItemClickListener implements SwipeMenuListView.a_2 {
	final ChatHistoryFragment fragment;

	SwipeMenuItemClickListener(final ChatHistoryFragment chatHistoryFragment) {
		fragment = chatHistoryFragment;
	}

	@Override
	public void a(final int position, final SwipeMenu menu,
			final int index) {
		switch (index) {
		case 0:
			// 删除此会话
			EMConversation tobeDeleteCons = (EMConversation) fragment.adapter.getItem(
					position);
			EMChatManager.getInstance().deleteConversation(
					tobeDeleteCons.getUserName(), tobeDeleteCons.isGroup());
			InviteDao inviteMessgeDao = new InviteDao(
					fragment.getActivity());
			inviteMessgeDao.deleteInvite(tobeDeleteCons.getUserName());
			fragment.adapter.remove(tobeDeleteCons);
			fragment.adapter.notifyDataSetChanged();
			// After the local removal, the list is rebuilt from the SDK's conversations, so what
			// the list shows follows the SDK's state.
			fragment.refreshList();

			// 刷新小红点
			((HomePageActivity) fragment.getActivity()).refreshMessageBadge();
			break;
		case 1:
			switch (menu.getViewType()) {
			case 10:

				break;
			case 11:

				break;
			case 12:

				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
}
