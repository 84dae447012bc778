/*
 * Shows the signed-in user's profile page: it loads name, ID number, phone and avatar from the
 * server, and opens full-screen dialogs for changing the password or the phone number, plus web
 * pages, cache clearing and logout confirmation. A phone change runs in stages through
 * asynchronous callbacks: PictureCode fetches the picture-captcha setting, getMessage requests an
 * SMS code, initTimer and handler run a 120-second resend countdown, Submit checks the code, and
 * SubmitPhone saves the new number. An avatar change goes from the permission check to the photo
 * picker, then onActivityResult, Success, getToken, uploadFile and updateAvatar. Fields such as
 * phone, open, code_id, captcha_code, picture, dialog and avatarFile carry values from one
 * callback to the next, so each stage reads what the earlier one stored.
 */
package com.teltator.zyh_admin.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.teltator.zyh_admin.BaseActivity;
import com.teltator.zyh_admin.MainActivity;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.SharedPreferencesUtils;
import com.teltator.zyh_admin.bean.PictureCodeBean;
import com.teltator.zyh_admin.bean.PublicXiaopangBean;
import com.teltator.zyh_admin.bean.RequestBean;
import com.teltator.zyh_admin.bean.TokenBean;
import com.teltator.zyh_admin.bean.UserBean;
import com.teltator.zyh_admin.listener.CodeDialogListener;
import com.teltator.zyh_admin.power.Permission1Checker;
import com.teltator.zyh_admin.power.PermissionChecker;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.util.GlideCacheUtil;
import com.teltator.zyh_admin.util.UiCommon;
import com.teltator.zyh_admin.util.photo.GetPhotoFromAlbum;
import com.teltator.zyh_admin.util.photo.PhotoCallBack;
import com.teltator.zyh_admin.util.photo.PhotoUtil;
import com.teltator.zyh_admin.view.CircleImageView;
import com.teltator.zyh_admin.view.DialogPublicHeader;
import com.teltator.zyh_admin.view.PublicHeader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import static com.teltator.zyh_admin.MyHttp.getPostRequest;
import static com.teltator.zyh_admin.VApp.BASE_IMG;
import static com.teltator.zyh_admin.VApp.BASE_RUL;
import static com.teltator.zyh_admin.VApp.BASE_RUL_XIAOPANG;
import static com.teltator.zyh_admin.VApp.me;

/**
 * Acts as the single click listener for every row on the page and as the photo callback for
 * PhotoUtil and GetPhotoFromAlbum. Each click builds a new Dialog before the row is identified.
 */
public class PersonalCenter extends BaseActivity implements View.OnClickListener,PhotoCallBack {
    private static String TAG = PersonalCenter.class.getName();
    /**
     * Checked by isLackPermissions before the avatar picker opens; if either permission is
     * missing, the explanation dialog is shown first.
     */
    static final String[] PERMISSIONS = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Holds the most recently built dialog. onClick replaces it on every tap, and the success
     * callbacks of LEAVEWORD, SubmitPhone and updata dismiss whatever it holds at that moment.
     */
    private Dialog dialog;
    private TextView cache;//缓存大小
    private TextView name, tv_idcard, tv_phone;//名字、身份证号、手机号
    private CircleImageView imv_avatar;//用户头像
    private LinearLayout llHead, modify_phone, modify_password, clear_cache, about_us, leave_word, accountManager;
    private RelativeLayout exit_login;
    private DialogPublicHeader dialogPublicHeader;
    private PublicHeader publicHeader;
    private TextView submit;
    /**
     * Starts at 121 because the timer decrements before it reports, so the first value shown is
     * 120.
     */
    private int second = 121;
    /**
     * Set from the input field when a code is requested; Submit and SubmitPhone send this stored
     * value rather than re-reading the field, so the number saved is the one the SMS code was sent
     * to.
     */
    private String phone = "";
    private EditText et_mobile, et_yzm, text_content, dialog_name, dialog_phone, userAccount, edtYzm;
    private String yzm = "";
    private TextView tvGetYzm;
    /**
     * Both flags start false, meaning the field is masked. Each icon tap flips the flag and the
     * field's transformation together, and both flags are reset to false each time the dialog is
     * opened.
     */
    Boolean oldpasswordflag=false,
            newpasswordflag=false;
    /**
     * Static and weak, so finishActivity can close the page from elsewhere without keeping a
     * destroyed activity alive.
     */
    private static WeakReference<PersonalCenter> wfActivity;
    /**
     * True while no countdown is running. It is written on the Timer thread and read on the main
     * thread, which is why it is volatile.
     */
    private volatile boolean isOver = true;
    /**
     * Set by PictureCode from the server's reply; "1" means a picture captcha must accompany the
     * SMS request, and getMessage reads it to decide whether to send code_id and captcha_code.
     */
    String open;
    /**
     * PictureCode first fills this with the captcha image link; listener3.onConfirm overwrites it
     * with the typed text before getMessage sends it.
     */
    String captcha_code;
    String code_id;
    private PublicXiaopangBean codeBean;

