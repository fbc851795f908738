/*
 * Item click handler for the option lists EditPerInfo2 shows in its popup window. The mode given
 * at construction picks the target: 0 status, 1 shape, 10 gender with an objectType code, 11
 * reward type. The popup is closed first, then the clicked position sets the matching view and,
 * for modes 0 and 1, a stored preference number.
 */
package com.dalvivan.me.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dalvivan.me.utils.PrefUtils;

class OptionItemClickListener
    implements AdapterView.OnItemClickListener
{

    final EditPerInfo2 activity;

    OptionItemClickListener(EditPerInfo2 editperinfo, int i, String as[])
    {
        activity = editperinfo;
        mode = i;
        options = as;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // The popup closes on every click, even for positions no case handles.
        if(activity.popupWindow.isShowing())
        {
            activity.popupWindow.dismiss();
        }
        if(mode == 0)
        {
        	
            // Positions start at 1: position n shows options[n-1] and stores n under sta_num, so
            // position 3 shows options[2] and saves 3; position 0 or above 5 changes nothing.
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
            }
        } 
        else if (mode == 1)
        {
            // Same mapping over six entries under sha_num, so options needs at least six strings
            // for position 6.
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
            }
        }
        else if (mode == 10)
        {
        	// The code stored is not the position: 1 sets objectType "2", 2 sets "0", 3 sets "1";
        	// nothing goes to preferences.
        	switch(i)
            {
            case 1:
            	activity.objectType = "2";
                activity.genderView.setText(options[0]);
                break;
            case 2:
            	activity.objectType = "0";
                activity.genderView.setText(options[1]);
                break;
            case 3:
            	activity.objectType = "1";
                activity.genderView.setText(options[2]);
                break;
            }	
        }
        else if (11 == mode)
        {
        	// Labels here are fixed strings, so options is not read; position 1 sets rewardType
        	// "0", position 2 sets "1".
        	switch(i)
            {
            case 1:
            	activity.rewardType = "0";
                activity.rewardTypeView.setText("仅接受向我付款约会");
                break;
            case 2:
            	activity.rewardType = "1";
                activity.rewardTypeView.setText("不限");
                break;
            }	
        }

    }

    /**
     * A mode other than 0, 1, 10 or 11 makes clicks only close the popup.
     */
    private final int mode;
    private final String options[];
}
