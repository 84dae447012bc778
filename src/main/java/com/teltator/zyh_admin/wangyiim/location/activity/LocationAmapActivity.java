/*
 * Shows a Baidu map that centres on the device's first location fix and lets the user pan to
 * choose a point to send. The location client hands each fix to appLocListener, which stores it
 * and calls locationData. The first non-zero fix sets the send coordinates through BaiduAndGPS,
 * centres the map and starts a reverse geocode. Each finished pan or zoom recomputes the send
 * coordinates from the map centre and, once the geocoder exists, looks up that centre's address,
 * which onGetReverseGeoCodeResult shows in address_name. The header's send button reports the send
 * coordinates and the latest address to the static callback set by start, then finishes.
 */
package com.teltator.zyh_admin.wangyiim.location.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.netease.nim.uikit.api.model.location.LocationProvider;
import com.netease.nim.uikit.common.activity.UI;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.util.BaiduAndGPS;
import com.teltator.zyh_admin.util.UiCommon;
import com.teltator.zyh_admin.view.DialogPublicHeader;

public class LocationAmapActivity extends UI implements OnGetGeoCoderResultListener, BaiduMap.OnMapStatusChangeListener, View.OnClickListener {
    DialogPublicHeader publicHeader;
    private MapView mMapView;
    private LocationClient mLocationClient;
    private GeoCoder geoCoder;
    private String addressInfo;
    private double earth_lat, earth_lnt;//收到定位信息的经度，纬度
    /**
     * They come from BaiduAndGPS.getLat and getLnt applied to a map point, not from the raw fix.
     * They stay 0.0 until the first fix or the first finished map move sets them.
     */
    private double send_Earth_lat, send_Earth_lnt;//发送位置的经度，纬度
    private LatLng myLoc;
    private String Loc_Province = "";
    private String Loc_City = "";
    private String Loc_District = "";
    private TextView address_name;
    /**
     * Guards the one-time centring and geocoder creation in locationData. Later fixes only move
     * the location dot.
     */
    private boolean isFirst = true;
    private BaiduMap mBaiduMap;
    private TextView sendButton;
    /**
     * Static, so one value is shared by all instances. Each start call replaces it, and
     * sendLocation reports to whichever caller opened the screen last.
     */
    private static LocationProvider.Callback callback;

    /**
     * The callback is stored before the activity launches, so it is in place by the time the user
     * can press send. Opening the screen any other way leaves the previous callback, or null.
     */
    public static void start(Context context, LocationProvider.Callback callback) {
        LocationAmapActivity.callback = callback;
        Intent intent = new Intent(context, LocationAmapActivity.class);
        context.startActivity(intent);
    }

