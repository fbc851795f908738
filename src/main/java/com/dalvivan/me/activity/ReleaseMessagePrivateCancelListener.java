/*
 * Dialog click listener bound to the private-message release activity; its onClick is empty, so a
 * click runs no code of its own.
 */
package com.dalvivan.me.activity;

import android.content.DialogInterface;

class ReleaseMessagePrivateCancelListener
        implements DialogInterface.OnClickListener
{
    final ReleaseMessagePrivateActivity activity;

    ReleaseMessagePrivateCancelListener(ReleaseMessagePrivateActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
    }
}
