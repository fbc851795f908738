/*
 * Shows a map for a LocationItem passed in the intent extras, with the device's own position drawn
 * as a location dot over it. onCreate builds the map, a location client that asks for GPS and a
 * street address every 1000 ms, an orientation sensor and the click listeners; onStart starts the
 * client and the sensor, and onStop stops both. Each fix arrives in LocationReceiver, which moves
 * the dot, copies the coordinates into fields and preferences, and then stops the client, so every
 * start yields about one fix. The firstFix flag decides whether that fix also recenters the
 * camera, and relocate() sets it again before restarting the client.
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

public class BaiduLocationMarkActivityReleaseTwo extends FragmentActivity{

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
     * Set to true by initMap and relocate, and cleared by the next fix, which is the only fix that
     * moves the camera.
     */
    private volatile boolean firstFix = true;

    private String[] modeNames = {  "地图模式【正常】" ,"地图模式【跟随】","地图模式【罗盘】"};
    private int modeIndex = 0;
    private LatLng lastLatLng = null;

    private String address = "";
    private String cityName = "";

    /**
     * SDKInitializer runs before setContentView because the layout holds a MapView. The init calls
     * run in this order because initMap fetches baiduMap, which initMapClick and the marker
     * listener below both need.
     */
    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        SDKInitializer.initialize(getApplicationContext()) ;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.baidu_map_activity_release2);
        initViews() ;
        initMap() ;
        initLocation() ;
        initHelper() ;
        initMapClick() ;

        baiduMap.setOnMarkerClickListener(new ReleaseTwoMarkerClickListener(this));
    }

    private void initViews() {
        mapView = (MapView) findViewById(R.id.id_bmapView) ;
        locationButton = (ImageView) findViewById(R.id.iv_location) ;
    }

    private void initMap() {
        // The item extra controls the locate button. With no item the button is GONE and takes no
        // space. With an item whose longitude is the empty string it is INVISIBLE, so the layout
        // keeps its space.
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

        // The zoom level is fixed here once; the later newLatLng updates only move the center, so
        // they keep level 15.
        MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(15) ;
        baiduMap.setMapStatus(update);
    }

    private void initLocation() {
        locationClient = new LocationClient(this);
        locationListener = new LocationReceiver() ;
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption() ;
        option.setOpenGps(true);
        // bd09ll makes fixes use the same coordinate system as the map, so they can be drawn
        // without conversion. setIsNeedAddress fills getAddrStr and getCity, which the receiver
        // saves.
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
    }

    private void initHelper() {
        locationHelper = new OrientationSensor(getApplicationContext()) ;
        locationHelper.setListener(new ReleaseTwoOrientationListener(this));
    }

    private void initMapClick() {
        baiduMap.setOnMapClickListener(new ReleaseTwoMapClickListener(this));
    }

    /**
     * Takes the clicked view's id. For iv_back, overridePendingTransition follows finish() so the
     * slide animation applies to this exit.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back :
                finish() ;
                BaiduLocationMarkActivityReleaseTwo.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                break ;
            case R.id.iv_location :
                relocate() ;
                break ;
        }
    }


    boolean relocating = false ;
    /**
     * The receiver stops the client after every fix, so it is usually stopped when this runs, and
     * start() is what brings the next fix. Resetting firstFix makes that fix recenter the map on
     * the device.
     */
    public void relocate() {

        relocating = true ;
        firstFix = true ;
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
     * The my-location layer is enabled before the client starts, so the first fix has a layer to
     * draw into.
     */
    @Override
    protected void onStart() {
        baiduMap.setMyLocationEnabled(true);
        if (!locationClient.isStarted()) {
            locationClient.start();
        }
        locationHelper.start();
        super.onStart();
    }

    /**
     * The location client and the sensor are stopped while the screen is hidden and restarted by
     * onStart.
     */
    @Override
    protected void onStop() {
        baiduMap.setMyLocationEnabled(false);
        locationClient.stop();
        locationHelper.stop();
        super.onStop();
    }

    /**
     * Once mapView is null, any late fix returns early in LocationReceiver instead of touching a
     * destroyed map. The client is stopped again in case a relocate started it after onStop.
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
     * Returning true consumes the back key, so the default back handling does not also run. The
     * exit uses the same slide animation as iv_back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish() ;
            BaiduLocationMarkActivityReleaseTwo.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);

            return true ;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles each fix. It updates the dot and the fields, recenters only when firstFix is set,
     * saves the position and address to preferences, then stops the client.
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
            // accuracy, latitude and longitude keep the last fix for use outside this callback.
            accuracy = bdLocation.getRadius() ;
            baiduMap.setMyLocationData(locData);
            latitude = bdLocation.getLatitude() ;
            longitude = bdLocation.getLongitude() ;

            BitmapDescriptor currentMarker = BitmapDescriptorFactory
                    .fromResource(R.drawable.navi_map_gps_locked);
            // Each fix builds a new marker and config. The true argument turns on direction, so
            // the heading from the direction field is drawn on the dot.
            MyLocationConfiguration config = new MyLocationConfiguration(
                    locationMode, true, currentMarker);
            baiduMap.setMyLocationConfigeration(config);

            // 第一次定位时，将地图位置移动到当前位置
            if (firstFix) {
                // Cleared before animating, so later fixes only move the location dot and leave
                // the camera where the user put it, until relocate sets it again.
                firstFix = false;
                MapStatusUpdate u = MapStatusUpdateFactory
                        .newLatLng(new LatLng(bdLocation.getLatitude(),
                                bdLocation.getLongitude()));
                baiduMap.animateMapStatus(u);
            }

            // A zero coordinate is stored as "0" rather than "0.0". For example, a latitude of 0.0
            // is saved as "0" and 39.9 as "39.9".
            PrefUtils.putString("latitude", bdLocation.getLatitude() == 0 ? "0" : String.valueOf(bdLocation.getLatitude()));
            PrefUtils.putString("longitude", bdLocation.getLongitude() == 0 ? "0" : String.valueOf(bdLocation.getLongitude()));
            if(bdLocation.getAddrStr() != null && !"".equals(bdLocation.getAddrStr()) && bdLocation.getCity() != null) {
                // The address and city are saved only when an address is present and a city is
                // given. If the address starts with the city, that prefix is cut by the city's
                // length; for example, city "Xcity" and address "Xcity Road 1" store " Road 1".
                int citynamelen = bdLocation.getCity().length();
                // 地址以城市名开头时去掉城市名
                String transAddr = bdLocation.getAddrStr().startsWith(bdLocation.getCity()) ? bdLocation.getAddrStr().substring(citynamelen) : bdLocation.getAddrStr();
                PrefUtils.putString("locationaddress", "".equals(bdLocation.getAddrStr()) ? "" : transAddr);
                PrefUtils.putString("city", "".equals(bdLocation.getCity()) ? "" : bdLocation.getCity());
            }

            // The client is stopped after one fix, so the 1000 ms scan span does not keep fixes
            // coming until the next start.
            if (locationClient.isStarted()) {
                locationClient.stop();
            }
        }

    }
}
