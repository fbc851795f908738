/*
 * Copies the activity's balance records into its text views and class A and B earning fields. Each
 * record overwrites the one before, so the last one wins, and an empty list changes nothing.
 */
package com.dalvivan.me.activity;

import com.dalvivan.me.model.BalanceInfo;

import java.util.Iterator;

class BalanceInfoUpdater implements Runnable {
	final BalanceInfoActivity activity;

	BalanceInfoUpdater(BalanceInfoActivity balanceinfoactivity) {
		activity = balanceinfoactivity;
	}

	public void run() {
		Iterator<BalanceInfo> iter = activity.records.iterator();
		while (iter.hasNext()) {
			BalanceInfo balanceInfo = (BalanceInfo) iter.next();
			activity.balanceText.setText(balanceInfo.getMyPollen() + "元");
			activity.monthEarnText.setText(balanceInfo.getMonthEarn() + "元");
			activity.classAEarn = balanceInfo.getAClassEarn();
			activity.classBEarn = balanceInfo.getBClassEarn();
		}
	}
}
