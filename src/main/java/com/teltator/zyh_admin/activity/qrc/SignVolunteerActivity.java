/*
 * Runs the screen that signs one scanned volunteer in or out of an activity. onCreate reads the
 * volunteer id and activity id from the intent extras, then setUpCustomNavBar binds the views,
 * starts a single Baidu location request, prepares the map and derives a device id. It then posts
 * two requests: upVolunteer fills the volunteer header, and upData loads the activity, its sign
 * positions and sign_status. sign_status ("1" sign-in, "2" sign-out), the activity time window
 * and, on every location fix, updateSign1's check of myLoc against the nearest matching circle
 * together decide which button is enabled. Pressing a button posts SignStatus. A successful
 * sign-in switches sign_status to "2" and starts the count-up timer; a successful sign-out opens
 * SignOutInfo with signOutInfoBean and closes this screen.
 */
package com.teltator.zyh_admin.activity.qrc;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.coorchice.library.SuperTextView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.teltator.zyh_admin.BaseActivity;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.activity.sign.SignData;
import com.teltator.zyh_admin.activity.sign.SignPersonList;
import com.teltator.zyh_admin.bean.QcSignBean;
import com.teltator.zyh_admin.bean.QcSignOutBean;
import com.teltator.zyh_admin.bean.SignOutInfoBean;
import com.teltator.zyh_admin.bean.SignVolunteerBean;
import com.teltator.zyh_admin.bean.VolunteerInfoBean;
import com.teltator.zyh_admin.listener.DialogListener;
import com.teltator.zyh_admin.util.CharacterUtils;
import com.teltator.zyh_admin.util.DateHelper;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.util.MD5Util;
import com.teltator.zyh_admin.util.UiCommon;
import com.teltator.zyh_admin.view.CircleBorderlessImageView;
import com.teltator.zyh_admin.view.DialogPublicHeader;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/*
 * 扫码后为志愿者签到、签退
 * */
public class SignVolunteerActivity extends BaseActivity implements OnGetGeoCoderResultListener, BaiduMap.OnMapStatusChangeListener {
    /**
     * Only used as the log tag in appLocListener.
     */
    private static String TAG = SignVolunteerActivity.class.getName();

    /* 头部 返回键 */
    private ImageView return_iv;
    /* 头部 关闭键 */
    private ImageView close_iv;

    /* 头部 志愿者管理列表按钮 */
    private ImageView volunteer_list;
    /* 定位按钮 */
    private ImageView refresh_loc;
    /*提示图标*/
    private ImageView tip_view_iv;

    /* 签到签退 */
    private SuperTextView sign_item, sign_out_item;

    /*头部活动信息，点击查看活动详情*/
    private LinearLayout lin_activity;


    /* 展开/收起时长信息以及图标更换 */
    private Boolean Flag = true;
    /**
     * Flag starts true, meaning the hours panel is collapsed and the arrow shows the down icon.
     * Each tap on this arrow flips Flag, the icon and the panel visibility together.
     */
    private ImageView iv_drop_down;
    private LinearLayout lin_hours;
    private TextView credit_hours, honor_hours;

    /*存储签到、签退的经纬度*/
    private List<SignVolunteerBean.PositionEntity> signPositionList;
    /*签到状态：1签到 2签退*/
    private String sign_status;

    /*存储活动信息*/
    private TextView activity_name;
    /*存储志愿者信息*/
    private CircleBorderlessImageView head_portrait;
    private TextView volunteer_name, volunteer_phone, volunteer_idcard;

    /**
     * Both ids come from the launching intent. upData and SignStatus close the screen when either
     * one is empty or the literal string "null". upData later overwrites activityid with the
     * card_activityid returned by the server.
     */
    private String zyzid = "";
    private String activityid = "";


    // 百度地图
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    //自定义定位图层
    private LatLng myLoc;

    /**
     * Latest position in bd09ll coordinates, where 0 means no fix yet. Both values must be
     * non-zero before myLoc and the map's location layer are set. They are seeded from VApp.me in
     * setUpCustomNavBar, updated by appLocListener and sent as strings with SignStatus.
     */
    public double earth_lat, earth_lnt;
    // 首次定位时移动地图视图
    private boolean isFirst = true, isFirst2 = true;

