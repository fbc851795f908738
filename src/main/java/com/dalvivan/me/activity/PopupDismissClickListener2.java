/*
 * Click handler that closes EditPerInfo2's popupWindow if it is showing; any view it is set on
 * acts as a close button.
 */
package com.dalvivan.me.activity;

import android.view.View;

class PopupDismissClickListener2 implements View.OnClickListener {

    final EditPerInfo2 activity;

    PopupDismissClickListener2(EditPerInfo2 editperinfo) {
        activity = editperinfo;
    }
    public void onClick(View view) {
    	if(activity.popupWindow.isShowing())
   		 {
   			activity.popupWindow.dismiss();
   		 }
 
    }
}
