/*
 * Collects the fields of a new recruitment activity, optionally prefilled from a JSON copy of an
 * existing one, then validates them and posts them to the server. onCreate wires the views, takes
 * the organisation and region defaults from shared preferences and starts loading the
 * activity-type list. Pickers, popups and switches write their choices into string fields and
 * "picked" flags. The image goes from the photo dialog through onActivityResult, Success, getToken
 * and uploadFile, which sets picurl and picpath. A message posted to the static mHandler supplies
 * the map coordinates and address. Submit checks every field in a fixed order, and doSubmit posts
 * the shared params map and notifies RecruitController.addHandler.
 */
package com.teltator.zyh_admin.activity.recruit;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.tendcloud.tenddata.TCAgent;
import com.teltator.zyh_admin.BaseActivity;
import com.teltator.zyh_admin.MainActivity;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.ObservableScrollView;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.adapter.CampaignTypeAdapter;
import com.teltator.zyh_admin.bean.RecruitInfoBean;
import com.teltator.zyh_admin.bean.RequestBean;
import com.teltator.zyh_admin.bean.TokenBean;
import com.teltator.zyh_admin.bean.TypeBean;
import com.teltator.zyh_admin.bean.UserBean;
import com.teltator.zyh_admin.fragment.RecruitController;
import com.teltator.zyh_admin.map.PoiSearchDemo;
import com.teltator.zyh_admin.power.Permission1Checker;
import com.teltator.zyh_admin.power.PermissionChecker;
import com.teltator.zyh_admin.util.BurialPoint;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.util.GpsUtil;
import com.teltator.zyh_admin.util.UiCommon;
import com.teltator.zyh_admin.util.photo.GetPhotoFromAlbum;
import com.teltator.zyh_admin.util.photo.PhotoCallBack;
import com.teltator.zyh_admin.util.photo.PhotoUtil;
import com.teltator.zyh_admin.view.EaseSwitchButton;
import com.teltator.zyh_admin.view.PublicHeader;
import com.teltator.zyh_admin.view.region_selection.CityPicker;
import com.teltator.zyh_admin.view.region_selection.DatePicker1;
import com.teltator.zyh_admin.view.region_selection.TeamPicker;

import java.io.File;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 新增招募活动
 */
