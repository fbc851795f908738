/*
 * Dialog button listener for the first registration step. Whatever button index it gets, it copies
 * the date picker's time text into the birth field.
 */
package com.dalvivan.me.activity;

import android.content.DialogInterface;

class RegionSelectListener implements android.content.DialogInterface.OnClickListener {
    
    final RegistOneActivity activity;
    RegionSelectListener(RegistOneActivity registoneactivity) {
        activity = registoneactivity;
    }
    public void onClick(DialogInterface arg0, int arg1) {
        activity.birthText.setText(activity.datePickerView.getTime());
    }
}
