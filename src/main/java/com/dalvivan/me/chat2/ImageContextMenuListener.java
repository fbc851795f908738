/*
 * Long-press handler for an image row that opens the context menu activity with the row position
 * and the IMAGE type ordinal, under request code 3.
 */
package com.dalvivan.me.chat2;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.dalvivan.me.chat.ContextMenu;

class ImageContextMenuListener implements View.OnLongClickListener{
	final ChatAdapter adapter;
	private final int position;
	
	ImageContextMenuListener(ChatAdapter ada, int pos){
		adapter=ada;
		position=pos;
	}

	@Override
	public boolean onLongClick(View v) {
		adapter.context.startActivityForResult((new Intent(adapter.context, ContextMenu.class)).putExtra("position", position).putExtra("type", EMMessage.Type.IMAGE.ordinal()),
				3);
		// Returning true consumes the long press, so no click fires after it.
		return true;
	}

}
