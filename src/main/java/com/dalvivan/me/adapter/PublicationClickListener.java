/*
 * Opens EnsureDealActivity for a publication whose title bar was tapped in MyPublicationAdapter,
 * passing the PublicationList as the "item" extra with a slide-from-right transition. The
 * adapter's context is cast to Activity for both calls, so it must be an Activity.
 */
package com.dalvivan.me.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalvivan.me.R;
import com.dalvivan.me.activity.EnsureDealActivity;
import com.dalvivan.me.model.PublicationList;

class PublicationClickListener implements View.OnClickListener{
	final MyPublicationAdapter adapter;
	private final PublicationList item;
	PublicationClickListener(MyPublicationAdapter publicationAdapter,PublicationList item) {
		this.adapter = publicationAdapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, EnsureDealActivity.class);
		intent.putExtra("item", item);
		((Activity) adapter.context).startActivity(intent);
		((Activity) adapter.context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
}
