/*
 * Collects a volunteer, a number of honor hours, a reason, and either a linked activity with a
 * date or an uploaded guarantee image, then posts them to the add-honor-hours endpoint. Starting
 * values come from the launching intent. Two static handlers let the volunteer list and activity
 * picker screens push their selections back into the fields, and onDestroy clears both handlers.
 * The image travels from the photo dialog through onActivityResult and the PhotoCallBack methods
 * to getToken and then uploadFile, which stores the resulting URL in imgurl. Submit rereads the
 * views, validates in a fixed order, and finishes the screen when the server answers with code
 * "0000".
 */
package com.teltator.zyh_admin.activity.volunteer;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.tendcloud.tenddata.TCAgent;
import com.teltator.zyh_admin.BaseActivity;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.activity.WebActivity;
import com.teltator.zyh_admin.activity.sign.RelationSignActivityList;
import com.teltator.zyh_admin.bean.RequestBean;
import com.teltator.zyh_admin.bean.TokenBean;
import com.teltator.zyh_admin.power.Permission1Checker;
import com.teltator.zyh_admin.power.PermissionChecker;
import com.teltator.zyh_admin.util.BurialPoint;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.util.UiCommon;
import com.teltator.zyh_admin.util.photo.GetPhotoFromAlbum;
import com.teltator.zyh_admin.util.photo.PhotoCallBack;
import com.teltator.zyh_admin.util.photo.PhotoUtil;
import com.teltator.zyh_admin.view.DialogPublicHeader;
import com.teltator.zyh_admin.view.region_selection.DatePickerLimit;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Acts as the click listener for its own rows and for the certificate dialog's buttons, so every
 * click lands in one switch. It also acts as the PhotoCallBack that receives the path of the
 * picked image.
 */
public class AddHonorVolunteer extends BaseActivity implements OnClickListener, PhotoCallBack {
    //动态授权
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * permissionChecker tests for missing permissions and shows the denial dialog.
     * permission1Checker shows the longer first-time explanation and is handed permissionChecker
     * so it can continue the request.
     */
    private PermissionChecker permissionChecker;
    private Permission1Checker permission1Checker;
    private TextView submit;//提交
    //关联活动
    private RelativeLayout lin_relation_activity;
    /**
     * This static field is filled by getRelationHandler, posted to by the activity picker screen,
     * and set back to null in onDestroy. Only the most recently created instance of this screen
     * receives the messages.
     */
    public static Handler relationHandler;
    private RelativeLayout activity_time;//活动时间
    private RelativeLayout updata_photo;//上传图片
    private ImageView add_volun;//添加志愿者
    private TextView tv_activity_time;
    //请选择组织
    private String deptid;
    private LinearLayout lin_choice_org;
    //证件类型
    private RelativeLayout lin_idcard;
    /**
     * Type codes used here: "1" resident ID, "2" passport, "3" Hong Kong, "4" Macao, "5" Taiwan.
     * Any value outside 1, 3, 4 and 5 is labelled as a passport, and only "1" gets the length
     * check in Submit.
     */
    private String idcardtype = "1";
    private Dialog certificatesDialog;
    private PhotoUtil photoUtil;
    private TextView tv_idcard;//选择证件
    //政治面貌
    private LinearLayout lin_political_outlook;
    //志愿者
    private String volunteerid = "";
    private EditText reason;// 理由
    private TextView et_name;// 名字
    private TextView card_number;// 卡号
    private TextView relation_name;//活动名字
    /**
     * idcard, name and the id fields start from the intent extras, may be overwritten by mHandler,
     * and are read again from the views when submit is tapped.
     */
    private String idcard = "";// 证件号码
    private String name = "";// 名字
    private String hisvalue = "";//荣誉时数
    private String hisremark = "";//添加原因
    private String activityid = "";//活动id
    private Boolean recstartflag = false;//是否已选择活动时间
    /**
     * Starts as today's date in yyyy-MM-dd form and becomes the converted picked date. It is
     * passed back to the picker as its initial time, so reopening the picker shows the last
     * choice.
     */
    private String recstarttime;//转化时间
    public static Handler mHandler;// 获取志愿者id
    private EditText et_honor_hours;//输入荣誉时数
    /**
     * An empty string means no date has been picked. It is cleared whenever a new activity is
     * linked, and Submit requires either this value or imgurl.
     */
    private String time = "";//活动时间
    /**
     * Stays empty until an upload succeeds in uploadFile. It is cleared again when an activity
     * other than "0" is linked, which makes Submit fall back to requiring a date.
     */
    private String imgurl = "";
    private TextView tv_template;//组织担保书模版点击跳转

