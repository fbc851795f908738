/*
 * Passes the tapped item's position to the activity's insertEmoji, together with the message edit
 * box and the sizes 30 and 30, then dismisses the activity's popup window if it is still showing.
 */
package com.dalvivan.me.activity;

import android.view.View;
import android.widget.AdapterView;

class ReleaseMessagePrivateItemClickListener
        implements AdapterView.OnItemClickListener
{
    final ReleaseMessagePrivateActivity activity;

    ReleaseMessagePrivateItemClickListener(ReleaseMessagePrivateActivity activity)
    {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        this.activity.insertEmoji(position, this.activity.messageEdit, 30, 30);
        if (!this.activity.popupWindow.isShowing())
            return;
        this.activity.popupWindow.dismiss();
    }
}
