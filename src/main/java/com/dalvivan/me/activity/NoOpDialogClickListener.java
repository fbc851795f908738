/*
 * Dialog button callback for EditPerInfo2 whose body is empty, so choosing that button leaves the
 * activity as it was.
 */
package com.dalvivan.me.activity;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {

    final EditPerInfo2 activity;

    NoOpDialogClickListener(EditPerInfo2 editperinfo) {
        activity = editperinfo;
    }

    public void onClick(DialogInterface dialog, int which) {
        
    }
}
