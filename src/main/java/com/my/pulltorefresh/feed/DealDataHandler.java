/*
 * On any message, ends the fragment's pull-down refresh with no delay, and logs before and after
 * the call so it can be traced in the log.
 */
package com.my.pulltorefresh.feed;

import android.os.Handler;
import android.os.Message;

import com.dalvivan.log.Logger;

 class DealDataHandler extends Handler {
	 	final BaseListFragment fragment;
	 	
	 	DealDataHandler(BaseListFragment fragment){
	 		this.fragment = fragment;
	 	}
    	    @Override
    		public void handleMessage(Message msg) {
    			Logger.log("dealData222");
    			fragment.refreshLayout.finishRefresh(0);
    			Logger.log("dealData333");
    		}
    	};
