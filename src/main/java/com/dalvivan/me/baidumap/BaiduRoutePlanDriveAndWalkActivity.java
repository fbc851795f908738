/*
 * Shows a Baidu map with a driving or walking route between two coordinates passed in the "map"
 * intent bundle, together with the user's own position and compass heading. onCreate initialises
 * the SDK before setContentView, binds the views, reads the bundle and starts the route search,
 * then sets up the location client, the orientation sensor and the map click handler. Route
 * results come back through RoutePlanResultListener, which fills routeLine and overlayManager and
 * reveals the step buttons that nodeClick uses. Location fixes and heading changes both write the
 * shared direction, latitude, longitude and accuracy fields, and each callback rebuilds the
 * location layer data from them.
 */
package com.dalvivan.me.baidumap;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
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
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.nplatform.comapi.map.MapController;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.baseactivity.ActivityNoTitle;
import com.dalvivan.me.utils.PrefUtils;

/**
 * 驾车与步行路线规划界面
 */
public class BaiduRoutePlanDriveAndWalkActivity extends ActivityNoTitle
{
	static String TAG = "BaiduRoutePlanDriveAndWalkActivity";
	// 显示加载中的textView
	private TextView loadLookView;

	/**
	 * Created in initRouteFromIntent and recycled in onDestroy, which calls recycle without a null
	 * check, so initRouteFromIntent must have run by then.
	 */
	private BitmapDescriptor markerIcon;

	private MapView mapView = null;

	/**
	 * 定位初始化
	 */
	private LocationClient locationClient;
	/**
	 * Registered on locationClient in initLocation; it updates the location layer and the shared
	 * coordinate fields.
	 */
	public MyLocationListener locationListener;

	/**
	 * 地图基本操作
	 */

	BaiduMap baiduMap;

	/**
	 * 方向传感器
	 */
	private OrientationSensor orientationSensor;

	/**
	 * 定位相关
	 */
	// 当前方向
	int direction;
	// 最新一次的经纬度
	double latitude, longitude;
	// 当前的精度
	float accuracy;

	// 定位图层显示模式
	MyLocationConfiguration.LocationMode locationMode = MyLocationConfiguration.LocationMode.NORMAL;
	// 第一次定位
	private volatile boolean firstLocate = true;

	/**
	 * 地图状态
	 */
	private String[] mapModeNames =
	{
		"地图模式【正常】", "地图模式【跟随】", "地图模式【罗盘】"
	};
	private int mapModeIndex = 0;

	private RoutePlanSearch routePlanSearch = null;
	private DrivingRoutePlanOption drivingPlanOption = null;
	private WalkingRoutePlanOption walkingPlanOption = null;
	private PlanNode startNode = null;
	private PlanNode endNode = null;
	/**
	 * Built from the string coordinates in initRouteFromIntent and then wrapped into startNode and
	 * endNode.
	 */
	private LatLng startLatLng = null;
	private LatLng endLatLng = null;
	/**
	 * Kept as text because the bundle carries the coordinates as strings; they are parsed with
	 * Double.parseDouble.
	 */
	private String startLongitude = "";
	private String startLatitude = "";
	private String endLongitude = "";
	private String endLatitude = "";
	/**
	 * "drive" or "walk" selects the search; any other value still builds the nodes but starts no
	 * search, so no route or step buttons appear.
	 */
	private String routeType;

	/**
	 * Reads the route endpoints and type, then starts the matching search. It needs mapView from
	 * initViews because it calls mapView.getMap. A missing "map" bundle, or a null or non-numeric
	 * coordinate string, throws before any search starts.
	 */
	private void initRouteFromIntent()
	{
		Bundle bundle = getIntent().getBundleExtra("map");
		routeType = bundle.getString("type");
		startLatitude = bundle.getString("lat1");
		startLongitude = bundle.getString("lon1");
		endLatitude = bundle.getString("lat2");
		endLongitude = bundle.getString("lon2");
		Logger.print("type:" + routeType + "");
		Logger.print("startLatitude:" + startLatitude + "");
		Logger.print("statrLongitude:" + startLongitude + "");
		Logger.print("endLatitude:" + endLatitude + "");
		Logger.print("endLongitude:" + endLongitude + "");

		// LatLng takes latitude first, so lat1 "29.5" and lon1 "106.5" give LatLng(29.5, 106.5).
		startLatLng = new LatLng(Double.parseDouble(startLatitude), Double.parseDouble(startLongitude));
		endLatLng = new LatLng(Double.parseDouble(endLatitude), Double.parseDouble(endLongitude));
		startNode = PlanNode.withLocation(startLatLng);
		endNode = PlanNode.withLocation(endLatLng);
		// Only the option for the chosen type is built; the other one stays null.
		if ("drive".equals(routeType))
		{
			Logger.print("drive=routeType");
			drivingPlanOption = new DrivingRoutePlanOption();
			drivingPlanOption.from(startNode);
			drivingPlanOption.to(endNode);
		}
		else if ("walk".equals(routeType))
		{
			Logger.print("walk=routeType");
			walkingPlanOption = new WalkingRoutePlanOption();
			walkingPlanOption.from(startNode);
			walkingPlanOption.to(endNode);
		}
		// 地图相关
		firstLocate = true;
		baiduMap = mapView.getMap();
		markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.maker);

