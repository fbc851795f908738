/*
 * Lets the user pick a place on a Baidu map and return it to the caller: either the latest device
 * fix or a point touched on the map, as chosen by choiceType 1 or 2. Setup follows the same order
 * as the plain mark screen, then adds a marker click listener and a GeoCoder that onTouchEvent
 * uses to reverse-geocode touched points. Each fix updates the dot, the shown address and the
 * my-location fields, caches them in PrefUtils and stops the client. Pressing tv_send copies one
 * set of fields into resultIntent, which is the launch intent itself, then sets RESULT_OK and
 * finishes.
 */
package com.dalvivan.me.baidumap;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.bean.LocationItem;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.PrefUtils;

public class BaiduLocationMarkActivityReleaseOne extends FragmentActivity {

	private LocationClient locationClient;
	private MapView mapView = null;
	BaiduMap baiduMap;
	MyLocationConfiguration.LocationMode locationMode = MyLocationConfiguration.LocationMode.NORMAL;
	float radius;
	int direction;
	/**
	 * Cleared by the first fix, which is the only fix that pans the camera here; relocate() pans
	 * on its own when a fix is cached.
	 */
	private volatile boolean firstFix = true;
	private String[] mapModes = { "地图模式【正常】", "地图模式【跟随】", "地图模式【罗盘】" };
	private int modeIndex = 0;
	private BitmapDescriptor markerIcon;
	private LatLng lastLatLng = null;
	double latitude;
	double longitude;
	private OrientationSensor sensorHelper;
	private ImageView locationIcon;
	private LinearLayout myLocLayout, chooseLocLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 必须在使用SDK的组件之前初始化context信息
		SDKInitializer.initialize(getApplicationContext());
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.baidu_map_activity_release1);
		initViews();
		initMap();
		initLocation();
		initSensor();
		initMapClick();
		// Registered after initMap, which assigns baiduMap.
		baiduMap.setOnMarkerClickListener(new MarkerClickListener(this));
		// Created last; onTouchEvent depends on it and onDestroy releases it.
		geoCoder = GeoCoder.newInstance();
	}

	ImageView locIcon1, locIcon2;

	private void initViews() {
		mapView = (MapView) findViewById(R.id.id_bmapView);
		locationIcon = (ImageView) findViewById(R.id.iv_location);
		sendButton = (TextView) findViewById(R.id.tv_send);
		addressView = (TextView) findViewById(R.id.tv_show_addr);
		editAddrView = (TextView) findViewById(R.id.tv_edit_addr);
		locIcon1 = (ImageView) findViewById(R.id.iv_loc_1);
		locIcon2 = (ImageView) findViewById(R.id.iv_loc_2);
		myLocLayout = (LinearLayout) findViewById(R.id.line_myloc);
		chooseLocLayout = (LinearLayout) findViewById(R.id.line_mychooseloc);
		// Each of the two choice rows gets its own touch listener, and each listener is given this
		// activity.
		myLocLayout.setOnTouchListener(new ReleaseOneTabTouchListener(this));
		chooseLocLayout.setOnTouchListener(new ReleaseOneConfirmTouchListener(
				this));

	}

	public LocationReceiver locationListener;
	TextView sendButton;
	private TextView addressView;
	TextView editAddrView;

	private LocationItem markItem;
	private boolean relocating = false;

	private void initMap() {
		// The result is the launch intent itself, so any extras it arrived with, such as "item",
		// go back with the result.
		resultIntent = getIntent();
		if (getIntent().getExtras() == null
				|| getIntent().getExtras().get("item") == null) {
			findViewById(R.id.iv_location).setVisibility(View.GONE);
		} else {
			markItem = (LocationItem) getIntent().getExtras().get("item");
			if ("".equals(markItem.location)) {
				findViewById(R.id.iv_location).setVisibility(View.INVISIBLE);
			}
		}
		findViewById(R.id.iv_location).setVisibility(View.VISIBLE);
		if (markItem != null) {
			((TextView) findViewById(R.id.title_title)).setText(markItem.title);
		}
		firstFix = true;
		baiduMap = mapView.getMap();
		markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.maker);
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(15.0f);
		baiduMap.setMapStatus(u);
	}

	private void initLocation() {
		locationClient = new LocationClient(this);
		locationListener = new LocationReceiver();
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll"); // 返回百度地图经纬度坐标系
		option.setIsNeedAddress(true); // 定位结果包括地址信息
		// Requests a fix every 1000 ms, but the receiver stops the client after a fix, so each
		// start yields one fix.
		option.setScanSpan(1000);
		locationClient.setLocOption(option);
	}

	/*
	 * 方向传感器监听器
	 */
	private void initSensor() {
		sensorHelper = new OrientationSensor(getApplicationContext());
		sensorHelper.setListener(new ReleaseOneOrientationListener(this));
	}

	/*
	 * 地图点击监听器
	 */
	private void initMapClick() {
		baiduMap.setOnMapClickListener(new ReleaseOneMapClickListener(this));
	}

	/**
	 * 定位到最新一次定位点
	 */
	private void moveToLastLocation() {
		// Pans to the cached latitude and longitude without asking for a new fix; the zoom stays
		// as it is.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(
				latitude, longitude));
		baiduMap.animateMapStatus(u);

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
		case R.id.tv_send:
			// choiceType 1 sends the latest fix and 2 sends the touched point. Any other value,
			// including the initial 0, adds no extras, so the log lines print null unless the
			// launch intent already held these keys.
			if (1 == choiceType) {
				resultIntent.putExtra("address", myAddress);
				resultIntent.putExtra("city", myCity);
				// Coordinates are sent as strings, so 39.9 becomes "39.9".
				resultIntent.putExtra("latitudeAct", myLatLng.latitude + "");
				resultIntent.putExtra("longitudeAct", myLatLng.longitude + "");
			} else if (2 == choiceType) {
				resultIntent.putExtra("address", chosenAddress);
				resultIntent.putExtra("city", chosenCity);
				resultIntent.putExtra("latitudeAct", latLng.latitude + "");
				resultIntent.putExtra("longitudeAct", latLng.longitude + "");
			}

			Logger.log(tag, "address:" + resultIntent.getStringExtra("address"));
			Logger.log(tag, "city:" + resultIntent.getStringExtra("city"));
			Logger.log(tag, "latitudeAct:"
					+ resultIntent.getStringExtra("latitudeAct"));
			Logger.log(tag, "longitudeAct:"
					+ resultIntent.getStringExtra("longitudeAct"));
			setResult(RESULT_OK, resultIntent);
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;

		default:
			break;
		}
	}

	public void relocate() {
		relocating = true;
		// A cached fix counts only when both coordinates are non-zero; latitude 0 with any
		// longitude falls through to a fresh request.
		if (latitude != 0 && longitude != 0) {
			moveToLastLocation();
		} else {
			locationClient.requestLocation();
			Toast.makeText(this, "正在重新定位…", Toast.LENGTH_SHORT).show();
			if (!locationClient.isStarted()) {
				locationClient.start();
			}
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onStart() {
		// 定位相关
		baiduMap.setMyLocationEnabled(true);
		// The client is started only if it is not running, since the receiver may already have
		// stopped it after a fix.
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

	/**
	 * The last touched point, set in onTouchEvent and sent when choiceType is 2.
	 */
	LatLng latLng;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Runs for every MotionEvent that reaches the activity because no view consumed it,
		// including moves and releases. Each such event shows the dialog and starts a new reverse
		// geocode.
		AppUtils.showProgressDialogWithIcon(this, "正在解析经纬度",
				getResources().getDrawable(R.drawable.dialog_progressbar_style));
		int x = (int) event.getX();
		int y = (int) event.getY();
		Point p = new Point(x, y);
		reverseGeoCodeOption = new ReverseGeoCodeOption();
		// Turns the screen pixel into map coordinates through the map's current projection, and
		// the camera then pans there.
		latLng = baiduMap.getProjection().fromScreenLocation(p);
		Logger.log(tag, "当前的lat：" + latLng.latitude);
		Logger.log(tag, "当前的lon：" + latLng.longitude);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
		baiduMap.animateMapStatus(u);
		// The geocode runs asynchronously; its result arrives through a ReverseGeocodeListener
		// that is built with this activity on each touch.
		reverseGeoCodeOption.location(latLng);
		geoCoder.reverseGeoCode(reverseGeoCodeOption);
		geoCoder.setOnGetGeoCodeResultListener(new ReverseGeocodeListener(this));
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mapView的生命周期与Activity同步
		mapView.onDestroy();
		// 回收bitmap
		markerIcon.recycle();
		mapView = null;
		// 退出时销毁定位
		if (locationClient != null)
			locationClient.stop();
		// Null only if onCreate never reached the line that creates it.
		if (geoCoder != null)
			geoCoder.destroy();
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

	/**
	 * Log tag for every Logger call in this class.
	 */
	static String tag = "BaiduLocationMarkActivityReleaseOne";

	public class LocationReceiver implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Drops null fixes and any fix that arrives after onDestroy, when mapView is null.
			if (location == null || mapView == null) {
				return;
			}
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
			MyLocationConfiguration config = new MyLocationConfiguration(
					locationMode, true, mCurrentMarker);
			baiduMap.setMyLocationConfigeration(config);
			// Only the first fix pans the camera; later fixes move only the dot.
			if (firstFix) {
				firstFix = false;
				MapStatusUpdate u = MapStatusUpdateFactory
						.newLatLng(new LatLng(location.getLatitude(), location
								.getLongitude()));
				baiduMap.animateMapStatus(u);
			}
			// These values are sent when choiceType is 1, and latitude and longitude also feed
			// relocate()'s non-zero check.
			myLatLng = new LatLng(location.getLatitude(),
					location.getLongitude());
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			myAddress = location.getAddrStr();
			myCity = location.getCity();
			// Both choice rows are made visible on every fix.
			myLocLayout.setVisibility(View.VISIBLE);
			chooseLocLayout.setVisibility(View.VISIBLE);
			// A null or empty address shows "定位地址为空"; otherwise the text is "当前位置 :" followed by
			// the address.
			addressView.setText(location.getAddrStr() == null
					|| "".equals(location.getAddrStr()) ? "定位地址为空" : "当前位置 :"
					+ location.getAddrStr());

			// A zero coordinate is stored as "0" rather than String.valueOf's "0.0".
			PrefUtils.put("latitude",
					location.getLatitude() == 0 ? "0" : String
							.valueOf(location.getLatitude()));
			PrefUtils.put("longitude",
					location.getLongitude() == 0 ? "0" : String
							.valueOf(location.getLongitude()));
			// Cached only when the address is non-empty and the city is non-null. Address "CityX
			// Road 5" with city "CityX" (length 5) stores " Road 5".
			if (location.getAddrStr() != null
					&& !"".equals(location.getAddrStr())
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

	// 发送时使用的位置 1=当前定位位置 2=地图上选中的位置
	int choiceType = 0;
	// 最新一次定位的地址 & 城市
	private String myAddress = "";
	private String myCity = "";
	/**
	 * Sent when choiceType is 2. This class only reads them, so they stay "" unless code outside
	 * it assigns them.
	 */
	String chosenAddress = "";
	String chosenCity = "";
	private String addrTextI = "", addrTextJ = "";
	// popupWindow
	private PopupWindow popupWindow = null;

	private Intent resultIntent = null;

	/**
	 * Null until the first fix arrives; a send with choiceType 1 reads its coordinates.
	 */
	private LatLng myLatLng = null;
	// geo解析
	private GeoCoder geoCoder = null;
	/**
	 * Replaced by a new option on every touch in onTouchEvent.
	 */
	private ReverseGeoCodeOption reverseGeoCodeOption = null;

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