    private String phoneCode = "";
    private String mphoneCode = "";

    private String helpurl = "";
    private PermissionChecker permissionChecker;
    private Permission1Checker permission1Checker;
    private PhotoUtil photoUtil;
    /**
     * Filled from the profile reply in loadUserDetail.
     */
    private String nameString = "", phoneString = "";
    private String currentVersion;
    /**
     * Filled in onCreate from Build; if reading fails, both fall back to a fixed failure text.
     */
    private String system = "", model = "";
    /**
     * Chosen by onActivityResult for each result; Success uploads the file only when this is true.
     */
    private boolean isCut = false;
    private String picurl = "";
    /**
     * The image view inside the captcha dialog. listener3 assigns it before PictureCode(1) loads a
     * new image into it.
     */
    private ImageView picture,iv_dialog_name;
    private PictureCodeBean pictureCodeBean;
    /**
     * Public and static, so it can be reached without an instance. onDestroy sets it to null, so
     * anyone posting to it must check for null first.
     */
    public static Handler cacheHandler;
    public void getCacheHandler(){
        // Created in onCreate on the main thread, so handleMessage runs on the UI thread and may
        // touch the cache label.
        cacheHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Any message resets the label, whatever its contents.
                cache.setText("0.0Byte");
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        // Lets the static finishActivity reach this instance.
        wfActivity = new WeakReference<>(this);
        // Two checkers with the same title and text: permissionChecker checks permissions and
        // handles the grant result, and permission1Checker shows the explanation before asking.
        permissionChecker = new PermissionChecker(this);
        permissionChecker.setTitle(getString(R.string.check_info_title));
        permissionChecker.setMessage("益行组织版需要获取您的相机权限，主要用于发布活动时上传招募图片，修改头像和使用扫一扫功能。\n\n益行组织版需要获取您的储存权限，主要用于浏览相册，发布活动时上传招募图片，修改头像" +
                "和使用扫一扫功能。");
        permission1Checker = new Permission1Checker(this);
        permission1Checker.setTitle(getString(R.string.check_info_title));
        permission1Checker.setMessage("益行组织版需要获取您的相机权限，主要用于发布活动时上传招募图片，修改头像和使用扫一扫功能。\n\n益行组织版需要获取您的储存权限，主要用于浏览相册，发布活动时上传招募图片，修改头像" +
                "和使用扫一扫功能。");
        // Only used as device details; the catch keeps onCreate going if the Build values cannot
        // be read.
        try {
            system = android.os.Build.VERSION.RELEASE;
            model = android.os.Build.MANUFACTURER + Build.MODEL;
        } catch (Exception e1) {
            system = "获取失败";
            model = "获取失败";
        }
        // Must run before any other code posts to cacheHandler, since the field is null until this
        // call.
        getCacheHandler();
        photoUtil = new PhotoUtil(this);
        // Appended to the help-centre URL in onClick.
        currentVersion =  UiCommon.INSTANCE.getCurrVersionName(this);
        modify_phone = (LinearLayout) findViewById(R.id.modify_phone);
        modify_password = (LinearLayout) findViewById(R.id.modify_password);
        clear_cache = (LinearLayout) findViewById(R.id.clear_cache);
        about_us = (LinearLayout) findViewById(R.id.about_us);
        accountManager = findViewById(R.id.account_manager);
        exit_login = (RelativeLayout) findViewById(R.id.exit_login);
        cache = (TextView) findViewById(R.id.cache);
        name = (TextView) findViewById(R.id.name);
        tv_idcard = (TextView) findViewById(R.id.tv_idcard);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        leave_word = (LinearLayout) findViewById(R.id.leave_word);
        llHead = (LinearLayout) findViewById(R.id.llHead);
        imv_avatar = (CircleImageView) findViewById(R.id.imv_avatar);
        // Shows the current Glide cache size so the user sees what clearing would free.
        String cacheSize = GlideCacheUtil.getInstance().getCacheSize(this);
        //给TextView设置图片文件的大小
        cache.setText(cacheSize);
        //设置点击监听器
        llHead.setOnClickListener(this);
        leave_word.setOnClickListener(this);
        modify_phone.setOnClickListener(this);
        modify_password.setOnClickListener(this);
        clear_cache.setOnClickListener(this);
        about_us.setOnClickListener(this);
        accountManager.setOnClickListener(this);
        exit_login.setOnClickListener(this);
        findViewById(R.id.privacy_protocol).setOnClickListener(this);
        findViewById(R.id.service_protocol).setOnClickListener(this);
        findViewById(R.id.share_word).setOnClickListener(this);//共享清单
        findViewById(R.id.collect_word).setOnClickListener(this);//收集清单
        setupView();

        //获取用户的信息
        loadUserDetail(BASE_RUL.concat(me.getResources().getString(R.string.appuser_detail)));
    }