		// Zoom level 15 applies until a route arrives; a successful result then calls zoomToSpan
		// to fit the route.
		MapStatusUpdate mapstatus = MapStatusUpdateFactory.zoomTo(15.0f);
		baiduMap.setMapStatus(mapstatus);
		routePlanSearch = RoutePlanSearch.newInstance();
	
		
		// The result is delivered through the OnGetRoutePlanResultListener set on routePlanSearch.
		if ("drive".equals(routeType))
		{
			Logger.print("drivingSearch");
			routePlanSearch.drivingSearch(drivingPlanOption);
		}
		else if ("walk".equals(routeType))
		{
			Logger.print("walkingSearch");
			routePlanSearch.walkingSearch(walkingPlanOption);
		}
		routePlanSearch.setOnGetRoutePlanResultListener(routePlanResultListener);
	}

	/**
	 * The order matters: SDKInitializer must run before setContentView inflates the MapView,
	 * initViews must run before initRouteFromIntent uses mapView, and initLocation and
	 * initOrientation must run before onStart starts locationClient and orientationSensor.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Logger.log("my", "map_onCreate");
		super.onCreate(savedInstanceState);
		//在使用SDK各组件之前初始化context信息，传入ApplicationContext 
		//注意该方法要再setContentView方法之前实现 
		requestWindowFeature(1);
		SDKInitializer.initialize(getApplicationContext());
	
		setContentView(R.layout.baidu_map_routeplan_drive_walk);
		// 地图相关布局
		initViews();

		initRouteFromIntent();
		
		// 百度地图相关功能初始化
		initLocation();
		initOrientation();
		initMapClick();

	}

	/**
	 * Binds the map and buttons. The step buttons start invisible and are made visible only when a
	 * route result succeeds.
	 */
	private void initViews()
	{
		mapView = (MapView) findViewById(R.id.id_bmapView);

		// 基本地图操作管理器
		baiduMap = mapView.getMap();

		loadLookView = (TextView) findViewById(R.id.txtv_loadlook_id);

		locateButton = (ImageView) findViewById(R.id.button1);
		prevButton = (Button) findViewById(R.id.pre);
		nextButton = (Button) findViewById(R.id.next);
		prevButton.setVisibility(View.INVISIBLE);
		nextButton.setVisibility(View.INVISIBLE);

		// initMapClick later sets RouteMapClickListener on the same map; both handlers only hide
		// the info window.
		baiduMap.setOnMapClickListener(mapClickListener);
	}

	/**
	 * Hidden until a route is found; nodeClick steps through routeLine with them.
	 */
	Button prevButton = null;
	Button nextButton = null;
	/**
	 * Index of the step nodeClick is showing. -1 means none yet, and each successful route result
	 * resets it to -1.
	 */
	int stepIndex = -1;
	/**
	 * First route line of the latest successful result. While it is null, nodeClick does nothing.
	 */
	RouteLine routeLine = null;
	OverlayManager overlayManager = null;
	private TextView stepInfoView = null;
	/**
	 * Read by the overlay subclasses; while it is false they return null start and terminal
	 * markers.
	 */
	boolean showStartEndMarkers = false;
	private View placeHolderView = null;
	private MapController mapController = null;

	// 切换到上一个或下一个路段，并在地图上显示该路段的说明
	public void nodeClick(View view)
	{
		LatLng stepLatlng = null;
		String stepInfo = null;

		// Before a route result arrives there is nothing to step through.
		if (routeLine == null || routeLine.getAllStep() == null)
			return;
		// At -1 no step is shown yet, so previous has nowhere to go; next moves to step 0.
		if (stepIndex == -1 && view.getId() == R.id.pre)
		{
			return;
		}
		if (view.getId() == R.id.next)
		{
			// Example: with 3 steps (indices 0 to 2), next at index 1 moves to 2, and next at 2
			// does nothing.
			if (stepIndex >= routeLine.getAllStep().size() - 1)
			{
				return;
			}
			++stepIndex;
		}
		else if (view.getId() == R.id.pre)
		{
			// Previous stops at the first step; at index 0 it does nothing.
			if (stepIndex <= 0)
			{
				return;
			}
			--stepIndex;
		}

		// routeLine is a raw RouteLine, so the step comes back as Object and is cast according to
		// its runtime type.
		Object step = routeLine.getAllStep().get(stepIndex);
		if (step instanceof DrivingRouteLine.DrivingStep)
		{
			stepLatlng = ((DrivingRouteLine.DrivingStep) step).getEntrace().getLocation();
			stepInfo = ((DrivingRouteLine.DrivingStep) step).getInstructions();
		}
		else if (step instanceof WalkingRouteLine.WalkingStep)
		{
			stepLatlng = ((WalkingRouteLine.WalkingStep) step).getEntrace().getLocation();
			stepInfo = ((WalkingRouteLine.WalkingStep) step).getInstructions();
		}
		else if (step instanceof TransitRouteLine.TransitStep)
		{
			stepLatlng = ((TransitRouteLine.TransitStep) step).getEntrace().getLocation();
			stepInfo = ((TransitRouteLine.TransitStep) step).getInstructions();
		}
		// A step of another type, or one with a null location or instruction, leaves the map
		// unchanged, although stepIndex has already moved.
		if (stepLatlng == null || stepInfo == null)
			return;
		// Centres the map on the step entrance, then shows the instruction in a popup there; a
		// later map click hides it.
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(stepLatlng));
		// A new TextView is built for each step and anchored at the entrance with a y offset of 0.
		stepInfoView = new TextView(this);
		stepInfoView.setBackgroundResource(R.drawable.popup);
		stepInfoView.setTextColor(Color.BLACK);
		stepInfoView.setText(stepInfo);
		baiduMap.showInfoWindow(new InfoWindow(stepInfoView, stepLatlng, 0));
	}

	/**
	 * Handles route search results and writes routeLine, stepIndex, overlayManager and the button
	 * visibility back into this activity.
	 */
	OnGetRoutePlanResultListener routePlanResultListener = new RoutePlanResultListener(this);

	/**
	 * Walking route overlay whose start and end icons depend on showStartEndMarkers. It is an
	 * inner class, so RoutePlanResultListener creates it with activity.new.
	 */
	class WalkingOverlay extends WalkingRouteOverlay
	{
		public WalkingOverlay(BaiduMap map)
		{
			super(map);
		}

		@Override
		public BitmapDescriptor getStartMarker()
		{
			if (showStartEndMarkers)
			{
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker()
		{
			if (showStartEndMarkers)
			{
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
			}
			return null;
		}
	}

	/**
	 * Driving counterpart of WalkingOverlay, with the same marker rule.
	 */
	class DrivingOverlay extends DrivingRouteOverlay
	{
		public DrivingOverlay(BaiduMap baidumap)
		{
			super(baidumap);
		}

		@Override
		public BitmapDescriptor getStartMarker()
		{
			if(showStartEndMarkers)
			{
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
			}
			return null;
		}
		
		@Override
		public BitmapDescriptor getTerminalMarker()
		{
			if(showStartEndMarkers)
			{
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
			}
			return null;
		}
		
	}

	/**
	 * Set in initViews. It leaves POI clicks unhandled by returning false and hides any step popup
	 * on a plain map click.
	 */
	BaiduMap.OnMapClickListener mapClickListener = new BaiduMap.OnMapClickListener()
	{
		@Override
		public boolean onMapPoiClick(MapPoi mapPoi)
		{
			return false;
		}

		@Override
		public void onMapClick(LatLng latLng)
		{

			baiduMap.hideInfoWindow();
		}
	};

	// 初始化定位
	private void initLocation()
	{
		locationClient = new LocationClient(this);
		locationListener = new MyLocationListener();
		locationClient.registerLocationListener(locationListener);
		// Options: GPS on, bd09ll coordinates, a 1000 ms scan span, and address lookup so
		// getAddrStr and getCity can be filled.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// The 1000 ms span asks for periodic fixes, but onReceiveLocation stops the client after
		// handling a fix, so each start normally delivers one update.
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
	}

	// 初始化方向传感器
	private void initOrientation()
	{
		// RouteOrientationListener writes each heading change into direction and into the location
		// layer.
		orientationSensor = new OrientationSensor(getApplicationContext());
		orientationSensor.setListener(new RouteOrientationListener(this));
	}

	// 初始化地图点击事件监听
	private void initMapClick()
	{
		// 单击地图退出前一次的信息
		baiduMap.setOnMapClickListener(new RouteMapClickListener(this));

	}

	/**
	 * Handles the locate and exit buttons. If either stored coordinate is 0 there has been no fix
	 * yet; for example, before the first fix both are 0, so locate() requests a fix instead of
	 * panning.
	 */
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// 点击按钮，移动到当前位置或开始定位
		case R.id.button1:
			if (latitude != 0 && longitude != 0)
				moveToCurrentLocation();
			else
				locate();
			break;
		// 退出
		case R.id.btn_bml_id:
			finish();
			break;

		}

	}

	/**
	 * Animates the map centre to the last stored fix.
	 */
	private void moveToCurrentLocation()
	{
		LatLng currentLocation = new LatLng(latitude, longitude);
		MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLng(currentLocation);
		baiduMap.animateMapStatus(statusUpdate);
	}

	/**
	 * Starts the location client again if onReceiveLocation has stopped it; the new fix then
	 * updates the layer and the stored coordinates.
	 */
	public void locate()
	{
		locating = true;
		if (!locationClient.isStarted())
		{
			locationClient.start();
		}
		Toast.makeText(this, "正在定位…", Toast.LENGTH_SHORT).show();
	}

	ImageView locateButton = null;
	boolean locating = false;
	boolean followUser = true;
	boolean destroyed = false;
	private String defaultCity = "重庆";
	private String addressInfo = "";

	/**
	 * 开始定位至少每秒一次
	 */
	@Override
	protected void onStart()
	{
		// Enables the location layer before starting the client so incoming fixes can be drawn;
		// onStop reverses each step.
		baiduMap.setMyLocationEnabled(true);
		if (!locationClient.isStarted())
		{
			locationClient.start();
		}
		orientationSensor.start();
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		// 停止定位
		baiduMap.setMyLocationEnabled(false);
		// This pairs with the start in onStart, so fixes and sensor events stop while the activity
		// is not visible.
		locationClient.stop();

		// 方向传感器
		orientationSensor.stop();
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		// 百度地图模块的回收(必须调用的方法，activity生命周期)
		super.onDestroy();
		mapView.onDestroy();
		markerIcon.recycle();
		// Cleared after onDestroy so that a late location callback sees null and returns early in
		// onReceiveLocation.
		mapView = null;
		// 停止定位
		if (locationClient != null)
		{
			locationClient.stop();
		}
		// routePlanSearch was created in initRouteFromIntent and is released here.
		if (routePlanSearch != null)
		{
			routePlanSearch.destroy();
		}
		destroyed = true;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The MapView has to follow the activity's resume and pause.
		mapView.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mapView.onPause();// activity生命周期
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{

		// No items are added; returning true just accepts the empty menu.
		return true;
	}

	/**
	 * @ClassName: MyLocationListener
	 * @Description: 定位模块 定位初始化时的监听
	 */
	public class MyLocationListener implements BDLocationListener
	{
		@Override
		public void onReceiveLocation(BDLocation location)
		{
			// Skips null fixes and any callback that arrives after onDestroy has cleared mapView.
			if (location == null || mapView == null)
				return;
			// 构造定位数据
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
			// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(direction).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			// accuracy, latitude and longitude are kept so RouteOrientationListener can rebuild
			// the location data when only the heading changes.
			accuracy = location.getRadius();
			// 设置定位数据
			baiduMap.setMyLocationData(locData);

			// 记录当前经纬度
			latitude = location.getLatitude();
			longitude = location.getLongitude();

			// 使用默认定位图标
			BitmapDescriptor mCurrentMarker = null;

			// 更新地图配置信息，比如罗盘状态
			MyLocationConfiguration config = new MyLocationConfiguration(locationMode, true, mCurrentMarker);
			// RouteOrientationListener applies navi_map_gps_locked in its own configuration, so
			// the icon depends on which callback ran last.
			baiduMap.setMyLocationConfigeration(config);

			// 第一次定位，将当前位置移动至地图中心
			if (firstLocate)
			{
				// firstLocate is cleared before animating, so only the first fix after
				// initRouteFromIntent recentres the map; later fixes only move the dot.
				firstLocate = false;
				MapStatusUpdate updater = MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
				baiduMap.animateMapStatus(updater);
			}

			// Coordinates are saved as text through PrefUtils, and an exact 0 is written as "0".
			PrefUtils.putString("latitude", location.getLatitude() == 0 ? "0" : String.valueOf(location.getLatitude()));
			PrefUtils.putString("longitude", location.getLongitude() == 0 ? "0" : String.valueOf(location.getLongitude()));
			// The address is saved only when both address and city are present. A leading city
			// name is cut off: city "C" with address "CRoad 1" stores "Road 1".
			if (location.getAddrStr() != null && !"".equals(location.getAddrStr()) && location.getCity() != null)
			{
				int length = location.getCity().length();
				PrefUtils.putString("locationaddress", "".equals(location.getAddrStr()) ? "" : (location.getAddrStr().startsWith(location.getCity()) ? location
						.getAddrStr().substring(length) : location.getAddrStr()));
				PrefUtils.putString("city", "".equals(location.getCity()) ? "" : location.getCity());
			}
			// Stopping here turns the periodic client into one fix per start; locate() and onStart
			// start it again.
			if (locationClient.isStarted())
			{
				locationClient.stop();
			}
		}

	}
}
