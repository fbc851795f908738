/*
 * Opens another entry of the videos list by starting a new VideoDetail with the current page's
 * userId and the tapped entry's avId. It uses a slide-right-in, slide-left-out transition.
 */
package com.dalvivan.me.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.my.pulltorefresh.feed.ListResult;
import com.dalvivan.me.R;

class VideoDetailItemClickListener implements AdapterView.OnItemClickListener{
	
	final VideoDetail detail;
	
	VideoDetailItemClickListener(VideoDetail detail){
		this.detail = detail;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(detail, VideoDetail.class);
		intent.putExtra("userId", detail.item.userId);
		// position indexes item.items directly, so the list must have no header rows.
		intent.putExtra("avId", ((ListResult) detail.item.items.get(position)).avId);
		detail.startActivity(intent);  
		detail
				.overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
		
		// finish() closes the current page, so moving between entries replaces it rather than
		// stacking pages on the back stack.
		detail.finish();
		
	}

}
