/*
 * Runs the account-recovery screen: the user enters name, ID number, phone and SMS code, and
 * uploads a hand-held ID photo. Tapping "get code" calls PictureCode(0), which fetches the captcha
 * settings; if open is "1" a captcha dialog's confirm calls getMessage, otherwise getMessage(null)
 * runs at once, and a successful send starts the Timer/Handler countdown. A picked photo comes
 * back through onActivityResult to Success, then getToken and uploadFile send it to Qiniu and
 * store its URL in photo. Submit checks the SMS code on one server, then Submit_Next posts the
 * identity data to another and opens PassportSuccessActivity.
 */
package com.teltator.zyh_admin.activity.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.tendcloud.tenddata.TCAgent;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.bean.BaseBeanWTF;
import com.teltator.zyh_admin.bean.PictureCodeBean;
import com.teltator.zyh_admin.bean.PublicXiaopangBean;
import com.teltator.zyh_admin.bean.TokenBean;
import com.teltator.zyh_admin.listener.CodeDialogListener;
import com.teltator.zyh_admin.power.PermissionChecker;
import com.teltator.zyh_admin.util.BurialPoint;
import com.teltator.zyh_admin.util.CommonUtil;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.util.UiCommon;
import com.teltator.zyh_admin.util.photo.GetPhotoFromAlbum;
import com.teltator.zyh_admin.util.photo.PhotoCallBack;
import com.teltator.zyh_admin.util.photo.PhotoUtil;
import com.teltator.zyh_admin.view.DialogPublicHeader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 通行证找回
 */
public class PassportBackActivity extends Activity implements View.OnClickListener, PhotoCallBack {
    private static String TAG = PassportBackActivity.class.getName();

    /**
     * Captcha id from the last successful PictureCode reply; getMessage sends it only while open
     * is "1".
     */
    String code_id;
    /**
     * First holds the captcha image link from PictureCode, then onConfirm overwrites it with the
     * text the user typed, which is what getMessage sends.
     */
    String captcha_code;
    /**
     * Full image URL (VApp.BASE_IMG plus upload key), set only after a successful upload; while
     * empty or "null", submit is refused.
     */
    String photo;
    private PermissionChecker permissionChecker;
    private PhotoUtil photoUtil;
    /**
     * Local file from the photo callback, read by uploadFile after getToken succeeds.
     */
    File avatarFile;
    private DialogPublicHeader publicHeader;
    private EditText edtYzm;
    ImageView id_card_iv;
    private EditText phone_code;
    private EditText register_name;
    private EditText register_idcard;
    TextView submit;
    private TextView tvGetYzm;
    TextView id_card_cha;
    private static final int FRESH_SECOND = 1;//代表message的数值
    private boolean isOver = true;
    private boolean isCut = false;
    /**
     * Starts at 121 because the timer decrements before sending: the first tick (delay 0) shows
     * 120, and the 121st tick reaches 0, restores the button and resets this back to 121.
     */
    private int second = 121;//倒计时秒数，单位为s
    /**
     * name, mphone, idcard and mphonecode are copies of the input fields, taken on click so that
     * the network callbacks use the values that passed validation.
     */
    private String name = "";
    private String mphone = "";
    private String idcard = "";
    private String mphonecode = "";
    /**
     * Read from the "type_up" intent extra; stays "" if there are no extras. Sent unchanged to the
     * code and verify requests.
     */
    private String type_up = "";
    /**
     * Derived in setUpCustomNavBar ("5" or "2") and sent only by Submit_Next.
     */
    private String type = "";
    private ImageView picture;
    private PictureCodeBean pictureCodeBean;
    private PublicXiaopangBean codeBean;
    /**
     * Captcha switch from the PictureCode reply; "1" means a captcha is needed. It is null until
     * that reply arrives, and getMessage calls equals on it, so getMessage must only run after
     * PictureCode succeeds.
     */
    String open;
    /**
     * Guard for onConfirm: only one getMessage request goes out until a PictureCode reply or error
     * sets it back to true.
     */
    private Boolean tanchuang = true;
    /**
     * Latest countdown timer, kept so onDestroy can stop it.
     */
    private Timer countdownTimer;

