/*
 * A square crop frame sits in the view's middle, with a side of view width minus 2 ×
 * horizontalPadding, and the image can be pinched, dragged and auto-zoomed under it. One matrix,
 * scaleMatrix, holds all of the image's position and scale. onGlobalLayout sets its starting value
 * once, and onScale, onTouch and AutoZoomRunnable change it afterwards. After every change,
 * checkBorder pulls the image edges back out of the frame before setImageMatrix shows it. clip()
 * renders the whole view and cuts out the frame square. setHorizontalPadding therefore has to be
 * called before the first layout.
 */
package com.elnetra.clippic.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * 裁剪头像用的图片：双指缩放、单指拖动、双击放大/还原；图片始终盖满中间的裁剪框（左右留 horizontalPadding）。
 * clip() 取出裁剪框内的图
 */
public class ClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener,
		View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {
	/**
	 * Upper bound for the matrix scale; onScale clamps each pinch step so the scale never passes
	 * it.
	 */
	public static final float MAX_SCALE = 4.0f;

	/**
	 * Set by onGlobalLayout to the scale at which the image just covers the frame; pinching cannot
	 * shrink the image below it.
	 */
	float minScale = 1.0f;
	/**
	 * Package-private flag that AutoZoomRunnable clears once it reaches its target scale.
	 */
	boolean animating;
	/**
	 * Makes the initial fit in onGlobalLayout run only once, so later layouts keep the user's zoom
	 * and position.
	 */
	private boolean once = true;
	/**
	 * Scratch array for Matrix.getValues, reused on every getScale call.
	 */
	private final float[] matrixValues = new float[9];
	private final Matrix scaleMatrix = new Matrix();
	private final ScaleGestureDetector scaleGestureDetector;
	private final GestureDetector gestureDetector;
	private int horizontalPadding;
	/**
	 * Last centroid of the fingers, used by onTouch to turn each move into a translation delta.
	 */
	private float lastX, lastY;
	private int lastPointerCount;

	public ClipZoomImageView(Context context) {
		this(context, null);
	}

	public ClipZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		gestureDetector = new GestureDetector(context, new DoubleTapZoomListener(this));
		scaleGestureDetector = new ScaleGestureDetector(context, this);
		setOnTouchListener(this);
	}

	/** 逐帧缩放到目标比例（以 x, y 为中心） */
	class AutoZoomRunnable implements Runnable {
		private final float targetScale, x, y;
		private final float step;

		AutoZoomRunnable(float targetScale, float x, float y) {
			this.targetScale = targetScale;
			this.x = x;
			this.y = y;
			// The direction is fixed at construction: the scale grows by 7% per frame toward a
			// larger target and shrinks by 7% toward a smaller one.
			step = getScale() < targetScale ? 1.07f : 0.93f;
		}

		@Override
		public void run() {
			scaleMatrix.postScale(step, step, x, y);
			checkBorder();
			setImageMatrix(scaleMatrix);
			float scale = getScale();
			if ((step > 1f && scale < targetScale) || (step < 1f && scale > targetScale)) {
				// Repeats about every 16 ms until the scale reaches or passes the target. For
				// example, going from 1.0 to 2.0 takes 11 frames, because 1.07^10 ≈ 1.97 and
				// 1.07^11 ≈ 2.10.
				postDelayed(this, 16);
			} else {
				// The last step overshoots, so this correction lands the scale exactly on the
				// target; in the example above it is 2.0 / 2.10 ≈ 0.95.
				float last = targetScale / scale;
				scaleMatrix.postScale(last, last, x, y);
				checkBorder();
				setImageMatrix(scaleMatrix);
				animating = false;
			}
		}
	}

	public final float getScale() {
		scaleMatrix.getValues(matrixValues);
		// Reading only the X scale works because the shown code applies uniform scales and
		// translations, never rotation or skew.
		return matrixValues[Matrix.MSCALE_X];
	}

	public void setHorizontalPadding(int horizontalPadding) {
		this.horizontalPadding = horizontalPadding;
	}

	private int verticalPadding() {
		// The gap above and below the square frame. For a 720×1280 view with a padding of 20, the
		// frame is 680 and the gap is (1280 − 680) / 2 = 300.
		return (getHeight() - (getWidth() - 2 * horizontalPadding)) / 2;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		if (getDrawable() == null) {
			return true;
		}
		float scale = getScale();
		float factor = detector.getScaleFactor();
		// Scales only when the pinch moves toward the allowed range. The factor is then clamped so
		// the result stays inside [minScale, MAX_SCALE]; for example, scale 3.5 with factor 1.3 is
		// cut to 4 / 3.5 ≈ 1.14, giving exactly 4.0.
		if ((scale < MAX_SCALE && factor > 1.0f) || (scale > minScale && factor < 1.0f)) {
			factor = Math.max(minScale / scale, Math.min(MAX_SCALE / scale, factor));
			scaleMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
			checkBorder();
			setImageMatrix(scaleMatrix);
		}
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Double taps are consumed first; every other event still reaches the scale detector and
		// the drag code.
		if (gestureDetector.onTouchEvent(event)) {
			return true;
		}
		scaleGestureDetector.onTouchEvent(event);
		// 多指时以各手指的中心拖动
		float x = 0, y = 0;
		int pointerCount = event.getPointerCount();
		for (int i = 0; i < pointerCount; i++) {
			x += event.getX(i);
			y += event.getY(i);
		}
		x /= pointerCount;
		y /= pointerCount;
		// When a finger is added or lifted, the centroid jumps, so the reference point is reset to
		// avoid a sudden translation.
		if (pointerCount != lastPointerCount) {
			lastX = x;
			lastY = y;
		}
		lastPointerCount = pointerCount;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (getDrawable() != null) {
				scaleMatrix.postTranslate(x - lastX, y - lastY);
				checkBorder();
				setImageMatrix(scaleMatrix);
			}
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Resetting the count makes the next gesture start from a fresh reference point.
			lastPointerCount = 0;
			break;
		}
		return true;
	}

	private RectF getMatrixRectF() {
		// Gives the drawable's intrinsic bounds mapped through the matrix into view coordinates,
		// or an empty rect when there is no drawable.
		RectF rect = new RectF();
		Drawable d = getDrawable();
		if (d != null) {
			rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			scaleMatrix.mapRect(rect);
		}
		return rect;
	}

	/** 图片边缘不能进到裁剪框里 */
	private void checkBorder() {
		RectF rect = getMatrixRectF();
		int width = getWidth(), height = getHeight();
		float dx = 0, dy = 0;
		int vPadding = verticalPadding();
		// Horizontal edges are corrected only when the image is at least as wide as the frame
		// (0.01 absorbs float error). If both edges are off, the right-edge shift wins. For
		// example, with padding 20 and rect.left at 50, dx is −30.
		if (rect.width() + 0.01 >= width - 2 * horizontalPadding) {
			if (rect.left > horizontalPadding) {
				dx = horizontalPadding - rect.left;
			}
			if (rect.right < width - horizontalPadding) {
				dx = width - horizontalPadding - rect.right;
			}
		}
		if (rect.height() + 0.01 >= height - 2 * vPadding) {
			if (rect.top > vPadding) {
				dy = vPadding - rect.top;
			}
			if (rect.bottom < height - vPadding) {
				dy = height - vPadding - rect.bottom;
			}
		}
		// Only the matrix is updated here; every caller follows with setImageMatrix.
		scaleMatrix.postTranslate(dx, dy);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Unregisters the listener that onAttachedToWindow added, so the view stops receiving
		// layout callbacks while it is detached.
		getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

	/** 第一次布局后把图片缩放到刚好盖满裁剪框并居中 */
	@Override
	public void onGlobalLayout() {
		Drawable d = getDrawable();
		if (!once || d == null || getWidth() == 0) {
			return;
		}
		int clipSize = getWidth() - 2 * horizontalPadding;
		int dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
		// The larger ratio makes the shorter side fill the frame. With a frame of 680 and a
		// 1000×500 image, the scale is max(0.68, 1.36) = 1.36, which gives 1360×680.
		float scale = Math.max(clipSize * 1.0f / dw, clipSize * 1.0f / dh);
		minScale = scale;
		// Centring the raw image first and then scaling about the view centre keeps it centred
		// after scaling.
		scaleMatrix.setTranslate((getWidth() - dw) / 2f, (getHeight() - dh) / 2f);
		scaleMatrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
		setImageMatrix(scaleMatrix);
		once = false;
	}

	/** 取出裁剪框内的图片 */
	public Bitmap clip() {
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		// Renders the view with its current matrix into a full-size ARGB_8888 bitmap.
		draw(new Canvas(bitmap));
		int size = getWidth() - 2 * horizontalPadding;
		// Bitmap.createBitmap requires the square to lie inside the view bitmap, so the view must
		// be at least as tall as the frame.
		return Bitmap.createBitmap(bitmap, horizontalPadding, verticalPadding(), size, size);
	}
}
