/*
 * Opens VideoDetail for a tapped list entry. Unlike the grid, it passes the page's
 * diaryData.userId, with the avId taken from diaryData.diaries at that position.
 */
package com.dalvivan.me.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalvivan.me.R;

final class DiaryListItemClickListener implements AdapterView.OnItemClickListener{
	
	final Diary diary;
	
	DiaryListItemClickListener(Diary diary){
		this.diary=diary;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent(diary,VideoDetail.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("userId", diary.diaryData.userId);
		intent.putExtra("avId",diary.diaryData.diaries.get(position).avId);
		diary.startActivity(intent);
		diary.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

}
