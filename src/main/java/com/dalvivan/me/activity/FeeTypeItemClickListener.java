/*
 * Applies the fee type chosen from the activity's popup list. It always closes the popup first.
 * Then, unless the listener was built with allowTypeChange true, it updates the reward label,
 * icon, amount field, the visibility of personalHideLayout and rewardMode to match the row.
 */
package com.dalvivan.me.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dalvivan.me.R;

class FeeTypeItemClickListener implements AdapterView.OnItemClickListener {
    final GroupReleaseMessageActivity activity;

    /**
     * When true, a tap only closes the popup and leaves every reward field unchanged.
     */
    private final boolean allowTypeChange;

    FeeTypeItemClickListener(GroupReleaseMessageActivity activity, boolean allowTypeChange) {
        this.activity = activity;
        this.allowTypeChange = allowTypeChange;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.activity.popupWindow.isShowing()) {
            this.activity.popupWindow.dismiss();
        }

        if (!this.allowTypeChange) {
            // Row positions map one to one onto rewardMode: 0 is charge, 1 is pay and 2 is AA. Any
            // other position changes nothing.
            switch (position) {
                case 0://收费
                    this.activity.rewardText.setText("收费");
                    this.activity.rewardText.setTextColor(this.activity.getResources().getColor(
                            R.color.default_text));
                    this.activity.rewardIcon
                            .setImageResource(R.drawable.bg_need);
                    // The amount entered for the previous type is cleared on every switch.
                    this.activity.rewardEdit.setText("");
                    this.activity.personalHideLayout.setVisibility(View.VISIBLE);
                    this.activity.rewardMode = 0;

                    break;
                case 1://付费
                    this.activity.rewardText.setText("付费");
                    this.activity.rewardText.setTextColor(this.activity.getResources().getColor(
                            R.color.default_text));
                    this.activity.rewardIcon
                            .setImageResource(R.drawable.bg_reward);
                    this.activity.rewardEdit.setText("");
                    this.activity.personalHideLayout.setVisibility(View.VISIBLE);
                    this.activity.rewardMode = 1;
                    break;
                // AA keeps whatever icon the previous choice set and turns the label red. It hides
                // personalHideLayout with INVISIBLE, so the layout still takes up its space and
                // nothing shifts.
                case 2://aa制
                    this.activity.rewardText.setText("AA制");
                    this.activity.rewardEdit.setText("");
                    this.activity.rewardText.setTextColor(this.activity.getResources().getColor(
                            R.color.red_txt));
                    this.activity.personalHideLayout.setVisibility(View.INVISIBLE);
                    this.activity.rewardMode = 2;
                    break;
            }
        }
    }
}
