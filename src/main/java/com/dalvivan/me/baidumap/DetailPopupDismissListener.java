/*
 * Receives dismiss events from the detail activity's popup window and takes no action on them.
 */
package com.dalvivan.me.baidumap;

import android.widget.PopupWindow;

class DetailPopupDismissListener implements PopupWindow.OnDismissListener
{
    final BaiduLocationMarkDetailActivity activity;
    DetailPopupDismissListener( BaiduLocationMarkDetailActivity act )
    {
        activity = act;
    }

    @Override
    public void onDismiss()
    {
    }

}
