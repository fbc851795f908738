/*
 * Closes the detail activity's popup window on a click, but only if it is showing, so repeated
 * clicks do nothing.
 */
package com.dalvivan.me.baidumap;

import android.view.View;

class DetailPopupClickListener implements View.OnClickListener
{
    final BaiduLocationMarkDetailActivity activity;
    DetailPopupClickListener( BaiduLocationMarkDetailActivity act )
    {
        activity = act;
    }
    @Override
    public void onClick( View v )
    {
        if ( activity.popupWindow.isShowing() )
        {
            // 隐藏窗口
            activity.popupWindow.dismiss();
        }
    }
}
