/*
 * Draws a vertical list of strings around the view's middle and lets a drag slide it. Moves add to
 * moveOffset, and onDraw places row i at (i - selected) row heights from the centre plus that
 * offset. On release the offset is rounded to whole rows and folded into selected. The listener
 * hears selecting on each move and endSelect on each release. setData resets the selection to 0,
 * so setDefault only sticks when called after it.
 */
package com.dalvivan.me.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalvivan.me.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择器：竖直拖动选择一项，松手后对齐到最近的一项并回调 endSelect
 */
public class ScrollerNumberPicker extends View {

	private ArrayList<String> dataList = new ArrayList<String>();
	private int selected = 0;
	private float moveOffset = 0; // 拖动中的偏移（像素）
	private float lastY;

	private int normalColor = 0xff666666, selectedColor = 0xff000000, lineColor = 0xffcccccc;
	/**
	 * These sizes are in dp until the constructor scales them by density.
	 */
	private float normalSize = 14, selectedSize = 22, unitHeight = 50, maskHeight = 0;
	private int itemNumber = 5;
	private boolean isEnable = true;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnSelectListener onSelectListener;

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Defaults are scaled before the attributes are read, so a dimension from XML, which comes
		// back already in pixels, is not scaled twice.
		float density = context.getResources().getDisplayMetrics().density;
		normalSize *= density;
		selectedSize *= density;
		unitHeight *= density;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberPicker);
			normalColor = a.getColor(R.styleable.NumberPicker_normalTextColor, normalColor);
			normalSize = a.getDimension(R.styleable.NumberPicker_normalTextSize, normalSize);
			selectedColor = a.getColor(R.styleable.NumberPicker_selecredTextColor, selectedColor);
			selectedSize = a.getDimension(R.styleable.NumberPicker_selecredTextSize, selectedSize);
			unitHeight = a.getDimension(R.styleable.NumberPicker_unitHight, unitHeight);
			itemNumber = a.getInt(R.styleable.NumberPicker_itemNumber, itemNumber);
			lineColor = a.getColor(R.styleable.NumberPicker_lineColor, lineColor);
			maskHeight = a.getDimension(R.styleable.NumberPicker_maskHight, maskHeight);
			isEnable = a.getBoolean(R.styleable.NumberPicker_isEnable, isEnable);
			a.recycle();
		}
		paint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The preferred height shows itemNumber rows; 5 rows of 50 dp on a density-2 screen ask
		// for 500 px.
		int height = resolveSize((int) (unitHeight * itemNumber), heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		for (int i = 0; i < dataList.size(); i++) {
			// With selected 3 and a 40 px drag down, row 3 sits 40 px below the centre and row 2
			// one row height above it.
			float y = centerY + (i - selected) * unitHeight + moveOffset;
			if (y < -unitHeight || y > getHeight() + unitHeight) {
				continue;
			}
			// Only the row within half a row of the centre line takes the selected colour and
			// size, so the highlight moves during a drag.
			boolean isCenter = Math.abs(y - centerY) < unitHeight / 2;
			paint.setColor(isCenter ? selectedColor : normalColor);
			paint.setTextSize(isCenter ? selectedSize : normalSize);
			Paint.FontMetrics fm = paint.getFontMetrics();
			// Shifting the baseline by half of ascent plus descent centres the glyphs vertically
			// on y.
			canvas.drawText(dataList.get(i), centerX, y - (fm.ascent + fm.descent) / 2, paint);
		}
		// 选中框的上下两条线
		paint.setColor(lineColor);
		float half = (maskHeight > 0 ? maskHeight : unitHeight) / 2;
		canvas.drawLine(0, centerY - half, getWidth(), centerY - half, paint);
		canvas.drawLine(0, centerY + half, getWidth(), centerY + half, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true still claims the gesture, so a disabled or empty picker swallows touches
		// instead of passing them on.
		if (!isEnable || dataList.isEmpty()) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The offset grows by the finger's movement since the last event; a positive value
			// moves the list down, toward earlier items.
			moveOffset += event.getY() - lastY;
			lastY = event.getY();
			// 不越过首尾项
			moveOffset = Math.min(moveOffset, selected * unitHeight);
			// With 10 items and selected 3, the offset is held between -6 and +3 row heights. The
			// centre row therefore stays within 0..9, and the index below cannot leave the list.
			moveOffset = Math.max(moveOffset, -(dataList.size() - 1 - selected) * unitHeight);
			invalidate();
			if (onSelectListener != null) {
				// Rounding picks the row nearest the centre; an offset of 1.6 rows with selected 5
				// reports row 3.
				int index = selected - Math.round(moveOffset / unitHeight);
				onSelectListener.selecting(index, dataList.get(index));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			selected -= Math.round(moveOffset / unitHeight);
			moveOffset = 0;
			invalidate();
			if (onSelectListener != null) {
				// This is sent on every release or cancel, even after a tap that did not change
				// the selection.
				onSelectListener.endSelect(selected, getSelectedText());
			}
			break;
		}
		return true;
	}

	/** 设置数据，选中项回到第一项 */
	public void setData(List<String> data) {
		// The list is copied, so later edits to the caller's list do not show until setData is
		// called again.
		dataList = new ArrayList<String>(data);
		selected = 0;
		moveOffset = 0;
		invalidate();
	}

	/** 设置选中项，超出范围的位置不处理 */
	public void setDefault(int index) {
		// Called while the list is still empty, as before setData, this does nothing.
		if (index < 0 || index >= dataList.size()) {
			return;
		}
		selected = index;
		invalidate();
	}

	public String getSelectedText() {
		// Gives "" for an empty list instead of throwing.
		if (selected < 0 || selected >= dataList.size()) {
			return "";
		}
		return dataList.get(selected);
	}

	public int getListSize() {
		return dataList.size();
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		/** 滚动结束，id 为选中位置 */
		public void endSelect(int id, String text);

		/** 滚动中，id 为当前在中间的位置 */
		public void selecting(int id, String text);
	}
}
