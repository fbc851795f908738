/*
 * Row-click listener holding a RecommendedFragment; a click returns immediately without reading
 * the position or id or touching the fragment.
 */
package com.dalvivan.me.friends;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {

	final RecommendedFragment fragment;

	ItemClickListener(RecommendedFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {

		return;

	}
}
