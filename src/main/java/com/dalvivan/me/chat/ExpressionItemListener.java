/*
 * Handles taps in the emoticon grid of ChatActivity, editing its sendEditText directly. A normal
 * item appends the emoticon image. The delete item removes either the whole emoticon code that
 * ends at the cursor or a single character.
 */
package com.dalvivan.me.chat;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dalvivan.me.adapter.ExpressionAdapter;
import com.dalvivan.me.utils.SmileUtils;

/**
 * 表情点击: appends the emoticon to the input; the delete key removes the emoticon or character
 * before the cursor.
 */
class ExpressionItemListener implements AdapterView.OnItemClickListener {
	final ChatActivity activity;
	private final ExpressionAdapter expressionAdapter;

	ExpressionItemListener(ChatActivity activity, ExpressionAdapter expressionAdapter) {
		this.activity = activity;
		this.expressionAdapter = expressionAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String filename = (String) expressionAdapter.getItem(position);
		try {
			// The item's file name must match a public static field of SmileUtils; if there is
			// none, the reflection throws and the catch below silently ignores the tap.
			if (!"delete_expression".equals(filename)) {
				// 反射取SmileUtils里同名的表情字符
				String smile = (String) SmileUtils.class.getField(filename).get(null);
				activity.sendEditText.append(SmileUtils.getSmiledText(activity, smile));
			} else if (!TextUtils.isEmpty(activity.sendEditText.getText())) {
				int selectionStart = activity.sendEditText.getSelectionStart();
				// With the cursor at position 0 there is nothing before it, so nothing is deleted.
				if (selectionStart > 0) {
					String body = activity.sendEditText.getText().toString().substring(0, selectionStart);
					// Example: text "hi[abc]" with the cursor at 7 gives body "hi[abc]" and
					// tempStart 2. If SmileUtils knows "[abc]", all five characters go; otherwise
					// only the "]" at 6 is removed.
					int tempStart = body.lastIndexOf("[");
					if (tempStart != -1 && SmileUtils.containsKey(body.substring(tempStart, selectionStart)))
						activity.sendEditText.getEditableText().delete(tempStart, selectionStart);
					else
						activity.sendEditText.getEditableText().delete(selectionStart - 1, selectionStart);
				}
			}
		} catch (Exception e) {
		}
	}
}
