// Stand-in for the Baidu location SDK's BDLocationListener: plain stand-in (the callback LocationClient calls).
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
