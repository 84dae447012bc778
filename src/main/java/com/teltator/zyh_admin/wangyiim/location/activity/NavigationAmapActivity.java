/*
 * Shows a destination from the launching intent as a labelled marker on a Baidu map and lets the
 * user pick a point by panning. onCreate converts the intent's coordinates with
 * BaiduAndGPS.getBaiLat and getBaiLnt, draws a marker from an inflated address view, centres there
 * and starts the first reverse geocode. Each finished pan or zoom stores the map centre in
 * cacheLatitude and cacheLongitude and requests that point's address. The results land in
 * addressInfo. The location client keeps delivering fixes into earth_lat and earth_lnt.
 * sendLocation, reached through onClick, reports the cached point and address to the static
 * callback set by start.
 */
package com.teltator.zyh_admin.wangyiim.location.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.coorchice.library.SuperTextView;
import com.netease.nim.uikit.api.model.location.LocationProvider;
import com.netease.nim.uikit.common.activity.UI;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.util.BaiduAndGPS;
import com.teltator.zyh_admin.util.UiCommon;
import com.teltator.zyh_admin.view.PublicHeader;

public class NavigationAmapActivity extends UI implements OnGetGeoCoderResultListener, BaiduMap.OnMapStatusChangeListener, View.OnClickListener {
    PublicHeader publicHeader;
    private MapView mMapView;
    private LocationClient mLocationClient;
    private GeoCoder geoCoder;
    private String addressInfo, cacheAddressInfo;
    private double earth_lat, earth_lnt;
    /**
     * -1.0 until a lookup point is chosen. onCreate sets them to the destination when it is
     * non-zero, and each finished map move replaces them.
     */
    private double cacheLatitude = -1.0, cacheLongitude = -1.0;
    private LatLng myLoc;
    private String Loc_Province = "";
    private String Loc_City = "";
    private String Loc_District = "";
    /**
     * isFirst is cleared by onCreate's first lookup, so locationData's first-time block does not
     * run after that.
     */
    private boolean locating = true, isFirst = true;
    private View pinInfoPanel;
    private ImageView pinView;
    private TextView pinInfoTextView;
    private TextView sendButton;
    private BaiduMap mBaiduMap;
    /**
     * The address from the intent. It is used only as the marker's text and title and is never
     * sent.
     */
    private String desAddressInfo;
    /**
     * Static and shared like the other map screen's. Each start call replaces it.
     */
    private static LocationProvider.Callback callback;
    private Button btnMyLocation;

    /**
     * The intent built here carries no extras, so a screen opened this way reads the -100 defaults
     * in onCreate. A destination needs latitude, longitude and address extras on the launching
     * intent.
     */
    public static void start(Context context, LocationProvider.Callback callback) {
        NavigationAmapActivity.callback = callback;
        Intent intent = new Intent(context, NavigationAmapActivity.class);
        context.startActivity(intent);
    }

    /**
     * Each fix overwrites earth_lat and earth_lnt, which until then hold the destination from the
     * intent. sendLocation and getStaticMapUrl read cacheLatitude and cacheLongitude instead: the
     * point whose address was looked up last.
     */
    private BDLocationListener appLocListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // This listener only stores values and never redraws the map, so the marker and centre
            // do not follow the device.
            if (null == Loc_Province || !Loc_Province.equals(location.getAddress().province) ||
                    null == Loc_City || !Loc_City.equals(location.getAddress().city) ||
                    null == Loc_District || !Loc_District.equals(location.getAddress().district)) {
                Loc_Province = location.getAddress().province;
                Loc_City = location.getAddress().city;
                Loc_District = location.getAddress().district;
            }
            if (location != null) {
                earth_lat = location.getLatitude();
                earth_lnt = location.getLongitude();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_view_amap_navigation_layout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Only when the shared width still reads 320 is it replaced by the real display width.
        if (UiCommon.widthPixels == 320) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            UiCommon.widthPixels = dm.widthPixels;
        }
        publicHeader = (PublicHeader) findViewById(R.id.public_header);
        publicHeader.reset();
        publicHeader.getTitleView().setText("地图");
        publicHeader.getBtn_return().setImageResource(R.drawable.return_public_icon);
        publicHeader.getTv_return().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        publicHeader.getBtn_return().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(appLocListener);
        initLocationConfig();
        mLocationClient.start();
        mMapView = (MapView) findViewById(R.id.autonavi_mapView);
        mBaiduMap = mMapView.getMap();
        // 隐藏地图上的图片或缩放控件
        View child = mMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        mMapView.showZoomControls(false);
        mBaiduMap.setMyLocationEnabled(true);
        // 地图放大至19级
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(19f);
        mBaiduMap.setMapStatus(msu);


