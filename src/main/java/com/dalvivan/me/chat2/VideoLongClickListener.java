/*
 * Opens the ContextMenu activity for a long-pressed video message, passing the row position and
 * the VIDEO type ordinal with request code 3. It returns true so the long press is consumed and no
 * click follows.
 */
package com.dalvivan.me.chat2;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.dalvivan.me.chat.ContextMenu;

class VideoLongClickListener implements View.OnLongClickListener {
    final ChatAdapter chat;
    private final int position;

    VideoLongClickListener(ChatAdapter chat, int position) {
        this.chat = chat;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        this.chat.context.startActivityForResult(
                new Intent(this.chat.context, ContextMenu.class).putExtra("position", this.position).putExtra("type", EMMessage.Type.VIDEO.ordinal()), 3);
        return true;
    }
}
