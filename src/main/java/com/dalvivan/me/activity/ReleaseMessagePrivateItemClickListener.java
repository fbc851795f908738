package com.dalvivan.me.activity;

import android.view.View;
import android.widget.AdapterView;

class ReleaseMessagePrivateItemClickListener
        implements AdapterView.OnItemClickListener
{
    final ReleaseMessagePrivateActivity activity;

    ReleaseMessagePrivateItemClickListener(ReleaseMessagePrivateActivity paramReleaseMessagePrivateActivity)
    {
        this.activity = paramReleaseMessagePrivateActivity;
    }

    /**
     * Inserts the clicked item into the message field, then closes the popup only if it is still
     * showing.
     */
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        this.activity.insertEmoji(paramInt, this.activity.messageEdit, 30, 30);
        if (!this.activity.popupWindow.isShowing())
            return;
        this.activity.popupWindow.dismiss();
    }
}
