/*
 * An ImageView that draws itself into an offscreen ARGB bitmap, erases all four corners to
 * transparency with a DST_OUT mask paint, and then copies the result onto the real canvas. Each
 * corner shape is the area between the view's corner and a quarter ellipse with radii cornerWidth
 * and cornerHeight. The radii come from the first two styleable attributes, or from the defaults
 * scaled by screen density when no AttributeSet is given.
 */
package com.dalvivan.me.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalvivan.me.R;

public class MyRoundCornerImageView extends ImageView {

	private Paint maskPaint;
	private Paint bitmapPaint;
	/**
	 * Corner radii in pixels. These defaults are the unscaled fallback for missing XML attributes
	 * and are scaled by density only when the AttributeSet is null.
	 */
	private int cornerWidth = 10;
	private int cornerHeight = 10;

	public MyRoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	public MyRoundCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public MyRoundCornerImageView(Context context) {
		super(context);
		initAttributes(context, null);
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyRoundCornerImageView);
			// The attributes are read by index: entry 0 is the horizontal radius and entry 1 is
			// the vertical radius.
			cornerWidth = a.getDimensionPixelSize(0,
					cornerWidth);
			cornerHeight = a.getDimensionPixelSize(1,
					cornerHeight);
			a.recycle();
		} else {
			float density = context.getResources().getDisplayMetrics().density;
			// Compound assignment truncates the result: at density 2.625, 10 becomes 26.
			cornerWidth *= density;
			cornerHeight *= density;
		}
		maskPaint = new Paint();
		maskPaint.setColor(Color.WHITE); // the color will be intended as transparent
		maskPaint.setAntiAlias(true);
		// DST_OUT clears destination pixels wherever this paint is drawn, in proportion to its
		// alpha, so only the color's full opacity matters.
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

		bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);
	}

	@Override
	public void draw(Canvas canvas) {
		// Bitmap.createBitmap rejects zero sizes, so a view that has not been laid out draws
		// normally without masking.
		if (getWidth() <= 0 || getHeight() <= 0) {
			super.draw(canvas);
			return;
		}
		Bitmap tmpBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas tmpCanvas = new Canvas(tmpBitmap);
		super.draw(tmpCanvas); // draw the original image over tmpBitmap

		// Masks are applied only to the offscreen image; the view's canvas is untouched until the
		// bitmap copy below.
		drawTopLeftCorner(tmpCanvas);
		drawTopRightCorner(tmpCanvas);
		drawBottomLeftCorner(tmpCanvas);
		drawBottomRightCorner(tmpCanvas);

		// paint tmpBitmap over the actual canvas
		canvas.drawBitmap(tmpBitmap, 0, 0, bitmapPaint);
		// A new bitmap is allocated on every draw and released here.
		tmpBitmap.recycle();
	}

	/**
	 * With radius 10, the path runs (0,10)→(0,0)→(10,0) and then arcs counter-clockwise on the
	 * oval 0..20 from its top (10,0) back to its left (0,10). Because the arc starts where the
	 * line ended, no extra segment is added.
	 */
	private void drawTopLeftCorner(Canvas tmpCanvas) {
		Path path = new Path();
		path.moveTo(0, cornerHeight);
		path.lineTo(0, 0);
		path.lineTo(cornerWidth, 0);
		path.arcTo(new RectF(0, 0, cornerWidth * 2, cornerHeight * 2), -90, -90);
		path.close();
		tmpCanvas.drawPath(path, maskPaint);
	}

	private void drawBottomLeftCorner(Canvas tmpCanvas) {
		Path path = new Path();
		path.moveTo(0, getHeight() - cornerHeight);
		path.lineTo(0, getHeight());
		path.lineTo(cornerWidth, getHeight());
		path.arcTo(new RectF(0, getHeight() - cornerHeight * 2, 0 + cornerWidth * 2, getHeight()), 90, 90);
		path.close();
		tmpCanvas.drawPath(path, maskPaint);
	}

	private void drawBottomRightCorner(Canvas tmpCanvas) {
		Path path = new Path();
		path.moveTo(getWidth() - cornerWidth, getHeight());
		path.lineTo(getWidth(), getHeight());
		path.lineTo(getWidth(), getHeight() - cornerHeight);
		path.arcTo(new RectF(getWidth() - cornerWidth * 2, getHeight() - cornerHeight * 2, getWidth(),
				getHeight()), 0, 90);
		path.close();
		tmpCanvas.drawPath(path, maskPaint);
	}

	/**
	 * The arc on the top-right oval starts at its top point (w−cw, 0) and sweeps clockwise to its
	 * right point (w, cw), which closes the shape.
	 */
	private void drawTopRightCorner(Canvas tmpCanvas) {
		Path path = new Path();
		path.moveTo(getWidth(), cornerHeight);
		path.lineTo(getWidth(), 0);
		path.lineTo(getWidth() - cornerWidth, 0);
		path.arcTo(new RectF(getWidth() - cornerWidth * 2, 0, getWidth(), cornerHeight * 2 + 0), -90, 90);
		path.close();
		tmpCanvas.drawPath(path, maskPaint);
	}
}
