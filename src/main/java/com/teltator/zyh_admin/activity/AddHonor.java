/*
 * Lets an administrator record honor hours for a volunteer and post them to the server. Volunteer
 * and linked-activity choices arrive as Bundles on two public static Handlers, which onCreate
 * creates and onDestroy clears. Photo picking ends in Success, which gets an upload token from the
 * server, sends the file to Qiniu and stores the resulting URL in imgurl. Submit reads the shared
 * fields volunteerid, activityid, time and imgurl, checks them, and posts everything with OkGo. A
 * submission needs either a linked activity with a date, or an uploaded guarantee image.
 */
package com.teltator.zyh_admin.activity;

import android.Manifest;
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
import com.teltator.zyh_admin.BaseActivity;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.activity.sign.RelationSignActivityList;
import com.teltator.zyh_admin.activity.volunteer.VolunteerList;
import com.teltator.zyh_admin.bean.RequestBean;
import com.teltator.zyh_admin.bean.TokenBean;
import com.teltator.zyh_admin.power.PermissionChecker;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.util.UiCommon;
import com.teltator.zyh_admin.util.photo.GetPhotoFromAlbum;
import com.teltator.zyh_admin.util.photo.PhotoCallBack;
import com.teltator.zyh_admin.util.photo.PhotoUtil;
import com.teltator.zyh_admin.view.PublicHeader;
import com.teltator.zyh_admin.view.region_selection.DatePickerLimit;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class AddHonor extends BaseActivity implements View.OnClickListener, PhotoCallBack {
    private String idcardtype = "1";//证件类型：1=身份证，2=护照，3=香港身份证，4=澳门身份证,5=台湾身份证
    private String volunteerid = "";//志愿者id
    private String idcard = "";//志愿者身份证
    private String name = "";//志愿者姓名
    private String hisvalue = "";//荣誉时数
    private String hisremark = "";//备注
    private String activityid = "";
    private EditText card_number, et_name;
    private TextView tv_idcard;
    /**
     * Only ever set to true after a date is picked; nothing in this class reads it.
     */
    private Boolean recstartflag = false;
    /**
     * time is the activity date sent to the server (empty until picked); recstarttime is the
     * picker's start value, today in yyyy-MM-dd at first and then the last pick; imgurl is the
     * uploaded guarantee image URL.
     */
    private String time = "", recstarttime, imgurl = "";
    private EditText et_honor_hours, reason;
    private TextView submit, relation_name,user_agreement;
    private CheckBox cbx_agree = null;
    private String agree = "0";
    private LinearLayout region_selection, lin_political_outlook, lin_choice_org;
    private RelativeLayout lin_idcard;
    private RelativeLayout lin_relation_activity;
    private ImageView add_volun;
    private RelativeLayout updata_photo, activity_time;
    private TextView tv_template, tv_activity_time;
    /**
     * Both are checked before the photo dialog opens; if any is missing, the checker requests them
     * and onRequestPermissionsResult continues.
     */
    static final String[] PERMISSIONS = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Set in Success and read by uploadFile, so it always refers to the most recently picked
     * photo.
     */
    File avatarFile;
    private PermissionChecker permissionChecker;
    private PhotoUtil photoUtil;
    private Dialog certificatesDialog;
    private String picpath;
    private String deptid;
    private PublicHeader publicHeader;
    /**
     * Passed to GetPhotoFromAlbum.GetPhoto; every result path sets it to false.
     */
    private boolean isCut = false;
    private String picurl = "";
    /**
     * Sign-up start and end dates of the linked activity, used as the bounds of the date picker;
     * both stay empty until an activity is picked.
     */
    private String activitySignStartDate = "";
    private String activitySignEndDate = "";

    /**
     * 关联活动
     */
    public static Handler relationHandler;

    /**
     * Creates the handler that receives the linked activity as a Bundle with name, id, startDate
     * and endDate. It must run before any message is posted to relationHandler, which is why
     * onCreate calls it.
     */
    public void getRelationHandler() {
        relationHandler = new Handler() {//创建消息处理器对象
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle bundleObj = msg.getData();
                relation_name.setText(bundleObj.getString("name"));
                activityid = bundleObj.getString("id");
                activitySignStartDate = bundleObj.getString("startDate");
                activitySignEndDate = bundleObj.getString("endDate");
                // An id of "0" means no activity is linked. It clears the activity and date and
                // shows the image upload and template link instead. Picking a real activity clears
                // the date, hides the upload and clears imgurl, so an activity and a guarantee
                // image are never submitted together.
                if (activityid.equals("0")) {
                    activityid = "";
                    time = "";
                    tv_activity_time.setText("");
                    activity_time.setVisibility(View.GONE);
                    updata_photo.setVisibility(View.VISIBLE);
                    tv_template.setVisibility(View.VISIBLE);
                } else {
                    time = "";
                    tv_activity_time.setText("");
                    activity_time.setVisibility(View.VISIBLE);
                    updata_photo.setVisibility(View.GONE);
                    tv_template.setVisibility(View.GONE);
                    imgurl = "";
                }
            }
        };
    }


    public static Handler mHandler;
    private Handler ownOrderHandler;

    public void getOrderHandler() {
        // The same instance is stored both statically and in ownOrderHandler, so onDestroy can
        // tell whether the static field still belongs to this screen.
        mHandler = ownOrderHandler = new Handler() {//创建消息处理器对象
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle bundleObj = msg.getData();
                // Overwrites the volunteer fields and shows them in the form; the submit click
                // later compares idcard with the edited number.
                volunteerid = bundleObj.getString("volunteerid");
                idcard = bundleObj.getString("idcard");
                name = bundleObj.getString("name");
                idcardtype = bundleObj.getString("idcardtype");
                et_name.setText(name);
                card_number.setText(idcard);
                // Any value other than 1, 3, 4 or 5 (including 2 or null) falls through to the
                // passport label.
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


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_honor);
        // The checker's title and message are set here and shown by showDialog when permissions
        // are refused.
        permissionChecker = new PermissionChecker(this);
        permissionChecker.setTitle(getString(R.string.check_info_title));
        permissionChecker.setMessage(getString(R.string.check_info_camera_message));
        photoUtil = new PhotoUtil(this);
        Date PrestartDate = new Date();
        // Gives the date picker an initial value in the same yyyy-MM-dd form that replace
        // produces.
        recstarttime = new SimpleDateFormat("yyyy-MM-dd").format(PrestartDate);
        // Handlers are created before the views are looked up; their bodies touch views only when
        // a message arrives.
        getOrderHandler();
        getRelationHandler();
        // The organization id comes from preferences and may be null; it is passed to the activity
        // list and sent with the submission.
        deptid = VApp.me.mSharedPreferences.getString("KEY_ORG", null);
        tv_template = (TextView) findViewById(R.id.tv_template);
        activity_time = (RelativeLayout) findViewById(R.id.activity_time);
        tv_activity_time = (TextView) findViewById(R.id.tv_activity_time);
        lin_relation_activity = (RelativeLayout) findViewById(R.id.lin_relation_activity);
        add_volun = (ImageView) findViewById(R.id.add_volun);
        lin_idcard = (RelativeLayout) findViewById(R.id.lin_idcard);
        tv_idcard = (TextView) findViewById(R.id.idcard);
        et_name = (EditText) findViewById(R.id.et_name);
        card_number = (EditText) findViewById(R.id.card_number);
        et_honor_hours = (EditText) findViewById(R.id.et_honor_hours);
        reason = (EditText) findViewById(R.id.reason);
        submit = (TextView) findViewById(R.id.submit);
        relation_name = (TextView) findViewById(R.id.relation_name);
        updata_photo = (RelativeLayout) findViewById(R.id.updata_photo);
        tv_template.setOnClickListener(this);
        updata_photo.setOnClickListener(this);
        activity_time.setOnClickListener(this);
        lin_relation_activity.setOnClickListener(this);
        add_volun.setOnClickListener(this);
        lin_idcard.setOnClickListener(this);
        submit.setOnClickListener(this);
        publicHeader = (PublicHeader) findViewById(R.id.public_header);
        setUpCustomNavBar();
        user_agreement = findViewById(R.id.user_agreement);
        user_agreement.setOnClickListener(this);
        // The checkbox starts with the unchecked icon, sized to 15 dp square, to match agree =
        // "0".
        Drawable drawable = getResources().getDrawable(R.drawable.no_agree);
        drawable.setBounds(0, 0, VApp.me.getScreen().dp2px(15), VApp.me.getScreen().dp2px(15));
        cbx_agree = findViewById(R.id.cbx_agree);
        cbx_agree.setCompoundDrawables(drawable, null, null, null);
        // Each click keeps agree in step with the box ("1" checked, "0" not) and swaps the icon;
        // the submit click refuses to proceed unless agree is "1".
        cbx_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only request code 0 is handled; if all permissions are granted the photo dialog opens,
        // otherwise the checker explains the refusal.
        switch (requestCode) {
            case 0:
                if (permissionChecker.hasAllPermissionsGranted(grantResults)) {
                    photoUtil.showPhotoDialog();
                } else {
                    permissionChecker.showDialog();
                }
                break;
            default:
                break;
        }
    }


    public void setUpCustomNavBar() {
        publicHeader.reset();
        publicHeader.getBtn_return().setImageResource(R.drawable.back);
        publicHeader.getTitleView().setText("新增荣誉时数");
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the guarantee template page, shown only while no activity is linked.
            case R.id.tv_template:
                Intent intent = new Intent(AddHonor.this, WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "组织担保书");
                bundle.putString("weblaunch", "");
                bundle.putString("url", "https://appapi.volunteer.example/static/html/assure.html");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.user_agreement:
                WebActivity.go(AddHonor.this,"协议详情","https://appapi.volunteer.example/article/detail-html/?web_id=h5&id=6dd3c0be-c474-11ec-a2c3-fa163eb1fc31");
                break;
            case R.id.updata_photo:
                // Asks for the permissions when any is missing; otherwise opens the picker dialog
                // directly, and the chosen photo arrives in Success.
                if (permissionChecker.isLackPermissions(PERMISSIONS)) {
                    permissionChecker.requestPermissions();
                } else {
                    photoUtil.showPhotoDialog();
                }
                break;
            case R.id.activity_time:
                // A new picker is built on every click, starting at recstarttime.
                DatePickerLimit countyPickerLimit = new DatePickerLimit.Builder(AddHonor.this)
                        .textSize(16)
                        .titleTextColor("#000000")//标题文字颜色
                        .backgroundPop(0xA0000000)//alpha为0xA0的黑色
                        .time(recstarttime)
                        .title("请选择活动日期")
                        .textColor(Color.parseColor("#000000"))
                        .provinceCyclic(false)//省份滚轮是否循环滚动
                        .visibleItemsCount(7)//显示几个条目
                        .itemPadding(10)
                        .build();
                // Keeps the pickable dates within the linked activity's sign-up range.
                countyPickerLimit.limit(activitySignStartDate, activitySignEndDate);
                countyPickerLimit.show();
                countyPickerLimit.setOnCityItemClickListener(new DatePickerLimit.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String date) {
                        tv_activity_time.setText(date);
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
                // Passes the organization id and flag 1 to the activity list.
                Intent intent1 = new Intent(AddHonor.this, RelationSignActivityList.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("deptid", deptid);
                bundle1.putInt("flag", 1);
                intent1.putExtras(bundle1);
                startActivity(intent1);
                break;
            case R.id.add_volun:
                Intent intent2 = new Intent(AddHonor.this, VolunteerList.class);
                startActivity(intent2);
                break;
            case R.id.lin_idcard:
                // The dialog is built once and reused; this activity is its click listener, so its
                // choices arrive in this method as the main_idcard to tw_idcard cases.
                if (certificatesDialog == null) {
                    certificatesDialog = UiCommon.INSTANCE.showCertificatesDialog(this, this);
                }
                certificatesDialog.show();
                break;
            case R.id.submit:
                // Edited field values are copied into the fields only after the agreement check
                // passes, then Submit validates them.
                if (agree.equals("1")) {
                    // A volunteer picked from the list keeps its id only while the number is unchanged.
                    if (!idcard.equals(card_number.getText().toString())) {
                        volunteerid = "";
                    }
                    idcard = card_number.getText().toString();
                    name = et_name.getText().toString();
                    hisvalue = et_honor_hours.getText().toString();
                    hisremark = reason.getText().toString();
                    Submit();
                } else {
                    DialogToast.showFailureToastShort("请勾选须知");
                }

                break;
            // The five cases below come from the certificates dialog; each sets the type code from
            // the field's comment, updates the label and closes the dialog.
            case R.id.main_idcard:
                idcardtype = "1";
                tv_idcard.setText("居民身份证");
                certificatesDialog.cancel();
                break;
            case R.id.passport:
                idcardtype = "2";
                tv_idcard.setText("护照");
                certificatesDialog.cancel();
                break;
            case R.id.hk_idcard:
                idcardtype = "3";
                tv_idcard.setText("香港居民身份证");
                certificatesDialog.cancel();
                break;
            case R.id.am_idcard:
                idcardtype = "4";
                tv_idcard.setText("澳门居民身份证");
                certificatesDialog.cancel();
                break;
            case R.id.tw_idcard:
                idcardtype = "5";
                tv_idcard.setText("台湾身份证");
                certificatesDialog.cancel();
                break;

            default:
                break;
        }

    }

    /**
     * Replaces 年 and 月 with "-" and removes 日, leaving other text unchanged. For example, digits
     * written as year 年 month 月 day 日 become year-month-day; input with no markers is returned
     * unchanged.
     */
    private String replace(String old) {
        String reg = "年|月|日";
        Pattern p = Pattern.compile(reg);
        Matcher matcher = p.matcher(old);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            if (matcher.group().equals("年")) {
                matcher.appendReplacement(sb, "-");
            } else if (matcher.group().equals("月")) {
                matcher.appendReplacement(sb, "-");
            } else if (matcher.group().equals("日")) {
                matcher.appendReplacement(sb, "");
            }
        }
        matcher.appendTail(sb);
        return sb.toString();
    }


    /**
     * 提交
     */
    private void Submit() {
        // Checks run in form order, and only the first failure is shown: name, then either an id
        // number or a picked volunteer, then hours, then reason. The literal "null" counts as
        // empty.
        if (TextUtils.isEmpty(name) || name.equals("null")) {
            DialogToast.showFailureToastShort("请输入姓名");
        } else if ((TextUtils.isEmpty(idcard) || idcard.equals("null")) && (TextUtils.isEmpty(volunteerid) || volunteerid.equals("null"))) {
            DialogToast.showFailureToastShort("请输入证件号或选择志愿者");
        } else if (TextUtils.isEmpty(hisvalue) || hisvalue.equals("null")) {
            DialogToast.showFailureToastShort("请输入荣誉时数");
        } else if (TextUtils.isEmpty(hisremark) || hisremark.equals("null")) {
            DialogToast.showFailureToastShort("请输入添加荣誉时数原因");
        } else {


            // Only the resident id type (1) has a length rule: exactly 18 characters. Other types
            // pass with any non-empty number.
            if (idcard != null && "1".equals(idcardtype) && !(idcard.length() == 18)) {
                DialogToast.showFailureToastShort("证件号码格式不正确");
                return;
            }
            String url = VApp.BASE_RUL.concat(VApp.me.getResources()
                    .getString(R.string.apphisduration_addhishours));
            HashMap<String, String> map = new HashMap<>();
            // The logged-in user id is read from preferences and may be null if it is absent.
            map.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO",null));
            map.put("deptid", deptid);
            map.put("volunteerid", volunteerid);
            map.put("idcard",idcard);
            map.put("name",name);
            map.put("hisvalue",hisvalue);
            map.put("hisremark",hisremark);
            // With no activity, no date and no image, the user is asked to link an activity or
            // upload the guarantee. With no image and no date, a date is required; for example, a
            // linked activity with no date picked stops here. An uploaded image alone is enough.
            if ("".equals(activityid) && "".equals(time) && "".equals(imgurl)) {
                DialogToast.showFailureToastShort("请选择关联活动或上传组织担保书");
                return;
            }
            if ("".equals(imgurl) && "".equals(time)) {
                DialogToast.showFailureToastShort("请选择活动时间");
                return;
            }
            map.put("activityid", activityid);
            map.put("time", time);
            map.put("imgurl", imgurl);
            // Disabled to block duplicate posts while the request runs; both callbacks enable it
            // again.
            submit.setEnabled(false);
            OkGo.<String>post(url)
                    .tag(this)
                    .params(MyHttp.getPostRequest(map))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            submit.setEnabled(true);
                            if (s != null) {
                                RequestBean bean = new Gson().fromJson(s, RequestBean.class);
                                // "0000" is treated as success and closes the screen; any other
                                // code shows the server's message and keeps the form open.
                                if (bean.getErrCode().equals("0000")) {
                                    DialogToast.showSuccessToastShort("提交成功");
                                    finish();
                                } else {
                                    DialogToast.showFailureToastShort(bean.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            submit.setEnabled(true);
                            DialogToast.showFailureToastShort("连接失败");
                        }


                        @Override
                        public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        }
                    });
        }
    }


    @Override
    public void Failed(String ErrorMsg) {
    }


    @Override
    public void Success(String path) {
        // Stores the picked file for uploadFile, then starts the upload by fetching a token.
        avatarFile = new File(path);
        try {
            getToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 获取七牛token
    private void getToken() {
        // The loading dialog stays up until the token request fails or the upload completes.
        DialogToast.showLoading(this, "正在上传图片..");

        String url = VApp.BASE_RUL.concat(VApp.me.getResources()
                .getString(R.string.comm_upload_getToken));
        HashMap<String, String> map = new HashMap<>();
        // Asks the server for an upload key and token for a jpg file.
        map.put("fileType", "jpg");
        OkGo.<String>post(url)
                .tag(this)
                .params(MyHttp.getPostRequest(map))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        TokenBean bean = new Gson().fromJson(s, TokenBean.class);
                        if (bean != null) {
                            // The server-chosen key becomes the object name in storage and the
                            // suffix of the final image URL.
                            String key = bean.getKey();
                            String token = bean.getToken();
                            uploadFile(key, token);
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
     * Uploads avatarFile under the given key. Only a successful upload sets imgurl, which lets
     * Submit accept the form without a linked activity.
     */
    public void uploadFile(String p_key, String p_token) {
        File file = avatarFile;
        // Files over 512 KB use chunked upload in 256 KB pieces, so a 1 MB file goes in 4 chunks;
        // smaller files go in one request. Passing null to recorder keeps no record of uploaded
        // chunks.
        Configuration config = new Configuration
                .Builder()
                .chunkSize(256 * 1024)  //分片上传时，每片的大小
                .putThreshold(512 * 1024)  // 启用分片上传阀值
                .connectTimeout(10) // 链接超时，10秒
                .responseTimeout(30) // 服务器响应超时，30秒
                .recorder(null)  // recorder分片上传时，已上传片记录器
                .recorder(null, null)  // keyGen 分片上传时，生成标识符，用于片记录器区分是那个文件的上传记录
                .build();
        UploadManager uploadManager = new UploadManager(config);
        uploadManager.put(file, p_key, p_token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        if (info.isOK()) {
                            Log.i("qiniu", "Upload Success");
                            // The public URL is BASE_IMG followed by the key; it is stored in
                            // imgurl and sent as the guarantee image.
                            picpath = key;
                            picurl = VApp.BASE_IMG + key;
                            imgurl = picurl;
                            DialogToast.dismiss();
                            com.teltator.zyh_admin.util.DialogToast.dismiss();
                            DialogToast.showSuccessToastShort("图片上传成功");
                        } else {
                            Log.i("qiniu", "Upload Fail");
                            com.teltator.zyh_admin.util.DialogToast.dismiss();
                        }
                        Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                    }
                }, null);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
        // Each of the three picker request codes is handed to GetPhotoFromAlbum without cropping;
        // it reports back through Success or Failed.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 12321:
                case 12323:
                    isCut = false;
                    GetPhotoFromAlbum.GetPhoto(this, requestCode, imageReturnIntent, isCut, this);
                    break;

                case 12322:
                    isCut = false;
                    GetPhotoFromAlbum.GetPhoto(this, requestCode, imageReturnIntent, isCut, this);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, imageReturnIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static handlers are cleared only if they still belong to this instance, so closing
        // an older screen leaves a newer instance's handlers in place. relationHandler is cleared
        // in the same check.
        if (mHandler != null && mHandler == ownOrderHandler) {
            mHandler = null;
            relationHandler = null;
        }
    }
}
