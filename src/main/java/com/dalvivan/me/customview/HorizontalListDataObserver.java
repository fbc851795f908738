/*
 * Passes adapter data notifications to the horizontal list: a change sets the list's dataChanged
 * flag, an invalidation resets the list, and both then redraw and relayout it.
 */
package com.dalvivan.me.customview;

import android.database.DataSetObserver;

class HorizontalListDataObserver extends DataSetObserver {
    final CustomHorizontalListView listView;

    HorizontalListDataObserver(CustomHorizontalListView lv) {
        listView = lv;
    }

    @Override
    public void onChanged() {
        synchronized (listView) {
            listView.dataChanged = true;
        }
        listView.invalidate();// 刷新页面
        listView.requestLayout();
    }

    @Override
    public void onInvalidated() {
        listView.reset();
        listView.invalidate();
        listView.requestLayout();
    }
}
