/*
 * Click handler for the confirm view of the subscribe dialog. It closes the dialog and then asks
 * the VideoListFragment behind the response listener to subscribe to the given item.
 */
package com.my.pulltorefresh.anchor;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.dalvivan.me.model.MoodItem;

class SubscribeDialogClickListener implements OnClickListener {
    final VideoDetailResponseListener owner;
    private final AlertDialog dialog;
    private final MoodItem item;

    SubscribeDialogClickListener(VideoDetailResponseListener listener, AlertDialog dialog, MoodItem moodItem) {
        owner = listener;
        this.dialog = dialog;
        item = moodItem;
    }

    public void onClick(View v) {
        dialog.dismiss();
        // owner.owner reaches the VideoListFragment that created the VideoDetailResponseListener,
        // and its requestSubscribe sends the subscribe request for this item.
        owner.owner.requestSubscribe(item);
    }
}