public class AddRecruit extends BaseActivity implements OnClickListener, ObservableScrollView.OnObservableScrollViewListener, PhotoCallBack {
    /**
     * Camera and storage permissions; the image tap checks these before it opens the photo dialog,
     * and request code 101 reports the result for them.
     */
    static final String[] PERMISSIONS = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Location permission; the detailed-address row checks it before it starts locating, and
     * request code 100 reports the result for it.
     */
    static final String[] PERMISSION = new String[]{"android.permission.ACCESS_FINE_LOCATION"};
    /**
     * Second submit control: tapping it runs Submit with status "0", while the submit button runs
     * it with status "1"; doSubmit disables both while a request is in flight.
     */
    LinearLayout cance;
    private ImageView ivtips;
    private EditText recruit_name, recruit_nub, et_name, et_phone, et_info;
    private RelativeLayout recruit_start, recruit_end, campaign_start, campaign_end, choice_place, detailed_address, campaign_type, recruit_open, lin_choice_org;
    private RelativeLayout rl_single_chat, rl_group_chat;
    private EaseSwitchButton single_chat_btn, group_chat_btn;
    private PhotoUtil photoUtil;
    private RelativeLayout region_selection, lin_idcard, lin_political_outlook;
    private Button submit;
    private TextView complete, popcance;
    private PopupWindow popupWindow;
    /**
     * Latitude and longitude are written only by mHandler's handleMessage and are then copied into
     * yCoordinate and xCoordinate as strings.
     */
    public double latitude;
    public double longitude;
    /**
     * Static, so any code that can reach the class can post a location result here; it is created
     * in onCreate by getOrderHandler and set back to null in onDestroy.
     */
    public static Handler mHandler;
    private TextView tvDetailedAddress, place_name, tv_campaign_type, tv_recruit_start, tv_recruit_end, tv_campaign_start, tv_campaign_end, tv_choice_org, tv_open_registry;
    /**
     * Set in Success only when isCut is true, and read by uploadFile as the file to send.
     */
    File avatarFile;
    /**
     * xCoordinate holds the longitude and yCoordinate the latitude, both as decimal strings, taken
     * either from mHandler or from the copied recruitData.
     */
    private String xCoordinate;
    private String yCoordinate;
    /**
     * onActivityResult sets this to true only for request 12322, which is the only case in which
     * Success starts an upload.
     */
    private boolean isCut = false;
    /**
     * Shared by updatetype and doSubmit, so the "typecode" entry that updatetype puts in the map
     * is still present when doSubmit sends the form.
     */
    HashMap<String, String> params = new HashMap<>();
    private String userid, name, domendnum, deptid, linkman, tel;
    /**
     * The parsed activity types, in the same order as the positions of sim_adapter; the
     * campaign_type click matches names against this list to restore the earlier selection.
     */
    private List<TypeBean> jsonObjects = null;
    private String id;
    private GridView gv;
    /**
     * The four date strings hold yyyy-MM-dd text, the format Submit parses and replace produces;
     * onCreate sets them to today, and initCopyData or the date pickers overwrite them.
     */
    private String acttype = "", province = "", city = "", county = "", provincename = "", cityname = "", countyname = "", detailaddress = "", recstarttime, recendtime, actstarttime, actendtime;
    /**
     * These flags become true only when a date is picked or copied, so Submit rejects the form
     * even though the date strings already default to today.
     */
    private Boolean recstartflag = false;
    private Boolean recendflag = false;
    private Boolean actstartflag = false;
    private Boolean actendflag = false;
    /**
     * "0" or "1", set by the idcard and passport options of the open dialog and sent to the server
     * as is.
     */
    private String rectype = "0";
    /**
     * picurl is the full image URL and must be non-empty before Submit goes on; picpath is the
     * storage key after an upload, or the copied URL when the form was opened as a copy.
     */
    private String remark = "", picurl = "", picpath;
    /**
     * "0" when submitted through cance and "1" through submit; doSubmit sends it, and only "1"
     * records the statistics event on success.
     */
    private String status = "0";
    /**
     * Two pairs of checkers: permissionChecker with permission1Checker covers camera and storage,
     * and permissionCheckers with permission1Checkers covers location; each Permission1Checker
     * shows the explanation and receives the matching PermissionChecker.
     */
    private Permission1Checker permission1Checker;
    private Permission1Checker permission1Checkers;
    private PermissionChecker permissionChecker;
    private PermissionChecker permissionCheckers;
    /**
     * Departments taken from MainActivity.list, fed to the TeamPicker so the user can choose the
     * publishing organisation.
     */
    private List<UserBean.DeptsBean> list = null;
    /**
     * Code 100 repeats the detailed-address flow once location is granted, and code 101 opens the
     * photo dialog once camera and storage are granted; a denial shows the checker's dialog, and
     * any other request code matches no case.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 100:
                if (permissionCheckers.hasAllPermissionsGranted(grantResults)) {// 判断所有权限是否都允许
                    // The location SDK is set up and locating starts before the GPS check, so a
                    // fix can be stored in preferences while the user answers the GPS dialog.
                    VApp.me.initThirdSDK();
                    VApp.me.initBaiduLocation();
                    VApp.me.startLocating(true);
                    // With GPS off, the confirm button opens the settings screen and the cancel
                    // button does nothing, so the map screen is not opened on this pass.
                    if (!GpsUtil.isOPen(this)) {
                        UiCommon.showDeleteConfirmDialog(AddRecruit.this, "", "使用本服务需要获取您设备的GPS定位权限，暂未获取到您设备的GPS定位权限，需要开启吗？", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GpsUtil.openSetting(AddRecruit.this);
                            }
                        }, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    } else {
                        // The map search opens only when both stored coordinate strings are
                        // non-empty; otherwise the tap has no visible effect.
                        if (!StringUtil.isEmpty(VApp.me.mSharedPreferences.getString("location_earth_lat", null)) && !StringUtil.isEmpty(VApp.me.mSharedPreferences.getString("location_earth_lnt", null))) {
                            Intent intent = new Intent(AddRecruit.this, PoiSearchDemo.class);
                            Bundle bundle = new Bundle();
                            // In copy mode the map starts at the copied activity's point, with
                            // yCoordinate as latitude and xCoordinate as longitude; otherwise it
                            // starts at the stored current location.
                            if (recruitData != null) {
                                bundle.putDouble("latitude", Double.valueOf(recruitData.getYCoordinate()));
                                bundle.putDouble("longitude", Double.valueOf(recruitData.getXCoordinate()));
                            } else {
                                bundle.putDouble("latitude", Double.valueOf(VApp.me.mSharedPreferences.getString("location_earth_lat", null)));
                                bundle.putDouble("longitude", Double.valueOf(VApp.me.mSharedPreferences.getString("location_earth_lnt", null)));
                            }
                            bundle.putInt("flag", 0);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                } else {
                    permissionCheckers.showDialog();
                }
                break;
            case 101:
                if (permissionChecker.hasAllPermissionsGranted(grantResults)) {// 判断所有权限是否都允许
                    photoUtil.showPhotoDialog();
                } else {
                    permissionChecker.showDialog();
                }
                break;
        }
    }

    /**
     * The order of steps matters: showDate and mHandler exist before any callback can use them,
     * and the copy JSON is parsed before the views so that isCopy is known. Preference defaults
     * are loaded before initCopyData, which runs last so copied values replace them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calendar used as the starting and stored value of showDateDialog.
        showDate = Calendar.getInstance();
        getOrderHandler();
        setContentView(R.layout.activity_add_recruit);
        permissionChecker = new PermissionChecker(this);
        permissionCheckers = new PermissionChecker(this);
        permissionChecker.setTitle(getString(R.string.check_info_title));
        permissionCheckers.setTitle(getString(R.string.check_info_title));
        permissionChecker.setMessage("志愿汇组织版需要获取您的相机权限，主要用于发布活动时上传招募图片，修改头像和使用扫一扫功能。\n\n志愿汇组织版需要获取您的储存权限，主要用于浏览相册，发布活动时上传招募图片，修改头像和使用扫一扫功能。");
        permissionCheckers.setMessage(getString(R.string.check_info_position));

        permission1Checker = new Permission1Checker(this);
        permission1Checkers = new Permission1Checker(this);
        permission1Checker.setTitle(getString(R.string.check_info_all_title));
        permission1Checkers.setTitle(getString(R.string.check_info_all_title));
        permission1Checker.setMessage("志愿汇组织版需要获取您的相机权限，主要用于发布活动时上传招募图片，修改头像和使用扫一扫功能。\n\n志愿汇组织版需要获取您的储存权限，主要用于浏览相册，发布活动时上传招募图片，修改头像和使用扫一扫功能。");
        permission1Checkers.setMessage(getString(R.string.check_info_position));
        // A "recruitData" extra carrying RecruitInfoBean JSON switches the screen into copy mode;
        // an empty or missing extra leaves recruitData null.
        String jsonStr = getIntent().getStringExtra("recruitData");
        if (!TextUtils.isEmpty(jsonStr)) {
            isCopy = true;
            recruitData = new Gson().fromJson(jsonStr, RecruitInfoBean.class);
        }
        rl_single_chat = (RelativeLayout) findViewById(R.id.rl_single_chat);
        single_chat_btn = (EaseSwitchButton) findViewById(R.id.single_chat_btn);
        single_chat_btn.setOnClickListener(this);

        rl_group_chat = (RelativeLayout) findViewById(R.id.rl_group_chat);
        group_chat_btn = (EaseSwitchButton) findViewById(R.id.group_chat_btn);
        group_chat_btn.setOnClickListener(this);

        tv_open_registry = (TextView) findViewById(R.id.tv_open_registry);
        recruit_open = (RelativeLayout) findViewById(R.id.recruit_open);
        recruit_name = (EditText) findViewById(R.id.recruit_name);
        recruit_nub = (EditText) findViewById(R.id.recruit_nub);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_info = (EditText) findViewById(R.id.et_info);
        lin_choice_org = (RelativeLayout) findViewById(R.id.lin_choice_org);
        tv_choice_org = (TextView) findViewById(R.id.tv_choice_org);
        choice_place = (RelativeLayout) findViewById(R.id.choice_place);
        place_name = (TextView) findViewById(R.id.place_name);
        tvDetailedAddress = (TextView) findViewById(R.id.tv_detailed_address);
        detailed_address = (RelativeLayout) findViewById(R.id.detailed_address);
        campaign_type = (RelativeLayout) findViewById(R.id.campaign_type);
        tv_campaign_type = (TextView) findViewById(R.id.tv_campaign_type);
        recruit_start = (RelativeLayout) findViewById(R.id.recruit_start);
        tv_recruit_start = (TextView) findViewById(R.id.tv_recruit_start);
        recruit_end = (RelativeLayout) findViewById(R.id.recruit_end);
        tv_recruit_end = (TextView) findViewById(R.id.tv_recruit_end);
        campaign_start = (RelativeLayout) findViewById(R.id.campaign_start);
        tv_campaign_start = (TextView) findViewById(R.id.tv_campaign_start);
        campaign_end = (RelativeLayout) findViewById(R.id.campaign_end);
        tv_campaign_end = (TextView) findViewById(R.id.tv_campaign_end);
        cance = (LinearLayout) findViewById(R.id.cance);
        submit = (Button) findViewById(R.id.submit);

        // Contact name and phone are prefilled from static fields on MainActivity; the user can
        // edit both before submitting.
        et_name.setText(MainActivity.UserName);
        et_phone.setText(MainActivity.UserPhone);
        // All four dates default to today in yyyy-MM-dd so that each picker opens on today; Submit
        // still requires the matching flag to be set.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date data = new Date();
        recstarttime = sdf.format(data);
        recendtime = sdf.format(data);
        actstarttime = sdf.format(data);
        actendtime = sdf.format(data);

        // Missing location permission shows the explanation tagged "AddRecruits" with the location
        // checker; otherwise the same locate, GPS check and map launch as request code 100 run.
        detailed_address.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (permissionCheckers.isLackPermissions(PERMISSION)) {
                    permission1Checkers.showDialog(AddRecruit.this, "AddRecruits", permissionCheckers);
                } else {
                    VApp.me.initThirdSDK();
                    VApp.me.initBaiduLocation();
                    VApp.me.startLocating(true);
                    if (!GpsUtil.isOPen(AddRecruit.this)) {
                        UiCommon.showDeleteConfirmDialog(AddRecruit.this, "", "使用本服务需要获取您设备的GPS定位权限，暂未获取到您设备的GPS定位权限，需要开启吗？", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GpsUtil.openSetting(AddRecruit.this);
                            }
                        }, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    } else {
                        if (!StringUtil.isEmpty(VApp.me.mSharedPreferences.getString("location_earth_lat", null)) && !StringUtil.isEmpty(VApp.me.mSharedPreferences.getString("location_earth_lnt", null))) {
                            Intent intent = new Intent(AddRecruit.this, PoiSearchDemo.class);
                            Bundle bundle = new Bundle();
                            if (recruitData != null) {
                                bundle.putDouble("latitude", Double.valueOf(recruitData.getYCoordinate()));
                                bundle.putDouble("longitude", Double.valueOf(recruitData.getXCoordinate()));
                            } else {
                                bundle.putDouble("latitude", Double.valueOf(VApp.me.mSharedPreferences.getString("location_earth_lat", null)));
                                bundle.putDouble("longitude", Double.valueOf(VApp.me.mSharedPreferences.getString("location_earth_lnt", null)));
                            }
                            bundle.putInt("flag", 0);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        ivtips = (ImageView) findViewById(R.id.ivtips);

        publicHeader = (PublicHeader) findViewById(R.id.public_header);
        mObservableScrollView = (ObservableScrollView) findViewById(R.id.sv_main_content);
        //获取ivtips高度
        ivtips.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ivtips.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mHeight = ivtips.getHeight() - publicHeader.getHeight();
                mObservableScrollView.setOnObservableScrollViewListener(AddRecruit.this);
            }
        });
        // Must run after publicHeader is found, since it styles the header and hooks its back
        // button.
        setUpCustomNavBar();

        ivtips.setOnClickListener(this);
        recruit_start.setOnClickListener(this);
        recruit_end.setOnClickListener(this);
        campaign_start.setOnClickListener(this);
        campaign_end.setOnClickListener(this);
        choice_place.setOnClickListener(this);
        campaign_type.setOnClickListener(this);
        cance.setOnClickListener(this);
        submit.setOnClickListener(this);
        lin_choice_org.setOnClickListener(this);
        recruit_open.setOnClickListener(this);
        // The photo helper whose dialog is opened from the image tap; its results come back
        // through onActivityResult.
        photoUtil = new PhotoUtil(AddRecruit.this);

        // Inflated once and reused: each campaign_type tap builds a new PopupWindow around this
        // same view and its grid.
        popView = getLayoutInflater().inflate(R.layout.popwindow_choose_icon, null);
        gv = (GridView) popView.findViewById(R.id.image_gv);
        complete = (TextView) popView.findViewById(R.id.complete);
        popcance = (TextView) popView.findViewById(R.id.popcance);
        // A tapped grid cell is passed to the adapter as selected, and the grid is redrawn to show
        // the new state.
        gv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View para, int position, long id) {
                sim_adapter.setSeclection(position);
                sim_adapter.notifyDataSetChanged();
            }
        });
        popcance.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });
        // Copies the adapter's selection into acttype (getData) and into the label (getTy) and
        // closes the popup; the popup only opens once sim_adapter exists, so it is not null here.
        complete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                acttype = sim_adapter.getData();
                tv_campaign_type.setText(sim_adapter.getTy());
                popupWindow.dismiss();

            }
        });

        // Region codes default to null, but region names default to "", so the place label built
        // from the names never shows the text "null".
        list = MainActivity.list;
        deptid = VApp.me.mSharedPreferences.getString("KEY_ORG", null);
        tv_choice_org.setText(VApp.me.mSharedPreferences.getString("KEY_ORGNAME", null));
        province = VApp.me.mSharedPreferences.getString("KEY_PROVINCE", null);
        city = VApp.me.mSharedPreferences.getString("KEY_CITY", null);
        county = VApp.me.mSharedPreferences.getString("KEY_COUNTY", null);
        provincename = VApp.me.mSharedPreferences.getString("KEY_PROVINCENAME", "");
        cityname = VApp.me.mSharedPreferences.getString("KEY_CITYNAME", "");
        countyname = VApp.me.mSharedPreferences.getString("KEY_COUNTYNAME", "");
        // The names are joined with no separator, so the label reads province, city and county run
        // together.
        place_name.setText(provincename + cityname + countyname);
        // Starts the type-list request; until it succeeds sim_adapter stays null and the
        // activity-type row does nothing.
        updatetype();
        // Copy mode runs last so the copied image, text, region, dates and switches replace the
        // defaults set above.
        if (isCopy)
            initCopyData();
    }

    /**
     * Null unless the screen was opened with a "recruitData" extra; the location flows also read
     * its coordinates to centre the map.
     */
    private RecruitInfoBean recruitData;
    /**
     * isConsult and isGroup are "0" or "1" strings sent with the form; the two switches toggle
     * them and initCopyData may replace them with the copied values.
     */
    private String isConsult = "0";
    private String isGroup = "0";

