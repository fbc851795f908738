/*
 * Fills each grid cell from row_expression with the drawable whose resource name is that cell's
 * string, looked up at bind time.
 */
package com.dalvivan.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.dalvivan.me.R;

import java.util.List;

/**
 * 表情网格: each cell shows the drawable named by its item ("ee_1" … or "delete_expression").
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

	/**
	 * Only context, textViewResourceId and objects reach ArrayAdapter; page, chatModel and type
	 * are accepted but not kept.
	 */
	public ExpressionAdapter(Context context, int textViewResourceId, int page, List<String> objects, int chatModel, String type) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.row_expression, null);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
		// getIdentifier returns 0 when the app package has no drawable of that name.
		int resId = getContext().getResources().getIdentifier(getItem(position), "drawable", getContext().getPackageName());
		imageView.setImageResource(resId);
		return convertView;
	}
}
