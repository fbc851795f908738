/*
 * Shows a confirmation dialog with the subscription price when a paid video's subscribe control is
 * tapped. The dialog's two buttons are wired to PaidSubscribeConfirmListener and
 * PaidSubscribeCancelListener, and both share the same created dialog.
 */
package com.my.pulltorefresh.anchor;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalvivan.me.R;
import com.dalvivan.me.utils.PrefUtils;

class PaidSubscribeClickListener implements View.OnClickListener {	//订阅点击

	final AnchorListFragment fragment;

	private final com.dalvivan.me.model.MoodItem video;
	private final int position;

	PaidSubscribeClickListener(AnchorListFragment fragment,
			com.dalvivan.me.model.MoodItem video, int position) {
		this.fragment=fragment;
		this.video = video;
		this.position = position;
	}
	

	@Override
	public void onClick(View v) {
		// Acts only when the stored "userid" differs from the video owner's id, so tapping one's
		// own video does nothing.
		if(!PrefUtils.getString("userid").equals(video.userId)){
			AlertDialog.Builder customBuilder = new AlertDialog.Builder(fragment.getActivity());
			View view=LayoutInflater.from(fragment.getActivity()).inflate(R.layout.inflater_subcribe, null);
			TextView tv_title=(TextView) view.findViewById(R.id.tv_title);
			TextView tv_subcribe=(TextView) view.findViewById(R.id.tv_subcribe);
			TextView tv_exit=(TextView) view.findViewById(R.id.tv_exit);
			TextView tv_content=(TextView) view.findViewById(R.id.tv_content);
			
			// An empty subscribePrice shows as 0 in the title, e.g. "" yields a 0 amount, while
			// the body text below uses the raw value.
			tv_title.setText("订阅将扣除"+("".equals(video.subscribePrice)?"0":video.subscribePrice)+"元");
			tv_content.setText("该视频被上传者设置为收费，你可以支付"+video.subscribePrice+"元订阅该用户视频，订阅后你可以免费观看该用户30天内发布的所有视频。");
			
			 customBuilder.setView(view);
			 final AlertDialog dialog = customBuilder.create();
			 
			 tv_subcribe.setOnClickListener(new PaidSubscribeConfirmListener(this, dialog, video, position));
			 tv_exit.setOnClickListener(new PaidSubscribeCancelListener(this,dialog));			
			 
			dialog.show();
			
			// This listener is attached after show and takes no action when the dialog closes.
			dialog.setOnDismissListener(new PaidSubscribeDismissListener(this));
		}
	}
	
}
