/*
 * Turns gestures on the horizontal list into list state and callbacks. Down and fling go to the
 * list itself. Drags add up into nextX and request a relayout. Taps and long presses are
 * hit-tested against the visible children to report an adapter position and item id.
 */
package com.dalvivan.me.customview;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class HorizontalListGestureListener extends
        GestureDetector.SimpleOnGestureListener {
    final CustomHorizontalListView listView;

    HorizontalListGestureListener(CustomHorizontalListView lv) {
        listView = lv;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return listView.onDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {//快速滑动的时候触发
        return listView.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {//拖动的时候触发
        // nextX is written while holding the list's lock, the same lock the data observer holds
        // when it sets dataChanged.
        synchronized (listView) {
            // distanceX is the previous x minus the current x, so dragging left gives a positive
            // value and increases nextX.
            listView.nextX += (int) distanceX;
        }
        listView.requestLayout();
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        //当点击屏幕，且判断为没有后续动作的时候
        //也就是双击的时候onSingleTapConfirmed不被触发
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            if (isEventOverView(event, child)) {
                if (listView.onItemClicked != null) {
                    // Visible child i maps to adapter position leftViewIndex + 1 + i, so
                    // leftViewIndex 4 and the second child (i = 1) give position 6. The click and
                    // selection listeners both receive the same position and id.
                    listView.onItemClicked.onItemClick(listView, child, listView.leftViewIndex + 1 + i,listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
                }
                if (listView.onItemSelected != null) {
                    listView.onItemSelected.onItemSelected(listView, child, listView.leftViewIndex + 1 + i,listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
                }
                // Only the first child that contains the point is reported; the method still
                // returns true when no child matches.
                break;
            }
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        int childcount = listView.getChildCount();
        for (int i = 0; i < childcount; i++) {
            View child = listView.getChildAt(i);
            if (isEventOverView(event, child)) {
                if (listView.onItemLongClicked != null) {
                    listView.onItemLongClicked.onItemLongClick(listView, child, listView.leftViewIndex + 1 + i,
                            listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
                }
                break;
            }
        }
    }

    /**
     * Both sides use screen coordinates (the child's location on screen and the raw event point),
     * so the list's own position does not skew the test. Rect.contains counts the left and top
     * edges but not the right and bottom ones.
     */
    private boolean isEventOverView(MotionEvent event, View child) {
        Rect viewRect = new Rect();
        int[] childPosition = new int[2];
        child.getLocationOnScreen(childPosition);
        int left = childPosition[0];
        int right = left + child.getWidth();
        int top = childPosition[1];
        int bottom = top + child.getHeight();
        viewRect.set(left, top, right, bottom);
        return viewRect.contains((int) event.getRawX(), (int) event.getRawY());
    }
}