    private void setupView() {
        publicHeader = (PublicHeader) findViewById(R.id.public_header);
        setUpCustomNavBar();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled. When all permissions are granted the photo dialog opens;
        // otherwise permissionChecker shows its dialog, and results for other codes are ignored.
        if (requestCode == 1) {
            if (permissionChecker.hasAllPermissionsGranted(grantResults)) {
                photoUtil.showPhotoDialog();
            } else {
                permissionChecker.showDialog();
            }
        }
    }
    //    填写标题栏信息
    public void setUpCustomNavBar() {
        // Both the back text and the back icon close the page.
        publicHeader.reset();
        publicHeader.getBtn_return().setImageResource(R.drawable.back);
        publicHeader.getTitleView().setText("个人中心");
        publicHeader.getTv_return().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        publicHeader.getBtn_return().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Asks the SMS service to send a code to phone. mDialog is the captcha dialog when one is
     * shown, or null when the server needs no captcha. On success it closes that dialog and starts
     * the countdown. On failure with the captcha on, it reloads the captcha image so the user can
     * try again with a fresh one.
     */
    private void getMessage(Dialog mDialog) {
        com.teltator.zyh_admin.util.DialogToast.showLoadingDialog(this);

        HashMap<String, String> params = new HashMap<>();
        params.put("type", "update-mobile");
        params.put("mobile", phone);
        params.put("username", "");
        //判断下是不是需要上传图片验证码的判断值，然后置入参数里面去，好去发送
        if(open.equals("1")){
            params.put("code_id",code_id);
            params.put("captcha_code",captcha_code);
        }

        OkGo.<String>post(BASE_RUL_XIAOPANG.concat(me.getResources().getString(R.string.get_code))).params(getPostRequest(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String response, Call call, Response response2) {
                Gson gson = new Gson();
                if (response != null) {
                    codeBean = gson.fromJson(response, PublicXiaopangBean.class);
                    if (codeBean.isStatus()) {
                        DialogToast.dialogdismiss();
                        if(mDialog!=null){
                            mDialog.dismiss();
                        }

                    // initTimer does nothing if a countdown is already running, so a repeated
                    // success cannot start a second timer.
                    initTimer();
                    } else {
                        DialogToast.dialogdismiss();
                        //发送失败时刷新图片验证码
                        if (open.equals("1")) {
                            PictureCode(1);
                        }
                        DialogToast.showFailureToastShort(codeBean.getMessage());
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                //取消Dialog的样式
                DialogToast.dialogdismiss();
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }
        });
    }




    /**
     * Posts the login id stored under KEY_LOGIN_INFO. Only errCode "0000" fills the avatar and the
     * three labels; any other code shows the server's message.
     */
    private void loadUserDetail(String url) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        OkGo.<String>post(url).tag(this).params(MyHttp.getPostRequest(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String response, Call call, Response response2) {
                if (response != null) {
                    Gson gson = new Gson();
                    UserBean userBean = gson.fromJson(response, UserBean.class);
                    if (userBean.getErrCode().equals("0000")) {
                        //这个是当用户头像为空的时候填的垫图，不然就是那种没有图片转圈居多的情况
                        RequestOptions options = new RequestOptions().placeholder(R.drawable.vol_head_icon);
                        //用glide对图片进行加载
                        Glide.with(me).load(userBean.getHeadimgUrl()).apply(options).into(imv_avatar);
                        //名字、手机号填充
                        nameString = userBean.getName();
                        // Kept in fields as well as shown, so later code can read the loaded name
                        // and phone.
                        phoneString = userBean.getMobile();
                        name.setText(userBean.getName());
                        tv_idcard.setText(userBean.getIdcard());
                        tv_phone.setText(userBean.getMobile());

                    } else {//个人详情失败
                        DialogToast.showFailureToastShort(userBean.getMessage());
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }
        });
    }

    /**
     * The TimerTask runs on the Timer's own thread, with no delay and a one-second period. Each
     * tick hands the value to handler, because views may only be changed on the main thread.
     * Example: ticks report 120, 119 and so on down to 0, about 120 seconds after the start.
     */
    private void initTimer() {
        if (!isOver) {
            return;
        }
        isOver = false;
        second = 121;
        final Timer timer = new Timer();
        // Kept so onDestroy can cancel a countdown that is still running.
        countdownTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                second -= 1;
                Message message = new Message();
                message.arg1 = second;
                message.what = FRESH_SECOND;
                handler.sendMessage(message);
                // When the count reaches 0, the timer cancels itself and second goes back to 121,
                // so the next code request starts a fresh 120-second countdown. initTimer starts
                // no new Timer while this one is still running.
                if (second <= 0) {
                    timer.cancel();
                    second = 121;
                    isOver = true;
                }
            }
        }, 0, 1000);
    }

    private Timer countdownTimer;
    private static final int FRESH_SECOND = 1;

    /**
     * Built while the activity is constructed on the main thread, so this callback runs there and
     * may change tvGetYzm.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case FRESH_SECOND:
                    // The local copy taken from the message is used, not the field, because the
                    // field may already have changed on the timer thread.
                    int second = message.arg1;
                    if (tvGetYzm.isEnabled()) {
                        tvGetYzm.setEnabled(false);
                    }
                    // Example: arg1 of 45 keeps the button disabled with the formatted countdown
                    // text; arg1 of 0 restores the label and enables it again.
                    if (second > 0) {
                        tvGetYzm.setText(getString(R.string.regist_tip8, second));
                    } else {
                        tvGetYzm.setText("获取验证码");
                        tvGetYzm.setEnabled(true);
                    }
                    break;
            }
            return false;
        }
    });


    @Override
    public void onClick(View v) {
        // A new full-screen dialog is built on every click, even for rows that never show it. The
        // clear_cache and exit_login rows replace it with a confirm dialog.
        dialog = new Dialog(this, R.style.Dialog_Fullscreen) {

            @Override
            public void dismiss() {
                super.dismiss();
            }
        };
        // 判断版本，在4.4以上可以设置状态栏透明
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        switch (v.getId()) {
//            修改密码
            case R.id.modify_password: {

                dialog.setContentView(R.layout.dialog_personal_modify_password);
                // Each opening inflates new fields, which start masked, so the flags are reset to
                // match.
                oldpasswordflag = false;
                newpasswordflag = false;
                dialogPublicHeader = (DialogPublicHeader) dialog.findViewById(R.id.public_header);
                dialogPublicHeader.reset();
                dialogPublicHeader.getBtn_return().setImageResource(R.drawable.backblack);
                dialogPublicHeader.getTitleView().setText("修改密码");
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
                // Declared final so the toggle listener and the submit listener can read the same
                // field.
                final EditText oldpassword = (EditText) dialog.findViewById(R.id.oldpassword);
                final ImageView ivoldpassword = dialog.findViewById(R.id.iv_old_password);
               ivoldpassword.setOnClickListener(new OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       if(oldpasswordflag){
                           oldpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                           ivoldpassword.setImageResource(R.drawable.passwordgone);
                           oldpasswordflag=false;
                       }else{
                           oldpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                           ivoldpassword.setImageResource(R.drawable.passwordvisible);
                            oldpasswordflag=true;
                       }
                   }
               });
                final EditText newpassword = (EditText) dialog.findViewById(R.id.newpassword);
                final ImageView ivnewpassword = dialog.findViewById(R.id.iv_new_password);
                ivnewpassword.setOnClickListener(new OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       if(newpasswordflag){
                           newpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                           ivnewpassword.setImageResource(R.drawable.passwordgone);
                           newpasswordflag=false;
                       }else{
                           newpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                           ivnewpassword.setImageResource(R.drawable.passwordvisible);
                           newpasswordflag=true;
                       }
                   }
               });


                // Validation happens in updata, so an invalid password never leaves the device.
                submit = (TextView) dialog.findViewById(R.id.submit);
                submit.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        updata(oldpassword.getText().toString(),newpassword.getText().toString());

                    }
                });
                dialog.show();
            }
            break;
//            修改手机号码
            case R.id.modify_phone: {
               
                dialog.setContentView(R.layout.dialog_personal_modify_phone);
                dialogPublicHeader = (DialogPublicHeader) dialog.findViewById(R.id.public_header);
                // Stored in fields because the countdown handler and the submit listener use them
                // after this method returns.
                et_mobile = (EditText) dialog.findViewById(R.id.et_mobile);
                tvGetYzm = (TextView) dialog.findViewById(R.id.tvGetYzm);
                et_yzm = (EditText) dialog.findViewById(R.id.et_yzm);

//                这里对手机号进行判断，多少位，前面的是否是1

                tvGetYzm.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the length and the first character are checked. Example: an
                        // 11-character number starting with 1 goes on to the captcha step, while a
                        // 10-digit number or one starting with 2 gets an error toast.
                        phone = et_mobile.getText().toString();
                        if (phone.length() == 0) {
                            DialogToast.showFailureToastShort("请输入手机号码");
                        } else if (phone.length() != 11 || !phone.startsWith("1")) {
                            DialogToast.showFailureToastShort("请输入正确的手机号码");
                        } else {
                            // A tap during the countdown is ignored, so no new captcha or SMS
                            // request is made.
                            if (!isOver) {
                                return;
                            }
                            // Type 0 opens the captcha dialog if the server needs one; otherwise
                            // the SMS is requested at once.
                            PictureCode(0);
                        }
                    }
                });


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

                submit = (TextView) dialog.findViewById(R.id.submit);
                submit.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       
                        // An empty entry and the literal text "null" are both treated as missing.
                        mphoneCode = et_yzm.getText().toString();
                        if (!TextUtils.isEmpty(mphoneCode) && !mphoneCode.equals("null")) {
                            Submit(mphoneCode);
                        } else {
                            com.teltator.zyh_admin.util.DialogToast.showFailureToastShort("未填写验证码");
                        }
                    }
                });
                dialog.show();
            }
            break;
//            清除缓存
            case R.id.clear_cache: {
                // The dialog field now points at the confirm dialog, so later dismissals act on it
                // instead of the unused full-screen one.
                UiCommon manager = UiCommon.INSTANCE;
                dialog = manager.showYearDialog(this, "清除缓存", this);
                dialog.show();
                break;
            }
//            关于我们的网址
            case R.id.about_us: {
                Intent intent = new Intent(this, WebActivity.class);
                Bundle bundle = new Bundle();
                //webActivity两个参数
                bundle.putString("title", "关于我们");
                bundle.putString("url", "https://appapi.volunteer.example/article/detail-html/?web_id=h5&id=840cf5fd-af01-11ec-a2c3-fa163eb1fc31");
                intent.putExtras(bundle);
                startActivity(intent);

                break;
            }
            case R.id.account_manager: {
                startActivity(new Intent(this, DeleteAccountConfirmActivity.class));
                break;
            }
            case R.id.leave_word: {
                //直接打开帮助中心网页
                String url = me.mSharedPreferences.getString("ZyzHelpUrl", null) + "?app_zyzid=" + me.mSharedPreferences.getString("KEY_LOGIN_INFO", null) + "&app_city="
                        + me.mSharedPreferences.getString("KEY_CITY", null) + "&apptype=zyhdep" +
                        "&equipment=android&system=" + android.os.Build.VERSION.RELEASE + "&version=" + currentVersion;
                Intent intent = new Intent(this, WebActivity.class);
                Bundle bundle = new Bundle();
                //webActivity两个参数
                bundle.putString("title", "帮助中心");
                bundle.putString("url", url);
                intent.putExtras(bundle);
                startActivity(intent);

                break;
            }
//            退出登陆
            case R.id.exit_login: {
                UiCommon manager = UiCommon.INSTANCE;
                dialog = manager.showYearDialog(this, "确认退出登录", this);
                dialog.show();
               
                break;
            }
            case R.id.llHead: {

                // If any permission in PERMISSIONS is missing, permission1Checker explains and
                // asks, with permissionChecker passed in for the request. The picker opens only
                // when nothing is missing.
                if (permissionChecker.isLackPermissions(PERMISSIONS)) {
                    permission1Checker.showDialog(this, "personal", permissionChecker);
                } else {
                    photoUtil.showPhotoDialog();
                }
                break;
            }

            case R.id.share_word: {//共享清单
                // Uses the static helper instead of building the Intent by hand; it is given a
                // title and a URL.
                WebActivity.go(this, "共享清单", "https://appapi.volunteer.example/article/detail-html/?web_id=h5&id=56cf5cad-af01-11ec-a2c3-fa163eb1fc31");
                break;
            }

            case R.id.collect_word: {//收集清单
                WebActivity.go(this, "收集清单", "https://appapi.volunteer.example/article/detail-html/?web_id=h5&id=484182fa-af01-11ec-a2c3-fa163eb1fc31");
                break;
            }

//点击进入服务协议
            case R.id.service_protocol: {
                Intent intent = new Intent(PersonalCenter.this, WebPreActivity.class);
                Bundle bundle = new  Bundle();
                bundle.putString("title", "用户协议");
                bundle.putString("url","https://appapi.volunteer.example/article/detail-html/?web_id=h5&id=c8e4ca00-af01-11ec-a2c3-fa163eb1fc31");
                // The extra "model" with value "just_check" is sent with both agreement pages.
                bundle.putString("model", "just_check");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
//            点击进入隐私协议
            case R.id.privacy_protocol: {
                Intent intent = new Intent(PersonalCenter.this, WebPreActivity.class);
                Bundle bundle = new  Bundle();
                bundle.putString("title", "隐私协议");
                bundle.putString("url","https://appapi.volunteer.example/article/detail-html/?web_id=h5&id=4b0e4ffd-af02-11ec-a2c3-fa163eb1fc31");
                bundle.putString("model", "just_check");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }
    //feedback
    HashMap<String, String> paramsword = new HashMap<>();

    //这个是用户反馈提交的问题
    private void LEAVEWORD() {
        // Only errCode "0000" shows the success toast and closes the current dialog; other codes
        // show the server's message.
        OkGo.<String>post(BASE_RUL.concat(me.getResources().getString(R.string.appuser_feedback))).tag(this).params(getPostRequest(paramsword)).execute(new StringCallback() {
            @Override
            public void onSuccess(String response, Call call, Response response2) {
                if (response != null) {
                    Gson gson = new Gson();
                    RequestBean bean = gson.fromJson(response, RequestBean.class);
                    if (bean.getErrCode().equals("0000")) {
                        com.teltator.zyh_admin.util.DialogToast.showSuccessToastShort("信息提交成功");
                        dialog.dismiss();
                    } else {
                        com.teltator.zyh_admin.util.DialogToast.showFailureToastShort(bean.getMessage());
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                com.teltator.zyh_admin.util.DialogToast.showFailureToastShort("连接失败");
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }
        });
    }


    /**
     * Checks the SMS code against the SMS service first. Only a true status goes on to
     * SubmitPhone, and the loading dialog stays up across both requests, to be closed by
     * SubmitPhone or by a failure here.
     */
    private void Submit(String phoneCode) {
        com.teltator.zyh_admin.util.DialogToast.showLoadingDialog(this);
        HashMap<String, String> params = new HashMap<>();
        String url = BASE_RUL_XIAOPANG.concat(me.getResources().getString(R.string.other_mobile_code));
        params.put("mobile",phone);
        params.put("code",phoneCode);
        params.put("type","update-mobile");
        OkGo.<String>post(url).tag(this).params(getPostRequest(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String response, Call call, Response response2) {
                if (response != null) {
                    Gson gson = new Gson();
                    PublicXiaopangBean bean = gson.fromJson(response, PublicXiaopangBean.class);
                    if (bean.isStatus()) {
                        SubmitPhone();
                    } else {
                        DialogToast.dialogdismiss();
                        com.teltator.zyh_admin.util.DialogToast.showFailureToastShort(bean.getMessage());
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
     * Saves the verified number to the profile under the stored login id, then closes the loading
     * dialog whatever the reply.
     */
    private void SubmitPhone() {
        HashMap<String, String> params = new HashMap<>();
        String submitUrl = BASE_RUL.concat(me.getResources().getString(R.string.appuser_save));
        params.put("id", me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        params.put("mobile", phone);
        OkGo.<String>post(submitUrl).tag(this).params(getPostRequest(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String response, Call call, Response response2) {
                DialogToast.dialogdismiss();
                if (response != null) {
                    Gson gson = new Gson();
                    RequestBean bean = gson.fromJson(response, RequestBean.class);
                    if (bean.getErrCode().equals("0000")) {
                        tv_phone.setText(phone);//成功之后额外显示了
                        // Sends MainActivity an empty message (what is 0) when its handler exists,
                        // so the main screen learns of the change.
                        if (MainActivity.mainHandler != null) {
                            Message message = new Message();
                            MainActivity.mainHandler.sendMessage(message);
                        }
                        // Cuts the countdown short. Example: with second at 87, setting it to 1
                        // makes the next tick reach 0, which cancels the timer, sets isOver to
                        // true and re-enables the code button.
                        second = 1;
                        dialog.dismiss();
                    } else {
                        com.teltator.zyh_admin.util.DialogToast.showFailureToastShort(bean.getMessage());
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                DialogToast.dialogdismiss();
                com.teltator.zyh_admin.util.DialogToast.showFailureToastShort("连接失败");
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }
        });
    }

    /**
     * Saves the avatar URL to the profile. Only on errCode "0000" is it stored locally under
     * userAvatar and shown again; otherwise the server's message is shown.
     */
    private void updateAvatar(final String headImage) {
        HashMap<String,String> params = new HashMap<>();
        String url = BASE_RUL.concat(me.getResources().getString(R.string.appuser_save));
        params.put("id",me.mSharedPreferences.getString("KEY_LOGIN_INFO",null));
        //这里的变量要放入到final修饰的变量里面才能在onSuccess里面调用，在onSuccess里面所调用的
        //通过参数调入的msg也是final型的，所以不行呐。
        params.put("headImage",headImage);
        OkGo.<String>post(url).tag(this).params(getPostRequest(params)).execute(new StringCallback(){
            @Override
            public void onSuccess(String response, Call call, Response response2) {
                if(response!=null){
                    Gson gson = new Gson();
                    RequestBean bean = gson.fromJson(response, RequestBean.class);
                    if(bean.getErrCode().equals("0000")){
                        //保存到本地
                        SharedPreferencesUtils.setParam(PersonalCenter.this,"userAvatar",headImage);
                        //替换原有的头像
                        RequestOptions options = new RequestOptions().placeholder(R.drawable.vol_head_icon);
                        //用glide对图片进行加载
                        Glide.with(me).load(headImage).apply(options).into(imv_avatar);
                    }else{
                        DialogToast.showFailureToastShort(bean.getMessage());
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
     * Callbacks for the captcha dialog. Both onRefresh and onConfirm take the image view from the
     * dialog they are given, so PictureCode(1) reloads the image in the dialog the user is looking
     * at.
     */
    CodeDialogListener listener3 = new CodeDialogListener() {
        @Override
        public void onRefresh(Dialog dialog) {
            picture = (ImageView) dialog.findViewById(R.id.picture);
//            改变这个刷新之后图
            PictureCode(1);

        }

        @Override
        public void onConfirm(Dialog dialog) {
            EditText pic_code = (EditText) dialog.findViewById(R.id.pic_code);
            picture = (ImageView) dialog.findViewById(R.id.picture);
            // Replaces the image link stored by PictureCode with the typed answer before
            // getMessage sends it.
            captcha_code = pic_code.getText().toString();

            // The dialog is passed on so getMessage can close it once the SMS request succeeds,
            // and leave it open on failure.
            getMessage(dialog);
        }

        @Override
        public void onCancl(Dialog dialog) {
            dialog.cancel();
        }
    };

    //获取图片验证码，type为0时弹出验证码对话框，否则刷新对话框里的图片
    private void PictureCode(final int type) {
        com.teltator.zyh_admin.util.DialogToast.showLoadingDialog(this);
        HashMap<String, String> params = new HashMap<>();
        // Sends an empty parameter map. A true status with open "1" stores code_id and then shows
        // the dialog (type 0) or reloads the picture (other types). Any other value of open skips
        // the captcha and requests the SMS directly.
        OkGo.<String>post(BASE_RUL_XIAOPANG.concat(me.getResources().getString(R.string.picture_code))).params(getPostRequest(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String response, Call call, Response response2) {
                Gson gson = new Gson();
                if (response != null) {
                    pictureCodeBean = gson.fromJson(response, PictureCodeBean.class);
                    if (pictureCodeBean.isStatus()) {
                        open = pictureCodeBean.getData().getOpen();
                        //需要图片验证码
                        if (open.equals("1")) {
                            code_id = pictureCodeBean.getData().getCode_id();
                            captcha_code = pictureCodeBean.getData().getLinkurl();
                            if (type == 0) {
                                UiCommon manager = UiCommon.INSTANCE;
                                manager.PictureCodeDialog(PersonalCenter.this, pictureCodeBean.getData().getLinkurl(), listener3, "取消", "确认");
                            } else {
                                // Uses a transparent placeholder so the old captcha disappears
                                // while the new one loads.
                                RequestOptions options = new RequestOptions().placeholder(R.drawable.transparent);
                                Glide.with(me).load(pictureCodeBean.getData().getLinkurl()).apply(options).into(picture);
                            }
                        } else {
                            getMessage(null);
                        }
                        DialogToast.dialogdismiss();
                    } else {
                        DialogToast.dialogdismiss();
                        DialogToast.showFailureToastShort("网络请求错误");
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
     * The new password must be 8 to 16 characters long and must not be digits only. For example,
     * "12345678" is rejected, "abc12345" passes, and a 17-character password is refused. The old
     * password is sent as typed, and only errCode "0000" closes the dialog; any other reply leaves
     * it open and shows the reply's message.
     */
    private void updata(String oldPwd,String newPwd) {
        int min = 8, max = 16;
        String murl = BASE_RUL.concat(me.getResources().getString(R.string.appuser_resetpwd));

            if (!newPwd.equals("") && newPwd.length() >= min && newPwd.length() <= max) {
                // String.matches must match the whole string, so only passwords made entirely of
                // digits are refused here.
                if (newPwd.matches("[0-9]+")) {
                    DialogToast.showFailureToastShort("密码不能为纯数字");
                    return;
                }
            } else {
                DialogToast.showFailureToastShort("请按正确格式输入密码");
                return;
            }
        HashMap<String, String> params = new HashMap<>();
        // The account is identified by the stored login id, not by anything typed in the dialog.
        params.put("id", me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        params.put("newpwd", newPwd);
        params.put("oldpwd", oldPwd);

        OkGo.<String>post(murl).tag(this).params(getPostRequest(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String response, Call call, Response response2) {
                Gson gson = new Gson();
                RequestBean bean = gson.fromJson(response, RequestBean.class);
                if (bean.getErrCode().equals("0000")) {
                    dialog.dismiss();
                } else {
                    DialogToast.showFailureToastShort(bean.getMessage());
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

    @Override
    public void Success(String absolutePath) {
        // Only a cropped result (request code 12322) leads to an upload. The path is stored in
        // avatarFile because uploadFile reads it after the token request returns.
        if(isCut){
            avatarFile = new File(absolutePath);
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
     * Shows the upload loading dialog, then asks the backend for an upload key and token for a jpg
     * file. On success it hands both to uploadFile, and the loading dialog is closed either in the
     * upload callback or here on a network error.
     */
    private void getToken() {
        //显示图片上传进度
        com.teltator.zyh_admin.util.DialogToast.showLoading(PersonalCenter.this,
                "正在上传图片..");
        //获取token
        String url = BASE_RUL.concat(me.getResources().getString(R.string.comm_upload_getToken));
        final HashMap<String, String> params = new HashMap<>();
        params.put("fileType", "jpg");
        OkGo.<String>post(url).tag(this).params(getPostRequest(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String response, Call call, Response response2) {
                TokenBean bean = new Gson().fromJson(response, TokenBean.class);
                //做非空判断
                if (bean != null) {
                    // The key becomes the path after BASE_IMG in the final avatar URL.
                    String key = bean.getKey();//key就是图片链接后面的地址
                    String token = bean.getToken();
                    //七牛云上传
                    uploadFile(key, token);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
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
     * Written by Success and read by uploadFile; there is one shared file per upload.
     */
    File avatarFile;

    /**
     * Uploads avatarFile with the Qiniu UploadManager. Files above the 512 KiB threshold are sent
     * in 256 KiB chunks. Example: a 2 MiB file goes up as 8 chunks, while a 300 KiB file goes up
     * in one request. Connect and response timeouts are 10 and 30 seconds, and both recorder calls
     * pass null, so no upload progress is saved to resume from.
     */
    public void uploadFile(String key, String token) {
        File file = avatarFile;
        Configuration config = new Configuration.Builder()
                //                分片上传文件，256K
                .chunkSize(256 * 1024)
                //                启用分片临界值，512K
                .putThreshold(512 * 1024)
                .connectTimeout(10)
                //                秒
                .responseTimeout(30)
                .recorder(null)
                .recorder(null, null)
                .build();
        UploadManager uploadManager = new UploadManager(config);
        uploadManager.put(file, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            Log.i("qiniu", "Upload Success");
                            //先用glide加载到前台，然后向本地的接口里面传输这个地址过去
                            Glide.with(me).load(BASE_IMG + key).into(imv_avatar);
                            picpath = key;
                            // The full URL is BASE_IMG plus the key returned by the upload.
                            picurl = BASE_IMG + picpath;
                            updateAvatar(picurl);
                            com.teltator.zyh_admin.util.DialogToast.dismiss();
                        } else {
                            Log.i("qiniu", "Upload Fail");
                            com.teltator.zyh_admin.util.DialogToast.dismiss();
                            //如果失败，这里可以把info信息上报自己的服务器，便于后面分析上传错误原因
                        }
                        Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + response);
                    }
                }, null
        );
    }
    //最后图片名
    private String picpath;

    /**
     * Cancelled or failed picks are ignored. Request codes 12321 and 12323 clear isCut, so their
     * photo does not start an upload; 12322 sets it, so Success uploads that file. isCut is set
     * before GetPhoto is called, so Success sees the value for this request.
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

                case 12322: //裁剪后
                    isCut=true;
                    GetPhotoFromAlbum.GetPhoto(this, requestCode, data, false, this);
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Static, so other screens can close this page. It does nothing if no instance was created or
     * the last one has been collected.
     */
    public static void finishActivity() {
        if (wfActivity != null && wfActivity.get()!=null)
            wfActivity.get().finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running countdown so no ticks reach the handler after the page is gone.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // Drops any countdown messages already queued, then clears cacheHandler so no one posts to
        // a destroyed page.
        handler.removeCallbacksAndMessages(null);
        cacheHandler= null;
    }
}
