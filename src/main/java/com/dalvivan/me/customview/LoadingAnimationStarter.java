/*
 * Runnable that starts the loading dialog's frame animation once a view runs it.
 */
package com.dalvivan.me.customview;

class LoadingAnimationStarter implements Runnable {
    final LoadingDialog dialog;

    LoadingAnimationStarter(LoadingDialog ld) {
        dialog = ld;
    }

    @Override
    public void run() {
        dialog.animation.start();
    }
}
