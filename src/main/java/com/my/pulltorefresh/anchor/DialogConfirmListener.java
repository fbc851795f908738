/*
 * Closes the confirmation dialog, then posts message 120 to the owning fragment's resultHandler
 * with ownerId as its obj. The message goes out on every click, after the dismiss.
 */
package com.my.pulltorefresh.anchor;

import android.app.AlertDialog;
import android.os.Message;
import android.view.View;

class DialogConfirmListener implements View.OnClickListener {
    /**
     * Gives access to resultHandler. The owner must have that handler set before any click
     * arrives.
     */
    final HandsomeRankingFragment owner;
    private final AlertDialog dialog;
	private final String ownerId;
    

	DialogConfirmListener(HandsomeRankingFragment owner, AlertDialog d,String ownerId) {
		this.owner = owner;
		this.dialog = d;
		this.ownerId = ownerId;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Message msg2 = owner.resultHandler.obtainMessage();
		msg2.what = 120;
		msg2.obj = ownerId;
		owner.resultHandler.sendMessage(msg2);
	}
	
}
