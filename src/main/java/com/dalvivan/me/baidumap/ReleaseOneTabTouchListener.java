/*
 * Handles a touch on the first location choice of the first release screen. It always sets choice
 * type 1, gives locIcon1 the rb2 image and locIcon2 the rb1 image, and shows the send button.
 */
package com.dalvivan.me.baidumap;

import android.view.MotionEvent;
import android.view.View;

import com.dalvivan.me.R;

    class ReleaseOneTabTouchListener implements View.OnTouchListener
    {
        final BaiduLocationMarkActivityReleaseOne activity;
        ReleaseOneTabTouchListener(BaiduLocationMarkActivityReleaseOne act)
        {
            activity = act;
        }

        @Override
        public boolean onTouch( View v, MotionEvent event )
        {
            //点击标记当前标记
            activity.locIcon1.setImageResource( R.drawable.bg_release_rb2 );
            activity.locIcon2.setImageResource( R.drawable.bg_release_rb1 );
            activity.choiceType = 1;
            activity.sendButton.setVisibility( View.VISIBLE );
            // Consuming the touch means the down, move and up events all arrive here and repeat
            // the same settings.
            return true;
        }
    }
