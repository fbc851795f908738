/*
 * Handles taps on the group-create popup list. It first dismisses the popup if it is showing; then
 * position 0 picks an image and position 1 opens the camera, both with 50 and 50 as arguments.
 */
package com.dalvivan.me.activity;

import android.view.View;
import android.widget.AdapterView;

class ApplyItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * When true, taps on positions 0 and 1 only close the popup; the image actions run only while
     * this is false.
     */
    private final boolean clickable;

    final GroupCreateSendApplyActivity activity;

    ApplyItemClickListener(GroupCreateSendApplyActivity activity, boolean clickable) {
        this.activity = activity;
        this.clickable = clickable;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        if (activity.popupWindow.isShowing())
            activity.popupWindow.dismiss();
        switch (position) {
            case 0:
                if (!clickable)
                    activity.pickImage(50, 50);
                break;

            case 1:
                if (!clickable) {
                    activity.openCamera(50, 50);
                }
                break;

            default:
                break;
        }
    }
}
