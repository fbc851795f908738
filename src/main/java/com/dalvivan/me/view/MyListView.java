/*
 * ListView that ignores its parent's height limit and measures to the height of its content.
 */
package com.dalvivan.me.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class MyListView extends ListView {
	
    public MyListView(Context context, AttributeSet attrs)
    {  
        super(context, attrs);  
    }  
  
    public MyListView(Context context, AttributeSet attrs, int defStyle)
    {  
        super(context, attrs, defStyle);  
    }  

    // measure with an effectively unlimited height so all items are shown
    @Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {  
        // MeasureSpec keeps the mode in its top two bits, so the size is shifted down to fit below
        // them; AT_MOST lets the list take only the height its content needs.
        int expandSpec= View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }  
    
}
