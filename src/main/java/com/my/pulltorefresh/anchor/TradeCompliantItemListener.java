/*
 * Opens the TradeCompliant screen for one MoodItem, passing item.getActId() as the "actId" extra
 * and starting it from the owning PayDatingFragment's context.
 */
package com.my.pulltorefresh.anchor;

import android.content.Intent;
import android.view.View;

import com.dalvivan.me.activity.TradeCompliant;
import com.dalvivan.me.model.MoodItem;

class TradeCompliantItemListener implements View.OnClickListener {

private final MoodItem item;
	
	final PayDatingFragment owner;
	TradeCompliantItemListener(PayDatingFragment owner,MoodItem item){
		this.owner=owner;
		this.item=item;
	}
	
	public void onClick(View v) {
		
		
		Intent intentf = new Intent(owner.context, TradeCompliant.class);
		intentf.putExtra("actId", item.getActId());
		owner.context.startActivity(intentf);
		
}
}
