/*
 * Returns the chosen address to the caller of the community chooser. The tapped position indexes
 * the activity's addresses array, and that entry is put as the "address" extra on the activity's
 * own intent; the activity then finishes with RESULT_OK and a slide animation.
 */
package com.dalvivan.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalvivan.me.R;

class CommunityPoiItemClickListener implements AdapterView.OnItemClickListener {
    final CommunityPoiSearchListener listener;

    CommunityPoiItemClickListener(CommunityPoiSearchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v,
            int position, long id) {
        Intent intent = listener.activity.getIntent();
        // position must fall within addresses, which the search listener builds to match the rows
        // of the list adapter.
        intent.putExtra("address",
                listener.activity.addresses[position]);
        listener.activity.setResult(Activity.RESULT_OK, intent);
        listener.activity.finish();
        listener.activity.overridePendingTransition(
                R.anim.slide_left_in,
                R.anim.slide_right_out);
    }
}
