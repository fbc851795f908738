/*
 * Long-press handler that opens the confirmation dialog activity for a list row and tags the
 * request with that row's position.
 */
package com.dalvivan.me.chat2;

import android.content.Intent;
import android.view.View;

import com.dalvivan.me.chat.AlertDialog;

class BlacklistLongClickListener implements View.OnLongClickListener{
	private final int position;
	final ChatAdapter adapter;
	
	BlacklistLongClickListener(ChatAdapter ada,int pos){
		adapter=ada;
		position=pos;
	}

	@Override
	public boolean onLongClick(View v) {
		Intent intent = new Intent(adapter.context,
				AlertDialog.class);
		intent.putExtra("msg", "移入到黑名单？");
		intent.putExtra("cancel", true);
		intent.putExtra("position", position);
		
		// Request code 25 tells the activity's onActivityResult that the answer belongs to this
		// prompt.
		adapter.context.startActivityForResult(intent, 25);
		// Returning true consumes the long press, so no click fires after it.
		return true;
	}

}
