/*
 * Opens ActivityNearBy for one row's activity, passing the row's MoodItem as the "item" extra and
 * sliding the new screen in from the right.
 */
package com.my.pulltorefresh.anchor;

import android.content.Intent;
import android.view.View;

import com.dalvivan.me.R;
import com.dalvivan.me.activity.ActivityNearBy;
import com.dalvivan.me.model.MoodItem;

/**
 * 监听 item 点击打开 ActivityNearBy
 */
class NearbyActivityClickListener implements View.OnClickListener {
    final NearbyActivityFragment fragment;
    private final MoodItem item;

    NearbyActivityClickListener(NearbyActivityFragment fragment, MoodItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // getActivity() is called three times, so the fragment must still be attached when the tap
        // arrives.
        Intent intent = new Intent(fragment.getActivity(), ActivityNearBy.class);
        // This putExtra overload only compiles if MoodItem is Parcelable or Serializable.
        intent.putExtra("item", item);
        fragment.getActivity().startActivity(intent);
        fragment.getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
}
