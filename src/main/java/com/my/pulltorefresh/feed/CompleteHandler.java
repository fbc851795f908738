/*
 * Finishes the fragment's load-more animation with no delay whenever any message arrives, whatever
 * its code or payload.
 */
package com.my.pulltorefresh.feed;

import android.os.Handler;
import android.os.Message;

 class CompleteHandler extends Handler {
    	final BaseListFragment fragment;
    	
    	CompleteHandler (BaseListFragment fragment){
    		this.fragment = fragment;
    	}
    	    @Override
    		public void handleMessage(Message msg) {
    	    	fragment.refreshLayout.finishLoadMore(0);
    	    }
    	};
