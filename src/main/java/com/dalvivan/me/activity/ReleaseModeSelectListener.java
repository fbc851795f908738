/*
 * Handles a pick from the payment-mode list on the release screen. It always closes the popup if
 * it is showing. When not in edit mode, it sets the reward label, colour, icon and layout
 * visibility for the chosen row and stores the row index as paymentMode.
 */
package com.dalvivan.me.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dalvivan.me.R;

class ReleaseModeSelectListener implements AdapterView.OnItemClickListener {
	final ReleaseMessagePrivateActivity activity;
	private final boolean isEditable;
	ReleaseModeSelectListener(ReleaseMessagePrivateActivity releasemessageprivateactivity, boolean isUpadteType) {
		activity = releasemessageprivateactivity;
		isEditable = isUpadteType;
	}
    public void onItemClick(AdapterView<?> adapterView, View view, int selectedCode, long id) {
        if (activity.popupWindow.isShowing())
            activity.popupWindow.dismiss();
        // In edit mode the selection is ignored, apart from closing the popup.
        if (!isEditable) {
            switch (selectedCode) {
            case 0:
                activity.rewardText.setText("收费");
                activity.rewardText.setTextColor(activity.getResources().getColor(R.color.default_text));
                activity.rewardIcon.setImageResource(R.drawable.bg_need);
                activity.rewardEdit.setText("");
                // Visibility 0 is View.VISIBLE, so rows 0 and 1 show the personal layout.
                activity.personalHideLayout.setVisibility(0);
                activity.paymentMode = 0;
                break;

            case 1:
                activity.rewardText.setText("付费");
                activity.rewardText.setTextColor(activity.getResources().getColor(R.color.default_text));
                activity.rewardIcon.setImageResource(R.drawable.bg_reward);
                activity.rewardEdit.setText("");
                activity.personalHideLayout.setVisibility(0);
                activity.paymentMode = 1;
                break;

            case 2:
                activity.rewardText.setText("AA制");
                activity.rewardEdit.setText("");
                activity.rewardText.setTextColor(activity.getResources().getColor(R.color.red_txt));
                // 4 is View.INVISIBLE. The AA row hides that layout but keeps its space, and it
                // leaves the reward icon unchanged.
                activity.personalHideLayout.setVisibility(4);
                activity.paymentMode = 2;
                break;
            default:
                break;
            }
        }
    }

}
