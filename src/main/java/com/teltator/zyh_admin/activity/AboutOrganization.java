/*
 * Shows an organization's profile screen and lets an administrator edit it one field at a time,
 * sending each edit to the server as a small partial save. Every editor clears the shared params
 * map, puts only its own keys and calls Save. Save adds the organization and user ids, posts the
 * map, and on success or network failure calls update, which reloads the whole profile and
 * repaints the views. update in turn drives confirmStatus, which decides whether the name,
 * registration status and classification may still change, and updatetype, which loads the
 * classification choices for the current registration status. Side flows cover the avatar
 * (permission check, pick, crop, upload token, file upload, save), the address picker, the
 * group-chat switch and the unread-message dot; a location bundle posted to the static mHandler is
 * saved the same way.
 */
package com.teltator.zyh_admin.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.tendcloud.tenddata.TCAgent;
import com.teltator.zyh_admin.BaseActivity;
import com.teltator.zyh_admin.MainActivity;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.SharedPreferencesUtils;
import com.teltator.zyh_admin.UIHelper;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.activity.authentication.OrganAuthentication;
import com.teltator.zyh_admin.activity.authentication.OrganSubmissionSuccess;
import com.teltator.zyh_admin.activity.sign.PoiSearchSignActivity;
import com.teltator.zyh_admin.bean.BaseBean;
import com.teltator.zyh_admin.bean.MessageNewStatus;
import com.teltator.zyh_admin.bean.OrgBean;
import com.teltator.zyh_admin.bean.RequestBean;
import com.teltator.zyh_admin.bean.TokenBean;
import com.teltator.zyh_admin.bean.TypeBean;
import com.teltator.zyh_admin.fragment.HomeViewController;
import com.teltator.zyh_admin.listener.DialogListener;
import com.teltator.zyh_admin.power.Permission1Checker;
import com.teltator.zyh_admin.power.PermissionChecker;
import com.teltator.zyh_admin.util.BurialPoint;
import com.teltator.zyh_admin.util.DialogListener1;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.util.GlideCacheUtil;
import com.teltator.zyh_admin.util.GpsUtil;
import com.teltator.zyh_admin.util.HtmlTagHandler;
import com.teltator.zyh_admin.util.UiCommon;
import com.teltator.zyh_admin.util.photo.GetPhotoFromAlbum;
import com.teltator.zyh_admin.util.photo.PhotoCallBack;
import com.teltator.zyh_admin.util.photo.PhotoUtil;
import com.teltator.zyh_admin.view.CircleImageView;
import com.teltator.zyh_admin.view.DialogPublicHeader;
import com.teltator.zyh_admin.view.EaseSwitchButton;
import com.teltator.zyh_admin.view.PublicHeader;
import com.teltator.zyh_admin.view.region_selection.CityPicker;
import com.teltator.zyh_admin.view.region_selection.OrgPicker;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Implements PhotoCallBack so the photo helper can report the picked or cropped file back through
 * Success and Failed.
 */
public class AboutOrganization extends BaseActivity implements View.OnClickListener, PhotoCallBack {
    private static String TAG = AboutOrganization.class.getName();
    /**
     * Camera and external-storage permissions checked before the avatar photo dialog opens; if any
     * is missing the tap goes through the permission checkers instead.
     */
    static final String[] PERMISSIONS = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    //获取定位权
    public static final String[] PERMISSIONSS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * permissionChecker guards the camera/storage set and permissionCheckers the location set;
     * each holds the title and message used when its permissions are missing.
     */
    private PermissionChecker permissionChecker, permissionCheckers;
    /**
     * Static so other code can reach these explanation dialogs; onClick pairs each with the
     * PermissionChecker of the same group when it shows it.
     */
    public static Permission1Checker permission1Checker, permission1Checkers;
    /**
     * Request code for the address picker, started both from the org_address row and from the
     * location branch of onRequestPermissionsResult.
     */
    private static final int ORG_ADDRESS = 5;
    private PublicHeader publicHeader;
    private CircleImageView imv_avatar;
    private LinearLayout llHead;
    private RelativeLayout lin_orgname;
    private ImageView delete_orgname;
    private TextView tv_orgname;
    private RelativeLayout lin_orgclassification;
    private TextView tv_orgclassification;
    private LinearLayout open_registry;
    private TextView tv_open_registry;
    private LinearLayout open_show;
    private TextView tv_open_show;
    private RelativeLayout declaration;
    private TextView tv_declaration;
    private RelativeLayout region_selection;
    private TextView tv_region_selection;
    private RelativeLayout org_introduction;
    private TextView tv_org_introduction;
    private RelativeLayout org_address;
    private TextView tv_org_address;
    private RelativeLayout org_detail_address;
    private TextView tv_org_detail_address;
    private PhotoUtil photoUtil;
    private Dialog dialog;
    private DialogPublicHeader dialogPublicHeader;
    /**
     * Cropped avatar image; set in Success and read by uploadFile once an upload token arrives.
     */
    File avatarFile;
    private TextView cache;
    private EditText edtYzm;
    private TextView tvGetYzm;
    private TextView tvSecond;
    private EditText userAccount;
    private TextView messageCount;
    /**
     * Becomes 1 after any successful Save and is sent as the message what to the home handler in
     * onPause, so 0 means nothing was saved while this screen was alive.
     */
    private int flag = 0;
    /**
     * Last text submitted in the name dialog; Save's success callback writes it into tv_orgname
     * before update reloads the profile. It stays null until a name is submitted.
     */
    private Editable changText;
    private int second = 61;
    private static final int FRESH_SECOND = 1;
    private String phone = "";
    private String yzm = "";
    private EaseSwitchButton group_chat_btn;
    private EaseSwitchButton switchButton;
    /**
     * Certification state as confirmStatus reads it: "1" under review, "2" completed, "0"
     * incomplete, anything else rejected. It starts at "0" and keeps its last value when the
     * server returns an empty one.
     */
    private String isconfirm = "0";
    private TextView statusCertification;
    /**
     * Coordinates handed to the address picker. They are seeded from the app's last location in
     * onCreate, replaced by the saved coordinates in update and replaced again by the values in a
     * location message.
     */
    public double longitude;
    public double latitude;
    /**
     * Region names kept so the city picker opens on the saved region; update turns missing names
     * into empty strings.
     */
    private String province;
    private String city;
    private String county;
    private boolean isOver = true;
    /**
     * False while a camera or album result is being handed on to cropping, true when the crop
     * result arrives; Success uploads only in the true case.
     */
    private boolean isCut = false;
    /**
     * Single shared request body for Save. Each editor clears it and puts only its own keys, and
     * Save then adds id and userid, so a save never resends fields left over from an earlier edit.
     */
    HashMap<String, String> params = new HashMap<String, String>();
    /**
     * Classification choices for the current registration status, filled by updatetype. While it
     * is null, tapping the classification row only triggers a fetch.
     */
    private List<TypeBean> typeBeanList = null;
    private String orgNameStr = "";  //组织名称方便弹窗使用
    private RelativeLayout organ_authen_state;
   private RelativeLayout leaving_message;
    private TextView tv_org_code;
    private String isGroup = "0";  //默认不是群聊
    private String groupid = "";  //群id
    private RelativeLayout rl_group_chat;
    private TextView tv_registerstatus;
    private RelativeLayout rl_registerstatus;
    private String registerstatusStr = "";  //登记状态(存入字典名方便判断)
    /**
     * Built locally with two name-only entries by initRegisterStatus; the selection handler tells
     * them apart by label text alone.
     */
    private List<TypeBean> registerstatusDept = null;  //登记类型
    /**
     * Name and id of the chosen classification; the name preselects the pickers and both are
     * passed to the authentication screen.
     */
    private String departmentTypeStr = "";
    private String departmentType = "";
    /**
     * Type code sent by updatetype: "depttype-1" for registration status "1", "depttype-0" for
     * "0", and empty until a status is known.
     */
    private String deptTypeString = "";
    /**
     * Raw JSON of the last classification list, passed unchanged to the authentication screen.
     */
    private String typeBeanListString = "";
    /**
     * False while certification is "1" or "2"; the name row then ignores taps.
     */
    private boolean isEditName = true;

