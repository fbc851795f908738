/*
 * Handles taps on a popup menu list on the home page. It first dismisses the popup, then, only
 * when built with bottomMenu false and category 0, swaps the centre fragment for the tapped entry.
 * The last pick is kept in preferences under current_classification_bottom as 902, 900 or 901 for
 * positions 0, 1 and 2. Tapping the entry already stored returns early, so the same fragment is
 * not rebuilt. A new pick sets the activity's currentFragment, title and search and filter views,
 * stores its code, then commits a replace into the centre container.
 */
package com.dalvivan.me.activity;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.my.pulltorefresh.anchor.AnchorVideoFragment;
import com.my.pulltorefresh.anchor.NearbyActivityFragment;
import com.my.pulltorefresh.anchor.NearbySeekHelpFragment;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.utils.PrefUtils;

/**
 * 底部栏点击监听
 */
class HomePageBottomMenuListener implements AdapterView.OnItemClickListener {

    final HomePageActivity activity;

    /**
     * True makes every tap only close the popup, with no fragment switch.
     */
    private final boolean bottomMenu;
    /**
     * Only category 0 has handling; any other value leaves the tap as a plain popup close.
     */
    private final int category;

    HomePageBottomMenuListener(HomePageActivity activity,final boolean bottomMenu,final int category){
        this.activity = activity;
        this.bottomMenu = bottomMenu;
        this.category = category;
    }
    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        if(activity.popupWindow.isShowing()){
            activity.popupWindow.dismiss();
        }

        if (bottomMenu) {
            return;
        }
        // Read once per tap and compared against each position's code below; the encounter
        // listener writes 1000 to 1002 here, so after an encounter pick any entry rebuilds.
        int position_clssification_bottom = PrefUtils
                .getInt("current_classification_bottom");
        Logger.log("yy", "position:" + position);
        Logger.log("yy", "position_clssification_bottom:"
                + position_clssification_bottom);
        switch (category) {
            case 0:
                switch (position) {

                    case 0:
                        // Example: tapping position 0 while 900 is stored builds an
                        // AnchorVideoFragment and stores 902; a second tap sees 902 and returns
                        // before any transaction.
                        if (position_clssification_bottom != 902) {
                            activity.selectedIndex = 1;
                            activity.currentFragment = new AnchorVideoFragment();
                            activity.titleView.setText("视频");
                            activity.hideSearchBar();
                            activity.hideChooseView();
                            PrefUtils.putInt("current_classification_bottom", 902);
                        } else {
                            return;
                        }

                        break;

                    case 1:
                        if (position_clssification_bottom != 900) {
                            activity.selectedIndex = 1;
                            // The newInstance arguments are fixed strings plus the saved userid;
                            // their meaning is defined by the fragment.
                            activity.currentFragment = NearbySeekHelpFragment
                                    .newInstance(
                                            "111",
                                            PrefUtils.getString("userid"),
                                            "0", "0",
                                            "");
                            activity.titleView.setText("约会");
                            activity.hideSearchBar();
                            activity.hideSearchBar();
                            // Only this entry shows the choose text with the filter label and
                            // aligns it left; positions 0 and 2 hide the choose view.
                            activity.showChooseText("筛选");
                            activity.alignChooseLeft();
                            PrefUtils.putInt("current_classification_bottom", 900);
                        } else {
                            return;
                        }
                        break;
                    case 2:
                        if (position_clssification_bottom != 901) {
                            activity.selectedIndex = 1;
                            activity.currentFragment = NearbyActivityFragment.newInstance(
                                    "111",
                                    PrefUtils.getString("userid"),
                                    "2", "",
                                    "");
                            activity.titleView.setText("附近活动");
                            activity.hideSearchBar();
                            activity.hideChooseView();
                            PrefUtils.putInt("current_classification_bottom", 901);
                            // Only position 2 sets chatInited on the activity.
                            activity.chatInited = true;
                        } else {
                            return;
                        }
                        break;
                    // Positions past 2 skip the early return and still reach the transaction below
                    // with whatever currentFragment already holds.
                    default:
                        break;

                }
                FragmentTransaction transaction = activity.getSupportFragmentManager()
                        .beginTransaction();
                // Position 0 adds its fragment with tag viewid0 so it can be found by
                // findFragmentByTag; the other positions are added untagged.
                if (position == 0) {
                    // commitAllowingStateLoss lets the commit run even after the activity's state
                    // was saved, at the cost of the change being lost if that state is restored.
                    transaction
                            .replace(R.id.relative_center_homepage, activity.currentFragment,
                                    "viewid0").commitAllowingStateLoss();
                } else {
                    transaction
                            .replace(R.id.relative_center_homepage, activity.currentFragment)
                            .commitAllowingStateLoss();
                }

                break;

            default:
                break;
        }
    }

}
