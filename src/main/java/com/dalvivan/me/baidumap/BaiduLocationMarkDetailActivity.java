/*
 * Shows a saved LocationItem on a map and also tracks the device position, and offers a popup for
 * choosing a travel mode. initMap centers the camera on the item's parsed coordinates and sets
 * locateFailed if they cannot be parsed; onStart starts the location client only when locateFailed
 * is false. Each fix arrives in LocationReceiver, which draws the device dot, recenters on the
 * first fix after firstFix is set, saves the coordinates, address and city to preferences, and
 * then stops the client. relocate() either returns the camera to the item or asks for a new fix,
 * depending on whether a device fix is already held in latitude and longitude.
 */
package com.dalvivan.me.baidumap;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.dalvivan.me.R;
import com.dalvivan.me.adapter.FilterAdapter;
import com.dalvivan.me.bean.LocationItem;
import com.dalvivan.me.utils.DensityUtils;
import com.dalvivan.me.utils.PrefUtils;

public class BaiduLocationMarkDetailActivity extends FragmentActivity{

    private MapView mapView = null ;
    ImageView locationButton ;
    BaiduMap baiduMap ;
    private LocationClient locationClient ;
    public LocationReceiver locationListener ;

    double latitude ;
    double longitude ;
    LocationItem item ;
    float accuracy ;
    private OrientationSensor locationHelper ;
    int direction ;
    private BitmapDescriptor markerIcon ;

    MyLocationConfiguration.LocationMode locationMode = MyLocationConfiguration.LocationMode.NORMAL ;

    /**
     * Starts as true and is set to true again in initMap, so the first device fix after launch
     * moves the camera from the item to the device.
     */
    private volatile boolean firstFix = true;

    private String[] modeNames = {  "地图模式【正常】" ,"地图模式【跟随】","地图模式【罗盘】"};
    private int modeIndex = 0;
    private LatLng lastLatLng = null;

    private String address = "";
    private String cityName = "";

