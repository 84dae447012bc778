/*
 * Shows a rejected recruitment activity in detail and, when the signed-in account owns it, lets
 * the user edit and resubmit it or delete it. onCreate wires the views and starts two posts:
 * updatetype fills the activity-type grid, and updata loads the recruitment, copies its values
 * into string fields, fills the form, shows the rejection dialog and unlocks editing only for the
 * owner. Pickers, the location handler and the photo upload chain (onActivityResult, Success,
 * getToken, uploadFile) rewrite those same fields. Submit validates them and posts them all, then
 * the screen finishes and notifies RecruitController.clickHandler if it is set.
 */
package com.teltator.zyh_admin.activity.recruit;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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
import com.lzy.okgo.request.PostRequest;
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
import com.teltator.zyh_admin.util.DateUtils;
import com.teltator.zyh_admin.util.DialogListener1;
import com.teltator.zyh_admin.util.DialogListener2;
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
import java.text.DateFormat;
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

//已驳回的活动详情
public class RejectRecruit extends BaseActivity implements View.OnClickListener, ObservableScrollView.OnObservableScrollViewListener, PhotoCallBack {
    /**
     * Calendar behind showDateDialog: it seeds that picker and receives the chosen year, month and
     * day; onCreate sets it to the current time.
     */
    private Calendar showDate;
    /**
     * Static so code outside this activity can post location results here; getOrderHandler points
     * it at this instance's handler, and onDestroy clears it only while it still refers to that
     * handler.
     */
    public static Handler mHandler;
    /**
     * Start from VApp.me.earth_lat and earth_lnt in onCreate, are replaced by each location
     * message, and are passed to the address search screen as its starting point.
     */
    public double latitude;
    public double longitude;

    /**
     * Values that Submit posts. province, city and county hold codes, while the ...name fields
     * hold the display names shown in the place row; each stays null until updata or a picker
     * fills it, and Submit rejects it if it is empty or the literal text "null".
     */
    private String domendnum, deptid, acttype, province, city, county, provincename, cityname, countyname, detailaddress, linkman, tel, rectype, remark, picpath, picurl, name;
    /**
     * Dates in yyyy-MM-dd, the form Submit parses and posts; onCreate sets all four to today and
     * updata replaces them with the server's values.
     */
    private String recstarttime, recendtime, actstarttime, actendtime;
    private PopupWindow popupWindow;
    private GridView gv;
    /**
     * Activity types parsed from the combobox response; list positions match the grid adapter,
     * which the campaign_type case relies on when it maps names to indices.
     */
    private List<TypeBean> jsonObjects = null;
    private View popView;
    private CampaignTypeAdapter sim_adapter;
    private TextView complete, popcance, tv_campaign_type, tv_recruit_start, tv_recruit_end, tv_campaign_start, tv_campaign_end, tv_choice_org;
    private Button submit;
    private EditText recruit_name, recruit_nub, et_name, et_phone, et_info;
    private RelativeLayout region_selection, choice_place, detailed_address, campaign_type, recruit_start, recruit_end, campaign_start, campaign_end, lin_choice_org, rl_single_chat, rl_group_chat;
    private TextView tv_open_registry;
    private ImageView et_phone_right;
    LinearLayout cance;
    private Dialog openDialog;
    private TextView place_name;
    private LinearLayout select_sub;
    /**
     * Status sent with the save. The cance button sets "0" and submit sets "1" just before Submit
     * runs, and the success branch uses it to decide whether to log the NewRecruit event.
     */
    private String substatus = "0";
    private RelativeLayout lin_idcard, lin_political_outlook;
    private TextView tvDetailedAddress;
    private EaseSwitchButton single_chat_btn, group_chat_btn;
    private Handler orderHandler;

    private PermissionChecker permissionChecker;
    private Permission1Checker permission1Checker;
    private PhotoUtil photoUtil;
    File avatarFile;
    /**
     * True only when the latest image result came through request code 12322; Success ignores
     * results while it is false, so only those results are uploaded.
     */
    private boolean isCut = false;
    /**
     * Shared request map: updatetype adds typecode, updata clears it, and Submit fills it with
     * every form value. updata and DeleteRecruit post their own local maps instead.
     */
    HashMap<String, String> params = new HashMap<String, String>();

