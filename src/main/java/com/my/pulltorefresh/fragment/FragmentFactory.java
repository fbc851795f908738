package com.my.pulltorefresh.fragment;

import android.support.v4.app.Fragment;

import com.my.pulltorefresh.anchor.UserListFragment;

/**
 * 按接口号建列表页: the user grids (314 my subscribers, 315 the users I subscribed to).
 */
public class FragmentFactory {
	public static Fragment createFragment(String funid, String userId, String type, String select, String key) {
		return UserListFragment.newInstance(funid, userId, type, select, key);
	}
}
