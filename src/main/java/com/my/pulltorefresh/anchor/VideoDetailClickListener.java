/*
 * Click handler that opens VideoDetail with the item's userId and avId and a slide transition.
 */
package com.my.pulltorefresh.anchor;

import android.content.Intent;
import android.view.View;

import com.dalvivan.me.R;
import com.dalvivan.me.activity.VideoDetail;
import com.dalvivan.me.model.MoodItem;

/*
 * Opens the video detail page of the clicked item
 */
class VideoDetailClickListener implements View.OnClickListener{
	final AnchorListFragment owner;
	private final MoodItem item;
    
	VideoDetailClickListener(AnchorListFragment owner,MoodItem item){
		this.owner = owner;
		this.item = item;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.getActivity(),VideoDetail.class);
		// With single-top, a VideoDetail already at the top of the stack is reused instead of a
		// second copy being stacked on it.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("userId", item.userId);
		intent.putExtra("avId", item.avId);
		owner.getActivity().startActivity(intent);
		
		owner.getActivity().overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
	}
}
