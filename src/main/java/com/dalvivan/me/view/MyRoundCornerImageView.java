/*
 * ImageView that draws itself with transparent rounded corners. Each draw renders the normal view
 * into a new offscreen bitmap, cuts the four corner areas out of it with a DST_OUT paint, and
 * copies the result to the real canvas. The corner radii come from the view's XML attributes when
 * an attribute set is given, and from density-scaled defaults otherwise; only initAttributes sets
 * them.
 */
package com.dalvivan.me.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalvivan.me.R;

public class MyRoundCornerImageView extends ImageView {
	 
    /*
     * 圆角的X轴、Y轴半径（像素）
     */
    private int cornerRadiusX = 10;
    private int cornerRadiusY = 10;
     
    private Paint cornerPaint; //擦除四角的画笔
    private Paint bitmapPaint; //图片画笔
     
    public MyRoundCornerImageView(Context context, AttributeSet attrs){
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public MyRoundCornerImageView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }
     
    /*
     * 将XML文件中的自定义属性值赋给成员变量，并初始化画笔
     */
    private void initAttributes(Context context, AttributeSet attrs) {
	    if(attrs != null){
	    	TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.MyRoundCornerImageView);
	    	//索引0、1分别为X轴、Y轴半径
	    	cornerRadiusX = typedArray.getDimensionPixelSize(0, cornerRadiusX);
	    	cornerRadiusY = typedArray.getDimensionPixelSize(1, cornerRadiusY);
	    	typedArray.recycle();
	    }else{
	    	//没有属性时，按屏幕密度换算默认半径
	    	float density = context.getResources().getDisplayMetrics().density;
	    	// The compound assignment truncates to int: at density 1.5 the radius is 15, and at
	    	// 2.75 it is 27.
	    	cornerRadiusX *= density;
	    	cornerRadiusY *= density;
	    }
	     
	    cornerPaint = new Paint();
	    // Under DST_OUT only the paint's alpha matters; the paint is fully opaque, so covered
	    // pixels are fully erased.
	    cornerPaint.setColor(0xffffffff);//设置为纯白
	    cornerPaint.setAntiAlias(true);
	    //DST_OUT：画到的区域从已有图像中擦除
	    cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
	     //图片画笔
	    bitmapPaint = new Paint();
	    bitmapPaint.setAntiAlias(true);
    }
     
    //先画到临时位图上，擦除四个角后再画到canvas上
    @Override
    public void draw(Canvas canvas){
    	// A zero width or height would make Bitmap.createBitmap throw, so the plain drawing is
    	// used until the view has a size.
    	if (getWidth() <= 0 || getHeight() <= 0) {
    		super.draw(canvas);
    		return;
    	}
    	// ARGB_8888 keeps an alpha channel, so the erased corners stay transparent when the bitmap
    	// is copied; a new bitmap is allocated on every draw.
    	Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(),Bitmap.Config.ARGB_8888);
    	Canvas tmpCanvas = new Canvas(bitmap);
    	super.draw(tmpCanvas);
    	drawTopLeftCorner(tmpCanvas);
    	drawTopRightCorner(tmpCanvas);
    	drawBottomLeftCorner(tmpCanvas);
    	drawBottomRightCorner(tmpCanvas);
    	canvas.drawBitmap(bitmap, 0,0, bitmapPaint);
    	bitmap.recycle();
    }
     
    /**
     * The path outlines the area between the corner point and the quarter arc: with both radii at
     * 10, it runs from (0,10) to (0,0) to (10,0), then arcs back to the oval's left point (0,10),
     * and close joins the ends.
     */
    private void drawTopLeftCorner(Canvas canvas){
    	Path path = new Path();
    	path.moveTo(0, cornerRadiusY);
    	//画到左上角
    	path.lineTo(0, 0);
    	path.lineTo(cornerRadiusX, 0);
    	
    	/**
    	 * 第一个参数接受一个RectF对象，该对象表示绘制曲线的外接矩形形状；
    	 * 第二个参数是起始角度（表示从哪里开始画弧线，水平向右为起点，顺时针旋转的角度）；
    	 * 三个参数则是需要绘制弧线所旋转的角度（顺时针旋转，如果该数值为负数，则逆时针旋转）。
    	 */
    	path.arcTo(new RectF(0, 0, cornerRadiusX*2, cornerRadiusY*2),
    			-90, -90);//从12点方向开始，逆时针扫90度
    	
    	path.close();
    	canvas.drawPath(path, cornerPaint);
    }
     
    private void drawBottomLeftCorner(Canvas canvas){
    	Path path = new Path();
    	path.moveTo(0, this.getHeight() - cornerRadiusY);
    	path.lineTo(0, this.getHeight());
    	path.lineTo(cornerRadiusX, this.getHeight());
    	// The arc starts at the oval's bottom point (rx, height), which matches the current point,
    	// and sweeps clockwise to its left point (0, height-ry).
    	path.arcTo(new RectF(0, this.getHeight() - cornerRadiusY*2, 0 + cornerRadiusX*2, this.getHeight()),
    		90, 90);
    	path.close();
    	canvas.drawPath(path, cornerPaint);
    }
     
    private void drawBottomRightCorner(Canvas canvas){
    	Path path = new Path();
    	path.moveTo(this.getWidth() - cornerRadiusX, this.getHeight());
    	path.lineTo(this.getWidth(), this.getHeight());
    	path.lineTo(this.getWidth(), this.getHeight() - cornerRadiusY);
    	// The arc starts at the oval's right point (width, height-ry) and sweeps clockwise to its
    	// bottom point (width-rx, height).
    	path.arcTo(new RectF(this.getWidth() - cornerRadiusX*2, this.getHeight() - cornerRadiusY*2, this.getWidth(), this.getHeight()),
    		0, 90);
    	path.close();
    	canvas.drawPath(path, cornerPaint);
    }
     
    private void drawTopRightCorner(Canvas canvas){
    	Path path = new Path();
    	path.moveTo(this.getWidth(), cornerRadiusY);
    	path.lineTo(this.getWidth(), 0);
    	path.lineTo(this.getWidth() - cornerRadiusX, 0);
    	// The arc starts at the oval's top point (width-rx, 0) and sweeps clockwise to its right
    	// point (width, ry).
    	path.arcTo(new RectF(this.getWidth() - cornerRadiusX*2, 0, this.getWidth(), 0 + cornerRadiusY*2),
    		-90, 90);
    	path.close();
    	canvas.drawPath(path, cornerPaint);
    }
}
