/*
 * Android screen that builds and sends a new sign-in activity. It collects the title, type,
 * region, address, open scope, period mode, activity dates, sign-in time window and one or more
 * sign-in points. After checking them it posts the form either as a draft (status 0) or as a
 * submission (status 10). onCreate builds the option lists locally and fetches the activity-type
 * list and the online-type id with OkGo. Three public static Handlers let other screens send back
 * a picked map point, a related recruit activity or a request to resize the list. The form can be
 * prefilled from a recruit record or a copied sign activity passed as JSON extras, and the copy
 * overwrites any field both set.
 */
package com.teltator.zyh_admin.activity.sign;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.tendcloud.tenddata.TCAgent;
import com.teltator.zyh_admin.BaseActivity;
import com.teltator.zyh_admin.MainActivity;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.adapter.CampaignTypeAdapter;
import com.teltator.zyh_admin.adapter.DayAdapter;
import com.teltator.zyh_admin.adapter.SignPointAdapter;
import com.teltator.zyh_admin.adapter.WeekAdapter;
import com.teltator.zyh_admin.bean.BasicStaticBean;
import com.teltator.zyh_admin.bean.DayBean;
import com.teltator.zyh_admin.bean.RecruitInfoBean;
import com.teltator.zyh_admin.bean.RequestBean;
import com.teltator.zyh_admin.bean.SignInfoBean;
import com.teltator.zyh_admin.bean.TypeBean;
import com.teltator.zyh_admin.bean.UserBean;
import com.teltator.zyh_admin.fragment.SignController;
import com.teltator.zyh_admin.power.Permission1Checker;
import com.teltator.zyh_admin.power.PermissionChecker;
import com.teltator.zyh_admin.util.BurialPoint;
import com.teltator.zyh_admin.util.DateHelper;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.util.GpsUtil;
import com.teltator.zyh_admin.util.MyLengthFilter;
import com.teltator.zyh_admin.util.UiCommon;
import com.teltator.zyh_admin.view.PublicHeader;
import com.teltator.zyh_admin.view.region_selection.CityPicker;
import com.teltator.zyh_admin.view.region_selection.DatePicker1;
import com.teltator.zyh_admin.view.region_selection.TeamPicker;
import com.teltator.zyh_admin.view.region_selection.TimePicker;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

public class AddSign extends BaseActivity implements View.OnClickListener {
    /**
     * Static so another screen can post results back without a reference to this activity. It is
     * created in getOrderHandler during onCreate and set to null in onDestroy. The message bundle
     * carries a flag that picks what to update: 0 the detailed address, 1 the extra sign point at
     * index item, 2 the first sign point with its range.
     */
    public static Handler mHandler;
    /**
     * Receives the chosen related recruit activity as a name and an id. It is created in
     * getRelationHandler and set to null in onDestroy.
     */
    public static Handler relationHandler;
    /**
     * Any message to this handler only re-measures the sign-point ListView, whatever the message
     * holds. It is created in getSignPointHandler and set to null in onDestroy.
     */
    public static Handler signPointHandler;
    private RelativeLayout lin_choice_org;
    private TextView tv_choice_org;
    /**
     * Shared request map. updatetype puts "typecode" into it during onCreate, and doSubmit later
     * adds the form fields to this same map, so the typecode entry is still in it when the form is
     * posted.
     */
    HashMap<String, String> params = new HashMap<>();
    /**
     * Set to "0" by the save click and "10" by the submit click just before Submit runs. doSubmit
     * sends it, and onSuccess records the tracking event only for "10".
     */
    private String status;
    private Button submit;
    private LinearLayout save;
    private EditText edtYzm;// 活动名称
    private RelativeLayout campaign_type;// 活动类型
    private TextView tv_campaign_type;
    private EditText et_content;// 活动内容
    private EditText linkman;// 联系人
    private EditText phone;// 联系电话
    private RelativeLayout sign_range;// 签到范围
    private TextView tv_sign_range;
    private RelativeLayout sign_point_no1;// 第一签到地点
    private TextView tv_sign_point_no1;
    private RelativeLayout lin_sign_start_time;
    private TextView tv_sign_start_time;
    private RelativeLayout lin_sign_end_time;
    private TextView tv_sign_end_time;
    private ImageView iv_add_sign;
    public double latitude;// 纬度
    public double longitude;// 经度
    /**
     * Rebuilt by Submit from the first point's fields plus every entry of mlist just before
     * sending; the format is described where it is built.
     */
    private String actsign = "";
    /**
     * Chosen by the save or submit click; doSubmit posts to whichever URL was set last.
     */
    private String sUrl = "";

    /**
     * Range and state of the first sign point only; extra points keep theirs inside their own
     * SignBean. They are filled by mHandler flag 2, by setSignCopy or by setSignFromRecruit. They
     * are also handed back to the map screen when it reopens.
     */
    private String rangeId = "";// 签到范围id
    private String rangeName = "";// 签到范围
    private String rangeStateId = "";// 签到状态id
    private String rangeStateName = "";// 签到状态
    /**
     * Coordinates of the first sign point, 0 until something fills them. When the map is opened,
     * any value not above 0 counts as unset and the stored device location is used instead.
     */
    public double latitude1 = 0;// 纬度
    public double longitude1 = 0;// 经度
    // 底部显示出的数据集合
    private List<SignInfoBean.DataBean.SignBean> mlist = new ArrayList<>();
    /**
     * Shows mlist, which holds only the extra sign points; the first point lives in the separate
     * fields above. setSignCopy swaps in a new list object, so it also builds a new adapter over
     * it.
     */
    private SignPointAdapter adapter;
    private ListView listsign;
    /**
     * The sign window bounds are kept as HH:mm after replaceTime and stay empty until picked or
     * prefilled. Each is also passed to its TimePicker as the starting value.
     */
    private String signstarttime = "";
    private String signendtime = "";
    // 活动开始时间
    private TextView tv_campaign_start;
    private RelativeLayout campaign_start;
    // 活动结束时间
    private TextView tv_campaign_end;
    private RelativeLayout campaign_end;
    // 活动开始   活动结束时间
    private String actstarttime;
    private String actendtime;
    /**
     * onCreate seeds actstarttime and actendtime with today's yyyy-MM-dd, so the strings are never
     * empty. Only these flags tell Submit whether a date was really chosen by the picker or by a
     * prefill.
     */
    private Boolean actstartflag = false;
    private Boolean actendflag = false;
    // 活动类型 GridView
    private TextView complete, popcance;
    private GridView gv;
    private View popView;
    private PopupWindow popupWindow;
    /**
     * Activity types parsed in updatetype; null until that request succeeds.
     */
    private List<TypeBean> jsonObjects = null;
    /**
     * Null until the type list arrives, which makes a click on the type row do nothing until then.
     */
    private CampaignTypeAdapter sim_adapter;
    /**
     * Id value of the chosen activity type as returned by the adapter's getData. Submit requires
     * it, and checkOnline compares it with onLineAcId.
     */
    private String acttype = "";
    private List<UserBean.DeptsBean> list = null;
    // 详细地址
    private EditText tvDetailedAddress;
    // 可选地点
    private RelativeLayout choice_place;
    // 所在地区
    private TextView place_name;
    /**
     * Organisation id. It starts from the stored KEY_ORG and is then replaced by the organisation
     * picker. It is sent as deptid and passed to the related-activity list.
     */
    private String deptid;
    // 公开类型
    private String opentype = "2";
    // 选择类型
    private RelativeLayout lin_opentype;
    /**
     * The field opentype defaults to "2", whose openlist label is the text onCreate puts on this
     * view. The value "3" shows the related-activity row and makes Submit require recruitid.
     */
    private TextView tv_opentype;
    // 关联活动
    private RelativeLayout lin_related_activity;
    private TextView tv_related_activity;
    /**
     * Period mode id taken from specifiedlist: "4" a date range with no extra day choice, "3"
     * weekly (needs weektype), "2" monthly (needs monthtype). The default "4" matches the first
     * picker entry.
     */
    private String timetype = "4";
    /**
     * Three fixed open-scope choices built by getOpenType; the TeamPicker returns an entry's label
     * and id.
     */
    private List<UserBean.DeptsBean> openlist = new ArrayList<>();
    /**
     * Sent only when opentype is "3"; filled by relationHandler or by a prefill.
     */
    private String recruitid = "";
    // 周期模式
    private RelativeLayout lin_specified_time;
    private TextView tv_specified_time;
    /**
     * Three fixed period choices built by getTimeType.
     */
    private List<UserBean.DeptsBean> specifiedlist = new ArrayList<>();
    // 实施时间（一）
    private RelativeLayout lin_specific_time;
    private TextView tv_specific_time;
    // 实施时间选择(一)
    private View popMonthView;
    private GridView gvmonth;
    private DayAdapter monthAdapter;
    private TextView monthcomplete, monthpopcance;
    /**
     * Days 1 to 31 built by getMonth; monthtype holds the adapter's getData result after the month
     * popup's complete button.
     */
    private List<DayBean> monthlist = new ArrayList<>();
    private String monthtype = "";

    // 实施时间（二）
    private RelativeLayout lin_week_time;
    private TextView tv_week_time;
    // 实施时间选择(二)
    private View popWeekView;
    private GridView gvweek;
    private WeekAdapter weekAdapter;
    private TextView weekcomplete, weekpopcance;
    private List<DayBean> weeklist = new ArrayList<>();
    /**
     * Chosen weekdays as returned by weekAdapter.getData; Submit requires it only when timetype is
     * "3".
     */
    private String weektype = "";

