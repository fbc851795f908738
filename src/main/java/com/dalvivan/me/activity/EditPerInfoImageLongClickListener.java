package com.dalvivan.me.activity;

import android.view.View;

import com.dalvivan.me.customview.MyRoundCornerImageView;
import com.dalvivan.me.utils.AppUtils;

/**
 * Removes a profile picture on long press. The view's tag must be an Integer index into picItems.
 */
final class EditPerInfoImageLongClickListener implements
		View.OnLongClickListener {
	
	final EditPerInfo editPerInfo;
	
	private final MyRoundCornerImageView imageView;
	
	EditPerInfoImageLongClickListener(EditPerInfo editPerInfo,MyRoundCornerImageView imageView){
		this.editPerInfo=editPerInfo;
		this.imageView=imageView;
	}

	@Override
	public boolean onLongClick(View v) {
		// The item is added to removePics but stays in pics; the view is only hidden.
		editPerInfo.removePics.add(editPerInfo.pics.get((Integer) v.getTag()));
		imageView.setVisibility(View.GONE);
		AppUtils.showToast("图片删除成功");
		// Returns false, so the long press is reported as not consumed.
		return false;
	}

}
