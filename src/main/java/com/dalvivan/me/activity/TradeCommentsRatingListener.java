/*
 * Keeps the comments activity's rating field in step with the rating bar, storing each new value
 * as a string such as "3.5".
 */
package com.dalvivan.me.activity;

import android.widget.RatingBar;

class TradeCommentsRatingListener  implements RatingBar.OnRatingBarChangeListener {
	final TradeComments activity;
	
	TradeCommentsRatingListener(final TradeComments activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		activity.rating = String.valueOf(rating);
	}
}
