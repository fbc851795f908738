/*
 * Rounds only the bottom two corners of an ImageView. It renders the view offscreen, erases the
 * bottom-left and bottom-right corner regions with a DST_OUT paint, and copies the bitmap back to
 * the canvas. The radii are read from the MyRoundCornerImageView styleable.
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

public class MyRoundCornerImageViewBottom extends ImageView {

	private Paint maskPaint;
	private Paint bitmapPaint;
	/**
	 * Default radii in pixels, used as-is when the XML omits them.
	 */
	private int cornerWidth = 20;
	private int cornerHeight = 20;

	public MyRoundCornerImageViewBottom(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	public MyRoundCornerImageViewBottom(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}
	
	private void initAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			// Shares the MyRoundCornerImageView styleable, so the same two attribute indices apply
			// here.
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyRoundCornerImageView);
			cornerWidth = a.getDimensionPixelSize(0,
					cornerWidth);
			cornerHeight = a.getDimensionPixelSize(1,
					cornerHeight);
			a.recycle();
		} else {
			float density = context.getResources().getDisplayMetrics().density;
			// Reached only if a caller passes a null AttributeSet; both constructors otherwise
			// take this path with XML attributes.
			cornerWidth *= density;
			cornerHeight *= density;
		}
		maskPaint = new Paint();
		maskPaint.setColor(Color.WHITE); // the color will be intended as transparent
		maskPaint.setAntiAlias(true);
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

		bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);
	}

	@Override
	public void draw(Canvas canvas) {
		// Zero-sized views skip the offscreen bitmap, which could not be created with those
		// dimensions.
		if (getWidth() <= 0 || getHeight() <= 0) {
			super.draw(canvas);
			return;
		}
		Bitmap tmpBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas tmpCanvas = new Canvas(tmpBitmap);
		super.draw(tmpCanvas); // draw the original image over tmpBitmap

		// The top corners are left as drawn by ImageView.
		drawBottomLeftCorner(tmpCanvas);
		drawBottomRightCorner(tmpCanvas);

		// paint tmpBitmap over the actual canvas
		canvas.drawBitmap(tmpBitmap, 0, 0, bitmapPaint);
		tmpBitmap.recycle();
	}

	/**
	 * The arc starts at the oval's bottom point (cw, h), where the line ended, and sweeps 90° to
	 * its left point (0, h−ch).
	 */
	private void drawBottomLeftCorner(Canvas tmpCanvas) {
		Path path = new Path();
		path.moveTo(0, getHeight() - cornerHeight);
		path.lineTo(0, getHeight());
		path.lineTo(cornerWidth, getHeight());
		path.arcTo(new RectF(0, getHeight() - cornerHeight * 2, 0 + cornerWidth * 2, getHeight()), 90, 90);
		path.close();
		tmpCanvas.drawPath(path, maskPaint);
	}

	/**
	 * The arc starts at the oval's right point (w, h−ch) and sweeps clockwise to its bottom point
	 * (w−cw, h), where the path began.
	 */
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
}
