/*
 * View that draws one bitmap clipped either to a circle or to a rounded rectangle. The constructor
 * reads the image, corner radius and shape from the CustomImageView styleable. onMeasure sizes the
 * view from that bitmap and padding and caches the result in measuredWidth and measuredHeight.
 * onDraw and the mask helpers then build the clipped bitmap from those cached sizes. The image
 * attribute must be set, because measuring reads the bitmap's size.
 */
package com.dalvivan.me.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dalvivan.me.R;

/**
 *lllustrates the use of custom view
 *
 */
public class CustomImageView extends View{

	//icon format 0 - circle 1 - round
	private int shapeType;
	//icon
	private Bitmap bitmap;
	//corner radius (borderRadius attribute)
	private int borderRadius;
	/**
	 * Cached by onMeasure for onDraw and makeRoundBitmap, which have no other source for the size.
	 */
	private int measuredWidth;
	private int measuredHeight;
	
	public CustomImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomImageView, defStyle, 0);
		int indexes = typedArray.getIndexCount();
		for(int i = 0; i < indexes; i++){
			int attr = typedArray.getIndex(i);
			// getIndex returns a position inside R.styleable.CustomImageView, so cases 0, 1 and 2
			// follow the order in which the attributes are declared there.
			switch (attr) {
			case 0:
				bitmap = BitmapFactory.decodeResource(getResources(), typedArray.getResourceId(attr, 0));
				break;
			case 1:
				// The 10dp fallback is converted with the display density, e.g. 20 px at density
				// 2.
				borderRadius = typedArray.getDimensionPixelSize(attr, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, getResources().getDisplayMetrics()));
				break;
			case 2:
				shapeType = typedArray.getInt(attr, 0);
				break;
			default:
			}
		}
		// The TypedArray must be recycled once every value has been read.
		typedArray.recycle();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// EXACTLY takes the given size; otherwise the bitmap plus padding is used, capped under
		// AT_MOST, e.g. bitmap 100 with padding 8+8 and limit 90 gives 90.
		if(widthMode == MeasureSpec.EXACTLY)
			width = widthSize;
		else{
			width = getPaddingLeft() + getPaddingRight() + bitmap.getWidth();
			if(widthMode == MeasureSpec.AT_MOST)
				width = Math.min(width, widthSize);
		}
		measuredWidth = width;
		int height = 0;
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		if(heightMode == MeasureSpec.EXACTLY)
			height = heightSize;
		else{
			height = getPaddingTop() + getPaddingBottom() + bitmap.getHeight();
			if(heightMode == MeasureSpec.AT_MOST)
				height = Math.min(height, heightSize);
		}
		measuredHeight = height;
		setMeasuredDimension(width, height);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Shape 0 draws a circle, shape 1 a rounded rectangle, and any other value draws nothing;
		// both are drawn at 0,0 without padding.
		switch (shapeType) {
		case 0:
			int size = Math.min(measuredWidth, measuredHeight);
			// Replaces the field, so each later draw scales the bitmap that was already scaled,
			// and a new bitmap is created on every frame.
			bitmap = Bitmap.createScaledBitmap(bitmap, size, size, false);
			Bitmap circleBitmap = makeCircleBitmap(bitmap, size);
			canvas.drawBitmap(circleBitmap, 0, 0, null);
			break;
		case 1:
			Bitmap roundBitmap = makeRoundBitmap(bitmap);
			canvas.drawBitmap(roundBitmap, 0, 0, null);
			break;
		}
	}
	
	private Bitmap makeCircleBitmap(Bitmap bitmap, int size){
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Bitmap outBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(outBitmap);
		// The circle is the mask, and SRC_IN keeps bitmap pixels only where it is opaque; size 101
		// gives center and radius 50 through integer division.
		canvas.drawCircle(size / 2, size / 2, size / 2, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return outBitmap;
	}
	
	private Bitmap makeRoundBitmap(Bitmap bitmap){
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Bitmap outBitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(outBitmap);
		RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// Corners use a fixed 50 px radius, and the mask covers only the bitmap's own size, so the
		// rest of the measured-size output stays transparent.
		canvas.drawRoundRect(rectF, 50, 50, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return outBitmap;
	}
	
}