    /**
     * @方法描述 获得志愿者id
     */
    public void getOrderHandler() {
        // Bound to the static field so the volunteer list screen can post its pick here. It
        // overwrites the volunteer id, card number, name and type, and labels the type.
        mHandler = new Handler() {
            // Runs on the main thread when the volunteer list posts, so it can write to the views
            // directly. Bundle.getString yields null for any key the sender left out.
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle data = msg.getData();
                volunteerid = data.getString("volunteerid");
                idcard = data.getString("idcard");
                name = data.getString("name");
                idcardtype = data.getString("idcardtype");
                et_name.setText(name);
                card_number.setText(idcard);
                // This mapping repeats the one in onCreate, so the label follows the type that
                // came with the picked volunteer; "2" reaches the passport branch.
                if ("1".equals(idcardtype)) {
                    tv_idcard.setText("居民身份证");
                } else if ("3".equals(idcardtype)) {
                    tv_idcard.setText("香港居民身份证");
                } else if ("4".equals(idcardtype)) {
                    tv_idcard.setText("澳门居民身份证");
                } else if ("5".equals(idcardtype)) {
                    tv_idcard.setText("台湾身份证");
                } else {
                    tv_idcard.setText("护照");
                }
            }
        };
    }
    /**
     * @方法描述 获活动id
     */
    private String activitySignStartDate = "";
    /**
     * Both dates stay empty until relationHandler receives an activity. The date picker is then
     * limited to this range.
     */
    private String activitySignEndDate = "";

    public void getRelationHandler() {
        // Bound to the static field so the activity picker screen can post its choice here. The id
        // "0" means no activity is linked: the time row is hidden and the guarantee upload row and
        // template link are shown. Any other id clears the date, swaps the rows and drops a
        // previously uploaded image.
        relationHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle data = msg.getData();
                relation_name.setText(data.getString("name"));
                activityid = data.getString("id");
                activitySignStartDate = data.getString("startDate");
                activitySignEndDate = data.getString("endDate");
                // An id of "0" is replaced by an empty string, so Submit sends an empty activityid
                // and treats the case as having no activity.
                if (activityid.equals("0")){
                    activityid="";
                    time="";
                    tv_activity_time.setText("");
                    activity_time.setVisibility(View.GONE);
                    updata_photo.setVisibility(View.VISIBLE);
                    tv_template.setVisibility(View.VISIBLE);
                }else{
                    time="";
                    tv_activity_time.setText("");
                    activity_time.setVisibility(View.VISIBLE);
                    updata_photo.setVisibility(View.GONE);
                    tv_template.setVisibility(View.GONE);
                    // Dropping the uploaded image means Submit will now insist on an activity date
                    // instead.
                    imgurl="";
                }
            }
        };
    }

    /**
     * The handlers are created before the views are looked up. This is harmless because messages
     * are only handled on the main thread after onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_honor_volunteer);
        //动态授权
        permissionChecker = new PermissionChecker(this);
        permissionChecker.setTitle(getString(R.string.check_info_title));
        permissionChecker.setMessage(getString(R.string.check_info_camera_message));
        permission1Checker = new Permission1Checker(this);
        permission1Checker.setTitle(getString(R.string.check_info_all_title));
        permission1Checker.setMessage("善行助手需要获取您的相机权限，主要用于发布活动时上传招募图片，修改头像和使用扫一扫功能。\n\n善行助手需要获取您的储存权限，主要用于浏览相册，发布活动时上传招募图片，修改头像和使用扫一扫功能。");
        //选择图片
        photoUtil = new PhotoUtil(this);
        Date startTime = new Date();
        // Today's date becomes the date picker's default initial value.
        recstarttime = new SimpleDateFormat("yyyy-MM-dd").format(startTime);
        Intent intent = this.getIntent();
        // The launching intent has to carry these extras, because getExtras returns null when
        // there are none. A missing key leaves the field null.
        Bundle bundle = intent.getExtras();
        volunteerid = bundle.getString("volunteerid");
        idcard = bundle.getString("idcard");
        idcardtype = bundle.getString("idcardtype");
        name = bundle.getString("volunteerName");
        getOrderHandler();
        getRelationHandler();
        // The organisation id comes from the KEY_ORG preference and is null if that key is absent.
        // It is sent to the activity picker and with the submit request.
        deptid = VApp.me.mSharedPreferences.getString("KEY_ORG", null);
         tv_template = (TextView) findViewById(R.id.tv_template);
        activity_time = (RelativeLayout) findViewById(R.id.activity_time);
        tv_activity_time = (TextView) findViewById(R.id.tv_activity_time);
        lin_relation_activity = (RelativeLayout) findViewById(R.id.lin_relation_activity);
        
        add_volun = (ImageView) findViewById(R.id.add_volun);
        lin_idcard = (RelativeLayout) findViewById(R.id.lin_idcard);// 证件布局
        tv_idcard = (TextView) findViewById(R.id.idcard);// 证件
        et_name = (TextView) findViewById(R.id.et_name);// 姓名
        card_number = (TextView) findViewById(R.id.card_number);
        et_honor_hours = (EditText) findViewById(R.id.et_honor_hours);//荣誉时数
        reason = (EditText) findViewById(R.id.reason);// 描述
        submit = (TextView) findViewById(R.id.submit);// 提交
        relation_name = (TextView) findViewById(R.id.relation_name);//关联活动
        updata_photo = (RelativeLayout) findViewById(R.id.updata_photo);//上传图片
        et_name.setText(name);
        card_number.setText(idcard);
        // Maps the incoming type code to its label, with the same fallback to passport as
        // mHandler.
        if ("1".equals(idcardtype)) {
            tv_idcard.setText("居民身份证");
        } else if ("3".equals(idcardtype)) {
            tv_idcard.setText("香港居民身份证");
        } else if ("4".equals(idcardtype)) {
            tv_idcard.setText("澳门居民身份证");
        } else if ("5".equals(idcardtype)) {
            tv_idcard.setText("台湾身份证");
        } else {
            tv_idcard.setText("护照");
        }
        //同意用户协议
        user_agreement = (TextView) findViewById(R.id.user_agreement);
        user_agreement.setOnClickListener(this);
        // The checkbox shows its own 15dp icon as a left compound drawable. The listener below
        // swaps the icon and the agree flag each time it is clicked.
        Drawable drawable = getResources().getDrawable(R.drawable.no_agree);
        drawable.setBounds(0, 0, VApp.me.getScreen().dp2px(15), VApp.me.getScreen().dp2px(15));
        cbx_agree = (CheckBox) findViewById(R.id.cbx_agree);
        cbx_agree.setCompoundDrawables(drawable, null, null, null);
        cbx_agree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // agree mirrors the checked state as "1" or "0", and the submit branch only
                // proceeds on "1".
                if (cbx_agree.isChecked()) {
                    agree = "1";
                    Drawable drawable = getResources().getDrawable(R.drawable.agree);
                    drawable.setBounds(0, 0, VApp.me.getScreen().dp2px(15), VApp.me.getScreen().dp2px(15));
                    cbx_agree.setCompoundDrawables(drawable, null, null, null);
                } else {
                    agree = "0";
                    Drawable drawable = getResources().getDrawable(R.drawable.no_agree);
                    drawable.setBounds(0, 0, VApp.me.getScreen().dp2px(15), VApp.me.getScreen().dp2px(15));
                    cbx_agree.setCompoundDrawables(drawable, null, null, null);
                }
            }
        });
        tv_template.setOnClickListener(this);
        updata_photo.setOnClickListener(this);
        activity_time.setOnClickListener(this);
        lin_relation_activity.setOnClickListener(this);
        add_volun.setOnClickListener(this);
        submit.setOnClickListener(this);
        // The header view has to be found before setUpCustomNavBar runs, because that method
        // resets it and wires its buttons.
        publicHeader = (DialogPublicHeader) findViewById(R.id.public_header);
        setUpCustomNavBar();
    }

    /**
     * Only request code 0 is handled. If every permission was granted the photo dialog opens;
     * otherwise the checker shows its explanation dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            if (permissionChecker.hasAllPermissionsGranted(grantResults)) {
                photoUtil.showPhotoDialog();//调用Camera相册照片
            } else {
                permissionChecker.showDialog();
            }
        }
    }


    private DialogPublicHeader publicHeader;

    /**
     * Both the return text and the return icon simply finish the screen. No data is passed back.
     */
    public void setUpCustomNavBar() {
        publicHeader.reset();
        publicHeader.getBtn_return().setImageResource(R.drawable.backblack);
        publicHeader.getTitleView().setText("新增荣誉时数");
        publicHeader.getTv_return().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        publicHeader.getBtn_return().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.updata_photo://上传组织担保书
                // The counter lives on VApp as a static field, so it keeps counting across
                // instances of this screen. On the first tap (count becomes 1) missing permissions
                // get the long explanation; on later taps (count 2 or more) they get the plain
                // checker dialog.
                VApp.AddHonorVolunteerCount++;
                if (permissionChecker.isLackPermissions(PERMISSIONS)){
                    if (VApp.AddHonorVolunteerCount<=1) {
                        permission1Checker.showDialog(AddHonorVolunteer.this, "AddHonorVolunteer", permissionChecker);
                    }else{
                        permissionChecker.showDialog();
                    }
                } else {
                photoUtil.showPhotoDialog();//调用Camera相册照片
                }
                break;
            case R.id.activity_time://时间
                // A new picker is built on every tap, using recstarttime as its starting date and
                // black text.
                DatePickerLimit builder = new DatePickerLimit.Builder(this)
                        .textSize(16)
                        .titleTextColor("#000000")
                        .backgroundPop(0xa0000000)
                        .time(recstarttime)
                        .title("请选择活动时间")
                        .textColor(Color.parseColor("#000000"))
                        .provinceCyclic(false)
                        .visibleItemsCount(7)
                        .itemPadding(10)
                        .build();
                // Limits the picker to the linked activity's sign-up window. These dates stay empty
                // until an activity has been posted through relationHandler.
                builder.limit(activitySignStartDate, activitySignEndDate);
                builder.show();
                builder.setOnCityItemClickListener(new DatePickerLimit.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String date) {
                        tv_activity_time.setText(date);
                        // The picker returns a date with 年, 月 and 日 in it. It is converted to
                        // dashes, so time holds the same yyyy-MM-dd form as recstarttime.
                        recstarttime = replace(date);
                        time = recstarttime;
                        recstartflag = true;

                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.lin_relation_activity:
                // The picker screen receives the organisation id and flag 1. Its choice comes back
                // through relationHandler rather than through an activity result.
                Intent rActivity = new Intent(this, RelationSignActivityList.class);
                Bundle activityBundle = new Bundle();
                activityBundle.putString("deptid", deptid);
                activityBundle.putInt("flag", 1);
                rActivity.putExtras(activityBundle);
                startActivity(rActivity);
                break;
            case R.id.add_volun:
                // The chosen volunteer comes back through mHandler, which fills in the name, the
                // card number and the type.
                Intent volun = new Intent(this, VolunteerList.class);
                startActivity(volun);
                break;
            case R.id.lin_idcard:
                // The dialog is built once and reused, with this screen as its listener. Its type
                // buttons therefore arrive in the cases below, and each one cancels the dialog.
                if (certificatesDialog == null) {
                    certificatesDialog = UiCommon.INSTANCE.showCertificatesDialog(this, this);
                }
                certificatesDialog.show();
                break;
            case R.id.main_idcard:// 居民身份证
                idcardtype = "1";
                tv_idcard.setText("居民身份证");
                certificatesDialog.cancel();
                break;
            case R.id.passport:// 护照
                idcardtype = "2";
                tv_idcard.setText("护照");
                certificatesDialog.cancel();
                break;
            case R.id.hk_idcard:// 香港居民身份证
                idcardtype = "3";
                tv_idcard.setText("香港居民身份证");
                certificatesDialog.cancel();
                break;
            case R.id.am_idcard:// 澳门居民身份证
                idcardtype = "4";
                tv_idcard.setText("澳门居民身份证");
                certificatesDialog.cancel();
                break;
            case R.id.tw_idcard:// 台湾身份证
                idcardtype = "5";
                tv_idcard.setText("台湾身份证");
                certificatesDialog.cancel();
                break;
            case R.id.submit:// 提交
                // The values are read from the views at tap time, so edits typed into the fields
                // are what Submit validates and sends.
                if ((agree.equals("1"))) {
                    idcard = card_number.getText().toString();
                    name = et_name.getText().toString();
                    hisvalue = et_honor_hours.getText().toString();
                    hisremark = reason.getText().toString();
                    Submit();
                } else {
                    DialogToast.showFailureToastShort("请勾选须知");
                }
                break;
            case R.id.user_agreement://查看协议详情
                // Opens the agreement page in the in-app web screen with a fixed title.
                WebActivity.go(this, "协议详情", "https://appapi.orgportal.example/article/detail-html/?web_id=h5&id=6dd3c0be-c474-11ec-a2c3-fa163eb1fc31");
                break;
            case R.id.tv_template://组织担保书模版点击跳转
                // The web screen reads its title, weblaunch and url from the bundle. weblaunch is
                // sent empty.
                Intent intent = new Intent(this, WebActivity.class);
                Bundle atyBundle = new Bundle();
                atyBundle.putString("title", "组织担保书");
                atyBundle.putString("weblaunch", "");
                atyBundle.putString("url", "https://appapi.orgportal.example/static/html/assure.html");
                intent.putExtras(atyBundle);
                startActivity(intent);
                break;
        }
    }

    // 是否同意服务协议
    private CheckBox cbx_agree = null;
    private String agree = "0";// 0未同意 1同意
    private TextView user_agreement;

    // 把“yyyy年MM月dd日”转成“yyyy-MM-dd”
    private String replace(String str) {
        // Each 年 and 月 match is replaced by "-" and each 日 match by nothing. appendReplacement
        // copies the text between matches, and appendTail adds whatever follows the last one. Text
        // with none of these characters comes back unchanged.
        Pattern p = Pattern.compile("年|月|日");
        Matcher m = p.matcher(str);
        StringBuffer buffer = new StringBuffer();
        while (m.find()) {
            if (m.group().equals("年")) {
                m.appendReplacement(buffer, "-");
            } else if (m.group().equals("月")) {
                m.appendReplacement(buffer, "-");
            } else if (m.group().equals("日")) {
                m.appendReplacement(buffer, "");
            }
        }
        m.appendTail(buffer);
        return buffer.toString();
    }




    /**
     * @方法描述 添加荣誉时数
     */
    private void Submit() {
        // Fields are checked in order: name, then card number or volunteer, then hours, then
        // reason. The first failure shows its toast, and the literal text "null" counts as empty
        // just like an empty string.
        if (!TextUtils.isEmpty(name) && !name.equals("null")) {
            // Either a card number or a volunteer id picked from the list is enough to pass this
            // check.
            if ((!TextUtils.isEmpty(idcard) && !(idcard.equals("null"))) || (!TextUtils.isEmpty(volunteerid) && !volunteerid.equals("null"))) {
                if (!TextUtils.isEmpty(hisvalue) && !hisvalue.equals("null")) {
                    if (!TextUtils.isEmpty(hisremark) && !hisremark.equals("null")) {
                        if (idcard != null) {
                            // Only resident ID numbers ("1") must be exactly 18 characters long;
                            // other types are sent without a format check.
                            if (idcardtype.equals("1")) {
                                if (idcard.length() != 18) {
                                    DialogToast.showFailureToastShort("证件号码格式不正确");
                                    return;
                                }
                            }
                            if (!(idcard.equals(card_number.getText().toString()))) {
                                volunteerid = "";
                            }
                            // The endpoint is VApp.BASE_RUL followed by the path stored in a
                            // string resource.
                            String url = VApp.BASE_RUL.concat(VApp.me.getResources().getString(R.string.apphisduration_addhishours));
                            HashMap<String, String> params = new HashMap<String, String>();
                            // The user id comes from the KEY_LOGIN_INFO preference.
                            params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
                            params.put("deptid", deptid);
                            params.put("volunteerid", volunteerid);
                            params.put("idcard", idcard);
                            params.put("name", name);
                            params.put("hisvalue", hisvalue);
                            params.put("hisremark", hisremark);
                            // At least one of a linked activity, a date or an uploaded image is
                            // required.
                            if ("".equals(activityid) && "".equals(time) && "".equals(imgurl)) {
                                DialogToast.showFailureToastShort("请选择关联活动或上传组织担保书");
                                return;
                            }
                            // Without an image a date is required. For example, an activity that
                            // is linked but has no date passes the check above and stops here,
                            // while the guarantee path (no activity, no date, imgurl set) passes
                            // both checks.
                            if (("".equals(imgurl) && "".equals(time))) {
                                DialogToast.showFailureToastShort("请选择活动时间");
                                return;
                            }
                            params.put("activityid", activityid);
                            params.put("time", time);
                            params.put("imgurl", imgurl);
                            // The request is tagged with this screen and its parameters are
                            // wrapped by MyHttp.getPostRequest before sending.
                            OkGo.post(url)
                                    .tag(this)
                                    .params(MyHttp.getPostRequest(params))
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(String response, Call call, okhttp3.Response response2) {
                                            RequestBean bean;
                                            if (response != null) {
                                                bean = new Gson().fromJson(response, RequestBean.class);
                                                // "0000" marks success: an analytics event is
                                                // recorded, a toast is shown and the screen closes.
                                                // Any other code shows the server's message and
                                                // keeps the form open.
                                                if (bean.getErrCode().equals("0000")) {
                                                    TCAgent.onEvent(AddHonorVolunteer.this, BurialPoint.Gson("NewHonorVolunteer"));
                                                    DialogToast.showSuccessToastShort("提交成功");
                                                    finish();
                                                } else {
                                                    DialogToast.showFailureToastShort(bean.getMessage());
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(Call call, okhttp3.Response response, Exception e) {
                                            super.onError(call, response, e);
                                            // A network failure only shows a toast, so the form
                                            // stays filled and can be resubmitted.
                                            DialogToast.showFailureToastShort("连接失败");
                                        }

                                        @Override
                                        public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                                        }
                                    });
                        }
                    } else {
                        DialogToast.showFailureToastShort("请输入添加荣誉时数原因");
                    }
                } else {
                    DialogToast.showFailureToastShort("请输入荣誉时数");
                }
            } else {
                DialogToast.showFailureToastShort("请输入证件号或选择志愿者");
            }
        } else {

            DialogToast.showFailureToastShort("请输入姓名");
        }
    }

    /**
     * 待上传的组织担保书图片
     */
    File avatarFile;

    @Override
    public void Success(String path) {
        // Keeps the picked file for uploadFile, then asks for an upload token. Any exception
        // thrown while starting that request is printed and ignored.
        avatarFile = new File(path);
        try {
            getToken();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private String picpath;
    private String picurl = "";

    @Override
    public void Failed(String msg) {

    }

    /**
     * 获取token
     */
    private void getToken() {
        // The loading dialog stays open until the token request fails or the upload completes.
        com.teltator.zyh_admin.util.DialogToast.showLoading(this, "正在上传图片..");
        String url = VApp.BASE_RUL.concat(VApp.me.getResources().getString(R.string.comm_upload_getToken));
        HashMap<String, String> params = new HashMap<String, String>();
        // The server answers with a storage key and an upload token. uploadFile then uses both for
        // the stored file.
        params.put("fileType", "jpg");
        OkGo.post(url).tag(this).params(MyHttp.getPostRequest(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String response, Call call, okhttp3.Response response2) {
                TokenBean token = new Gson().fromJson(response, TokenBean.class);
                if (token != null) {
                    String key = token.getKey();
                    String imageToken = token.getToken();
                    uploadFile(key, imageToken);
                }
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
                com.teltator.zyh_admin.util.DialogToast.dismiss();
                DialogToast.showFailureToastShort("连接失败");
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
            }
        });

    }

    /**
     * 上传文件
     */
    public void uploadFile(String key, String token) {
        File file = avatarFile;
        // Files larger than 512KB are uploaded in 256KB chunks. Connecting may take up to 10s and
        // each response up to 30s, and no recorder is set.
        Configuration config = new Configuration.Builder().chunkSize(256 * 1024).putThreshold(512 * 1024).connectTimeout(10).responseTimeout(30).recorder(null).recorder(null, null).build();
        UploadManager uploadManager = new UploadManager(config);
        uploadManager.put(file, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // On success the key is turned into a full address with VApp.BASE_IMG, and that
                // address becomes imgurl for Submit. On failure imgurl is left unchanged and only
                // the loading dialog closes.
                if (info.isOK()) {
                    Log.i("qiniu", "Upload Success");
                    picpath = key;
                    picurl = VApp.BASE_IMG + picpath;
                    imgurl = picurl;
                    com.teltator.zyh_admin.util.DialogToast.dismiss();
                } else {
                    Log.i("qiniu", "Upload Fail");
                    com.teltator.zyh_admin.util.DialogToast.dismiss();
                }
                Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + response);
            }
        }, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with RESULT_OK are handled. All three request codes go to GetPhotoFromAlbum
        // with cropping off, and this screen is passed as the callback that receives the path.
        switch (resultCode) {
            case Activity.RESULT_OK:
                // 相册或相机返回的图片
                switch (requestCode) {
                    case 12321:
                    case 12323:
                        isCut = false;
                        GetPhotoFromAlbum.GetPhoto(this, requestCode, data, false, this);
                        break;
                    case 12322:
                        isCut = false;
                        GetPhotoFromAlbum.GetPhoto(this, requestCode, data, false, this);
                        break;
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private boolean isCut = false;

    @Override
    protected void onDestroy() {
        // Clearing the static handlers stops the picker screens from posting to a destroyed screen
        // and releases the reference those static fields hold to it.
        super.onDestroy();
        relationHandler = null;
        mHandler = null;
    }

}
