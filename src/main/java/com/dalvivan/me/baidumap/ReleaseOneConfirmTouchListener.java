/*
 * Handles touches on the second location choice of the first release screen. If a map point exists
 * and the chosen address is not empty, it sets choice type 2, gives the two choice icons the
 * opposite images from those the tab listener sets, and shows the send button. Otherwise it only
 * sets the second icon to the rb1 image and leaves the choice type unchanged.
 */
package com.dalvivan.me.baidumap;

import android.view.MotionEvent;
import android.view.View;

import com.dalvivan.me.R;

    class ReleaseOneConfirmTouchListener implements View.OnTouchListener
    {
        final BaiduLocationMarkActivityReleaseOne activity;
        ReleaseOneConfirmTouchListener( BaiduLocationMarkActivityReleaseOne act )
        {
            activity = act;
        }

        @Override
        public boolean onTouch( View v, MotionEvent event )
        {
            //点击标记地址
            if ( activity.latLng != null && !"".equals( activity.chosenAddress ) )
            {
                //有地址选中,则选中当前地点
                activity.choiceType = 2;
                activity.locIcon1.setImageResource( R.drawable.bg_release_rb1 );
                activity.locIcon2.setImageResource( R.drawable.bg_release_rb2 );
                activity.sendButton.setVisibility( View.VISIBLE );
            }
            else
            {
                //无地址选中
                activity.locIcon2.setImageResource( R.drawable.bg_release_rb1 );
            }
            // Returning true consumes the touch, so the down, move and up events all reach this
            // listener and each runs the same logic.
            return true;
        }
    }
