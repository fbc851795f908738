/*
 * Shows a Baidu map centred on the device's position with a direction-aware location dot, titled
 * from an optional LocationItem passed as the "item" extra. onCreate initialises the SDK before
 * setContentView inflates the MapView, then sets up views, map, location client, orientation
 * sensor and map clicks in that order; initMapClick needs the map that initMap obtains. The
 * location client runs between onStart and onStop. Each fix updates the dot, caches coordinates
 * and address in PrefUtils and stops the client, so further fixes come only from onStart or
 * relocate(). firstFix and relocating decide whether a fix also pans the camera.
 */
package com.dalvivan.me.baidumap;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.dalvivan.me.R;
import com.dalvivan.me.bean.LocationItem;
import com.dalvivan.me.utils.PrefUtils;

public class BaiduLocationMarkActivity extends FragmentActivity {

	private LocationClient locationClient;
	private MapView mapView = null;
	BaiduMap baiduMap;
	MyLocationConfiguration.LocationMode locationMode = MyLocationConfiguration.LocationMode.NORMAL;
	float radius;
	int direction;
	/**
	 * Set true again in initMap and cleared by the first fix that pans the camera.
	 */
	private volatile boolean firstFix = true;
	private String[] mapModes = { "地图模式【正常】", "地图模式【跟随】", "地图模式【罗盘】" };
	private int modeIndex = 0;
	private BitmapDescriptor markerIcon;
	private LatLng lastLatLng = null;
	double latitude;
	double longitude;
	private OrientationSensor sensorHelper;
	ImageView locationIcon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  // 隐藏标题栏
		// 必须在使用SDK的组件之前初始化context信息
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.baidu_map_activity_mark);
		initViews();
		initMap();
		initLocation();
		initSensor();
		initMapClick();
	}

	/**
	 * Null when the launch intent has no "item" extra, and in that case the title keeps its layout
	 * text.
	 */
	LocationItem markItem;

	private void initViews() {
		mapView = (MapView) findViewById(R.id.id_bmapView);
		locationIcon = (ImageView) findViewById(R.id.iv_location);
	}

	private void initMap() {
		// Extras are null-checked before get(), so a launch with no extras hides the relocate icon
		// instead of failing.
		if (getIntent().getExtras() == null
				|| getIntent().getExtras().get("item") == null) {
			findViewById(R.id.iv_location).setVisibility(View.GONE);
		} else {
			markItem = (LocationItem) getIntent().getExtras().get("item");
			// An empty location hides the icon but keeps its space (INVISIBLE, unlike GONE above);
			// a null location is not equal to "" and leaves the icon visible.
			if("".equals(markItem.location)) {
				findViewById(R.id.iv_location).setVisibility(View.INVISIBLE);
			}
		}
		
		if (markItem != null) {
			((TextView) findViewById(R.id.title_title)).setText(markItem.title);
		}
		firstFix = true;
		baiduMap = mapView.getMap();
		markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.maker);
		// Zoom is set to 15 before any fix, and later camera moves use newLatLng, which changes
		// only the centre.
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(15.0f);
		baiduMap.setMapStatus(u);

	}

	public LocationReceiver locationListener;

	private void initLocation() {
		locationClient = new LocationClient(this);
		locationListener = new LocationReceiver();
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll"); // 返回百度地图经纬度坐标系
		// Requests a fix every 1000 ms, but the receiver stops the client after a fix, so each
		// start yields one fix.
		option.setScanSpan(1000);
		option.setIsNeedAddress(true); // 定位结果包括地址信息
		locationClient.setLocOption(option);
	}

	/*
	 * 方向传感器监听器
	 */
	private void initSensor() {
		sensorHelper = new OrientationSensor(getApplicationContext());
		sensorHelper.setListener(new MarkOrientationListener(this));
	}

	/*
	 * 地图点击监听器
	 */
	private void initMapClick() {
		baiduMap.setOnMapClickListener(new MarkMapClickListener(this));
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;

		case R.id.iv_location:
			relocate();

			break;

		default:
			break;
		}
	}

	boolean relocating = false;

	/**
	 * Sets relocating first so that the next fix recentres the camera; start() is needed because
	 * the receiver stops the client after every fix.
	 */
	public void relocate() {
		relocating = true;
		locationClient.requestLocation();
		Toast.makeText(this, "正在重新定位…", Toast.LENGTH_SHORT).show();
		if (!locationClient.isStarted()) {
			locationClient.start();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Turns on the my-location layer before starting the client so the first fix can be drawn;
	 * onStop undoes both and also stops the sensor.
	 */
	@Override
	protected void onStart() {
		// 定位相关
		baiduMap.setMyLocationEnabled(true);
		if (!locationClient.isStarted()) {
			locationClient.start();
		}
		sensorHelper.start();
		super.onStart();
	}

	@Override
	protected void onStop() {
		baiduMap.setMyLocationEnabled(false);
		locationClient.stop();
		sensorHelper.stop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// mapView is nulled after its own onDestroy so that a fix arriving late is dropped by the
		// receiver's null check.
		super.onDestroy();
		// mapView的生命周期与Activity同步
		mapView.onDestroy();
		// 回收bitmap
		markerIcon.recycle();
		mapView = null;
		// 退出时销毁定位
		if (locationClient != null)
			locationClient.stop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	public class LocationReceiver implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Drops null fixes and any fix that arrives after onDestroy, when mapView is null.
			if (location == null || mapView == null) {
				return;
			}
			// Heading is whatever direction holds when the fix arrives, and accuracy is the fix
			// radius.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(direction).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			radius = location.getRadius();
			baiduMap.setMyLocationData(locData);
			latitude = location.getLatitude();
			longitude = location.getLongitude();

			BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
					.fromResource(R.drawable.navi_map_gps_locked);
			// Rebuilt on every fix with the current locationMode, direction display on, and the
			// locked-GPS marker.
			MyLocationConfiguration config = new MyLocationConfiguration(
					locationMode, true, mCurrentMarker);
			baiduMap.setMyLocationConfigeration(config);
			// The first fix after initMap, and the fix that follows 定位, move the camera. Other
			// fixes move just the position dot.
			if (firstFix || relocating) {
				firstFix = false;
				relocating = false;
				MapStatusUpdate u = MapStatusUpdateFactory
						.newLatLng(new LatLng(location.getLatitude(), location
								.getLongitude()));
				baiduMap.animateMapStatus(u);
			}

			// A zero coordinate is stored as "0" rather than String.valueOf's "0.0"; a latitude of
			// 31.2 is stored as "31.2".
			PrefUtils.put("latitude",
					location.getLatitude() == 0 ? "0" : String
							.valueOf(location.getLatitude()));
			PrefUtils.put("longitude",
					location.getLongitude() == 0 ? "0" : String
							.valueOf(location.getLongitude()));
			// Address and city are cached only when the address is non-empty and the city is
			// non-null. A leading city name is cut off: address "CityX Road 5" with city "CityX"
			// (length 5) stores " Road 5".
			if (location.getAddrStr() != null && !"".equals(location.getAddrStr())
					&& location.getCity() != null) {
				int tLength = location.getCity().length();
				String tStr = location.getAddrStr().startsWith(
						location.getCity()) ? location.getAddrStr()
						.substring(tLength) : location.getAddrStr();
				PrefUtils.put("locationaddress",
						"".equals(location.getAddrStr()) ? "" : tStr);
				PrefUtils.put("city", "".equals(location.getCity()) ? ""
						: location.getCity());
			}

			// Stopping here makes each start produce a single fix; onStart and relocate start the
			// client again.
			if (locationClient.isStarted()) {
				locationClient.stop();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool = false;
		// Only ACTION_DOWN of the back key is handled here, leaving with the same animation as the
		// back button; every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) { // 点击的是返回键
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			bool = true;
		} else {
			bool = super.onKeyDown(keyCode, event);
		}
		return bool;
	}
}