    /**
     * Creates the location handler and publishes it through the static mHandler while keeping a
     * private copy, so onDestroy can tell whether the static slot still points at this instance's
     * handler.
     */
    public void getHandler() {
        mHandler = ownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle data = msg.getData();
                // The bundle is read for latitude, longitude and address; a missing double reads
                // as 0.0.
                latitude = data.getDouble("latitude");
                longitude = data.getDouble("longitude");
                tv_org_address.setText(data.getString("address"));
                // Only the location keys are saved. Example: address "X" at latitude 30.5 and
                // longitude 114.3 sends locationaddress X, yCoordinate "30.5" and xCoordinate
                // "114.3", so latitude goes in y and longitude in x. With an empty address params
                // stays empty, and Save posts just id and userid, which still triggers a reload.
                params.clear();
                if (!TextUtils.isEmpty(data.getString("address"))) {
                    params.put("locationaddress", data.getString("address"));
                    params.put("yCoordinate", latitude + "");
                    params.put("xCoordinate", longitude + "");
                }
                Save();
            }
        };
    }

    public static Handler mHandler;
    private Handler ownHandler, ownReHandler;

    /**
     * Same publishing pattern as getHandler; any message sent to reHandler simply reloads the
     * profile through update.
     */
    public void getReHandler() {
        reHandler = ownReHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                update();
            }
        };
    }

    public static Handler reHandler;

    /**
     * Both handlers are published before any request is sent, and setupView runs before update so
     * the header exists when profile data arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_organization);
        getHandler();
        getReHandler();
        // Camera/storage pair: the plain checker drives the system request, and the
        // Permission1Checker shows the app's own explanation first.
        permissionChecker = new PermissionChecker(this);
        permissionChecker.setTitle(getString(R.string.check_info_title));
        permissionChecker.setMessage("志愿汇组织版需要获取您的相机权限，主要用于发布活动时上传招募图片，修改头像和使用扫一扫功能。\n\n志愿汇组织版需要获取您的储存权限，主要用于浏览相册，发布活动时上传招募图片，修改头像和使用扫一扫功能。");


        permission1Checker = new Permission1Checker(this);
        permission1Checker.setTitle(getString(R.string.check_info_all_title));
        permission1Checker.setMessage("志愿汇组织版需要获取您的相机权限，主要用于发布活动时上传招募图片，修改头像和使用扫一扫功能。\n\n志愿汇组织版需要获取您的储存权限，主要用于浏览相册，发布活动时上传招募图片，修改头像和使用扫一扫功能。");


        // Location pair, used only by the organization address row.
        permissionCheckers = new PermissionChecker(this);
        permissionCheckers.setTitle(getString(R.string.check_info_title));
        permissionCheckers.setMessage(getString(R.string.check_info_position));

        permission1Checkers = new Permission1Checker(this);
        permission1Checkers.setTitle(getString(R.string.check_info_all_title));
        permission1Checkers.setMessage(getString(R.string.check_info_position));


        // Default picker position taken from the app-wide last known location, replaced once
        // update finds saved coordinates.
        latitude = VApp.me.earth_lat;
        longitude = VApp.me.earth_lnt;
        open_registry = (LinearLayout) findViewById(R.id.open_registry);
        imv_avatar = (CircleImageView) findViewById(R.id.imv_avatar);
        llHead = (LinearLayout) findViewById(R.id.llHead);
        lin_orgname = (RelativeLayout) findViewById(R.id.lin_orgname);
        open_show = (LinearLayout) findViewById(R.id.open_show);
        declaration = (RelativeLayout) findViewById(R.id.declaration);
        org_address = (RelativeLayout) findViewById(R.id.org_address);
        tv_org_address = (TextView) findViewById(R.id.tv_org_address);
        org_detail_address = (RelativeLayout) findViewById(R.id.org_detail_address);
        tv_org_detail_address = (TextView) findViewById(R.id.tv_org_detail_address);
        region_selection = (RelativeLayout) findViewById(R.id.region_selection);
        org_introduction = (RelativeLayout) findViewById(R.id.org_introduction);
        organ_authen_state = (RelativeLayout) findViewById(R.id.organ_authen_state);
        leaving_message = (RelativeLayout) findViewById(R.id.leaving_message);
        tv_org_code = (TextView) findViewById(R.id.tv_org_code);
        statusCertification = (TextView) findViewById(R.id.statusCertification);
//组织名称
        tv_orgname = (TextView) findViewById(R.id.tv_orgname);
//组织分类
        lin_orgclassification = (RelativeLayout) findViewById(R.id.lin_orgclassification);
        tv_orgclassification = (TextView) findViewById(R.id.tv_orgclassification);

        tv_open_registry = (TextView) findViewById(R.id.tv_open_registry);
        tv_open_show = (TextView) findViewById(R.id.tv_open_show);
        tv_declaration = (TextView) findViewById(R.id.tv_declaration);
        tv_region_selection = (TextView) findViewById(R.id.tv_region_selection);
        tv_org_introduction = (TextView) findViewById(R.id.tv_org_introduction);

        rl_group_chat = (RelativeLayout) findViewById(R.id.rl_group_chat);
        group_chat_btn = (EaseSwitchButton) findViewById(R.id.group_chat_btn);
        // The group-chat switch gets its listener here. The registration-status and classification
        // rows get theirs only in confirmStatus, so those two rows do nothing until the first
        // successful update.
        group_chat_btn.setOnClickListener(this);

        //登记状态
        rl_registerstatus = (RelativeLayout) findViewById(R.id.rl_registerstatus);
        tv_registerstatus = (TextView) findViewById(R.id.tv_registerstatus);

        GlideCacheUtil.getInstance().getCacheSize(this);

        leaving_message.setOnClickListener(this);
        org_address.setOnClickListener(this);
        org_detail_address.setOnClickListener(this);


        open_registry.setOnClickListener(this);
        llHead.setOnClickListener(this);
        photoUtil = new PhotoUtil(this);
        lin_orgname.setOnClickListener(this);
        open_show.setOnClickListener(this);
        declaration.setOnClickListener(this);
        region_selection.setOnClickListener(this);
        org_introduction.setOnClickListener(this);
        organ_authen_state.setOnClickListener(this);
        findViewById(R.id.reg_about).setOnClickListener(this);
        findViewById(R.id.authen_about).setOnClickListener(this);
        findViewById(R.id.orgclassification_about).setOnClickListener(this);
        // setupView, update, the local registration list, the message count and the help value are
        // set up in that order; update, initMessageStatus and regStatusTips each send their own
        // request, and their replies may arrive in any order.
        setupView();
        update();
        initRegisterStatus();
        // Looked up before initMessageStatus is called, so the reply always finds the view.
        messageCount = (TextView) findViewById(R.id.message_count);
        initMessageStatus();

        regStatusTips();

        ((TextView) findViewById(R.id.zuzhidaima)).setText(Html.fromHtml("组织编号<myfont size = 12sp> (系统随机生成)</font>", null, new HtmlTagHandler("myfont", this)));
        ((TextView) findViewById(R.id.kaifangzhaomu)).setText(Html.fromHtml("开放招募<myfont size = 12sp> (开放后志愿者可报名加入)</font>", null, new HtmlTagHandler("myfont", this)));
        ((TextView) findViewById(R.id.kaifangzhanshi)).setText(Html.fromHtml("开放展示<myfont size = 12sp> (开放后志愿者可浏览查看)</font>", null, new HtmlTagHandler("myfont", this)));

    }

    /**
     * Builds the two registration choices locally with names only. The picker's selection handler
     * maps the first label to code "1" and any other label to "0". The same method rebuilds the
     * list when the registration row finds it null.
     */
    private void initRegisterStatus() {
        registerstatusDept = new ArrayList<>();
        TypeBean d1 = new TypeBean();
        d1.setName("民政部门登记注册");
        TypeBean d2 = new TypeBean();
        d2.setName("未在民政部门登记注册");
        registerstatusDept.add(d1);
        registerstatusDept.add(d2);
    }

    /**
     * Compares the server's message total with the total stored when the message screen was last
     * opened. Example: stored 3 and server 5 shows "3" with the red dot; opening messages stores
     * 5, and the next onRestart finds 5 not greater than 5 and hides the dot.
     */
    private void initMessageStatus() {
        DialogToast.showLoadingDialog(this);
        HashMap<String, String> params = new HashMap();
        params.put("departmentid", VApp.me.mSharedPreferences.getString("KEY_ORG", ""));
        // Uses a different base URL from the other requests in this class.
        PostRequest p = OkGo.post(VApp.BASE_RUL_XIAOPANG.concat(VApp.me.getResources().getString(R.string.message_status)));
        p.params(MyHttp.getPostRequest(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (s != null) {
                    BaseBean<MessageNewStatus> bean = new Gson().fromJson(s, new TypeToken<BaseBean<MessageNewStatus>>() {
                    }.getType());
                    // Any code other than "0000" shows the server's message and leaves the dot and
                    // count as they were.
                    if (bean.getErrCode().equals("0000")) {
                        // The label shows the stored count, not the server total.
                        int totalMessage = SharedPreferencesUtils.getIntShareData("total_message", 0);
                        messageCount.setText(totalMessage + "");
                        if (bean.getData().getTotal() > totalMessage) {
                            showRedTip();
                        } else {
                            hideRedTip();
                        }
                        // Kept so the leaving_message tap can record this total as seen.
                        messageCountNum = bean.getData().getTotal();
                    } else {
                        DialogToast.showFailureToastShort(bean.getMessage());
                    }
                }
                // Dismissed whether the body was null, the code was an error or the data was
                // applied.
                DialogToast.dialogdismiss();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                DialogToast.dialogdismiss();
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
            }
        });
    }

    /**
     * Returning from another screen refreshes both the unread dot and the profile.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initMessageStatus();
        update();

    }

    /**
     * Stays 0 until the first successful message-status reply; a tap on leaving_message before
     * then stores 0 as the seen total.
     */
    private int messageCountNum;

    private void showRedTip() {
        findViewById(R.id.little_tip).setVisibility(View.VISIBLE);
    }

    private void hideRedTip() {
        findViewById(R.id.little_tip).setVisibility(View.GONE);
    }

    /**
     * Loads the classification choices for deptTypeString. It runs at the end of every successful
     * update and after a registration-status change, so the list follows the current status. The
     * reply replaces typeBeanList and typeBeanListString together.
     */
    private void updatetype() {
        DialogToast.showLoadingDialog(this);
        PostRequest p = OkGo.post(VApp.BASE_RUL.concat(VApp.me.getResources().getString(R.string.comm_basicdataCombobox))).tag(this);
        HashMap<String, String> params = new HashMap();
        params.put("typecode", deptTypeString);
        p.params(MyHttp.getPostRequest(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (s != null) {
                    Type listType = new TypeToken<ArrayList<TypeBean>>() {
                    }.getType();
                    typeBeanList = new Gson().fromJson(s, listType);
                    typeBeanListString = s;
                }
                DialogToast.dialogdismiss();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                DialogToast.dialogdismiss();
            }
        });
    }

    /**
     * Body value shown by the three info dialogs; null until regStatusTips succeeds.
     */
    private String regStatusUrl;

    /**
     * Fetches one static value by its code and keeps only the value field, parsed through the
     * inner Bean class.
     */
    private void regStatusTips() {
        DialogToast.showLoadingDialog(this);
        PostRequest p = OkGo.post(VApp.BASE_RUL.concat(VApp.me.getResources().getString(R.string.get_basic_static_value))).tag(this);
        HashMap<String, String> params = new HashMap();
        params.put("code", "sys.dept.depttype.status.tip");
        p.params(MyHttp.getPostRequest(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (s != null) {
                    Bean bean = new Gson().fromJson(s, Bean.class);
                    regStatusUrl = bean.getValue();
                }
                DialogToast.dialogdismiss();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                DialogToast.dialogdismiss();
            }
        });
    }

    /**
     * 登记状态
     */
    private void registerStatus() {
        // Fetches the registration choices from the server under typecode registerstatusDept and
        // replaces the local list with them; if the request fails, the list stays as it was.
        PostRequest p = OkGo.post(VApp.BASE_RUL.concat(VApp.me.getResources().getString(R.string.comm_basicdataCombobox))).tag(this);
        HashMap<String, String> params = new HashMap();
        params.put("typecode", "registerstatusDept");
        p.params(MyHttp.getPostRequest(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (s != null) {
                    Type listType = new TypeToken<ArrayList<TypeBean>>() {
                    }.getType();
                    registerstatusDept = new Gson().fromJson(s, listType);
                }
            }
        });
    }

    /**
     * Finds the header view and fills it through setUpCustomNavBar.
     */
    private void setupView() {
        publicHeader = (PublicHeader) findViewById(R.id.public_header);
        setUpCustomNavBar();
    }

    /**
     * 认证状态
     *
     * @param isconfir 1审核中，2已完善，0未完善，其他为未通过；
     *                 已选登记状态且为审核中或已完善时，登记状态和组织分类不可点击，组织名称不可修改
     */
    private void confirmStatus(String isconfir) {
        // Locking needs both a chosen registration status and state "1" or "2". Example: status
        // set with "1" shows the review label and makes both rows unclickable. No status with "1"
        // falls to the else branch, shows the incomplete label and keeps the rows clickable, yet
        // the check at the end still blocks name edits.
        if (!TextUtils.isEmpty(registerstatusStr) && !TextUtils.isEmpty(isconfir)
                && (isconfir.equals("1") || isconfir.equals("2"))) {
            if (isconfir.equals("1")) {
                statusCertification.setText("审核中");
                statusCertification.setTextColor(getResources().getColor(R.color.tvtextholder));
            } else {
                statusCertification.setText("已完善");
                statusCertification.setTextColor(getResources().getColor(R.color.tvtextholder));
            }
            // This branch attaches no listener, so if the first update lands here the two rows
            // never get one during this screen's life.
            rl_registerstatus.setClickable(false);
            lin_orgclassification.setClickable(false);
        } else {
            // Listeners are set again on every call; setting the same listener again just replaces
            // it.
            if (TextUtils.isEmpty(registerstatusStr)) {
                rl_registerstatus.setOnClickListener(this);
                lin_orgclassification.setOnClickListener(this);
                statusCertification.setText("未完善 去完善");
                statusCertification.setTextColor(getResources().getColor(R.color.no_complete));
                rl_registerstatus.setClickable(true);
                lin_orgclassification.setClickable(true);
            } else {
                rl_registerstatus.setOnClickListener(this);
                lin_orgclassification.setOnClickListener(this);
                if ("0".equals(isconfir)) {
                    statusCertification.setText("未完善 去完善");
                    statusCertification.setTextColor(getResources().getColor(R.color.no_complete));
                } else {
                    statusCertification.setText("未通过");
                    statusCertification.setTextColor(getResources().getColor(R.color.tvtextholder));
                }
                rl_registerstatus.setClickable(true);
                lin_orgclassification.setClickable(true);
            }
        }

        // Name editing depends only on the state code, not on whether a registration status has
        // been chosen.
        if ("2".equals(isconfir) || "1".equals(isconfir)) {
            isEditName = false;
        } else {
            isEditName = true;
        }
    }

    /**
     * Reloads the whole profile and repaints every field. It is the one place that turns server
     * values into view state and into the fields the editors read, such as names, codes,
     * coordinates and the group id. Only a "0000" reply changes anything; other codes are dropped
     * without a message, while a network error shows a toast.
     */
    private void update() {
        PostRequest p = OkGo.post(VApp.BASE_RUL.concat(VApp.me.getResources().getString(R.string.appdept_detail))).tag(this);
        HashMap<String, String> params = new HashMap();
        // Both ids come from shared preferences, and null is passed when one is absent.
        params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        params.put("id", VApp.me.mSharedPreferences.getString("KEY_ORG", null));
        p.params(MyHttp.getPostRequest(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (s != null) {
                    OrgBean org = new Gson().fromJson(s, OrgBean.class);
                    if (org.getErrCode().equals("0000")) {

                        RequestOptions requestOptions = new RequestOptions()
                                .placeholder(R.drawable.org_head_icon);
                        // The placeholder icon is shown while the image loads.
                        Glide.with(VApp.me).load(org.getHeadImageUrl()).apply(requestOptions).into(imv_avatar);

                        tv_orgname.setText(org.getName());
                        orgNameStr = org.getName();
                        //      ids 1是民政部门登记注册	 0是未在民政部门登记注册
                        if (TextUtils.isEmpty(org.getRegisterstatus())) {
                            tv_registerstatus.setText("未选择");
                        } else {
                            // A value other than "1" or "0" leaves the label, registerstatusStr
                            // and deptTypeString as they were; an empty value sets the label to
                            // unselected but does not clear registerstatusStr.
                            if (org.getRegisterstatus().equals("1")) {
                                registerstatusStr = "民政部门登记注册";
                                deptTypeString = "depttype-1";
                                tv_registerstatus.setText("民政部门登记注册");
                            } else if (org.getRegisterstatus().equals("0")) {
                                deptTypeString = "depttype-0";
                                registerstatusStr = "未在民政部门登记注册";
                                tv_registerstatus.setText("未在民政部门登记注册");
                            }
                        }


                        // Only the exact string "1" counts as open; null or any other value shows
                        // no.
                        if (org.getOpenregistry() != null && org.getOpenregistry().equals("1")) {
                            tv_open_registry.setText("是");
                        } else {
                            tv_open_registry.setText("否");
                        }
                        if (org.getOpenShow() != null && org.getOpenShow().equals("1")) {
                            tv_open_show.setText("是");
                        } else {
                            tv_open_show.setText("否");
                        }

                        //认证的状态
                        if (!TextUtils.isEmpty(org.getIsconfirm())) {
                            isconfirm = org.getIsconfirm();
                        }
                        // 组织认证状态
                        confirmStatus(isconfirm);
                        if (TextUtils.isEmpty(org.getDeclaration())) {
                            tv_declaration.setTextColor(getResources().getColor(R.color.no_complete));
                            tv_declaration.setText("未完善");
                        } else {
                            tv_declaration.setTextColor(getResources().getColor(R.color.tvtextholder));
                            tv_declaration.setText(org.getDeclaration());
                        }

                        // Null names become empty strings, so the concatenated region never shows
                        // "null" and the city picker receives blanks.
                        province = TextUtils.isEmpty(org.getProvinceName()) ? "" : org.getProvinceName();
                        city = TextUtils.isEmpty(org.getCityName()) ? "" : org.getCityName();
                        county = TextUtils.isEmpty(org.getCountyName()) ? "" : org.getCountyName();
                        tv_region_selection.setText(province + city + county);
                        if (TextUtils.isEmpty(org.getIntroduction())) {
                            tv_org_introduction.setTextColor(getResources().getColor(R.color.no_complete));
                            tv_org_introduction.setText("未完善");
                        } else {
                            tv_org_introduction.setTextColor(getResources().getColor(R.color.tvtextholder));
                            tv_org_introduction.setText(org.getIntroduction());
                        }
                        tv_org_address.setText(org.getLocationaddress());
                        // Coordinates are kept only when both are present. x is read as longitude
                        // and y as latitude, matching how the location handler saves them.
                        if (!TextUtils.isEmpty(org.getxCoordinate()) && !TextUtils.isEmpty(org.getyCoordinate())) {
                            longitude = Double.valueOf(org.getxCoordinate());
                            latitude = Double.valueOf(org.getyCoordinate());
                        }
                        tv_org_detail_address.setText(org.getDetailaddress());
                        groupid = org.getGroupid();
                        tv_org_code.setText(org.getCode());
                        if (TextUtils.isEmpty(org.getDepttype())) {
                            tv_orgclassification.setText("未选择");
                        } else {
                            tv_orgclassification.setText(org.getDepttypeName());
                        }
                        departmentTypeStr = org.getDepttypeName();
                        departmentType = org.getDepttype();
                        // A group id stored as the text "null" is treated the same as no group.
                        if (TextUtils.isEmpty(org.getGroupid()) || org.getGroupid().equals("null")) {
                            group_chat_btn.closeSwitch();
                            isGroup = "0";
                        } else {
                            group_chat_btn.openSwitch();
                            isGroup = "1";
                        }
                        // Chained here so the classification list follows the registration status
                        // just read.
                        updatetype();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                DialogToast.showFailureToastShort("连接失败");
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
            }
        });
    }


    /**
     * Both the back text and the back icon send what 1 to the home handler, when it exists, before
     * finishing; the title is always the fixed text.
     */
    public void setUpCustomNavBar(String... title) {
        publicHeader.reset();
        publicHeader.getBtn_return().setImageResource(R.drawable.back);
        publicHeader.getTitleView().setText("关于组织");
        publicHeader.getTv_return().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HomeViewController.homeHandler != null) {
                    HomeViewController.homeHandler.sendEmptyMessage(1);
                }
                finish();
            }
        });
        publicHeader.getBtn_return().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HomeViewController.homeHandler != null) {
                    HomeViewController.homeHandler.sendEmptyMessage(1);
                }
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A fresh full-screen dialog is built on every click, even for rows that never show it.
        // The editors below fill and show it, and their close buttons dismiss whatever dialog the
        // field holds at that time.
        dialog = new Dialog(this, R.style.Dialog_Fullscreen) {
            @Override
            public void dismiss() {
                super.dismiss();
            }
        };
        // On API 19 and above the full-screen dialog draws under a translucent status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = dialog.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        Intent intent;
        Bundle bundle;
        switch (v.getId()) {
            case R.id.about_us:
                WebActivity.go(this, "关于我们", VApp.me.mSharedPreferences.getString("ZyzHelpUrl", null));
                break;
            case R.id.leaving_message:
                // Marks the current server total as seen before opening the comments screen, so
                // the dot clears when this screen restarts.
                SharedPreferencesUtils.putIntShareData("total_message", messageCountNum);
                CommentActivity.go(this, VApp.me.mSharedPreferences.getString("KEY_ORG", null), "department");
                break;
            case R.id.reg_about:
                // The three info rows show the same dialog with regStatusUrl as its body; both
                // button callbacks do nothing here.
                UIHelper.showRegStatusExpDialog(this, new String[]{"", regStatusUrl, "我知道了"}, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
            case R.id.orgclassification_about:
                UIHelper.showRegStatusExpDialog(this, new String[]{"", regStatusUrl, "我知道了"}, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
            case R.id.authen_about:
                UIHelper.showRegStatusExpDialog(this, new String[]{"", regStatusUrl, "我知道了"}, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
            case R.id.llHead://头像
                // The counter lives on the app object, so only the first avatar tap in the process
                // (count 1) with missing permissions sees the explanation dialog; from the second
                // tap on, the plain checker's dialog is used.
                VApp.AboutOrganizationCount++;
                if (permissionChecker.isLackPermissions(PERMISSIONS)) {
                    if (VApp.AboutOrganizationCount <= 1) {
                        permission1Checker.showDialog(this, "AboutOrganizationHead", permissionChecker);
                    } else {
                        //直接到系统提示
                        permissionChecker.showDialog();
                    }
                } else {
                    photoUtil.showPhotoDialog();
                }
                break;

            case R.id.lin_orgname: {
                // Returns without any message while certification is under review or completed.
                if (!isEditName) {
                    return;
                }
                dialog.setContentView(R.layout.dialog_orgname);
                dialogPublicHeader = (DialogPublicHeader) dialog.findViewById(R.id.public_header);
                dialogPublicHeader.reset();
                dialogPublicHeader.getBtn_return().setImageResource(R.drawable.backblack);
                dialogPublicHeader.getTitleView().setText("组织名称");
                dialogPublicHeader.getTv_return().setText("");
                dialogPublicHeader.getTv_return().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialogPublicHeader.getBtn_return().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                delete_orgname = (ImageView) dialog.findViewById(R.id.delete_orgname);
                TextView submit = (TextView) dialog.findViewById(R.id.submit);
                final EditText text_content = (EditText) dialog.findViewById(R.id.text_content);
                // This check runs before the text is set, so it sees the layout's initial text.
                // The watcher added next reacts to the setText below and shows the delete icon for
                // a non-empty name.
                if (text_content.getText().length() > 0) {
                    delete_orgname.setVisibility(View.VISIBLE);
                }
                text_content.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (text_content.getText().length() > 0) {
                            delete_orgname.setVisibility(View.VISIBLE);
                        } else {
                            delete_orgname.setVisibility(View.GONE);
                        }
                    }
                });
                delete_orgname.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        text_content.setText("");
                        delete_orgname.setVisibility(View.GONE);
                    }
                });
                text_content.setHint("请输入组织名称");
                text_content.setText(tv_orgname.getText());
                submit.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty names are rejected locally. changText is assigned after Save is
                        // called but before its reply can arrive, because the reply is delivered
                        // later on the main thread.
                        params.clear();
                        if (!"".equals(text_content.getText().toString())) {
                            params.put("name", text_content.getText().toString());
                            Save();
                            changText = text_content.getText();
                            dialog.dismiss();
                        } else {
                            DialogToast.showFailureToastShort("组织名称不能为空");
                        }
                    }
                });
                dialog.show();
                break;
            }

            case R.id.lin_orgclassification:
                // Classification depends on the registration status, so the row is refused until
                // the label is one of the two known choices. A null list triggers a fetch, and the
                // user must tap again.
                if (!(tv_registerstatus.getText().toString().equals("民政部门登记注册") || tv_registerstatus.getText().toString().equals("未在民政部门登记注册"))) {
                    DialogToast.showFailureToastShort("请选择登记状态");
                    return;
                }
                if (typeBeanList == null) {
                    updatetype();
                    return;
                }
                // The row is locked only while the picker is built; show returns right away and
                // the row is enabled again.
                lin_orgclassification.setClickable(false);
                OrgPicker picker = new OrgPicker.Builder(this).textSize(20)
                        .titleTextColor("#000000")
                        .backgroundPop(0xa0000000)
                        .province(departmentTypeStr)
                        .title("选择分类")
                        .typeBean(typeBeanList)
                        .textColor(Color.parseColor("#000000"))
                        .provinceCyclic(false)
                        .visibleItemsCount(7)
                        .itemPadding(10)
                        .build();
                picker.show();
                lin_orgclassification.setClickable(true);
                picker.setOnCityItemClickListener(new OrgPicker.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String... citySelected) {
                        // Index 0 is the displayed name, index 1 is the value saved as depttype,
                        // and index 2 is kept as departmentType.
                        tv_orgclassification.setText(citySelected[0]);
                        departmentTypeStr = citySelected[0];
                        departmentType = citySelected[2];
                        params.clear();
                        params.put("depttype", citySelected[1]);
                        Save();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.open_registry://开放注册
                // Yes and no both save at once and update the label before the reply arrives; Save
                // then calls update, which redraws the label from the server.
                UiCommon.INSTANCE.showDialog3(this, "是否开放注册", new DialogListener() {
                    @Override
                    public void onYes(Dialog dialog) {
                        params.clear();
                        params.put("openregistry", "1");
                        Save();
                        tv_open_registry.setText("是");
                        dialog.cancel();
                    }

                    @Override
                    public void onNo(Dialog dialog) {
                        params.clear();
                        params.put("openregistry", "0");
                        Save();
                        tv_open_registry.setText("否");
                        dialog.cancel();
                    }

                    @Override
                    public void onCancl(Dialog dialog) {
                        dialog.cancel();
                    }

                    @Override
                    public void onConfirm(Dialog dialog) {
                    }
                });

                break;
            case R.id.open_show://开放展示
                // Same pattern as the registry dialog, for the openShow key.
                UiCommon.INSTANCE.showDialog3(this, "是否开放展示", new DialogListener() {
                    @Override
                    public void onYes(Dialog dialog) {
                        params.clear();
                        params.put("openShow", "1");
                        Save();
                        tv_open_show.setText("是");
                        dialog.cancel();
                    }

                    @Override
                    public void onNo(Dialog dialog) {
                        params.clear();
                        params.put("openShow", "0");
                        Save();
                        tv_open_show.setText("否");
                        dialog.cancel();
                    }

                    @Override
                    public void onCancl(Dialog dialog) {
                        dialog.cancel();
                    }

                    @Override
                    public void onConfirm(Dialog dialog) {
                    }
                });
                break;
            case R.id.declaration: {//公益宣言
                dialog.setContentView(R.layout.dialog_declaration);
                dialogPublicHeader = (DialogPublicHeader) dialog.findViewById(R.id.public_header);
                dialogPublicHeader.reset();
                dialogPublicHeader.getBtn_return().setImageResource(R.drawable.backblack);
                dialogPublicHeader.getTitleView().setText("公益宣言");
                dialogPublicHeader.getTv_return().setText("");
                dialogPublicHeader.getTv_return().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialogPublicHeader.getBtn_return().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                final TextView content_number = (TextView) dialog.findViewById(R.id.content_number);
                TextView submit = (TextView) dialog.findViewById(R.id.submit);
                final EditText text_content = (EditText) dialog.findViewById(R.id.text_content);
                text_content.setHint("请输入公益宣言");
                text_content.setText(tv_declaration.getText());
                // The counter is 20 minus the current length; for example, a 7-character text
                // shows 13 left. It is set once for the prefilled text and then after each change.
                content_number.setText("还剩" + (20 - text_content.length()) + "个字");
                text_content.addTextChangedListener(new TextWatcher() {//剩余可输入字数
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        content_number.setText("还剩" + (20 - text_content.length()) + "个字");
                    }
                });
                submit.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        params.clear();
                        // Empty declarations are refused locally; the label is left for the reload
                        // after the save to refresh.
                        if (!"".equals(text_content.getText().toString())) {
                            params.put("declaration", text_content.getText().toString());
                            Save();
                            dialog.dismiss();
                        } else {
                            DialogToast.showFailureToastShort("公益宣言不能为空");
                        }
                    }
                });
                dialog.show();
                break;
            }
            case R.id.region_selection://地区选择
                // Opens on the region last loaded from the server or last chosen here.
                CityPicker cityPicker = new CityPicker.Builder(this).textSize(20)
                        .titleTextColor("#000000")
                        .backgroundPop(0xa0000000)
                        .province(province)
                        .city(city)
                        .district(county)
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
                    public void onSelected(String... citySelected) {
                        params.clear();
                        // Indices 0 to 2 are the province, city and county names, and 3 to 5 are
                        // their codes. The names are also kept so the next picker opens on them.
                        params.put("province", citySelected[3]);
                        params.put("provinceName", citySelected[0]);
                        params.put("city", citySelected[4]);
                        params.put("cityName", citySelected[1]);
                        params.put("county", citySelected[5]);
                        params.put("countyName", citySelected[2]);
                        Save();
                        province = citySelected[0];
                        city = citySelected[1];
                        county = citySelected[2];
                        tv_region_selection.setText(citySelected[0] + citySelected[1] + citySelected[2]);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.org_introduction: {//组织介绍
                dialog.setContentView(R.layout.dialog_introduction);
                dialogPublicHeader = (DialogPublicHeader) dialog.findViewById(R.id.public_header);
                dialogPublicHeader.reset();
                dialogPublicHeader.getBtn_return().setImageResource(R.drawable.backblack);
                dialogPublicHeader.getTitleView().setText("组织介绍");
                dialogPublicHeader.getTv_return().setText("");
                dialogPublicHeader.getTv_return().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialogPublicHeader.getBtn_return().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                TextView submit = (TextView) dialog.findViewById(R.id.submit);
                final EditText text_content = (EditText) dialog.findViewById(R.id.text_content);
                text_content.setHint("请输入组织介绍");
                text_content.setText(tv_org_introduction.getText());
                submit.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        params.clear();
                        // The introduction may be saved empty, unlike the name and the
                        // declaration.
                        params.put("introduction", text_content.getText().toString());
                        Save();
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            }
            case R.id.org_address://组织地址
                // Three gates in order: GPS switched on, location permission granted, then
                // location is started and the picker opened at the current coordinates. A failed
                // gate only shows a dialog; once permission is granted, onRequestPermissionsResult
                // opens the picker.
                if (!GpsUtil.isOPen(this)) {
                    UiCommon.showDeleteConfirmDialog(this, "", "使用本服务需要获取您设备的GPS定位权限，暂未获取到您设备的GPS定位权限，需要开启吗？", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GpsUtil.openSetting(AboutOrganization.this);
                        }
                    }, new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                } else if (permissionCheckers.isLackPermissions(PERMISSIONSS)) {
                    permission1Checkers.showDialog(this, "AboutOrganization", permissionCheckers);
                } else {
                    // Location services are started before the picker opens, as in the
                    // permission-result path.
                    VApp.me.initThirdSDK();
                    VApp.me.initBaiduLocation();
                    VApp.me.startLocating(true);
                    intent = new Intent(this, PoiSearchSignActivity.class);
                    bundle = new Bundle();
                    bundle.putDouble("latitude", latitude);
                    bundle.putDouble("longitude", longitude);
                    bundle.putInt("flag", 6);
                    bundle.putString("from", "about");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, ORG_ADDRESS);
                }
                break;
            case R.id.org_detail_address: {//详细地址
                // Reuses the introduction layout. The detail address may be saved empty, and its
                // label is set at once, before the reply arrives.
                dialog.setContentView(R.layout.dialog_introduction);
                dialogPublicHeader = (DialogPublicHeader) dialog.findViewById(R.id.public_header);
                dialogPublicHeader.reset();
                dialogPublicHeader.getBtn_return().setImageResource(R.drawable.backblack);
                dialogPublicHeader.getTitleView().setText("详细地址");
                dialogPublicHeader.getTv_return().setText("");
                dialogPublicHeader.getTv_return().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialogPublicHeader.getBtn_return().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                TextView submit = (TextView) dialog.findViewById(R.id.submit);
                final EditText text_content = (EditText) dialog.findViewById(R.id.text_content);
                text_content.setHint("请输入详细地址");
                text_content.setText(tv_org_detail_address.getText());
                submit.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        params.clear();
                        params.put("detailaddress", text_content.getText().toString());
                        Save();
                        tv_org_detail_address.setText(text_content.getText());
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            }
            case R.id.modify_password://修改密码
                dialog.setContentView(R.layout.dialog_personal_modify_password);
                dialogPublicHeader = (DialogPublicHeader) dialog.findViewById(R.id.public_header);
                dialogPublicHeader.reset();
                dialogPublicHeader.getBtn_return().setImageResource(R.drawable.backblack);
                dialogPublicHeader.getTitleView().setText("修改密码");
                dialogPublicHeader.getTv_return().setText("");
                dialogPublicHeader.getTv_return().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialogPublicHeader.getBtn_return().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.modify_phone://修改手机号码
                dialog.setContentView(R.layout.dialog_personal_modify_phone);
                dialogPublicHeader = (DialogPublicHeader) dialog.findViewById(R.id.public_header);
                dialogPublicHeader.reset();
                dialogPublicHeader.getBtn_return().setImageResource(R.drawable.backblack);
                dialogPublicHeader.getTitleView().setText("修改手机号码");
                dialogPublicHeader.getTv_return().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialogPublicHeader.getBtn_return().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;

            case R.id.organ_authen_state://认证状态
                // Does nothing until a classification is chosen. State "1" opens the submitted
                // screen. Any other state opens the authentication form with the current type,
                // classification name, organization name, registration label, state and raw
                // classification JSON.
                if (TextUtils.isEmpty(tv_orgclassification.getText().toString()) || tv_orgclassification.getText().toString().equals("未选择")) {
                    return;
                }
                if (!TextUtils.isEmpty(isconfirm) && isconfirm.equals("1")) {
                    startActivity(new Intent(this, OrganSubmissionSuccess.class));
                } else {
                    intent = new Intent(this, OrganAuthentication.class);
                    bundle = new Bundle();
                    bundle.putString("ORGTYPE", departmentType);
                    bundle.putString("ORGTYPENAME", departmentTypeStr);
                    bundle.putString("ORGNAME", orgNameStr);
                    bundle.putString("ORGREGISTER", registerstatusStr);
                    bundle.putString("ISCONFIRM", isconfirm);
                    bundle.putString("typeBeanListString", typeBeanListString);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.rl_registerstatus://登记状态
                // A null list is rebuilt, and the tap must be repeated.
                if (registerstatusDept == null) {
                    initRegisterStatus();
                    return;
                }
                rl_registerstatus.setClickable(false);
                OrgPicker picker1 = new OrgPicker.Builder(this).textSize(20)
                        .titleTextColor("#000000")
                        .backgroundPop(0xa0000000)
                        .province(departmentTypeStr)
                        .title("登记状态")
                        .typeBean(registerstatusDept)
                        .textColor(Color.parseColor("#000000"))
                        .provinceCyclic(false)
                        .visibleItemsCount(7)
                        .itemPadding(10)
                        .build();
                picker1.show();
                rl_registerstatus.setClickable(true);
                picker1.setOnCityItemClickListener(new OrgPicker.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String... citySelected) {
                        tv_registerstatus.setText(citySelected[0]);
                        // Changing the registration status clears the saved classification by
                        // sending an empty depttype, then reloads the choices for the new status.
                        // The label is matched by text, so any label other than the first maps to
                        // "0".
                        params.clear();
                        //      ids 1是民政部门登记注册	 0是未在民政部门登记注册
                        if (citySelected[0].equals("民政部门登记注册")) {
                            deptTypeString = "depttype-1";
                            registerstatusStr = "民政部门登记注册";
                            params.put("registerstatus", "1");  //1是民政部门登记注册
                        } else {
                            registerstatusStr = "未在民政部门登记注册";
                            deptTypeString = "depttype-0";
                            params.put("registerstatus", "0");  //0是未在民政部门登记注册
                        }
                        params.put("depttype", "");
                        Save();
                        updatetype();  //登记状态变化，更新组织分类type
                        tv_orgclassification.setText("未选择");
                        departmentTypeStr = "";
                    }

                    @Override
                    public void onCancel() {

                    }
                });

                break;
            case R.id.group_chat_btn://群聊
                // An open switch asks through listener3 before dissolving the group; a closed
                // switch creates the group straight away.
                if (group_chat_btn.isSwitchOpen()) {
                    UiCommon.INSTANCE.showDialog5(this, "是否解散该群聊？", listener3, "取消", "确定");
                } else {
                    addGroup();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Confirm dissolves the group and closes the dialog; cancel only closes it.
     */
    DialogListener1 listener3 = new DialogListener1() {
        @Override
        public void onConfirm(Dialog dialog) {
            deleteGroup();
            dialog.cancel();
        }

        @Override
        public void onCancl(Dialog dialog) {
            dialog.cancel();
        }
    };


    /**
     * 删除群聊
     */
    private void deleteGroup() {
        // Sends the organization id from preferences as groupid, not the groupid field filled by
        // update. On "0000" the switch closes locally without a reload.
        DialogToast.showLoadingDialog(this);
        PostRequest p = OkGo.post(VApp.BASE_RUL.concat(VApp.me.getResources().getString(R.string.im_removeGroup))).tag(this);
        HashMap<String, String> params = new HashMap();
        params.put("groupid", VApp.me.mSharedPreferences.getString("KEY_ORG", null));
        p.params(MyHttp.getPostRequest(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                DialogToast.dialogdismiss();
                if (s != null) {
                    RequestBean bean = new Gson().fromJson(s, RequestBean.class);
                    if (bean.getErrCode().equals("0000")) {
                        group_chat_btn.closeSwitch();
                        isGroup = "0";
                    } else {
                        DialogToast.showFailureToastShort(bean.getMessage());
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                DialogToast.dialogdismiss();
                DialogToast.showFailureToastShort("连接失败");
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
            }
        });
    }

    /**
     * 添加群聊
     */
    private void addGroup() {
        // On success it records an analytics event and reloads, so the switch turns on only after
        // update sees a group id from the server.
        DialogToast.showLoadingDialog(this);
        PostRequest p = OkGo.post(VApp.BASE_RUL.concat(VApp.me.getResources().getString(R.string.im_addDeptGroup))).tag(this);
        HashMap<String, String> params = new HashMap();
        params.put("groupid", VApp.me.mSharedPreferences.getString("KEY_ORG", null));
        params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        p.params(MyHttp.getPostRequest(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                DialogToast.dialogdismiss();
                if (s != null) {
                    RequestBean bean = new Gson().fromJson(s, RequestBean.class);
                    if (bean.getErrCode().equals("0000")) {
                        TCAgent.onEvent(AboutOrganization.this, BurialPoint.Gson("OpenTeamChat"));
                        update();
                    } else {
                        DialogToast.showFailureToastShort(bean.getMessage());
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                DialogToast.dialogdismiss();
                DialogToast.showFailureToastShort("连接失败");
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
            }
        });
    }


    /**
     * 照片返回处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than OK are ignored. isCut is set before GetPhoto, which receives this
        // activity as its callback, so Success can tell the crop result from the first pick. The
        // pick result is handed on with crop set to true, and the crop result with crop set to
        // false.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 12321 ||
                    requestCode == 12323) {//拍照或相册返回，交给裁剪
                isCut = false;
                GetPhotoFromAlbum.GetPhoto(this, requestCode, data, true, AboutOrganization.this);
            } else if (requestCode == 12322) {//裁剪后返回，上传头像
                isCut = true;
                GetPhotoFromAlbum.GetPhoto(this, requestCode, data, false, AboutOrganization.this);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /***
     * 权限处理
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Code 0 reopens the photo dialog when every permission was granted and otherwise shows
        // the camera/storage checker's dialog. Code 1 starts location first, then requires GPS,
        // then opens the address picker if the grant succeeded; otherwise it shows the location
        // checker's dialog.
        switch (requestCode) {
            case 0:
                if (permissionChecker.hasAllPermissionsGranted(grantResults)) {
                    photoUtil.showPhotoDialog();
                } else {
                    permissionChecker.showDialog();
                }
                break;
            case 1:
                VApp.me.initThirdSDK();
                VApp.me.initBaiduLocation();
                VApp.me.startLocating(true);
                if (!GpsUtil.isOPen(this)) {
                    UiCommon.showDeleteConfirmDialog(this, "", "使用本服务需要获取您设备的GPS定位权限，暂未获取到您设备的GPS定位权限，需要开启吗？", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GpsUtil.openSetting(AboutOrganization.this);
                        }
                    }, new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    return;
                }
                if (permissionCheckers.hasAllPermissionsGranted(grantResults)) {
                    Intent intent = new Intent(this, PoiSearchSignActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putDouble("latitude", latitude);
                    bundle.putDouble("longitude", longitude);
                    bundle.putInt("flag", 6);
                    bundle.putString("from", "about");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, ORG_ADDRESS);
                    return;
                }
                permissionCheckers.showDialog();
                break;
        }
    }

    @Override
    public void Success(String filename) {
        // Only the cropped file is uploaded; the callback from the first pick stage is ignored.
        if (isCut) {
            avatarFile = new File(filename);
            try {
                getToken();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void Failed(String msg) {

    }


    /**
     * 获取七牛上传token
     */
    private void getToken() {
        // Requests an upload key and token for a jpg, then hands both to uploadFile; the loading
        // dialog stays up until the upload completes or fails.
        DialogToast.showLoading(this, "正在上传头像..");
        PostRequest p = OkGo.post(VApp.BASE_RUL.concat(VApp.me.getResources().getString(R.string.comm_upload_getToken))).tag(this);
        HashMap<String, String> params = new HashMap();
        params.put("fileType", "jpg");
        p.params(MyHttp.getPostRequest(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                TokenBean obj = new Gson().fromJson(s, TokenBean.class);
                if (obj != null) {
                    String key = obj.getKey();
                    String token = obj.getToken();
                    uploadFile(key, token);
                } else {
                    DialogToast.dismiss();
                }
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
        });
    }

    /**
     * 修改组织信息
     */
    private void Save() {
        // Posts whatever the caller put in params, plus id and userid added here so every caller
        // gets them. Success sets flag and reloads. An error code shows the server's message
        // without reloading, and a network failure shows a toast and reloads, so labels set before
        // the reply return to the server's values.
        PostRequest p = OkGo.post(VApp.BASE_RUL.concat(VApp.me.getResources().getString(R.string.appdept_save))).tag(this);
        params.put("id", VApp.me.mSharedPreferences.getString("KEY_ORG", null));
        params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        p.params(MyHttp.getPostRequest(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (s != null) {
                    RequestBean bean = new Gson().fromJson(s, RequestBean.class);
                    if (bean.getErrCode().equals("0000")) {
                        flag = 1;
                        // Sets the name from the last submitted name text; update then overwrites
                        // it with the server's name.
                        tv_orgname.setText(changText);
                        update();
                    } else {
                        DialogToast.showFailureToastShort(bean.getMessage());
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                DialogToast.showFailureToastShort("连接失败");
                update();
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
            }
        });
    }

    /**
     * 上传到七牛
     */
    public void uploadFile(String key, String token) {
        File file = avatarFile;
        // Files above 512 KiB (524288 bytes) are uploaded in 256 KiB pieces, so a 600 KiB avatar
        // goes in pieces of 256, 256 and 88 KiB; smaller files go in a single request. No recorder
        // is given, so no upload progress is kept between attempts.
        Configuration config = new Configuration.Builder()
                .chunkSize(256 * 1024)  //分片上传时，每片的大小
                .putThreshold(512 * 1024)  //启用分片上传阀值
                .connectTimeout(10) //10s
                .responseTimeout(30)
                .recorder(null)  //recorder分片上传时，已上传片记录器
                .recorder(null, null)  //keyGen 分片上传时，生成标识符，用于片记录器区分是那个文件的上传记录
                .build();

        UploadManager uploadManager = new UploadManager(config);
        uploadManager.put(file, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        //res包含hash、key等信息，具体字段取决于上传策略的设置
                        if (info.isOK()) {
                            Log.i("qiniu", "Upload Success");
                            // Both the key and the full image URL are saved. The avatar is loaded
                            // straight from the URL, and the reload after the save loads it again.
                            params.clear();
                            params.put("headImage", key);
                            params.put("headImageUrl", VApp.BASE_IMG + key);
                            Save();
                            Glide.with(VApp.me).load(VApp.BASE_IMG + key).into(imv_avatar);
                            DialogToast.dismiss();
                        } else {
                            Log.i("qiniu", "Upload Fail");
                            DialogToast.dismiss();
                        }
                        // Logs the key, the response info and the result body for both outcomes.
                        Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                    }
                }, null);
    }

    /**
     * Each pause sends flag as the home handler's what and an empty message to the main handler,
     * so the home screen receives 1 only if a save succeeded here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Message localMessage;
        if (null != HomeViewController.homeHandler) {
            localMessage = new Message();
            localMessage.what = flag;
            HomeViewController.homeHandler.sendMessage(localMessage);
        }
        if (null != MainActivity.mainHandler) {
            localMessage = new Message();
            MainActivity.mainHandler.sendMessage(localMessage);
        }

    }

    /**
     * Pending messages are dropped. Each static handler is cleared only if it still holds this
     * instance's handler, so a newer instance that has already replaced it keeps working.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ownHandler.removeCallbacksAndMessages(null);
        ownReHandler.removeCallbacksAndMessages(null);
        if (mHandler == ownHandler) mHandler = null;
        if (reHandler == ownReHandler) reHandler = null;
    }

    /**
     * Gson target for the regStatusTips reply; only value is read.
     */
    public class Bean {
        String errCode;
        String value;

        public String getErrCode() {
            return errCode;
        }

        public void setErrCode(String errCode) {
            this.errCode = errCode;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
