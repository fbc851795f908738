/*
 * Triggers loading of the next page of participants when the watched list comes to rest, reading
 * paging state from the detail activity and calling back into it.
 */
package com.dalvivan.me.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

class ActivityDetailLoadMoreListener
        implements AbsListView.OnScrollListener
{
    final ActivityDetailIntentActivity activity;

    ActivityDetailLoadMoreListener(ActivityDetailIntentActivity activity)
    {
        this.activity = activity;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }

    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // only react once scrolling has stopped (SCROLL_STATE_IDLE)
        switch (scrollState)
        {
            case 0:
                break;
            default:
                return;
        }
        view.getFirstVisiblePosition();
        // A page is requested only when the last visible position equals the adapter count; any
        // other position returns quietly.
        if (view.getLastVisiblePosition() != this.activity.participantAdapter.getCount())
            return;
        // A pageIndex of "-1" stops paging: a toast is shown and no request is sent.
        if (this.activity.pageIndex.equals("-1"))
        {
            Toast.makeText(activity, "没有数据了", Toast.LENGTH_SHORT).show();
            return;
        }
        // The footer is shown before the page at pageIndex is requested with a size of 100.
        this.activity.footerView.setVisibility(View.VISIBLE);
        this.activity.requestActivityPage(this.activity.activityId, this.activity.pageIndex, 100);
    }
}