    /**
     * 定位SDK
     */
    private LocationClient mLocationClient;
    /**
     * Address parts of the last fix. appLocListener replaces all three at once whenever any of
     * them differs from the new fix.
     */
    private String Loc_Province = "", Loc_City = "", Loc_District = "";
    /**
     * The LocationClient calls this for each fix. With a scan span of 0 that happens once per
     * start(), which is why the refresh button stops and restarts the client.
     */
    private BDLocationListener appLocListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Address parts are refreshed only when the fix is non-null and its province, city or
            // district differs from the stored one, or a stored one is null.
            if (location != null && (Loc_Province == null || !Loc_Province.equals(location.getAddress().province)
                    || Loc_City == null || !Loc_City.equals(location.getAddress().city)
                    || Loc_District == null || !Loc_District.equals(location.getAddress().district))) {
                Loc_Province = location.getAddress().province;
                Loc_City = location.getAddress().city;
                Loc_District = location.getAddress().district;
            }
            // Coordinates are copied only from a non-null fix. Otherwise the previous values
            // remain and are checked again below.
            if (location != null) {
                earth_lat = location.getLatitude();
                earth_lnt = location.getLongitude();
            }
            // Runs even when location is null, so ranges are re-checked against the last known
            // myLoc.
            locationData();
            Log.w(TAG, "BDLocationListener, flushed into preference");
        }
    };

    /**
     * 反地理编码
     */
    private GeoCoder geoCoder;

    /*底部按钮*/
    private SuperTextView next_volunteer, next_pager;
    /*计时器*/
    private TextView timeCount;
    private TextView time_status;

    /*手机信息*/
    private TextView tv_url;
    private String powerid = null;
    String imei = "", imsi = "", android_id = "";

    /**
     * Set true only when upData finds the current time inside the activity window. Until then
     * updateSign1 returns at once, so a fix that arrives before the server reply, or outside the
     * window, leaves the buttons as upData set them.
     */
    private Boolean TimeFlag = false;
    /**
     * Filled in pieces: upVolunteer adds the volunteer fields, upData adds the activity id and
     * name, and a successful sign-out adds hours, points and evaluateid. The finished bean is then
     * passed to SignOutInfo as a Serializable extra.
     */
    private SignOutInfoBean signOutInfoBean = new SignOutInfoBean();
    DateHelper.DayHourMinSec dhms;

    /**
     * Elapsed time since sign-in, in milliseconds. upData sets it to now minus sign_start_time
     * when the volunteer is already signed in. A fresh sign-in in SignStatus starts the timer from
     * its current value, which is 0 unless it was set earlier.
     */
    long leftTime = 0;
    /**
     * Separate from TimeFlag. onDestroy clears it so that countUpRunnable stops reposting itself.
     */
    Boolean timeFlag = true;
    Handler handler = new Handler();


    //计时器
    Runnable countUpRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick adds one second before formatting. For example, 59000 becomes 60000 and is
            // shown as one minute.
            leftTime += 1000;
            dhms = DateHelper.convetTime2DayHourMinSec(leftTime);
            // A negative value, which happens when sign_start_time is later than the device clock,
            // is shown as zeros instead of a negative duration.
            if (leftTime < 0) {
                timeCount.setText("00:00:00");
            } else {
                timeCount.setText(dhms.getStringDes2());
            }
            // Reposts itself with a one-second delay, so ticks continue until onDestroy clears
            // timeFlag.
            if (timeFlag) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    private DialogPublicHeader dialogPublicHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_volunteer);
        // Extras use the keys "zyzid" and "card_activityid". When there are no extras both ids
        // stay empty, and upData then closes the screen.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            zyzid = bundle.getString("zyzid");
            activityid = bundle.getString("card_activityid");
        }
        // Everything else, including location, map setup and both requests, is started from here.
        setUpCustomNavBar();
    }

    /**
     * The order matters here. Views are bound first because the location and network callbacks
     * write to them, and powerid is resolved before upData because upData sends it as
     * mobile_unique.
     */
    public void setUpCustomNavBar() {
        //展开/收起时长信息
        iv_drop_down = findViewById(R.id.iv_drop_down);
        iv_drop_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flag true means the panel is collapsed, so this tap expands it and switches to
                // the up icon.
                if (Flag) {
                    Flag = false;
                    Glide.with(VApp.me).load(R.mipmap.drop_up_icon).into(iv_drop_down);
                    lin_hours.setVisibility(View.VISIBLE);
                } else {
                    Flag = true;
                    Glide.with(VApp.me).load(R.mipmap.drop_down_icon).into(iv_drop_down);
                    lin_hours.setVisibility(View.GONE);
                }
            }
        });

        //提示图标
        tip_view_iv = findViewById(R.id.tip_view_iv);

        //定位按钮
        refresh_loc = findViewById(R.id.refresh_loc);
        refresh_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping and then starting the client forces a fresh single fix, which arrives
                // again through appLocListener and locationData.
                runOnUiThread(new Runnable() {
                    public void run() {
                        mLocationClient.stop();
                        mLocationClient.start();
                    }
                });
            }
        });

        //返回键
        return_iv = findViewById(R.id.return_iv);
        return_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //关闭键
        close_iv = findViewById(R.id.close_iv);
        close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the scanning screen as well as this one. This relies on SignQrc.instance
                // having been set by that screen.
                SignQrc.instance.finish();
                finish();
            }
        });

        //头部跳转志愿者管理列表
        volunteer_list = findViewById(R.id.volunteer_list);
        volunteer_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignVolunteerActivity.this, SignPersonList.class);
                Bundle bundle = new Bundle();
                bundle.putString("activityid", activityid);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        timeCount = findViewById(R.id.timeCount);
        sign_item = findViewById(R.id.sign_item);
        sign_out_item = findViewById(R.id.sign_out_item);
        time_status = findViewById(R.id.time_status);

        // Both buttons start disabled and grey until upData's reply and updateSign1 decide which
        // one to enable.
        sign_item.setEnabled(false);
        sign_out_item.setEnabled(false);

        sign_item.setSolid(getResources().getColor(R.color.color_norsign));
        sign_out_item.setSolid(getResources().getColor(R.color.color_norsign));

        //底部签到签退按钮
        sign_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "1" requests sign-in and type "2" requests sign-out. The reply is parsed
                // according to sign_status, not according to this argument.
                SignStatus("1");
            }
        });
        sign_out_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignStatus("2");
            }
        });
        //底部 获取下一位志愿者信息
        next_volunteer = findViewById(R.id.next_volunteer);
        next_volunteer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to the screen below on the back stack, where the next code can
                // be scanned.
                finish();
            }
        });

        lin_activity = findViewById(R.id.lin_activity);
        lin_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no usable activity id the detail screen cannot be opened, so the user is
                // told and this screen closes.
                if (TextUtils.isEmpty(activityid) || activityid.equals("null")) {
                    DialogToast.showFailureToastShort("活动不存在");
                    finish();
                } else {
                    Intent intent = new Intent(SignVolunteerActivity.this, SignData.class);
                    Bundle bd = new Bundle();
                    bd.putString("_id", activityid);
                    intent.putExtras(bd);
                    startActivity(intent);
                }

            }
        });

        //头部活动信息
        activity_name = findViewById(R.id.activity_name);
        //头部志愿者信息
        head_portrait = findViewById(R.id.head_portrait);
        volunteer_name = findViewById(R.id.volunteer_name);
        volunteer_phone = findViewById(R.id.volunteer_phone);
        volunteer_idcard = findViewById(R.id.volunteer_idcard);

        //列表对应的时长
        lin_hours = findViewById(R.id.lin_hours);
        credit_hours = findViewById(R.id.credit_hours);
        honor_hours = findViewById(R.id.honor_hours);


        // The listener is registered and the options are applied before start(), so the first fix
        // reaches appLocListener with address and GPS settings in effect.
        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(appLocListener);
        // 定位设置
        initLocationConfig();
        mLocationClient.start();


        //百度地图
        mMapView = findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mMapView.showZoomControls(false);
        mBaiduMap.setMyLocationEnabled(true);
        // Zoom level 16 is applied before any centring, so the first animateMapStatus keeps this
        // zoom.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16);

        mBaiduMap.setMapStatus(msu);

        // The app-wide cached position is used only when both values are non-zero. This lets the
        // map centre and draw "me" before the first fix of this screen arrives.
        if (VApp.me.earth_lnt != 0 && VApp.me.earth_lat != 0) {
            earth_lnt = VApp.me.earth_lnt;
            earth_lat = VApp.me.earth_lat;
        }
        // Same steps as locationData. They run here so the map shows a position immediately when a
        // cached one exists.
        if (earth_lat != 0 && earth_lnt != 0) {
            //定位数据
            MyLocationData locData = new MyLocationData.Builder().latitude(earth_lat).longitude(earth_lnt).build();
            // 定位图层显示方式
            MyLocationConfiguration.LocationMode mode = MyLocationConfiguration.LocationMode.NORMAL;
            //我的位置图标
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(LayoutInflater.from(SignVolunteerActivity.this).inflate(R.layout.marker_me, null));
            mBaiduMap.setMyLocationData(locData);
            mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mode, true, descriptor));
            myLoc = new LatLng(earth_lat, earth_lnt);
            // 如果是第一次进入地图，直接将视图移动到定位地点位置
            if (isFirst) {
                // Centres the map only once. isFirst is cleared below, so a later locationData
                // call only moves the location dot and does not re-centre.
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng(earth_lat, earth_lnt));
                mBaiduMap.animateMapStatus(update);


                // 创建地理编码检索实例
                geoCoder = GeoCoder.newInstance();
                // 发起反地理编码请求(经纬度->地址信息)
                ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
                reverseGeoCodeOption.location(new LatLng(earth_lat, earth_lnt));
                geoCoder.reverseGeoCode(reverseGeoCodeOption);
                // 设置查询结果监听者
                geoCoder.setOnGetGeoCodeResultListener(this);
                isFirst = false;
            }

        }
        // onMapStatusChangeFinish reverse-geocodes the map centre after each drag, but only once
        // geoCoder has been created by the first positioned call.
        mBaiduMap.setOnMapStatusChangeListener(this);

        //当BaiduMap地图加载完成的回调
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
            }
        });

        //*********************设备标识赋值开始*******************
        getDeviceIdentification();

        // The fallback is used when powerid is made of one repeated character, equals the fixed
        // literal, or is shorter than 5 characters. It then takes the hashed IMSI, unless that is
        // empty or also one repeated character, and otherwise ANDROID_ID. If neither is usable,
        // VApp.DUID keeps its current value. For example, an id of all zeros switches to the IMSI
        // hash.
        if (CharacterUtils.isSameChars(powerid) || powerid.equals("812345678912345") || powerid.length() < 5) {
            if (imsi != null && !"".equals(imsi.trim()) && !CharacterUtils.isSameChars(imsi)) {
                VApp.DUID = imsi;
            } else {
                if (android_id != null && !"".equals(android_id.trim())) {
                    VApp.DUID = android_id;
                }
            }
            powerid = VApp.DUID;
        }
        // Both requests are asynchronous and either reply may arrive first. They fill different
        // fields of signOutInfoBean and different views.
        upData();
        //获取志愿者基本信息
        upVolunteer();
        //*********************设备标识赋值结束*******************
    }


    /**
     * 取得设备标识
     */
    private void getDeviceIdentification() {
        /**
         * 设备唯一标识DUID 优先取IMEI，取不到取IMSI，再取不到就取ANDROID_ID
         */
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Reading the device id can throw without phone-state permission. The exception is caught,
        // and imei keeps its previous value, which is "" on first use.
        try {
            imei = telephonyManager.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            imsi = telephonyManager.getSubscriberId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // imei is hashed only when it is non-empty, so an empty value stays empty and the IMSI can
        // be chosen below.
        if (imei != null && !"".equals(imei.trim())) {
            imei = MD5Util.MD5(imei);
        }

        imsi = MD5Util.MD5(imsi);

        try {
            // Reads ANDROID_ID through Settings.System. A failure is caught and the previous
            // value, "" by default, remains.
            android_id = Settings.System.getString(this.getContentResolver(), Settings.System.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        android_id = MD5Util.MD5(android_id);


        // Priority is hashed IMEI, then hashed IMSI, then hashed ANDROID_ID, each taken only when
        // non-empty after trimming. If all three are empty, VApp.DUID is left unchanged.
        if (imei != null && !"".equals(imei.trim())) {
            VApp.DUID = imei;
        } else {
            if (imsi != null && !"".equals(imsi.trim())) {
                VApp.DUID = imsi;
            } else {
                if (android_id != null && !"".equals(android_id.trim())) {
                    VApp.DUID = android_id;
                }
            }
        }
        // powerid always mirrors VApp.DUID here. setUpCustomNavBar may then replace both values.
        powerid = VApp.DUID;
    }


    /*获取志愿者基本信息*/
    private void upVolunteer() {
        // The endpoint path is a string resource appended to the shared base URL. The same pattern
        // is used by upData and SignStatus.
        String URL = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appvolunteer_detail);
        HashMap<String, String> params = new HashMap<String, String>();
        // The logged-in user id is stored in shared preferences under KEY_LOGIN_INFO and is sent
        // along with the scanned volunteer id.
        params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        params.put("volunteerid", zyzid);
        PostRequest postRequest = OkGo.post(URL).tag(this);
        postRequest.params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        VolunteerInfoBean bean = new Gson().fromJson(s, VolunteerInfoBean.class);
                        // "0000" is the success code checked in every reply in this class. Any
                        // other code falls through to the server message below.
                        if (bean.getErrCode().equals("0000")) {
                            signOutInfoBean.setZyzId(zyzid);
                            signOutInfoBean.setHeadPhoto(bean.getHeadimage());
                            signOutInfoBean.setVolunteerName(bean.getName());
                            signOutInfoBean.setPhone(bean.getMphone());
                            signOutInfoBean.setIdCard(bean.getIdcard());
                            //学分
                            signOutInfoBean.setCreditNum(bean.getCreditduration());
                            //荣誉时长
                            signOutInfoBean.setHonorNum(bean.getHisduration());

                            RequestOptions options = new RequestOptions().placeholder(R.drawable.vol_head_icon);
                            Glide.with(VApp.me).load(bean.getHeadimage()).apply(options).into(head_portrait);
                            volunteer_name.setText(bean.getName());
                            volunteer_phone.setText(bean.getMphone());
                            volunteer_idcard.setText(bean.getIdcard());

                            // Concatenating with "" turns the duration values into text for
                            // setText.
                            credit_hours.setText(bean.getCreditduration() + "");
                            honor_hours.setText(bean.getHisduration() + "");


                        } else {
                            // Any non-success code shows the server's message and closes the
                            // screen, because the volunteer cannot be displayed.
                            DialogToast.showFailureToastShort(bean.getMessage());
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A network or parse failure also closes the screen.
                        DialogToast.showFailureToastShort("请求失败");
                        finish();
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }
                });
    }


    /*获取活动签到信息*/
    private void upData() {
        // Loads the activity title, its sign positions, the time window and this volunteer's
        // sign_status for the scanned code.
        String URL = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appactivity_QRCode_detail);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile_unique", powerid);
        // An empty id or the literal string "null" closes the screen. The same check is repeated
        // for zyzid and the stored user id.
        if (TextUtils.isEmpty(activityid) || activityid.equals("null")) {
            finish();
        } else {
            params.put("card_activityid", activityid);
        }
        if (TextUtils.isEmpty(zyzid) || zyzid.equals("null")) {
            finish();
        } else {
            params.put("zyzid", zyzid);
        }
        if (TextUtils.isEmpty(VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null)) || VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null).equals("null")) {
            finish();
        } else {
            params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        }
        // Fixed coordinates are sent here. The position check for this request is made on the
        // device in updateSign1, using the returned position list.
        params.put("earth_lng", "0.0");
        params.put("earth_lat", "0.0");
        PostRequest postRequest = OkGo.post(URL).tag(this);
        postRequest.params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // A null body is ignored, which leaves both buttons disabled and grey.
                        if (s != null) {
                            SignVolunteerBean bean = new Gson().fromJson(s, SignVolunteerBean.class);
                            if (bean.getErrCode().equals("0000")) {
                                signOutInfoBean.setActivityId(activityid);
                                signOutInfoBean.setActivityName(bean.getTitle());
                                activity_name.setText(bean.getTitle());
                                // From here on, SignStatus, the list button and the detail button
                                // all use the id returned by the server.
                                activityid = bean.getCard_activityid();
                                //活动签到状态：
                                sign_status = bean.getSign_status();

                                signPositionList = bean.getPosition();
                                // sign_status is assigned just above, so updateSign draws the
                                // circles for the phase the server reports before the buttons are
                                // decided.
                                updateSign(signPositionList);
                                /*sign_status:
                                 * 1签到
                                 * 2签退
                                 * 其他显示提示信息
                                 * */
                                if ("1".equals(sign_status)){

                                    //当前时间
                                    Long Now = new Date().getTime();
                                    //签到时间
                                    if (isOutTime(Long.parseLong(bean.getStart_time()), Long.parseLong(bean.getFinish_time()), Now)==1) {
                                        // isOutTime returns 1 when now is before start_time. For
                                        // example, with start 1000, finish 5000 and now 500, the
                                        // activity has not started yet, so sign-in stays disabled
                                        // with a notice.
                                        sign_item.setEnabled(false);
                                        sign_out_item.setEnabled(false);
                                        tip_view_iv.setVisibility(View.GONE);
                                        sign_item.setText("未到该活动签到时间");
                                        sign_item.setSolid(getResources().getColor(R.color.color_norsign));
                                        sign_out_item.setSolid(getResources().getColor(R.color.color_norsign));

                                    } else if (isOutTime(Long.parseLong(bean.getStart_time()), Long.parseLong(bean.getFinish_time()), Now)==0) {
                                        // Inside the window, sign-in is enabled first. updateSign1
                                        // may disable it again at once if myLoc lies outside every
                                        // sign-in circle.
                                        sign_item.setEnabled(true);
                                        sign_out_item.setEnabled(false);
                                        tip_view_iv.setVisibility(View.VISIBLE);
                                        sign_item.setSolid(getResources().getColor(R.color.btn_main_colors));
                                        sign_out_item.setSolid(getResources().getColor(R.color.color_norsign));
                                        // This is what allows later location fixes to re-check the
                                        // range through updateSign1.
                                        TimeFlag = true;
                                        updateSign1(signPositionList);
                                    } else {
                                        sign_item.setEnabled(false);
                                        sign_out_item.setEnabled(false);
                                        tip_view_iv.setVisibility(View.GONE);
                                        sign_item.setText("签到时间已过");
                                        sign_item.setSolid(getResources().getColor(R.color.color_norsign));
                                        sign_out_item.setSolid(getResources().getColor(R.color.color_norsign));

                                    }
                                }else if ("2".equals(sign_status)){
                                    //当前时间
                                    Long Now = new Date().getTime();
                                        //活动时间
                                        if (isOutTime(Long.parseLong(bean.getStart_time()), Long.parseLong(bean.getFinish_time()), Now)==2) {
                                            // A result of 2 means now is after finish_time, so
                                            // sign-out is no longer possible.
                                            sign_item.setEnabled(false);
                                            sign_out_item.setEnabled(false);
                                            tip_view_iv.setVisibility(View.GONE);
                                            sign_out_item.setText("签退时间已过");
                                            sign_item.setSolid(getResources().getColor(R.color.color_norsign));
                                            sign_out_item.setSolid(getResources().getColor(R.color.color_norsign));

                                        } else if (isOutTime(Long.parseLong(bean.getStart_time()), Long.parseLong(bean.getFinish_time()), Now)==0) {
                                            // Resumes the timer from the stored sign-in time. For
                                            // example, a sign-in 90000 ms ago shows 1:31 after the
                                            // first tick adds one second.
                                            leftTime = Now - Long.parseLong(bean.getSign_start_time());
                                            time_status.setText("签到成功，计时中");
                                            // Starts the count-up. countUpRunnable keeps reposting
                                            // itself until onDestroy.
                                            handler.postDelayed(countUpRunnable, 1000);
                                            sign_item.setEnabled(false);
                                            sign_out_item.setEnabled(true);
                                            tip_view_iv.setVisibility(View.GONE);
                                            sign_item.setSolid(getResources().getColor(R.color.color_norsign));
                                            sign_out_item.setSolid(getResources().getColor(R.color.hx_btn_color));
                                            TimeFlag = true;
                                            updateSign1(signPositionList);
                                        } else {
                                            sign_item.setEnabled(false);
                                            sign_out_item.setEnabled(false);
                                            tip_view_iv.setVisibility(View.GONE);
                                            sign_item.setText("活动已关闭");
                                            sign_item.setSolid(getResources().getColor(R.color.color_norsign));
                                            sign_out_item.setSolid(getResources().getColor(R.color.color_norsign));

                                        }
                                }else{
                                    // Any status other than "1" or "2" shows the server's
                                    // sign_message. Confirming the dialog closes the screen.
                                    UiCommon.INSTANCE.showDialogQ(
                                            SignVolunteerActivity.this,
                                            bean.getSign_message(),
                                            "我知道了",
                                            new DialogListener() {
                                                @Override
                                                public void onYes(Dialog dialog) {

                                                }

                                                @Override
                                                public void onNo(Dialog dialog) {

                                                }

                                                @Override
                                                public void onConfirm(Dialog dialog) {
                                                    dialog.dismiss();
                                                    finish();
                                                }

                                                @Override
                                                public void onCancl(Dialog dialog) {

                                                }
                                            }
                                    );
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        DialogToast.showFailureToastShort("请求失败");
                        finish();
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }
                });
    }

    //时间判断：1未开始 2已结束 0进行中
    private int isOutTime(long start, long finish, long now) {
        // The Date comparisons behave like comparing the millisecond values. Both bounds are
        // inclusive: now equal to start or equal to finish returns 0.
        Date start_time = new Date(start);
        Date finish_time = new Date(finish);
        Date current_time = new Date(now);
        if (current_time.before(start_time)) {
            return 1;
        }
        if (current_time.after(finish_time)) {
            return 2;
        }
        return 0;
    }


    /**
     * @param sign_type 签到状态 1签到 2签退
     */
    private void SignStatus(final String sign_type) {
        // The loading dialog is dismissed in both onSuccess and onError.
        DialogToast.showLoadingDialog(this);
        String URL = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appactivity_QRCode_sign);
        HashMap<String, String> params = new HashMap<String, String>();
        // The same device id, activity, volunteer and user checks as in upData are applied here.
        params.put("mobile_unique", powerid);
        if (TextUtils.isEmpty(activityid) || activityid.equals("null")) {
            finish();
        } else {
            params.put("card_activityid", activityid);
        }
        if (TextUtils.isEmpty(zyzid) || zyzid.equals("null")) {
            finish();
        } else {
            params.put("zyzid", zyzid);
        }
        if (TextUtils.isEmpty(VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null)) || VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null).equals("null")) {
            finish();
        } else {
            params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        }
        // Sends the action type and the current fix as decimal strings. These are "0.0" when no
        // fix has been received yet.
        params.put("type", sign_type);
        params.put("earth_lng", earth_lnt + "");
        params.put("earth_lat", earth_lat + "");
        PostRequest postRequest = OkGo.post(URL).tag(this);
        postRequest.params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Dismissed before parsing, so a non-success reply still removes the
                        // dialog.
                        DialogToast.dialogdismiss();
                        if (s != null) {
                            Gson gson = new Gson();
                            /**
                             * sign_status ="1"是活动处于签到状态  否则签退状态
                             */
                            if ("1".equals(sign_status)) {
                                // The reply type is chosen by sign_status. While the activity is
                                // in sign-in phase, the reply is read as QcSignBean.
                                QcSignBean bean = gson.fromJson(s, QcSignBean.class);
                                if (bean.getErrCode().equals("0000")) {
                                    // Only a successful sign-in changes state here. sign_status
                                    // becomes "2", so the next press and the next location check
                                    // follow the sign-out path.
                                    if ("1".equals(sign_type)) {
                                        sign_status = "2";
                                        time_status.setText("签到成功，计时中");
                                        // The timer counts up from the current leftTime.
                                        handler.postDelayed(countUpRunnable, 1000);

                                        // updateSign redraws the map with the sign-out circles.
                                        // updateSign1 then enables sign-out only when myLoc is
                                        // inside one of them.
                                        updateSign(signPositionList);
                                        updateSign1(signPositionList);
                                    }
                                } else {
                                    DialogToast.showFailureToastShort(bean.getMessage());
                                }

                            } else {
                                // In every other phase the reply is read as a sign-out result
                                // carrying hours, points and evaluateid.
                                QcSignOutBean bean = gson.fromJson(s, QcSignOutBean.class);
                                if (bean.getErrCode().equals("0000")) {
                                    // These fields complete signOutInfoBean before it is handed to
                                    // the result screen.
                                    signOutInfoBean.setCreditHours(bean.getHours());
                                    signOutInfoBean.setCommonWeal(bean.getPoints());
                                    signOutInfoBean.setEvaluateid(bean.getEvaluateid());

                                    Intent intent = new Intent(SignVolunteerActivity.this, SignOutInfo.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("signOutInfoBean", signOutInfoBean);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    // This screen closes after launching SignOutInfo, so pressing
                                    // back from the result does not return here.
                                    finish();

                                    DialogToast.showSuccessToastShort("签退成功");
                                } else {
                                    DialogToast.showFailureToastShort(bean.getMessage());
                                }


                            }

                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A failed request only removes the dialog. The buttons keep their state,
                        // so the user can press again.
                        DialogToast.dialogdismiss();
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }
                });
    }
