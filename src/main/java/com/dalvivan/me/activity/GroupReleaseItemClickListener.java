/*
 * Passes the tapped grid position to the activity's insertEmoji along with the message edit field
 * and the sizes 30 and 30, then dismisses the popup window if it is still showing.
 */
package com.dalvivan.me.activity;

import android.view.View;
import android.widget.AdapterView;

class GroupReleaseItemClickListener implements AdapterView.OnItemClickListener {

    final GroupReleaseMessageActivity activity;

    GroupReleaseItemClickListener(GroupReleaseMessageActivity activity){
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        activity.insertEmoji(position,activity.messageEdit,30,30);
        if(activity.popupWindow.isShowing()){
            activity.popupWindow.dismiss();
        }
    }
}