        Intent intent = getIntent();
        // -100 is the value for a missing extra. It goes through the same conversion below as a
        // real coordinate.
        earth_lat = intent.getDoubleExtra("latitude", -100);
        earth_lnt = intent.getDoubleExtra("longitude", -100);
        // Both results are computed from the original pair before either field is overwritten.
        // Assigning earth_lat first would feed the converted latitude into getBaiLnt. The helpers
        // take longitude first.
        Double lat = BaiduAndGPS.getBaiLat(earth_lnt, earth_lat);
        Double lnt = BaiduAndGPS.getBaiLnt(earth_lnt, earth_lat);
        earth_lat = lat;
        earth_lnt = lnt;
        desAddressInfo = intent.getStringExtra("address");
        LatLng ll = new LatLng(earth_lat, earth_lnt);
        // The marker icon is a bitmap rendered from this inflated layout, with address_name
        // showing the destination address. Changing the view later does not update the marker.
        View view = LayoutInflater.from(NavigationAmapActivity.this).inflate(R.layout.dingwei_activity, null);
        SuperTextView address_name = (SuperTextView) view.findViewById(R.id.address_name);
        address_name.setText(desAddressInfo);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
        MarkerOptions options = new MarkerOptions()
                .position(ll)  //设置marker的位置
                .icon(bitmap)  //设置marker的图标
                .title(desAddressInfo);  //设置marker的标题

        // 在BaiduMap对象中添加Marker(覆盖物)
        mBaiduMap.addOverlay(options);


