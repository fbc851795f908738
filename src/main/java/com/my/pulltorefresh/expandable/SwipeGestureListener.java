/*
 * Records on the shared SwipeEnableChecker whether the gesture is a fling. onDown clears isFling,
 * and onFling sets it when the finger moved left by more than minFlingDistance and velocityX is
 * below maxFlingVelocityX.
 */
package com.my.pulltorefresh.expandable;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener{
	final SwipeEnableChecker swipeView;
	
	SwipeGestureListener(SwipeEnableChecker swipeView) {
		this.swipeView = swipeView;
	}

	@Override
    public boolean onDown(MotionEvent e) {
        swipeView.isFling = false;
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if(e1.getX()-e2.getX() > swipeView.minFlingDistance && velocityX< swipeView.maxFlingVelocityX){
        	swipeView.isFling = true;
        }
        return super.onFling(e1, e2, velocityX, velocityY);
    }

}
