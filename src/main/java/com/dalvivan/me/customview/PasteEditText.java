/*
 * Chat input field that intercepts the paste menu action. When the clipboard text starts with the
 * image marker and the field lives in an Activity, it opens the confirmation screen for a result
 * instead of inserting text. Any other paste, including the marker in a non-Activity context, goes
 * through normal handling.
 */
package com.dalvivan.me.customview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.widget.EditText;

import com.dalvivan.me.chat.AlertDialog;

/**
 * 聊天输入框：粘贴的是复制的图片（剪贴板以 EASEMOBIMG 开头）时不粘贴文字，
 * 弹出确认框，确认后由所在界面按请求码 11 发送这张图片
 */
public class PasteEditText extends EditText {

	public PasteEditText(Context context) {
		super(context);
	}

	public PasteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PasteEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		if (id == android.R.id.paste) {
			ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			CharSequence text = clipboard.getText();
			// The Activity check is needed because startActivityForResult exists only there;
			// otherwise the marker text is pasted as plain text.
			if (text != null && text.toString().startsWith("EASEMOBIMG") && getContext() instanceof Activity) {
				Intent intent = new Intent(getContext(), AlertDialog.class);
				intent.putExtra("msg", "发送以下图片？");
				intent.putExtra("cancel", true);
				((Activity) getContext()).startActivityForResult(intent, 11);
				// Returning true marks the item as handled, so the marker text is never inserted.
				return true;
			}
		}
		return super.onTextContextMenuItem(id);
	}
}
