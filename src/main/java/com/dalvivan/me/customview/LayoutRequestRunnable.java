/*
 * Runnable that asks the horizontal list for a new layout pass each time it runs.
 */
package com.dalvivan.me.customview;

class LayoutRequestRunnable implements Runnable {
    final CustomHorizontalListView listView;

    LayoutRequestRunnable(CustomHorizontalListView lv) {
        listView = lv;
    }

    @Override
    public void run() {
        listView.requestLayout();
    }
}
