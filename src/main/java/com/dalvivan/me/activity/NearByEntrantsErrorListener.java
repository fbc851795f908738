/*
 * Logs the message of a failed nearby-entrants request under the tag "yy". Nothing changes on
 * screen, and personalList and the avatars stay as they were.
 */
package com.dalvivan.me.activity;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.dalvivan.log.Logger;

class NearByEntrantsErrorListener implements ErrorListener {
	
	final ActivityNearBy nearBy;
	
	NearByEntrantsErrorListener(ActivityNearBy nearBy){
		this.nearBy = nearBy;
	}
	
	
	@Override
	public void onErrorResponse(VolleyError error) {

		Logger.debug("yy", "entrants_error:"+error.getMessage());
	}

}
