/*
 * Dialog click listener holding the private-message release activity; onClick is empty, so
 * choosing this button triggers no action in code.
 */
package com.dalvivan.me.activity;

import android.content.DialogInterface;

class ReleaseMessagePrivateNoOpListener
        implements DialogInterface.OnClickListener
{
    final ReleaseMessagePrivateActivity activity;

    ReleaseMessagePrivateNoOpListener(ReleaseMessagePrivateActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
    }
}
