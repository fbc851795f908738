package com.dalvivan.me.conversation;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.dalvivan.me.R;
import com.dalvivan.me.utils.AppUtils;
import com.elnetra.swipemenulistview.a_2;
import com.elnetra.swipemenulistview.c_2;
import com.elnetra.swipemenulistview.d_2;

/**
 * Adds swipe menu items per row. Cases 10 and 11 both get one identical delete item, while 12 and
 * any other value get none.
 */
class ConversationMenuCreator implements c_2 {
	final ChatHistoryFragment fragment;

	ConversationMenuCreator(final ChatHistoryFragment chatHistoryFragment) {
		fragment = chatHistoryFragment;
	}

	@Override
	public void a(final a_2 menu) {
		// 根据菜单的视图类型创建删除菜单
		switch (menu.c()) {
		case 10:
			buildDeleteItem(menu);
			break;
		case 11:
			buildSecondDeleteItem(menu);
			break;
		case 12:
			break;
		default:
			break;
		}
	}

	/**
	 * 创建第一个删除菜单
	 * 
	 * @param menu
	 */
	private void buildDeleteItem(final a_2 menu) {
		// Built from the application context. The width of 65 is in dp and converted to pixels for
		// the current density.
		d_2 deleteItem = new d_2(
				fragment.getActivity().getApplicationContext());
		// set item background
		deleteItem.a(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
		// set item width
		deleteItem.b(AppUtils.getPixelsFromDip(
				fragment.getActivity(), 65));
		// set a icon
		deleteItem.a(R.drawable.bg_swipe_delete);
		// add to menu
		menu.a(deleteItem);

	}

	/**
	 * 创建第二个删除菜单
	 * 
	 * @param menu
	 */
	private void buildSecondDeleteItem(final a_2 menu) {
		d_2 deleteItem = new d_2(
				fragment.getActivity().getApplicationContext());
		// set item background
		deleteItem
				.a(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
		// set item width
		deleteItem.b(AppUtils.getPixelsFromDip(
				fragment.getActivity(), 65));
		// set a icon
		deleteItem.a(R.drawable.bg_swipe_delete);
		// add to menu
		menu.a(deleteItem);

	}
}