        // Zero in either converted coordinate skips centring and the first lookup. In that case
        // geoCoder stays null, and the cache stays at -1.0 until a map move sets it.
        if (earth_lat != 0 && earth_lnt != 0) {
            // 构造定位数据
            MyLocationData locData = new MyLocationData.Builder().latitude(earth_lat).longitude(earth_lnt).build();
            MyLocationConfiguration.LocationMode mode = MyLocationConfiguration.LocationMode.NORMAL;
            myLoc = new LatLng(earth_lat, earth_lnt);
            if (isFirst) {
                MapStatusUpdate msu1 = MapStatusUpdateFactory.newLatLng(new LatLng(earth_lat, earth_lnt));
                mBaiduMap.animateMapStatus(msu1);
                geoCoder = GeoCoder.newInstance();
                ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
                reverseGeoCodeOption.location(new LatLng(earth_lat, earth_lnt));
                // The cache is set to the point being looked up before the request, so the pair
                // matches the address when it arrives.
                cacheLatitude = earth_lat;
                cacheLongitude = earth_lnt;
                geoCoder.reverseGeoCode(reverseGeoCodeOption);
                geoCoder.setOnGetGeoCodeResultListener(this);
                isFirst = false;
            }
        }
        // 为地图添加状态改变和地图装入屏幕的监听器以处理操作
        mBaiduMap.setOnMapStatusChangeListener(this);
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
            }
        });
    }


    private void initLocationConfig() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 高精度定位模式
        option.setCoorType("bd09ll");// 返回百度经纬度坐标
        option.setScanSpan(10 * 1000);// 每10秒定位一次
        option.setIsNeedAddress(true);// 需要地址信息
        option.setOpenGps(true);// 使用GPS
        option.setLocationNotify(false);// GPS有效时不按固定频率输出GPS结果
        option.setIsNeedLocationDescribe(true);// 需要位置语义化结果
        option.setIgnoreKillProcess(true);// 不杀死定位服务进程
        option.SetIgnoreCacheException(false);// 不忽略缓存异常
        mLocationClient.setLocOption(option);
    }

    /**
     * 在地图上实时显示位置
     */
    private void locationData() {
        // Uses the same zero test as onCreate. Once onCreate has cleared isFirst, this only moves
        // the location dot.
        if (earth_lat != 0 && earth_lnt != 0) {
            // 构造定位数据
            MyLocationData locData = new MyLocationData.Builder()
                    .latitude(earth_lat).longitude(earth_lnt).build();
            // 设置定位数据
            mBaiduMap.setMyLocationData(locData);
            myLoc = new LatLng(earth_lat, earth_lnt);
            if (isFirst) {
                // 显示当前地图位置
                MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(new LatLng(earth_lat, earth_lnt));
                mBaiduMap.animateMapStatus(msu);
                // 逆地理编码，通过经纬度得到当前的位置
                geoCoder = GeoCoder.newInstance();
                ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
                reverseGeoCodeOption.location(new LatLng(earth_lat, earth_lnt));
                geoCoder.reverseGeoCode(reverseGeoCodeOption);
                geoCoder.setOnGetGeoCodeResultListener(this);
                isFirst = false;
            }
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Example: a pan ending at latitude 31.23, longitude 121.47 caches exactly those values.
        // Conversion happens only in sendLocation's intent extras.
        LatLng newLatLng = mapStatus.target;
        // Every pan or zoom starts a new lookup. The last result to arrive is the one sendLocation
        // uses, with the map centre it describes.
        cacheLatitude = newLatLng.latitude;
        cacheLongitude = newLatLng.longitude;
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(newLatLng));
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // The text is only stored, never shown on this screen. It may be null or empty until
        // sendLocation substitutes the placeholder.
        addressInfo = reverseGeoCodeResult.getAddress();
    }

    /**
     * Uses the cached point unconverted, in latitude,longitude order. Before any lookup the marker
     * reads "-1.0,-1.0". Size and zoom are fixed at 200x100 and 13.
     */
    private String getStaticMapUrl() {
        StringBuffer sb = new StringBuffer();
        //仅获取地址位置的截图
        sb.append("http://maps.google.cn/maps/api/staticmap?size=200x100&zoom=13&markers=color:red|label:YourPosition|");
        sb.append(String.valueOf(cacheLatitude)).append(",").append(String.valueOf(cacheLongitude));
        sb.append("&maptype=roadmap&sensor=false&format=jpg");
        return sb.toString();
    }

    /**
     * 向聊天界面发送位置地址信息
     */
    private void sendLocation() {
        Intent intent = new Intent();
        // The point sent is the one addressInfo was looked up for. The intent coordinates go
        // through BaiduAndGPS.getLat and getLnt, while the callback below gets them as they are.
        intent.putExtra("latitude", BaiduAndGPS.getLat(cacheLongitude, cacheLatitude));
        intent.putExtra("longitude", BaiduAndGPS.getLnt(cacheLongitude, cacheLatitude));
        // From here on addressInfo is never empty, so both the intent and the callback get the
        // placeholder instead of null or "".
        addressInfo = TextUtils.isEmpty(addressInfo) ? getString(R.string.location_address_unkown) : addressInfo;
        intent.putExtra("address", addressInfo);
        intent.putExtra("zoom_level", 19f);
        intent.putExtra("img_url", getStaticMapUrl());
        // If start was never called, callback is null and nothing is reported.
        if (callback != null) {
            callback.onSuccess(cacheLongitude, cacheLatitude, addressInfo);
        }
    }

    @Override
    public void onClick(View view) {
        // Sends and closes only for a view with this id. Any other clicked view is ignored.
        if (view.getId() == R.id.action_bar_right_clickable_textview) {
            sendLocation();
            this.finish();
        }
    }

    @Override
    public void onResume() {
        // The map view is resumed after the activity and paused before it, so it renders only
        // while the activity is in the foreground.
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // mLocationClient is always set in onCreate, so it is not null-checked here. geoCoder is
        // checked because it exists only when the destination was non-zero.
        mLocationClient.unRegisterLocationListener(appLocListener);
        mLocationClient.stop();
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        mMapView.onDestroy();
        super.onDestroy();
    }
}
