/*
 * Plans a public-transit route between two coordinates passed in the launching Intent's "map"
 * bundle and shows it on a Baidu map, together with the device's own position and heading.
 * onCreate builds the views, the sliding drawer with its two lists and the slide animations, then
 * starts the transit search and prepares the location client and orientation sensor. Search
 * results, list taps, animation ends, heading changes and map taps are handled by separate
 * listener classes that receive this activity, so fields such as routeLine, stepIndex, lineInfos,
 * stationList and showMarkers are state shared between those classes, the adapters and nodeClick.
 * Location and heading updates run only between onStart and onStop, and the MapView follows the
 * activity's resume, pause and destroy calls.
 */
package com.dalvivan.me.baidumap;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.SlidingDrawer.OnDrawerCloseListener;
import android.widget.SlidingDrawer.OnDrawerOpenListener;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.DrivingRouteLine.DrivingStep;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteLine.WalkingStep;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.utils.PrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registered as its own click listener and as both open and close listener of the route drawer, so
 * the three views share the handlers below.
 */
public class BaiduRoutePlanBusActivity extends Activity implements OnClickListener, OnDrawerCloseListener,
        OnDrawerOpenListener {
    View topViews;
    View bottomView;
    private Animation topInAnim;
    Animation topOutAnim;
    Animation bottomInAnim;
    Animation bottomOutAnim;
    ListView lineList;
    ListView linesList;
    /**
     * Raw list of line names read by LineNameAdapter, which casts each entry to String.
     */
    List lineNames;
    /**
     * One map per route row; LineInfoAdapter reads its "time" and "title" keys.
     */
    List<HashMap<String, String>> lineInfos;
    List<TransitRouteLine> stationList;
    private TextView loadLookText;
    public MyLocationListener locationListener;

    private LocationClient locationClient;
    double latitude, longitude;

    /**
     * Radius of the latest fix, copied from BDLocation.getRadius.
     */
    float accuracy;

    private OrientationSensor locator;
    /**
     * Passed as the direction of every location sample, in the clockwise 0-360 range noted in
     * onReceiveLocation.
     */
    int heading;
    static String TAG = "BaiduRoutePlanBusActivity";

    /***
     * 地图操作相关
     */
    private MapView mapView = null;
    BaiduMap baiduMap;

    MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
    private BitmapDescriptor markerIcon;

    /**
     * Volatile because it is read and cleared inside the location callback; it is reset to true in
     * initRouteSearch so that the first fix after creation centres the map.
     */
    private volatile boolean firstLocate = true;

    /***
     * 地图模式
     */
    private String[] mapModeNames = { "地图模式【正常】", "地图模式【跟随】", "地图模式【罗盘】", };
    /**
     * Position in mapModeNames.
     */
    private int mapModeIndex = 0;

    /***
     * 路线搜索功能相关控件
     */
    private RoutePlanSearch routeSearch = null;
    private TransitRoutePlanOption transitOption = null;

    private PlanNode startNode = null;
    private PlanNode endNode = null;
    private LatLng startLatLng = null;
    private LatLng endLatLng = null;

    private String startLon = "";
    private String startLat = "";
    private String endLon = "";
    private String endLat = "";

    private String routeType;

    Button prevButton = null; // 上一个节点
    Button nextButton = null; // 下一个节点

    /**
     * -1 means no route step has been shown yet, so the first next press moves to step 0 and a pre
     * press does nothing.
     */
    int stepIndex = -1;
    RouteLine routeLine = null;
    OverlayManager overlayManager = null;

    /**
     * Read by TransitOverlay to decide whether start and end icons are drawn.
     */
    boolean showMarkers = false;

    private TextView popupText = null;
    private View popupView = null;

    private String city = "";
    private String cityName = "";

    ImageView handlerImage = null;
    boolean dirty = false;
    boolean active = true;
    /**
     * Set only at the end of onDestroy.
     */
    boolean destroyed = false;

    /**
     * 点击地图的监听
     */
    BaiduMap.OnMapClickListener mapClickListener = new BusRoutePlanMapClickListener(this);

    /**
     * Handles results of the transit search that initRouteSearch starts.
     */
    OnGetRoutePlanResultListener routePlanListener = new BusRoutePlanSearchResultListener(this);

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        /** 在使用SDK各组件之前初始化context信息，传入ApplicationContext */
        SDKInitializer.initialize(getApplicationContext());

        setContentView(R.layout.baidu_map_routeplan_bus);

        // The order of these calls matters: initRouteSearch needs mapView from initMapViews, and
        // initListClick needs lineList, which initDrawerAndAnimations looks up.
        initMapViews();

        initDrawerAndAnimations();

        initRouteSearch();

        initListClick();

        initLocationClient();

        initLocator();

        // Runs after initMapViews has already given the map mapClickListener, and sets a second
        // click listener on the same map.
        initMapClickListener();

    }

    /*** 初始化地图 */
    private void initMapViews() {

        mapView = (MapView) findViewById(R.id.id_bmapView);
        baiduMap = mapView.getMap();

        loadLookText = (TextView) findViewById(R.id.txtv_loadlook_id);

        /** 获取完整路线时使用的节点控件 */
        handlerImage = (ImageView) findViewById(R.id.button1);
        prevButton = (Button) findViewById(R.id.pre);
        nextButton = (Button) findViewById(R.id.next);

        /** 设置不可见 */
        prevButton.setVisibility(View.INVISIBLE);
        nextButton.setVisibility(View.INVISIBLE);

        /** 给地图设置点击事件 */
        baiduMap.setOnMapClickListener(mapClickListener);

    }

    /**
     * Expects the Intent to carry a "map" bundle; a missing bundle or a null or non-numeric
     * coordinate string makes this method throw, since the values go straight into
     * Double.parseDouble.
     */
    private void initRouteSearch() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("map");

        /** 路线搜索功能模块 */
        city = bundle.getString("city");
        routeType = bundle.getString("type");
        startLat = bundle.getString("lat1");
        startLon = bundle.getString("lon1");
        endLat = bundle.getString("lat2");
        endLon = bundle.getString("lon2");

        startLatLng = new LatLng(Double.parseDouble(startLat), Double.parseDouble(startLon));
        endLatLng = new LatLng(Double.parseDouble(endLat), Double.parseDouble(endLon));

        Logger.log(TAG, "city:" + bundle.getString("city"));
        Logger.log(TAG, "type:" + routeType);
        Logger.log(TAG, "startLatitude:" + startLat);
        Logger.log(TAG, "statrLongitude:" + startLon);
        Logger.log(TAG, "endLatitude:" + endLat);
        Logger.log(TAG, "endLongitude:" + endLon);

        startNode = PlanNode.withLocation(startLatLng); // 路线规划起点
        endNode = PlanNode.withLocation(endLatLng); // 路线规划终点

        // Makes the first location fix move the camera to the device, not to the route.
        firstLocate = true;
        baiduMap = mapView.getMap();

        // 初始化图标
        markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.maker);
        // Zoom level 15 is applied before any result arrives, so the map opens at street scale.
        MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(15f);
        baiduMap.setMapStatus(update);

        routeSearch = RoutePlanSearch.newInstance();
        // The transit search covers only the given city, with the Intent's two coordinates as
        // start and end nodes.
        transitOption = new TransitRoutePlanOption();
        transitOption.from(startNode);
        transitOption.to(endNode);
        transitOption.city(city);

        routeSearch.transitSearch(transitOption);
        routeSearch.setOnGetRoutePlanResultListener(routePlanListener);
    }

    /**
     * Builds the client but does not start it; onStart starts it and the listener stops it again
     * after a fix.
     */
    private void initLocationClient() {
        locationClient = new LocationClient(this);
        locationListener = new MyLocationListener();
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for a fix every 1000 ms, although onReceiveLocation stops the client after the
        // first usable fix.
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);

        locationClient.setLocOption(option);
    }

    /**
     * 定位监听函数，有更新位置的时候更新地图并保存位置信息
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // mapView is null after onDestroy, so a late fix is ignored.
            if (location != null && mapView != null) {
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(heading).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                accuracy = location.getRadius();
                baiduMap.setMyLocationData(locData);
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.navi_map_gps_locked);
                MyLocationConfiguration config = new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker);
                baiduMap.setMyLocationConfigeration(config);

                // 第一次定位时，将地图位置移动到当前位置
                if (firstLocate) {
                    firstLocate = false;
                    MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location
                            .getLongitude()));
                    baiduMap.animateMapStatus(update);
                }

                // A coordinate of exactly 0.0 is stored as "0", not as "0.0".
                PrefUtils.save("latitude", location.getLatitude() == 0.0 ? "0" : String.valueOf(location.getLatitude()));
                PrefUtils.save("longitude", location.getLongitude() == 0.0 ? "0" : String.valueOf(location.getLongitude()));

                if (location.getAddrStr() != null && !"".equals(location.getAddrStr()) && location.getCity() != null) {
                    int length = location.getCity().length();
                    // Removes the city prefix from the address; for city "Xcity" and address
                    // "XcityMain St", length is 5 and "Main St" is saved.
                    String addressText = location.getAddrStr().startsWith(location.getCity()) ? location.getAddrStr()
                            .substring(length) : location.getAddrStr();

                    PrefUtils.save("locationaddress", "".equals(location.getAddrStr()) ? "" : addressText);
                    PrefUtils.save("city", "".equals(location.getCity()) ? "" : location.getCity());
                }

                // Stopping here ends the 1000 ms scan after one delivered fix.
                if (locationClient.isStarted()) {
                    locationClient.stop();
                }

            }
        }

    }

    /*** 初始化方向信息 */
    private void initLocator() {
        locator = new OrientationSensor(getApplicationContext());
        locator.setListener(new BusRoutePlanOrientationListener(this));
    }

    private void initMapClickListener() {

        baiduMap.setOnMapClickListener(new BusRoutePlanMapTapListener(this));
    }

    /**** 节点浏览示例 */
    public void nodeClick(View v) {
        LatLng nodeLocation = null;
        String nodeTitle = null;
        Object step = null;
        if (routeLine == null || routeLine.getAllStep() == null) {
            return;
        }
        if (stepIndex == -1 && v.getId() == R.id.pre) {
            return;
        }
        // 设置节点索引
        if (v.getId() == R.id.next) {
            // For a route with 3 steps, next moves stepIndex 0, 1, 2 and then returns; pre moves
            // 2, 1, 0 and then returns, so the index stays inside the list.
            if (stepIndex < routeLine.getAllStep().size() - 1) {
                stepIndex++;
            } else {
                return;
            }
        } else if (v.getId() == R.id.pre) {
            if (stepIndex > 0) {
                stepIndex--;
            } else {
                return;
            }
        }
        // 获取节结果信息
        step = routeLine.getAllStep().get(stepIndex);
        // A route line may hold driving, walking or transit steps; any other step type leaves both
        // values null and the method returns below.
        if (step instanceof DrivingStep) {
            nodeLocation = ((DrivingStep) step).getEntrace().getLocation();
            nodeTitle = ((DrivingStep) step).getInstructions();
        } else if (step instanceof WalkingStep) {
            nodeLocation = ((WalkingStep) step).getEntrace().getLocation();
            nodeTitle = ((WalkingStep) step).getInstructions();
        } else if (step instanceof TransitStep) {
            nodeLocation = ((TransitStep) step).getEntrace().getLocation();
            nodeTitle = ((TransitStep) step).getInstructions();
        }

        if (nodeLocation == null || nodeTitle == null) {
            return;
        }
        // 移动节点至中心
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(nodeLocation));
        // show popup
        popupText = new TextView(this);
        popupText.setBackgroundResource(R.drawable.popup);
        popupText.setTextColor(Color.BLACK);
        popupText.setText(nodeTitle);
        // Offset 0 places the popup exactly at the step's entrance point.
        baiduMap.showInfoWindow(new InfoWindow(popupText, nodeLocation, 0));
    }

    /**
     * Must run after initDrawerAndAnimations, which assigns lineList.
     */
    public void initListClick() {
        lineList.setOnItemClickListener(new BusRoutePlanItemClickListener(this));
    }

    /**
     * Creates the empty lists the helpers fill, hooks the drawer to this activity, and loads the
     * four slide animations with their end listeners.
     */
    public void initDrawerAndAnimations() {
        lineInfos = new ArrayList();
        stationList = new ArrayList();

        lineList = (ListView) findViewById(R.id.map_line_list);
        linesList = (ListView) findViewById(R.id.map_lines_list);

        ((SlidingDrawer) findViewById(R.id.slidingdrawer)).setOnDrawerCloseListener(this);
        ((SlidingDrawer) findViewById(R.id.slidingdrawer)).setOnDrawerOpenListener(this);

        // The back button slides the header back in and the route detail out.
        topInAnim = AnimationUtils.loadAnimation(this, R.anim.map_top_in);
        topOutAnim = AnimationUtils.loadAnimation(this, R.anim.map_top_out);
        bottomInAnim = AnimationUtils.loadAnimation(this, R.anim.map_bottom_in);
        bottomOutAnim = AnimationUtils.loadAnimation(this, R.anim.map_bottom_out);
        topViews = (View) findViewById(R.id.map_top_views);
        bottomView = (View) findViewById(R.id.map_bottom_view);
        findViewById(R.id.map_change_line_btn).setOnClickListener(this);
        findViewById(R.id.map_back_img).setOnClickListener(this);
        findViewById(R.id.btn_bml_id).setOnClickListener(this);

        // The listeners receive this activity and react when each slide animation ends.
        topInAnim.setAnimationListener(new TopInAnimationListener(this));
        bottomInAnim.setAnimationListener(new BusRoutePlanAnimationListener(this));
        topOutAnim.setAnimationListener(new TopOutAnimationListener(this));
        bottomOutAnim.setAnimationListener(new BottomOutAnimationListener(this));

    }

    public void onClick(View v) {
        switch (v.getId()) {
        // 换线 goes back to the line list as the back button does.
        case R.id.map_change_line_btn:
        case R.id.map_back_img:
            topViews.startAnimation(topInAnim);
            bottomView.startAnimation(bottomOutAnim);
            break;

        // Closes this screen and plays a slide-in-from-left transition.
        case R.id.btn_bml_id:
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);

        default:
            break;
        }

    }

    /**
     * Turns on the location layer, the location client and the heading sensor each time the
     * activity becomes visible; onStop turns all three off.
     */
    @Override
    protected void onStart() {
        // 开启定位图层
        baiduMap.setMyLocationEnabled(true);
        // Guarded because start is only wanted when the listener has stopped the client or it was
        // never started.
        if (!locationClient.isStarted()) {
            locationClient.start();
        }
        // 开启方向传感器
        locator.start();

        super.onStart();
    }

    @Override
    protected void onStop() {
        // 关闭定位图层
        baiduMap.setMyLocationEnabled(false);
        locationClient.stop();
        // 关闭方向传感器
        locator.stop();
        super.onStop();
    }

    /**
     * Frees the map and the marker bitmap, then nulls mapView so pending location callbacks skip
     * their work.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // markerIcon is loaded in initRouteSearch, so it exists whenever onCreate completed.
        markerIcon.recycle();
        mapView = null;
        if (locationClient != null) {
            locationClient.stop();
        }
        if (routeSearch != null) {
            routeSearch.destroy();
        }
        destroyed = true;

    }

    /**
     * MapView must receive the activity's resume and pause calls to manage its own rendering.
     */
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

    /**
     * Adds no items to the menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**** 当抽屉关闭时 */
    public void onDrawerClosed() {
        ((ImageView) findViewById(R.id.handler_img)).setImageResource(R.drawable.map_slid_head_h);
    }

    /**** 当抽屉打开时 */
    public void onDrawerOpened() {
        ((ImageView) findViewById(R.id.handler_img)).setImageResource(R.drawable.map_slid_head_n);
    }

    /**
     * Rows of the route list: a 1-based number, the rounded-down travel time in minutes, and the
     * route title, all from lineInfos.
     */
    class LineInfoAdapter extends BaseAdapter {

        public int getCount() {
            return lineInfos.size();
        }

        /**
         * Returns null and id 0, so callers must use the position to index lineInfos.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(BaiduRoutePlanBusActivity.this).inflate(R.layout.listitem_map_line, null);
            }
            HashMap info = (HashMap) lineInfos.get(position);
            TextView idView = (TextView) convertView.findViewById(R.id.listitem_no);
            TextView timeView = (TextView) convertView.findViewById(R.id.listitem_date);
            TextView titleView = (TextView) convertView.findViewById(R.id.listitem_title);
            // Adds 1 to the position so the first row reads "1".
            idView.setText(new StringBuilder(position + 1 + "").toString());

            try {
                // "time" holds seconds as a string; "750" gives 750 / 60 = 12 in integer division
                // and shows "约12分钟".
                timeView.setText("约" + Integer.parseInt((String) info.get("time")) / 60 + "分钟");
            } catch (NumberFormatException e) {
                // On a non-numeric time the time view is left unchanged.
                e.printStackTrace();
            }
            titleView.setText((CharSequence) info.get("title"));
            return convertView;
        }

    }

    /**
     * Rows of a list holding only line names from lineNames.
     */
    class LineNameAdapter extends BaseAdapter {

        public int getCount() {
            return lineNames.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(BaiduRoutePlanBusActivity.this).inflate(R.layout.listitem_map_line_str,
                        null);
            }
            String lineName = (String) lineNames.get(position);
            TextView title = (TextView) convertView.findViewById(R.id.listitem_title);
            title.setText(lineName);
            return convertView;
        }

    }

    /**
     * Draws a transit route with start and end icons only while showMarkers is true.
     */
    class TransitOverlay extends TransitRouteOverlay {

        public TransitOverlay(BaiduMap map) {
            super(map);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            // A new descriptor is created on each call.
            if (showMarkers) {
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
            }
            // Returns null when markers are turned off.
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            if (showMarkers) {
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
            }
            return null;
        }
    }

}
