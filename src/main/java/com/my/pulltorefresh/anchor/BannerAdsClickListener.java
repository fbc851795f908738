/*
 * Opens the banner screen (BannerAdsActivity) from the hosting fragment when the banner image in
 * the nearby help list is tapped.
 */
package com.my.pulltorefresh.anchor;

import android.content.Intent;
import android.view.View;

import com.dalvivan.me.activity.BannerAdsActivity;

class BannerAdsClickListener implements View.OnClickListener {
	final NearbySeekHelpFragment owner;

	BannerAdsClickListener(NearbySeekHelpFragment nearbySeekHelpFragment) {
		this.owner = nearbySeekHelpFragment;
	}

	@Override
	public void onClick(View arg0) {
		owner.startActivity(new Intent(owner.getActivity(),
				BannerAdsActivity.class));
	}
}
