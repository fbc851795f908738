/*
 * On a long press in the diary list, either refuses with a toast or shows a custom delete
 * confirmation dialog. The dialog's confirm, back and dismiss actions are wired to the three
 * DiaryList dialog listeners. The confirm listener checks ownership again before deleting.
 */
package com.dalvivan.me.activity;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalvivan.me.R;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.PrefUtils;

final class DiaryListItemLongClickListener implements AdapterView.OnItemLongClickListener{
	
	final Diary diary;
	
	DiaryListItemLongClickListener(Diary diary){
		this.diary=diary;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, final View view,
			final int position, long id) {
		
		// Deletion is blocked if the entry has an empty avId or if the page's userId differs from
		// the stored userid preference.
		if ("".equals(diary.diaryData.diaries.get(position).avId)||
				!diary.diaryData.userId.equals(PrefUtils.getString("userid"))) {
			AppUtils.showToast("未获取视频信息");
		}else{
				AlertDialog.Builder builder = new AlertDialog.Builder(diary);
				LayoutInflater inflater = LayoutInflater.from(diary);
				// Reuses the inflater_subcribe layout, relabelling its title, content and two
				// buttons for a delete prompt.
				View v = inflater.inflate(R.layout.inflater_subcribe, null);
				TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
				TextView tvSubcribe = (TextView) v.findViewById(R.id.tv_subcribe);
				TextView tvExit = (TextView) v.findViewById(R.id.tv_exit);
				TextView tvContent = (TextView) v.findViewById(R.id.tv_content);
				tvContent.setText("删除视频后不可恢复");
				tvTitle.setText("确定删除视频?");
				tvSubcribe.setText("删除");
				tvExit.setText("返回");
				builder.setView(v);
				final AlertDialog dialog = builder.create();
				// The dialog is created before the buttons are wired so each listener can hold it
				// and dismiss it.
				tvSubcribe.setOnClickListener(new DiaryListDeleteConfirmListener(this,dialog,position));
				tvExit.setOnClickListener(new DiaryListDeleteCancelListener(this,dialog));
				dialog.show();
				dialog.setOnDismissListener(new DiaryListDialogDismissListener(this));
				return true;
	}
		// Returns false when no delete dialog is shown, so the long press is reported as not consumed.
		return false;
	}
}
