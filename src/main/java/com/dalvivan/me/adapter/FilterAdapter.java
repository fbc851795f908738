package com.dalvivan.me.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvivan.me.R;

/**
 * 弹出选项列表: the choices of an option popup. With withTitle the first row is the title and the
 * choices start at position 1, as the item listeners count them. The row at the selected position
 * is highlighted when highlightSelected, and carries a check mark when showCheck.
 */
public class FilterAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	String[] items;
	int selected;
	boolean withTitle, showCheck, highlightSelected;
	String title;

	public FilterAdapter(Context context, String[] items, int selected, boolean withTitle, boolean showCheck,
			boolean highlightSelected, String title) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.selected = selected;
		this.withTitle = withTitle;
		this.showCheck = showCheck;
		this.highlightSelected = highlightSelected;
		this.title = title;
	}

	@Override
	public int getCount() {
		return (items == null ? 0 : items.length) + (withTitle ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		return withTitle ? (position == 0 ? title : items[position - 1]) : items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_pop_item, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.tv_content);
		ImageView check = (ImageView) convertView.findViewById(R.id.checkedImageView);
		text.setText((String) getItem(position));
		boolean isTitle = withTitle && position == 0;
		boolean isSelected = !isTitle && position == selected;
		text.setGravity(isTitle ? Gravity.CENTER : Gravity.CENTER_VERTICAL | Gravity.LEFT);
		text.setTextColor(context.getResources().getColor(isTitle ? R.color.gray
				: isSelected && (highlightSelected || showCheck) ? R.color.color_theme_red : R.color.default_text));
		check.setVisibility(isSelected && showCheck ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