    /**
     * Flags kept as strings. isfromapp "0" triggers the formatting warning before saving;
     * isConsult and isGroup mirror the two switches and are sent as "1" or "0"; recruitid comes
     * from the detail response and keys both save and delete.
     */
    private String isfromapp = "0", isConsult = "0", isGroup = "0", recruitid = "";
    /**
     * Banner image. Tapping it starts the photo flow, it shows the loaded or uploaded picture, and
     * its height minus the header height sets the scroll range for the header fade.
     */
    ImageView ivtips;
    /**
     * Confirming opens the dialer with the number from et_phone, hyphens removed; ACTION_DIAL only
     * fills in the number and does not place the call. Any exception while starting it shows a
     * toast asking the user to enable phone permission.
     */
    DialogListener1 listener2 = new DialogListener1() {
        @Override
        public void onConfirm(Dialog dlg) {
            try {//Intent.ACTION_DIAL，拨号程序启动
                String phoneparsed = et_phone.getText().toString().replaceAll("-", "");// 替换指定字符
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phoneparsed));
                startActivity(intent);
            } catch (Exception e) {
                DialogToast.showFailureToastShort("请于设置打开电话权限");
            }
            dlg.cancel();
        }


        @Override
        public void onCancl(Dialog dlg) {
            dlg.cancel();
        }
    };


    /**
     * Attached to the rejection dialog; both of its buttons only close it.
     */
    DialogListener2 listener1 = new DialogListener2() {

        @Override
        public void onConfirm(Dialog dlg, String content) {
            dlg.cancel();
        }

        @Override
        public void onCancl(Dialog dlg) {
            dlg.cancel();
        }
    };


    /**
     * Used when the recruitment was not created in the app (isfromapp "0"): the user must confirm
     * the formatting warning before Submit runs.
     */
    DialogListener1 listener5 = new DialogListener1() {

        @Override
        public void onConfirm(Dialog dlg) {
            Submit();
            dlg.cancel();
        }


        @Override
        public void onCancl(Dialog dlg) {
            dlg.cancel();
        }
    };

    /**
     * PhotoCallBack result carrying a file path. Only a result that arrived with isCut set is kept
     * as avatarFile and starts the upload by fetching a token; any exception from getToken is
     * printed and dropped.
     */
    @Override
    public void Success(String args) {
        if (isCut) {
            avatarFile = new File(args);
            try {
                getToken();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void Failed(String str) {

    }

    /**
     * Posts fileType jpg to obtain an upload key and token. A non-null parsed TokenBean hands both
     * to uploadFile, a null one ends the flow silently, and a network error shows a
     * connection-failed toast.
     */
    private void getToken() {//获取七牛云的图片token
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.comm_upload_getToken);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("fileType", "jpg");
        OkGo.<String>post(url)
                .tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String dato, Call call, Response response) {
                        TokenBean data = new Gson().fromJson(dato, TokenBean.class);
                        if (data != null) {
                            String key = data.getKey();
                            String token = data.getToken();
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

    /**
     * Uploads avatarFile under the server-issued key. Per the inline settings, files above 512 KiB
     * (524288 bytes) are sent in 256 KiB (262144 byte) chunks, and smaller files go in one
     * request.
     */
    public void uploadFile(String key, String token) {//上传选取的图片
        File data = avatarFile;

        Configuration config = new Configuration.Builder()
                .chunkSize(256 * 1024)        // 分片上传时，每片的大小
                .putThreshold(512 * 1024)    // 启用分片上传阀值
                .connectTimeout(10)            // 链接超时（秒）
                .responseTimeout(30)        // 服务器响应超时（秒）
                .recorder(null)        // recorder分片上传时，已上传片记录器
                .recorder(null, null)    // keyGen 分片上传时，生成标识符，用于片记录器区分是那个文件的上传记录
                .build();
        UploadManager uploadManager = new UploadManager(config);
        uploadManager.put(data, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                // On success the key becomes picpath and BASE_IMG plus key becomes picurl, which
                // Submit requires. A failed upload leaves the previous picture values in place, so
                // Submit still sends the old image. Either way the loading toast is dismissed.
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
        }, null);
    }

    /**
     * Only RESULT_OK results are handled. Codes 12321 and 12323 clear isCut and pass true to
     * GetPhotoRecruit; 12322, marked as the cropped image, sets isCut so the later Success call
     * uploads the file.
     */
    @Override//用来接收返回的图片
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 12321:
                case 12323:
                    isCut = false;
                    GetPhotoFromAlbum.GetPhotoRecruit(this, requestCode, data, true, this);
                    break;
                case 12322://裁剪后的图片
                    isCut = true;
                    GetPhotoFromAlbum.GetPhotoRecruit(this, requestCode, data, false, this);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Request code 0 is the only one handled: with every permission granted the photo chooser
     * opens, otherwise permissionChecker shows its explanation dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // 设置回调
                if (permissionChecker.hasAllPermissionsGranted(grantResults)) {
                    photoUtil.showPhotoDialog();
                } else {
                    permissionChecker.showDialog();
                }
                break;
        }
    }


    /**
     * Camera and external-storage permissions, checked before the banner image can be changed.
     */
    static final String[] PERMISSIONS = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * 滚动布局的View
     */
    private ObservableScrollView mObservableScrollView;
    /**
     * 滚动布局头部布局的高度
     */
    private int mHeight;
    private PublicHeader publicHeader;
    private List<UserBean.DeptsBean> list = null;
    /**
     * 0 when the account owns the recruitment, so the organization row opens a team picker; 1
     * otherwise, so the row opens RecruitOrgInfo for the current deptid.
     */
    private int flag_choice_org = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showDate = Calendar.getInstance();
        // The handler is created first so that mHandler exists before anything can post a location
        // to it.
        getOrderHandler();
        setContentView(R.layout.activity_recruit_sub);
        // The extras must carry _id, which becomes the recruitid that updata posts; a missing
        // extras bundle throws at the getString call below.
        Bundle bundle = this.getIntent().getExtras();
        permissionChecker = new PermissionChecker(this);
        permissionChecker.setTitle(getString(R.string.check_info_title));
        // Both checkers get the same camera and storage explanation; permission1Checker serves the
        // first banner tap, and permissionChecker serves later taps and denied results.
        permissionChecker.setMessage("志愿汇组织版需要获取您的相机权限，主要用于发布活动时上传招募图片，修改头像和使用扫一扫功能。\n\n志愿汇组织版需要获取您的储存权限，主要用于浏览相册，发布活动时上传招募图片，修改头像和使用扫一扫功能。");
        permission1Checker = new Permission1Checker(this);
        permission1Checker.setTitle(getString(R.string.check_info_all_title));
        permission1Checker.setMessage("志愿汇组织版需要获取您的相机权限，主要用于发布活动时上传招募图片，修改头像和使用扫一扫功能。\n\n志愿汇组织版需要获取您的储存权限，主要用于浏览相册，发布活动时上传招募图片，修改头像和使用扫一扫功能。");
        select_sub = findViewById(R.id.select_sub);
        // The bottom action bar stays hidden unless updata finds that the account owns the
        // recruitment.
        select_sub.setVisibility(View.GONE);
        tv_open_registry = findViewById(R.id.tv_open_registry);//开放招募
        et_phone_right = findViewById(R.id.et_phone_right);
        rl_single_chat = findViewById(R.id.rl_single_chat);//单聊
        single_chat_btn = findViewById(R.id.single_chat_btn);
        single_chat_btn.setOnClickListener(this);
        rl_group_chat = findViewById(R.id.rl_group_chat);//群聊
        group_chat_btn = findViewById(R.id.group_chat_btn);
        group_chat_btn.setOnClickListener(this);

        id = bundle.getString("_id");
        latitude = VApp.me.earth_lat;
        longitude = VApp.me.earth_lnt;
        recruit_name = (EditText) findViewById(R.id.recruit_name);
        recruit_nub = (EditText) findViewById(R.id.recruit_nub);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_info = (EditText) findViewById(R.id.et_info);

        // The text fields start read-only and are enabled in updata only if the response marks the
        // account as owner.
        recruit_name.setEnabled(false);
        recruit_nub.setEnabled(false);
        et_name.setEnabled(false);
        et_phone.setEnabled(false);
        et_info.setEnabled(false);
        lin_choice_org = findViewById(R.id.lin_choice_org);
        tv_choice_org = findViewById(R.id.tv_choice_org);
        choice_place = (RelativeLayout) findViewById(R.id.choice_place);
        place_name = (TextView) findViewById(R.id.place_name);
        tvDetailedAddress = findViewById(R.id.tv_detailed_address);
        detailed_address = (RelativeLayout) findViewById(R.id.detailed_address);
        campaign_type = (RelativeLayout) findViewById(R.id.campaign_type);
        tv_campaign_type = (TextView) findViewById(R.id.tv_campaign_type);
        recruit_start = (RelativeLayout) findViewById(R.id.recruit_start);
        tv_recruit_start = findViewById(R.id.tv_recruit_start);
        recruit_end = (RelativeLayout) findViewById(R.id.recruit_end);
        tv_recruit_end = findViewById(R.id.tv_recruit_end);
        campaign_start = (RelativeLayout) findViewById(R.id.campaign_start);
        tv_campaign_start = findViewById(R.id.tv_campaign_start);
        campaign_end = (RelativeLayout) findViewById(R.id.campaign_end);
        tv_campaign_end = findViewById(R.id.tv_campaign_end);
        submit = (Button) findViewById(R.id.submit);
        cance = findViewById(R.id.cance);

        // Defaults give the date pickers and Submit a parsable yyyy-MM-dd value even before the
        // detail response arrives.
        Date date = new Date();//取时间
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd");

        recstarttime = simple.format(date);
        recendtime = simple.format(date);
        actstarttime = simple.format(date);
        actendtime = simple.format(date);

        ivtips = findViewById(R.id.ivtips);
        publicHeader = findViewById(R.id.public_header);
        mObservableScrollView = (ObservableScrollView) findViewById(R.id.sv_main_content);
        // Heights are known only after layout, so the fade range is measured in the first global
        // layout pass. The listener removes itself so it runs once, and the scroll listener is
        // attached only then, after mHeight is set.
        ivtips.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ivtips.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mHeight = ivtips.getHeight() - publicHeader.getHeight();
                mObservableScrollView.setOnObservableScrollViewListener(RejectRecruit.this);
            }
        });

        setUpCustomNavBar();
        photoUtil = new PhotoUtil(this);
        //弹框显示活动类型
        popView = getLayoutInflater().inflate(R.layout.popwindow_choose_icon, null);
        popcance = (TextView) popView.findViewById(R.id.popcance);
        gv = (GridView) popView.findViewById(R.id.image_gv);
        complete = (TextView) popView.findViewById(R.id.complete);

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // A tap passes the position to the adapter's selection; nothing is applied to the
                // form until complete is tapped.
                sim_adapter.setSeclection(position);
                sim_adapter.notifyDataSetChanged();
            }
        });

        popcance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the popup without touching acttype or the type row.
                popupWindow.dismiss();
            }
        });

        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // complete copies the adapter's selected data into acttype, which Submit posts,
                // and its display text into the type row.
                acttype = sim_adapter.getData();
                tv_campaign_type.setText(sim_adapter.getTy());
                popupWindow.dismiss();
            }
        });

        // MainActivity.list supplies the organizations for the team picker. deptid and the
        // organization label start from saved preferences, and updata overwrites both.
        list = MainActivity.list;
        deptid = VApp.me.mSharedPreferences.getString("KEY_ORG", null);
        tv_choice_org.setText(VApp.me.mSharedPreferences.getString("KEY_ORGNAME", null));

        // Both requests are asynchronous, so the type grid and the detail form fill in whichever
        // order the responses return.
        updatetype();
        updata();//请求后台数据
    }

    private String id;

    /**
     * Fetches the recruitment for the current user and id, then keeps every value twice: in the
     * string fields that Submit posts and in the views. It also sets the status-dependent button,
     * the chat switches and owner editing, and shows the rejection dialog. A response without
     * errCode "0000" leaves the form as initialized, and an error only dismisses the loader.
     */
    private void updata() {
        DialogToast.showLoadingDialog(this);
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.apprecruit_detail);
        params.clear();
        HashMap<String, String> params = new HashMap<>();
        // The user id comes from the saved login preference, and recruitid is the _id extra read
        // in onCreate.
        params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        params.put("recruitid", id);
        OkGo.<String>post(url)
                .tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String dato, Call call, Response response) {
                        // The loader is dismissed before parsing, so it closes even when the
                        // response is not a success.
                        DialogToast.dialogdismiss();
                        if (dato != null) {
                            RecruitInfoBean data = new Gson().fromJson(dato, RecruitInfoBean.class);
                            if (data.getErrCode().equals("0000")) {
                                isfromapp = data.getIsfromapp();
                                recruitid = data.getRecruitid();
                                name = data.getName();
                                domendnum = data.getDemandnum() + "";
                                deptid = data.getDepartmentid();
                                acttype = data.getCategoryid();
                                province = data.getProvince();//省编号
                                city = data.getCity();//市编号
                                county = data.getCounty();//区、县编号
                                provincename = data.getProvinceName();//省
                                cityname = data.getCityName();//市
                                countyname = data.getCountyName();//区、县
                                detailaddress = data.getDetailaddress();
                                // The same epoch values are converted twice: to yyyy-MM-dd here
                                // for Submit, and to yyyy年MM月dd日 plus a label for the date rows
                                // below.
                                recstarttime = UiCommon.transferLongToDate("yyyy-MM-dd", data.getRecruit_start_time());
                                recendtime = UiCommon.transferLongToDate("yyyy-MM-dd", data.getRecruit_finish_time());
                                actstarttime = UiCommon.transferLongToDate("yyyy-MM-dd", data.getAct_start_time());
                                actendtime = UiCommon.transferLongToDate("yyyy-MM-dd", data.getAct_finish_time());
                                linkman = data.getLinkman();
                                tel = data.getTel();
                                rectype = data.getRectype() + "";
                                remark = data.getContent();
                                // picpath and picurl both start as the stored picture URL; a new
                                // upload replaces picpath with the bare key and picurl with
                                // BASE_IMG plus key.
                                picpath = data.getPicurl();
                                picurl = data.getPicurl();
                                // The stored coordinates are kept as text; the location handler
                                // later replaces them with longitude for x and latitude for y.
                                xCoordinate = data.getXCoordinate();
                                yCoordinate = data.getYCoordinate();

                                RequestOptions requestOptions = new RequestOptions()

                                        .placeholder(R.color.white);
                                // A white placeholder fills the banner until the stored picture
                                // loads.
                                Glide.with(VApp.me).load(data.getPicurl()).apply(requestOptions).into(ivtips);

                                recruit_name.setText(data.getName());
                                recruit_nub.setText(data.getDemandnum() + "");
                                tv_choice_org.setText(data.getDepartment_name());//机构
                                tv_campaign_type.setText(data.getCategory() + "");
                                place_name.setText(data.getProvinceName() + data.getCityName() + data.getCountyName());
                                tvDetailedAddress.setText(data.getDetailaddress());
                                tv_recruit_start.setText(UiCommon.transferLongToDate("yyyy年MM月dd日", data.getRecruit_start_time()) + " 开始招募");
                                tv_recruit_end.setText(UiCommon.transferLongToDate("yyyy年MM月dd日", data.getRecruit_finish_time()) + " 结束招募");
                                et_name.setText(data.getLinkman());
                                et_phone.setText(data.getTel());
                                tv_campaign_start.setText(UiCommon.transferLongToDate("yyyy年MM月dd日", data.getAct_start_time()) + " 开始活动");
                                tv_campaign_end.setText(UiCommon.transferLongToDate("yyyy年MM月dd日", data.getAct_finish_time()) + " 结束活动");

                                // The content is parsed as HTML and shown as styled text; if
                                // parsing throws, a single space is shown instead. Submit posts
                                // the plain text read back from this field, so markup does not
                                // survive a save, matching the warning shown for isfromapp "0".
                                try {
                                    et_info.setText(Html.fromHtml(data.getContent()));
                                } catch (Exception e) {
                                    et_info.setText(" ");
                                    e.printStackTrace();
                                }
                                // Status sets the action button: 0 and 4 show 提交审核, 1 shows 审核通过
                                // and hides both chat rows, 2 and 3 hide the button and both chat
                                // rows, and any other value keeps the layout defaults.
                                status = data.getStatus();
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
                                // Only the exact string "1" turns a switch and its flag on. If
                                // getIsConsult returns null, the exception also skips the group
                                // check, leaving isGroup at "0".
                                try {
                                    if (data.getIsConsult().equals("1")) {
                                        single_chat_btn.openSwitch();
                                        isConsult = "1";
                                    }
                                    if (data.getIsGroup().equals("1")) {
                                        group_chat_btn.openSwitch();
                                        isGroup = "1";
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Rectype 1 is labelled 按天招募 and every other value 开放招募, the same
                                // labels the passport and idcard cases use.
                                if (data.getRectype() == 1) {//按天招募
                                    tv_open_registry.setText("按天招募");
                                } else {
                                    tv_open_registry.setText("开放招募");
                                }

                                // The rejection notice pops up on every successful load, before
                                // editing is set up.
                                RejectDialog(data.getAuthorname(), data.getAuthtime(), data.getAuthreason());//弹出驳回弹框

                                // Only the owner gets click handling on the editable rows, the
                                // submit and cance buttons, enabled text fields and the delete
                                // icon. Anyone else keeps a read-only form in which only the
                                // organization row and the phone number respond.
                                if (data.isOwner()) {//判断是否为此账号的活动（是则为此账号活动详情，反之为他人活动详情）
                                    flag_choice_org = 0;
                                    ivtips.setOnClickListener(RejectRecruit.this);
                                    recruit_start.setOnClickListener(RejectRecruit.this);
                                    recruit_end.setOnClickListener(RejectRecruit.this);
                                    campaign_start.setOnClickListener(RejectRecruit.this);
                                    campaign_end.setOnClickListener(RejectRecruit.this);
                                    choice_place.setOnClickListener(RejectRecruit.this);
                                    campaign_type.setOnClickListener(RejectRecruit.this);
                                    submit.setOnClickListener(RejectRecruit.this);
                                    cance.setOnClickListener(RejectRecruit.this);
                                    detailed_address.setOnClickListener(RejectRecruit.this);
                                    lin_choice_org.setOnClickListener(RejectRecruit.this);

                                    select_sub.setVisibility(View.VISIBLE);
                                    recruit_name.setEnabled(true);
                                    recruit_nub.setEnabled(true);
                                    et_name.setEnabled(true);
                                    et_phone.setEnabled(true);
                                    et_info.setEnabled(true);
                                    publicHeader.getRightItemImageView().setImageResource(R.drawable.recruit_dele_icon);
                                    publicHeader.getRightItemImageView().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {//点击执行删除
                                            UiCommon.INSTANCE.showDialog5(RejectRecruit.this, "确认删除该招募吗？", listener3, "取消", "确认");
                                        }
                                    });
                                } else {
                                    flag_choice_org = 1;
                                    lin_choice_org.setOnClickListener(RejectRecruit.this);
                                    et_phone.setTextColor(getResources().getColor(R.color.submit));
                                    et_phone.setEnabled(true);
                                    et_phone.setFocusable(false);
                                    et_phone.setClickable(true);
                                    et_phone.setOnClickListener(RejectRecruit.this);
                                    // This listener replaces the one set on the line above. A tap
                                    // on a non-empty number that is not the text "null" asks
                                    // through listener2 before dialing, and because the field is
                                    // not focusable its text cannot be edited.
                                    et_phone.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (!TextUtils.isEmpty(et_phone.getText().toString()) && !et_phone.getText().toString().equals("null")) {
                                                String phoneparsed = et_phone.getText().toString().replaceAll("-", "");// 替换指定字符
                                                UiCommon.INSTANCE.showDialog5(RejectRecruit.this, phoneparsed, listener2, "取消", "确定");
                                            }
                                        }
                                    });
                                    et_phone_right.setVisibility(View.VISIBLE);

                                    select_sub.setVisibility(View.GONE);
                                }

                                TextView authorname = (TextView) findViewById(R.id.authorname);
                                authorname.setText(data.getAuthorname());
                                // authtime is in epoch milliseconds and is shown to the second.
                                // The reason view is written only when a real reason is present,
                                // and the creator name only when it is non-empty.
                                Date date1 = new Date(data.getAuthtime());
                                String date_yyyyMMdd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date1);
                                TextView authtime = (TextView) findViewById(R.id.authtime);
                                authtime.setText(date_yyyyMMdd);
                                if (!TextUtils.isEmpty(data.getAuthreason()) && !data.getAuthreason().equals("null")) {
                                    TextView authreason = (TextView) findViewById(R.id.authreason);
                                    authreason.setText(data.getAuthreason());
                                }
                                if (!TextUtils.isEmpty(data.getCreateusername())) {
                                    TextView create_name = findViewById(R.id.create_name);
                                    create_name.setText(data.getCreateusername());
                                }
                                TextView create_time = findViewById(R.id.create_time);
                                create_time.setText(DateUtils.getDateTimeString(data.getCreatetime(), "yyyy-MM-dd HH:mm:ss"));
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
                    }
                });
    }


    /**
     * Confirming the prompt raised from the header's delete icon posts the deletion.
     */
    DialogListener1 listener3 = new DialogListener1() {

        @Override
        public void onConfirm(Dialog dlg) {
            DeleteRecruit();//删除招募
            dlg.cancel();
        }


        @Override
        public void onCancl(Dialog dlg) {
            dlg.cancel();
        }
    };

    //弹出已驳回弹框
    private void RejectDialog(String userName, long authTime, String rejectReasonStr) {
        // An empty or literal "null" reason becomes an empty body. The footer reads the reviewer,
        // a vertical bar, then the review time as yyyy-MM-dd HH:mm:ss; a null userName appears as
        // the text null.
        Date date = new Date(authTime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String rejectReason = "";
        if (TextUtils.isEmpty(rejectReasonStr) || rejectReasonStr.equals("null")) {
        } else {
            rejectReason = rejectReasonStr;
        }
        UiCommon.INSTANCE.showDialogReject(RejectRecruit.this, "审核意见", listener1, ""+rejectReason, userName+" | "+simpleDateFormat.format(date) , "我知道了");
    }

    //删除招募
    private void DeleteRecruit() {
        // Deletes by recruitid, the id from the detail response, for the logged-in user. On
        // errCode "0000" it toasts, finishes and, if RecruitController.clickHandler exists, sends
        // it substatus "del"; other codes show the server message, and a network error shows a
        // connection-failed toast.
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.apprecruit_delete);
        HashMap<String, String> params = new HashMap<>();
        params.put("id", recruitid);
        params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        OkGo.<String>post(url)
                .tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String dato, Call call, Response response) {
                        if (dato != null) {
                            RequestBean data = new Gson().fromJson(dato, RequestBean.class);
                            if (data.getErrCode().equals("0000")) {
                                DialogToast.showSuccessToastShort("提交成功");
                                finish();
                                if (RecruitController.clickHandler != null) {//更改审核状态
                                    Message msg = new Message();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("substatus", "del");
                                    msg.setData(bundle);
                                    RecruitController.clickHandler.sendMessage(msg);
                                    finish();
                                } else {
                                    finish();
                                }
                            } else {
                                DialogToast.showFailureToastShort(data.getMessage());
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

    /**
     * Loads the activity-type list with typecode activitytype. A non-null body is parsed directly
     * into a TypeBean list and becomes the grid adapter; until then sim_adapter stays null and the
     * campaign_type case does nothing. No error callback is set here, so a failed request leaves
     * the type picker unavailable.
     */
    private void updatetype() {//这里是后台返回的活动类型弹框
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.comm_basicdataCombobox);
        params.put("typecode", "activitytype");
        OkGo.<String>post(url)
                .tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String dato, Call call, Response response) {
                        if (dato != null) {
                            Type listType = new TypeToken<ArrayList<TypeBean>>() {
                            }.getType();
                            jsonObjects = new Gson().fromJson(dato, listType);
                            sim_adapter = new CampaignTypeAdapter(RejectRecruit.this, jsonObjects);
                            gv.setAdapter(sim_adapter);
                        }
                    }
                });
    }

    /**
     * 设置自定义顶部导航栏
     */
    public void setUpCustomNavBar() {
        // The header starts with its background and title fully transparent (alpha 0);
        // onObservableScrollViewListener raises the alpha as the page scrolls. The back arrow
        // simply finishes.
        publicHeader.reset();
        publicHeader.getBtn_return().setImageResource(R.drawable.back_recruit);
        publicHeader.getTitleView().setText("招募活动详情");
        publicHeader.getBtn_return().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        publicHeader.getLayout_top().setBackgroundColor(Color.argb(0, 2, 223, 127));
        publicHeader.getTitleView().setTextColor(Color.argb(0, 255, 255, 255));
    }

    /**
     * Handles location messages. The bundle's latitude and longitude replace the fields, longitude
     * becomes xCoordinate and latitude yCoordinate as text, and address fills both the address
     * view and detailaddress, which Submit requires. A missing double key reads as 0.0 and a
     * missing address as null.
     */
    public void getOrderHandler() {
        mHandler = orderHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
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
     * Drops queued messages and releases the static reference only while it still points at this
     * instance's handler, so a newer screen that has replaced it keeps its own.
     */
    @Override
    protected void onDestroy() {
        if (orderHandler != null) {
            orderHandler.removeCallbacksAndMessages(null);
            if (mHandler == orderHandler) {
                mHandler = null;
            }
        }
        super.onDestroy();
    }

    /**
     * 时间对话框
     */
    private void showDateDialog() {
        // Opens a system date picker seeded from showDate; the chosen date is written back only
        // into showDate.
        DatePickerDialog datePickerDialog = new DatePickerDialog(RejectRecruit.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                showDate.set(Calendar.YEAR, year);
                showDate.set(Calendar.MONTH, month);
                showDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            }
        }, showDate.get(Calendar.YEAR), showDate.get(Calendar.MONTH), showDate.get(Calendar.DATE));
        datePickerDialog.show();

    }

    /**
     * 打开popupWindow
     *
     * @param mContentView
     */

    public PopupWindow getPopWindow(View mContentView) {
        // Shows the view as a full-width, focusable popup at the bottom of the window and dims the
        // window to 60% opacity; the dismiss listener restores full opacity. Each call creates a
        // new PopupWindow and stores it in popupWindow, which the grid's cancel and complete
        // buttons dismiss.
        popupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        //弹出时背景变暗
        WindowManager.LayoutParams lp = RejectRecruit.this
                .getWindow().getAttributes();
        lp.alpha = 0.6f;
        RejectRecruit.this.getWindow().setAttributes(lp);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.showAtLocation(campaign_type, Gravity.BOTTOM, 0, 0);

        popupWindow
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = RejectRecruit.this
                                .getWindow().getAttributes();
                        lp.alpha = 1f;
                        RejectRecruit.this.getWindow().setAttributes(lp);
                    }
                });
        return popupWindow;
    }


    private String sUrl;

    /**
     * Click router for the form rows, buttons, switches and dialog options; updata registers most
     * of the rows only for the owner.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivtips:
                // The VApp counter is incremented before the check, so the first tap sees 1. On
                // that tap, with permissions missing, permission1Checker shows its dialog, and
                // later taps fall back to permissionChecker; with permissions granted, the photo
                // chooser opens directly.
                VApp.RejectRecruitCount++;
                if (permissionChecker.isLackPermissions(PERMISSIONS)) {
                    if (VApp.RejectRecruitCount <= 1) {
                        permission1Checker.showDialog(this, "RejectRecruit", permissionChecker);
                    } else {
                        permissionChecker.showDialog();
                    }
                } else {
                    photoUtil.showPhotoDialog();
                }
                break;
            case R.id.region_selection:
                CityPicker areaPicker = new CityPicker.Builder(this).textSize(16).titleTextColor("#000000").backgroundPop(0xa0000000).province("浙江省").city("杭州市").district("天宁区").textColor(Color.parseColor("#000000"))//
                        .provinceCyclic(false).cityCyclic(false).districtCyclic(false).visibleItemsCount(7).itemPadding(10).build();
                areaPicker.show();

                areaPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String... citySelected) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;

            case R.id.lin_choice_org://选择机构
                if (flag_choice_org == 1) {
                    Intent recruitItemIntent = new Intent(RejectRecruit.this, RecruitOrgInfo.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("deptid", deptid);
                    recruitItemIntent.putExtras(bundle);
                    startActivity(recruitItemIntent);
                } else {
                    // The row is made unclickable while the picker is built and shown, then
                    // clickable again. The picker is preset to the current organization label, and
                    // its selection returns the name at index 0 and the dept id at index 1.
                    lin_choice_org.setClickable(false);
                    TeamPicker teamPicker = new TeamPicker.Builder(RejectRecruit.this)
                            .textSize(16)
                            .titleTextColor("#000000")
                            .backgroundPop(0xa0000000)
                            .province(tv_choice_org.getText().toString())
                            .team(list)
                            .textColor(Color.parseColor("#000000"))//
                            .provinceCyclic(false)
                            .visibleItemsCount(7)
                            .itemPadding(10)
                            .build();

                    teamPicker.show();
                    lin_choice_org.setClickable(true);
                    teamPicker.setOnCityItemClickListener(new TeamPicker.OnCityItemClickListener() {
                        @Override
                        public void onSelected(String... citySelected) {
                            tv_choice_org.setText(citySelected[0]);
                            deptid = citySelected[1];

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
                break;


            case R.id.recruit_open:
                // The recruitment-type dialog is created once, with this activity as its click
                // listener, and then reused. The passport and idcard cases below cancel it, so
                // they assume this case has already created it.
                if (openDialog == null) {
                    openDialog = UiCommon.INSTANCE.showOpenDialog(this, RejectRecruit.this);
                }
                openDialog.show();
                break;
            case R.id.passport:
                // passport selects rectype "1" (按天招募) and idcard selects "0" (开放招募).
                rectype = "1";
                tv_open_registry.setText("按天招募");
                openDialog.cancel();
                break;
            case R.id.idcard:
                rectype = "0";
                tv_open_registry.setText("开放招募");
                openDialog.cancel();
                break;
            case R.id.choice_place://选择招募地点
                // Preset to the current names. On selection, indices 0-2 are names and 3-5 the
                // matching codes, so both sets change together, and the place row shows the three
                // names joined.
                CityPicker areaPicker1 = new CityPicker.Builder(this).textSize(16).titleTextColor("#000000").backgroundPop(0xa0000000).province(provincename).city(cityname).district(countyname).textColor(Color.parseColor("#000000"))//
                        .provinceCyclic(false).cityCyclic(false).districtCyclic(false).visibleItemsCount(7).itemPadding(10).build();
                areaPicker1.show();

                areaPicker1.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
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


            case R.id.detailed_address:
                // The location setup runs on every tap, before the GPS check. With GPS on, the
                // search screen gets the current latitude, longitude and flag 1; otherwise the
                // dialog's confirm button opens the GPS settings, and the other button has an
                // empty handler.
                VApp.me.initThirdSDK();
                VApp.me.initBaiduLocation();
                VApp.me.startLocating(true);
                boolean isOpen = GpsUtil.isOPen(RejectRecruit.this);
                if (isOpen) {

                    Intent addressIntent = new Intent(RejectRecruit.this, PoiSearchDemo.class);
                    Bundle bundle = new Bundle();
                    bundle.putDouble("latitude", latitude);
                    bundle.putDouble("longitude", longitude);
                    bundle.putInt("flag", 1);
                    addressIntent.putExtras(bundle);
                    startActivity(addressIntent);
                } else {
                    UiCommon.showDeleteConfirmDialog(this, "", "使用本服务需要获取您设备的GPS定位权限，暂未获取到您设备的GPS定位权限，需要开启吗？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GpsUtil.openSetting(RejectRecruit.this);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
                break;

            case R.id.campaign_type://活动类型
                // Nothing opens until updatetype has built the adapter.
                if (sim_adapter == null) {
                    break;
                }
                popupWindow = getPopWindow(popView);
                // Selections are reset, then each comma-separated name in the type row is matched
                // against jsonObjects and its index marked. For a row reading A,B, the types named
                // A and B are preselected, and names without a match are skipped.
                sim_adapter.setRefresh();
                try {
                    String oldstr = tv_campaign_type.getText().toString();
                    String[] morestr = oldstr.split(",");
                    for (int i = 0; i < morestr.length; i++) {
                        for (int j = 0; j < jsonObjects.size(); j++) {
                            if (morestr[i].equals(jsonObjects.get(j).getName())) {
                                sim_adapter.setSeclection(j);
                                sim_adapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.cance:
                // cance saves with status "0" and submit with "1"; when isfromapp is "0", both go
                // through the formatting warning first.
                substatus = "0";
                if ("0".equals(isfromapp)) {
                    UiCommon.INSTANCE.showDialog5(RejectRecruit.this, "该活动由电脑端发布，手机编辑修改后将会去掉原活动内容格式。", listener5, "取消", "确认");
                } else {
                    Submit();
                }
                break;

            case R.id.submit:
                substatus = "1";
                if ("0".equals(isfromapp)) {
                    UiCommon.INSTANCE.showDialog5(RejectRecruit.this, "该活动由电脑端发布，手机编辑修改后将会去掉原活动内容格式。", listener5, "取消", "确认");
                } else {
                    Submit();
                }
                break;
            case R.id.recruit_start://开始招募时间
                // Each date row opens a picker preset to its yyyy-MM-dd field. The chosen text is
                // shown as it is and converted back to yyyy-MM-dd by replace for Submit.
                DatePicker1 recruit_start = new DatePicker1.Builder(this).textSize(16).titleTextColor("#000000").backgroundPop(0xa0000000).time(recstarttime).title("请选择招募开始时间").textColor(Color.parseColor("#000000"))//
                        .provinceCyclic(false).visibleItemsCount(7).itemPadding(10).build();
                recruit_start.show();

                recruit_start.setOnCityItemClickListener(new DatePicker1.OnCityItemClickListener() {

                    @Override
                    public void onSelected(String citySelected) {
                        tv_recruit_start.setText(citySelected);
                        recstarttime = replace(citySelected);
                    }


                    @Override
                    public void onCancel() {
                    }

                });
                break;

            case R.id.recruit_end://招募结束时间
                DatePicker1 recruit_end = new DatePicker1.Builder(this).textSize(16).titleTextColor("#000000").backgroundPop(0xa0000000).time(recendtime).title("请选择招募结束时间").textColor(Color.parseColor("#000000"))//
                        .provinceCyclic(false).visibleItemsCount(7).itemPadding(10).build();
                recruit_end.show();

                recruit_end.setOnCityItemClickListener(new DatePicker1.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String citySelected) {
                        tv_recruit_end.setText(citySelected);
                        recendtime = replace(citySelected);
                    }

                    @Override
                    public void onCancel() {
                    }

                });
                break;

            case R.id.campaign_start:// 活动开始时间
                DatePicker1 campaign_start = new DatePicker1.Builder(this).textSize(16).titleTextColor("#000000").backgroundPop(0xa0000000).time(actstarttime).title("请选择活动开始时间").textColor(Color.parseColor("#000000"))//
                        .provinceCyclic(false).visibleItemsCount(7).itemPadding(10).build();
                campaign_start.show();

                campaign_start.setOnCityItemClickListener(new DatePicker1.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String citySelected) {
                        tv_campaign_start.setText(citySelected);
                        actstarttime = replace(citySelected);
                    }

                    @Override
                    public void onCancel() {
                    }

                });
                break;

            case R.id.campaign_end:// 活动结束时间
                DatePicker1 campaign_end = new DatePicker1.Builder(this).textSize(16).titleTextColor("#000000").backgroundPop(0xa0000000).time(actendtime).title("请选择活动结束时间").textColor(Color.parseColor("#000000"))//
                        .provinceCyclic(false).visibleItemsCount(7).itemPadding(10).build();
                campaign_end.show();

                campaign_end.setOnCityItemClickListener(new DatePicker1.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String citySelected) {
                        tv_campaign_end.setText(citySelected);
                        actendtime = replace(citySelected);
                    }

                    @Override
                    public void onCancel() {
                    }

                });
                break;

            case R.id.single_chat_btn://打开关闭单聊群聊
                // Each tap flips the switch and its flag together, so the posted isConsult or
                // isGroup matches what the switch shows.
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
        }
    }

    /**
     * Rewrites a picker date into the form Submit parses: 年 and 月 become hyphens and 日 is removed,
     * so yyyy年MM月dd日 becomes yyyy-MM-dd. Text without these characters comes back unchanged.
     */
    private String replace(String sourceString) {
        StringBuffer sr = new StringBuffer();
        // 正则表达式
        String regex = "年|月|日";
        // 获取正则表达式的匹配器
        Matcher matcher = Pattern.compile(regex).matcher(sourceString);
        // 将"年""月"替换为"-"，去掉"日"，得到 yyyy-MM-dd 格式
        while (matcher.find()) {
            if (matcher.group().equals("年")) {
                matcher.appendReplacement(sr, "-");
            } else if (matcher.group().equals("月")) {
                matcher.appendReplacement(sr, "-");
            } else if (matcher.group().equals("日")) {
                matcher.appendReplacement(sr, "");
            }
        }
        matcher.appendTail(sr);
        return sr.toString();
    }

    /**
     * Fades the header in with scroll offset t: transparent at or above the top, opaque at or past
     * mHeight, and linear between them. With mHeight 450 and t 225, for example, 225/450*255 =
     * 127.5, truncated to 127. Division only happens when 0 < t < mHeight, so mHeight is positive
     * there.
     */
    @Override
    public void onObservableScrollViewListener(int l, int t, int oldl, int oldt) {
        int alpha = 0;
        if (t <= 0) {
            publicHeader.getLayout_top().setBackgroundColor(Color.argb(alpha, 2, 223, 127));
            publicHeader.getTitleView().setTextColor(Color.argb(alpha, 255, 255, 255));
        } else if (t > 0 && t < mHeight) {
            alpha = (int) (((float) t / mHeight) * 255);
            publicHeader.getLayout_top().setBackgroundColor(Color.argb(alpha, 2, 223, 127));
            publicHeader.getTitleView().setTextColor(Color.argb(alpha, 255, 255, 255));
        } else {
            alpha = 255;
            publicHeader.getLayout_top().setBackgroundColor(Color.argb(alpha, 2, 223, 127));
            publicHeader.getTitleView().setTextColor(Color.argb(alpha, 255, 255, 255));
        }
    }

    /**
     * Coordinates posted as text: x holds longitude and y latitude, taken from the detail response
     * or the location handler.
     */
    private String xCoordinate = "";
    private String yCoordinate = "";
    /**
     * Review status from the detail response; updata reads it to lay out the action button.
     */
    private int status;

    /**
     * Reads the editable text back into the fields, checks them in a fixed order and stops at the
     * first problem with a toast, then posts every value plus substatus. The checks cover the
     * picture, name, count, type, the three area codes and the address, the recruitment dates,
     * contact name and phone, the activity dates and the description.
     */
    private void Submit() {//修改
        name = recruit_name.getText().toString();
        domendnum = recruit_nub.getText().toString();
        linkman = et_name.getText().toString();
        tel = et_phone.getText().toString();
        remark = et_info.getText().toString();

        // Each required value fails when it is empty or the literal text "null".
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
        // A start date equal to the end date passes, and only a start after the end is rejected.
        // If either date fails to parse, the exception is printed and validation continues.
        try {//比较开始招募时间和结束招募时间
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date startTime = format.parse(recstarttime);
            Date endTime = format.parse(recendtime);
            if (startTime.getTime() > endTime.getTime()) {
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
        try {//比较开始活动时间和结束活动时间
            DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
            Date startTime1 = format1.parse(actstarttime);
            Date endTime1 = format1.parse(actendtime);
            if (startTime1.getTime() > endTime1.getTime()) {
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
        // After the empty check, the description must have at least 32 characters: 31 is rejected
        // and 32 passes.
        if (remark.length() < 32) {
            DialogToast.showFailureToastShort( "招募活动详情必须大于32字");
            return;
        }
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.apprecruit_save);
        // Values go into the shared params map and overwrite same-named keys on each attempt; the
        // remark is first passed through UiCommon.reContent.
        params.put("id", recruitid);//id
        params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));//用户id
        params.put("name", name);//活动名称
        params.put("demandnum", domendnum);//招募人数
        params.put("deptid", deptid);//机构
        params.put("acttype", acttype);//活动类型（数据字典：activitytype）
        params.put("province", province);//开展的省编号
        params.put("city", city);//开展的市编号
        params.put("county", county);//开展的区县编号
        params.put("detailaddress", detailaddress);//详细地址
        params.put("recstarttime", recstarttime);//开始招募时间
        params.put("recendtime", recendtime);//结束招募时间
        params.put("actstarttime", actstarttime);//开始活动时间
        params.put("actendtime", actendtime);//结束活动时间
        params.put("linkman", linkman);//联系人
        params.put("tel", tel);//联系电话
        params.put("rectype", rectype);//招募方式
        params.put("remark", UiCommon.reContent(remark));//活动描述
        params.put("picpath", picpath);//上传图片的key值
        params.put("picurl", picurl);//图片URL地址
        params.put("xCoordinate", xCoordinate);//经度坐标
        params.put("yCoordinate", yCoordinate);//纬度坐标
        params.put("isConsult", isConsult);//是否开启单聊活动（1单聊开启，其它单聊关闭）
        params.put("isGroup", isGroup);//是否开启群聊活动（1群聊开启，其它群聊关闭）
        // status carries the substatus chosen by the tapped button.
        params.put("status", substatus);

        // Both buttons stay disabled while the request runs and are re-enabled in the success and
        // error callbacks, so a second tap cannot post again meanwhile.
        submit.setEnabled(false);
        cance.setEnabled(false);
        DialogToast.showLoadingDialog(this);
        OkGo.<String>post(url)
                .tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String dato, Call call, Response response) {
                        DialogToast.dialogdismiss();
                        submit.setEnabled(true);
                        cance.setEnabled(true);
                        if (dato != null) {
                            RequestBean data = new Gson().fromJson(dato, RequestBean.class);
                            // Only a submit (substatus "1") is logged as a NewRecruit event.
                            // Either kind of save then closes the screen and, when
                            // RecruitController.clickHandler is set, sends it the substatus.
                            if (data.getErrCode().equals("0000")) {
                                if (substatus.equals("1")) {
                                    TCAgent.onEvent(RejectRecruit.this, BurialPoint.Gson("NewRecruit"));
                                }
                                DialogToast.showSuccessToastShort("提交成功");
                                finish();
                                if (RecruitController.clickHandler != null) {//通知列表更新审核状态
                                    Message msg = new Message();

                                    Bundle bundle = new Bundle();
                                    bundle.putString("substatus", substatus);
                                    msg.setData(bundle);
                                    RecruitController.clickHandler.sendMessage(msg);
                                    finish();
                                } else {
                                    finish();
                                }
                            } else {
                                DialogToast.showFailureToastShort(data.getMessage());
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
                        submit.setEnabled(true);
                        cance.setEnabled(true);
                        DialogToast.showFailureToastShort("连接失败");
                    }
                });
    }
}
