/*
 * Second step of password recovery, which confirms the account's phone with an SMS code before
 * opening step three. Tapping the get-code text calls PictureCode(0), which asks the server
 * whether an image captcha is enabled. When the flag open is "1", a captcha dialog appears whose
 * listener3 callbacks reload the image or send the typed answer through getMessage; otherwise
 * getMessage runs at once without captcha fields. A successful send starts a Timer that ticks once
 * a second and posts the remaining seconds to handler, which keeps the button disabled and
 * relabelled until zero. Submit checks the typed code with the server and forwards it with the ID
 * number to RetrievePasswordActivityStep3.
 */
package com.teltator.zyh_admin.activity.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.teltator.zyh_admin.BaseActivity;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.bean.PictureCodeBean;
import com.teltator.zyh_admin.bean.PublicXiaopangBean;
import com.teltator.zyh_admin.bean.RequestBean;
import com.teltator.zyh_admin.listener.CodeDialogListener;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.util.UiCommon;
import com.teltator.zyh_admin.view.DialogPublicHeader;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class RetrievePasswordActivityStep2 extends BaseActivity {
    private static String TAG = RetrievePasswordActivityStep2.class.getName();

    private static final int FRESH_SECOND = 1;
    private DialogPublicHeader publicHeader;
    private TextView idcard_phone,tvGetYzm;
    private EditText edtYzm;
    public static RetrievePasswordActivityStep2 RetrievePassword2 = null;
    /**
     * Countdown start value: the timer decrements before posting, so the first value shown is 120.
     * It counts down to 0 and is then reset to 121 for the next send.
     */
    private int second = 121;
    /**
     * mobile is the value the SMS requests send and mphone is only displayed; both come from step
     * one and stay empty strings when there are no extras.
     */
    private String mobile = "", mphone = "",idcard="",mphonecode="";
    private PictureCodeBean pictureCodeBean;
    private PublicXiaopangBean codeBean;
    private ImageView picture;
    private Timer countdownTimer;
    /**
     * captcha_code first holds the image URL set in PictureCode and is overwritten with the user's
     * typed answer in onConfirm before getMessage sends it. code_id identifies that captcha, and
     * open holds the server's captcha flag.
     */
    String captcha_code,open,code_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_password_step2);
        // Same static-handle pattern as step one: the field is set here and cleared in onDestroy
        // only while it still points at this instance.
        RetrievePassword2 = this;
        TextView submit = (TextView) findViewById(R.id.submit);
        idcard_phone = (TextView) findViewById(R.id.idcard_phone);
        Bundle extras = getIntent().getExtras();
        if (extras!=null)
        {
            mobile = extras.getString("mobile");
            mphone = extras.getString("mphone");
            idcard = extras.getString("idcard");
        }
        idcard_phone.setText(mphone);
        tvGetYzm = (TextView) findViewById(R.id.tvGetYzm);
        edtYzm = (EditText) findViewById(R.id.edtYzm);
        tvGetYzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureCode(0);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mphonecode = edtYzm.getText().toString();
                // Same emptiness and literal "null" check as step one; mphonecode is kept in a
                // field because Submit's callback forwards it to step three.
                if (TextUtils.isEmpty(mphonecode)||mphonecode.equals("null")){
                    DialogToast.showFailureToastShort("未填写验证码");
                }else {
                    Submit(mphonecode);
                }
            }
        });
        setupView();
    }
    /**
     * The handler is created along with the activity on the main thread, so messages sent from the
     * Timer's background thread are handled on the main looper, where the views may be touched.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == FRESH_SECOND) {
                int second = msg.arg1;
                // The button is disabled on the first tick and stays disabled until a tick carries
                // zero, which blocks repeat sends during the countdown.
                if (tvGetYzm.isEnabled()) {
                    tvGetYzm.setEnabled(false);
                }
                if (second > 0) {
                    // regist_tip8 is a format string that takes the seconds left, for example 120
                    // on the first tick and 119 a second later.
                    tvGetYzm.setText(getString(R.string.regist_tip8, second));
                } else {
                    tvGetYzm.setText("获取验证码");
                    tvGetYzm.setEnabled(true);
                }
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // for a plain Handler.
            return false;
        }
    });
    /**
     * 启动等待倒计时
     */
    private void initTimer() {
        // Each call creates a fresh Timer and stores it in countdownTimer so that onDestroy can
        // cancel the latest one.
        final Timer timer = new Timer();
        countdownTimer = timer;
        // With a delay of 0 and a period of 1000 ms, the first tick fires immediately and later
        // ticks follow one second apart.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                second--;
                Message message = new Message();
                message.arg1 = second;
                message.what = FRESH_SECOND;
                handler.sendMessage(message);
                // Cancel and reset happen after the zero message is sent, so the handler still
                // receives second equal to 0 and re-enables the button.
                if (second <= 0) {
                    timer.cancel();
                    second = 121;
                }
            }
        }, 0, 1000);
    }
    @Override
    protected void onDestroy() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // The timer is cancelled first so no new ticks arrive; removing pending messages then
        // stops queued ticks from updating tvGetYzm after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (RetrievePassword2 == this) {
            RetrievePassword2 = null;
        }
    }
    private void setupView() {
        publicHeader = (DialogPublicHeader) findViewById(R.id.public_header);
        setUpCustomNavBar();
    }

    public void setUpCustomNavBar() {
        publicHeader.reset();
        publicHeader.getBtn_return().setImageResource(R.mipmap.ic_launcher);
        publicHeader.getTitleView().setText("找回密码");
        publicHeader.getBtn_return().setImageResource(R.drawable.backblack);
        publicHeader.getTv_return().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        publicHeader.getBtn_return().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
    /**
     * Verifies the SMS code against mobile with type "forget_password". A true status opens step
     * three with mphonecode and idcard, a false status shows the server's message, and an error
     * only closes the loading dialog.
     */
    private void Submit(String code) {
        DialogToast.showLoadingDialog(this);
        Map<String, String> requestParams = new HashMap<String, String>();
        String url= VApp.BASE_RUL_XIAOPANG.concat(VApp.me.getResources().getString(R.string.other_mobile_code));
        requestParams.put("mobile", mobile);
        requestParams.put("code", code);
        requestParams.put("type","forget_password");
        OkGo.<String>post(url)
                .tag(this)
                .params(MyHttp.getPostRequest(requestParams))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, okhttp3.Response response) {
                        // The loading dialog shown at the start is closed first on every
                        // successful callback, whatever the body holds.
                        DialogToast.dialogdismiss();
                        if (s != null) {
                            Gson gson = new Gson();
                            //解析JSON
                            PublicXiaopangBean requestBean = gson.fromJson(s, PublicXiaopangBean.class);
                            if (requestBean.isStatus()) {
                                Intent intent = new Intent(RetrievePasswordActivityStep2.this, RetrievePasswordActivityStep3.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("mphonecode", mphonecode);
                                bundle.putString("idcard", idcard);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                DialogToast.dialogdismiss();
                                DialogToast.showFailureToastShort(requestBean.getMessage());
                            }

                        }
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);
                        DialogToast.dialogdismiss();
                    }
                });
    }
    /**
     * pos selects how a captcha is shown: 0 opens the captcha dialog through UiCommon with
     * listener3 and the cancel and confirm labels. Any other value reloads the image into picture,
     * which listener3 sets from the dialog before calling with 1.
     */
    private void PictureCode(int pos) {
        DialogToast.showLoadingDialog(this);
        Map<String, String> requestParams = new HashMap<String, String>();
        String url = VApp.BASE_RUL_XIAOPANG.concat(VApp.me.getResources().getString(R.string.picture_code));
        OkGo.<String>post(url)
                .params(MyHttp.getPostRequest(requestParams))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, okhttp3.Response response) {
                        Gson gson = new Gson();
                        if (s != null) {
                            pictureCodeBean = gson.fromJson(s, PictureCodeBean.class);
                            if (pictureCodeBean.isStatus()) {
                                open = pictureCodeBean.getData().getOpen();
                                // open "1" means a captcha is required; any other value skips the
                                // dialog and requests the SMS code directly through
                                // getMessage(null), which then sends no captcha fields.
                                if (open.equals("1")) {
                                    code_id = pictureCodeBean.getData().getCode_id();
                                    captcha_code = pictureCodeBean.getData().getLinkurl();

                                    if (pos == 0) {
                                        UiCommon.INSTANCE.PictureCodeDialog(RetrievePasswordActivityStep2.this,pictureCodeBean.getData().getLinkurl(),listener3,"取消", "确认");
                                    } else {
                                        RequestOptions options = new RequestOptions()
                                                .placeholder(R.drawable.transparent);
                                        Glide.with(VApp.me).load(pictureCodeBean.getData().getLinkurl()).apply(options).into(picture);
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
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);
                        DialogToast.dialogdismiss();
                    }
                });
    }
    /**
     * Callbacks from the captcha dialog: refresh fetches a new image into the same dialog, confirm
     * sends the typed answer, and cancel closes the dialog without any request.
     */
    CodeDialogListener listener3 = new CodeDialogListener() {
        @Override
        public void onRefresh(Dialog dialog) {
            // picture must be assigned before PictureCode(1), because that call's callback loads
            // the new image into it.
            picture = dialog.findViewById(R.id.picture);
            PictureCode(1);
        }

        @Override
        public void onConfirm(Dialog dialog) {
            EditText pic_code = dialog.findViewById(R.id.pic_code);
            picture = dialog.findViewById(R.id.picture);
            // This replaces the URL that PictureCode stored with the user's answer, which
            // getMessage then sends as captcha_code.
            captcha_code = pic_code.getText().toString();
            getMessage(dialog);
        }

        @Override
        public void onCancl(Dialog dialog) {
            dialog.cancel();
        }
    };
    /**
     * Requests an SMS code for mobile with type "forget_password" and an empty username. dialog is
     * the captcha dialog to close on success, or null when no captcha was used.
     */
    private void getMessage(Dialog dialog) {
        DialogToast.showLoadingDialog(this);
        Map<String, String> requestParams = new HashMap<String, String>();
        String url = VApp.BASE_RUL_XIAOPANG.concat(VApp.me.getResources().getString(R.string.get_code));
        requestParams.put("type", "forget_password");
        requestParams.put("mobile", mobile);
        requestParams.put("username", "");
        // Captcha fields are added only when open is "1"; PictureCode sets open before either path
        // reaches here.
        if (open.equals("1")){
            requestParams.put("code_id", code_id);
            requestParams.put("captcha_code", captcha_code);
        }
        OkGo.<String>post(url)
                .params(MyHttp.getPostRequest(requestParams))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, okhttp3.Response response) {
                        Gson gson = new Gson();
                        if (s != null) {
                            codeBean = gson.fromJson(s, PublicXiaopangBean.class);
                            if (codeBean.isStatus()) {
                                DialogToast.dialogdismiss();
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                // The countdown starts only once the server accepts the send, so a
                                // rejected request leaves the button enabled.
                                initTimer();
                            } else {
                                DialogToast.dialogdismiss();
                                // On rejection with a captcha in use, a new captcha image is
                                // loaded into the dialog's picture, so the next attempt uses a
                                // fresh one.
                                if (open.equals("1")) {
                                    PictureCode(1);
                                }
                                DialogToast.showFailureToastShort(codeBean.getMessage());
                            }

                        }
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);
                        DialogToast.dialogdismiss();
                    }
                });
    }
    /**
     * A second way to request a code: it sends idcard to an endpoint under BASE_RUL and starts the
     * same countdown when errCode is "0000". Other codes show the server's message, and a network
     * error shows a fixed failure toast.
     */
    private void GetCode(){
        Map<String,String> requestParams=new HashMap<String,String>();
        String url= VApp.BASE_RUL.concat(VApp.me.getResources().getString(R.string.appcomm_sendMphoneValidateCode));
        requestParams.put("idcard",idcard);
        OkGo.<String>post(url)
                .tag(this)
                .params(MyHttp.getPostRequest(requestParams))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, okhttp3.Response response) {
                        if(s!=null){
                            Gson gson=new Gson();
                            //解析JSON
                            RequestBean bean= gson.fromJson(s,RequestBean.class);
                            if (bean.getErrCode().equals("0000")) {
                                initTimer();
                            }else {
                                DialogToast.showFailureToastShort(bean.getMessage());
                            }

                        }
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }
                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);
                        DialogToast.showFailureToastShort("更换失败");
                    }
                });
    }
}
