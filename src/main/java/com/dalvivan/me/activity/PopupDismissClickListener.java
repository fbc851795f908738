/*
 * Click handler that closes EditPerInfo's popup window, doing nothing when it is already hidden;
 * the clicked view is ignored.
 */
package com.dalvivan.me.activity;

import android.view.View;

class PopupDismissClickListener implements View.OnClickListener {

    final EditPerInfo activity;

    PopupDismissClickListener(EditPerInfo editperinfo) {
        activity = editperinfo;
    }
    public void onClick(View view) {
    	if(activity.popupWindow.isShowing())
   		 {
   			activity.popupWindow.dismiss();
   		 }
 
    }
}
