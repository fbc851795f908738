/*
 * Picks a place for a new group using a Baidu map and a nearby-place search. onCreate reads the
 * address type from the incoming "item" extra. It then sets up the map, a periodic location
 * client, an orientation sensor and map-tap handling. onStart and onStop start and stop location
 * updates and the sensor. Each fix updates the map marker, the latitude and longitude fields and
 * saved preferences, and the first usable fix runs one nearby search with the type as keyword.
 * Search results and map taps go to separate listener objects that are given this activity.
 */
package com.dalvivan.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.baidumap.OrientationSensor;
import com.dalvivan.me.baseactivity.ActivityNoTitle;
import com.dalvivan.me.bean.LocationItem;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.PrefUtils;

/**
 * 建群选择地址
 * 建群
 *
 */
public class GroupCreateChooseCommunityActivity extends ActivityNoTitle implements OnClickListener{
	
	String logTag = "GroupCreateChooseCommunityActivity";
	
	TextView nextStepView,searchEnterView;
	EditText searchEdit;
	RelativeLayout titleBar;
	TextView noDataView;

	ListView addressListView;
	AddressListAdapter addressAdapter;
	String keyword;
    public MyLocationListener locationListener;

    BaiduMap baiduMap;
    private LocationClient locationClient;
    /**
     * Position of the last fix, 0 until the first fix arrives. searchPoi centers its search on
     * these values.
     */
    double latitude,longitude;
    float accuracy;
    private OrientationSensor locationHelper;
    /**
     * Heading passed into each location marker; nothing in this class assigns it.
     */
    int direction;

    private BitmapDescriptor markerIcon;
    
    String communityType = "小区";//新建群选择的地址类型
    String[] addresses = null; 
	TextWatcher searchTextWatcher = new CommunitySearchTextWatcher(this);

    private MapView mapView = null;
    MyLocationConfiguration.LocationMode locationMode = MyLocationConfiguration.LocationMode.NORMAL;
    /**
     * Makes only the first fix recenter the map. initMap resets it.
     */
    private volatile boolean firstLocate = true;
    
    private String[] mapModeNames = {"地图模式【正常】", "地图模式【跟随】",
            "地图模式【罗盘】"};
    private int mapModeIndex = 0;
    /**
     * Makes the automatic search on a location fix run once per activity instance.
     */
    private boolean needSearch = true;
    private PoiSearch mPoiSearch;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.log(logTag, "groupcreat1");
		// The Baidu SDK is initialized before setContentView, because the layout being inflated
		// contains the MapView.
		SDKInitializer.initialize(getApplicationContext());

		// Android requires window features to be requested before setContentView, so this call has
		// to come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Logger.log(logTag, "groupcreat4");
		setContentView(R.layout.layout_group_create_choose_community);
		Logger.log(logTag, "groupcreat5");
		
		Intent i = getIntent();
		// Without an item extra, the type falls back to 小区, the same value as the field default.
		if(i!= null && i.getExtras() != null && i.getExtras().getSerializable("item")!= null)
			communityType = ((LocationItem)i.getExtras().getSerializable("item")).addressType;
		else
			communityType = "小区";
		
