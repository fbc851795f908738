package com.dalvivan.me.activity;

import android.view.View;

class HomePagePopupCloseClickListener implements View.OnClickListener {

    final HomePageActivity activity;
    HomePagePopupCloseClickListener(HomePageActivity activity){
        this.activity = activity;
    }

    public void onClick(View v) {
        // The isShowing check makes a tap on an already closed popup do nothing.
        if(activity.popupWindow.isShowing()){
            activity.popupWindow.dismiss();
        }
    }
}
