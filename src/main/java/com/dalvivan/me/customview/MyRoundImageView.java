/*
 * Draws the view's drawable cropped to a centered circle, with up to two concentric rings around
 * it. The constructor reads the ring thickness and the two ring colors once from layout
 * attributes. onDraw then turns the drawable into a bitmap, shrinks the circle by one thickness
 * for each colored ring, and fills the circle through a scaled, centered bitmap shader. It finally
 * strokes each ring outward from the image edge, and a color of 0 skips that ring.
 */
package com.dalvivan.me.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalvivan.me.R;

/**
 * 圆形头像：图片居中裁成圆形，可选内外两圈边框（border_thickness、border_inside_color、border_outside_color）
 */
public class MyRoundImageView extends ImageView {

	/**
	 * Width in pixels of each ring; 0 when the attribute is absent.
	 */
	private int borderThickness = 0;
	private int insideColor = 0;
	private int outsideColor = 0;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyRoundImageView(Context context) {
		super(context);
	}

	public MyRoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyRoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Attributes missing from the layout fall back to 0, and recycle must come after the last
		// read.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
		borderThickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
		insideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, 0);
		outsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, 0);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		// With no drawable or no size yet, nothing is drawn; a zero size would give a radius of
		// zero or less.
		if (drawable == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		Bitmap bitmap;
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			// Drawables with no intrinsic size are rendered at the view's size, and Math.max keeps
			// createBitmap from getting 0.
			int w = Math.max(1, drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth());
			int h = Math.max(1, drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight());
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bitmap);
			drawable.setBounds(0, 0, w, h);
			drawable.draw(c);
		}
		if (bitmap == null) {
			return;
		}
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		// 有几圈边框就把图片半径缩小几个边框宽度
		int rings = (insideColor != 0 ? 1 : 0) + (outsideColor != 0 ? 1 : 0);
		// Example: a 100x80 view with thickness 4 and both colors set gives cx=50, cy=40 and
		// radius = 40 - 2*4 = 32.
		float radius = Math.min(cx, cy) - rings * borderThickness;
		// 按短边缩放并居中
		float scale = radius * 2 / Math.min(bitmap.getWidth(), bitmap.getHeight());
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		// With radius 32, a 200x100 bitmap gets scale 64/100 = 0.64 and becomes 128x64, shifted by
		// (50-64, 40-32) = (-14, 8). The short side exactly spans the diameter and the long side
		// is cropped.
		matrix.postTranslate(cx - bitmap.getWidth() * scale / 2, cy - bitmap.getHeight() * scale / 2);
		// Because the short side equals the diameter, the circle lies inside the scaled bitmap, so
		// CLAMP edges are not reached.
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		paint.setStyle(Paint.Style.FILL);
		paint.setShader(shader);
		canvas.drawCircle(cx, cy, radius, paint);
		// The shader must be cleared before stroking, or the rings would be painted with the image
		// instead of their color.
		paint.setShader(null);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(borderThickness);
		if (insideColor != 0) {
			paint.setColor(insideColor);
			// A stroke is centered on its path, so drawing at radius + thickness/2 places the ring
			// exactly between radius and radius + thickness.
			canvas.drawCircle(cx, cy, radius + borderThickness / 2f, paint);
			// Moving outward makes the outer ring start where the inner one ends; without an inner
			// color, the outer ring sits directly on the image.
			radius += borderThickness;
		}
		if (outsideColor != 0) {
			paint.setColor(outsideColor);
			canvas.drawCircle(cx, cy, radius + borderThickness / 2f, paint);
		}
	}
}
