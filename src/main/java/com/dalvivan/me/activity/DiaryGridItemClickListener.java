/*
 * Opens VideoDetail for a tapped grid item with a slide-in transition. It passes that item's own
 * userId and avId from diaryData.otherDiaries.
 */
package com.dalvivan.me.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalvivan.me.R;

final class DiaryGridItemClickListener implements AdapterView.OnItemClickListener{
	
	final Diary diary;
	
	DiaryGridItemClickListener(Diary diary){
		this.diary=diary;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		 Intent intent=new Intent(diary,VideoDetail.class);
		 // SINGLE_TOP reuses a VideoDetail already at the top of the stack instead of stacking
		 // another copy.
		 intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		 intent.putExtra("userId", diary.diaryData.otherDiaries.get(position).userId);
		 intent.putExtra("avId", diary.diaryData.otherDiaries.get(position).avId);
		 diary.startActivity(intent);
		 diary.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
}
