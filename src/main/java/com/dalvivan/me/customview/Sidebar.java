/*
 * Vertical A–Z plus # index bar that draws 27 letters in equal slices of its height. Touch down,
 * move and up drive a pressed background and a floating letter. Each touch position maps to a
 * slice, shows that letter in the sibling floating_header, and positions the first ListView among
 * the parent's children at the matching section of its SectionIndexer adapter.
 */
package com.dalvivan.me.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dalvivan.me.R;

/**
 * 通讯录右侧的字母条：按住字母时在 floating_header 显示该字母，并把同一父布局里的列表滚到该分组
 */
public class Sidebar extends View {
	private static final String[] SECTIONS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextView header;

	public Sidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(context.getResources().getDimension(R.dimen.sidebar_text_size));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each letter gets getHeight()/27 pixels, with its baseline at the bottom of its slice.
		float height = getHeight() / (float) SECTIONS.length;
		for (int i = SECTIONS.length - 1; i >= 0; i--) {
			canvas.drawText(SECTIONS[i], getWidth() / 2f, height * (i + 1), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (header == null) {
				// Looked up once on the first touch and cached; it stays null if the parent has no
				// such view, and each later use checks for that.
				header = (TextView) ((View) getParent()).findViewById(R.id.floating_header);
			}
			setBackgroundResource(R.drawable.sidebar_background_pressed);
			showSection(event.getY());
			// Consuming DOWN is needed to receive the MOVE and UP events that follow.
			return true;
		case MotionEvent.ACTION_MOVE:
			showSection(event.getY());
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (header != null) {
				header.setVisibility(View.INVISIBLE);
			}
			setBackgroundColor(Color.TRANSPARENT);
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void showSection(float y) {
		// Example: a height of 540 gives 20px slices, so y=95 gives index 4, "E". Drags above or
		// below the bar are clamped to "A" or "#".
		int index = (int) (y / (getHeight() / (float) SECTIONS.length));
		index = Math.max(0, Math.min(SECTIONS.length - 1, index));
		String letter = SECTIONS[index];
		if (header != null) {
			header.setVisibility(View.VISIBLE);
			header.setText(letter);
		}
		ViewGroup parent = (ViewGroup) getParent();
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (!(parent.getChildAt(i) instanceof ListView)) {
				continue;
			}
			ListView listView = (ListView) parent.getChildAt(i);
			ListAdapter adapter = listView.getAdapter();
			// Lists with header or footer views wrap their adapter, so the indexer is looked for
			// inside.
			if (adapter instanceof HeaderViewListAdapter) {
				adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
			}
			if (!(adapter instanceof SectionIndexer)) {
				// Only the first ListView found is used; if its adapter is not a SectionIndexer,
				// nothing scrolls.
				return;
			}
			SectionIndexer indexer = (SectionIndexer) adapter;
			Object[] sections = indexer.getSections();
			// Sections are compared by their string form, so a letter missing from the list's
			// sections leaves the list where it is.
			for (int s = sections.length - 1; s >= 0; s--) {
				if (letter.equals(String.valueOf(sections[s]))) {
					listView.setSelection(indexer.getPositionForSection(s));
					return;
				}
			}
			return;
		}
	}
}
