/*
 * Shows the chat conversations that hold at least one message, newest first, with swipe and
 * long-press deletion and a new-friends row with an unread badge. onActivityCreated finds the
 * views, builds the adapter and attaches the helper listeners in this package. Each helper keeps a
 * reference to this fragment and reads its package-visible fields (adapter, groups,
 * inputMethodManager, logTag), so those fields must be set before the list takes any input.
 * refreshList rebuilds the adapter from the chat SDK on every resume and whenever the fragment is
 * shown again.
 */
package com.dalvivan.me.conversation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.dalvivan.me.R;
import com.dalvivan.me.activity.HomePageActivity;
import com.dalvivan.me.application.ShareApplication;
import com.dalvivan.me.chat2.ChatAllHistoryAdapter;
import com.dalvivan.me.db.InviteDao;
import com.dalvivan.me.domain.User;
import com.elnetra.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 会话历史fragment
 * 
 */
public class ChatHistoryFragment extends Fragment {
	 private SwipeMenuListView conversationList;
	protected static final List emptyList = null;
	ChatAllHistoryAdapter adapter;
	InputMethodManager inputMethodManager;
	/**
	 * Replaced by ConversationItemClickListener with a fresh group list before each lookup, so
	 * this value is only as current as the last click.
	 */
	List groups;
	/**
	 * Only the "item_new_friends" entry is read here; its type value is used as the new-friend
	 * unread count.
	 */
	private Map users;
	RelativeLayout applyNotifyLayout;
	TextView unreadCountView;
	public RelativeLayout networkErrorLayout;
	public TextView networkErrorText;
	/**
	 * Also used as the log tag by ConversationItemClickListener.
	 */
	String logTag = "ChatAllHistoryFragmentMe";

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_conversation_history,
				container, false);
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Set before the touch listener is attached, because ChatHistoryTouchListener reads this
		// field on every touch.
		inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		networkErrorLayout = (RelativeLayout) getView().findViewById(
				R.id.rl_error_item);
		networkErrorText = (TextView) networkErrorLayout
				.findViewById(R.id.tv_connect_errormsg);
		users = ShareApplication.getInstance().getUserInfo();
		conversationList = (SwipeMenuListView) getView().findViewById(R.id.list);
		try {
			// loadConversations returns null when reading conversations fails; the adapter then
			// stays null and the list starts empty until refreshList succeeds.
			if (null != loadConversations()) {
				adapter = new ChatAllHistoryAdapter(//
						getActivity(), 1,
						loadConversations());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		applyNotifyLayout = (RelativeLayout) getView().findViewById(
				R.id.rela_applynotify);
		unreadCountView = (TextView) getView().findViewById(
				R.id.unread_msg_number);

		User buddyEntity = (User) users
				.get("item_new_friends");

		// When there is no new-friends entry the badge keeps its layout default; otherwise a count
		// of 3 shows "3", and 0 or less hides it.
		if (null != buddyEntity) {
			int unReadNumber = buddyEntity.getType();
			if (unReadNumber > 0) {
				unreadCountView.setVisibility(View.VISIBLE);
				unreadCountView.setText(new StringBuilder().append(
						buddyEntity.getType()).toString());
			} else {
				unreadCountView.setVisibility(View.INVISIBLE);
			}
		}

		// buddyEntity may be null here; NewFriendClickListener checks for that before resetting
		// the count.
		applyNotifyLayout.setOnClickListener(new NewFriendClickListener(this,buddyEntity));

		groups = EMGroupManager.getInstance().getAllGroups();

		
		conversationList.setAdapter(adapter);
		ConversationMenuCreator menuCreator = new ConversationMenuCreator(this);

		// 设置创建器对象
        conversationList.setMenuCreator(menuCreator);

		// 设置菜单项点击事件的监听
		conversationList.setOnMenuItemClickListener(new SwipeMenuItemClickListener(this));

		// 设置Item的滑动中的监听
		conversationList.setOnSwipeListener(new SwipeStateListener(this));

		// 注册聊天历史的item按钮的点击事件
		conversationList.setOnItemClickListener(new ConversationItemClickListener(this));
		// Long-pressing a row opens the delete_message menu from onCreateContextMenu, and
		// onContextItemSelected handles the choice.
		registerForContextMenu(conversationList);
		conversationList.setOnTouchListener(new ChatHistoryTouchListener(this));

	}

	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View v,
			final ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getActivity().getMenuInflater().inflate(R.menu.delete_message, menu);
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		boolean isFlag = true;
		if (item.getItemId() == R.id.delete_message) {
			AdapterView.AdapterContextMenuInfo contextMenuInfo = (AdapterView.AdapterContextMenuInfo) item
					.getMenuInfo();
			// 删除此会话
			EMConversation tobeDeleteCons = (EMConversation) adapter.getItem(
					contextMenuInfo.position);
			// Deletes in this order: the SDK conversation, the invite rows stored under the same
			// user name, the adapter row, then the unread badge on the host activity, which must
			// be a HomePageActivity.
			EMChatManager.getInstance().deleteConversation(
					tobeDeleteCons.getUserName(), tobeDeleteCons.isGroup());
			InviteDao inviteMessgeDao = new InviteDao(
					getActivity());
			inviteMessgeDao.deleteInvite(tobeDeleteCons.getUserName());
			adapter.remove(tobeDeleteCons);
			adapter.notifyDataSetChanged();
			// 更新消息未读数
			((HomePageActivity) getActivity()).refreshMessageBadge();
			isFlag = true;
		} else {
			isFlag = super.onContextItemSelected(item);
		}
		return isFlag;
	}

	/**
	 * 刷新页面
	 */
	public void refreshList() {
		try {
			// Builds a new adapter each time rather than updating the old one; the listeners read
			// fragment.adapter on use, so they pick up the new instance. If this throws, the old
			// adapter stays on the list.
			adapter = new ChatAllHistoryAdapter(
					getActivity(), R.layout.row_chat_history, loadConversations());
			conversationList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取所有有消息的会话，并按最后一条消息的时间排序
	 */
	private List loadConversations() {
		// Example: conversations A with 3 messages, B with none and C with 1 give [A, C], then
		// ordered by the time of the last message, newest first.
		List usernames;
		try {
			// 获取所有会话，包括陌生人
			Hashtable conversations = EMChatManager
					.getInstance().getAllConversations();
			usernames = new ArrayList();
			// 过滤掉messages size为0的conversation
			for (EMConversation conversation : (Collection<EMConversation>) conversations.values()) {
				if (conversation.getAllMessages().size() != 0) {
					usernames.add(conversation);
				}
			}
			sortByTime(usernames);
			return usernames;
		} catch (Exception e) {
			e.printStackTrace();
			// Null, not an empty list, signals failure; onActivityCreated checks for it, while
			// refreshList passes it to the adapter unchecked.
			usernames = null;
		}
		return usernames;
	}

	/**
	 * 根据最后一条消息的时间排序
	 * 
	 * @param usernames
	 */
	private void sortByTime(final List usernames) {
		Collections.sort(usernames, new ConversationTimeComparator(this));
	}

	/**
	 * Records the state from onHiddenChanged so onResume does not reload while the fragment is
	 * hidden.
	 */
	private boolean hidden;

	@Override
	public void onHiddenChanged(final boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
		if (!hidden) {
			refreshList();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!hidden) {
			refreshList();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
