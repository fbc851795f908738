/*
 * Ring progress indicator drawn entirely in onDraw: a filled disc, an arc for the progress and the
 * integer percentage in the centre. Sizes and colours come from styleable attributes, with
 * density-scaled defaults of a 40dp radius and a 5dp stroke.
 */
package com.dalvivan.me.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dalvivan.me.R;

/**
 * 圆环进度：底圆 circleColor，进度环 ringColor，中间显示百分比。setProgress 取 0~100
 */
public class CustomProgressView extends View {

	private float radius;
	private float strokeWidth;
	private int circleColor;
	private int ringColor;
	private float progress;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public CustomProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomProgressView);
		radius = a.getDimension(R.styleable.CustomProgressView_radius, 40 * density);
		strokeWidth = a.getDimension(R.styleable.CustomProgressView_strokeWidth, 5 * density);
		circleColor = a.getColor(R.styleable.CustomProgressView_circleColor, 0x88000000);
		ringColor = a.getColor(R.styleable.CustomProgressView_ringColor, 0xffffffff);
		a.recycle();
	}

	public void setProgress(float progress) {
		// Clamped to 0..100. postInvalidate allows this to be called from a non-UI thread.
		this.progress = Math.max(0, Math.min(100, progress));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(circleColor);
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(ringColor);
		// A stroke is centred on its path, so insetting the path by half the stroke width keeps
		// the ring inside radius.
		float r = radius - strokeWidth / 2;
		oval.set(cx - r, cy - r, cx + r, cy + r);
		// Starts at 12 o'clock (-90°) and sweeps clockwise; a progress of 25 sweeps 90°.
		canvas.drawArc(oval, -90, 360 * progress / 100, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(radius / 2);
		paint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// The text keeps the ringColor left on the paint. Subtracting the mean of ascent and
		// descent centres it vertically on cy. Truncation means 99.9 shows as 99%.
		canvas.drawText((int) progress + "%", cx, cy - (fm.ascent + fm.descent) / 2, paint);
	}
}