    /**
     * Runs for each fix. When any of province, city or district differs from the stored values,
     * all three are copied. The coordinates are then stored and locationData redraws.
     */
    private BDLocationListener appLocListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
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
            locationData();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_view_amap_layout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Only when the shared width still reads 320 is it replaced by the real display width. Any
        // other value is kept as it is.
        if (UiCommon.widthPixels == 320) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            UiCommon.widthPixels = dm.widthPixels;
        }
        publicHeader = (DialogPublicHeader) findViewById(R.id.public_header);
        publicHeader.reset();
        publicHeader.getTitleView().setText("地图");
        publicHeader.getBtn_right().setText(R.string.send);
        // The point and the address are read at the moment of the press. If no lookup has answered
        // yet, the placeholder text is sent.
        publicHeader.getBtn_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendLocation();
                finish();
            }
        });
        publicHeader.getTv_return().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        publicHeader.getBtn_return().setImageResource(R.drawable.return_icon);
        publicHeader.getBtn_return().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        address_name = (TextView) findView(R.id.address_name);
        mLocationClient = new LocationClient(this);
        // The listener is registered and the options are set before start, so the client runs with
        // this configuration from its first fix.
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
        // 地图放大至19级
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(19f);
        mBaiduMap.setMapStatus(msu);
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
        // Fixes are returned in bd09ll, the coordinate system the Baidu map draws in, so they are
        // passed to the map without conversion.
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
        // A value of exactly 0 counts as "no fix yet", because both fields start at 0.0. A real
        // point with latitude or longitude of exactly 0 is never drawn.
        if (earth_lat != 0 && earth_lnt != 0) {
            // 构造定位数据
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(80)
                    .latitude(earth_lat).longitude(earth_lnt).build();
            // 设置定位数据
            mBaiduMap.setMyLocationData(locData);
            myLoc = new LatLng(earth_lat, earth_lnt);
            if (isFirst) {

                // The send point is taken from a fix only this once. After that, only
                // onMapStatusChangeFinish changes it. Note that the helpers take longitude first,
                // then latitude.
                send_Earth_lnt = BaiduAndGPS.getLnt(earth_lnt, earth_lat);
                send_Earth_lat = BaiduAndGPS.getLat(earth_lnt, earth_lat);
                // 显示当前地图位置
                MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(new LatLng(earth_lat, earth_lnt));
                mBaiduMap.animateMapStatus(msu);
                // 逆地理编码，通过经纬度得到当前的位置
                geoCoder = GeoCoder.newInstance();
                ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
                reverseGeoCodeOption.location(new LatLng(earth_lat, earth_lnt));
                geoCoder.reverseGeoCode(reverseGeoCodeOption);
                // Results of this request and of every later one go to onGetReverseGeoCodeResult.
                geoCoder.setOnGetGeoCodeResultListener(this);
                // Cleared after the request is sent, so every later fix skips this block for the
                // life of the activity.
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
        // Example: a pan ending at latitude 39.9, longitude 116.4 sets send_Earth_lnt from
        // getLnt(116.4, 39.9) and send_Earth_lat from getLat(116.4, 39.9).
        LatLng newLatLng = mapStatus.target;
        send_Earth_lnt = BaiduAndGPS.getLnt(newLatLng.longitude, newLatLng.latitude);
        send_Earth_lat = BaiduAndGPS.getLat(newLatLng.longitude, newLatLng.latitude);
        // 首次定位前逆地理编码器尚未创建
        if (geoCoder != null) {
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(newLatLng));
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // Each result overwrites addressInfo. The text shown and the text sent follow whichever
        // lookup answered last, not necessarily the latest pan.
        addressInfo = reverseGeoCodeResult.getAddress();
        address_name.setVisibility(View.VISIBLE);
        address_name.setText(TextUtils.isEmpty(addressInfo) ? getString(R.string.location_address_unkown) : addressInfo);
    }

    /**
     * Built from the send coordinates. Its zoom of 13 and size of 200x100 are
     * fixed and do not follow the zoom of 19 used on screen.
     */
    private String getStaticMapUrl() {
        StringBuffer sb = new StringBuffer();
        //仅获取地址位置的截图
        sb.append("http://maps.google.cn/maps/api/staticmap?size=200x100&zoom=13&markers=color:red|label:YourPosition|");
        // Example: send coordinates 39.9 and 116.4 add "39.9,116.4" after the marker label, in
        // latitude,longitude order.
        sb.append(String.valueOf(send_Earth_lat)).append(",").append(String.valueOf(send_Earth_lnt));
        sb.append("&maptype=roadmap&sensor=false&format=jpg");
        return sb.toString();
    }

    /**
     * 向聊天界面发送位置地址信息
     */
    private void sendLocation() {
        Intent intent = new Intent();
        intent.putExtra("latitude", send_Earth_lnt);
        intent.putExtra("longitude", send_Earth_lat);
        // From here on addressInfo is never empty, so both the intent and the callback get the
        // placeholder instead of null or "".
        addressInfo = TextUtils.isEmpty(addressInfo) ? getString(R.string.location_address_unkown) : addressInfo;
        intent.putExtra("address", addressInfo);
        intent.putExtra("zoom_level", 19f);
        intent.putExtra("img_url", getStaticMapUrl());
        // If start was never called, callback is null and the chosen point is not reported.
        if (callback != null) {
            callback.onSuccess(send_Earth_lnt, send_Earth_lat, addressInfo);
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before the client stops. The geocoder exists only if a fix
        // arrived, hence its own null check. The map view is destroyed before the super call.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(appLocListener);
            mLocationClient.stop();
        }
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Uses the same send-then-close path as the header's send button, for a view with this id.
        if (view.getId() == R.id.action_bar_right_clickable_textview) {
            sendLocation();
            this.finish();
        }
    }
}
