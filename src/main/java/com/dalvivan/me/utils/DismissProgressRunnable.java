/*
 * Runnable that dismisses ProgressDialogManager's shared dialog and clears the field, doing
 * nothing when no dialog is held.
 */
package com.dalvivan.me.utils;

class DismissProgressRunnable implements Runnable {
    @Override
    public void run() {
        if (ProgressDialogManager.progressDialog != null) {
            ProgressDialogManager.progressDialog.dismiss();
            ProgressDialogManager.progressDialog = null;
        }
    }
}
