/*
 * Handles taps on a popup menu list for one category. It dismisses the popup and, only when built
 * with topMenu true and category 900, switches the centre fragment to a NearbySeekHelpFragment for
 * positions 1 to 6. Position p sets selectedIndex to p and uses preference code 809 plus p under
 * current_classification_top, so position 1 uses 810 and position 6 uses 815. If that code is
 * already stored the tap returns without rebuilding. Otherwise it builds the fragment with a
 * fourth argument of p minus 1 as a string, sets the title and the search and filter views, saves
 * the code and commits a replace into the centre container.
 */
package com.dalvivan.me.activity;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.my.pulltorefresh.anchor.NearbySeekHelpFragment;
import com.dalvivan.me.R;
import com.dalvivan.me.utils.PrefUtils;

/**
 * 顶部栏点击监听
 *
 */
class HomePageTopMenuListener implements AdapterView.OnItemClickListener {

    final HomePageActivity activity;
    /**
     * False makes every tap only close the popup.
     */
    private final boolean topMenu;
    /**
     * Only the value 900 leads to a fragment switch.
     */
    private final int category;

    HomePageTopMenuListener(HomePageActivity activity,final boolean topMenu,final int category){
        this.activity = activity;
        this.topMenu = topMenu;
        this.category = category;
    }
    @Override
    public void onItemClick(AdapterView parent, View view,
                            int position, long id) {
        if(activity.popupWindow.isShowing()){
            activity.popupWindow.dismiss();
        }
        if (topMenu) {
            // Read once per tap; after the encounter listener writes 1000 to 1002 here, any
            // position rebuilds its fragment.
            int position_classification_top = PrefUtils.getInt("current_classification_top");
            if (900 == category) {
                // Position 0 and positions above 6 fall to the default case and still reach the
                // transaction with the existing currentFragment.
                switch (position) {
                    case 1:
                        // selectedIndex is set before the duplicate check, so it changes even when
                        // the tap returns early.
                        activity.selectedIndex = 1;
                        if (810 != position_classification_top) {
                            // Example: tapping position 3 while 810 is stored finds 812 different,
                            // builds the fragment with "2" and stores 812; tapping position 3
                            // again returns before the transaction.
                            activity.currentFragment = NearbySeekHelpFragment
                                    .newInstance(
                                            "111",
                                            PrefUtils.getString("userid"),
                                            "0", "0",
                                            "");
                            activity.titleView.setText("约会");
                            activity.hideSearchBar();
                            activity.showChooseText("筛选");
                            activity.alignChooseLeft();
                            PrefUtils.putInt("current_classification_top", 810);
                        } else {
                            return;
                        }
                        break;
                    case 2:
                        activity.selectedIndex = 2;
                        if (811 != position_classification_top) {
                            activity.currentFragment = NearbySeekHelpFragment
                                    .newInstance(
                                            "111",
                                            PrefUtils.getString("userid"),
                                            "0", "1",
                                            "");
                            activity.titleView.setText("约会");
                            activity.hideSearchBar();
                            activity.showChooseText("筛选");
                            activity.alignChooseLeft();
                            PrefUtils.putInt("current_classification_top", 811);
                        } else {
                            return;
                        }
                        break;
                    case 3:
                        activity.selectedIndex = 3;
                        if (812 != position_classification_top) {
                            activity.currentFragment = NearbySeekHelpFragment
                                    .newInstance(
                                            "111",
                                            PrefUtils.getString("userid"),
                                            "0", "2",
                                            "");
                            activity.titleView.setText("约会");
                            activity.hideSearchBar();
                            activity.showChooseText("筛选");
                            activity.alignChooseLeft();
                            PrefUtils.putInt("current_classification_top", 812);
                        } else {
                            return;
                        }
                        break;
                    case 4:
                        activity.selectedIndex = 4;
                        if (813 != position_classification_top) {
                            activity.currentFragment = NearbySeekHelpFragment
                                    .newInstance(
                                            "111",
                                            PrefUtils.getString("userid"),
                                            "0", "3",
                                            "");
                            activity.titleView.setText("约会");
                            activity.hideSearchBar();
                            activity.showChooseText("筛选");
                            activity.alignChooseLeft();
                            PrefUtils.putInt("current_classification_top", 813);
                        } else {
                            return;
                        }
                        break;

                    case 5:
                        activity.selectedIndex = 5;
                        if (814 != position_classification_top) {
                            activity.currentFragment = NearbySeekHelpFragment
                                    .newInstance(
                                            "111",
                                            PrefUtils.getString("userid"),
                                            "0", "4",
                                            "");

                            activity.titleView.setText("约会");
                            activity.hideSearchBar();
                            activity.showChooseText("筛选");
                            activity.alignChooseLeft();
                            PrefUtils.putInt("current_classification_top", 814);
                        } else {
                            return;
                        }
                        break;
                    case 6:
                        activity.selectedIndex = 6;
                        if (815 != position_classification_top) {
                            activity.currentFragment = NearbySeekHelpFragment
                                    .newInstance(
                                            "111",
                                            PrefUtils.getString("userid"),
                                            "0", "5",
                                            "");

                            activity.titleView.setText("约会");
                            activity.hideSearchBar();
                            activity.showChooseText("筛选");
                            activity.alignChooseLeft();
                            PrefUtils.putInt("current_classification_top", 815);
                        } else {
                            return;
                        }
                        break;


                    default:
                        break;
                }
                FragmentTransaction transaction = activity.getSupportFragmentManager()
                        .beginTransaction();
                // Only position 1 is added with tag viewid0, the same tag the bottom menu gives
                // its position 0 fragment, so either can be found by findFragmentByTag.
                if (1 == position) {
                    // commitAllowingStateLoss lets the replace go through after the state is
                    // saved, at the risk of losing it on restore.
                    transaction
                            .replace(R.id.relative_center_homepage, activity.currentFragment,
                                    "viewid0").commitAllowingStateLoss();
                } else {
                    transaction
                            .replace(R.id.relative_center_homepage, activity.currentFragment)
                            .commitAllowingStateLoss();
                }
            }
        }
    }
}
