/*
 * Loads one existing volunteer recruitment activity from the server by the "_id" extra, fills an
 * edit form with it, and lets the user change the fields through pickers, a type-selection popup,
 * a location screen and a photo upload before saving or submitting it. Data flows from updata()
 * into the String fields, from the pickers and text boxes back into the same fields, and from
 * Submit() through validation into doSubmit(), which posts everything at once. The shared params
 * map is reused by several requests. The detailed-address screen reports back through the static
 * mHandler. Successful save, submit or delete posts a message to RecruitController.clickHandler
 * and then finishes the screen.
 */
package com.teltator.zyh_admin.activity.recruit;

import android.Manifest;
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
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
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
import com.teltator.zyh_admin.util.DialogListener1;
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
 * Acts as its own click listener for most form rows, as the scroll listener that fades the header
 * in, and as the PhotoCallBack that receives chosen image paths.
 */
public class SubRecruit extends BaseActivity implements View.OnClickListener, ObservableScrollView.OnObservableScrollViewListener, PhotoCallBack {
    LinearLayout cance;
    private EditText recruit_name, recruit_nub, et_name, et_phone, et_info;
    private RelativeLayout recruit_start, recruit_end, campaign_start, campaign_end, lin_choice_org, choice_place, campaign_type, detailed_address,
            rl_single_chat,rl_group_chat,lin_idcard,lin_political_outlook,region_selection;
    private ImageView ivtips;
    private TextView tv_recruit_start, tv_recruit_end, tv_campaign_start, tv_campaign_end, tv_choice_org, place_name, tvDetailedAddress, tv_campaign_type,
            popcance, complete,tv_open_registry;
    private Button submit;
    /**
     * Form state kept as strings because it goes straight into the request map; dates are held as
     * "yyyy-MM-dd", and province, city and county hold region codes while the *name fields further
     * down hold their display names.
     */
    private String name,linkman, tel, picurl, picpath, domendnum, deptid, acttype, province, city, county, detailaddress, recstarttime, recendtime,
            actstarttime, actendtime, remark, rectype,id;
    private GridView gv;
    private PopupWindow popupWindow;
    /**
     * Review status read from the detail response; updata() maps 0 and 4 to a submit-for-review
     * button, 1 to an approved label, and 2 or 3 to a hidden submit button.
     */
    private int status;
    private PublicHeader publicHeader;
    private ObservableScrollView mObservableScrollView;
    private Dialog openDialog;
    private EaseSwitchButton single_chat_btn,group_chat_btn;
    private Handler orderHandler;
    private PhotoUtil photoUtil;
    private CampaignTypeAdapter sim_adapter;
    private PermissionChecker permissionChecker;
    /**
     * Image file picked by the user; set in Success() and read by uploadFile() once an upload
     * token arrives, so it must be assigned before getToken() runs.
     */
    File avatarFile;
    private Calendar showDate;
    /**
     * Set in onActivityResult() before the photo helper runs; only when it is true does Success()
     * start an upload.
     */
    private boolean isCut = false;
    /**
     * Request map shared by updatetype(), DeleteSign() and doSubmit(); each put overwrites an
     * earlier value for the same key, and DeleteSign() clears it first.
     */
    HashMap<String, String> params = new HashMap<>();
    /**
     * Activity types from updatetype(); the campaign_type handler matches names in this list
     * against the comma-separated label to restore the popup's selection.
     */
    private List<TypeBean> jsonObjects = null;
    private View popView;
    /**
     * The server's coordinate pair: xCoordinate holds the longitude and yCoordinate the latitude,
     * as getOrderHandler() writes them.
     */
    private String xCoordinate = "";
    private String yCoordinate = "";
    /**
     * Seeded from the app's last known location in onCreate() and passed to the POI search screen;
     * the location message in getOrderHandler() overwrites them.
     */
    public double latitude ;// 获取纬度信息
    public double longitude ;//获取经度信息
    /**
     * substatus is the status sent by doSubmit(): "0" when saved through the cance row, "1" when
     * submitted for review, and it is also forwarded to RecruitController.
     */
    private String provincename, cityname, countyname,substatus = "0",recruitid ="";
    private String sUrl;
    private List<UserBean.DeptsBean> list = null;
    /**
     * Flags sent as "0"/"1" strings; isfromapp stays "0" until the detail response says otherwise,
     * so before the load both save paths show the desktop-format warning.
     */
    private String isfromapp = "0",isConsult = "0",isGroup = "0";
    private Permission1Checker permission1Checker;
    /**
     * Camera and storage permissions checked before the photo dialog opens from the image header.
     */
    static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Handles only request code 0: if every permission was granted it opens the photo dialog right
     * away, otherwise it shows the checker's explanation dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            if (permissionChecker.hasAllPermissionsGranted(grantResults)) {
                photoUtil.showPhotoDialog();
            } else {
                permissionChecker.showDialog();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calendar backing showDateDialog(); it starts at the current date.
        showDate = Calendar.getInstance();
        // Creates the location handler before layout so the static mHandler is ready by the time
        // the address screen can be opened.
        getOrderHandler();
        setContentView(R.layout.activity_recruit_sub);
        // The "_id" extra is required; getExtras() returns null when the launching intent has no
        // extras, and the next lines would then throw.
        Bundle bundle = this.getIntent().getExtras();
        tv_open_registry= findViewById(R.id.tv_open_registry);
        id = bundle.getString("_id");
        // Coordinates start at the app-wide location so the POI search has a centre even if this
        // activity has no location of its own yet.
        latitude = VApp.me.earth_lat;
        longitude = VApp.me.earth_lnt;

        permissionChecker = new PermissionChecker(this);
        permissionChecker.setTitle(getString(R.string.check_info_title));
        permissionChecker.setMessage("志愿汇组织版需要获取您的相机权限，主要用于发布活动时上传招募图片，修改头像和使用扫一扫功能。\n\n志愿汇组织版需要获取您的储存权限，主要用于浏览相册，发布活动时上传招募图片，修改头像和使用扫一扫功能。");
        permission1Checker = new Permission1Checker(this);
        permission1Checker.setTitle(getString(R.string.check_info_all_title));
        permission1Checker.setMessage("志愿汇组织版需要获取您的相机权限，主要用于发布活动时上传招募图片，修改头像和使用扫一扫功能。\n\n志愿汇组织版需要获取您的储存权限，主要用于浏览相册，发布活动时上传招募图片，修改头像和使用扫一扫功能。");
        rl_single_chat = findViewById(R.id.rl_single_chat);
        single_chat_btn = findViewById(R.id.single_chat_btn);
        single_chat_btn.setOnClickListener(this);
        rl_group_chat = findViewById(R.id.rl_group_chat);
        group_chat_btn = findViewById(R.id.group_chat_btn);
        group_chat_btn.setOnClickListener(this);
        recruit_name = findViewById(R.id.recruit_name);
        recruit_nub = findViewById(R.id.recruit_nub);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_info = (EditText) findViewById(R.id.et_info);
        lin_choice_org = findViewById(R.id.lin_choice_org);
        tv_choice_org = findViewById(R.id.tv_choice_org);
        choice_place = findViewById(R.id.choice_place);
        place_name = findViewById(R.id.place_name);
        tvDetailedAddress = findViewById(R.id.tv_detailed_address);
        detailed_address = findViewById(R.id.detailed_address);
        campaign_type = findViewById(R.id.campaign_type);
        tv_campaign_type = findViewById(R.id.tv_campaign_type);
        recruit_start = findViewById(R.id.recruit_start);
        tv_recruit_start = findViewById(R.id.tv_recruit_start);
        recruit_end = findViewById(R.id.recruit_end);
        tv_recruit_end = findViewById(R.id.tv_recruit_end);
        campaign_start = findViewById(R.id.campaign_start);
        tv_campaign_start = findViewById(R.id.tv_campaign_start);
        campaign_end = findViewById(R.id.campaign_end);
        tv_campaign_end = findViewById(R.id.tv_campaign_end);
        submit = findViewById(R.id.submit);
        cance = findViewById(R.id.cance);
        // All four dates default to today in "yyyy-MM-dd" so the pickers and the date checks in
        // Submit() have parseable values before the detail response replaces them.
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        recstarttime = dateFormat.format(date);
        recendtime = dateFormat.format(date);
        actstarttime = dateFormat.format(date);
        actendtime = dateFormat.format(date);

        // Detailed address flow: it starts the location SDK, then asks to enable GPS if it is off;
        // otherwise it opens the POI search, whose pick comes back through mHandler instead of
        // onActivityResult.
        detailed_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VApp.me.initThirdSDK();
                VApp.me.initBaiduLocation();
                VApp.me.startLocating(true);
                // When GPS is off the dialog only offers to open system settings; the cancel
                // listener is empty, so nothing else happens and the user must tap the row again.
                if (GpsUtil.isOPen(SubRecruit.this) == false) {
                    UiCommon.showDeleteConfirmDialog(SubRecruit.this, "", "使用本服务需要获取您设备的GPS定位权限，暂未获取到您设备的GPS定位权限，需要开启吗？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GpsUtil.openSetting(SubRecruit.this);

                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                } else {
                    Intent intent = new Intent(SubRecruit.this, PoiSearchDemo.class);
                    Bundle bundle = new Bundle();
                    bundle.putDouble("latitude", latitude);
                    bundle.putDouble("longitude", longitude);
                    // Flag 1 is passed to the POI screen along with the current coordinates.
                    bundle.putInt("flag", 1);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        ivtips = findViewById(R.id.ivtips);
        publicHeader = (PublicHeader) findViewById(R.id.public_header);
        mObservableScrollView = (ObservableScrollView) findViewById(R.id.sv_main_content);
        // The header height is only known after layout, so mHeight is computed in the first
        // global-layout pass.
        ivtips.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes this run only once; without it every later
                // layout pass would recompute mHeight and re-register the scroll listener.
                ivtips.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // mHeight is the scroll distance over which the header fades in: the image height
                // minus the header height. For example, a 600 px image under a 150 px header gives
                // 450.
                mHeight = ivtips.getHeight() - publicHeader.getHeight();
                // The scroll listener is attached only after mHeight exists, so the fade never
                // works from an unset height.
                mObservableScrollView.setOnObservableScrollViewListener(SubRecruit.this);
            }
        });
        // Sets up the header as fully transparent; onObservableScrollViewListener() then raises
        // its alpha as the page scrolls.
        setUpCustomNavBar();

        ivtips.setOnClickListener(this);
        recruit_start.setOnClickListener(this);
        recruit_end.setOnClickListener(this);
        campaign_start.setOnClickListener(this);
        campaign_end.setOnClickListener(this);
        choice_place.setOnClickListener(this);
        campaign_type.setOnClickListener(this);
        submit.setOnClickListener(this);
        cance.setOnClickListener(this);
        lin_choice_org.setOnClickListener(this);
        // The PhotoUtil built here is what the permission paths open through showPhotoDialog().
        photoUtil = new PhotoUtil(this);

        // 初始化pop弹框
        popView = getLayoutInflater().inflate(R.layout.popwindow_choose_icon, null);
        // The type popup is inflated once and reused; getPopWindow() wraps this same view in a new
        // PopupWindow on each open.
        gv = popView.findViewById(R.id.image_gv);
        complete = popView.findViewById(R.id.complete);
        popcance = popView.findViewById(R.id.popcance);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a grid cell only changes the adapter's selection; nothing is written to
                // acttype until "complete" is pressed.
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
                // acttype takes the adapter's selected id string and the label takes its display
                // text. The label is what the campaign_type handler later splits on commas to
                // restore the selection.
                acttype = sim_adapter.getData();
                tv_campaign_type.setText(sim_adapter.getTy());
                popupWindow.dismiss();
            }
        });

        // Organization list shared through MainActivity's static field; it feeds the TeamPicker
        // and may be null if MainActivity never filled it.
        list = MainActivity.list;
        // Defaults to the stored organization; the detail response later replaces both the id and
        // the displayed name.
        deptid = VApp.me.mSharedPreferences.getString("KEY_ORG", null);
        tv_choice_org.setText(VApp.me.mSharedPreferences.getString("KEY_ORGNAME", null));

        // The two requests are asynchronous and independent; until updatetype() answers,
        // sim_adapter is null and the campaign_type row does nothing.
        updatetype();
        updata();

        // The delete button only opens a confirmation; listener3 performs the request.
        findViewById(R.id.delete).setVisibility(View.VISIBLE);
        findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UiCommon.INSTANCE.showDialog5(SubRecruit.this, "确认删除该活动吗？",listener3, "取消", "确认");
            }
        });
        // The automatic-audit row is hidden on this screen.
        findViewById(R.id.subrecruitaut).setVisibility(View.GONE);
    }

    /**
     * Fetches the recruitment by id and copies every field into both the state strings and the
     * views. The loading dialog is dismissed on success and on error, and nothing is updated
     * unless errCode is "0000".
     */
    private void updata() {
        DialogToast.showLoadingDialog(this);
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.apprecruit_detail);
        // Clears the shared map, but the request below is built from the local map of the same
        // name declared on the next line.
        params.clear();
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        params.put("recruitid", id);
        OkGo.<String>post(url)
                .tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        DialogToast.dialogdismiss();
                        if (s != null) {
                            // Parsed only when the body is non-null; a body that Gson cannot parse
                            // throws inside this callback.
                            RecruitInfoBean recruitInfoBean = new Gson().fromJson(s, RecruitInfoBean.class);
                            if (recruitInfoBean.getErrCode().equals("0000")) {
                                recruitid = recruitInfoBean.getRecruitid();
                                isfromapp = recruitInfoBean.getIsfromapp();
                                name = recruitInfoBean.getName();
                                // Numeric fields are turned into strings by concatenation, so a
                                // missing value becomes the text "null", which Submit() checks
                                // for.
                                domendnum = recruitInfoBean.getDemandnum() + "";
                                deptid = recruitInfoBean.getDepartmentid();
                                acttype = recruitInfoBean.getCategoryid();
                                province = recruitInfoBean.getProvince();
                                city = recruitInfoBean.getCity();
                                county = recruitInfoBean.getCounty();
                                provincename = recruitInfoBean.getProvinceName();
                                cityname = recruitInfoBean.getCityName();
                                countyname = recruitInfoBean.getCountyName();
                                detailaddress = recruitInfoBean.getDetailaddress();
                                // Server timestamps become "yyyy-MM-dd" for the state fields and
                                // "yyyy年MM月dd日" for the labels, the same forms the pickers and
                                // replace() use.
                                recstarttime = UiCommon.transferLongToDate("yyyy-MM-dd", recruitInfoBean.getRecruit_start_time());
                                recendtime = UiCommon.transferLongToDate("yyyy-MM-dd", recruitInfoBean.getRecruit_finish_time());
                                actstarttime = UiCommon.transferLongToDate("yyyy-MM-dd", recruitInfoBean.getAct_start_time());
                                actendtime = UiCommon.transferLongToDate("yyyy-MM-dd", recruitInfoBean.getAct_finish_time());
                                linkman = recruitInfoBean.getLinkman();
                                tel = recruitInfoBean.getTel();
                                rectype = recruitInfoBean.getRectype() + "";
                                remark = recruitInfoBean.getContent();
                                // picpath and picurl both start from the server URL; after a new
                                // upload uploadFile() sets picpath to the storage key and picurl
                                // to the full URL.
                                picpath = recruitInfoBean.getPicurl();
                                picurl = recruitInfoBean.getPicurl();
                                xCoordinate = recruitInfoBean.getXCoordinate();
                                yCoordinate = recruitInfoBean.getYCoordinate();
                                // A white placeholder keeps the header area blank while Glide
                                // loads the image.
                                RequestOptions requestOptions = new RequestOptions().placeholder(R.color.white);
                                Glide.with(VApp.me).load(recruitInfoBean.getPicurl()).apply(requestOptions).into(ivtips);
                                recruit_name.setText(recruitInfoBean.getName());
                                recruit_nub.setText("" + recruitInfoBean.getDemandnum());
                                tv_choice_org.setText(recruitInfoBean.getDepartment_name());
                                tv_campaign_type.setText(recruitInfoBean.getCategory() + "");
                                place_name.setText(recruitInfoBean.getProvinceName() + recruitInfoBean.getCityName() + recruitInfoBean.getCountyName());
                                tvDetailedAddress.setText(recruitInfoBean.getDetailaddress());
                                tv_recruit_start.setText(UiCommon.transferLongToDate("yyyy年MM月dd日", recruitInfoBean.getRecruit_start_time()) + " 开始招募");
                                tv_recruit_end.setText(UiCommon.transferLongToDate("yyyy年MM月dd日", recruitInfoBean.getRecruit_finish_time()) + " 结束招募");
                                et_name.setText(recruitInfoBean.getLinkman());
                                et_phone.setText(recruitInfoBean.getTel());
                                tv_campaign_start.setText(UiCommon.transferLongToDate("yyyy年MM月dd日", recruitInfoBean.getAct_start_time()) + " 开始活动");
                                tv_campaign_end.setText(UiCommon.transferLongToDate("yyyy年MM月dd日", recruitInfoBean.getAct_finish_time()) + " 结束活动");
                                // The content may hold desktop HTML; it is shown as styled text,
                                // and if rendering throws the box gets a single space so it is not
                                // left stale.
                                try {
                                    et_info.setText(Html.fromHtml(recruitInfoBean.getContent()));
                                }catch (Exception ex){
                                    et_info.setText(" ");
                                    ex.printStackTrace();
                                }
                                // Chat switches are hidden for approved (1), status 2 and status 3
                                // records; statuses 0 and 4 keep them and show the review button.
                                status = recruitInfoBean.getStatus();
                                if (status == 0) {
                                    submit.setText("提交审核");
                                } else if (status == 1) {
                                    submit.setText("审核通过");
                                    rl_single_chat.setVisibility(View.GONE);
                                    rl_group_chat.setVisibility(View.GONE);
                                } else if (status == 2) {
                                    submit.setVisibility(View.GONE);
                                    rl_single_chat.setVisibility(View.GONE);
                                    rl_group_chat.setVisibility(View.GONE);
                                } else if (status == 3) {
                                    submit.setVisibility(View.GONE);
                                    rl_single_chat.setVisibility(View.GONE);
                                    rl_group_chat.setVisibility(View.GONE);
                                } else if (status == 4) {
                                    submit.setText("提交审核");
                                }
                                // Any rectype other than 1 is labelled as open recruitment.
                                if (recruitInfoBean.getRectype() == 1) {
                                    tv_open_registry.setText("按天招募");
                                } else {
                                    tv_open_registry.setText("开放招募");
                                }
                                // The try catches a null from either getter; a value other than
                                // "1" leaves the switch closed and its flag at the default "0".
                                try{
                                if (recruitInfoBean.getIsConsult().equals("1")){
                                    single_chat_btn.openSwitch();
                                    isConsult = "1";
                                }
                                if (recruitInfoBean.getIsGroup().equals("1")){
                                    group_chat_btn.openSwitch();
                                    isGroup = "1";
                                }
                                }catch(Exception ex){
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }

                    // On failure only the loading dialog is closed; the form keeps today's dates
                    // and the preference-based organization.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        DialogToast.dialogdismiss();
                    }
                });
    }

    /**
     * Loads the selectable activity types and builds the grid adapter for the popup.
     */
    private void updatetype() {
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.comm_basicdataCombobox);
        // Adds "typecode" to the shared map that other requests reuse.
        params.put("typecode", "activitytype");
        OkGo.<String>post(url)
                .tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (s != null) {
                            // TypeToken keeps the generic ArrayList<TypeBean> type so Gson builds
                            // TypeBean elements instead of maps.
                            Type type = new TypeToken<ArrayList<TypeBean>>() {
                            }.getType();
                            jsonObjects = new Gson().fromJson(s, type);
                            // The adapter receives the list that the campaign_type handler also
                            // reads, so the grid positions and list indexes match.
                            sim_adapter = new CampaignTypeAdapter(SubRecruit.this, jsonObjects);
                            gv.setAdapter(sim_adapter);
                        }
                    }
                });
    }

    public void setUpCustomNavBar() {
        publicHeader.reset();
        publicHeader.getBtn_return().setImageResource(R.drawable.back_recruit);
        publicHeader.getTitleView().setText("招募活动详情");
        publicHeader.getBtn_return().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Alpha 0 hides the green bar and the white title at the top of the page; the scroll
        // handler raises both together.
        publicHeader.getLayout_top().setBackgroundColor(Color.argb(0, 2, 223, 127));
        publicHeader.getTitleView().setTextColor(Color.argb(0, 255, 255, 255));
    }

    // 删除
    private void DeleteSign() {
        // Deletes this recruitment by the id from the detail response; recruitid is "" if that
        // response never arrived.
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.apprecruit_delete);
        params.clear();
        params.clear();
        // clear() empties the map first so keys left by other requests are not sent with the
        // delete.
        params.put("id", recruitid);
        params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        OkGo.<String>post(url)
                .tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (s != null) {
                            RequestBean recruitBean = new Gson().fromJson(s, RequestBean.class);
                            // On success the list screen gets a "del" message so it can refresh.
                            // The activity finishes whether or not that handler exists.
                            if (recruitBean.getErrCode().equals("0000")) {
                                DialogToast.showSuccessToastShort("提交成功");
                                finish();
                                if (RecruitController.clickHandler != null) {
                                    Message msg = new Message();
                                    Bundle data = new Bundle();
                                    data.putString("substatus", "del");
                                    msg.setData(data);
                                    RecruitController.clickHandler.sendMessage(msg);
                                    finish();
                                } else {
                                    finish();
                                }
                            } else {
                                DialogToast.showFailureToastShort(recruitBean.getMessage());
                            }
                        }
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        DialogToast.showFailureToastShort("连接失败");
                    }
                });
    }

    //删除活动确认框
    DialogListener1 listener3 = new DialogListener1() {
        // Confirm runs DeleteSign() and closes the dialog; cancel only closes it.
        @Override
        public void onConfirm(Dialog dialog) {
            DeleteSign();
            dialog.cancel();
        }

        @Override
        public void onCancl(Dialog dialog) {
            dialog.cancel();
        }
    };

    /**
     * Static so the POI search screen can post the chosen address here; onDestroy() releases it.
     */
    public static Handler mHandler;

    /**
     * Handles location results: each message carries "latitude", "longitude" and "address" in its
     * data Bundle.
     */
    public void getOrderHandler() {
        mHandler = orderHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                Bundle b = msg.getData();
                // A missing key reads as 0.0, so a message without coordinates resets both to
                // zero.
                latitude = b.getDouble("latitude");
                longitude = b.getDouble("longitude");
                // The longitude goes into xCoordinate and the latitude into yCoordinate as plain
                // strings; for example, 120.5 becomes "120.5".
                xCoordinate = longitude + "";
                yCoordinate = latitude + "";
                // The address updates both the label and detailaddress, which Submit() requires to
                // be non-empty.
                tvDetailedAddress.setText(b.getString("address"));
                detailaddress = b.getString("address");
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Pending messages are dropped so none reach views of a destroyed activity.
        if (orderHandler != null) {
            orderHandler.removeCallbacksAndMessages(null);
            // The static is cleared only if it still points to this instance's handler, so a newer
            // SubRecruit that has already replaced it keeps working.
            if (mHandler == orderHandler) {
                mHandler = null;
            }
        }
        super.onDestroy();
    }

    private void showDateDialog() {
        // The chosen date only updates showDate; no label or date string is changed here.
        DatePickerDialog dateDlg = new DatePickerDialog(SubRecruit.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                showDate.set(Calendar.YEAR, year);
                showDate.set(Calendar.MONTH, month);
                showDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            }
        }, showDate.get(Calendar.YEAR), showDate.get(Calendar.MONTH), showDate.get(Calendar.DAY_OF_MONTH));
        dateDlg.show();
    }

    /**
     * Opens the type popup full-width at the bottom of the window and dims the activity to 60%
     * alpha; the dismiss listener restores full alpha.
     */
    public PopupWindow getPopWindow(View v) {
        //三个参数分别是item的宽高、还有是否有焦点 设置焦点只对于EditText等控件有效果
        popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        //允许点击外部消失
        popupWindow.setOutsideTouchable(true);

        //设置动画
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

        //获取当前的窗口属性
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The dim is applied to the whole activity window and stays until the dismiss listener
        // resets it.
        params.alpha = 0.6f;
        getWindow().setAttributes(params);
        //设置弹窗的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        //设置窗口所在的位置
        popupWindow.showAtLocation(campaign_type, Gravity.BOTTOM, 0, 0);

        //弹窗消失监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
        return popupWindow;
    }

    /**
     * <p>
     * 自定义按钮监听类
     */
    DialogListener1 listener2 = new DialogListener1() {
        // Confirming the desktop-format warning continues with Submit(); cancel closes the dialog
        // and saves nothing.
        @Override
        public void onConfirm(Dialog dialog) {
            Submit();
            dialog.cancel();
        }

        @Override
        public void onCancl(Dialog dialog) {
            dialog.cancel();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The header image opens the photo flow, gated by camera and storage permissions.
            case R.id.ivtips:
                // The app-wide counter goes up on every tap, even when permissions are already
                // granted.
                VApp.SubRecruitCount = VApp.SubRecruitCount + 1;
                if (permissionChecker.isLackPermissions(PERMISSIONS)) {
                    // While the counter is at most 1, the fuller first-time explanation appears;
                    // after that the standard permission dialog is shown.
                    if (VApp.SubRecruitCount <= 1) {
                        String text = "SubRecruit";
                        permission1Checker.showDialog(this, text, permissionChecker);
                    } else {
                        permissionChecker.showDialog();
                    }
                } else {
                    photoUtil.showPhotoDialog();
                }
                break;
            case R.id.lin_choice_org:
                // Clickability is turned off and back on around building and showing the picker,
                // all within this one call.
                lin_choice_org.setClickable(false);
                TeamPicker picker1 = new TeamPicker.Builder(SubRecruit.this)
                        .textSize(16)
                        .titleTextColor("#000000")
                        .backgroundPop(0xa0000000)
                        .province(tv_choice_org.getText().toString())
                        .title("请选择组织")
                        .team(list)
                        .textColor(Color.parseColor("#000000"))
                        .provinceCyclic(false)
                        .visibleItemsCount(7)
                        .itemPadding(10).build();
                picker1.show();
                lin_choice_org.setClickable(true);
                picker1.setOnCityItemClickListener(new TeamPicker.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String... citySelected) {
                        // The TeamPicker returns the organization name at index 0 and its id at
                        // index 1.
                        tv_choice_org.setText(citySelected[0]);
                        deptid = citySelected[1];
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            case R.id.recruit_start:
                // Each date row seeds its picker with the current "yyyy-MM-dd" value and stores
                // the picked label back through replace().
                final DatePicker1 picker2 = new DatePicker1.Builder(SubRecruit.this)
                        .textSize(16)
                        .titleTextColor("#000000")
                        .backgroundPop(0xa0000000)
                        .time(recstarttime)
                        .title("请选择招募开始时间")
                        .textColor(Color.parseColor("#000000"))
                        .provinceCyclic(false)
                        .visibleItemsCount(7)
                        .itemPadding(10).build();
                picker2.show();
                picker2.setOnCityItemClickListener(new DatePicker1.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String time) {
                        tv_recruit_start.setText(time + " 开始招募");
                        // replace() turns the picker's "yyyy年MM月dd日" text into the "yyyy-MM-dd"
                        // form that Submit() parses.
                        recstarttime = replace(time);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            case R.id.recruit_end:
                final DatePicker1 picker3 = new DatePicker1.Builder(SubRecruit.this)
                        .textSize(16)
                        .titleTextColor("#000000")
                        .backgroundPop(0xa0000000)
                        .time(recendtime)
                        .title("请选择招募结束时间")
                        .textColor(Color.parseColor("#000000"))
                        .provinceCyclic(false)
                        .visibleItemsCount(7)
                        .itemPadding(10).build();
                picker3.show();
                picker3.setOnCityItemClickListener(new DatePicker1.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String time) {
                        tv_recruit_end.setText(time + " 结束招募");
                        recendtime = replace(time);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            case R.id.campaign_start:
                final DatePicker1 picker4 = new DatePicker1.Builder(SubRecruit.this)
                        .textSize(16)
                        .titleTextColor("#000000")
                        .backgroundPop(0xa0000000)
                        .time(actstarttime)
                        .title("请选择活动开始时间")
                        .textColor(Color.parseColor("#000000"))
                        .provinceCyclic(false)
                        .visibleItemsCount(7)
                        .itemPadding(10).build();
                picker4.show();
                picker4.setOnCityItemClickListener(new DatePicker1.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String time) {
                        tv_campaign_start.setText(time + " 开始活动");
                        actstarttime = replace(time);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            case R.id.campaign_end:
                final DatePicker1 picker5 = new DatePicker1.Builder(SubRecruit.this)
                        .textSize(16)
                        .titleTextColor("#000000")
                        .backgroundPop(0xa0000000)
                        .time(actendtime)
                        .title("请选择活动结束时间")
                        .textColor(Color.parseColor("#000000"))
                        .provinceCyclic(false)
                        .visibleItemsCount(7)
                        .itemPadding(10).build();
                picker5.show();
                picker5.setOnCityItemClickListener(new DatePicker1.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String time) {
                        tv_campaign_end.setText(time + " 结束活动");
                        actendtime = replace(time);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            case R.id.cance:
                // substatus "0" saves without asking for review; the submit button below uses "1".
                substatus = "0";
                // isfromapp "0" means the record came from the desktop side, so the user is warned
                // that editing here drops the original formatting before Submit() runs.
                if ("0".equals(isfromapp)) {
                    UiCommon.INSTANCE.showDialog5(this,"该活动由电脑端发布，手机编辑修改后将会去掉原活动内容格式。",
                                                    listener2,
                                                    "取消", "确认");
                }else{
                    Submit();
                }
                break;
            case R.id.choice_place:
                CityPicker picker = new CityPicker.Builder(SubRecruit.this)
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
                        .itemPadding(10).build();
                picker.show();
                picker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String... citySelected) {
                        // The CityPicker returns names at indexes 0–2 and region codes at 3–5;
                        // codes go into the request and names into the label and the next picker's
                        // preset.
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
            case R.id.campaign_type:
                // Ignored until updatetype() has built the adapter.
                if (sim_adapter == null) {
                    break;
                }
                // The popup is shown before the selection is restored; the adapter changes below
                // still redraw the grid.
                getPopWindow(popView);
                // setRefresh() runs before the loop so that only the names now in the label end up
                // selected.
                sim_adapter.setRefresh();
                try {
                    // Restores the selection by name. A label "A,B" is split into "A" and "B", and
                    // each list position whose name matches one of them is selected; the try also
                    // covers a null list.
                    String[] selectedTypeNames = tv_campaign_type.getText().toString().split(",");
                    for (int i = 0; i < selectedTypeNames.length; i++) {
                        for (int z = 0; z < jsonObjects.size(); z++) {
                            if (selectedTypeNames[i].equals(jsonObjects.get(z).getName())) {
                                sim_adapter.setSeclection(z);
                                sim_adapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.submit:
                // substatus "1" marks a submit-for-review; doSubmit() sends it as "status" and
                // reports the statistics event only for this value.
                substatus = "1";
                if ("0".equals(isfromapp)) {
                    UiCommon.INSTANCE.showDialog5(this,"该活动由电脑端发布，手机编辑修改后将会去掉原活动内容格式。",
                            listener2,
                            "取消", "确认");
                }else{
                    Submit();
                }
                break;
            // The idcard and passport ids are the two choices in the dialog from
            // UiCommon.showOpenDialog(), which uses this activity as its listener: rectype "0" is
            // open recruitment and "1" is by-day recruitment.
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
            case R.id.recruit_open:
                // The dialog is created on first use and reused afterwards.
                if (openDialog == null) {
                    openDialog = UiCommon.showOpenDialog(this, this);
                }
                openDialog.show();
                break;
            // Each switch tap flips the visual state and its "0"/"1" flag together so doSubmit()
            // sends what is shown.
            case R.id.group_chat_btn:
                if(group_chat_btn.isSwitchOpen()){
                    group_chat_btn.closeSwitch();
                    isGroup = "0";
                }else{
                    group_chat_btn.openSwitch();
                    isGroup = "1";
                }
                break;
            case R.id.single_chat_btn:
                if(single_chat_btn.isSwitchOpen()){
                    single_chat_btn.closeSwitch();
                    isConsult = "0";
                }else{
                    single_chat_btn.openSwitch();
                    isConsult = "1";
                }
                break;

            // Opens a region picker preset to a fixed province, city and district.
            case R.id.region_selection:
                final CityPicker region_selection = new CityPicker.Builder(SubRecruit.this)
                        .textSize(16)
                        .titleTextColor("#000000")
                        .backgroundPop(0xa0000000)
                        .province("浙江省")
                        .city("杭州市")
                        .district("天宁区")
                        .textColor(Color.parseColor("#000000"))
                        .provinceCyclic(false)
                        .cityCyclic(false)
                        .districtCyclic(false)
                        .visibleItemsCount(7)
                        .itemPadding(10).build();
                region_selection.show();
                region_selection.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String... citySelected) {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
        }
    }

    /**
     * 转换时间
     */
    private String replace(String str) {
        // Turns a "yyyy年MM月dd日" string into "yyyy-MM-dd": 年 and 月 become "-" and 日 is removed, so
        // "YYYY年MM月DD日" becomes "YYYY-MM-DD".
        String reg = "年|月|日";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(str);
        StringBuffer sb = new StringBuffer();
        // appendReplacement copies the text before each match and then the replacement; text with
        // none of these characters passes through unchanged.
        while (m.find()) {
            if (m.group().equals("年")) {
                m.appendReplacement(sb, "-");
            } else if (m.group().equals("月")) {
                m.appendReplacement(sb, "-");
            } else if (m.group().equals("日")) {
                m.appendReplacement(sb, "");
            }
        }
        // appendTail adds whatever follows the last match; without it anything after the final
        // marker would be lost.
        m.appendTail(sb);
        return sb.toString();
    }


    /**
     * Set in the first layout pass; it is 0 until then and negative if the header is taller than
     * the image.
     */
    private int mHeight;

    /**
     * Fades the header in over the first mHeight pixels of scroll, fully clear at the top and
     * fully opaque past mHeight.
     */
    @Override
    public void onObservableScrollViewListener(int l, int t, int oldl, int oldt) {
        // t <= 0 covers the top and overscroll, keeping the header invisible.
        if (t <= 0) {
            publicHeader.getLayout_top().setBackgroundColor(Color.argb(0, 2, 223, 127));
            publicHeader.getTitleView().setTextColor(Color.argb(0, 255, 255, 255));
        } else if (t > 0 && t < mHeight) {
            // Alpha scales linearly with scroll: with mHeight 400 and t 100, scale is 0.25 and
            // alpha is 63.75, cast to 63.
            float scale = (float) t / mHeight;
            float alpha = (255 * scale);
            publicHeader.getLayout_top().setBackgroundColor(Color.argb((int) alpha, 2, 223, 127));
            publicHeader.getTitleView().setTextColor(Color.argb((int) alpha, 255, 255, 255));
        } else {
            publicHeader.getLayout_top().setBackgroundColor(Color.argb(255, 2, 223, 127));
            publicHeader.getTitleView().setTextColor(Color.argb(255, 255, 255, 255));
        }
    }

    /**
     * Reads the text boxes into state and validates in a fixed order, showing one toast and
     * stopping at the first failure; only a full pass reaches doSubmit().
     */
    private void Submit() {
        // Text boxes are re-read here because only pickers and switches write to state as they
        // change.
        name = recruit_name.getText().toString();
        domendnum = recruit_nub.getText().toString();
        linkman = et_name.getText().toString();
        tel = et_phone.getText().toString();
        remark = et_info.getText().toString();
        // A picture is required; picurl may be the literal text "null" when it came from a missing
        // server value.
        if (TextUtils.isEmpty(picurl) || picurl.equals("null")) {
            DialogToast.showFailureToastShort("未上传活动图片");
            return;
        }
        // Each required field is rejected when it is empty or the text "null". The region check
        // applies separately to the province, city and county codes.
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
        // If a date string fails to parse, the exception is only printed and validation continues
        // without this order check.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            java.util.Date dt1 = sdf.parse(recstarttime);
            java.util.Date dt2 = sdf.parse(recendtime);
            if (dt1.getTime() > dt2.getTime()) {
                DialogToast.showFailureToastShort("开始招募时间不得大于结束招募时间");
                return;
            }
        } catch (Exception ex) {
            // Reaching here means a recruitment date could not be parsed; the next checks still
            // run.
            ex.printStackTrace();
        }
        if (TextUtils.isEmpty(linkman) || linkman.equals("null")) {
            DialogToast.showFailureToastShort("未填写姓名");
            return;
        }
        if (TextUtils.isEmpty(tel) || tel.equals("null")) {
            DialogToast.showFailureToastShort("未填写联系电话");
            return;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            java.util.Date dt1 = sdf.parse(actstarttime);
            java.util.Date dt2 = sdf.parse(actendtime);
            if (dt1.getTime() > dt2.getTime()) {
                DialogToast.showFailureToastShort("活动开始时间不得大于活动结束时间");
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (TextUtils.isEmpty(remark) || remark.equals("null")) {
            DialogToast.showFailureToastShort("未填写招募活动详情");
            return;
        }
        // Content must have at least 32 characters; a 31-character text is rejected and a
        // 32-character one passes.
        if (remark.length() < 32) {
            DialogToast.showFailureToastShort("招募活动详情必须大于32字");
            return;
        }

        // A parse failure of recendtime here ends the method in the catch, so nothing is
        // submitted.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date dr1 = null;
        try {
            dr1 = sdf.parse(recendtime);
            Date nowdate = new Date();
            // 招募结束日当天18点之后视为已过
            long l = 18L * 60 * 60 * 1000;
            // The parsed end date is local midnight, and 18 hours are added, so the recruitment
            // counts as passed after 18:00 on its end day; only then is confirmation asked,
            // otherwise doSubmit() runs directly.
            if(nowdate.getTime()>(dr1.getTime()+l)){

                // Only the confirm button submits; the null cancel listener leaves the form as it
                // is.
                UiCommon.showDeleteConfirmDialog(SubRecruit.this, "", "招募时间已过，确定新增活动吗?", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doSubmit();
                    }
                }, null);
            }else{
                doSubmit();
            }
        } catch (ParseException e) {
            // Reached only when recendtime cannot be parsed; the user gets no message.
            e.printStackTrace();
        }
    }

    /**
     * Posts every form field in one save request. The same endpoint handles save and
     * submit-for-review, and the "status" key tells them apart.
     */
    private void doSubmit(){
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.apprecruit_save);
        // recruitid identifies the record being edited; it comes from the detail response.
        params.put("id", recruitid);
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
        // The content is passed through UiCommon.reContent() before being sent.
        params.put("remark", UiCommon.reContent(remark));
        params.put("picpath", picpath);
        params.put("picurl", picurl);
        params.put("xCoordinate", xCoordinate);
        params.put("yCoordinate", yCoordinate);
        params.put("isConsult", isConsult);
        params.put("isGroup", isGroup);
        // "status" carries substatus, "0" from the cance row or "1" from the submit button.
        params.put("status", substatus);
        DialogToast.showLoadingDialog(this);
        // Both action buttons are disabled while the request runs so a second tap cannot send a
        // duplicate; both callbacks enable them again.
        submit.setEnabled(false);
        cance.setEnabled(false);
        OkGo.<String>post(url)
                .tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        DialogToast.dialogdismiss();
                        // Buttons are re-enabled before the result is checked so a server-side
                        // rejection can be corrected and resent.
                        submit.setEnabled(true);
                        cance.setEnabled(true);
                        if (s != null) {
                            RequestBean recruitBean = new Gson().fromJson(s, RequestBean.class);
                            // Only errCode "0000" counts as success; any other code shows the
                            // server's message and keeps the screen open.
                            if (recruitBean.getErrCode().equals("0000")) {
                                //提交审核时上报统计事件
                                if(substatus.equals("1")){
                                    // The statistics event is reported only for submit-for-review,
                                    // not for a plain save.
                                    TCAgent.onEvent(SubRecruit.this, BurialPoint.Gson("NewRecruit"));
                                }
                                DialogToast.showSuccessToastShort("提交成功");
                                // The list screen receives the same substatus that was sent, then
                                // this screen finishes whether or not that handler is present.
                                if (RecruitController.clickHandler != null) {//判断这个Handler是否为空
                                    Message msg = new Message();
                                    Bundle data = new Bundle();//创建Bundle对象
                                    //将信息放入Bundle对象中，Bundle对象是以map集合的形式存数据的
                                    data.putString("substatus", substatus);
                                    msg.setData(data);//把Bundle对象设置给Messager
                                    RecruitController.clickHandler.sendMessage(msg);//通过handler发送Messeage
                                    finish();
                                } else {
                                    finish();
                                }
                            } else {
                                DialogToast.showFailureToastShort(recruitBean.getMessage());
                            }
                        }
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        DialogToast.dialogdismiss();
                        // After a network failure the form stays as entered, so the user can
                        // retry.
                        submit.setEnabled(true);
                        cance.setEnabled(true);
                        DialogToast.showFailureToastShort("连接失败");
                    }
                });
    }

    // 照相获取图片
    @Override
    public void Success(String path) {
        // Only a path delivered while isCut is true is uploaded; other paths are ignored here.
        if (isCut) {
            avatarFile = new File(path);
            try {
                getToken();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Failures from the photo helper are ignored, so picurl keeps its previous value.
     */
    @Override
    public void Failed(String path) {
    }

    /**
     * 获取上传凭证
     */
    private void getToken() {
        // Step one of the upload: fetch a key and token for a jpg file, then hand them to
        // uploadFile().
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.comm_upload_getToken);
        // A local map keeps this request from touching the shared params map.
        HashMap<String, String> params = new HashMap<>();
        params.put("fileType", "jpg");
        OkGo.<String>post(url)
                .tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Gson returns null for an empty body, which the check below skips;
                        // malformed JSON still throws in this callback.
                        TokenBean tokenBean = new Gson().fromJson(s, TokenBean.class);
                        // A non-null bean is passed on even if its key or token is missing.
                        if (tokenBean != null) {
                            String key = tokenBean.getKey();
                            String token = tokenBean.getToken();
                            uploadFile(key, token);
                        }
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        DialogToast.showFailureToastShort("连接失败");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results reach the photo helper; cancelled picks change nothing.
        if (resultCode == Activity.RESULT_OK) {
            // Codes 12321 and 12323 clear isCut and pass true to the helper; 12322 sets isCut and
            // passes false. Since isCut is set before the helper runs, only Success() calls that
            // follow a 12322 result start an upload.
            if (requestCode == 12321
                    || requestCode == 12323) {
                isCut = false;
                GetPhotoFromAlbum.GetPhotoRecruit(SubRecruit.this, requestCode, data, true, SubRecruit.this);
            } else if (requestCode == 12322) {
                isCut = true;
                GetPhotoFromAlbum.GetPhotoRecruit(SubRecruit.this, requestCode, data, false, SubRecruit.this);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 上传文件
     *
     * @param key
     * @param token
     */
    public void uploadFile(String key, String token) {
        // Uses the file saved by Success(); this must be non-null when the upload starts.
        File file = avatarFile;
        // Files up to 512 KiB go up in one request; larger ones are sent in 256 KiB chunks, so a
        // 1,200 KiB file takes 5 chunks. Connections time out after 10 s and responses after 30 s.
        Configuration config = new Configuration.Builder()
                // chunkSize 分片上传时，每片的大小。 默认256K
                .chunkSize(256 * 1024)
                // 启用分片上传阀值。默认512K
                .putThreshold(512 * 1024)
                // 连接超时，单位秒
                .connectTimeout(10)
                // 响应超时，单位秒
                .responseTimeout(30)
                // recorder 分片上传时，已上传片记录器
                // keyGen 分片上传时，生成标识符，用于片记录器区分是那个文件的上传记录
                .recorder(null)
                .recorder(null, null)
                .build();
        // A null recorder means no record of uploaded chunks is kept, so an interrupted upload
        // cannot resume.
        UploadManager uploadManager = new UploadManager(config);
        // The completion handler runs once per upload with the storage key, a ResponseInfo and the
        // JSON response.
        uploadManager.put(file, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        //res包含hash、key等信息，具体字段取决于上传策略的设置
                        if (info.isOK()) {
                            // On success the image is reloaded from the public base URL plus the
                            // key, so it shows what the server will link to.
                            Log.i("qiniu", "Upload Success");
                            Glide.with(VApp.me).load(VApp.BASE_IMG + key).into(ivtips);
                            // picpath keeps the bare key and picurl the full URL; doSubmit() sends
                            // both, and Submit() requires picurl.
                            picpath = key;
                            picurl = VApp.BASE_IMG + key;
                            // The dialog is closed in both branches so a failed upload does not
                            // leave it on screen; after a failure picurl keeps its previous value.
                            com.teltator.zyh_admin.util.DialogToast.dismiss();
                        } else {
                            Log.i("qiniu", "Upload Fail");
                            com.teltator.zyh_admin.util.DialogToast.dismiss();
                            //如果失败，这里可以把info信息上报自己的服务器，便于后面分析上传错误原因
                        }
                        // Key, response info and response body are logged for every upload,
                        // successful or not.
                        Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                    }
                }, null);
    }
}
