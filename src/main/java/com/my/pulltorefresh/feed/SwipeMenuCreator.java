/*
 * Builds the swipe menu for each row of the owner's list with exactly one item: a fixed RGB
 * background, a delete icon, and a width of 65 dp converted to pixels. The owner fragment must be
 * attached when create runs, since getActivity() supplies both the context and the pixel
 * conversion.
 */
package com.my.pulltorefresh.feed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.dalvivan.me.R;
import com.dalvivan.me.utils.AppUtils;
import com.elnetra.swipemenulistview.SwipeMenu;
import com.elnetra.swipemenulistview.SwipeMenuItem;

 class SwipeMenuCreator implements com.elnetra.swipemenulistview.SwipeMenuCreator {
		final BaseMoodFragment owner;

		SwipeMenuCreator(BaseMoodFragment owner) {
			this.owner = owner;
		}

		@Override
		public void create(SwipeMenu menu) {
			// create "delete" item
				createMenu(menu);
		}

		private void createMenu(SwipeMenu menu) {

			SwipeMenuItem deleteItem2 = new SwipeMenuItem(
					owner.getActivity().getApplicationContext());
			deleteItem2.setBackground(new ColorDrawable(Color.rgb(0xF9,
					0x3F, 0x25)));
			// set item width
			deleteItem2.setWidth(AppUtils.getPixelsFromDip(owner.getActivity(), 65));
			deleteItem2.setIcon(R.drawable.bg_swipe_delete);
			menu.addMenuItem(deleteItem2);
		}
	}
