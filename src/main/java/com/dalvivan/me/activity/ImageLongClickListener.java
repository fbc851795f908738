/*
 * Long-press handler for one picture in EditPerInfo2: records its picItems entry in removedPics
 * and hides the image view, logging any exception from the lookup or cast instead of propagating
 * it.
 */
package com.dalvivan.me.activity;

import android.view.View;

import com.dalvivan.log.Logger;
import com.dalvivan.me.customview.MyRoundCornerImageView;
import com.dalvivan.me.utils.AppUtils;

class ImageLongClickListener implements View.OnLongClickListener {

    final EditPerInfo2 activity;

    ImageLongClickListener(EditPerInfo2 editperinfo_, MyRoundCornerImageView imageView_) {
        activity = editperinfo_;
        imageView = imageView_;
    }
    
    public boolean onLongClick(View v) {
    	try {
			// The pressed view's id is the key into picItems, so each image view's id has to match
			// its entry.
			activity.removedPics.add((String) activity.picItems.get(v.getId()));
			imageView.setVisibility(View.GONE);
			AppUtils.showToast("图片删除成功");
	    } catch (Exception ex) {
            ex.printStackTrace();
	        Logger.error("yy", "图片删除：" + ex.getMessage());
	    }
        // Returning false leaves the long press unconsumed for the framework.
        return false;
    }
    
    private final MyRoundCornerImageView imageView;
}
