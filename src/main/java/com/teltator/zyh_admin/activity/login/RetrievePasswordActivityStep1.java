/*
 * First step of password recovery: the user enters an ID-card number, and a tap on submit rejects
 * it if it is empty or the literal text "null" before Next posts it to the server. A response with
 * errCode "0000" opens RetrievePasswordActivityStep2 and hands on the returned mphone and mobile
 * values plus the entered number. Any other code shows the server's message as a toast. A public
 * static field exposes the live instance; it is set on creation and cleared on destroy.
 */
package com.teltator.zyh_admin.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.teltator.zyh_admin.BaseActivity;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.bean.PhoneBean;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.view.DialogPublicHeader;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class RetrievePasswordActivityStep1 extends BaseActivity{
    private static final int FRESH_SECOND = 1;
    private static String TAG = RetrievePasswordActivityStep1.class.getName();
    private DialogPublicHeader publicHeader;
    public static RetrievePasswordActivityStep1 RetrievePassword1 = null;
    private EditText register_name;
    private String idcard;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_password_step1);
        // Static handle to the most recently created instance. It is assigned here and cleared
        // in onDestroy.
        RetrievePassword1 = this;
        TextView submit;
        register_name = (EditText) findViewById(R.id.register_name);
        submit = (TextView) findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // idcard is read at click time and kept in a field because the asynchronous
                // callback in Next later forwards the same value to step two.
                idcard = register_name.getText().toString();
                // Only emptiness and the string "null" are checked here; the number's format is
                // not checked locally, and any server rejection appears through the message toast
                // in Next.
                if (TextUtils.isEmpty(idcard)||idcard.equals("null")){
                    DialogToast.showFailureToastShort("未填写身份证");
                }else {
                    Next();
                }
            }
        });
        setupView();
    }
    @Override
    protected void onDestroy() {
        // The identity check protects a newer instance's handle: if a second copy was created
        // before this one is destroyed, the field already points at the newer one and must stay
        // set.
        if (RetrievePassword1 == this) {
            RetrievePassword1 = null;
        }
        super.onDestroy();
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
    private void Next(){
        Map<String,String> requestParams=new HashMap<String,String>();
        // The endpoint path comes from a string resource appended to VApp.BASE_RUL, and the
        // parameters are passed through MyHttp.getPostRequest before sending.
        String url= VApp.BASE_RUL.concat(VApp.me.getResources().getString(R.string.appuser_getmphone));
        requestParams.put("idcard",idcard);
        // tag(this) labels the request with this activity so that OkGo can cancel it by tag.
        OkGo.<String>post(url)
                .tag(this)
                .params(MyHttp.getPostRequest(requestParams))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, okhttp3.Response response) {
                        // A null body falls through with no toast and no navigation.
                        if(s!=null){
                            Gson gson=new Gson();
                            //解析JSON
                            PhoneBean bean= gson.fromJson(s,PhoneBean.class);
                            // Only errCode "0000" advances; any other code shows getMessage() and
                            // leaves the user on this screen to edit the number.
                            if (bean.getErrCode().equals("0000")) {
                                Intent intent = new Intent(RetrievePasswordActivityStep1.this, RetrievePasswordActivityStep2.class);
                                Bundle bundle = new Bundle();
                                // Step two reads these three keys: it displays "mphone", sends
                                // "mobile" in its SMS requests and passes "idcard" on to step
                                // three.
                                bundle.putString("mphone", bean.getMphone());
                                bundle.putString("idcard", idcard);
                                bundle.putString("mobile", bean.getMobile());
                                intent.putExtras(bundle);
                                startActivity(intent);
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
                        DialogToast.showFailureToastShort("连接失败");
                    }
                });
    }
}
