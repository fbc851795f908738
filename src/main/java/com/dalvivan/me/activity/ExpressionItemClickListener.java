/*
 * Handles taps on the emoticon grid under VideoDetail's comment box. An emoticon name is resolved
 * by reflection to a public static field of SmileUtils, and that field's text is appended to
 * commentEdit as smiley-rendered text. The delete key removes either a whole emoticon token or one
 * character before the cursor.
 */
package com.dalvivan.me.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dalvivan.me.adapter.ExpressionAdapter;
import com.dalvivan.me.utils.SmileUtils;

import java.lang.reflect.Field;

/**
 * 点击表情的处理
 *
 */
class ExpressionItemClickListener implements AdapterView.OnItemClickListener {
	final VideoDetail videoDetail;

	private final ExpressionAdapter expressionAdapter;

	ExpressionItemClickListener(VideoDetail videoDetail, ExpressionAdapter expressionAdapter) {
		this.videoDetail = videoDetail;
		this.expressionAdapter = expressionAdapter;
	}

	@Override
	public void onItemClick(@SuppressWarnings("rawtypes") AdapterView parent, View view, int position, long id) {
		// The grid item is used as a SmileUtils field name. A name with no matching public field
		// makes getField throw, and the empty catch drops the tap.
		String filename = (String) expressionAdapter.getItem(position);
		try {
			if (filename != "delete_expression") { // 不是删除键，显示表情
				// 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
				Class clz = Class.forName("com.dalvivan.me.utils.SmileUtils");
				Field field = clz.getField(filename);
				videoDetail.commentEdit.append(SmileUtils.getSmiledText(videoDetail,
						(String) field.get(null)));
			} else { // 删除文字或者表情
				if (!TextUtils.isEmpty(videoDetail.commentEdit.getText())) {

					
					int selectionStart = videoDetail.commentEdit.getSelectionStart();// 获取光标的位置
					// A cursor at 0, or -1 when there is no selection, has nothing before it, so
					// nothing is deleted.
					if (selectionStart > 0) {

						String body = videoDetail.commentEdit.getText().toString()
								.substring(0, selectionStart);
						// The span from the last "[" up to the cursor is tested as an emoticon
						// key. For "hi[smile]" with the cursor at the end, all of "[smile]" is
						// removed when SmileUtils holds that key; otherwise only "]" is removed.
						int tempStart = body.lastIndexOf("[");// 获取最后一个表情的位置
						if (tempStart != -1) {

							String temp = body.substring(tempStart,
									selectionStart);
							// 从系统表情数组里查是否存在temp，如果
							// 不存在删除最后一个字符，否则删除表情

							if (SmileUtils.containsKey(temp.toString())) {

								videoDetail.commentEdit
										.getEditableText()
										.delete(tempStart, selectionStart);// 删除图片
							} else {

								videoDetail.commentEdit.getEditableText().delete(
										selectionStart - 1, selectionStart);

							}
						} else {

							videoDetail.commentEdit.getEditableText().delete(
									selectionStart - 1, selectionStart);

						}
					}

				}
			}
		} catch (Exception e) {
		}
	}

	
}
