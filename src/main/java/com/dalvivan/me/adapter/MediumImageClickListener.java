/*
 * Click handler for two-column cells of ImageGridAdapter2. It starts ImageDetailMeActivity with a
 * LocationItem holding the adapter's items array as urls and the clicked position as index, then
 * plays a slide transition, which requires adapter.context to be an Activity.
 */
package com.dalvivan.me.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalvivan.me.R;
import com.dalvivan.me.bean.LocationItem;
import com.dalvivan.me.myImageUtilsPackage.ImageDetailMeActivity;

class MediumImageClickListener implements View.OnClickListener {
	final ImageGridAdapter2 adapter;
	private final int position;

	MediumImageClickListener(ImageGridAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, ImageDetailMeActivity.class);
		LocationItem item = new LocationItem();
		// The full array is passed; index selects the clicked entry within it.
		item.urls = adapter.items;
		item.index = position;
		intent.putExtra("item", item);
		// The grid screen is not finished, so back returns to it.
		adapter.context.startActivity(intent);
		((Activity) adapter.context).overridePendingTransition(
				R.anim.slide_right_in, R.anim.slide_left_out);
	}

}
