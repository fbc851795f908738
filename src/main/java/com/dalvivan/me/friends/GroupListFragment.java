/*
 * Lists the chat groups the user belongs to and opens that group's chat on a tap. The adapter is
 * rebuilt in onResume from the group manager each time the fragment comes back, so changes made
 * elsewhere show up. The same list object backs both the adapter and the click lookup, so
 * positions always match.
 */
package com.dalvivan.me.friends;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvivan.me.R;
import com.dalvivan.me.chat.ChatActivity;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

import java.util.List;

/**
 * 我的群组: the groups the user is in; a tap opens the group chat.
 */
public class GroupListFragment extends Fragment implements AdapterView.OnItemClickListener {
	ListView listView;
	List<EMGroup> groups;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_groups, container, false);
		listView = (ListView) view.findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// onCreateView must have run first, because listView is set there.
		groups = EMGroupManager.getInstance().getAllGroups();
		listView.setAdapter(new ArrayAdapter<EMGroup>(getActivity(), R.layout.row_group, groups) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled rows are reused, and only the group name is set on each.
				if (convertView == null)
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_group, parent, false);
				((TextView) convertView.findViewById(R.id.name)).setText(getItem(position).getGroupName());
				return convertView;
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EMGroup group = groups.get(position);
		Intent intent = new Intent(getActivity(), ChatActivity.class);
		// Extras for the chat screen: chat type 2, the group id, and the group name under both
		// nick and groupName.
		intent.putExtra("chatType", 2);
		intent.putExtra("groupId", group.getGroupId());
		intent.putExtra("nick", group.getGroupName());
		intent.putExtra("groupName", group.getGroupName());
		startActivity(intent);
		// Must follow startActivity so the slide animation applies to that transition.
		getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
}
