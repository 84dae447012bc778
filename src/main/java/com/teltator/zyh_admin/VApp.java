/*
 * Application class holding the process-wide state other classes reach through the static me:
 * server addresses read from string resources, screen width, the "zyh_admin" SharedPreferences and
 * a LoginCenter. onCreate sets these up, while TCAgent and the IWXAPI object are created only when
 * initThirdSDK is called and the LocationClient only when location is first needed. Each location
 * fix is kept in earth_lat and earth_lnt and also saved to preferences.
 */
package com.teltator.zyh_admin;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.netease.nim.uikit.api.NimUIKit;
import com.teltator.zyh_admin.wangyiim.location.MapLocationProvider;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TCAgent;

/**
 * 应用：后台地址、偏好设置、登录状态、定位与第三方SDK
 */
public class VApp extends Application {
    /**
     * Assigned first in onCreate; SharedPreferencesUtils, StatisticsPoint and the login code
     * dereference it, so they fail if called before Application.onCreate.
     */
    public static VApp me;
    public static String BASE_RUL;
    public static String BASE_RUL_XIAOPANG;
    public static String BASE_IMG;
    public static String VMS_URL;
    public static String currentVersion;
    public static String version;
    public static String DUID;
    public static IWXAPI api;
    public static int width;
    public static int SubRecruitCount, AboutOrganizationCount, FillCount, AddHonorVolunteerCount, RejectRecruitCount;

    public SharedPreferences mSharedPreferences;
    public LoginCenter loginCenter;
    /**
     * Last fix from the location listener; 0.0 until the first callback arrives.
     */
    public double earth_lat;
    public double earth_lnt;
    private LocationClient locationClient;
    /**
     * Guards initThirdSDK so TCAgent and the API object are created once per process.
     */
    private boolean thirdSdkReady;

    @Override
    public void onCreate() {
        super.onCreate();
        me = this;
        BASE_RUL = getString(R.string.base_url);
        BASE_RUL_XIAOPANG = getString(R.string.base_url_xiaopang);
        BASE_IMG = getString(R.string.base_img);
        // VMS_URL simply takes the same value as BASE_RUL.
        VMS_URL = BASE_RUL;
        mSharedPreferences = getSharedPreferences("zyh_admin", Context.MODE_PRIVATE);
        loginCenter = new LoginCenter();
        NimUIKit.setLocationProvider(new MapLocationProvider());
        width = getResources().getDisplayMetrics().widthPixels;
    }

    public static void setVersion(String v) {
        version = v;
    }

    /** 同意隐私协议后才初始化的第三方SDK */
    public void initThirdSDK() {
        if (thirdSdkReady) {
            return;
        }
        thirdSdkReady = true;
        TCAgent.init(this);
        api = WXAPIFactory.createWXAPI(this, "wx_zyh_admin", true);
    }

    public void initBaiduLocation() {
        // Returning early keeps one client with one registered listener; a second pass would
        // register another.
        if (locationClient != null) {
            return;
        }
        locationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // A null fix leaves the previous coordinates untouched.
                if (location == null) {
                    return;
                }
                earth_lat = location.getLatitude();
                earth_lnt = location.getLongitude();
                // Stored as strings under location_earth_lat and location_earth_lnt so the last
                // position outlives the process; commit writes synchronously inside the callback.
                mSharedPreferences.edit().putString("location_earth_lat", String.valueOf(earth_lat))
                        .putString("location_earth_lnt", String.valueOf(earth_lnt)).commit();
            }
        });
    }

    public void startLocating(boolean start) {
        // Both branches create the client first, so startLocating(false) before any start builds a
        // client only to stop it.
        if (locationClient == null) {
            initBaiduLocation();
        }
        if (start) {
            locationClient.start();
        } else {
            locationClient.stop();
        }
    }

    public Screen getScreen() {
        return new Screen();
    }

    public class Screen {
        /**
         * Rounds half up for positive input: 10 dp at density 2.75 is 27.5 + 0.5 = 28.0, giving 28
         * px.
         */
        public int dp2px(int dp) {
            return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
        }
    }

    /**
     * 登录状态：九个 KEY_* 偏好项
     */
    public class LoginCenter {
        /**
         * Order must match the values array in logIn, which pairs them by index; logOut removes
         * exactly these nine keys.
         */
        private final String[] keys = {"KEY_LOGIN_INFO", "KEY_ORG", "KEY_ORGNAME", "KEY_PROVINCE", "KEY_CITY",
                "KEY_COUNTY", "KEY_PROVINCENAME", "KEY_CITYNAME", "KEY_COUNTYNAME"};

        public boolean isLoggedin() {
            String id = mSharedPreferences.getString("KEY_LOGIN_INFO", "");
            // An absent key reads as empty, and the literal string "null" also counts as logged
            // out.
            return id != null && id.length() > 0 && !"null".equals(id);
        }

        public void logIn(String userId, String deptId, String deptName, String province, String city, String county,
                          String provinceName, String cityName, String countyName) {
            String[] values = {userId, deptId, deptName, province, city, county, provinceName, cityName, countyName};
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            for (int i = 0; i < keys.length; i++) {
                // A null argument removes its key instead of storing a value, so a null userId
                // leaves isLoggedin false.
                editor.putString(keys[i], values[i]);
            }
            editor.commit();
        }

        /** 打开登录页 */
        public void logIn(android.app.Activity activity) {
            // Only opens the login screen; stored state is left as it is.
            activity.startActivity(new android.content.Intent(activity,
                    com.teltator.zyh_admin.activity.login.MVPLoginActivity.class));
        }

        public void logOut() {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            for (String key : keys) {
                editor.remove(key);
            }
            editor.commit();
            // Runs after the preference keys are already committed as removed.
            com.teltator.zyh_admin.wangyiim.LogoutHelper.logout();
        }
    }
}
