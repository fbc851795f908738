/*
 * Dialog click listener whose onClick does nothing.
 */
package com.dalvivan.me.utils;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
