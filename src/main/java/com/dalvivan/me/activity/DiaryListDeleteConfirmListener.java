/*
 * Confirm button of the list delete dialog. It dismisses the dialog. Then, only if the page's
 * userId is non-empty and equals the stored userid preference, it calls Diary.deleteDiary with the
 * avId and index of the entry in diaryData.diaries.
 */
package com.dalvivan.me.activity;

import android.app.AlertDialog;
import android.view.View;

import com.dalvivan.log.Logger;
import com.dalvivan.me.utils.PrefUtils;

final class DiaryListDeleteConfirmListener implements View.OnClickListener{
	
	final DiaryListItemLongClickListener owner;
	private final AlertDialog dialog;
	
	private final int position;
	
	DiaryListDeleteConfirmListener(DiaryListItemLongClickListener owner,AlertDialog dialog,int position){
		this.owner=owner;
		this.dialog=dialog;
		this.position=position;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (!"".equals(owner.diary.diaryData.userId) && PrefUtils.getString("userid").equals(owner.diary.diaryData.userId)) {
			Logger.debug("yy", "longclick");
			Logger.debug("yy", "position:" + position);
			owner.diary.deleteDiary(owner.diary.diaryData.diaries.get(position).avId, position);
		}
	}

}
