/*
 * Long-press handler for the videos list in VideoDetail. When the pressed entry has a non-empty
 * avId and the page's userId matches the stored "userid" preference, it inflates a confirm dialog
 * with delete-specific texts. It then wires the dialog's delete, back and dismiss listeners, each
 * holding this handler as owner. Presses failing either test do nothing.
 */
package com.dalvivan.me.activity;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.my.pulltorefresh.feed.ListResult;
import com.dalvivan.me.R;
import com.dalvivan.me.utils.PrefUtils;

class VideoDeleteItemLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final VideoDetail detail;
	
	VideoDeleteItemLongClickListener(VideoDetail detail){
		this.detail = detail;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		
		// only the owner of the videos may delete them
		if(!"".equals(((ListResult) detail.item.items.get(position)).avId) && detail.item.userId.equals(PrefUtils.getString("userid"))){
			AlertDialog.Builder builder = new AlertDialog.Builder(detail);
			LayoutInflater inflater = LayoutInflater.from(detail);
			// The subscribe dialog layout is reused here, and its four TextViews are given delete
			// wording below.
			View courseDialoglog = inflater.inflate(
					R.layout.inflater_subcribe, null);
			TextView title = (TextView) courseDialoglog.findViewById(R.id.tv_title);
			TextView ensure = (TextView) courseDialoglog
					.findViewById(R.id.tv_subcribe);
			TextView cancel = (TextView) courseDialoglog
					.findViewById(R.id.tv_exit);
			TextView tv_content = (TextView) courseDialoglog
					.findViewById(R.id.tv_content);
			tv_content.setText("删除视频后不可恢复");
			title.setText("确定删除视频?");
			ensure.setText("删除");
			cancel.setText("返回");

			builder.setView(courseDialoglog);
			// The dialog is created before the button listeners so that each of them can hold it
			// and dismiss it.
			final AlertDialog alertDialog = builder.create();
			// position is captured now and read from item.items again only when the user
			// confirms.
			ensure.setOnClickListener(new VideoDeleteConfirmClickListener(this,
					alertDialog,position));
			cancel.setOnClickListener(new VideoDeleteCancelClickListener(this, alertDialog));
			alertDialog.show();
			// The dismiss listener is attached after show(), which is enough because it only
			// matters when the dialog later closes.
			alertDialog
					.setOnDismissListener(new VideoDeleteDialogDismissListener(this));
		}
		// Returns false in every case, so the long press is never reported as consumed.
		return false;
	}




}
