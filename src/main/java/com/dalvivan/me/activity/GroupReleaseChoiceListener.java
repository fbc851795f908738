/*
 * Handles a pick from a two-item dialog list on the group release screen by showing the picked
 * label and switching the activity between a personal and a group layout. Each branch sets
 * releaseType, toggles the layouts' visibility, clears the poll inputs and the group mode and
 * values, and writes the same three fixed integers, 2000, 2003 and 2005, to preferences under the
 * pollen position keys. Index 0 shows the personal layout and hides the number and split rows.
 * Index 1 shows the group layout with those rows and checks the first group radio button.
 */
package com.dalvivan.me.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.dalvivan.me.utils.PrefUtils;

class GroupReleaseChoiceListener implements DialogInterface.OnClickListener {

    final GroupReleaseMessageActivity activity;
    /**
     * Labels indexed by the dialog's which argument; the array must cover every list index shown,
     * or the setText call throws.
     */
    private final String[] choices;

    GroupReleaseChoiceListener(GroupReleaseMessageActivity activity,String[] ss){
        this.activity = activity;
        this.choices = ss;
    }

    public void onClick(DialogInterface dialog,int which){
        activity.messageTypeText.setText(choices[which]);
        // Any index other than 0 or 1 changes only the label text.
        switch (which){

            case 0:
                activity.numLayout.setVisibility(View.GONE);
                activity.splitLayout.setVisibility(View.GONE);
                activity.releaseType = 0;
                activity.resetPollInputs((EditText) null);
                activity.groupMode = 0;
                activity.group1Value = 0;
                activity.group2Value = 0;
                activity.personalMessageLayout.setVisibility(View.VISIBLE);
                activity.groupMessageLayout.setVisibility(View.GONE);
                PrefUtils.putInt("pollen_position", 2000);
                PrefUtils.putInt("pollen_position_group1", 2003);
                PrefUtils.putInt("pollen_position_group2", 2005);
                break;

            case 1:
                // Only index 1 also resets rewardMode and both group indices; index 0 leaves them
                // as they were.
                activity.rewardMode = 0;
                activity.numLayout.setVisibility(View.VISIBLE);
                activity.splitLayout.setVisibility(View.VISIBLE);
                activity.releaseType = 1;
                activity.resetPollInputs((EditText) null);
                activity.group1Index = 0;
                activity.group2Index = 0;
                activity.groupMode = 0;
                activity.group1Value = 0;
                activity.group2Value = 0;
                activity.groupRadio1.setChecked(true);
                activity.personalMessageLayout.setVisibility(View.GONE);
                activity.groupMessageLayout.setVisibility(View.VISIBLE);
                PrefUtils.putInt("pollen_position", 2000);
                PrefUtils.putInt("pollen_position_group1", 2003);
                PrefUtils.putInt("pollen_position_group2", 2005);
                break;

        }
    }
}