    //省、市、区
    private String province = "";
    /**
     * The region ids (province, city, county) are what Submit checks and sends. The *name fields
     * only build the place_name label and preselect the CityPicker.
     */
    private String city = "";
    private String county = "";
    private String provincename = "";
    private String cityname = "";
    private String countyname = "";
    /**
     * Address of the first sign point. Submit requires it and puts it at the head of actsign.
     */
    private String detailaddress1;
    /**
     * Last values read by mHandler; item is used as an index into mlist only when flag is 1.
     */
    public int flag;
    public int item;

    // 权限检查
    private PermissionChecker permissionChecker;
    /**
     * Permission that gates every map-point action; isLackPermissions is checked against it before
     * picking or adding a point.
     */
    public static final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    private Permission1Checker permission1Checker;
    /**
     * Request code 100 repeats the first-sign-point branch of onClick, and 200 repeats the
     * add-point branch. In both, the location SDK is set up and locating starts before the grant
     * check, so it runs even when the permission was refused. In that case permissionChecker shows
     * its dialog instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == 100){
            VApp.me.initThirdSDK();

            //百度地图
            VApp.me.initBaiduLocation();
            VApp.me.startLocating(true);
            if (permissionChecker.hasAllPermissionsGranted(grantResults)) {
                // With GPS off, only the confirm dialog appears and no map opens. Its positive
                // button opens the system settings and its negative button does nothing.
                if (!GpsUtil.isOPen(this)) {
                    UiCommon.showDeleteConfirmDialog(AddSign.this,"" ,"使用本服务需要获取您设备的GPS定位权限，暂未获取到您设备的GPS定位权限，需要开启吗？" , new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            GpsUtil.openSetting(AddSign.this);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                }else if(!StringUtil.isEmpty(VApp.me.mSharedPreferences.getString("location_earth_lat", null)) && !StringUtil.isEmpty(VApp.me.mSharedPreferences.getString("location_earth_lnt", null))) {
                    // Reached only when both stored coordinates are non-empty strings; with either
                    // missing, nothing happens. A non-empty first-point label means a point was
                    // set before, so the map reopens at it together with its range and state.
                    if (!TextUtils.isEmpty(tv_sign_point_no1.getText().toString())){
                        Intent intent = new Intent(AddSign.this, PoiSearchNewSignActivity.class);
                        Bundle bundle = new Bundle();
                        // While signCopyData1 is still set, the copied first point wins. mHandler
                        // sets it to null once the user picks a point, after which latitude1 and
                        // longitude1 are used. If either of those is not above 0, for example
                        // still 0, the stored device location replaces both.
                        if (signCopyData1!= null&& signCopyData1.getData().getSign().size()>0){
                            latitude1 = signCopyData1.getData().getSign().get(0).getYcoordinate();
                            longitude1 = signCopyData1.getData().getSign().get(0).getXcoordinate();
                        }else if (!(latitude1 > 0) || !(longitude1 > 0)){
                            latitude1 = Double.valueOf(VApp.me.mSharedPreferences.getString("location_earth_lat", null));
                            longitude1 = Double.valueOf(VApp.me.mSharedPreferences.getString("location_earth_lnt", null));
                        }
                        bundle.putDouble("latitude", latitude1);
                        bundle.putDouble("longitude", longitude1);
                        bundle.putString("detailAddress",tv_sign_point_no1.getText().toString() );
                        // Flag 2 is the value mHandler handles as the first sign point.
                        bundle.putInt("flag", 2);
                        bundle.putString("rangeId",rangeId);
                        bundle.putString("rangeName",rangeName);
                        bundle.putString("rangeStateId",rangeStateId);
                        bundle.putString("rangeStateName",rangeStateName);
                        bundle.putString("from","addSign");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else {
                        // No first point yet, so the map opens at the stored device location with
                        // an empty address and no range or state.
                        Intent intent = new Intent(AddSign.this, PoiSearchNewSignActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putDouble("latitude", Double.valueOf(VApp.me.mSharedPreferences.getString("location_earth_lat", null)));
                        bundle.putDouble("longitude", Double.valueOf(VApp.me.mSharedPreferences.getString("location_earth_lnt", null)));
                        bundle.putString("detailAddress","");
                        bundle.putInt("flag", 2);
                        bundle.putString("rangeId","");
                        bundle.putString("rangeName","");
                        bundle.putString("rangeStateId","");
                        bundle.putString("rangeStateName","");
                        bundle.putString("from","addSign");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            } else {
                permissionChecker.showDialog();
            }
        } else if (requestCode == 200){
            VApp.me.initThirdSDK();

            //百度地图
            VApp.me.initBaiduLocation();
            VApp.me.startLocating(true);
            if (permissionChecker.hasAllPermissionsGranted(grantResults)) {
                if (!GpsUtil.isOPen(this)) {
                    UiCommon.showDeleteConfirmDialog(AddSign.this,"" ,"使用本服务需要获取您设备的GPS定位权限，暂未获取到您设备的GPS定位权限，需要开启吗？" , new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            GpsUtil.openSetting(AddSign.this);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                }else if(!StringUtil.isEmpty(VApp.me.mSharedPreferences.getString("location_earth_lat", null)) && !StringUtil.isEmpty(VApp.me.mSharedPreferences.getString("location_earth_lnt", null))) {
                    // Appends an empty extra point at the device location. Its address, range and
                    // state stay empty until it is edited, and Submit rejects the form while they
                    // are empty.
                    SignInfoBean.DataBean.SignBean bean = new SignInfoBean.DataBean.SignBean();
                    bean.setXcoordinate(Double.valueOf(VApp.me.mSharedPreferences.getString("location_earth_lnt", null)));
                    bean.setYcoordinate(Double.valueOf(VApp.me.mSharedPreferences.getString("location_earth_lat", null)));
                    bean.setRangetype("");
                    bean.setAddress("");
                    bean.setSigntype("");
                    mlist.add(bean);
                    adapter.notifyDataSetChanged();
                    // The ListView height is fixed by hand in setListViewHeightBasedOnChildren, so
                    // it must be recomputed after every change to mlist.
                    setListViewHeightBasedOnChildren(listsign);
                }
            } else {
                permissionChecker.showDialog();
            }
        }
    }

    /**
     * Uses the no-argument Handler constructor, which binds to the calling thread's Looper. Called
     * from onCreate, that is the main thread, so handleMessage may update views directly.
     */
    public void getOrderHandler() {
        // 返回 编辑条目后发过来的 handler
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle bundle = msg.getData();
                flag = bundle.getInt("flag");
                item = bundle.getInt("item");
                // Flag 0 fills only the detailed address text and the latitude/longitude fields;
                // the first sign point is left untouched.
                if (flag ==  0){
                    latitude = bundle.getDouble("latitude");
                    longitude = bundle.getDouble("longitude");
                    tvDetailedAddress.setText(bundle.getString("address"));
                }else if (flag == 1){
                    // Flag 1 edits the extra point at index item in place. item must be a valid
                    // index into mlist, otherwise get throws.
                    mlist.get(item).setAddress(bundle.getString("address"));
                    mlist.get(item).setXcoordinate(bundle.getDouble("longitude"));
                    mlist.get(item).setYcoordinate(bundle.getDouble("latitude"));
                    mlist.get(item).setRangetype(bundle.getString("rangeId"));
                    mlist.get(item).setSigntype(bundle.getString("rangeStateId"));
                    adapter.notifyDataSetChanged();
                }else if(flag == 2){
                    // Flag 2 replaces the first sign point together with its range and state. The
                    // range label joins the range name and the state name around a fixed middle
                    // text.
                    latitude1 = bundle.getDouble("latitude");
                    longitude1 = bundle.getDouble("longitude");
                    tv_sign_point_no1.setText(bundle.getString("address"));
                    detailaddress1 = bundle.getString("address");
                    // From now on the map reopens at the point picked, not at the copied one.
                    signCopyData1 = null;
                    rangeId = bundle.getString("rangeId");
                    rangeName = bundle.getString("rangeName");
                    rangeStateId = bundle.getString("rangeStateId");
                    rangeStateName = bundle.getString("rangeStateName");
                    tv_sign_range.setText(rangeName + " 范围内 " + rangeStateName);
                }
            }
        };
    }

    /**
     * Builds the handler that stores the related recruit activity; the shown name goes on the row
     * and the id goes to recruitid, which Submit requires when opentype is "3".
     */
    public void getRelationHandler() {
        // 返回 编辑条目后发过来的 handler
        relationHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle bundle = msg.getData();
                tv_related_activity.setText(bundle.getString("name"));
                recruitid = bundle.getString("id");
            }
        };
    }

    /**
     * Builds the handler whose only job is to re-measure listsign, for changes made to the list
     * from outside this class.
     */
    public void getSignPointHandler() {
        // 返回 编辑条目后发过来的 handler
        signPointHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                setListViewHeightBasedOnChildren(listsign);
            }
        };
    }

    private PublicHeader publicHeader;
    /**
     * Set after the protocol dialog is shown, so focus changes later do not show it again.
     */
    private boolean protocolOpen= false;
    /**
     * Set in onCreate when the recruitData extra is non-empty; onCreate then calls
     * setSignFromRecruit.
     */
    private boolean fromRecruit = false;
    /**
     * Set in onCreate when the signCopyData extra is non-empty; onCreate then calls setSignCopy.
     */
    private boolean formSignCopy = false;
    private RecruitInfoBean recruitData;
    /**
     * Two separate parses of the same JSON. setSignCopy takes signCopyData's sign list as mlist
     * and removes its first entry. signCopyData1 keeps the untouched first point for reopening the
     * map until mHandler sets it to null.
     */
    private SignInfoBean signCopyData ;
    private SignInfoBean signCopyData1 ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sign);

        permissionChecker = new PermissionChecker(this);
        permissionChecker.setTitle(getString(R.string.check_info_title));
        permissionChecker.setMessage(getString(R.string.check_info_position));

        permission1Checker = new Permission1Checker(this);
        permission1Checker.setTitle(getString(R.string.check_info_all_title));
        permission1Checker.setMessage(getString(R.string.check_info_position));

        getOrderHandler();
        getSignPointHandler();
        getRelationHandler();
        getOpenType();
        getTimeType();
        // 周
        getWeek();
        // 月
        getMonth();

        String str = getIntent().getStringExtra("recruitData");
        if (!TextUtils.isEmpty(str)){
            fromRecruit = true;
            Gson gson=new Gson();
            recruitData=gson.fromJson(str,RecruitInfoBean.class);
        }

        String str1 = getIntent().getStringExtra("signCopyData");
        if (!TextUtils.isEmpty(str1)){
            formSignCopy = true;
            Gson gson=new Gson();
            signCopyData=gson.fromJson(str1,SignInfoBean.class);
            signCopyData1=gson.fromJson(str1,SignInfoBean.class);
            // The first copied point also seeds latitude1 and longitude1; setSignCopy sets the
            // same values again later.
            if (signCopyData!= null&& signCopyData.getData().getSign().size()>0){
                latitude1 = signCopyData.getData().getSign().get(0).getYcoordinate();
                longitude1 = signCopyData.getData().getSign().get(0).getXcoordinate();
            }
        }
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);
        save = (LinearLayout) findViewById(R.id.save);
        save.setOnClickListener(this);
        edtYzm = (EditText) findViewById(R.id.edtYzm);// 活动名称
        et_content = (EditText) findViewById(R.id.et_content);// 活动内容
        // 联系人
        linkman = (EditText) findViewById(R.id.linkman);
        phone = (EditText) findViewById(R.id.phone);
        //签到范围
        sign_range = (RelativeLayout) findViewById(R.id.sign_range);
        tv_sign_range = (TextView) findViewById(R.id.tv_sign_range);
        sign_range.setOnClickListener(this);
        // 第一签到地点
        sign_point_no1 = (RelativeLayout) findViewById(R.id.sign_point_no1);
        tv_sign_point_no1 = (TextView) findViewById(R.id.tv_sign_point_no1);
        sign_point_no1.setOnClickListener(this);
        // 签到开始时间
        lin_sign_start_time = (RelativeLayout) findViewById(R.id.lin_sign_start_time);
        tv_sign_start_time = (TextView) findViewById(R.id.tv_sign_start_time);
        lin_sign_start_time.setOnClickListener(this);
        // 签到结束时间
        lin_sign_end_time = (RelativeLayout) findViewById(R.id.lin_sign_end_time);
        tv_sign_end_time = (TextView) findViewById(R.id.tv_sign_end_time);
        lin_sign_end_time.setOnClickListener(this);

        // ListView 加号
        iv_add_sign = (ImageView) findViewById(R.id.iv_add_sign);
        iv_add_sign.setOnClickListener(this);

        listsign = (ListView) findViewById(R.id.MyListView);

        // The adapter gets the same permissionChecker used here for the location permission.
        adapter = new SignPointAdapter(this, mlist, permissionChecker);
        listsign.setAdapter(adapter);
        listsign.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // 活动开始
        campaign_start = (RelativeLayout) findViewById(R.id.campaign_start);
        tv_campaign_start = (TextView) findViewById(R.id.tv_campaign_start);
        campaign_start.setOnClickListener(this);
        // 活动结束
        campaign_end = (RelativeLayout) findViewById(R.id.campaign_end);
        tv_campaign_end = (TextView) findViewById(R.id.tv_campaign_end);
        campaign_end.setOnClickListener(this);
        // 获取当前时间
        Date date = new Date();// 取时间
        // Today's date as yyyy-MM-dd is only a starting value for the date pickers; actstartflag
        // and actendflag stay false until a real choice is made.
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
        String time1 = simpleDateFormat1.format(date);
        actstarttime = time1;
        actendtime = time1;

        tvDetailedAddress = (EditText) findViewById(R.id.tv_detailed_address);

        choice_place = (RelativeLayout) findViewById(R.id.choice_place);
        place_name = (TextView) findViewById(R.id.place_name);
        choice_place.setOnClickListener(this);

        // 周期模式
        lin_specified_time = (RelativeLayout) findViewById(R.id.lin_specified_time);
        tv_specified_time = (TextView) findViewById(R.id.tv_specified_time);
        lin_specified_time.setOnClickListener(this);

        // 实施时间（一）
        lin_specific_time = (RelativeLayout) findViewById(R.id.lin_specific_time);
        tv_specific_time = (TextView) findViewById(R.id.tv_specific_time);
        lin_specific_time.setOnClickListener(this);

        // 实施时间（二）
        lin_week_time = (RelativeLayout) findViewById(R.id.lin_week_time);
        tv_week_time = (TextView) findViewById(R.id.tv_week_time);
        lin_week_time.setOnClickListener(this);

        // The week chooser is inflated once and reused; getPopWindow wraps it in a new PopupWindow
        // each time it is opened.
        popWeekView = getLayoutInflater().inflate(R.layout.popwindow_week_icon, null);
        gvweek = (GridView) popWeekView.findViewById(R.id.image_gv);
        weekAdapter = new WeekAdapter(AddSign.this, weeklist);
        gvweek.setAdapter(weekAdapter);
        weekcomplete = (TextView) popWeekView.findViewById(R.id.complete);
        weekpopcance = (TextView) popWeekView.findViewById(R.id.popcance);
        gvweek.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is kept inside the adapter; the complete button reads it back as
                // ids through getData and as a label through getTy.
                weekAdapter.setSeclection(position);
                weekAdapter.notifyDataSetChanged();
            }
        });
        weekpopcance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popupWindow always refers to the window most recently opened by getPopWindow,
                // which is the one showing this view.
                popupWindow.dismiss();
            }
        });
        weekcomplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weektype = weekAdapter.getData();
                tv_week_time.setText(weekAdapter.getTy());
                popupWindow.dismiss();
            }
        });

        // The month chooser reuses the week layout with 7 columns; its 31 days fill four full rows
        // plus a fifth row of 3.
        popMonthView = getLayoutInflater().inflate(R.layout.popwindow_week_icon, null);
        gvmonth = (GridView) popMonthView.findViewById(R.id.image_gv);
        gvmonth.setNumColumns(7);
        monthAdapter = new DayAdapter(AddSign.this, monthlist);
        gvmonth.setAdapter(monthAdapter);
        monthcomplete = (TextView) popMonthView.findViewById(R.id.complete);
        monthpopcance = (TextView) popMonthView.findViewById(R.id.popcance);
        gvmonth.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                monthAdapter.setSeclection(position);
                monthAdapter.notifyDataSetChanged();
            }
        });
        monthpopcance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        monthcomplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthtype = monthAdapter.getData();
                tv_specific_time.setText(monthAdapter.getTy());
                popupWindow.dismiss();
            }
        });

        // 公开类型
        lin_opentype = (RelativeLayout) findViewById(R.id.lin_opentype);
        tv_opentype = (TextView) findViewById(R.id.tv_opentype);
        lin_opentype.setOnClickListener(this);
        // This text must match the label of openlist id "2", the default opentype, so that the
        // picker preselects it.
        tv_opentype.setText("只允许本组织志愿者签到");
        // 关联活动
        lin_related_activity = (RelativeLayout) findViewById(R.id.lin_related_activity);
        tv_related_activity = (TextView) findViewById(R.id.tv_related_activity);
        // opentype is still "2" here, so the related-activity row starts hidden; setSignCopy and
        // the open-scope picker can show it later.
        if ("3".equals(opentype)) {
            lin_related_activity.setVisibility(View.VISIBLE);
        } else {
            lin_related_activity.setVisibility(View.GONE);
        }
        lin_related_activity.setOnClickListener(this);

        lin_choice_org = (RelativeLayout) findViewById(R.id.lin_choice_org); //选择组织
        tv_choice_org = (TextView) findViewById(R.id.tv_choice_org);
        lin_choice_org.setOnClickListener(this);
        // The organisation picker lists MainActivity's static list as it is when this screen is
        // created.
        list = MainActivity.list;
        // Organisation and region defaults come from stored preferences. The ids may be null if
        // they were never stored, and Submit's region checks reject null through
        // TextUtils.isEmpty.
        deptid = VApp.me.mSharedPreferences.getString("KEY_ORG", null);
        tv_choice_org.setText(VApp.me.mSharedPreferences.getString("KEY_ORGNAME", null));
        province = VApp.me.mSharedPreferences.getString("KEY_PROVINCE", null);
        city = VApp.me.mSharedPreferences.getString("KEY_CITY", null);
        county = VApp.me.mSharedPreferences.getString("KEY_COUNTY", null);
        provincename = VApp.me.mSharedPreferences.getString("KEY_PROVINCENAME", "");
        cityname = VApp.me.mSharedPreferences.getString("KEY_CITYNAME", "");
        countyname = VApp.me.mSharedPreferences.getString("KEY_COUNTYNAME", "");
        place_name.setText(provincename + cityname + countyname);

        campaign_type = (RelativeLayout) findViewById(R.id.campaign_type);
        tv_campaign_type = (TextView) findViewById(R.id.tv_campaign_type);
        campaign_type.setOnClickListener(this);
        // Type chooser popup. Its adapter is only attached when updatetype succeeds.
        popView = getLayoutInflater().inflate(R.layout.popwindow_choose_icon, null);
        gv = (GridView) popView.findViewById(R.id.image_gv);
        complete = (TextView) popView.findViewById(R.id.complete);
        popcance = (TextView) popView.findViewById(R.id.popcance);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sim_adapter.setSeclection(position);
                sim_adapter.notifyDataSetChanged();
            }
        });
        popcance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // acttype gets the adapter's id value and the row gets its label. The label is
                // later split on commas to restore the selection.
                acttype = sim_adapter.getData();
                tv_campaign_type.setText(sim_adapter.getTy());
                popupWindow.dismiss();
            }
        });

        // Contact name and phone are prefilled from MainActivity's static user fields and can be
        // edited.
        linkman.setText(MainActivity.UserName);
        phone.setText(MainActivity.UserPhone);

        et_remark = (EditText) findViewById(R.id.et_remark);
        // The remark field gets a MyLengthFilter built with 200. The remark is optional and is
        // sent only when non-empty.
        et_remark.setFilters(new InputFilter[]{new MyLengthFilter(200, AddSign.this)});

        // Runs after the popup views exist, because its success callback attaches the adapter to
        // gv.
        updatetype();
        setupView();
        if (fromRecruit){
            setSignFromRecruit();
        }
        if (formSignCopy){
            setSignCopy();
        }
        // The shared layout's delete button is hidden because this screen only creates activities.
        View delBtn = findViewById(R.id.delete);
        delBtn.setVisibility(View.GONE);
        // Asynchronous; until it returns, onLineAcId is null and checkOnline skips the online-type
        // notice.
        getOnlineActypeId();
    }

    private String onLineAcId;
    /**
     * Asks the server for the static value under the code "sys.activity.online.id" and keeps it in
     * onLineAcId. Errors are only passed to the default handler, leaving the id null.
     */
    private void getOnlineActypeId() {
        String sUrl = VApp.BASE_RUL + VApp.me.getResources().getString(
                R.string.get_basic_static_value);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("code", "sys.activity.online.id");
        OkGo.<String> post(sUrl)
                .tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String t, Call call, Response response) {
                        if (t != null){
                            BasicStaticBean staticBean = new Gson().fromJson(t,BasicStaticBean.class);
                            onLineAcId = staticBean.getValue();
                        }
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    private class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果
            VApp.me.earth_lat = location.getLatitude();
            VApp.me.earth_lnt = location.getLongitude();
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            latitude1 = location.getLatitude();
            longitude1 = location.getLongitude();
            try {
                VApp.me.mSharedPreferences.edit().putString("Location_PROVINCENAME", location.getAddress().province.toString()).commit();
                VApp.me.mSharedPreferences.edit().putString("Location_CITYNAME", location.getAddress().city.toString()).commit();
                VApp.me.mSharedPreferences.edit().putString("Location_COUNTYNAME", location.getAddress().district.toString()).commit();
            }catch (Exception e){
                VApp.me.mSharedPreferences.edit().putString("Location_PROVINCENAME", "").commit();
                VApp.me.mSharedPreferences.edit().putString("Location_CITYNAME", "").commit();
                VApp.me.mSharedPreferences.edit().putString("Location_COUNTYNAME", "").commit();
            }
        }
    }

    /**
     * Finds the header view and wires it up; called near the end of onCreate, after
     * setContentView.
     */
    private void  setupView () {
        publicHeader = (PublicHeader) this.findViewById(R.id.public_header);
        setUpCustomNavBar();
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
            super.onWindowFocusChanged(hasFocus);
            if (hasFocus&&!protocolOpen){
                UiCommon.showProtocolDialog(AddSign.this, new String[]{"志愿组织管理诚信协议", "<div><p><b>我承诺</b>，恪守诚信精神，严格规范和管理本组织及志愿者的志愿服务行为。<p>" + "<p><b>我保证</b>，所发布活动均为本组织实际开展的志愿服务活动。</p>" + "<p><b>我履行</b>，志愿汇平台赋予的监督义务，对志愿服务活动的实际开展情况做好监管，如实记录志愿服务时长。</p>" + "<p><b>我同意</b>，自觉接受志愿汇平台管理规定，公开本组织发布的志愿服务活动所记录的志愿服务时长等信息，配合广大志愿者和志愿汇对诚信志愿的监督与核查。</p></div>", "发布签到活动"}, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                protocolOpen = true;
            }
    }

    /**
     * Both the back text and the back image simply finish the activity without saving.
     */
    public void setUpCustomNavBar() {
        publicHeader.reset();
        publicHeader.getBtn_return().setImageResource(R.drawable.back);
        publicHeader.getTitleView().setText("新增签到活动");
        publicHeader.getTv_return().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        publicHeader.getBtn_return().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    // 获取月
    private void getMonth() {
        // Builds 31 entries with ids and names 1 to 31, one per possible day of a month.
        for (int i = 1; i < 32; i++) {
            DayBean bean = new DayBean();
            bean.setId(i);
            bean.setName(i + "");
            monthlist.add(bean);
        }

    }

    // 获取周
    private void getWeek() {
        // Seven entries, Monday to Sunday, with ids 1 to 7 in that order.
        DayBean bean1 = new DayBean();
        DayBean bean2 = new DayBean();
        DayBean bean3 = new DayBean();
        DayBean bean4 = new DayBean();
        DayBean bean5 = new DayBean();
        DayBean bean6 = new DayBean();
        DayBean bean7 = new DayBean();
        bean1.setId(1);
        bean1.setName("星期一");
        bean2.setId(2);
        bean2.setName("星期二");
        bean3.setId(3);
        bean3.setName("星期三");
        bean4.setId(4);
        bean4.setName("星期四");
        bean5.setId(5);
        bean5.setName("星期五");
        bean6.setId(6);
        bean6.setName("星期六");
        bean7.setId(7);
        bean7.setName("星期日");
        weeklist.add(bean1);
        weeklist.add(bean2);
        weeklist.add(bean3);
        weeklist.add(bean4);
        weeklist.add(bean5);
        weeklist.add(bean6);
        weeklist.add(bean7);
    }

    // 获取周期类型
    private void getTimeType() {
        // Period choices with ids "4", "3" and "2". timetype takes the id and drives which
        // day-choice row is visible.
        UserBean.DeptsBean bean1 = new UserBean.DeptsBean();
        UserBean.DeptsBean bean2 = new UserBean.DeptsBean();
        UserBean.DeptsBean bean3 = new UserBean.DeptsBean();
        bean1.setId("4");
        bean1.setName("指定时间段内举行");
        bean1.setHeadImageUrl("aa");
        bean2.setId("3");
        bean2.setName("每周定时举行");
        bean2.setHeadImageUrl("aa");
        bean3.setId("2");
        bean3.setName("每月定时举行");
        bean3.setHeadImageUrl("aa");
        specifiedlist.add(bean1);
        specifiedlist.add(bean2);
        specifiedlist.add(bean3);
    }

    // 获取公开类型
    private void getOpenType() {
        // Open-scope choices with ids "1", "2" and "3". Only "3" has side effects: it shows the
        // related-activity row and makes recruitid required.
        openlist = new ArrayList<UserBean.DeptsBean>();
        UserBean.DeptsBean bean = new UserBean.DeptsBean();
        UserBean.DeptsBean bean1 = new UserBean.DeptsBean();
        UserBean.DeptsBean bean2 = new UserBean.DeptsBean();
        bean.setId("1");
        bean.setName("全体开放");
        bean.setHeadImageUrl("aa");
        bean1.setId("2");
        bean1.setName("只允许本组织志愿者签到");
        bean1.setHeadImageUrl("aa");
        bean2.setId("3");
        bean2.setName("指定招募活动志愿者签到");
        bean2.setHeadImageUrl("aa");
        openlist.add(bean);
        openlist.add(bean1);
        openlist.add(bean2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // 签到范围
            case R.id.sign_point_no1:// 签到地点
            // Picking the first sign point and picking its range lead to the same map screen,
            // which returns both through mHandler flag 2.
            case R.id.sign_range:// 签到范围
                VApp.me.initThirdSDK();
                //百度地图
                VApp.me.initBaiduLocation();
                VApp.me.startLocating(true);

                // Without the location permission, permission1Checker shows its dialog with the
                // tag "AddSign100". onRequestPermissionsResult repeats the rest of this branch for
                // request code 100.
                if (permissionChecker.isLackPermissions(PERMISSIONS)) {
                    permission1Checker.showDialog(this, "AddSign100",permissionChecker);
                }else {
                    if (!GpsUtil.isOPen(this)) {
                        UiCommon.showDeleteConfirmDialog(AddSign.this,"" ,"使用本服务需要获取您设备的GPS定位权限，暂未获取到您设备的GPS定位权限，需要开启吗？" , new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                GpsUtil.openSetting(AddSign.this);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                    }else if(!StringUtil.isEmpty(VApp.me.mSharedPreferences.getString("location_earth_lat", null)) && !StringUtil.isEmpty(VApp.me.mSharedPreferences.getString("location_earth_lnt", null))) {
                        // Same choice as in onRequestPermissionsResult: reopen at the copied or
                        // previously picked first point, with stored device coordinates as the
                        // fallback when latitude1 or longitude1 is not above 0.
                        if (!TextUtils.isEmpty(tv_sign_point_no1.getText().toString())){
                            Intent intent = new Intent(AddSign.this, PoiSearchNewSignActivity.class);
                            Bundle bundle = new Bundle();
                            if (signCopyData1!= null&& signCopyData1.getData().getSign().size()>0){
                                latitude1 = signCopyData1.getData().getSign().get(0).getYcoordinate();
                                longitude1 = signCopyData1.getData().getSign().get(0).getXcoordinate();
                            }else if (!(latitude1 > 0) || !(longitude1 > 0)){
                                latitude1 = Double.valueOf(VApp.me.mSharedPreferences.getString("location_earth_lat", null));
                                longitude1 = Double.valueOf(VApp.me.mSharedPreferences.getString("location_earth_lnt", null));
                            }
                            bundle.putDouble("latitude", latitude1);
                            bundle.putDouble("longitude", longitude1);
                            bundle.putString("detailAddress",tv_sign_point_no1.getText().toString() );
                            bundle.putInt("flag", 2);
                            bundle.putString("rangeId",rangeId);
                            bundle.putString("rangeName",rangeName);
                            bundle.putString("rangeStateId",rangeStateId);
                            bundle.putString("rangeStateName",rangeStateName);
                            bundle.putString("from","addSign");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }else {
                            // No first point yet, so the map opens at the stored device location
                            // with no address or range.
                            Intent intent = new Intent(AddSign.this, PoiSearchNewSignActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putDouble("latitude", Double.valueOf(VApp.me.mSharedPreferences.getString("location_earth_lat", null)));
                            bundle.putDouble("longitude", Double.valueOf(VApp.me.mSharedPreferences.getString("location_earth_lnt", null)));
                            bundle.putString("detailAddress","");
                            bundle.putInt("flag", 2);
                            bundle.putString("rangeId","");
                            bundle.putString("rangeName","");
                            bundle.putString("rangeStateId","");
                            bundle.putString("rangeStateName","");
                            bundle.putString("from","addSign");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                }
                break;
            // The picker starts at the current signstarttime. The chosen text is shown with a
            // suffix, and its HH:mm form, made by replaceTime, is what is stored.
            case R.id.lin_sign_start_time:// 签到开始时间
                //实例化 TimePicker
                TimePicker startTimePicker = new TimePicker.Builder(AddSign.this)
                        .textSize(16)
                        .titleTextColor("#000000")
                        .backgroundPop(0xa0000000)
                        .time(signstarttime)
                        .title("请选择签到开始时间")
                        .textColor(Color.parseColor("#000000"))
                        .provinceCyclic(false)
                        .visibleItemsCount(7)
                        .itemPadding(10)
                        .build();
                startTimePicker.show();
                startTimePicker.setOnCityItemClickListener(new TimePicker.OnCityItemClickListener() {
                    @Override
                    public void onSelected(final String time) {
                        tv_sign_start_time.setText(time + " 签到开始");
                        signstarttime = replaceTime(time);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.lin_sign_end_time:// 签到结束时间
                //实例化 TimePicker
                TimePicker endTimePicker = new TimePicker.Builder(AddSign.this)
                        .textSize(16)
                        .titleTextColor("#000000")
                        .backgroundPop(0xa0000000)
                        .time(signendtime)
                        .title("请选择签到结束时间")
                        .textColor(Color.parseColor("#000000"))
                        .provinceCyclic(false)
                        .visibleItemsCount(7)
                        .itemPadding(10)
                        .build();
                endTimePicker.show();
                endTimePicker.setOnCityItemClickListener(new TimePicker.OnCityItemClickListener() {
                    @Override
                    public void onSelected(final String time) {
                        tv_sign_end_time.setText(time + " 截止签退");
                        // Only the HH:mm form is stored. Submit later requires it to be strictly
                        // later than signstarttime.
                        signendtime = replaceTime(time);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            // Adds an extra sign point at the device location. The tag "AddSign200" pairs with the
            // request code 200 branch above.
            case R.id.iv_add_sign:// ListView 加号
                VApp.me.initThirdSDK();
                //百度地图
                VApp.me.initBaiduLocation();
                VApp.me.startLocating(true);

                if (permissionChecker.isLackPermissions(PERMISSIONS)) {
                    permission1Checker.showDialog(this, "AddSign200",permissionChecker);
                }else {
                    // If the stored device location is missing, the tap adds nothing and shows
                    // nothing.
                    if (!StringUtil.isEmpty(VApp.me.mSharedPreferences.getString("location_earth_lat", null)) && !StringUtil.isEmpty(VApp.me.mSharedPreferences.getString("location_earth_lnt", null))) {
                        SignInfoBean.DataBean.SignBean bean = new SignInfoBean.DataBean.SignBean();
                        bean.setXcoordinate(Double.valueOf(VApp.me.mSharedPreferences.getString("location_earth_lnt", null)));
                        bean.setYcoordinate(Double.valueOf(VApp.me.mSharedPreferences.getString("location_earth_lat", null)));
                        bean.setRangetype("");
                        bean.setAddress("");
                        bean.setSigntype("");
                        mlist.add(bean);
                        adapter.notifyDataSetChanged();
                        setListViewHeightBasedOnChildren(listsign);
                    }
                }
                break;
            // The date picker opens at actstarttime. replace turns the picked yyyy年MM月dd日 text
            // into yyyy-MM-dd, and the flag records that a start date was chosen.
            case R.id.campaign_start:// 活动开始时间
                //实例化 DatePicker
                DatePicker1 startDatePicker = new DatePicker1.Builder(AddSign.this)
                        .textSize(16)
                        .titleTextColor("#000000")
                        .backgroundPop(0xa0000000)
                        .time(actstarttime)
                        .title("请选择活动开始时间")
                        .textColor(Color.parseColor("#000000"))
                        .provinceCyclic(false)
                        .visibleItemsCount(7)
                        .itemPadding(10)
                        .build();
                startDatePicker.show();
                startDatePicker.setOnCityItemClickListener(new DatePicker1.OnCityItemClickListener() {
                    @Override
                    public void onSelected(final String time) {
                        tv_campaign_start.setText(time + " 开始活动");
                        actstarttime = replace(time);
                        actstartflag = true;
                    }

                    @Override
                    public void onCancel() {

                    }
                });

                break;
            // Until an end date is chosen, the end picker opens at the start date, so a same-day
            // range needs only one scroll.
            case R.id.campaign_end:// 活动结束时间
                //实例化 DatePicker
                DatePicker1 endDatePicker = new DatePicker1.Builder(AddSign.this)
                        .textSize(16)
                        .titleTextColor("#000000")
                        .backgroundPop(0xa0000000)
                        .time(actendflag ? actendtime : actstarttime)
                        .title("请选择活动结束时间")
                        .textColor(Color.parseColor("#000000"))
                        .provinceCyclic(false)
                        .visibleItemsCount(7)
                        .itemPadding(10)
                        .build();
                endDatePicker.show();
                endDatePicker.setOnCityItemClickListener(new DatePicker1.OnCityItemClickListener() {
                    @Override
                    public void onSelected(final String time) {
                        tv_campaign_end.setText(time + " 结束活动");
                        actendtime = replace(time);
                        actendflag = true;
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;

            case R.id.lin_opentype:// 公开类型
                // The row is made unclickable while the picker is built and shown, and becomes
                // clickable again right after show returns.
                lin_opentype.setClickable(false);
                //实例化 TeamPicker
                TeamPicker openTypePicker = new TeamPicker.Builder(AddSign.this)
                        .textSize(16)
                        .titleTextColor("#000000")
                        .title("选择开放类型")
                        .backgroundPop(0xa0000000)
                        .province(tv_opentype.getText().toString())
                        .team(openlist)
                        .textColor(Color.parseColor("#000000"))
                        .provinceCyclic(false)
                        .visibleItemsCount(7)
                        .itemPadding(10)
                        .build();
                openTypePicker.show();
                lin_opentype.setClickable(true);
                openTypePicker.setOnCityItemClickListener(new TeamPicker.OnCityItemClickListener() {
                    @Override
                    public void onSelected(final String... citySelected) {
                        // The TeamPicker returns the entry label at index 0 and its id at index 1.
                        tv_opentype.setText(citySelected[0]);
                        opentype = citySelected[1];
                        // Only "3" shows the related-activity row. A recruitid chosen earlier is
                        // kept and is sent again only if the scope is switched back to "3".
                        if ("3".equals(opentype)) {
                            lin_related_activity.setVisibility(View.VISIBLE);
                        } else {
                            lin_related_activity.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            case R.id.lin_related_activity:// 关联活动
                // Opens the related recruit activity list for the current organisation; the choice
                // comes back through relationHandler.
                Intent intent3 = new Intent(AddSign.this, RelationActivityList.class);
                Bundle bundle3 = new Bundle();
                bundle3.putString("deptid", deptid);
                bundle3.putInt("flag", 0);
                intent3.putExtras(bundle3);
                startActivity(intent3);
                break;

            case R.id.lin_choice_org:// 选择所属组织
                lin_choice_org.setClickable(false);
                //实例化 TeamPicker
                TeamPicker orgPicker = new TeamPicker.Builder(AddSign.this)
                        .textSize(16)
                        .titleTextColor("#000000")
                        .title("选择所属组织")
                        .backgroundPop(0xa0000000)
                        .province(tv_choice_org.getText().toString())
                        .team(list)
                        .textColor(Color.parseColor("#000000"))
                        .provinceCyclic(false)
                        .visibleItemsCount(7)
                        .itemPadding(10)
                        .build();
                orgPicker.show();
                lin_choice_org.setClickable(true);
                orgPicker.setOnCityItemClickListener(new TeamPicker.OnCityItemClickListener() {
                    @Override
                    public void onSelected(final String... citySelected) {
                        tv_choice_org.setText(citySelected[0]);
                        // Changing the organisation does not clear a related activity chosen under
                        // the previous one.
                        deptid = citySelected[1];

                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            case R.id.choice_place:// 选择所在地区
                //实例化 CityPicker
                CityPicker cityPicker = new CityPicker.Builder(AddSign.this)
                        .textSize(16)
                        .titleTextColor("#000000")
                        .backgroundPop(0xa0000000)
                        .province(provincename)
                        .city(cityname)
                        .district(countyname)
                        .textColor(Color.parseColor("#000000"))
                        .provinceCyclic(false)
                        .cityCyclic(false)
                        .districtCyclic(false)
                        .visibleItemsCount(7)
                        .itemPadding(10)
                        .build();
                cityPicker.show();
                cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
                    @Override
                    public void onSelected(final String... citySelected) {
                        // CityPicker returns the three names at indexes 0 to 2 and the matching
                        // ids at indexes 3 to 5.
                        province = citySelected[3];
                        city = citySelected[4];
                        county = citySelected[5];
                        provincename = citySelected[0];
                        cityname = citySelected[1];
                        countyname = citySelected[2];
                        place_name.setText(citySelected[0]+citySelected[1]+citySelected[2]);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            case R.id.campaign_type: // 选择 活动类型
                // The type list has not arrived yet, so there is nothing to show.
                if (sim_adapter == null) {
                    break;
                }
                getPopWindow(popView);
                // setRefresh is called before the selection is restored from the current label.
                sim_adapter.setRefresh();
                // 回显 活动类型
                try {
                    // Restores the selection by splitting the label on commas and selecting every
                    // type whose name matches a part. Parts that match no type are skipped; the
                    // try keeps any exception from closing the screen.
                    String acttype1 = tv_campaign_type.getText().toString();
                    String[] acttypearr = acttype1.split(",");
                    for (int i = 0; i < acttypearr.length; i++) {
                        for (int h = 0; h < jsonObjects.size(); h++) {
                            if (acttypearr[i].equals(jsonObjects.get(h).getName())) {
                                sim_adapter.setSeclection(h);
                                sim_adapter.notifyDataSetChanged();
                            }
                        }
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                break;
            case R.id.lin_specified_time:// 选择 实施时间(周期模式)
                // Same clickability toggle as the other TeamPicker rows.
                lin_specified_time.setClickable(false);
                //实例化 TeamPicker
                TeamPicker periodPicker = new TeamPicker.Builder(AddSign.this)
                        .textSize(16)
                        .titleTextColor("#000000")
                        .title("选择活动周期")
                        .backgroundPop(0xa0000000)
                        .province(tv_specified_time.getText().toString())
                        .team(specifiedlist)
                        .textColor(Color.parseColor("#000000"))
                        .provinceCyclic(false)
                        .visibleItemsCount(7)
                        .itemPadding(10)
                        .build();
                periodPicker.show();
                lin_specified_time.setClickable(true);
                periodPicker.setOnCityItemClickListener(new TeamPicker.OnCityItemClickListener() {
                    @Override
                    public void onSelected(final String... citySelected) {
                        tv_specified_time.setText(citySelected[0]);
                        timetype = citySelected[1];
                        // Period "4" hides both day choices, "3" shows the weekday row and any
                        // other value shows the month-day row. Submit applies the same split when
                        // deciding which choice is required.
                        if ("4".equals(timetype)) {
                            lin_specific_time.setVisibility(View.GONE);
                            lin_week_time.setVisibility(View.GONE);
                        } else if ("3".equals(timetype)) {
                            lin_week_time.setVisibility(View.VISIBLE);
                            lin_specific_time.setVisibility(View.GONE);
                        } else {
                            lin_specific_time.setVisibility(View.VISIBLE);
                            lin_week_time.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });


                break;
            case R.id.lin_specific_time:// 选择 实施时间（月）
                // The popup keeps the previous month-day selection in monthAdapter between
                // openings.
                getPopWindow(popMonthView);

                break;
            case R.id.lin_week_time:// 选择 实施时间（周）
                getPopWindow(popWeekView);

                break;

            case R.id.save:// 保存
                // Saving and submitting share Submit's checks; only the status value and the
                // endpoint differ.
                status = "0";
                sUrl = VApp.BASE_RUL+ VApp.me.getResources().getString(R.string.appactivity_save);
                Submit();
                break;
            case R.id.submit:// 提交
                status = "10";
                sUrl = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appactivity_submit);
                Submit();
                break;

            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0) {
            VApp.me.initThirdSDK();

            //百度地图
            VApp.me.initBaiduLocation();
            VApp.me.startLocating(true);
        }
    }

    /**
     * Fills the form from a copied activity. Only the first entry of actType is used. Dates arrive
     * with 年 already turned into "-" before replace removes 月 and 日. The first sign point goes to
     * the separate first-point fields and the rest become mlist.
     */
    private void setSignCopy(){
        // 活动类型
        if (signCopyData.getData().getActtype() != null && signCopyData.getData().getActtype().size() > 0) {
            // Both label and id come from the first type only, so a copy of an activity with
            // several types starts with a single type selected.
            tv_campaign_type.setText(signCopyData.getData().getActtype().get(0).getName());
            acttype = signCopyData.getData().getActtype().get(0).get_id();
        }
        province = signCopyData.getData().getProvince();
        city = signCopyData.getData().getCity();
        county = signCopyData.getData().getCounty();
        provincename = signCopyData.getData().getProvince_name();
        cityname = signCopyData.getData().getCity_name();
        countyname = signCopyData.getData().getCounty_name();
        place_name.setText(provincename + cityname + countyname);

        // opentype and timetype are taken as sent; the label loops below leave the old text in
        // place if an id matches no entry.
        opentype = signCopyData.getData().getOpentype();
        recruitid = signCopyData.getData().getRecruitid();
        tvDetailedAddress.setText(signCopyData.getData().getActaddress());
        String ActStarttime = signCopyData.getData().getActstarttime();
        // For example, yyyy年MM月dd日 becomes yyyy-MM月dd日 for the label, and replace then yields
        // yyyy-MM-dd for the stored value.
        ActStarttime = ActStarttime.replace("年", "-");
        String ActEndtime = signCopyData.getData().getActendtime();
        ActEndtime = ActEndtime.replace("年", "-");
        tv_campaign_start.setText(ActStarttime + " 开始活动");
        actstarttime = replace(ActStarttime);
        actstartflag = true;
        tv_campaign_end.setText(ActEndtime + " 结束活动");
        actendtime = replace(ActEndtime);
        actendflag = true;
        // 活动内容
        et_content.setText(signCopyData.getData().getContent());
        SignInfoBean.DataBean data = signCopyData.getData();
        edtYzm.setText(data.getTitle());
        timetype = data.getTimetype();
        weektype = data.getActweek();
        monthtype = data.getActdate();
        // The labels follow the copied open type and period.
        for (UserBean.DeptsBean o : openlist) if (o.getId().equals(opentype)) tv_opentype.setText(o.getName());
        for (UserBean.DeptsBean t : specifiedlist) if (t.getId().equals(timetype)) tv_specified_time.setText(t.getName());
        lin_related_activity.setVisibility("3".equals(opentype) ? View.VISIBLE : View.GONE);
        tv_related_activity.setText(data.getRecruitname());
        if ("4".equals(timetype)) {
            lin_specific_time.setVisibility(View.GONE);
            lin_week_time.setVisibility(View.GONE);
        } else if ("3".equals(timetype)) {
            lin_week_time.setVisibility(View.VISIBLE);
            lin_specific_time.setVisibility(View.GONE);
        } else {
            lin_specific_time.setVisibility(View.VISIBLE);
            lin_week_time.setVisibility(View.GONE);
        }
        // The copied times are shown as given and stored after replaceTime, so an HH:mm value
        // passes through unchanged.
        tv_sign_start_time.setText(data.getSignstarttime() + " 签到开始");
        signstarttime = replaceTime(data.getSignstarttime());
        tv_sign_end_time.setText(data.getSignendtime() + " 截止签退");
        signendtime = replaceTime(data.getSignendtime());
        // 签到地点
        if (data.getSign() != null && data.getSign().size() > 0) {
            // firstSign is taken before the list is changed. mlist then becomes the copied list
            // object itself, and remove(0) drops the first point from it. signCopyData1 is a
            // separate parse and is not affected.
            SignInfoBean.DataBean.SignBean firstSign = data.getSign().get(0);//取出第一条签到点
            mlist.clear();
            mlist = data.getSign();
            mlist.remove(0);
            // A new adapter is built because mlist now points to a different list object than the
            // one given to the first adapter.
            adapter = new SignPointAdapter(this, mlist, permissionChecker);
            listsign.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            setListViewHeightBasedOnChildren(listsign);

            latitude1 = firstSign.getYcoordinate();// 纬度
            longitude1 = firstSign.getXcoordinate();// 经度
            tv_sign_point_no1.setText(firstSign.getAddress());//签到地点
            detailaddress1 = firstSign.getAddress();
            // Sign state ids map to labels: "3" for sign-in and sign-out, "1" for sign-in only,
            // "2" for sign-out only. Any other id leaves rangeStateName as it was.
            rangeStateId = firstSign.getSigntype();// 签到类型ID
            if ("3".equals(rangeStateId)) {
                rangeStateName = "可签到/签退";
            } else if ("1".equals(rangeStateId)) {
                rangeStateName = "只能签到";
            } else if ("2".equals(rangeStateId)) {
                rangeStateName = "只能签退";
            }
            rangeId = firstSign.getRangetype();// 签到范围ID
            // rangeId is shown as metres; for example "300" with state "3" gives "300米 范围内
            // 可签到/签退".
            tv_sign_range.setText(rangeId + "米 范围内 " + rangeStateName);
        }
    }
    /**
     * Fills the form from a recruit record. The first sign point is set only when both coordinate
     * strings are non-empty; Double.parseDouble throws if they are not numeric. Range and state
     * get the defaults "300" and "3".
     */
    private void setSignFromRecruit(){
        // 活动类型
        tv_campaign_type.setText(recruitData.getCategory());
        acttype = recruitData.getCategoryid();
        if (!TextUtils.isEmpty(recruitData.getYCoordinate()) && !TextUtils.isEmpty(recruitData.getXCoordinate())) {
            latitude1 = Double.parseDouble(recruitData.getYCoordinate());// 纬度
            longitude1 = Double.parseDouble(recruitData.getXCoordinate());// 经度
            tv_sign_point_no1.setText(recruitData.getDetailaddress());//签到地点
            detailaddress1 = recruitData.getDetailaddress();
        }
        // 签到类型ID
        rangeStateId = "3";
        if ("3".equals("3")) {
            rangeStateName = "可签到/签退";
        } else if ("1".equals(rangeStateId)) {
            rangeStateName = "只能签到";
        } else if ("2".equals(rangeStateId)) {
            rangeStateName = "只能签退";
        }
        // 签到范围ID
        rangeId = "300";//默认300米签到
        // With the defaults this label reads "300米 范围内 可签到/签退".
        tv_sign_range.setText(rangeId + "米 范围内 " + rangeStateName);
        edtYzm.setText(recruitData.getName());
        province = recruitData.getProvince();
        city = recruitData.getCity();
        county = recruitData.getCounty();
        provincename = recruitData.getProvinceName();
        cityname = recruitData.getCityName();
        countyname = recruitData.getCountyName();
        place_name.setText(provincename + cityname + countyname);
        recruitid = recruitData.getRecruitid();
        tvDetailedAddress.setText(recruitData.getDetailaddress());

        // The recruit's start and finish values are formatted as yyyy年MM月dd日 for the labels and
        // converted to yyyy-MM-dd for sending. The flags are set so Submit accepts them without a
        // picker choice.
        String ActStarttime = DateHelper.transferLongToDate("yyyy年MM月dd日", recruitData.getAct_start_time());
        String ActEndtime = DateHelper.transferLongToDate("yyyy年MM月dd日", recruitData.getAct_finish_time());
        tv_campaign_start.setText(ActStarttime + " 开始活动");
        actstarttime = replace(ActStarttime);
        actstartflag = true;
        tv_campaign_end.setText(ActEndtime + " 结束活动");
        actendtime = replace(ActEndtime);
        actendflag = true;
        et_content.setText(recruitData.getContent());
    }

    /**
     * Checks the fields in a fixed order, shows a toast for the first failure and returns. Then it
     * builds actsign and either asks for confirmation when the end of the sign window is already
     * past, or goes on to checkOnline. The text "null" counts as empty in every check.
     */
    private void Submit() {
        // 验证签到活动名称
        if (TextUtils.isEmpty(edtYzm.getText().toString()) || edtYzm.getText().toString().equals("null")) {
            DialogToast.showFailureToastShort("请填写签到活动名称");
            return;
        }
        // 招募活动
        if ("3".equals(opentype)) {
            // A related recruit activity is required only for open scope "3".
            if (TextUtils.isEmpty(recruitid) || recruitid.equals("null")) {
                DialogToast.showFailureToastShort("未选择招募活动");
                return;
            }
        }
        // 活动类型
        if (TextUtils.isEmpty(acttype) || acttype.equals("null")) {
            DialogToast.showFailureToastShort("未选择活动类型");
            return;
        }
        // 联系人
        if (TextUtils.isEmpty(linkman.getText().toString()) || linkman.getText().toString().equals("null")) {
            DialogToast.showFailureToastShort("请填写姓名");
            return;
        }
        // 联系电话
        if (TextUtils.isEmpty(phone.getText().toString()) || phone.getText().toString().equals("null")) {
            DialogToast.showFailureToastShort("请填写联系电话");
            return;
        }
        // 省份
        if (TextUtils.isEmpty(province) || province.equals("null")) {
            // Each region id must be present. Values prefilled from preferences or a copy can be
            // null, and TextUtils.isEmpty treats null as empty.
            DialogToast.showFailureToastShort("未选择活动地区");
            return;
        }
        // 城市
        if (TextUtils.isEmpty(city) || city.equals("null")) {
            DialogToast.showFailureToastShort("未选择活动地区");
            return;
        }
        // 县区
        if (TextUtils.isEmpty(county) || county.equals("null")) {
            DialogToast.showFailureToastShort("未选择活动地区");
            return;
        }
        // 城市
        if (TextUtils.isEmpty(city) || city.equals("null")) {
            DialogToast.showFailureToastShort("未选择活动地区");
            return;
        }
        // 县区
        if (TextUtils.isEmpty(county) || county.equals("null")) {
            DialogToast.showFailureToastShort("未选择活动地区");
            return;
        }
        // 详细地址
        if (TextUtils.isEmpty(tvDetailedAddress.getText().toString()) || tvDetailedAddress.getText().toString().equals("null")) {
            DialogToast.showFailureToastShort("请选择详细地址");
            return;
        }
        // 实施时间
        if ("2".equals(timetype)) {
            // A day choice is required only for monthly ("2") or weekly ("3") periods; period "4"
            // needs none.
            if (TextUtils.isEmpty(monthtype) || monthtype.equals("null")) {
                DialogToast.showFailureToastShort("未选择具体活动时间");
                return;
            }
        } else if ("3".equals(timetype)) {
            if (TextUtils.isEmpty(weektype) || weektype.equals("null")) {
                DialogToast.showFailureToastShort("未选择具体活动时间");
                return;
            }
        }
        // 活动开始时间
        if (!actstartflag) {
            DialogToast.showFailureToastShort("未选择活动开始时间");
            return;
        }
        // 活动结束时间
        if (!actendflag) {
            DialogToast.showFailureToastShort("未选择活动结束时间");
            return;
        }
        // 判断时间大小
        try {
            // The end date may equal the start date. If either date fails to parse, the exception
            // is printed and the order check is skipped, but validation continues.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date dt = sdf.parse(actstarttime);
            Date dt1 = sdf.parse(actendtime);
            // 活动开始时间不得大于活动结束时间
            if (dt.getTime() > dt1.getTime()) {
                DialogToast.showFailureToastShort("活动开始时间不得大于活动结束时间");
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        // 签到开始时间
        if (TextUtils.isEmpty(signstarttime) || signstarttime.equals("null")) {
            DialogToast.showFailureToastShort("请选择签到开始时间");
            return;
        }
        // 签到结束时间
        if (TextUtils.isEmpty(signendtime) || signendtime.equals("null")) {
            DialogToast.showFailureToastShort("请选择签到结束时间");
            return;
        }
        // 判断签到开始结束时间大小
        try {
            // The sign window is compared as HH:mm on the same day: "09:00" to "09:00" is rejected
            // because of >=, and "09:00" to "17:30" passes. If parsing fails, Submit returns
            // silently.
            DateFormat df = new SimpleDateFormat("HH:mm");
            Date dt = df.parse(signstarttime);
            Date dt1 = df.parse(signendtime);
            // 签到开始时间不得大于签到结束时间
            if (dt.getTime() >= dt1.getTime()) {
                DialogToast.showFailureToastShort("签到结束时间必须晚于签到开始时间");
                return;
            }

        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }
        // 第一签到地点
        if (TextUtils.isEmpty(detailaddress1) || detailaddress1.equals("null")) {
            // The first sign point must have an address; rangeId is checked next.
            DialogToast.showFailureToastShort("请选择签到地点");
            return;
        }
        // 签到范围
        if (TextUtils.isEmpty(rangeId) || rangeId.equals("null")) {
            DialogToast.showFailureToastShort("请选择签到范围");
            return;
        }
        // 循环所有的签到点
        if (mlist != null) {
            // Every extra point needs an address and a range. Its sign state is not checked and is
            // sent as it is.
            for (int i = 0; i < mlist.size(); i++) {
                // 签到地点
                if (TextUtils.isEmpty(mlist.get(i).getAddress()) || mlist.get(i).getAddress().equals("null")) {
                    DialogToast.showFailureToastShort("请选择签到地点");
                    return;
                }
                // 签到范围
                if (TextUtils.isEmpty(mlist.get(i).getRangetype()) || mlist.get(i).getRangetype().equals("null")) {
                    DialogToast.showFailureToastShort("请选择签到范围");
                    return;
                }
            }
        }

        // 活动内容
        if (TextUtils.isEmpty(et_content.getText().toString()) || et_content.getText().toString().equals("null")) {
            DialogToast.showFailureToastShort("请填写活动详情");
            return;
        }
        // The content must be at least 30 characters, counted on the raw text before
        // UiCommon.reContent runs in doSubmit.
        if (et_content.getText().length() < 30) {
            DialogToast.showFailureToastShort("活动内容长度不小于30");
            return;
        }
        // 组装签到点字符串：地址!##!签到类型!##!范围!##!经度!##!纬度，多个签到点以!@@!分隔
        actsign = detailaddress1 + "!##!" + rangeStateId + "!##!" + rangeId +
                "!##!" + longitude1 + "!##!" + latitude1;
        // Each extra point is appended in the same field order, with Xcoordinate as the longitude
        // and Ycoordinate as the latitude. For example, first point A with state 3, range 300, lon
        // 116.4 and lat 39.9, plus point B with 1, 500, 116.5 and 40.0, give
        // "A!##!3!##!300!##!116.4!##!39.9!@@!B!##!1!##!500!##!116.5!##!40.0".
        for (int i = 0; i < mlist.size(); i++) {
            actsign = actsign + "!@@!" + mlist.get(i).getAddress() + "!##!" +
                    mlist.get(i).getSigntype() + "!##!" + mlist.get(i).getRangetype() +
                    "!##!" + mlist.get(i).getXcoordinate() + "!##!" + mlist.get(i).getYcoordinate();
        }

        try {
            // The end date and sign end time are joined, for example "yyyy-MM-dd 17:30", and
            // compared with now. If that moment has passed, a confirmation runs checkOnline only
            // on the positive button. If parsing throws, the exception is printed and nothing is
            // sent.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String str = actendtime+" "+signendtime;
            Date result = formatter.parse(str);
            long sjc = result.getTime();
            Date currentdate = new Date();
            long nowtimestamp = currentdate.getTime();
            if (nowtimestamp > sjc){
                UiCommon.showDeleteConfirmDialog(AddSign.this,"" ,"活动时间已过,确定新增吗？" , new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        checkOnline();
                    }
                }, null);
                return;
            }
            checkOnline();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows an extra confirmation when the chosen type equals the online type id, and submits only
     * if it is accepted. While onLineAcId is still null the comparison is false and doSubmit runs
     * at once.
     */
    private void checkOnline() {
        if (!TextUtils.isEmpty(acttype)&&acttype.equals(onLineAcId)){
            UiCommon.showDeleteConfirmDialog(AddSign.this,"",  "发布“线上活动”类型签到活动审核通过后活动将自动结束，请管理员进行关联签到活动给参与的志愿者添加荣誉时数。", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSubmit();
                }
            }, null);
            return;
        }
        doSubmit();
    }
    /**
     * Shows the loading dialog and disables both buttons so the form cannot be sent twice. It
     * fills the shared params map and posts it to sUrl. Both callbacks close the dialog and enable
     * the buttons again.
     */
    private void doSubmit() {
            DialogToast.showLoadingDialog(AddSign.this);
            submit.setEnabled(false);
            save.setEnabled(false);
            // The user id comes from the stored KEY_LOGIN_INFO; an empty id tells the server this
            // is a new record.
            params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));// 传UserID
            params.put("id", "");// 不传或者传“”
            //活动名称
            params.put("title", edtYzm.getText().toString());
            //活动地区(Id)
            params.put("province", province);
            params.put("city", city);
            params.put("county", county);
            //详细地址
            params.put("actaddress", tvDetailedAddress.getText().toString());
            // 开放对象
            params.put("opentype", opentype);
            // 签到模式
            params.put("timetype", timetype);
            //活动开始时间
            params.put("actstarttime", actstarttime);
            //活动结束时间
            params.put("actendtime", actendtime);
            // 周期活动周选中
            params.put("actweek", weektype);
            // 周期活动月选中
            params.put("actdate", monthtype);
            //签到开始时间
            params.put("signstarttime", signstarttime);
            //签到结束时间
            params.put("signendtime", signendtime);
            //请求发布或者保存
            params.put("status", status);
            // 所属组织(Id)
            params.put("deptid", deptid);

            //活动内容
            params.put("content", UiCommon.reContent(et_content.getText().toString()));
            //联系人，手机号
            params.put("linkman", linkman.getText().toString());
            params.put("tel", phone.getText().toString());

            //备注
            if (!TextUtils.isEmpty(et_remark.getText())) {
                // The remark is added only when typed, but the map is shared, so a remark sent by
                // an earlier attempt on this screen stays in it.
                params.put("remark", et_remark.getText().toString());
            }
            // 招募活动ID
            if ("3".equals(opentype)) {
                // The recruitid key is added only for scope "3". It stays in the shared map if an
                // earlier attempt added it.
                params.put("recruitid", recruitid);
            }
            //活动类型
            params.put("acttype", acttype);
            //签到点
            params.put("actsign", actsign);



            OkGo.<String> post(sUrl)
                    .tag(this)
                    .params(MyHttp.getPostRequest(params))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String t, Call call, Response response) {
                            DialogToast.dialogdismiss();
                            submit.setEnabled(true);
                            save.setEnabled(true);
                            if (t != null) {
                                RequestBean user = new Gson().fromJson(t, RequestBean.class);
                                // SignController's handler is notified after any non-null
                                // response, whether or not the save succeeded.
                                if (SignController.addHandler != null) {
                                    Message msg = new Message();
                                    SignController.addHandler.sendMessage(msg);
                                }
                                // Only error code "0000" closes the screen. The tracking event is
                                // recorded only for a submit (status "10"); any other code shows
                                // the server message and keeps the form.
                                if (user.getErrCode().equals("0000")) {
                                    if (status.equals("10")) {
                                        TCAgent.onEvent(AddSign.this, BurialPoint.Gson("NewSign"));
                                    }
                                    DialogToast.showSuccessToastShort("提交成功");
                                    finish();

                                } else {
                                    DialogToast.showFailureToastShort(user.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            DialogToast.dialogdismiss();
                            submit.setEnabled(true);
                            save.setEnabled(true);
                            DialogToast.showFailureToastShort("连接失败");
                        }

                        @Override
                        public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                        }

                    });

    }

    // 备注
    private EditText et_remark;

    // 获取活动类型列表
    private void updatetype() {
        // Fetches the activity-type list for the type popup. On success it builds sim_adapter,
        // which turns on the type row. There is no error callback, so on failure the row simply
        // stays inactive.
        String sUrl = VApp.BASE_RUL + VApp.me.getResources().getString(
                R.string.comm_basicdataCombobox);
        params.put("typecode", "activitytype");
        OkGo.<String> post(sUrl)
                .tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String t, Call call, Response response) {
                        if (t != null) {
                            Type type = new TypeToken<ArrayList<TypeBean>>() {
                            }.getType();
                            // The response is parsed as a JSON array of TypeBean; jsonObjects is
                            // also used to restore selections by name.
                            jsonObjects = new Gson().fromJson(t, type);
                            sim_adapter = new CampaignTypeAdapter(AddSign.this, jsonObjects);
                            gv.setAdapter(sim_adapter);
                        }
                    }

                });
    }

    /**
     * 弹出popwindows
     */
    public PopupWindow getPopWindow(View view) {
        // 设置contentView
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Each call makes a new focusable PopupWindow around the given view and stores it in
        // popupWindow, which the cancel and complete buttons then dismiss.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams lp2 = getWindow().getAttributes();
        // The activity window is dimmed to 0.6 alpha while the popup is open; the dismiss listener
        // sets it back to 1.
        lp2.alpha = 0.6f;
        getWindow().setAttributes(lp2);
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        // Every popup is anchored on campaign_type and placed at the bottom of the screen,
        // whichever row opened it.
        popupWindow.showAtLocation(campaign_type, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                WindowManager.LayoutParams lp2 = getWindow().getAttributes();
                lp2.alpha = 1f;
                getWindow().setAttributes(lp2);
            }
        });

        return popupWindow;
    }

    // 正则表达式转换时间的 年 月 日
    private String replace(String str) {
        // Turns 年 and 月 into "-" and removes 日. For example, yyyy年MM月dd日 becomes yyyy-MM-dd, which
        // Submit parses with that pattern. Text without these characters is returned unchanged.
        Pattern p = Pattern.compile("年|月|日");
        Matcher m = p.matcher(str);

        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            if (m.group().equals("年")) {
                m.appendReplacement(sb, "-");
            } else if (m.group().equals("月")) {
                m.appendReplacement(sb, "-");
            } else if (m.group().equals("日")) {
                m.appendReplacement(sb, "");
            }
        }
        m.appendTail(sb);
        return sb.toString();
    }

    // 正则表达式转换时间的 时：分
    private String replaceTime(String str) {
        // Turns 时 into ":" and removes 分, so "08时30分" becomes "08:30" for the HH:mm checks in
        // Submit. An input already in HH:mm is returned unchanged.
        Pattern p = Pattern.compile("时|分");
        Matcher m = p.matcher(str);

        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            if (m.group().equals("时")) {
                m.appendReplacement(sb, ":");
            } else if (m.group().equals("分")) {
                m.appendReplacement(sb, "");
            }
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * 这个方法是根据孩子的多少来整体设置他的高度
     *
     * @param listView
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Nothing is measured while the list has no adapter.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        // Each row is measured with spec 0, meaning unspecified size, and the row heights are
        // summed.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows. For example, 3 rows of 120 px with a 2 px divider give
        // 360 + 2 × 2 = 364; an empty list gives 0.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    @Override
    protected void onDestroy() {
        // The static handlers are set to null so they no longer hold this activity's views.
        // Senders must check for null, as this class does for SignController.addHandler.
        super.onDestroy();
        mHandler = null;
        relationHandler = null;
        signPointHandler = null;
    }


}
