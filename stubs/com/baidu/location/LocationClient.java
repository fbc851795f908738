// Stand-in for the Baidu location SDK's LocationClient: plain stand-in (a device). It reports one fix per
// start()/requestLocation() on the main thread; the position is this machine's setting
// me.location = "lat,lng" (default 39.9042,116.4074). With setIsNeedAddress(true) the fix carries the
// address of setting me.address (default the coordinates as text) and the city of me.city (default "").
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private final Runnable report = new Runnable() {
		public void run() {
			if (!started) return;
			BDLocation fix = fix();
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) l.onReceiveLocation(fix);
		}
	};

	public LocationClient(Context context) {
	}

	BDLocation fix() {
		String[] p = System.getProperty("me.location", "39.9042,116.4074").split(",");
		double lat = Double.parseDouble(p[0].trim()), lng = Double.parseDouble(p[1].trim());
		if (!option.needAddress) return new BDLocation(lat, lng, 0f, null, null);
		return new BDLocation(lat, lng, 0f, System.getProperty("me.address", lat + "," + lng), System.getProperty("me.city", ""));
	}

	public void registerLocationListener(BDLocationListener listener) { listeners.add(listener); }
	public void unRegisterLocationListener(BDLocationListener listener) { listeners.remove(listener); }
	public void setLocOption(LocationClientOption option) { this.option = option; }
	public boolean isStarted() { return started; }

	public void start() {
		started = true;
		requestLocation();
	}

	public void requestLocation() {
		if (!started) return;
		handler.removeCallbacks(report);
		handler.post(report);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}
}
