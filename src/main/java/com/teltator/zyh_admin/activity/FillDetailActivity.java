/*
 * Shows an organization's profile for editing and saves the changes back to the server. onCreate
 * loads the record through update(), which fills the labels and then loads the classification
 * options that match the registration status. Each edit writes into the static params map and
 * updates its label. Edits come from the name and detail-address dialogs, the classification,
 * registration and region pickers, location messages posted to the static mHandler, and the avatar
 * flow (getToken, then uploadFile). Save() checks the labels, adds id and userid to params and
 * posts it; on success it notifies the home handler and finishes. reHandler lets any sender
 * trigger a fresh update(), and onPause reports flag to the home handler.
 */
package com.teltator.zyh_admin.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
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
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.teltator.zyh_admin.BaseActivity;
import com.teltator.zyh_admin.MainActivity;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.UIHelper;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.activity.sign.PoiSearchSignActivity;
import com.teltator.zyh_admin.bean.OrgBean;
import com.teltator.zyh_admin.bean.RequestBean;
import com.teltator.zyh_admin.bean.TokenBean;
import com.teltator.zyh_admin.bean.TypeBean;
import com.teltator.zyh_admin.fragment.HomeViewController;
import com.teltator.zyh_admin.power.Permission1Checker;
import com.teltator.zyh_admin.power.PermissionChecker;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.util.GpsUtil;
import com.teltator.zyh_admin.util.UiCommon;
import com.teltator.zyh_admin.util.photo.GetPhotoFromAlbum;
import com.teltator.zyh_admin.util.photo.PhotoCallBack;
import com.teltator.zyh_admin.util.photo.PhotoUtil;
import com.teltator.zyh_admin.view.CircleImageView;
import com.teltator.zyh_admin.view.DialogPublicHeader;
import com.teltator.zyh_admin.view.PublicHeader;
import com.teltator.zyh_admin.view.region_selection.CityPicker;
import com.teltator.zyh_admin.view.region_selection.OrgPicker;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 完善组织信息的页面
 */
public class FillDetailActivity extends BaseActivity implements View.OnClickListener, PhotoCallBack {
    private static String TAG = FillDetailActivity.class.getName();
    private PhotoUtil photoUtil;
    /**
     * 标题
     */
    private PublicHeader publicHeader;
    /**
     * Holds 0 until Save() gets errCode "0000", then 1. onPause sends it as message.what, so a
     * pause after a successful save reports 1 and any other pause reports 0.
     */
    private int flag = 0;
    private String isconfirm = "0";

