/*
 * Item click handler for EditPerInfo's popup list. Every click closes the popup, then mode 0 sets
 * the status field and any other mode the shape field, each taking a label from options and saving
 * the clicked position as a preference number.
 */
package com.dalvivan.me.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dalvivan.me.utils.PrefUtils;

class SpinnerItemClickListener
    implements AdapterView.OnItemClickListener
{

    final EditPerInfo activity;

    SpinnerItemClickListener(EditPerInfo editperinfo, int i, String as[])
    {
        activity = editperinfo;
        mode = i;
        options = as;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        if(activity.popupWindow.isShowing())
        {
            activity.popupWindow.dismiss();
        }
        if(mode == 0)
        {
            // Position n shows options[n-1] and stores n under sta_num, e.g. position 2 shows
            // options[1] and stores 2; position 0 and positions above 5 fall to default and change
            // nothing.
            switch(i)
            {
            case 1:
                activity.statusView.setText(options[0]);
                PrefUtils.putInt("sta_num", 1);
                break;

            case 2:
                activity.statusView.setText(options[1]);
                PrefUtils.putInt("sta_num", 2);
                break;

            case 3:
                activity.statusView.setText(options[2]);
                PrefUtils.putInt("sta_num", 3);
                break;

            case 4:
                activity.statusView.setText(options[3]);
                PrefUtils.putInt("sta_num", 4);
                break;

            case 5:
                activity.statusView.setText(options[4]);
                PrefUtils.putInt("sta_num", 5);
                break;
            default:
                break;
            }
        } else
        {
            // Every mode except 0 lands here; positions 1 to 6 map to options[0] to options[5] and
            // to sha_num, so options needs six entries for position 6.
            switch(i)
            {
            case 1:
                activity.shapeView.setText(options[0]);
                PrefUtils.putInt("sha_num", 1);
                break;

            case 2:
                activity.shapeView.setText(options[1]);
                PrefUtils.putInt("sha_num", 2);
                break;

            case 3:
                activity.shapeView.setText(options[2]);
                PrefUtils.putInt("sha_num", 3);
                break;

            case 4:
                activity.shapeView.setText(options[3]);
                PrefUtils.putInt("sha_num", 4);
                break;

            case 5:
                activity.shapeView.setText(options[4]);
                PrefUtils.putInt("sha_num", 5);
                break;

            case 6:
                activity.shapeView.setText(options[5]);
                PrefUtils.putInt("sha_num", 6);
                break;
            default:
                break;
            }
        }

    }

    /**
     * 0 selects the status list, any other value the shape list.
     */
    private final int mode;
    /**
     * Labels are indexed one below the clicked position.
     */
    private final String options[];
}
