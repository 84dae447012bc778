/*
 * Shows the details of one organization, whose id arrives as the "deptid" intent extra. onCreate
 * starts the detail request and then binds the view fields in setupView. The response callback
 * writes into those fields, so setupView must have run before a response is handled. A reply with
 * error code "0000" fills the text, the avatar and the optional rows. Each count's font size is
 * chosen from its text length, and a non-empty introduction can be opened in a full-screen dialog.
 * Any other code shows the server's message as a toast. Both back controls close the screen.
 */
package com.teltator.zyh_admin.activity.recruit;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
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
import com.teltator.zyh_admin.bean.OrgBean;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.view.CircleImageView;
import com.teltator.zyh_admin.view.DialogPublicHeader;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class RecruitOrgInfo extends BaseActivity implements View.OnClickListener{
    private ImageView btn_return;
    private TextView tv_return;
    private CircleImageView head_portrait;
    private TextView org_name;
    private TextView tv_credit_hours;
    private TextView tv_person;
    private TextView ranking;
    private TextView property;
    private TextView openregistry;
    private TextView openshow;
    private TextView declaration;
    private TextView area;
    private String orgid;
    /**
     * A new dialog is built on each tap of the details link and assigned here, so the dismiss
     * listeners inside refer to the latest one.
     */
    private  Dialog dialog;

    /**
     * Holds the introduction text from the last successful reply, so the dialog can show it later.
     */
    private String orgxiagnqing;
    private ImageView tv_orgname_right;
    private TextView tv_orgname;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rec_orginfo);
        // Requires the launching intent to carry extras with a "deptid" string.
        orgid=getIntent().getExtras().getString("deptid");
        // The request is started before the views are bound; the response is handled after
        // onCreate has finished binding them.
        updata();
        setupView();
    }

    private void setupView() {
        tv_orgname_right=(ImageView)findViewById(R.id.tv_orgname_right);
        tv_orgname=(TextView)findViewById(R.id.tv_orgname);
        btn_return = (ImageView) findViewById(R.id.btn_return);
        tv_return = (TextView) findViewById(R.id.tv_return);
        head_portrait = (CircleImageView) findViewById(R.id.head_portrait);
        org_name = (TextView) findViewById(R.id.org_name);
        tv_credit_hours = (TextView) findViewById(R.id.tv_credit_hours);

        tv_person = (TextView) findViewById(R.id.tv_person);
        ranking = (TextView) findViewById(R.id.ranking);
        property = (TextView) findViewById(R.id.property);
        openregistry = (TextView) findViewById(R.id.openregistry);
        openshow = (TextView) findViewById(R.id.openshow);
        declaration = (TextView) findViewById(R.id.declaration);
        area = (TextView) findViewById(R.id.area);

        btn_return.setOnClickListener(this);
        tv_return.setOnClickListener(this);
    }
    /*
        查询机构详情
     */
    private void updata() {
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appdept_detail);
        HashMap<String, String> params = new HashMap<>();
        // The stored login info string is sent as the user id, and null is sent when nothing is
        // stored.
        params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        params.put("id", orgid);

        // Tagged with the activity so the request can be cancelled as a group with other requests
        // carrying the same tag.
        OkGo.<String>post(url)
                .tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // A null body is ignored, so the screen keeps its layout defaults.
                        if (s != null) {
                            OrgBean orgBean = new Gson().fromJson(s, OrgBean.class);
                            // Any error code other than "0000" leaves the views unfilled and shows
                            // the server's message.
                            if (orgBean.getErrCode().equals("0000")) {

                                // The registration row and its divider are made visible only when
                                // a status is present; otherwise they stay as the layout defines
                                // them. Status "1" shows the registered text, and any other
                                // non-empty value shows the not-registered text.
                                if(!TextUtils.isEmpty(orgBean.getRegisterstatus())){
                                    findViewById(R.id.ll_reg_status).setVisibility(View.VISIBLE);
                                    findViewById(R.id.line_reg_status).setVisibility(View.VISIBLE);
                                    ((TextView)findViewById(R.id.tv_reg_status)).setText("1".equals(orgBean.getRegisterstatus())?"民政部门登记注册":"未在民政部门登记注册");
                                }

                                // The group type row is shown only when a type name is present.
                                if(!TextUtils.isEmpty(orgBean.getDepttypeName())){
                                    findViewById(R.id.ll_group_type).setVisibility(View.VISIBLE);
                                    findViewById(R.id.line_group_type).setVisibility(View.VISIBLE);
                                    ((TextView)findViewById(R.id.tv_group_type)).setText(orgBean.getDepttypeName());
                                }


                                /***机构头像***/
                                RequestOptions options = new RequestOptions()
                                        .placeholder(R.drawable.org_head_icon);
                                // The placeholder drawable is shown until the avatar loads, and
                                // when the URL is empty.
                                Glide.with(VApp.me).load(orgBean.getHeadImageUrl()).apply(options).into(head_portrait);

                                org_name.setText(orgBean.getName());
                                tv_credit_hours.setText(orgBean.getDuration());
                                // A duration shorter than 7 characters gets size 20, and anything
                                // longer gets 12. For example, "128.5" (5 characters) gives 20,
                                // and "1234567.5" (9 characters) gives 12.
                                if (orgBean.getDuration().length()<7) {
                                        tv_credit_hours.setTextSize(20);
                                }else {
                                    tv_credit_hours.setTextSize(12);
                                }

                                tv_person.setText(orgBean.getPerson());
                                // Uses the same 7-character threshold as the duration, so long
                                // person counts shrink to size 12.
                                if (orgBean.getPerson().length()<7) {
                                    tv_person.setTextSize(20);
                                }else {
                                    tv_person.setTextSize(12);
                                }

                                ranking.setText(orgBean.getRanking());
                                    // The ranking has four size steps by length: 0–6 characters
                                    // gives 20, 7–8 gives 15, 9–10 gives 12, and 11 or more gives
                                    // 10. For example, an 8-character ranking gets 15.
                                    if (orgBean.getRanking().length()<7) {
                                        ranking.setTextSize(20);
                                    }else if(orgBean.getRanking().length()<9){
                                        ranking.setTextSize(15);
                                    }else if(orgBean.getRanking().length()<11){
                                        ranking.setTextSize(12);
                                    }else
                                        ranking.setTextSize(10);


                                property.setText(orgBean.getPropertyName());

                                // Only "0" and "1" set the text; any other value leaves the
                                // layout's default text.
                                if ("0".equals(orgBean.getOpenregistry()))
                                    openregistry.setText("否");
                                else if ("1".equals(orgBean.getOpenregistry()))
                                    openregistry.setText("是");
                                // Uses the same mapping as openregistry: "0" gives no, "1" gives
                                // yes, and other values leave the text unchanged.
                                if ("0".equals(orgBean.getOpenShow())) {
                                    openshow.setText("否");
                                } else if ("1".equals(orgBean.getOpenShow())) {
                                    openshow.setText("是");
                                }
                                declaration.setText(orgBean.getDeclaration());
                                // The province, city and county names are joined with no
                                // separator, and a null part is left out.
                                area.setText((orgBean.getProvinceName()==null?"":orgBean.getProvinceName())+(orgBean.getCityName()==null?"":orgBean.getCityName())+(orgBean.getCountyName()==null?"":orgBean.getCountyName()));

                                // Saved before the empty check, so a reply with no introduction
                                // still overwrites the previous text.
                                orgxiagnqing=orgBean.getIntroduction();
                                // An empty introduction and the literal text "null" both count as
                                // none. The link then reads as unavailable, and its arrow is
                                // hidden.
                                if(TextUtils.isEmpty(orgBean.getIntroduction())||orgBean.getIntroduction().equals("null")){
                                    tv_orgname.setText("暂无");
                                    tv_orgname_right.setVisibility(View.GONE);
                                }else {
                                    tv_orgname.setText("查看详情");
                                    // The click listener is attached only when there is an
                                    // introduction, so the unavailable text does nothing when
                                    // tapped.
                                    tv_orgname.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Uses the full-screen dialog style; the dismiss
                                            // override only calls the normal dismiss.
                                            dialog = new Dialog(RecruitOrgInfo.this, R.style.Dialog_Fullscreen){
                                                @Override
                                                public void dismiss() {
                                                    super.dismiss();
                                                }
                                            };
                                            // The dialog gets the same translucent status bar as
                                            // activities on KitKat and later.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                                            }
                                            dialog.setContentView(R.layout.dialog_org_jieshao);
                                            DialogPublicHeader publicheader = (DialogPublicHeader) dialog.findViewById(R.id.public_header);
                                            // The shared header is reset before it is given this
                                            // dialog's back icon and title.
                                            publicheader.reset();
                                            publicheader.getBtn_return().setImageResource(R.drawable.backblack);
                                            publicheader.getTitleView().setText("组织介绍");

                                            TextView xiangqing=(TextView)dialog.findViewById(R.id.xiangqing);
                                            xiangqing.setText(orgxiagnqing);

                                            // Both the text and the icon back controls in the
                                            // header close only the dialog and leave the activity
                                            // open.
                                            publicheader.getTv_return().setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            publicheader.getBtn_return().setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            dialog.show();
                                        }
                                    });
                                    // The arrow is shown again here, because an earlier reply may
                                    // have hidden it.
                                    tv_orgname_right.setVisibility(View.VISIBLE);
                                }
                            }else {
                                DialogToast.showFailureToastShort(orgBean.getMessage());
                            }
                        }
                    }

                    // Only the default error handling runs, so a failed request shows no message
                    // and leaves the fields empty.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // The button and the text back controls both close the screen; other clicks are ignored.
        switch (view.getId()) {
            case R.id.btn_return:
            case R.id.tv_return:
                    finish();
                break;

        }
    }
}