    /**
     * Fills both the visible views and the backing fields from recruitData, so Submit sees the
     * same values the user sees. Each date is formatted as yyyy年MM月dd日 for display and run through
     * replace to get yyyy-MM-dd for sending. Every date flag is set, so the copy can be submitted
     * without picking dates again.
     */
    private void initCopyData() {
        // picpath and picurl both receive the copied URL, so the image check in Submit passes
        // without a new upload.
        Glide.with(VApp.me).load(recruitData.getPicurl()).into(ivtips);
        picpath = recruitData.getPicurl();
        picurl = recruitData.getPicurl();

        //招募名称
        recruit_name.setText(recruitData.getName());
        //招募人数
        recruit_nub.setText("" + recruitData.getDemandnum());
        //活动分类
        tv_campaign_type.setText("" + recruitData.getCategory());

        //place_name
        place_name.setText(recruitData.getProvinceName() + recruitData.getCityName() + recruitData.getCountyName());
        //detaile_address
        tvDetailedAddress.setText(recruitData.getDetailaddress());

        // The same formatted text is reused below as the input of replace, so display and sent
        // values come from one conversion.
        tv_recruit_start.setText(UiCommon.transferLongToDate("yyyy年MM月dd日", recruitData.getRecruit_start_time()) + " 开始招募");

        tv_recruit_end.setText(UiCommon.transferLongToDate("yyyy年MM月dd日", recruitData.getRecruit_finish_time()) + " 结束招募");

        tv_campaign_start.setText(UiCommon.transferLongToDate("yyyy年MM月dd日", recruitData.getAct_start_time()) + " 开始活动");

        tv_campaign_end.setText(UiCommon.transferLongToDate("yyyy年MM月dd日", recruitData.getAct_finish_time()) + " 结束活动");

        // Content is read as HTML; if parsing throws, a single space is shown, which Submit still
        // rejects because it is shorter than 32 characters.
        try {
            et_info.setText(Html.fromHtml(recruitData.getContent()));
        } catch (Exception e) {
            et_info.setText(" ");
            e.printStackTrace();
        }
        acttype = recruitData.getCategoryid();
        detailaddress = recruitData.getDetailaddress();
        province = recruitData.getProvince();
        city = recruitData.getCity();
        county = recruitData.getCounty();
        provincename = recruitData.getProvinceName();
        cityname = recruitData.getCityName();
        countyname = recruitData.getCountyName();

        rectype = "" + recruitData.getRectype();
        // A value shaped like yyyy年MM月dd日 becomes yyyy-MM-dd, the only form that Submit's
        // SimpleDateFormat can parse.
        recstarttime = replace(UiCommon.transferLongToDate("yyyy年MM月dd日", recruitData.getRecruit_start_time()));
        recstartflag = true;
        recendtime = replace(UiCommon.transferLongToDate("yyyy年MM月dd日", recruitData.getRecruit_finish_time()));
        recendflag = true;
        actstarttime = replace(UiCommon.transferLongToDate("yyyy年MM月dd日", recruitData.getAct_start_time()));
        actstartflag = true;
        actendtime = replace(UiCommon.transferLongToDate("yyyy年MM月dd日", recruitData.getAct_finish_time()));
        actendflag = true;

        xCoordinate = recruitData.getXCoordinate();
        yCoordinate = recruitData.getYCoordinate();

        // Any non-empty value other than "0" opens the switch, and the copied string is kept as is
        // until the user toggles the switch.
        isConsult = recruitData.getIsConsult();
        if (!TextUtils.isEmpty(isConsult) && !isConsult.equals("0")) {
            single_chat_btn.openSwitch();
        } else {
            single_chat_btn.closeSwitch();
        }

        isGroup = recruitData.getIsGroup();
        if (!TextUtils.isEmpty(isGroup) && !isGroup.equals("0")) {
            group_chat_btn.openSwitch();
        } else {
            group_chat_btn.closeSwitch();
        }
    }


