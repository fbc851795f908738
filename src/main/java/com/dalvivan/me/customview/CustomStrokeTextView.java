/*
 * TextView that draws its layout once with a black stroke before the normal draw, which gives
 * outlined text. The stroke pass uses the same translation as TextView so that it lines up with
 * the fill that super.onDraw draws on top.
 */
package com.dalvivan.me.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 描边文字：先用黑色描边画一遍文字，再按原来的颜色画，压在图片上也看得清
 */
public class CustomStrokeTextView extends TextView {

	public CustomStrokeTextView(Context context) {
		super(context);
	}

	public CustomStrokeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomStrokeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Layout layout = getLayout();
		if (layout != null) {
			// 与 TextView 相同的竖直对齐偏移
			int voffset = 0;
			int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
			int boxHeight = getHeight() - getExtendedPaddingTop() - getExtendedPaddingBottom();
			if (gravity != Gravity.TOP && layout.getHeight() < boxHeight) {
				// Example: a 100 px box, a 60 px layout and centred gravity give an offset of 20.
				voffset = gravity == Gravity.BOTTOM ? boxHeight - layout.getHeight() : (boxHeight - layout.getHeight()) >> 1;
			}
			TextPaint paint = getPaint();
			canvas.save();
			canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop() + voffset);
			paint.setStyle(Paint.Style.STROKE);
			// A 2dp stroke in pixels; half of it extends outside each glyph edge.
			paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
			paint.setColor(Color.BLACK);
			layout.draw(canvas);
			canvas.restore();
			// The shared paint is set back to fill with zero stroke width so that super.onDraw
			// draws plain text.
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(0);
		}
		super.onDraw(canvas);
	}
}
