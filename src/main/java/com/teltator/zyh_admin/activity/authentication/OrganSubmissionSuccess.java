/*
 * Shows the confirmation page after organization details are submitted and lets the user return to
 * OrganAuthentication with those details pre-filled. onCreate renders a styled notice whose tap
 * dials the help number, wires the edit control and the header, and then calls update(). update()
 * posts the stored user id and organization id and, on a "0000" reply, fills five fields. onClick
 * later copies those fields into the Bundle it sends when reopening the form. If the tap comes
 * before a successful reply, the defaults ("0" and empty strings) are sent.
 */
package com.teltator.zyh_admin.activity.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.teltator.zyh_admin.BaseActivity;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.bean.OrgBean;
import com.teltator.zyh_admin.util.CommonUtil;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.view.PublicHeader;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 组织资料完善-提交
 */
public class OrganSubmissionSuccess extends BaseActivity implements View.OnClickListener {
    private PublicHeader publicHeader;

    private TextView wenzi;
    private SuperTextView imageViewOwner;
    /**
     * Overwritten only by a successful "0000" response. Until then, "0" and the empty strings
     * below are what onClick forwards.
     */
    private String isconfirm = "0";
    private String orgtypeStr = "";
    private String registerstatusStr = "";
    private String orgNameStr = "";
    private String SelOrgType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submission_success);
        publicHeader = findViewById(R.id.public_header);
        wenzi = findViewById(R.id.wenzi);
        // Html.fromHtml renders two font spans: the grey notice, with a <br /> line break, and the
        // number in green. The same number is dialed in onClick.
        wenzi.setText(Html.fromHtml("<font color=\"#999999\">平台将会在1-3个工作日内审核，请耐心等待，<br />如果疑问，请联系示例平台官方客服：</font><font color=\"#02d49b\">400-000-1234</font>"));
        imageViewOwner=findViewById(R.id.imageViewOwner);
        imageViewOwner.setOnClickListener(this);
        wenzi.setOnClickListener(this);
        setUpCustomNavBar();

        // Called last, so the views and listeners are in place before the request is sent.
        update();
    }

    /**
     * 设置导航栏
     */
    public void setUpCustomNavBar() {
        publicHeader.reset();
        publicHeader.getBtn_return().setImageResource(R.drawable.back);
        publicHeader.getTitleView().setText("组织信息完善");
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageViewOwner:
                // OrganAuthentication receives the keys ORGTYPE, ORGNAME, ORGREGISTER, ORGTYPENAME
                // and ISCONFIRM. ORGTYPE carries the raw type from getDepttype, and ORGTYPENAME
                // carries its display name.
                Intent intent = new Intent(OrganSubmissionSuccess.this, OrganAuthentication.class);
                Bundle bundle = new Bundle();
                bundle.putString("ORGTYPE", SelOrgType);
                bundle.putString("ORGNAME", orgNameStr);
                bundle.putString("ORGREGISTER", registerstatusStr);
                bundle.putString("ORGTYPENAME", orgtypeStr);
                bundle.putString("ISCONFIRM", isconfirm);
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing after startActivity removes this page, so pressing back from the form
                // does not come back here.
                finish();
                break;
            case R.id.wenzi:
                CommonUtil.callPhone(this, "400-000-1234");
                break;
        }
    }

    private void update() {
        // The loading dialog opened here is dismissed in both onSuccess and onError.
        DialogToast.showLoadingDialog(OrganSubmissionSuccess.this);

        // The endpoint URL is BASE_RUL followed by the appdept_detail path string resource.
        String url = VApp.BASE_RUL.concat(VApp.me.getResources().getString(R.string.appdept_detail));

        HashMap<String, String> params = new HashMap<String, String>();
        // Both ids come from shared preferences under KEY_LOGIN_INFO and KEY_ORG, and are null if
        // they were never stored.
        params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        params.put("id", VApp.me.mSharedPreferences.getString("KEY_ORG", null));

        // The request is tagged with this activity.
        OkGo.<String>post(url)
                .tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String t, Call call, Response response) {
                        DialogToast.dialogdismiss();
                        // A null body leaves every field at its previous value.
                        if (t != null) {
                            OrgBean orgBean = new Gson().fromJson(t, OrgBean.class);
                            // Only errCode "0000" updates the fields; any other code leaves the
                            // defaults without telling the user.
                            if (orgBean.getErrCode().equals("0000")) {
                                SelOrgType = orgBean.getDepttype();
                                orgNameStr = orgBean.getName();
                                // Maps the status code to display text: "1" means registered with
                                // the civil affairs department and "0" means not registered. Any
                                // other value leaves registerstatusStr unchanged, for example ""
                                // on the first load.
                                if (orgBean.getRegisterstatus().equals("1")) {
                                    registerstatusStr = "民政部门登记注册";
                                } else if (orgBean.getRegisterstatus().equals("0")) {
                                    registerstatusStr = "未在民政部门登记注册";
                                }
                                orgtypeStr = orgBean.getDepttypeName();
                                isconfirm = orgBean.getIsconfirm();
                            }
                        }
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A network or HTTP failure closes the loading dialog and shows a short
                        // "connection failed" toast; the fields keep their defaults.
                        super.onError(call, response, e);
                        DialogToast.dialogdismiss();
                        DialogToast.showFailureToastShort("连接失败");
                    }
                });
    }
}