//      **************************签到签退*******************************

    /**
     * 判定合法的签到签退位置，做出相应提示
     *
     * @param marlist 签到、签退位置列表
     */
    private void updateSign1(List<SignVolunteerBean.PositionEntity> marlist) {
        // Runs only when positions are loaded, upData has confirmed the time window through
        // TimeFlag, and a fix exists in myLoc.
        if (marlist != null && TimeFlag && myLoc != null) {
            // minlat holds the best distance to a circle's edge so far, and 0 means none chosen
            // yet. A negative distance means myLoc is already inside that circle.
            Double minlat = 0.0;
            int num = 0;
            LatLng sing_in = null;
            LatLng sing_out = null;
            /*查找最近的签到点*/
            for (int i = 0; i < marlist.size(); i++) {
                SignVolunteerBean.PositionEntity info = marlist.get(i);
                LatLng ll;
                Double lnt, lat;
                // The range is the circle radius in metres, parsed from text. The coordinates are
                // parsed the same way.
                int a = Integer.valueOf(info.getRange());
                lnt = Double.valueOf(info.getEarth_lng());
                lat = Double.valueOf(info.getEarth_lat());
                ll = new LatLng(lat, lnt);
                /* 到活动范围边缘的距离*/
                Double distance = DistanceUtil.getDistance(ll, myLoc) - a;
                // Picks the sign-in point whose edge is nearest. For example, a centre 300 m away
                // with range 100 gives 200, and a centre 150 m away with range 200 gives -50, so
                // the second point wins. Types "1" and "3" both count for sign-in.
                if ((minlat == 0 || minlat > distance) && ("1".equals(info.getType()) || "3".equals(info.getType()))) {
                    minlat = distance;
                    num = a;
                    sing_in = ll;
                }
            }
            // Saves the sign-in radius, because num is reused by the sign-out search below.
            int num_in = num;
            minlat = 0.0;
            LatLng ll = null;
            Double lnt, lat;
            /*查找最近的签退点*/
            for (int i = 0; i < marlist.size(); i++) {
                SignVolunteerBean.PositionEntity info = marlist.get(i);
                /*活动半径*/
                int a = Integer.valueOf(info.getRange());
                lnt = Double.valueOf(info.getEarth_lng());
                lat = Double.valueOf(info.getEarth_lat());
                ll = new LatLng(lat, lnt);
                /* 到活动范围边缘的距离*/
                Double distance = DistanceUtil.getDistance(ll, myLoc) - a;
                // Types "2" and "3" both count for sign-out, so a type "3" point can serve as both
                // targets.
                if ((minlat == 0 || minlat > distance) && ("2".equals(info.getType()) || "3".equals(info.getType()))) {
                    minlat = distance;
                    num = a;
                    sing_out = ll;
                }
            }

            if ("1".equals(sign_status)) {
                // withRange uses the radius of the chosen sign-in point.
                if (!withRange(sing_in, myLoc, num_in)) {
                    /*不在签到范围做出距离或禁用提示*/

                    tip_view_iv.setVisibility(View.GONE);


                    String s;
                    // Shows the distance to the circle edge. Above 10000 m it reads ">10km";
                    // otherwise the raw distance is cut to whole metres before the radius is
                    // subtracted, so 1250.7 m with radius 200 gives "1050米".
                    Double distance = DistanceUtil.getDistance(sing_in, myLoc) - num_in;
                    if (distance > 10000) {
                        s = ">10km";
                    } else {
                        int f = (int) DistanceUtil.getDistance(sing_in, myLoc) - num_in;
                        s = f + "米";
                    }

                    if ("1".equals(sign_status)) {
                        sign_item.setEnabled(false);
                        sign_out_item.setEnabled(false);
                        sign_item.setSolid(getResources().getColor(R.color.color_norsign));
                        sign_out_item.setSolid(getResources().getColor(R.color.color_norsign));
                        sign_item.setText(s + "后进入签到范围");
                    }

                } else {
                    if ("1".equals(sign_status)) {
                        // Inside a sign-in circle, sign-in is enabled and the tip icon is shown.
                        sign_item.setEnabled(true);
                        sign_out_item.setEnabled(false);
                        tip_view_iv.setVisibility(View.VISIBLE);

                        sign_item.setSolid(getResources().getColor(R.color.btn_main_colors));
                        sign_out_item.setSolid(getResources().getColor(R.color.color_norsign));

                    }

                }
            } else if ("2".equals(sign_status)) {

                // Uses num, which after the second loop holds the radius of the chosen sign-out
                // point.
                if (!withRange(sing_out, myLoc, num)) {
                    /*不在签退范围做出距离或禁用提示*/
                    tip_view_iv.setVisibility(View.GONE);

                    String s;
                    // Same edge-distance text as for sign-in, but written on the sign-out button.
                    Double distance = DistanceUtil.getDistance(sing_out, myLoc) - num;
                    if (distance > 10000) {
                        s = ">10km";
                    } else {
                        int f = (int) DistanceUtil.getDistance(sing_out, myLoc) - num;
                        s = f + "米";
                    }

                    if ("2".equals(sign_status)) {
                        sign_item.setEnabled(false);
                        sign_out_item.setEnabled(false);

                        sign_item.setSolid(getResources().getColor(R.color.color_norsign));
                        sign_out_item.setSolid(getResources().getColor(R.color.color_norsign));

                        sign_out_item.setText(s + "后进入签退范围");
                    }

                } else {
                    if ("2".equals(sign_status)) {
                        sign_item.setEnabled(false);
                        // Inside a sign-out circle, only sign-out is enabled.
                        sign_out_item.setEnabled(true);
                        tip_view_iv.setVisibility(View.GONE);


                        sign_item.setSolid(getResources().getColor(R.color.color_norsign));
                        sign_out_item.setSolid(getResources().getColor(R.color.hx_btn_color));

                    }
                }
            }
        }
    }



    /**
     * 判断在不在圈内
     */
    private boolean withRange(LatLng ly, LatLng myly, int range) {
        // The comparison is strict, so a point exactly on the radius counts as outside.
        if (DistanceUtil.getDistance(ly, myly) < range) {
            return true;
        }
        return false;
    }


    /**
     * 画多个区域
     */
    private void updateSign(List<SignVolunteerBean.PositionEntity> marlist) {
        // Clearing first removes the previous phase's circles, so after sign-in only sign-out
        // areas remain.
        if (marlist != null) {
            mBaiduMap.clear();
            for (int i = 0; i < marlist.size(); i++) {
                // With status "1", points of type "1" or "3" are drawn with the activity marker.
                // With status "2", types "2" or "3" are drawn with marker_tui. Any other status
                // leaves the map cleared.
                if (("1".equals(sign_status) && sign_status.equals(marlist.get(i).getType())) || ("1".equals(sign_status) && "3".equals(marlist.get(i).getType()))) {
                    LatLng ll;
                    Double lnt, lat;
                    int a;
                    a = Integer.valueOf(marlist.get(i).getRange());
                    lnt = Double.valueOf(marlist.get(i).getEarth_lng());
                    lat = Double.valueOf(marlist.get(i).getEarth_lat());
                    ll = new LatLng(lat, lnt);

                    BitmapDescriptor marker = BitmapDescriptorFactory.fromView(LayoutInflater.from(SignVolunteerActivity.this).inflate(R.layout.marker_activity, null));
                    MarkerOptions options = new MarkerOptions().position(ll).icon(marker).title("活动位置");
                    Stroke stroke = new Stroke(2, getResources().getColor(R.color.light_blue));
                    // The circle radius is the range in metres, drawn with a 2-pixel light blue
                    // outline and a translucent fill.
                    CircleOptions circle = new CircleOptions().center(ll).radius(a).stroke(stroke).fillColor(getResources().getColor(R.color.translucent_blue));

                    mBaiduMap.addOverlay(circle);
                    mBaiduMap.addOverlay(options);
                } else if (("2".equals(sign_status) && sign_status.equals(marlist.get(i).getType())) || ("2".equals(sign_status) && "3".equals(marlist.get(i).getType()))) {
                    LatLng ll;
                    Double lnt, lat;
                    int a;
                    a = Integer.valueOf(marlist.get(i).getRange());
                    lnt = Double.valueOf(marlist.get(i).getEarth_lng());
                    lat = Double.valueOf(marlist.get(i).getEarth_lat());
                    ll = new LatLng(lat, lnt);

                    BitmapDescriptor marker = BitmapDescriptorFactory.fromView(LayoutInflater.from(SignVolunteerActivity.this).inflate(R.layout.marker_tui, null));
                    MarkerOptions options = new MarkerOptions().position(ll).icon(marker).title("活动位置");
                    Stroke stroke = new Stroke(2, getResources().getColor(R.color.light_blue));
                    CircleOptions circle = new CircleOptions().center(ll).radius(a).stroke(stroke).fillColor(getResources().getColor(R.color.translucent_blue));

                    mBaiduMap.addOverlay(circle);
                    mBaiduMap.addOverlay(options);
                }
            }
        }
    }


    /**
     * 定位回调后更新签到状态与我的位置
     */
    private void locationData() {
        // Without a non-zero fix, myLoc keeps its previous value, which may still be null, and
        // updateSign1 below then does nothing.
        if (earth_lat != 0 && earth_lnt != 0) {
            //定位数据
            MyLocationData locData = new MyLocationData.Builder().latitude(earth_lat).longitude(earth_lnt).build();
            // 定位图层显示方式
            MyLocationConfiguration.LocationMode mode = MyLocationConfiguration.LocationMode.NORMAL;
            //我的位置图标
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(LayoutInflater.from(SignVolunteerActivity.this).inflate(R.layout.marker_me, null));
            mBaiduMap.setMyLocationData(locData);
            mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mode, true, descriptor));
            myLoc = new LatLng(earth_lat, earth_lnt);

            // 如果是第一次进入地图，直接将视图移动到定位地点位置
            if (isFirst) {
                // Runs only when setUpCustomNavBar had no cached position. Otherwise isFirst is
                // already false and the map stays where it is.
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng(earth_lat, earth_lnt));
                mBaiduMap.animateMapStatus(update);
                // 创建地理编码检索实例
                geoCoder = GeoCoder.newInstance();
                // 发起反地理编码请求(经纬度->地址信息)
                ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
                reverseGeoCodeOption.location(new LatLng(earth_lat, earth_lnt));
                geoCoder.reverseGeoCode(reverseGeoCodeOption);
                // 设置查询结果监听者
                geoCoder.setOnGetGeoCodeResultListener(this);
                isFirst = false;
            }
        }
        // checked against the fix just received
        updateSign1(signPositionList);
    }

    /**
     * Must run before mLocationClient.start(), because options set afterwards are not part of the
     * request already started.
     */
    private void initLocationConfig() {
        LocationClientOption option = new LocationClientOption();
        // 定位模式：高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 返回百度经纬度坐标
        option.setCoorType("bd09ll");
        // 0 表示单次定位
        option.setScanSpan(0);
        // 需要地址信息
        option.setIsNeedAddress(true);
        // 使用gps
        option.setOpenGps(true);
        // No extra callbacks are requested when GPS position changes, so fixes arrive only after
        // each start().
        option.setLocationNotify(false);
        // 需要位置的语义化信息
        option.setIsNeedLocationDescribe(true);
        // stop时不杀死定位进程
        option.setIgnoreKillProcess(true);
        option.SetIgnoreCacheException(false);
        // These options apply to every later start(), including the restarts from the refresh
        // button.
        mLocationClient.setLocOption(option);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops countUpRunnable from reposting itself. The handler reference is dropped
        // afterwards.
        timeFlag = false;
        handler = null;
        // Cancels every request tagged with this activity, so their callbacks do not write to the
        // views of a destroyed screen.
        OkGo.getInstance().cancelTag(this);
        // The listener is unregistered before stop(), so no further fix reaches locationData.
        mLocationClient.unRegisterLocationListener(appLocListener);
        mLocationClient.stop();
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        // The MapView must be destroyed together with the activity to release the map's resources.
        mMapView.onDestroy();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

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
    public void onMapStatusChangeFinish(MapStatus mapStatus) { // 拖动完毕
        // The target is the map centre after the drag, in the same coordinate type as the map.
        LatLng center = mapStatus.target;
        // 首次定位前尚未创建检索实例
        if (geoCoder != null) {
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(center));
        }
    }
}
