/*
 * Applies the picker's chosen city to the ranking screen. It updates the location label, swaps in
 * a new ranking fragment built from the order type, keyword and city, shows it, and then closes
 * the city popup.
 */
package com.dalvivan.me.activity;

import android.view.View;

import com.dalvivan.log.Logger;
import com.dalvivan.me.view.CityPicker;
import com.dalvivan.me.friends.RankingFragment;

class CityPickerClickListener implements android.view.View.OnClickListener {
   final RankingActivity activity;

    CityPickerClickListener(RankingActivity rankingactivity)
    {
        activity = rankingactivity;
    }

    public void onClick(View v)
    {
        String city = CityPicker.getCity_string().toString();
        Logger.info("TAG", "cityString ="+city);
        // Keeps only the text before the first space, so "X Y" gives "X".
        String splitString[] = city.split(" ");
        activity.city = splitString[0];
        activity.locationText.setText((new StringBuilder(String.valueOf(activity.city))).append("(筛选)").toString());
        activity.fragment = new RankingFragment(activity.orderType, activity.keyword, activity.city);
        activity.showFragment();
        if (activity.cityPopup.isShowing())
            activity.cityPopup.dismiss();
    }
}