    /**
     * SDKInitializer runs before setContentView because the layout holds a MapView. initMap must
     * come before initMapClick because it fetches baiduMap.
     */
    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        SDKInitializer.initialize(getApplicationContext()) ;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.baidu_map_activity_detail);
        initViews() ;
        initMap() ;
        initLocation() ;
        initHelper() ;
        initMapClick() ;
    }

    private void initViews() {
        mapView = (MapView) findViewById(R.id.id_bmapView) ;
        locationButton = (ImageView) findViewById(R.id.iv_location) ;
    }

    private void initMap() {
        // The item extra controls the locate button. With no item the button is GONE; with an item
        // whose longitude is the empty string it is INVISIBLE and keeps its layout space.
        if(this.getIntent().getExtras() != null && this.getIntent().getExtras().get("item") != null) {
            item = (LocationItem) this.getIntent().getExtras().get("item");
            if("".equals(item.longitude)) {
                findViewById(R.id.iv_location).setVisibility(View.INVISIBLE);
            }
        } else {
            findViewById(R.id.iv_location).setVisibility(View.GONE);
        }

        if (item != null) {
            ((TextView) findViewById(R.id.title_title)).setText(item.title);
        }

        firstFix = true ;

        baiduMap = mapView.getMap();

        markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.maker);

        MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(15) ;
        baiduMap.setMapStatus(update);
        // The item's latitude and longitude are strings. If there is no item, or either string
        // fails to parse, the animation is skipped and locateFailed stops onStart from starting
        // the location client.
        try {
            MapStatusUpdate u = MapStatusUpdateFactory
                    .newLatLng(new LatLng(Double.parseDouble(item.latitude),
                            Double.parseDouble(item.longitude)));
            baiduMap.animateMapStatus(u);
        } catch (Exception e) {
            // 经纬度无法解析时标记为定位失败
            locateFailed = true ;
        }
    }

    /**
     * Fixes use bd09ll so they match the map's coordinates. The client asks for an address and
     * repeats every 1000 ms until the receiver stops it.
     */
    private void initLocation() {
        locationClient = new LocationClient(this);
        locationListener = new LocationReceiver() ;
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption() ;
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
    }

    private void initHelper() {
        locationHelper = new OrientationSensor(getApplicationContext()) ;
        locationHelper.setListener(new DetailOrientationListener(this));
    }

    private void initMapClick() {
        baiduMap.setOnMapClickListener(new DetailMapClickListener(this));
    }

    /**
     * Takes the clicked view's id. tv_choose opens the travel-mode popup with the trave_mode
     * array, index 0 preselected and route clicks enabled; the other ids exit or relocate.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back :
                finish() ;
                BaiduLocationMarkDetailActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                break ;
            case R.id.iv_location :
                relocate() ;
                break ;
            case R.id.tv_choose :
                showPopup(this,this.getResources().getStringArray(R.array.trave_mode), 0, false, false, true, "选择出行方式") ;
                break ;
        }
    }


    boolean locating = false ;
    boolean locateFailed = false ;
    /**
     * latitude and longitude hold the last device fix, so a nonzero pair means a fix has arrived.
     * In that case the camera goes back to the item, not the device. For example, after a fix at
     * (39.9, 116.4) this animates to the item. Before any fix, when both are 0, it requests one
     * instead. A fix that lands exactly on 0 on either axis counts as no fix.
     */
    public void relocate() {

        locating = true ;
        if(latitude != 0 && longitude != 0) {
            moveToItem();
        } else {
            locationClient.requestLocation();
            if (!locationClient.isStarted()) {
                locationClient.start();
            }
        }

    }

    /**
     * Centers the map on the item using the same parsing as initMap. A failure sets locateFailed,
     * which only affects later onStart calls.
     */
    private void moveToItem() {
        try {
            MapStatusUpdate u = MapStatusUpdateFactory
                    .newLatLng(new LatLng(Double.parseDouble(item.latitude),
                            Double.parseDouble(item.longitude)));
            baiduMap.animateMapStatus(u);
        } catch (Exception e) {
            // 经纬度无法解析时标记为定位失败
            locateFailed = true ;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * A failed parse of the item's coordinates keeps the client off. The orientation sensor and
     * the location layer start regardless.
     */
    @Override
    protected void onStart() {
        baiduMap.setMyLocationEnabled(true);
        if (!locateFailed && !locationClient.isStarted()) {
            locationClient.start();
        }
        locationHelper.start();
        super.onStart();
    }

    /**
     * Stops the location client and the sensor while the screen is hidden; onStart restarts them.
     */
    @Override
    protected void onStop() {
        baiduMap.setMyLocationEnabled(false);
        locationClient.stop();
        locationHelper.stop();
        super.onStop();
    }

    /**
     * After mapView is set to null, LocationReceiver returns early for any fix that arrives late.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        mapView.onDestroy();
        markerIcon.recycle();
        mapView = null;

        if(locationClient != null) {
            locationClient.stop();
        }
    }

    /**
     * The MapView gets its resume and pause calls from the activity here.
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

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }



    /**
     * Returning true consumes the back key, so the default handling does not run twice. The exit
     * uses the same slide animation as iv_back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish() ;
            BaiduLocationMarkDetailActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);

            return true ;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles each device fix. It keeps the radius, latitude and longitude in fields, and those
     * fields are what relocate tests. It then redraws the dot with direction on.
     */
    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation == null || mapView == null)
                return;
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(direction).latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude()).build();
            accuracy = bdLocation.getRadius() ;
            baiduMap.setMyLocationData(locData);
            latitude = bdLocation.getLatitude() ;
            longitude = bdLocation.getLongitude() ;

            BitmapDescriptor currentMarker = BitmapDescriptorFactory
                    .fromResource(R.drawable.navi_map_gps_locked);
            MyLocationConfiguration config = new MyLocationConfiguration(
                    locationMode, true, currentMarker);
            baiduMap.setMyLocationConfigeration(config);

            // 第一次定位时，将地图位置移动到当前位置
            if (firstFix) {
                // Clearing the flag first means later fixes only move the dot, so a camera the
                // user has panned is left in place.
                firstFix = false;
                MapStatusUpdate u = MapStatusUpdateFactory
                        .newLatLng(new LatLng(bdLocation.getLatitude(),
                                bdLocation.getLongitude()));
                baiduMap.animateMapStatus(u);
            }

            // A zero coordinate is saved as "0" rather than "0.0". For example, a longitude of 0.0
            // gives "0" and 116.4 gives "116.4".
            PrefUtils.putString("latitude", bdLocation.getLatitude() == 0 ? "0" : String.valueOf(bdLocation.getLatitude()));
            PrefUtils.putString("longitude", bdLocation.getLongitude() == 0 ? "0" : String.valueOf(bdLocation.getLongitude()));
            // The address is saved only when it is non-empty and a city is given. A leading city
            // name is cut by its length; for example, city "Xcity" and address "Xcity Road 1"
            // store " Road 1".
            if(bdLocation.getAddrStr() != null && !"".equals(bdLocation.getAddrStr()) && bdLocation.getCity() != null) {
                int citynamelen = bdLocation.getCity().length();
                // 地址以城市名开头时去掉城市名
                String transAddr = bdLocation.getAddrStr().startsWith(bdLocation.getCity()) ? bdLocation.getAddrStr().substring(citynamelen) : bdLocation.getAddrStr();
                PrefUtils.putString("locationaddress", "".equals(bdLocation.getAddrStr()) ? "" : transAddr);
                PrefUtils.putString("city", "".equals(bdLocation.getCity()) ? "" : bdLocation.getCity());
            }

            // Stopping after one fix means fixes do not keep coming at the 1000 ms scan span;
            // relocate or onStart must start the client again.
            if (locationClient.isStarted()) {
                locationClient.stop();
            }
        }

    }

    /**
     * Holds the popup that is currently shown, so the dismiss and click listeners built in
     * showPopup can reach it through this activity.
     */
    PopupWindow popupWindow = null ;
    /**
     * Builds a new full-screen popup on each call. It fills a ListView through FilterAdapter with
     * the values, the preselected index and the flags, then attaches the item, background and
     * dismiss listeners.
     */
    private void showPopup(Context context, String[] values, int currentIndex, boolean all, boolean scroller, boolean routeClickable, String title) {

        popupWindow = null;

        View popView = LayoutInflater.from(this).inflate(R.layout.inflater_pop_item, null);
        ListView lv = (ListView) popView.findViewById(R.id.lv_inflater_pop);

        RelativeLayout relative_pop_item = (RelativeLayout) popView.findViewById(R.id.relative_pop_item) ;
        FilterAdapter adapter = new FilterAdapter(context, values, currentIndex, all, scroller, routeClickable, title);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new DetailRouteItemClickListener(this,routeClickable));
        relative_pop_item.setOnClickListener(new DetailPopupClickListener(this));

        DensityUtils.getScreenHeight(this);

        // The popup is MATCH_PARENT in both directions, so its root layout covers the whole screen
        // and receives taps outside the list.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,false);
        popupWindow.setAnimationStyle(R.style.popWindowAnim);// 控制动画
        // With a background drawable set, outside touches and the back key can dismiss the popup;
        // setFocusable(true) lets the popup take the back key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());// 响应返回键必须的语句。
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        Animation rotateRightAnimation = AnimationUtils.loadAnimation(this, R.animator.second_mark_rotate_n);
        rotateRightAnimation.setFillEnabled(true);
        rotateRightAnimation.setFillAfter(true);

        popupWindow.setOnDismissListener(new DetailPopupDismissListener(this));

        // Anchoring to the decor view with CENTER and a zero offset places the full-screen popup
        // over the entire window.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,0, 0);

    }
}
