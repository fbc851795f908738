/*
 * Confirm button of the grid delete dialog. It dismisses the dialog first. Then, only if the
 * page's userId is non-empty and equals the stored userid preference, it asks Diary to delete the
 * otherDiaries entry at position by its avId.
 */
package com.dalvivan.me.activity;

import android.app.AlertDialog;
import android.view.View;

import com.dalvivan.log.Logger;
import com.dalvivan.me.utils.PrefUtils;

final class DiaryGridDeleteConfirmListener implements View.OnClickListener{
	
	final DiaryGridItemLongClickListener owner;
	private final AlertDialog dialog;
	
	/**
	 * Index into diaryData.otherDiaries, fixed when the dialog was built.
	 */
	private final int position;
	
	DiaryGridDeleteConfirmListener(DiaryGridItemLongClickListener owner,AlertDialog dialog,int position){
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
			owner.diary.deleteOtherDiary(owner.diary.diaryData.otherDiaries.get(position).avId, position);
		}
	}

}