    /**
     * Makes sure the pledge dialog appears only the first time the window gains focus and not on
     * every later focus change.
     */
    private boolean protocolOpen = false;

    /**
     * Focus changes fire many times, for example after each dialog closes; the flag limits the
     * pledge dialog to one showing, and both of its buttons have empty listeners.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !protocolOpen) {
            UiCommon.showProtocolDialog(this, new String[]{"志愿组织管理诚信协议", "<div><p><b>我承诺</b>，恪守诚信精神，严格规范和管理本组织及志愿者的志愿服务行为。<p><p><b>我保证</b>，所发布活动均为本组织实际开展的志愿服务活动。</p><p><b>我履行</b>，志愿汇平台赋予的监督义务，对志愿服务活动的实际开展情况做好监管，如实记录志愿服务时长。</p><p><b>我同意</b>，自觉接受志愿汇平台管理规定，公开本组织发布的志愿服务活动所记录的志愿服务时长等信息，配合广大志愿者和志愿汇对诚信志愿的监督与核查。</p></div>", "发布招募活动"}, new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }, new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            protocolOpen = true;
        }
    }

    /**
     * Posts typecode=activitytype through the shared params map and parses a non-null reply as
     * ArrayList of TypeBean, then builds the grid adapter from it. No onError is overridden, so a
     * failed request leaves sim_adapter null and the type popup unavailable.
     */
    private void updatetype() {

        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.comm_basicdataCombobox);
        params.put("typecode", "activitytype");
        OkGo.<String>post(url)//
                .tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {

                             @Override
                             public void onSuccess(String result, Call call, Response response) {
                                 if (result != null) {
                                     Type type = new TypeToken<ArrayList<TypeBean>>() {
                                     }.getType();
                                     jsonObjects = new Gson().fromJson(result, type);
                                     sim_adapter = new CampaignTypeAdapter(AddRecruit.this, jsonObjects);
                                     gv.setAdapter(sim_adapter);
                                 }
                             }
                         }

                );
    }

    /**
     * 显示PopWindow
     */
    public PopupWindow getPopWindow(View view) {
        // Builds a new focusable popup on each call, showing the shared popView across the full
        // width. It dims the activity to 0.6 alpha and restores 1.0 in the dismiss listener, so
        // every way of closing the popup undoes the dimming.
        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.6f;
        getWindow().setAttributes(params);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // campaign_type serves only as the anchor for the window token; Gravity.BOTTOM with zero
        // offsets places the popup at the bottom of the screen.
        popupWindow.showAtLocation(campaign_type, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        return popupWindow;
    }


    /**
     * Starts the header fully transparent, matching what the scroll listener draws at scrollY 0,
     * and makes the back button finish the activity.
     */
    public void setUpCustomNavBar() {
        publicHeader.reset();
        publicHeader.getBtn_return().setImageResource(R.drawable.back_recruit);
        publicHeader.getTitleView().setText("新增招募活动");
        publicHeader.getBtn_return().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Alpha 0 here gives the same transparent header and title that
        // onObservableScrollViewListener sets for scroll positions at or above the top.
        int scollY = 0;
        publicHeader.getLayout_top().setBackgroundColor(Color.argb(scollY, 2, 223, 127));
        publicHeader.getTitleView().setTextColor(Color.argb(scollY, 255, 255, 255));
    }

    /**
     * The Handler is built in onCreate, so it runs on the main thread and may touch views. A
     * message carries "latitude", "longitude" and "address". For example latitude 1.5 and
     * longitude 2.5 give yCoordinate "1.5" and xCoordinate "2.5". A missing double key reads as
     * 0.0 and a missing address as null.
     */
    public void getOrderHandler() {
        mHandler = new Handler() {
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);
                Bundle data = msg.getData();
                latitude = data.getDouble("latitude");
                longitude = data.getDouble("longitude");
                xCoordinate = longitude + "";
                yCoordinate = latitude + "";

                tvDetailedAddress.setText(data.getString("address"));
                detailaddress = data.getString("address");
            }
        };
    }

    /**
     * Set to the current time in onCreate and updated only by showDateDialog.
     */
    Calendar showDate;

    /**
     * The chosen date is written into showDate alone; none of the string dates or flags that
     * Submit checks are changed here.
     */
    private void showDateDialog() {
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override

            public void onDateSet(DatePicker view, int year, int month,
                                  int dayOfMonth) {
                showDate.set(Calendar.YEAR, year);
                showDate.set(Calendar.MONTH, month);
                showDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            }
        }, showDate.get(Calendar.YEAR), showDate.get(Calendar.MONTH), showDate.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Handles taps from the views registered in onCreate, and also the idcard and passport options
     * of the open dialog, which is built with this activity as its listener.
     */
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {

            // Each switch flips its visual state and its string flag together, so the value sent
            // always matches what is shown.
            case R.id.single_chat_btn:
                if (single_chat_btn.isSwitchOpen()) {
                    single_chat_btn.closeSwitch();
                    isConsult = "0";
                } else {
                    single_chat_btn.openSwitch();
                    isConsult = "1";
                }
                break;
            case R.id.group_chat_btn:
                if (group_chat_btn.isSwitchOpen()) {
                    group_chat_btn.closeSwitch();
                    isGroup = "0";
                } else {
                    group_chat_btn.openSwitch();
                    isGroup = "1";
                }
                break;
            // Missing camera or storage permission shows the explanation tagged "AddRecruit"; when
            // granted, the photo dialog opens and its result returns through onActivityResult.
            case R.id.ivtips:
                if (permissionChecker.isLackPermissions(PERMISSIONS)) {
                    permission1Checker.showDialog(this, "AddRecruit", permissionChecker);
                } else {
                    photoUtil.showPhotoDialog();
                }
                break;
            // The picker starts on the organisation named in tv_choice_org; onSelected gives the
            // name at index 0 and the department id at index 1, and the id becomes deptid.
            case R.id.lin_choice_org:
                lin_choice_org.setClickable(false);
                TeamPicker picker2 = new TeamPicker.Builder(AddRecruit.this).textSize(16).titleTextColor("#000000").backgroundPop(0xa0000000).province(tv_choice_org.getText().toString()).title("请选择组织").team(list).textColor(Color.parseColor("#000000")).provinceCyclic(false).visibleItemsCount(7).itemPadding(10).build();
                picker2.show();
                lin_choice_org.setClickable(true);
                picker2.setOnCityItemClickListener(new TeamPicker.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String... orginfo) {
                        tv_choice_org.setText(orginfo[0]);
                        deptid = orginfo[1];
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            // The dialog is built on first use and then reused; its options call back into this
            // method with R.id.idcard or R.id.passport.
            case R.id.recruit_open:
                if (openDialog == null)
                    openDialog = UiCommon.showOpenDialog(this, this);
                openDialog.show();
                break;
            // Reachable only from the open dialog, so openDialog was already built by the
            // recruit_open case.
            case R.id.idcard:
                rectype = "0";
                tv_open_registry.setText("开放招募");
                openDialog.cancel();
                break;
            case R.id.passport:
                rectype = "1";
                tv_open_registry.setText("按天招募");
                openDialog.cancel();
                break;
            // Each date picker opens on its current yyyy-MM-dd value. On selection the label gets
            // the picked text plus a suffix, and the field gets that text converted by replace,
            // and the matching flag is set. The four date cases differ only in the field, flag and
            // label they update.
            case R.id.recruit_start:
                DatePicker1 picker3 = new DatePicker1.Builder(AddRecruit.this).textSize(16).titleTextColor("#000000").backgroundPop(0xa0000000).time(recstarttime).title("请选择招募开始日期").textColor(Color.parseColor("#000000")).provinceCyclic(false).visibleItemsCount(7).itemPadding(10).build();
                picker3.show();
                picker3.setOnCityItemClickListener(new DatePicker1.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String beanCommunityName) {
                        tv_recruit_start.setText(beanCommunityName + " 开始招募");
                        recstarttime = replace(beanCommunityName);
                        recstartflag = true;
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.recruit_end:
                DatePicker1 picker4 = new DatePicker1.Builder(AddRecruit.this).textSize(16).titleTextColor("#000000").backgroundPop(0xa0000000).time(recendtime).title("请选择招募结束日期").textColor(Color.parseColor("#000000")).provinceCyclic(false).visibleItemsCount(7).itemPadding(10).build();
                picker4.show();
                picker4.setOnCityItemClickListener(new DatePicker1.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String beanCommunityName) {
                        tv_recruit_end.setText(beanCommunityName + " 结束招募");
                        recendtime = replace(beanCommunityName);
                        recendflag = true;
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            case R.id.campaign_start:
                DatePicker1 picker5 = new DatePicker1.Builder(AddRecruit.this).textSize(16).titleTextColor("#000000").backgroundPop(0xa0000000).time(actstarttime).title("请选择活动开始日期").textColor(Color.parseColor("#000000")).provinceCyclic(false).visibleItemsCount(7).itemPadding(10).build();
                picker5.show();
                picker5.setOnCityItemClickListener(new DatePicker1.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String beanCommunityName) {
                        tv_campaign_start.setText(beanCommunityName + " 开始活动");
                        actstarttime = replace(beanCommunityName);
                        actstartflag = true;
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.campaign_end:
                DatePicker1 picker6 = new DatePicker1.Builder(AddRecruit.this).textSize(16).titleTextColor("#000000").backgroundPop(0xa0000000).time(actendtime).title("请选择活动结束日期").textColor(Color.parseColor("#000000")).provinceCyclic(false).visibleItemsCount(7).itemPadding(10).build();
                picker6.show();
                picker6.setOnCityItemClickListener(new DatePicker1.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String beanCommunityName) {
                        tv_campaign_end.setText(beanCommunityName + " 结束活动");
                        actendtime = replace(beanCommunityName);
                        actendflag = true;
                    }


                    @Override
                    public void onCancel() {
                    }
                });
                break;
            // Seeded with the current names; onSelected passes the names at indexes 0 to 2 and the
            // matching codes at indexes 3 to 5, and both sets are stored so that display and
            // submission agree.
            case R.id.choice_place:
                CityPicker picker1 = new CityPicker.Builder(AddRecruit.this).textSize(16).titleTextColor("#000000").backgroundPop(0xa0000000).province(provincename).city(cityname).district(countyname).textColor(Color.parseColor("#000000")).provinceCyclic(false).cityCyclic(false).districtCyclic(false).visibleItemsCount(7).itemPadding(10).build();
                picker1.show();
                picker1.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String... citySelected) {
                        province = citySelected[3];
                        city = citySelected[4];
                        county = citySelected[5];
                        provincename = citySelected[0];
                        cityname = citySelected[1];
                        countyname = citySelected[2];
                        place_name.setText(citySelected[0] + citySelected[1] + citySelected[2]);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            // Shows a region picker with fixed starting values; its selection callback stores
            // nothing.
            case R.id.region_selection:
                CityPicker.Builder build2 = new CityPicker.Builder(AddRecruit.this).textSize(16).titleTextColor("#000000").backgroundPop(0xa0000000).province("浙江省").city("杭州市").district("天宁区").textColor(Color.parseColor("#000000")).provinceCyclic(false).cityCyclic(false).districtCyclic(false).visibleItemsCount(7).itemPadding(10);
                CityPicker picker7 = build2.build();
                picker7.show();
                picker7.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String... citySelected) {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            // Ignored until the type list has loaded. Otherwise it opens the popup, clears the
            // adapter with setRefresh and reselects each comma-separated name in the current
            // label. For example, a label "A,B" marks the positions of A and B in jsonObjects. Any
            // exception is only logged.
            case R.id.campaign_type:
                if (sim_adapter == null) {
                    break;
                }
                getPopWindow(popView);
                sim_adapter.setRefresh();
                try {
                    String[] strings2 = tv_campaign_type.getText().toString().split(",");
                    for (int k = 0; k < strings2.length; k++) {
                        for (int i = 0; i < jsonObjects.size(); i++) {

                            if (strings2[k].equals(jsonObjects.get(i).getName())) {
                                sim_adapter.setSeclection(i);
                                sim_adapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            // status must be set before Submit, because doSubmit reads the field when it builds
            // the request.
            case R.id.cance:
                status = "0";
                Submit();
                break;
            case R.id.submit:
                status = "1";
                Submit();
                break;
        }
    }

    private boolean isCopy = false;

    /**
     * Reads the inputs and checks them in a fixed order: image, name, count, type, region,
     * address, recruit dates, contact name, phone, activity dates and details. The first failing
     * check shows a toast and returns, so only one message appears at a time. The text "null"
     * counts as empty as well.
     */
    private void Submit() {
        name = recruit_name.getText().toString();
        domendnum = recruit_nub.getText().toString();
        linkman = et_name.getText().toString();
        tel = et_phone.getText().toString();
        remark = et_info.getText().toString();

        if (TextUtils.isEmpty(picurl) || picurl.equals("null")) {
            DialogToast.showFailureToastShort("未上传活动图片");
            return;
        }

        if (TextUtils.isEmpty(name) || name.equals("null")) {
            DialogToast.showFailureToastShort("未填写活动名称");
            return;
        }

        if (TextUtils.isEmpty(domendnum) || domendnum.equals("null")) {
            DialogToast.showFailureToastShort("未填写招募人数");
            return;
        }
        if (TextUtils.isEmpty(acttype) || acttype.equals("null")) {
            DialogToast.showFailureToastShort("未选择活动类型");
            return;
        }
        if (TextUtils.isEmpty(province) || province.equals("null")) {
            DialogToast.showFailureToastShort("未选择活动地区");
            return;
        }
        if (TextUtils.isEmpty(city) || city.equals("null")) {
            DialogToast.showFailureToastShort("未选择活动地区");
            return;
        }
        if (TextUtils.isEmpty(county) || county.equals("null")) {
            DialogToast.showFailureToastShort("未选择活动地区");
            return;
        }
        if (TextUtils.isEmpty(detailaddress) || detailaddress.equals("null")) {
            DialogToast.showFailureToastShort("未选择详细地址");
            return;
        }

        if (!recstartflag) {
            DialogToast.showFailureToastShort("未选择开始招募时间");
            return;
        }
        if (!recendflag) {
            DialogToast.showFailureToastShort("未选择结束招募时间");
            return;
        }
        // If a date cannot be parsed, the exception is only logged and validation goes on; equal
        // start and end dates pass, and only a start strictly after the end is rejected.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date time1 = sdf.parse(recstarttime);
            Date time2 = sdf.parse(recendtime);
            if (time1.getTime() > time2.getTime()) {
                DialogToast.showFailureToastShort("开始招募时间不得大于结束招募时间");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(linkman) || linkman.equals("null")) {
            DialogToast.showFailureToastShort("未填写姓名");
            return;
        }
        if (TextUtils.isEmpty(tel) || tel.equals("null")) {
            DialogToast.showFailureToastShort("未填写联系电话");
            return;
        }
        if (!actstartflag) {
            DialogToast.showFailureToastShort("未选择活动开始时间");
            return;
        }
        if (!actendflag) {
            DialogToast.showFailureToastShort("未选择活动结束时间");
            return;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date time1 = sdf.parse(actstarttime);
            Date time2 = sdf.parse(actendtime);
            if (time1.getTime() > time2.getTime()) {
                DialogToast.showFailureToastShort("活动开始时间不得大于活动结束时间");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(remark) || remark.equals("null")) {
            DialogToast.showFailureToastShort("未填写招募活动详情");
            return;
        }

        // String.length counts UTF-16 units, so details of exactly 32 characters pass this check.
        if (remark.length() < 32) {
            DialogToast.showFailureToastShort("招募活动详情必须大于32字");
            return;
        }

        // recendtime is parsed as local midnight, and 3600*1000*18 is 64,800,000 ms, or 18 hours,
        // which fits in an int. If the current time is later than 18:00 on the recruit end day, a
        // confirm dialog appears first. For example, 18:01 on that day asks for confirmation,
        // while 17:59 submits at once.
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = sdf.parse(recendtime);
            Date nowDate = new Date();
            if (nowDate.getTime() > date.getTime() + 3600 * 1000 * 18) {
                // Only the confirm button submits; the null cancel listener leaves the form open
                // without posting.
                UiCommon.showDeleteConfirmDialog(this, "", "招募时间已过，确定新增活动吗?", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doSubmit();
                    }
                }, null);
            } else {
                doSubmit();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows a loading dialog and disables both submit controls until a response arrives, so one
     * tap sends one request. It fills the shared params map with the form, sending id as an empty
     * string and userid from the "KEY_LOGIN_INFO" preference, and passes remark through
     * UiCommon.reContent. On errCode "0000" it notifies RecruitController.addHandler and finishes;
     * otherwise it shows the server message.
     */
    private void doSubmit() {
        DialogToast.showLoadingDialog(this);
        submit.setEnabled(false);
        cance.setEnabled(false);
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.apprecruit_save);
        params.put("id", "");
        params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        params.put("name", name);
        params.put("demandnum", domendnum);
        params.put("deptid", deptid);
        params.put("acttype", acttype);
        params.put("province", province);
        params.put("city", city);
        params.put("county", county);
        params.put("detailaddress", detailaddress);
        params.put("recstarttime", recstarttime);
        params.put("recendtime", recendtime);
        params.put("actstarttime", actstarttime);
        params.put("actendtime", actendtime);
        params.put("linkman", linkman);
        params.put("tel", tel);
        params.put("rectype", rectype);
        params.put("remark", UiCommon.reContent(remark));
        params.put("picpath", picpath);
        params.put("picurl", picurl);
        params.put("xCoordinate", xCoordinate);
        params.put("yCoordinate", yCoordinate);
        params.put("isConsult", isConsult);
        params.put("isGroup", isGroup);
        params.put("status", status);

        OkGo.<String>post(url)//
                .tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                             @Override
                             public void onSuccess(String result, Call call, Response response) {
                                 // The controls are enabled again before the reply is parsed, so a
                                 // rejected form can be corrected and sent again; a null reply
                                 // only closes the dialog.
                                 DialogToast.dialogdismiss();
                                 submit.setEnabled(true);
                                 cance.setEnabled(true);
                                 if (result != null) {
                                     RequestBean requestBean = new Gson().fromJson(result, RequestBean.class);
                                     String message = requestBean.getMessage();
                                     if (requestBean.getErrCode().equals("0000")) {
                                         // The statistics event is recorded only for status "1",
                                         // so a submission through cance is not counted.
                                         if (status.equals("1")) {
                                             TCAgent.onEvent(AddRecruit.this, BurialPoint.Gson("NewRecruit"));//统计点
                                         }
                                         DialogToast.showSuccessToastShort("提交成功");
                                         // An empty Message signals the recruit list, if its
                                         // handler exists, to react to the new entry before this
                                         // screen closes.
                                         if (RecruitController.addHandler != null) {
                                             Message mes = new Message();
                                             RecruitController.addHandler.sendMessage(mes);
                                         }
                                         finish();
                                     } else {
                                         DialogToast.showFailureToastShort(message);
                                     }
                                 }
                             }

                             @Override
                             public void onError(Call call, Response response, Exception e) {
                                 super.onError(call, response, e);
                                 DialogToast.dialogdismiss();
                                 submit.setEnabled(true);
                                 cance.setEnabled(true);
                                 DialogToast.showFailureToastShort("连接失败");
                             }

                             @Override
                             public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                             }
                         }

                );
    }

    /**
     * Rewrites picker text into the yyyy-MM-dd form that SimpleDateFormat expects. The regex
     * matches each 年, 月 or 日; 年 and 月 become "-", 日 is dropped, and appendTail copies what follows
     * the last match. For example, yyyy年MM月dd日 becomes yyyy-MM-dd, and text without these
     * characters is returned unchanged.
     */
    private String replace(String actstarttime) {
        StringBuffer strBuffer = null;
        String regex = "年|月|日";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(actstarttime);

        strBuffer = new StringBuffer();
        while (matcher.find()) {
            if (matcher.group().equals("年")) {
                matcher.appendReplacement(strBuffer, "-");
            } else if (matcher.group().equals("月")) {
                matcher.appendReplacement(strBuffer, "-");
            } else if (matcher.group().equals("日")) {
                matcher.appendReplacement(strBuffer, "");
            }
        }
        matcher.appendTail(strBuffer);
        return strBuffer.toString();
    }

    /**
     * Measured once in the ivtips layout listener; if the image and header have the same height it
     * is 0, and every positive scroll then falls to the fully opaque branch.
     */
    private int mHeight;// Scrollview滑动的高度
    private View popView;
    private CampaignTypeAdapter sim_adapter;
    /**
     * Built lazily by the recruit_open case and reused afterwards.
     */
    private Dialog openDialog;
    private PublicHeader publicHeader;
    private ObservableScrollView mObservableScrollView;

    /**
     * Fades the header colour and the title together over the first mHeight pixels of scroll. The
     * alpha is scrollY / mHeight * 255, truncated: with mHeight 450, scrollY 225 gives alpha 127.
     * Scroll at or above the top gives 0, and scroll at or past mHeight gives 255.
     */
    @Override
    public void onObservableScrollViewListener(int scrollX, int scrollY, int oldX, int oldY) {
        if (scrollY <= 0) {
            publicHeader.getLayout_top().setBackgroundColor(Color.argb(0, 2, 223, 127));
            publicHeader.getTitleView().setTextColor(Color.argb(0, 255, 255, 255));
        } else if (scrollY > 0 && scrollY < mHeight) {
            int scollY = (int) (((float) scrollY / mHeight) * 255.0f);
            publicHeader.getLayout_top().setBackgroundColor(Color.argb(scollY, 2, 223, 127));
            publicHeader.getTitleView().setTextColor(Color.argb(scollY, 255, 255, 255));
        } else {
            publicHeader.getLayout_top().setBackgroundColor(Color.argb(255, 2, 223, 127));
            publicHeader.getTitleView().setTextColor(Color.argb(255, 255, 255, 255));
        }

    }

    /**
     * Called by the photo helper with the picked file path. Results from 12321 and 12323 set isCut
     * to false, so their paths are ignored here; only a result handled under 12322 stores the file
     * and starts the token request.
     */
    @Override
    public void Success(String realpath) {


        if (isCut) {
            avatarFile = new File(realpath);

            try {
                getToken();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Failures from the photo helper are ignored, so the previous image and picurl stay as they
     * were.
     */
    @Override
    public void Failed(String msg) {

    }

    /**
     * 获取token
     */
    private void getToken() {
        DialogToast.showLoading(AddRecruit.this, "正在上传图片..");

        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.comm_upload_getToken);
        HashMap<String, String> params = new HashMap<>();
        params.put("fileType", "jpg");
        OkGo.<String>post(url)//
                .tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {

                             @Override
                             public void onSuccess(String result, Call call, Response response) {
                                 TokenBean request = new Gson().fromJson(result, TokenBean.class);
                                 if (request != null) {

                                     if (request.getKey() != null) {
                                         // Values are saved only when non-null, and uploadFile
                                         // reads them back from preferences rather than from this
                                         // response.
                                         VApp.me.mSharedPreferences.edit().putString("recruit_key", request.getKey()).commit();
                                     }
                                     if (request.getToken() != null) {
                                         VApp.me.mSharedPreferences.edit().putString("recruit_token", request.getToken()).commit();
                                     }
                                     if (!StringUtil.isEmpty(request.getKey()) && !StringUtil.isEmpty(request.getToken())) {
                                         uploadFile();
                                     }
                                 }
                                 DialogToast.dismiss();

                             }

                             @Override
                             public void onError(Call call, Response response, Exception e) {
                                 super.onError(call, response, e);
                                 DialogToast.dismiss();
                                 DialogToast.showFailureToastShort("连接失败");
                             }

                             @Override
                             public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                             }
                         }

                );

    }

    /**
     * Sends avatarFile with the storage SDK's UploadManager: 256 KiB chunks, chunked above 512
     * KiB, 10 s connect timeout, 30 s response timeout and no resume recorder. On success the
     * image shows from BASE_IMG + key, picpath becomes the key and picurl the full URL; for
     * example, key k gives picurl BASE_IMG + "k". It does nothing when avatarFile is null or
     * either stored value is empty.
     */
    public void uploadFile() {
        File file = avatarFile;
        Configuration config = new Configuration.Builder()
                .chunkSize(256 * 1024)  //分片上传时，每片的大小
                .putThreshold(512 * 1024)  //启用分片上传阀值
                .connectTimeout(10) //连接超时，单位秒
                .responseTimeout(30) //服务器响应超时，单位秒
                .recorder(null)  //分片上传时，已上传片记录器
                .recorder(null, null)  //keyGen 分片上传时，生成标识符，用于片记录器区分是那个文件的上传记录
                .build();
        UploadManager uploadManager = new UploadManager(config);
        if (avatarFile != null) {
            if (!StringUtil.isEmpty(VApp.me.mSharedPreferences.getString("recruit_key", null)) && !StringUtil.isEmpty(VApp.me.mSharedPreferences.getString("recruit_token", null))) {
                // The final null argument passes no extra upload options, so the SDK's defaults
                // apply.
                uploadManager.put(file, VApp.me.mSharedPreferences.getString("recruit_key", null), VApp.me.mSharedPreferences.getString("recruit_token", null), new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject res) {
                                //res包含hash、key等信息，具体字段取决于上传策略的设置
                                if (info.isOK()) {
                                    Log.i("qiniu", "Upload Success");
                                    Glide.with(VApp.me).load(VApp.BASE_IMG + key).into(ivtips);
                                    picpath = key;
                                    picurl = VApp.BASE_IMG + key;
                                    com.teltator.zyh_admin.util.DialogToast.dismiss();
                                } else {
                                    Log.i("qiniu", "Upload Fail");
                                    com.teltator.zyh_admin.util.DialogToast.dismiss();
                                }
                                Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                            }
                        }, null

                );
            }

        }
    }

    /**
     * For a successful result, isCut is set before GetPhotoRecruit runs, because that call may
     * deliver the path to Success, which reads the flag. The boolean passed is true for 12321 and
     * 12323 and false for 12322. super is called last for every result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 12321:
                case 12323:
                    isCut = false;
                    GetPhotoFromAlbum.GetPhotoRecruit(this, requestCode, data, true, this);
                    break;
                case 12322:
                    isCut = true;
                    GetPhotoFromAlbum.GetPhotoRecruit(this, requestCode, data, false, this);
                    break;
            }
        } else if (requestCode == 0) {
            //请求码为0时重新初始化定位
            VApp.me.initThirdSDK();
            VApp.me.initBaiduLocation();
            VApp.me.startLocating(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Pending messages are removed and the static reference is cleared before super.onDestroy, so
     * a location result posted after this screen closes finds mHandler null instead of reaching
     * destroyed views.
     */
    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }
}
