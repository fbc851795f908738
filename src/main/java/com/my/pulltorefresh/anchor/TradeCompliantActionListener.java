/*
 * Opens the TradeCompliant screen for one ListResult entry, passing its actId as the "actId" extra
 * through the owning PayDatingFragment's context. Unlike ActionListClickListener, it makes no
 * empty-id check.
 */
package com.my.pulltorefresh.anchor;

import android.content.Intent;
import android.view.View;

import com.my.pulltorefresh.feed.ListResult;
import com.dalvivan.me.activity.TradeCompliant;

class TradeCompliantActionListener implements View.OnClickListener {
	
	private final ListResult action;

	final PayDatingFragment owner;
	
	TradeCompliantActionListener(PayDatingFragment owner,ListResult action){
		this.owner=owner;
		this.action=action;
	}
	
	public void onClick(View v) {
		Intent intentf = new Intent(owner.context,TradeCompliant.class);
		intentf.putExtra("actId", action.actId);
		owner.context.startActivity(intentf);
	}
}
