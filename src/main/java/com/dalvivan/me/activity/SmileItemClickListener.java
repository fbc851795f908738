/*
 * Handles taps in the expression grid for the comment box. A normal item names a static String
 * field of SmileUtils, which is read by reflection and appended as smiled text. The delete item
 * removes a whole expression key ending at the cursor when the text from the last "[" is a known
 * key, otherwise one character.
 */
package com.dalvivan.me.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dalvivan.me.adapter.ExpressionAdapter;
import com.dalvivan.me.utils.SmileUtils;

import java.lang.reflect.Field;

class SmileItemClickListener implements AdapterView.OnItemClickListener {
	final AddMoodCommentActivity activity;
	private final ExpressionAdapter adapter;

	SmileItemClickListener(AddMoodCommentActivity addMoodCommentActivity,
			ExpressionAdapter expressionAdapter) {
		activity = addMoodCommentActivity;
		adapter = expressionAdapter;
	}

	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		Object item = adapter.getItem(position);
		try {
			if (((String) item != "delete_expression")) {
				Field field = Class.forName(
						"com.dalvivan.me.utils.SmileUtils").getField(
						(String) item);
				// get(null) works because the field is static; a name with no such field throws
				// into the empty catch, so nothing is appended.
				String str = (String) field.get(null);
				activity.sendEditText.append(SmileUtils.getSmiledText(
						activity, str));
			} else {
				if (TextUtils.isEmpty(activity.sendEditText.getText())) {
					return;
				}
				int selectionStart;
				// With the cursor at 0 there is nothing before it, so nothing is deleted.
				if ((selectionStart = activity.sendEditText
						.getSelectionStart()) > 0) {
					String str = activity.sendEditText.getText().toString()
							.substring(0, selectionStart);
					int i;
					if ((i = str.lastIndexOf("[")) != -1) {
						String key = str.substring(i,
								selectionStart).toString();
						// Only the text between the last "[" and the cursor is checked, so a "["
						// with no known key after it costs just one character.
						if (SmileUtils.containsKey(key))
							activity.sendEditText
									.getEditableText()
									.delete(i, selectionStart);
						else
							activity.sendEditText
									.getEditableText()
									.delete(selectionStart - 1, selectionStart);
					} else {
						activity.sendEditText.getEditableText().delete(
								selectionStart - 1, selectionStart);
					}
				}
			}
		} catch (Exception e) {
		}
	}
}
