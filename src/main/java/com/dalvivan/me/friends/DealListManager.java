package com.dalvivan.me.friends;

import android.os.Handler;

/**
 * 交易列表管理: the deal list on screen is held as instance, so a screen that changed a deal can
 * have it load again (message 100 of the list's handler requests the list).
 */
public class DealListManager {
	public static DealListManager instance;
	private final Handler listHandler;

	public DealListManager(Handler listHandler) {
		this.listHandler = listHandler;
	}

	public void refresh() {
		listHandler.sendEmptyMessage(100);
	}
}