		Logger.log(logTag, "groupcreat6");
		Logger.log(logTag, "type:"+communityType);
		// Order matters: initMap needs mapView from initViews, and initMapClick needs baiduMap
		// from initMap.
		initViews();
		initMap();
		initLocation();
		initLocationHelper();
		initMapClick();
	}

	private void initViews() {
		nextStepView = (TextView) findViewById(R.id.tv_next_step);
		addressListView = (ListView) findViewById(R.id.lv_address);
		searchEnterView = (TextView) findViewById(R.id.tv_search_enter);
		searchEdit = (EditText) findViewById(R.id.et_search);
		noDataView = (TextView) findViewById(R.id.tv_nodata);
		titleBar = (RelativeLayout) findViewById(R.id.rela_title_bar);
		searchEdit.addTextChangedListener(searchTextWatcher);
		searchEnterView.setOnClickListener(this);
		titleBar.setOnClickListener(this);
		
		mapView = (MapView) findViewById(R.id.id_bmapView);
 	}
	
	//地图定位
	private void initMap(){
        firstLocate = true;
        baiduMap = mapView.getMap();
        markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.maker);
        
        // The map starts at zoom level 15 before any fix arrives.
        MapStatusUpdate zoom = MapStatusUpdateFactory.zoomTo(15);
        baiduMap.setMapStatus(zoom);
	}
	
    private void initLocation() {

    	locationClient = new LocationClient(this);
      	locationListener = new MyLocationListener();
      	locationClient.registerLocationListener(locationListener);
      	//LocationClientOption定位请求的参数
      	LocationClientOption option = new LocationClientOption();
      	// GPS is on, coordinates are Baidu bd09ll latitude and longitude, and a fix is requested
      	// every 1000 ms. The client only runs between onStart and onStop.
      	option.setOpenGps(true);
      	option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        locationClient.setLocOption(option);
	}
    
  	private void initLocationHelper(){
  		locationHelper = new OrientationSensor(getApplicationContext());
  		locationHelper.setListener(new CommunityOrientationListener(this));
	}
  	
  	private void initMapClick(){
        baiduMap.setOnMapClickListener(new CommunityMapClickListener(this));
  	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				AppUtils.toggleKeyboard(this,searchEdit,true);
				finish();
				overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
				break;
	        case R.id.tv_search_enter:
	        	// Searches within 1000 m of the last fix using the keyword field. Before any fix,
	        	// the center is 0,0.
	        	searchPoi(keyword, 1000);
	        	Logger.log(logTag, "tv_search_enter");
	        	break;
	        case R.id.rela_title_bar:
	        	//输入框收起
	        	AppUtils.toggleKeyboard(this,searchEdit,true);
	        	break;

		}

	}
	   /** 手机keydown响应函数 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
        	finish();
			overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	
	/**
	 * Builds a nearby search around the current latitude and longitude, with up to 20 results per
	 * page. The radius is in meters.
	 */
	private void searchPoi(String name,int radius){
		LatLng center = new LatLng(latitude,longitude);
		PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption();
		nearbySearchOption.keyword(name);
		nearbySearchOption.location(center);
		nearbySearchOption.radius(radius);
		nearbySearchOption.pageCapacity(20);
		// The PoiSearch is created and given its result listener once, then reused for every
		// search. onDestroy destroys it and clears the field.
		if (mPoiSearch == null) {
			mPoiSearch = PoiSearch.newInstance();
			mPoiSearch.setOnGetPoiSearchResultListener(new CommunityPoiSearchListener(this));
		}
		mPoiSearch.searchNearby(nearbySearchOption);
	}
	/**
     * 定位监听器
     *
     */
	public class MyLocationListener implements BDLocationListener{
		
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null mapView means onDestroy has already run, so late callbacks are dropped here.
			if (location == null || mapView == null) return;
     		MyLocationData locData = new MyLocationData.Builder()
		        .accuracy(location.getRadius())
				.direction(direction)
		        .latitude(location.getLatitude())
		        .longitude(location.getLongitude())
		        .build();
     		accuracy = location.getRadius();
     		baiduMap.setMyLocationData(locData);
     		
     		latitude = location.getLatitude();
			longitude = location.getLongitude();
			BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.navi_map_gps_locked);
			// The configuration is rebuilt on every fix with the normal mode, direction shown and
			// the locked-GPS marker.
			MyLocationConfiguration config = new MyLocationConfiguration(locationMode,true, mCurrentMarker);
			baiduMap.setMyLocationConfigeration(config);
			if (firstLocate) {
				firstLocate = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				baiduMap.animateMapStatus(u);
			}
			// Coordinates are saved as strings, with an exact 0 written as "0". For example, a
			// latitude of 0.0 saves "0", while 31.23 saves "31.23".
			PrefUtils.save("latitude", location.getLatitude()==0?"0":String.valueOf(location.getLatitude()));
			PrefUtils.save("longitude", location.getLongitude()==0?"0":String.valueOf(location.getLongitude()));
			PrefUtils.save("locationaddress","".equals(location.getAddrStr())?"":location.getAddrStr());
			
				int locType = location.getLocType();
				// Only these fix types count as a usable position. The first one triggers a search
				// within 1000 m using the address type as keyword, and needSearch then stops later
				// fixes from repeating it.
				if(needSearch && (locType == BDLocation.TypeGpsLocation
						|| locType == BDLocation.TypeNetWorkLocation
						|| locType == BDLocation.TypeOffLineLocation
						|| locType == BDLocation.TypeCacheLocation)){
					searchPoi(communityType, 1000);
					needSearch = false;
				}
				if (!locationClient.isStarted()) {
					locationClient.stop();
				}
			
		}
	
	}
	
    @Override
    protected void onStart() {
    	//开启图层定位
    	baiduMap.setMyLocationEnabled(true);
        // Guarded so that a client that is already running is not started a second time.
        if (!locationClient.isStarted()) {
        	locationClient.start();
        }
        //方向传感器注册
        locationHelper.start();
        super.onStart();
    }

    @Override
    protected void onStop() {
      //关闭图层定位
    	baiduMap.setMyLocationEnabled(false);
    	// Stopped without a check, so location updates end whenever the activity is no longer
    	// visible.
    	locationClient.stop();
        //方向传感器关闭
    	locationHelper.stop();
        super.onStop();
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
        // mapView is destroyed and nulled so that location callbacks arriving later return early.
        // The marker bitmap is recycled at the same point.
        mapView.onDestroy();
        markerIcon.recycle();
        mapView = null;
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
            mPoiSearch = null;
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView is told about resume and pause so that it follows the activity's lifecycle.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}


}
