/*
 * Runs the location-sending screen: onCreate starts a Baidu LocationClient with this activity as
 * its listener, onReceiveLocation stores each fix in lastLocation and moves the map there, and the
 * send button passes the last fix back to the caller. The button starts disabled and is enabled
 * only by the first non-null fix, so sendLocation always has a location to read.
 */
package com.dalvivan.me.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.dalvivan.me.R;

/**
 * 发送位置: locates the user, shows the spot on the map and answers RESULT_OK with latitude,
 * longitude and address once the send button is pressed.
 */
public class BaiduMapActivity extends BaseActivity implements BDLocationListener {
	private MapView mapView;
	private LocationClient locationClient;
	private Button sendButton;
	private BDLocation lastLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baidumap);
		mapView = (MapView) findViewById(R.id.bmapView);
		sendButton = (Button) findViewById(R.id.btn_location_send);
		// Disabled until onReceiveLocation stores a fix, because sendLocation reads lastLocation
		// without a null check.
		sendButton.setEnabled(false);
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendLocation();
			}
		});
		mapView.getMap().setMyLocationEnabled(true);
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// The address is requested so that getAddrStr has something to return in sendLocation.
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		locationClient.start();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null fix is ignored; the previous lastLocation and map position stay as they were.
		if (location == null)
			return;
		lastLocation = location;
		sendButton.setEnabled(true);
		mapView.getMap().setMyLocationData(new MyLocationData.Builder().latitude(location.getLatitude())
				.longitude(location.getLongitude()).accuracy(location.getRadius()).build());
		mapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
	}

	void sendLocation() {
		// The launching intent is reused as the result, so any extras the caller put in come back
		// along with latitude, longitude and address.
		Intent intent = getIntent();
		intent.putExtra("latitude", lastLocation.getLatitude());
		intent.putExtra("longitude", lastLocation.getLongitude());
		intent.putExtra("address", lastLocation.getAddrStr());
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView gets the activity's resume, pause and destroy calls forwarded to it.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		// The location client started in onCreate is stopped before the map view is torn down.
		locationClient.stop();
		mapView.onDestroy();
		super.onDestroy();
	}
}