    //验证码倒计时
    private void initTimer() {
        // Timer runs its task on a background thread, so the task only changes second and posts a
        // message; the TextView is updated by handler on the UI thread.
        final Timer timer = new Timer();//创建一个新的定时器
        countdownTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                second--;
                Message msg = new Message();
                msg.arg1 = second;
                msg.what = FRESH_SECOND;
                handler.sendMessage(msg);
                if (second <= 0) {
                    // Cancelling from inside its own task stops the next runs.
                    timer.cancel();
                    second = 121;
                }
            }
        }, 0, 1000);//每秒刷新一次
    }

    //引用的handler机制
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case FRESH_SECOND:     //计数器计数
                    int curSecond = msg.arg1;
                    // The button stays disabled for the whole countdown, so no second code request
                    // can start until it reaches 0.
                    if (tvGetYzm.isEnabled()) {
                        tvGetYzm.setEnabled(false);
                    }
                    if (curSecond > 0) {
                        tvGetYzm.setText(getString(R.string.regist_tip8, curSecond));
                    } else {
                        tvGetYzm.setText("获取验证码");
                        tvGetYzm.setEnabled(true);
                        //计数器为空
                    }
                    break;

                default:
                    break;
            }
            // Returning false lets Handler also call its own handleMessage, which does nothing
            // here.
            return false;
        }
    });

    /**
     * Both permissions must be granted before the photo picker dialog opens.
     */
    static final String[] PERMISSIONS = {
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rassport_back);
        Bundle extras = getIntent().getExtras();
        // Without extras type_up keeps "", which selects the manual-review branch in
        // setUpCustomNavBar.
        if (extras != null) {
            type_up = extras.getString("type_up");
        }

        permissionChecker = new PermissionChecker(this);
        permissionChecker.setTitle(getString(R.string.check_info_title));
        permissionChecker.setMessage(getString(R.string.check_info_camera_message));
        photoUtil = new PhotoUtil(this);
        // Must run after setContentView, because it looks up views in that layout.
        setupView();
    }

    private void setupView() {

        publicHeader = (DialogPublicHeader) findViewById(R.id.public_header);
        edtYzm = (EditText) findViewById(R.id.edtYzm);//验证码

        id_card_iv = (ImageView) findViewById(R.id.id_card_iv);

        phone_code = (EditText) findViewById(R.id.phone_code);
        register_name = (EditText) findViewById(R.id.register_name);
        register_idcard = (EditText) findViewById(R.id.register_idcard);
        id_card_iv.setOnClickListener(this);

        tvGetYzm = (TextView) findViewById(R.id.tvGetYzm);
        tvGetYzm.setOnClickListener(this);

        submit = (TextView) findViewById(R.id.submit);
        submit.setOnClickListener(this);

        id_card_cha = (TextView) findViewById(R.id.id_card_cha);
        id_card_cha.setOnClickListener(this);
        // Called last because it sets the text of submit, which must already be found.
        setUpCustomNavBar();
    }

    /**
     * description: 导航
     */
    public void setUpCustomNavBar() {
        publicHeader.reset();// 重置
        publicHeader.getBtn_return().setImageResource(R.mipmap.ic_launcher);

        // "9" selects photo-upload recovery (type "5", button "提交"); any other value, "" included,
        // selects manual review (type "2", button "马上激活").
        if ("9".equals(type_up)) {
            publicHeader.getTitleView().setText("上传证件照找回");
            type = "5";
            submit.setText("提交");
        } else {
            publicHeader.getTitleView().setText("人工审核");
            submit.setText("马上激活");
            type = "2";
        }
        publicHeader.getBtn_return().setImageResource(R.drawable.return_icon);
        // 返回
        publicHeader.getTv_return().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        publicHeader.getBtn_return().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvGetYzm://获取验证码
                // The literal text "null" is rejected like an empty field; the same rule is used
                // for each check below.
                if (TextUtils.isEmpty(phone_code.getText().toString()) || phone_code.getText().toString().equals("null")) {
                    DialogToast.showFailureToastShort("手机号码不能为空");
                    return;
                }
                mphone = phone_code.getText().toString();
                // Mode 0 makes PictureCode open the captcha dialog, or send the SMS directly if no
                // captcha is needed.
                PictureCode(0);
                break;
            case R.id.id_card_iv:
                // 申请权限
                if (permissionChecker.isLackPermissions(PERMISSIONS)) {
                    permissionChecker.showDialog();
                } else {
                    photoUtil.showPhotoDialog();
                }
                break;
            case R.id.id_card_cha:
                // Id_card_cha is handled only by UiCommon.showPhoto.
                UiCommon.showPhoto(this);

                break;
            case R.id.submit:
                if (TextUtils.isEmpty(register_name.getText().toString()) || register_name.getText().toString().equals("null")) {
                    DialogToast.showFailureToastShort("姓名不能为空");
                    return;
                }
                if (TextUtils.isEmpty(register_idcard.getText().toString()) || register_idcard.getText().toString().equals("null")) {
                    DialogToast.showFailureToastShort("身份证号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(phone_code.getText().toString()) || phone_code.getText().toString().equals("null")) {
                    DialogToast.showFailureToastShort("手机号码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(edtYzm.getText().toString()) || edtYzm.getText().toString().equals("null")) {
                    DialogToast.showFailureToastShort("验证码不能为空");
                    return;
                }
                // photo is set only in the upload-completion callback, so submit is refused until
                // an upload has succeeded.
                if (TextUtils.isEmpty(photo) || photo.equals("null")) {
                    DialogToast.showFailureToastShort("请上传你的手持证件照");
                    return;
                }
                // Any non-empty result is shown as the error message; an empty string lets
                // submission go on.
                String result = CommonUtil.IdentityCardVerification(register_idcard.getText().toString());
                if (!"".equals(result)) {
                    DialogToast.showFailureToastShort(result);
                    return;
                }
                // Fields are copied only after every check has passed.
                name = register_name.getText().toString();
                idcard = register_idcard.getText().toString();
                mphone = phone_code.getText().toString();
                mphonecode = edtYzm.getText().toString();
                Submit();
                break;

        }
    }

    private void Submit() {
        // This loading dialog stays open through Submit_Next on success; it is dismissed here only
        // on failure or error.
        DialogToast.showLoadingDialog(this);
        Map<String, String> map = new HashMap<>();
        String registration_url = VApp.BASE_RUL_XIAOPANG + VApp.me.getResources().getString(R.string.other_mobile_code);
        map.put("mobile", mphone);
        map.put("code", mphonecode);
        // Here the ID number is sent as username, and type_up is sent unchanged, not the derived
        // type.
        map.put("username", idcard);
        map.put("type", type_up);

        OkGo.<String>post(registration_url).tag(this).params(MyHttp.getPostRequest(map)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (s != null) {
                    Gson gson = new Gson();
                    PublicXiaopangBean publicXiaopangBean = gson.fromJson(s, PublicXiaopangBean.class);

                    // On success the chain continues to Submit_Next, which closes the loading
                    // dialog.
                    if (publicXiaopangBean.isStatus()) {
                        TCAgent.onEvent(PassportBackActivity.this, BurialPoint.Gson("NoteVerificationCodeSuccess"));

                        Submit_Next();
                    } else {
                        DialogToast.dialogdismiss();
                        DialogToast.showToastShort(PassportBackActivity.this, publicXiaopangBean.getMessage());
                    }

                }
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
     * Second step, run only after the SMS code is accepted: posts the identity data and photo URL
     * to the BASE_RUL server with status "0".
     */
    private void Submit_Next() {
        Map<String, String> map = new HashMap<>();
        map.put("idcard", idcard);
        map.put("name", name);
        map.put("mphone", mphone);
        // Full image URL as stored by the upload callback.
        map.put("picpath", photo);
        map.put("type", type);
        map.put("status", "0");
        String registration_url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.volunteer_uploadIdPhoto);
        OkGo.<String>post(registration_url).params(MyHttp.getPostRequest(map)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Dismissed first, so the dialog closes whatever the outcome.
                DialogToast.dialogdismiss();
                Gson gson = new Gson();
                if (s != null) {
                    BaseBeanWTF baseBeanWTF = gson.fromJson(s, BaseBeanWTF.class);
                    // errCode "0000" or message "ok" counts as success and opens PassportSuccessActivity
                    // with the same extras. Any other message is only shown as a toast.
                    if ("0000".equals(baseBeanWTF.getErrCode())) {
                        publicHeader.getTitleView().setText("上传证件照找回");
                        if ("上传证件照找回".equals(publicHeader.getTitleView().getText().toString())) {
                            TCAgent.onEvent(PassportBackActivity.this, BurialPoint.Gson("FindPasswordSuccess"));
                        }
                        // PassportSuccessActivity receives name, idcard, mphone and the image URL;
                        // finish removes this screen from the back stack.
                        Intent intent = new Intent(PassportBackActivity.this, PassportSuccessActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("name", name);
                        bundle.putString("idcard", idcard);
                        bundle.putString("mphone", mphone);
                        bundle.putString("image", photo);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    } else {
                        DialogToast.showToastShort(PassportBackActivity.this, baseBeanWTF.getMessage());
                        if ("ok".equals(baseBeanWTF.getMessage())) {
                            Intent intent = new Intent(PassportBackActivity.this, PassportSuccessActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("name", name);
                            bundle.putString("idcard", idcard);
                            bundle.putString("mphone", mphone);
                            bundle.putString("image", photo);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                        }

                    }

                }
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


    @Override
    public void Success(String url) {
        // The callback string is used as a local file path; any exception from starting the token
        // request is only printed.
        avatarFile = new File(url);
        try {
            getToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void Failed(String error) {

    }


    /**
     * Asks the server for an upload key and token for a jpg file; on success they go straight to
     * uploadFile, so avatarFile must already be set.
     */
    private void getToken() {
        DialogToast.showLoadingDialog(this);
        String registration_url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.comm_upload_getToken);
        Map<String, String> map = new HashMap<>();
        map.put("fileType", "jpg");
        OkGo.<String>post(registration_url).tag(this).params(MyHttp.getPostRequest(map)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                DialogToast.dialogdismiss();
                Gson gson = new Gson();
                // Gson returns null for a null body, which the null check below covers.
                TokenBean bean = gson.fromJson(s, TokenBean.class);

                if (bean != null) {
                    String key = bean.getKey();
                    String token = bean.getToken();
                    uploadFile(key, token);
                }
                DialogToast.dialogdismiss();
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
     * Files above 512 KB are sent in 256 KB chunks; for example a 1 MB photo goes as four 256 KB
     * pieces, while a 400 KB one goes in a single request.
     */
    public void uploadFile(String key, String token) {
        File localFile = avatarFile;
        Configuration config = new Configuration.Builder()
                .chunkSize(256 * 1024)  //分片上传时，每片的大小
                .putThreshold(512 * 1024)  // 启用分片上传阀值
                .connectTimeout(10) // 链接超时，单位为秒
                .responseTimeout(30) // 服务器响应超时，单位为秒
                .recorder(null)  // recorder分片上传时，已上传片记录器
                .recorder(null, null) // keyGen 分片上传时，生成标识符，用于片记录器区分是那个文件的上传记录
                .build();
        // A new UploadManager is built for each upload with this configuration.
        UploadManager uploadManager = new UploadManager(config);
        final UpCompletionHandler completionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // Only on success are photo and the preview set, so a failed upload leaves any
                // earlier photo URL in place.
                if (info.isOK()) {
                    Log.i("qiniu", "Upload Success");
                    Glide.with(VApp.me)
                            .load(VApp.BASE_IMG + key)
                            .into(id_card_iv);

                    // The key given by getToken becomes the path of the public image URL that is
                    // later sent as picpath.
                    photo = VApp.BASE_IMG + key;
                    DialogToast.dismiss();
                } else {
                    DialogToast.dismiss();
                    Log.i("qiniu", "Upload Fail");
                    //如果失败，这里可以把info信息上报自己的服务器，便于后面分析上传错误原因
                }
                Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + response);
            }
        };

        // Put uses the key and token from getToken; the null final argument passes no extra upload
        // options.
        uploadManager.put(localFile, key, token, completionHandler, null);
    }


    /**
     * Sends the SMS code request; dialog is the captcha dialog to close on success, or null when
     * no captcha is in use.
     */
    private void getMessage(Dialog dialog) {

        DialogToast.showLoadingDialog(this);
        Map<String, String> map = new HashMap<>();
        String registration_url = VApp.BASE_RUL_XIAOPANG + VApp.me.getResources().getString(R.string.get_code);

        map.put("type", type_up);
        map.put("mobile", mphone);
        map.put("username", name);
        // Captcha id and typed code are added only when PictureCode reported open "1".
        if (open.equals("1")) {
            map.put("code_id", code_id);
            map.put("captcha_code", captcha_code);
        }

        OkGo.<String>post(registration_url).params(MyHttp.getPostRequest(map)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Gson gson = new Gson();
                if (s != null) {
                    codeBean = gson.fromJson(s, PublicXiaopangBean.class);

                    if (codeBean.isStatus()) {
                        DialogToast.dialogdismiss();
                        if (dialog != null) {
                            dialog.dismiss();

                        }
                        TCAgent.onEvent(PassportBackActivity.this, BurialPoint.Gson("ImageVerificationCodeSuccess"));//验证图片验证码成功
                        TCAgent.onEvent(PassportBackActivity.this, BurialPoint.Gson("SendVerificationCode"));//发送验证码
                        // The countdown starts only after the server confirms the send.
                        initTimer();
                    } else {
                        DialogToast.dialogdismiss();
                        // On failure with a captcha in use, a new captcha image is loaded into
                        // the open dialog. That reply also resets tanchuang, so the user can
                        // confirm again.
                        if (open.equals("1")) {
                            PictureCode(1);//重新请求图像验证码
                        }
                        DialogToast.showFailureToastShort(codeBean.getMessage());
                    }
                }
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
     * Handles the captcha dialog; both onRefresh and onConfirm store its ImageView in picture,
     * which PictureCode(1) later loads the new image into.
     */
    CodeDialogListener listener3 = new CodeDialogListener() {
        @Override
        public void onRefresh(Dialog dialog) {
            picture = (ImageView) dialog.findViewById(R.id.picture);
            PictureCode(1);

        }

        @Override
        public void onConfirm(Dialog dialog) {
            EditText editText = (EditText) dialog.findViewById(R.id.pic_code);
            picture = (ImageView) dialog.findViewById(R.id.picture);
            // Overwrites the image link that PictureCode had put in captcha_code.
            captcha_code = editText.getText().toString();
            // Stops a second tap on confirm from sending another request while one is pending.
            if (tanchuang) {
                tanchuang = false;
                getMessage(dialog);

            }

        }

        @Override
        public void onCancl(Dialog dialog) {
            dialog.cancel();
        }
    };

    // mode 0：弹出图片验证码对话框；其他：刷新对话框中的图片
    private void PictureCode(final int mode) {
        DialogToast.showLoadingDialog(this);
        tvGetYzm.setEnabled(false);
        Map<String, String> map = new HashMap<>();
        String registration_url = VApp.BASE_RUL_XIAOPANG + VApp.me.getResources().getString(R.string.picture_code);
        // The captcha type is always "register", whatever type_up is.
        map.put("type", "register");
        OkGo.<String>post(registration_url).params(MyHttp.getPostRequest(map)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                tvGetYzm.setEnabled(true);
                // Re-arms onConfirm, so after a failed code request and a new captcha the user can
                // confirm again.
                tanchuang = true;
                Gson gson = new Gson();
                if (s != null) {
                    pictureCodeBean = gson.fromJson(s, PictureCodeBean.class);

                    if (pictureCodeBean.isStatus()) {
                        open = pictureCodeBean.getData().getOpen();
                        if (open.equals("1")) {
                            code_id = pictureCodeBean.getData().getCode_id();
                            // Kept only until the user confirms, when onConfirm replaces it with
                            // the typed text.
                            captcha_code = pictureCodeBean.getData().getLinkurl();
                            if (mode == 0) {
                                // Dialog buttons are routed to listener3, whose onConfirm leads to
                                // getMessage.
                                UiCommon.INSTANCE.PictureCodeDialog(PassportBackActivity.this, pictureCodeBean.getData().getLinkurl(), listener3, "取消", "确认");
                            } else {

                                // The default image stands in while the new captcha loads and if
                                // loading fails.
                                RequestOptions options = new RequestOptions()
                                                                .placeholder(R.drawable.nim_default_img)
                                                                .error(R.drawable.nim_default_img);
                                                        Glide.with(VApp.me)
                                                                .load(pictureCodeBean.getData().getLinkurl())
                                                                .apply(options)
                                                                .into(picture);

                            }
                        }else {
                            //不需要图片验证码

                            getMessage(null);
                        }
                        DialogToast.dialogdismiss();
                    } else {
                        DialogToast.dialogdismiss();
                        DialogToast.showToastShort(PassportBackActivity.this, "网络请求错误");
                    }
                }
            }

            // Re-enables the button and the confirm guard so the user can try again after a
            // network error.
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                DialogToast.dialogdismiss();
                tvGetYzm.setEnabled(true);
                tanchuang = true;
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }
        });
    }


    /**
     * Stops the countdown and drops queued messages, so no tick updates tvGetYzm after the
     * activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * With RESULT_OK, each of the three request codes passes the result to GetPhotoFromAlbum with
     * this as the PhotoCallBack; any other code or result is ignored here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 12321 || requestCode == 12323) {
                GetPhotoFromAlbum.GetPhoto(this, requestCode, data, false, this);
            } else if (requestCode == 12322) {
                GetPhotoFromAlbum.GetPhoto(this, requestCode, data, false, this);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
