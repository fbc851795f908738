/*
 * Long-press handler for a text row that opens the same context menu activity as the image
 * handler, under the same request code 3. Only the TXT type ordinal sets this launch apart.
 */
package com.dalvivan.me.chat2;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.dalvivan.me.chat.ContextMenu;

class TextContextMenuListener implements View.OnLongClickListener{
	final ChatAdapter adapter;
	private final int position;
	
	TextContextMenuListener(ChatAdapter ada,int pos){
		adapter=ada;
		position=pos;
	}

	@Override
	public boolean onLongClick(View v) {
		adapter.context.startActivityForResult((new Intent(adapter.context, ContextMenu.class)).putExtra("position", position).putExtra("type", EMMessage.Type.TXT.ordinal()),
				3);
		// Returning true consumes the long press, so no click fires after it.
		return true;
	}

}
