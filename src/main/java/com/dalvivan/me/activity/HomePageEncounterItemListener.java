/*
 * Handles taps on the three encounter list entries. It closes the popup and clears moodSelected,
 * then, for a position other than the one saved under current_encounter_position, sets a title
 * whose text after the second character is sized at 15 dip. It also saves the position and
 * matching classification codes, builds a NearbyEncounterPairFragment and shows the search hint.
 * Tapping the saved position returns before any transaction. Afterwards the centre container is
 * replaced with currentFragment, tagged viewid2 only when the position pairs with the stored
 * gender.
 */
package com.dalvivan.me.activity;

import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.AdapterView;

import com.my.pulltorefresh.anchor.NearbyEncounterPairFragment;
import com.dalvivan.me.R;
import com.dalvivan.me.utils.PrefUtils;

/**
 * 邂逅栏点击监听
 */
class HomePageEncounterItemListener implements AdapterView.OnItemClickListener {

    final HomePageActivity activity;
    HomePageEncounterItemListener(HomePageActivity activity){
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view,
                            int position, long id) {
        if(activity.popupWindow.isShowing()){
            activity.popupWindow.dismiss();
        }
        // Cleared before the duplicate checks, so even a repeated tap of the current entry resets
        // it.
        activity.moodSelected = false;
        int position_encounter = PrefUtils.getInt("current_encounter_position");
        // Positions beyond 2 match no case and go straight to the transaction with the existing
        // currentFragment.
        switch (position) {

            case 0:
                if (position_encounter != 0) {
                    SpannableString styledText = new SpannableString("邂逅");
                    // The span runs from index 2 to the end. For the two-character plain title it
                    // covers an empty range. For a six-character title it covers the
                    // four-character bracketed suffix at indices 2 to 6.
                    styledText.setSpan(new AbsoluteSizeSpan(15, true), 2, styledText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    activity.titleView.setText(styledText);
                    PrefUtils.putInt("current_encounter_position", 0);
                    // Both classification keys get 1000, 1001 or 1002 for positions 0, 1 and 2.
                    // These match none of the menus' own codes, 900 to 902 and 810 to 815, so the
                    // next menu tap always rebuilds its fragment.
                    PrefUtils.putInt("current_classification_bottom", 1000);
                    PrefUtils.putInt("current_classification_top", 1000);
                    // Across the three entries only the fourth argument changes, "0", "1" or "2",
                    // matching the position; the other arguments are fixed apart from the userid.
                    activity.currentFragment = NearbyEncounterPairFragment
                            .newInstance("111",
                                    PrefUtils.getString("userid"),
                                    "1", "0",
                                    "", 2);
                    activity.showSearchHint("请输入对方昵称或id");
                    activity.hideChooseView();
                } else {
                    return;
                }

                break;

            case 1:
                if (1 != position_encounter) {
                    SpannableString styledText = new SpannableString("邂逅(美女)");
                    styledText.setSpan(new AbsoluteSizeSpan(15, true), 2, styledText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    activity.titleView.setText(styledText);
                    PrefUtils.putInt("current_encounter_position", 1);
                    PrefUtils.putInt("current_classification_bottom", 1001);
                    PrefUtils.putInt("current_classification_top", 1001);
                    activity.currentFragment = NearbyEncounterPairFragment
                            .newInstance("111",
                                    PrefUtils.getString("userid"),
                                    "1", "1",
                                    "", 2);
                    activity.showSearchHint("请输入对方昵称或id");
                    activity.hideChooseView();
                } else {
                    return;
                }
                break;

            case 2:
                if (2 != position_encounter) {
                    SpannableString styledText = new SpannableString("邂逅(帅哥)");
                    styledText.setSpan(new AbsoluteSizeSpan(15, true), 2, styledText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    activity.titleView.setText(styledText);
                    PrefUtils.putInt("current_encounter_position", 2);
                    PrefUtils.putInt("current_classification_bottom", 1002);
                    PrefUtils.putInt("current_classification_top", 1002);
                    activity.currentFragment = NearbyEncounterPairFragment
                            .newInstance("111",
                                    PrefUtils.getString("userid"),
                                    "1", "2",
                                    "", 2);
                    activity.showSearchHint("请输入对方昵称或id");
                    activity.hideChooseView();
                } else {
                    return;
                }
                break;


        }
        FragmentTransaction transaction = activity.getSupportFragmentManager()
                .beginTransaction();
        // Example: with stored gender "1", position 1 is tagged viewid2 while position 2 is not;
        // with gender "0" the reverse holds. Any other gender string never gets the tag.
        if (1 == position && "1".equals(PrefUtils.getString("gender"))) {
            transaction.replace(R.id.relative_center_homepage,
                    activity.currentFragment, "viewid2")
                    .commitAllowingStateLoss();
        } else if (2 == position && "0".equals(PrefUtils.getString("gender"))) {
            transaction.replace(R.id.relative_center_homepage,
                    activity.currentFragment, "viewid2")
                    .commitAllowingStateLoss();
        } else {
            transaction
                    .replace(R.id.relative_center_homepage, activity.currentFragment)
                    .commitAllowingStateLoss();
        }
    }
}
