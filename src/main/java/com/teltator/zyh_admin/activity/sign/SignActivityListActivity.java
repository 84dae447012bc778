/*
 * Shows on a Baidu map the sign-in areas passed in as the JSON extra "param". onCreate asks for
 * location permissions, offers the GPS settings when GPS is off, sets up the header, then, if
 * there is at least one area, centres the map at zoom 14 on the last area and turns on a following
 * my-location layer. initData then draws a translucent circle and a marker for each area. Each
 * area row is read by index: 2 is the circle radius, 3 the longitude and 4 the latitude. A row
 * with both 3 and 4 null falls back to the location saved in shared preferences.
 */
package com.teltator.zyh_admin.activity.sign;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.teltator.zyh_admin.BaseActivity;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.bean.SignAreaListBean;
import com.teltator.zyh_admin.util.GpsUtil;
import com.teltator.zyh_admin.util.UiCommon;
import com.teltator.zyh_admin.view.DialogPublicHeader;

public class SignActivityListActivity extends BaseActivity {
    private MapView mMapView;
    BaiduMap mBaiduMap = null;
    Marker marker = null;
    /**
     * Camera centre, taken from the last area row or, when that row has no coordinates, from the
     * saved location.
     */
    private double askLat = 0;
    private double askLng = 0;
    private SignAreaListBean signAreaListBean;
    private String param = "";
    private DialogPublicHeader dialogPublicHeader;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_list);
        // The intent must carry extras, and "param" must be JSON matching SignAreaListBean; Gson
        // parses it once here and every later step reads the parsed bean.
        param = getIntent().getExtras().getString("param");
        signAreaListBean = new Gson().fromJson(param, SignAreaListBean.class);
        int REQ_PERMISSION_CODE = 1;
        //开启权限
        boolean isPermitted = ContextCompat.checkSelfPermission(SignActivityListActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // Only fine location is checked, but coarse location and storage are requested with it.
        // The request returns at once, so the map setup below runs whether or not the user grants
        // it.
        if (!isPermitted) {
            String[] permissions = {
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
            ActivityCompat.requestPermissions(SignActivityListActivity.this, permissions, REQ_PERMISSION_CODE);
        }
        //获取是否已经开启GPS定位功能
        if (!GpsUtil.isOPen(SignActivityListActivity.this)) {
            // The confirm button opens the system location settings; the cancel listener does
            // nothing, and the screen carries on with GPS off.
            UiCommon.showDeleteConfirmDialog(SignActivityListActivity.this, "", "是否开启GPS服务？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GpsUtil.openSetting(SignActivityListActivity.this);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        setUpCustomNavBar();
        mMapView = findViewById(R.id.map);
        mMapView.showZoomControls(false);
        //定位初始化
        mBaiduMap = mMapView.getMap();
        // Enabled here and turned off again in onDestroy before the map view is destroyed.
        mBaiduMap.setMyLocationEnabled(true);
        // With an empty list the camera keeps its default state, no location style is set and
        // initData draws nothing.
        if (signAreaListBean.getData().size() > 0) {
            // The last row picks the centre; when both of its coordinates are null, the saved
            // strings "location_earth_lat" and "location_earth_lnt" must be present, since
            // Double.valueOf throws on null.
            if (signAreaListBean.getData().get(signAreaListBean.getData().size() - 1).get(3) == null
                    && signAreaListBean.getData().get(signAreaListBean.getData().size() - 1).get(4) == null) {
                askLat = Double.valueOf(VApp.me.mSharedPreferences.getString("location_earth_lat", null));
                askLng = Double.valueOf(VApp.me.mSharedPreferences.getString("location_earth_lnt", null));
            } else {
                // This branch runs when either coordinate is non-null, so both must then parse;
                // index 4 becomes latitude and 3 longitude.
                askLat = Double.valueOf(signAreaListBean.getData().get(signAreaListBean.getData().size() - 1).get(4));
                askLng = Double.valueOf(signAreaListBean.getData().get(signAreaListBean.getData().size() - 1).get(3));
            }
            LatLng cenpt = new LatLng(askLat, askLng);
            // The zoom is fixed at 14 here whatever the area radius.
            MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(14).build();
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            mBaiduMap.setMapStatus(mMapStatusUpdate);
            //定位图层显示方式
            MyLocationConfiguration.LocationMode locationMode = MyLocationConfiguration.LocationMode.FOLLOWING;//跟随模式
            BitmapDescriptor bmbitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.icon_location);
            MyLocationConfiguration mLocationConfig = new MyLocationConfiguration(locationMode, true, bmbitmapDescriptor);
            mBaiduMap.setMyLocationConfiguration(mLocationConfig);
        }
        initData();

    }
    /**
     * Sets up the shared header: title "地址预览", a dark back icon, and both the back icon and the
     * back text finish this screen.
     */
    public void setUpCustomNavBar() {
        dialogPublicHeader = findViewById(R.id.public_header);
        dialogPublicHeader.reset();
        dialogPublicHeader.getBtn_return().setImageResource(R.drawable.backblack);
        dialogPublicHeader.getTitleView().setText("地址预览");
        dialogPublicHeader.getTv_return().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignActivityListActivity.this.finish();
            }
        });
        dialogPublicHeader.getBtn_return().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignActivityListActivity.this.finish();
            }
        });
    }

    /**
     * 添加圆
     */
    private void addCircle(LatLng latLng, int ra) {
        // The fill colour is ARGB with alpha 0x33, so each area is drawn translucent over the map.
        CircleOptions circleOptions = new CircleOptions()
                .center(latLng)
                .radius(ra)
                .fillColor(Color.parseColor("#3339d0b1"));
        mBaiduMap.addOverlay(circleOptions);
    }

    /**
     * Maps a radius to a zoom level: larger radii zoom further out. Example: radius 800 fails the
     * 300 and 600 tests and passes the 1200 test, so zoom 16. Radii from 60000 up to 150000 jump
     * straight to 9. Zoom 19 is kept only when no test passes, that is at 15000000 or more, or for
     * NaN.
     */
    private void setMapZoomLevel(double radius) {
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(19f);
        //图形范围小于300米时地图尺度为18
        if (radius < 300) {
            msu = MapStatusUpdateFactory.zoomTo(18f);
        } else if (radius < 600) {
            msu = MapStatusUpdateFactory.zoomTo(17f);
        } else if (radius < 1200) {
            msu = MapStatusUpdateFactory.zoomTo(16f);
        } else if (radius < 3000) {
            msu = MapStatusUpdateFactory.zoomTo(15f);
        } else if (radius < 6000) {
            msu = MapStatusUpdateFactory.zoomTo(14f);
        } else if (radius < 15000) {
            msu = MapStatusUpdateFactory.zoomTo(13f);
        } else if (radius < 30000) {
            msu = MapStatusUpdateFactory.zoomTo(12f);
        } else if (radius < 60000) {
            msu = MapStatusUpdateFactory.zoomTo(11f);
        } else if (radius < 150000) {
            msu = MapStatusUpdateFactory.zoomTo(9f);
        } else if (radius < 300000) {
            msu = MapStatusUpdateFactory.zoomTo(8f);
        } else if (radius < 600000) {
            msu = MapStatusUpdateFactory.zoomTo(7f);
        } else if (radius < 1500000) {
            msu = MapStatusUpdateFactory.zoomTo(6f);
        } else if (radius < 3000000) {
            msu = MapStatusUpdateFactory.zoomTo(5f);
        } else if (radius < 6000000) {
            msu = MapStatusUpdateFactory.zoomTo(4f);
        } else if (radius < 15000000) {
            msu = MapStatusUpdateFactory.zoomTo(3f);
        }
        mBaiduMap.setMapStatus(msu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the activity lifecycle to the map view, as the Baidu MapView requires.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The location layer is disabled before the map view is destroyed, and both run before
        // super.onDestroy().
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        super.onDestroy();
    }

    private void initData() {
        // One descriptor is built once and shared by every marker.
        BitmapDescriptor icon = BitmapDescriptorFactory
                .fromResource(R.mipmap.overlay_sign);
        for (int i = 0; i < signAreaListBean.getData().size(); i++) {
            LatLng position = null;
            // The same per-row fallback as in onCreate: both coordinates null means the saved
            // location is used.
            if (signAreaListBean.getData().get(i).get(3) == null
                    && signAreaListBean.getData().get(i).get(4) == null) {
                position = new LatLng(Double.valueOf(VApp.me.mSharedPreferences.getString("location_earth_lat", null)),
                        Double.valueOf(VApp.me.mSharedPreferences.getString("location_earth_lnt", null)));
            } else {
                position = new LatLng(Double.valueOf(signAreaListBean.getData().get(i).get(4)),
                        Double.valueOf(signAreaListBean.getData().get(i).get(3)));
            }
            // The radius string at index 2 is parsed with Integer.parseInt, so a decimal or empty
            // value throws NumberFormatException.
            addCircle(position, Integer.parseInt(signAreaListBean.getData().get(i).get(2)));

            MarkerOptions options = new MarkerOptions()
                    .position(position) //必传参数
                    .icon(icon); //必传参数
            // Overwritten on every pass, so only the last area's marker stays referenced; the
            // earlier markers remain on the map.
            marker = (Marker) mBaiduMap.addOverlay(options);
        }
    }
}
