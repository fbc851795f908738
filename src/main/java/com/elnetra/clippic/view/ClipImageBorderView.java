/*
 * Same overlay as the circle version but with a square window: it shades the four bands around a
 * centred square whose side is the view width minus twice horizontalPadding, then strokes the
 * square's outline. The padding comes from setHorizontalPadding in pixels or from computePadding
 * in dp. onDraw recomputes the square's size and the vertical padding each time.
 */
package com.elnetra.clippic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

public class ClipImageBorderView extends View {

	private Paint paint;
	private int horizontalPadding;
	private int verticalPadding;
	/** 裁剪框的大小 */
	private int clipSize;
	/** 边框颜色 */
	private int borderColor = Color.parseColor("#FFFFFF");
	/** 边框宽度 dp */
	private int borderWidth = 1;

	public ClipImageBorderView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public ClipImageBorderView(Context context)
	{
		this(context, null);
	}

	public ClipImageBorderView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	/**
	 * 
	 * 计算左右的间距
	 * 
	 * @param PaddingPx
	 *            传入的像素dp
	 * 
	 * @param rid
	 *            上下文
	 */
	public void computePadding(int PaddingPx, Context rid)
	{

		// PaddingPx为0时忽略
		if (PaddingPx != 0)
		{

			WindowManager wm = (WindowManager) rid.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics outMetrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(outMetrics);

			int screenW = outMetrics.widthPixels;
			PaddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PaddingPx, getResources().getDisplayMetrics());

			// For example, 300 dp at density 3 is 900 px, and a 1080 px display gives (1080 - 900)
			// / 2 = 90; a negative result is clamped to 0.
			horizontalPadding = (screenW - PaddingPx) / 2;
			if (horizontalPadding <= 0)
			{
				horizontalPadding = 0;
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{

		super.onDraw(canvas);
		// For example, width 720 and padding 60 give clipSize 600; with height 1000,
		// verticalPadding is (1000 - 600) / 2 = 200.
		clipSize = getWidth() - horizontalPadding * 2;
		verticalPadding = (getHeight() - clipSize) / 2;

		// The side bands are full height and the top and bottom bands run only between them, so
		// the semi-transparent fills never overlap and darken twice.
		paint.setColor(Color.parseColor("#aa000000"));
		paint.setStyle(Style.FILL);

		// 左边的黑色半透明区域
		canvas.drawRect(0, 0, horizontalPadding, getHeight(), paint);

		// 右边的黑色半透明区域
		canvas.drawRect(getWidth() - horizontalPadding, 0, getWidth(), getHeight(), paint);

		// 上边的黑色半透明区域
		canvas.drawRect(horizontalPadding, 0, getWidth() - horizontalPadding, verticalPadding, paint);

		// 下边的黑色半透明区域
		canvas.drawRect(horizontalPadding, getHeight() - verticalPadding, getWidth() - horizontalPadding, getHeight(), paint);


		paint.setColor(borderColor);
		paint.setStrokeWidth(borderWidth);
		paint.setStyle(Style.STROKE);
		// The stroke is centred on the clip square's edges, so half of the border width falls
		// inside the clipped area.
		canvas.drawRect(horizontalPadding, verticalPadding, getWidth() - horizontalPadding, getHeight() - verticalPadding, paint);
	}

	{

		// This runs after the View super constructor and converts the 1 dp border width to pixels
		// with the resources' display density.
		paint = new Paint();
		paint.setAntiAlias(true);

		borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderWidth, getResources().getDisplayMetrics());

	}

	/**
	 * @param horizontalPadding
	 *            the horizontalPadding to set
	 */
	public void setHorizontalPadding(int horizontalPadding)
	{
		// The value is in pixels; invalidate makes the next onDraw use the new square size.
		this.horizontalPadding = horizontalPadding;
		invalidate();
	}

}