    /**
     * Filled by Glide from the server's headImageUrl in update(), and replaced by the uploaded
     * image when uploadFile() succeeds.
     */
    private CircleImageView imv_avatar;
    /**
     * Edits collect here from the dialogs, pickers, location handler and avatar upload, and Save()
     * sends the whole map. update() never puts anything in it, so a save carries only fields
     * changed on this screen plus id and userid. The map is static; onCreate empties it so a
     * new instance does not send an earlier one's edits.
     */
    static HashMap<String, String> params = new HashMap<String, String>();
    private TextView tv_orgname;
    private TextView messageCount;
    private RelativeLayout lin_orgname, lin_orgclassification, region_selection, rl_registerstatus;
    private PermissionChecker permissionChecker;
    /**
     * Shown on the first avatar tap while camera or storage access is missing (VApp.FillCount
     * equals 1). It is handed permissionChecker; later taps use permissionChecker's own dialog.
     */
    public static Permission1Checker permission1Checker;
    /**
     * Both must be granted before the photo dialog opens from the avatar row.
     */
    static final String[] PERMISSIONS = new String[]{Manifest.permission.CAMERA
            , Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Request code used when starting the place search screen, from both the click path and the
     * permission result path.
     */
    private static final int ORG_ADDRESS = 5;
    /**
     * Fine location must be granted before the place search screen is opened.
     */
    public static final String[] PERMISSIONSS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION
    };
    private PermissionChecker permissionCheckers;
    public static Permission1Checker permission1Checkers;
    /**
     * Static start position for the place search. onCreate seeds it from the app's current
     * location, update() replaces it with stored coordinates when both are present, and every
     * mHandler message overwrites it.
     */
    public static double latitude;
    public static double longitude;
    /**
     * Static so other classes can post location results to the current instance; it holds the
     * MyHandler created in onCreate.
     */
    public static Handler mHandler;
    /**
     * Any message posted here reloads the record through update(), whatever its what or data.
     */
    public static Handler reHandler;
    /**
     * Replaces the static handler with one bound to this instance, so messages from earlier
     * instances' senders reach this screen.
     */
    public void getHandler() {
        mHandler = new MyHandler(this);
    }
    public void getReHandler() {
        reHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                update();
            }
        };
    }

    /**
     * Reads a Bundle with the double keys latitude and longitude and the string key address. It
     * works through the static coordinates, the static address label and the static params map.
     */
    static class MyHandler extends Handler {
        WeakReference<FillDetailActivity> outerClass;

        MyHandler(FillDetailActivity activity) {
            outerClass = new WeakReference<FillDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle1 = msg.getData();
            latitude = bundle1.getDouble("latitude");
            longitude = bundle1.getDouble("longitude");
            // The label is set even when the address is empty, but params is only touched when it
            // is not. For example, a message with an empty address changes the static coordinates
            // and clears the label, yet puts no location fields into the next save.
            tv_org_address.setText(bundle1.getString("address"));
            if (!TextUtils.isEmpty(bundle1.getString("address"))) {
                params.put("locationaddress", bundle1.getString("address"));
                // yCoordinate carries latitude and xCoordinate longitude, the same pairing
                // update() reads back. Concatenating with "" turns a double such as 30.25 into the
                // string "30.25".
                params.put("yCoordinate", bundle1.getDouble("latitude") + "");
                params.put("xCoordinate", bundle1.getDouble("longitude") + "");
            }
        }
    }
    /**
     * Set in Success() only when isCut is true, and read by uploadFile() after getToken() returns
     * a key and token.
     */
    File avatarFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_detail);
        params.clear();
        // Both handlers are replaced before any network work, so senders reach this instance and
        // not one left from an earlier screen.
        getHandler();
        getReHandler();
        // Camera and storage pair: permissionChecker tests what is missing and shows the fallback
        // dialog, while permission1Checker shows the first-time explanation and is passed
        // permissionChecker to continue with.
        permissionChecker = new PermissionChecker(this);
        permissionChecker.setTitle(getString(R.string.check_info_title));
        permissionChecker.setMessage("志愿汇组织版需要获取您的相机权限，主要用于发布活动时上传招募图片，修改头像和使用扫一扫功能。\n\n" +
                "志愿汇组织版需要获取您的储存权限，主要用于浏览相册，发布活动时上传招募图片，修改头像和使用扫一扫功能。");
        permission1Checker = new Permission1Checker(this);
        permission1Checker.setTitle(getString(R.string.check_info_all_title));
        permission1Checker.setMessage("志愿汇组织版需要获取您的相机权限，主要用于发布活动时上传招募图片，修改头像和使用扫一扫功能。\n\n" +
                "志愿汇组织版需要获取您的储存权限，主要用于浏览相册，发布活动时上传招募图片，修改头像和使用扫一扫功能。");
        // Location pair, built the same way as the camera and storage pair but with the position
        // message.
        permissionCheckers = new PermissionChecker(this);
        permissionCheckers.setTitle(getString(R.string.check_info_title));
        permissionCheckers.setMessage(getString(R.string.check_info_position));
        permission1Checkers = new Permission1Checker(this);
        permission1Checkers.setTitle(getString(R.string.check_info_all_title));
        permission1Checkers.setMessage(getString(R.string.check_info_position));
        // Default coordinates for the place search, used when the server record holds no
        // coordinates.
        latitude = VApp.me.earth_lat;
        longitude = VApp.me.earth_lnt;
        imv_avatar = (CircleImageView) findViewById(R.id.imv_avatar);
        llHead = (LinearLayout) findViewById(R.id.llHead);
        lin_orgname = (RelativeLayout) findViewById(R.id.lin_orgname);
        org_address = (RelativeLayout) findViewById(R.id.org_address);
        tv_org_address = (TextView) findViewById(R.id.tv_org_address);
        org_detail_address = (RelativeLayout) findViewById(R.id.org_detail_address);
        tv_org_detail_address = (TextView) findViewById(R.id.tv_org_detail_address);
        region_selection = (RelativeLayout) findViewById(R.id.region_selection);
        tv_orgname = (TextView) findViewById(R.id.tv_orgname);
        lin_orgclassification = (RelativeLayout) findViewById(R.id.lin_orgclassification);
        tv_orgclassification = (TextView) findViewById(R.id.tv_orgclassification);
        tv_region_selection = (TextView) findViewById(R.id.tv_region_selection);
        rl_registerstatus = (RelativeLayout) findViewById(R.id.rl_registerstatus);
        tv_registerstatus = (TextView) findViewById(R.id.tv_registerstatus);
        // Every listener is this activity, so all taps go through the id switch in onClick.
        org_address.setOnClickListener(this);
        org_detail_address.setOnClickListener(this);
        rl_registerstatus.setOnClickListener(this);
        lin_orgclassification.setOnClickListener(this);
        llHead.setOnClickListener(this);
        photoUtil = new PhotoUtil(this);
        lin_orgname.setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        region_selection.setOnClickListener(this);
        findViewById(R.id.orgclassification_about).setOnClickListener(this);
        findViewById(R.id.reg_about).setOnClickListener(this);
        // The header is set up first; update() is asynchronous and fills the fields when its
        // response arrives.
        setupView();
        update();
        // Builds the two registration options locally, so the registration picker can open without
        // waiting for a request.
        initRegisterStatus();
        // Fetches the value shown in the help dialog opened by the two about buttons.
        regStatusTips();
        messageCount = (TextView) findViewById(R.id.message_count);
    }

    /**
     * Builds the options by name only. The picker's onSelected compares citySelected[0] with the
     * first name to choose registerstatus "1"; any other name gives "0".
     */
    private void initRegisterStatus() {
        registerstatusDept = new ArrayList<>();
        TypeBean t = new TypeBean();
        t.setName("民政部门登记注册");
        TypeBean t1 = new TypeBean();
        t1.setName("未在民政部门登记注册");
        registerstatusDept.add(t);
        registerstatusDept.add(t1);
    }

    private LinearLayout llHead;
    private RelativeLayout org_address;
    private RelativeLayout org_detail_address;
    private static TextView tv_org_address;
    private TextView tv_org_detail_address;

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private TextView tv_orgclassification;
    private TextView tv_region_selection;
    private TextView tv_registerstatus;
    private int messageCountNum;

    private void showRedTip() {
        findViewById(R.id.little_tip).setVisibility(View.VISIBLE);
    }

    private void hideRedTip() {
        findViewById(R.id.little_tip).setVisibility(View.GONE);
    }

    /**
     * Null until updatetype() succeeds. While it is null, tapping the classification row refetches
     * the list instead of opening the picker.
     */
    private List<TypeBean> typeBeanList = null;
    private List<TypeBean> registerstatusDept = null;
    private String orgNameStr = "";
    private String registerstatusStr = "";
    /**
     * departmentTypeStr is the display name of the current classification and is pre-selected in
     * the pickers; departmentType holds the matching value from the server or the picker.
     */
    private String departmentTypeStr = "";
    private String departmentType = "";
    /**
     * Typecode for updatetype(): "depttype-1" for registered and "depttype-0" for not registered.
     * It is set by update() or by the registration picker before those paths call updatetype().
     */
    private String deptTypeString = "";
    private String typeBeanListString = "";
    /**
     * Filled by regStatusTips(). Until that request finishes, the help dialog gets the initial
     * value.
     */
    private String regStatusUrl = "";
    /**
     * Posts typecode=deptTypeString to the combobox endpoint and parses the JSON array into
     * TypeBean items for the classification picker, keeping the raw text as well. The loading
     * dialog it shows is dismissed on both success and error.
     */
    private void updatetype() {
        DialogToast.showLoadingDialog(this);
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(
                R.string.comm_basicdataCombobox);
        // This local map shadows the static params, so the lookup's typecode never ends up in a
        // save.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("typecode", deptTypeString);
        OkGo.<String>post(url).tag(this)
                .params(MyHttp.getPostRequest(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (s != null) {
                    Type listType = new TypeToken<ArrayList<TypeBean>>() {
                    }.getType();
                    Gson gson = new Gson();
                    typeBeanList = gson.fromJson(s, listType);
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
     * Replaces registerstatusDept with options the server returns for typecode registerstatusDept.
     * It shows no loading dialog and has no error handler, so a failed request keeps the current
     * list.
     */
    private void registerStatus() {
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(
                R.string.comm_basicdataCombobox);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("typecode", "registerstatusDept");
        OkGo.<String>post(url).tag(this)
                .params(MyHttp.getPostRequest(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (s != null) {
                    Type listType = new TypeToken<ArrayList<TypeBean>>() {
                    }.getType();
                    Gson gson = new Gson();
                    registerstatusDept = gson.fromJson(s, listType);
                }
            }
        });
    }

    /**
     * 设置标题以及返回按钮的操作
     */
    private void setupView() {
        publicHeader = (PublicHeader) findViewById(R.id.public_header);
        setUpCustomNavBar();
    }
    /**
     * 更新页面 从服务器获得更新的数据
     */
    private void update() {
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appdept_detail);
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        params.put("id", VApp.me.mSharedPreferences.getString("KEY_ORG", null));
        OkGo.<String>post(url).tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        // A null body is dropped without any message to the user.
                        if (s == null)
                            return;
                        Gson gson = new Gson();
                        OrgBean orgBean = gson.fromJson(s, OrgBean.class);
                        // Only "0000" fills the screen; any other code leaves the labels as they
                        // were, with no message.
                        if (orgBean.getErrCode().equals("0000")) {
                            RequestOptions options = new RequestOptions()
                                    .placeholder(R.drawable.org_head_icon);
                            Glide.with(VApp.me).load(orgBean.getHeadImageUrl()).apply(options).into(imv_avatar);//头像
                            tv_orgname.setText(orgBean.getName());//组织名称
                            orgNameStr = orgBean.getName();
                            // An empty status shows the placeholder, which Save() rejects. A
                            // non-empty value other than "1" or "0" leaves both the label and
                            // deptTypeString unchanged.
                            if (TextUtils.isEmpty(orgBean.getRegisterstatus())) {
                                tv_registerstatus.setText("未选择");
                            } else {
                                if (orgBean.getRegisterstatus().equals("1")) {
                                    registerstatusStr = "民政部门登记注册";
                                    deptTypeString = "depttype-1";
                                    tv_registerstatus.setText(registerstatusStr);
                                } else if (orgBean.getRegisterstatus().equals("0")) {
                                    deptTypeString = "depttype-0";
                                    registerstatusStr = "未在民政部门登记注册";
                                    tv_registerstatus.setText(registerstatusStr);
                                }
                            }
                            // Missing names become "" so the region label never shows "null", and
                            // Save() can test each part on its own.
                            province = TextUtils.isEmpty(orgBean.getProvinceName()) ? "" : orgBean.getProvinceName();
                            city = TextUtils.isEmpty(orgBean.getCityName()) ? "" : orgBean.getCityName();
                            county = TextUtils.isEmpty(orgBean.getCountyName()) ? "" : orgBean.getCountyName();
                            tv_region_selection.setText(province + city + county);//address
                            tv_org_address.setText(orgBean.getLocationaddress());//orgaddress
                            // Coordinates are replaced only when both strings are present, and
                            // each is parsed separately; for example "120.15" becomes the double
                            // 120.15 used by the place search.
                            if (!TextUtils.isEmpty(orgBean.getxCoordinate()) && !TextUtils.isEmpty(orgBean.getyCoordinate())) {
                                longitude = Double.valueOf(orgBean.getxCoordinate());
                                latitude = Double.valueOf(orgBean.getyCoordinate());
                            }
                            tv_org_detail_address.setText(orgBean.getDetailaddress());
                            if (TextUtils.isEmpty(orgBean.getDepttype())) {
                                tv_orgclassification.setText("未选择");
                            } else {
                                tv_orgclassification.setText(orgBean.getDepttypeName());
                            }
                            departmentTypeStr = orgBean.getDepttypeName();
                            departmentType = orgBean.getDepttype();
                        // Called after deptTypeString is set from the status, so the
                        // classification options loaded match the stored registration.
                        updatetype();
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

    public void setUpCustomNavBar() {
        publicHeader.reset();
        publicHeader.getTitleView().setText("组织基本信息");
    }

    private String province;
    private String city;
    private String county;
    private ImageView delete_orgname;
    private Dialog dialog;
    private DialogPublicHeader dialogPublicHeader;

    /**
     * Builds a new full-screen dialog on every tap, then dispatches on the view id. Only the name
     * and detail-address branches fill and show it.
     */
    @Override
    public void onClick(final View v) {
        dialog = new Dialog(this, R.style.Dialog_Fullscreen) {
            @Override
            public void dismiss() {
                super.dismiss();
            }
        };
        // The translucent status flag was added in API 19, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = dialog.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        switch (v.getId()) {
            case R.id.orgclassification_about:
            case R.id.reg_about:
                // Both buttons have empty listeners, so the dialog's own handling is all that runs
                // when they are tapped.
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
            case R.id.cancel:
                outlogin();
                break;
            case R.id.llHead:
                // VApp.FillCount counts avatar taps across the app. When permissions are missing,
                // the first tap (count 1) shows the explanation through permission1Checker, and a
                // second tap (count 2) goes straight to permissionChecker's dialog.
                VApp.FillCount++;
                if (permissionChecker.isLackPermissions(PERMISSIONS)) {
                    if (VApp.FillCount > 1) {
                        permissionChecker.showDialog();
                    } else {
                        permission1Checker.showDialog(this, "FillDetailActivity", permissionChecker);
                    }
                }else {
                    // With both permissions granted, the photo dialog opens; its result comes back
                    // through onActivityResult.
                    photoUtil.showPhotoDialog();
                }

                break;
            case R.id.lin_orgname:
                // 组织名称
                dialog.setContentView(R.layout.dialog_orgname);
                dialogPublicHeader = (DialogPublicHeader) dialog.findViewById(R.id.public_header);
                dialogPublicHeader.reset();
                dialogPublicHeader.getBtn_return().setImageResource(R.drawable.backblack);
                dialogPublicHeader.getTitleView().setText("组织名称");
                dialogPublicHeader.getTv_return().setText("");
                dialogPublicHeader.getTv_return().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialogPublicHeader.getBtn_return().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                delete_orgname = (ImageView) dialog.findViewById(R.id.delete_orgname);
                final TextView submit = (TextView) dialog.findViewById(R.id.submit);
                final EditText text_content = (EditText) dialog.findViewById(R.id.text_content);
                // This check sees the layout's starting text. The watcher registered next reacts
                // to the setText below, so the delete icon appears when the current name is
                // non-empty.
                if (text_content.getText().length() > 0) {
                    delete_orgname.setVisibility(View.VISIBLE);
                }
                text_content.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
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
                delete_orgname.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        text_content.setText("");
                        delete_orgname.setVisibility(View.GONE);
                    }
                });
                text_content.setHint("请输入组织名称");
                text_content.setText(tv_orgname.getText());
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a completely empty name is refused; whitespace-only text passes.
                        if (!"".equals(text_content.getText().toString())) {
                            // The label is updated as well as params, because Save() checks the
                            // label and not the map.
                            params.put("name", text_content.getText().toString());
                            tv_orgname.setText(text_content.getText());
                            dialog.dismiss();
                        } else {
                            DialogToast.showFailureToastShort("组织名称不能为空");
                        }
                    }
                });
                dialog.show();
                break;
            case R.id.org_address:
                // 组织地址
                //定位
                    VApp.me.initThirdSDK();
                    VApp.me.initBaiduLocation();
                    VApp.me.startLocating(true);
                boolean open = GpsUtil.isOPen(this);
                // With GPS off, the tap only offers the settings screen; the place search is not
                // opened until a later tap.
                if (!open) {
                    UiCommon.showDeleteConfirmDialog(this, "", "使用本服务需要获取您设备的GPS定位权限，暂未获取到您设备的GPS定位权限，需要开启吗？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GpsUtil.openSetting(FillDetailActivity.this);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                } else {
                    if (permissionCheckers.isLackPermissions(PERMISSIONSS)) {
                        permission1Checkers.showDialog(this, "FillDetail", permissionCheckers);
                    } else {
                        // Passes the current static coordinates, flag 6 and from "fillDetail" to
                        // the place search screen.
                        Intent intent = new Intent(FillDetailActivity.this, PoiSearchSignActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putDouble("latitude", latitude);
                        bundle.putDouble("longitude", longitude);
                        bundle.putInt("flag", 6);
                        bundle.putString("from", "fillDetail");
                        intent.putExtras(bundle);
                        startActivityForResult(intent, ORG_ADDRESS);
                    }
                }
                break;
            case R.id.org_detail_address:
                // 组织详细地址
                dialog.setContentView(R.layout.dialog_introduction);
                dialogPublicHeader = (DialogPublicHeader) dialog.findViewById(R.id.public_header);
                dialogPublicHeader.reset();
                dialogPublicHeader.getBtn_return().setImageResource(R.drawable.backblack);
                dialogPublicHeader.getTitleView().setText("详细地址");
                dialogPublicHeader.getTv_return().setText("");
                dialogPublicHeader.getTv_return().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialogPublicHeader.getBtn_return().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                final TextView submit3 = (TextView) dialog.findViewById(R.id.submit);
                final EditText text_content3 = (EditText) dialog.findViewById(R.id.text_content);
                text_content3.setHint("请输入详细地址");
                text_content3.setText(tv_org_detail_address.getText());
                submit3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the name, the detail address accepts empty text and stores it.
                        params.put("detailaddress", text_content3.getText().toString());
                        tv_org_detail_address.setText(text_content3.getText());
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.lin_orgclassification:
                // The classification can only be chosen after one of the two registration names is
                // showing; the placeholder or anything else shows a toast.
                if (tv_registerstatus.getText().toString().equals("民政部门登记注册") || tv_registerstatus.getText().toString().equals("未在民政部门登记注册")) {
                    // If the list has not loaded, this tap only restarts the request; the user
                    // must tap again once it arrives.
                    if (typeBeanList == null) {
                        updatetype();
                    } else {
                        lin_orgclassification.setClickable(false);
                        OrgPicker orgPicker = new OrgPicker.Builder(this).textSize(20)
                                .titleTextColor("#000000")
                                .backgroundPop(0xa0000000)
                                .province(departmentTypeStr)
                                .title("选择分类")
                                .typeBean(typeBeanList)
                                .textColor(Color.parseColor("#000000"))
                                .provinceCyclic(false)//省份滚轮是否循环滚动
                                .visibleItemsCount(7)
                                .itemPadding(10)
                                .build();
                        orgPicker.show();
                        lin_orgclassification.setClickable(true);
                        // The listener is attached after show(), before the user can pick.
                        // citySelected[0] is the name shown, [1] is sent as depttype and [2] is
                        // kept in departmentType.
                        orgPicker.setOnCityItemClickListener(new OrgPicker.OnCityItemClickListener() {
                            @Override
                            public void onSelected(String... citySelected) {
                                tv_orgclassification.setText(citySelected[0]);
                                departmentTypeStr = citySelected[0];
                                departmentType = citySelected[2];
                                params.put("depttype", citySelected[1]);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                } else {
                    DialogToast.showFailureToastShort("请选择登记状态");
                }
                break;

            case R.id.rl_registerstatus:
                // 组织登记状态
                if (registerstatusDept == null) {
                    initRegisterStatus();
                } else {
                    rl_registerstatus.setClickable(false);
                    OrgPicker orgPicker = new OrgPicker.Builder(this).textSize(20)
                            .titleTextColor("#000000")
                            .backgroundPop(0xa0000000)
                            .province(departmentTypeStr)
                            .title("登记状态")
                            .typeBean(registerstatusDept)
                            .textColor(Color.parseColor("#000000"))
                            .provinceCyclic(false)//省份滚轮是否循环滚动
                            .visibleItemsCount(7)
                            .itemPadding(10)
                            .build();
                    orgPicker.show();
                    rl_registerstatus.setClickable(true);
                    orgPicker.setOnCityItemClickListener(new OrgPicker.OnCityItemClickListener() {
                        @Override
                        public void onSelected(String... citySelected) {
                            tv_registerstatus.setText(citySelected[0]);
                            // Any name other than the registered one is stored as "0", and
                            // deptTypeString follows the same choice.
                            if (citySelected[0].equals("民政部门登记注册")) {
                                deptTypeString = "depttype-1";
                                params.put("registerstatus", "1");
                            } else {
                                deptTypeString = "depttype-0";
                                params.put("registerstatus", "0");
                            }
                            // Reloads the classification options for the new status, then resets
                            // the label to the placeholder so Save() requires a new classification
                            // to be chosen.
                            updatetype();
                            tv_orgclassification.setText("未选择");
                            departmentTypeStr = "";
                        }
                        @Override
                        public void onCancel() {
                        }
                    });
                }
                break;
            case R.id.region_selection:
                // 城市选择
                CityPicker cityPicker = new CityPicker.Builder(this).textSize(20)
                        .titleTextColor("#000000")
                        .backgroundPop(0xa0000000)
                        .province(province)
                        .city(city)
                        .district(county)
                        .textColor(Color.parseColor("#000000"))
                        .provinceCyclic(false)//省份滚轮是否循环滚动
                        .cityCyclic(false)//城市滚轮是否循环滚动
                        .districtCyclic(false)//地区（县）滚轮是否循环滚动
                        .visibleItemsCount(7)
                        .itemPadding(10)
                        .build();
                cityPicker.show();

                cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String... citySelected) {
                        // Indices 0 to 2 are names and 3 to 5 are codes. For example, a pick of
                        // names [P, C, D] with codes [11, 1101, 110101] sends province=11,
                        // provinceName=P, and so on down to county=110101, countyName=D.
                        params.put("province", citySelected[3]);
                        params.put("provinceName", citySelected[0]);
                        params.put("city", citySelected[4]);
                        params.put("cityName", citySelected[1]);
                        params.put("county", citySelected[5]);
                        params.put("countyName", citySelected[2]);
                        // Kept in fields so Save()'s per-part check and the next opening of the
                        // picker use the new choice.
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

            case R.id.submit:
                Save();
                break;
            default:
                break;
        }
    }

    /**
     * Posts the code sys.dept.depttype.status.tip to the static-value endpoint and keeps the
     * returned value for the help dialog. The loading dialog is dismissed on both success and
     * error.
     */
    private void regStatusTips() {
        DialogToast.showLoadingDialog(this);
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.get_basic_static_value);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("code", "sys.dept.depttype.status.tip");
        OkGo.<String>post(url).tag(this)
                .params(MyHttp.getPostRequest(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (s != null) {
                    Gson gson = new Gson();
                    // Reuses AboutOrganization.Bean only to read its single value field.
                    AboutOrganization.Bean bean = gson.fromJson(s, AboutOrganization.Bean.class);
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
     * Asks for confirmation first. On confirm it logs out, starts the login flow, finishes this
     * screen and MainActivity.instance, and shows a toast. The cancel button gets no listener.
     */
    private void outlogin() {
        UiCommon.showDeleteConfirmDialog(this, "温馨提示", "是否确认退出，退出后您将退出登录状态", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VApp.me.loginCenter.logOut();
                VApp.me.loginCenter.logIn(FillDetailActivity.this);
                finish();
                // Requires MainActivity.instance to be set when the user confirms.
                MainActivity.instance.finish();
                DialogToast.showSuccessToastShort("已退出登录");
            }
        }, null);

    }
    /**
     * Of the three photo request codes, two call GetPhotoFromAlbum with true and clear isCut, and
     * the third calls it with false and sets isCut. Only the third leads Success() to upload,
     * because upload depends on isCut.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 12321:
                case 12323:
                    isCut = false;
                    GetPhotoFromAlbum.GetPhoto(this, requestCode, data, true, this);
                    break;
                case 12322:
                    isCut = true;
                    GetPhotoFromAlbum.GetPhoto(this, requestCode, data, false, this);
                    break;
            }
        }
        // super runs for every result, including ones this switch does not handle.
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (permissionChecker.hasAllPermissionsGranted(grantResults)) {
                    photoUtil.showPhotoDialog();
                } else {
                    permissionChecker.showDialog();
                }
                break;
            case 1:
                // Repeats the click path: it starts the location SDK and checks GPS first, and
                // only then looks at the granted results.
                VApp.me.initThirdSDK();
                VApp.me.initBaiduLocation();
                VApp.me.startLocating(true);
                boolean openGPS = GpsUtil.isOPen(this);
                if (!openGPS) {
                    UiCommon.showDeleteConfirmDialog(this, "", "使用本服务需要获取您设备的GPS定位权限，暂未获取到您设备的GPS定位权限，需要开启吗？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GpsUtil.openSetting(FillDetailActivity.this);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                } else {
                    if (permissionCheckers.hasAllPermissionsGranted(grantResults)) {
                        Intent intent = new Intent(FillDetailActivity.this, PoiSearchSignActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putDouble("latitude", latitude);
                        bundle.putDouble("longitude", longitude);
                        bundle.putInt("flag", 6);
                        bundle.putString("from", "fillDetail");
                        intent.putExtras(bundle);
                        startActivityForResult(intent, ORG_ADDRESS);
                    } else {
                        permissionCheckers.showDialog();
                    }
                }
            break;
        }
    }
    /**
     * Set in onActivityResult before GetPhotoFromAlbum runs, so Success() knows whether the path
     * it receives should be uploaded.
     */
    private boolean isCut = false;

    @Override
    public void Success(String path) {
        if (isCut) {
            avatarFile = new File(path);
            try {
                getToken();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void Failed(String path) {
    }

    /**
     * Requests an upload key and token for a jpg. The loading dialog shown here stays up until
     * uploadFile() completes, or until the request itself fails.
     */
    private void getToken() {
        DialogToast.showLoading(this, "正在上传头像..");
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.comm_upload_getToken);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("fileType", "jpg");
        OkGo.<String>post(url).tag(this)
                .params(MyHttp.getPostRequest(params)).execute(new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                Gson gson = new Gson();
                // A non-null bean is passed on even if its key or token fields are empty.
                TokenBean tokenBean = gson.fromJson(s, TokenBean.class);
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
                DialogToast.dismiss();
                DialogToast.showFailureToastShort("连接失败");
            }

        });

    }

    /**
     * Runs five checks in order and stops at the first failure with its own toast. The first four
     * look at the labels, not params. If all pass, it adds id and userid to the static params and
     * posts the whole map.
     */
    private void Save() {
        if (TextUtils.isEmpty(tv_orgname.getText())) {
            DialogToast.showFailureToastShort("请完善组织名称");
            return;
        }
        if (TextUtils.isEmpty(tv_registerstatus.getText()) || "未选择".equals(tv_registerstatus.getText())) {
            DialogToast.showFailureToastShort("请完善组织登记状态");
            return;
        }
        if (TextUtils.isEmpty(tv_orgclassification.getText()) || "未选择".equals(tv_orgclassification.getText())) {
            DialogToast.showFailureToastShort("请完善组织类型");
            return;
        }
        if (TextUtils.isEmpty(tv_region_selection.getText())) {
            DialogToast.showFailureToastShort("请完善组织省市区");
            return;
        }
        // The region label can be non-empty while one part is missing. For example, a province and
        // city with an empty county pass the label check above but fail here.
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(county)) {
            DialogToast.showFailureToastShort("请重新填写省市区");
            return;
        }
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appdept_save);
        // Added last so the save always carries the current ids, overwriting any earlier values
        // under these keys.
        params.put("id", VApp.me.mSharedPreferences.getString("KEY_ORG", null));
        params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        DialogToast.showLoadingDialog(FillDetailActivity.this);
        OkGo.<String>post(url).tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (s == null) return;
                        Gson gson1 = new Gson();
                        RequestBean requestBean = gson1.fromJson(s, RequestBean.class);
                        // On success it sets flag to 1, sends what 3 to the home handler and
                        // finishes; the onPause that follows then also sends 1.
                        if (requestBean.getErrCode().equals("0000")) {
                            flag = 1;
                            if (HomeViewController.homeHandler != null) {
                                Message message = new Message();
                                message.what = 3;
                                HomeViewController.homeHandler.sendMessage(message);
                            }
                            finish();
                        } else {
                            // On any other code the server's message is shown, the screen stays
                            // open and params keeps the edits for another try.
                            DialogToast.showFailureToastShort(requestBean.getMessage());
                        }
                        DialogToast.dialogdismiss();
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        DialogToast.dialogdismiss();
                    }
                });
    }

    /**
     * Uploads avatarFile under the server-issued key and token. Files over the 512 KB threshold go
     * in 256 KB chunks; for example, a 1,200 KB file is sent as 5 chunks (4 full and 1 partial).
     * Connect timeout is 10 s and response timeout 30 s.
     */
    public void uploadFile(String key, String token) {
        File file = avatarFile;
        //七牛云上传配置
        com.qiniu.android.storage.Configuration config = new Configuration.Builder()
                .chunkSize(256 * 1024)  //分块上传时，每片的大小
                .putThreshold(512 * 1024)  // 启用分块上传阀值
                .connectTimeout(10) // 链接超时，单位秒
                .responseTimeout(30) // 服务器响应超时，单位秒
                .recorder(null)  // recorder分片上传时，已上传片记录器
                .recorder(null, null)  // keyGen 分片上传时，生成标识符，用于片记录器区分是那个文件的上传记录
                .build();
        UploadManager uploadManager = new UploadManager(config);

        uploadManager.put(file, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                if (info.isOK()) {
                    Log.i("qiniu", "Upload Success");
                    // Only the key and full URL go into params; the new avatar reaches the server
                    // only if Save() succeeds later.
                    params.put("headImage", key);
                    params.put("headImageUrl", VApp.BASE_IMG + key);
                    Glide.with(VApp.me).load(VApp.BASE_IMG + key).into(imv_avatar);//头像
                    DialogToast.dismiss();
                } else {
                    Log.i("qiniu", "Upload Fail");
                    DialogToast.dismiss();
                }
                Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
            }
        }, null);

    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (HomeViewController.homeHandler != null) {
            Message message = new Message();
            message.what = flag;
            HomeViewController.homeHandler.sendMessage(message);
        }
        if (MainActivity.mainHandler != null) {
            Message message = new Message();
            MainActivity.mainHandler.sendMessage(message);
        }

    }
}
