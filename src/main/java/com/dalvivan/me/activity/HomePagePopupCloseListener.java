package com.dalvivan.me.activity;

import android.view.View;

class HomePagePopupCloseListener implements View.OnClickListener {

    final HomePageActivity activity;
    HomePagePopupCloseListener(HomePageActivity activity){
        this.activity = activity;
    }

    public void onClick(View v) {
        // The isShowing check makes a tap on an already closed popup do nothing.
        if(activity.popupWindow.isShowing()){
            activity.popupWindow.dismiss();
        }
    }
}
