/*
 * Removes one picked image from the release: on click it hides that image's layout, counts the
 * deletion, and records the clicked view's Integer tag in the activity's tempIndexes.
 */
package com.dalvivan.me.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.dalvivan.log.Logger;
import com.dalvivan.me.utils.AppUtils;

class ReleaseVideoDeleteClickListener
        implements View.OnClickListener
{
    final ReleaseVideoActivity activity;
    private final RelativeLayout layout;

    ReleaseVideoDeleteClickListener(ReleaseVideoActivity releaseActivity, RelativeLayout l)
    {
        activity = releaseActivity;
        layout = l;
    }

    public void onClick(View view)
    {
        try
        {
            Logger.log("yy", "integer:" + (Integer)view.getTag());
            this.layout.setVisibility(View.GONE);
            Logger.log("yy", "1:");
            activity.deletedCount += 1;
            Logger.log("yy", "2:");
            activity.tempIndexes.add((Integer)view.getTag());
            AppUtils.showToast("已删除");
            // The number of images still kept is picIndexes minus tempIndexes; below five, the
            // add-image button is shown again. For example, 5 picked and 1 deleted gives 4, so the
            // button reappears.
            if (activity.picIndexes.size() - activity.tempIndexes.size() < 5)
                activity.addPicImage.setVisibility(View.VISIBLE);

            Logger.log("yy", "3:");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("yy", "e:" + e.getMessage());
        }
    }
}
