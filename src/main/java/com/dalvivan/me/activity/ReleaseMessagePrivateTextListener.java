/*
 * Copies the activity's time picker value, read through getTime, into its time text view when the
 * dialog button is pressed.
 */
package com.dalvivan.me.activity;

import android.content.DialogInterface;

class ReleaseMessagePrivateTextListener
        implements DialogInterface.OnClickListener
{
    final ReleaseMessagePrivateActivity activity;

    ReleaseMessagePrivateTextListener(ReleaseMessagePrivateActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        this.activity.timeText.setText(this.activity.timePicker.getTime());
    }
}
