/*
 * EditText that draws a gray line along its bottom edge after its usual content, as an underline.
 */
package com.dalvivan.me.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * custom edittextview
 *
 */
public class EditTextView extends EditText{

	private Paint borderPaint;

	public EditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		borderPaint= new Paint();
		borderPaint.setStyle(Paint.Style.STROKE);  
		borderPaint.setColor(Color.GRAY);
	}
	@Override
	public void onDraw(Canvas canvas){
		super.onDraw(canvas);
		// Y is height minus one so the line stays inside the view; with Paint's default width of 0
		// it is drawn as a hairline.
		canvas.drawLine(0, getHeight()-1, getWidth()-1, getHeight()-1, borderPaint);
	}
}
