/*
 * Click handler for a video item in VideoListFragment. It opens the VideoDetail screen for the
 * item's user and video ids, or shows a toast when the ids are not available.
 */
package com.my.pulltorefresh.anchor;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.dalvivan.me.R;
import com.dalvivan.me.activity.VideoDetail;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.utils.AppUtils;

class VideoDetailClickListener3 implements OnClickListener {
    final VideoListFragment owner;
    private final MoodItem item;

    VideoDetailClickListener3(VideoListFragment fragment, MoodItem moodItem) {
        owner = fragment;
        item = moodItem;
    }

    public void onClick(View v) {
    	
			// userId must be non-null and non-empty, and avId must not be the empty string.
			// Otherwise the toast is shown and nothing is opened.
			if (item.userId!=null&&!"".equals(item.userId)&&!"".equals(item.avId)) {
				Intent intent1 = new Intent(owner.getActivity(),
						VideoDetail.class);
				// SINGLE_TOP reuses a VideoDetail that is already on top of the task instead of
				// stacking a second one.
				intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent1.putExtra("userId", item.userId);
				intent1.putExtra("avId", item.avId);
				owner.getActivity().startActivity(intent1);
				owner.getActivity().overridePendingTransition(
						R.anim.slide_right_in, R.anim.slide_left_out);
			} else {
				AppUtils.showToast("视频详情未获取!");
			}
		}
    
}
