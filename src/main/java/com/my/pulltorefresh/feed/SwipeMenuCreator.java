package com.my.pulltorefresh.feed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.dalvivan.me.R;
import com.dalvivan.me.utils.AppUtils;
import com.elnetra.swipemenulistview.a_2;
import com.elnetra.swipemenulistview.c_2;
import com.elnetra.swipemenulistview.d_2;

 /**
  * Gives every row a swipe menu holding a single item.
  */
 class SwipeMenuCreator implements c_2 {
		final BaseMoodFragment owner;

		SwipeMenuCreator(BaseMoodFragment paramBaseMoodFragment) {
			this.owner = paramBaseMoodFragment;
		}

		@Override
		public void a(a_2 menu) {
			// create "delete" item
				createMenu(menu);
		}

		private void createMenu(a_2 menu) {

			// The item is built with the application context, not the activity. Its width is 65 dp
			// converted to pixels.
			d_2 deleteItem2 = new d_2(
					owner.getActivity().getApplicationContext());
			deleteItem2.a(new ColorDrawable(Color.rgb(0xF9,
					0x3F, 0x25)));
			// set item width
			deleteItem2.b(AppUtils.getPixelsFromDip(owner.getActivity(), 65));
			deleteItem2.a(R.drawable.bg_swipe_delete);
			menu.a(deleteItem2);
		}
	}
