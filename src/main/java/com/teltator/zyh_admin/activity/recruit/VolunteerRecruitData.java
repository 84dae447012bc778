/*
 * Shows the details of one volunteer whose recruitment sign-up awaits a decision, and lets the
 * admin approve or reject it. onCreate reads the volunteer id, sign-up id and recruit status from
 * the intent extras, starts the detail request, binds the views and preloads the list of rejection
 * reasons. The detail response fills the profile, star row, ID fields and organisation list.
 * Approving sends status "1" at once; rejecting first asks for a reason through OrgPicker and then
 * sends status "2" with that reason. A successful decision pings VolunteerRecruitList's handler
 * and closes the screen.
 */
package com.teltator.zyh_admin.activity.recruit;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.teltator.zyh_admin.BaseActivity;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.ObservableScrollView;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.adapter.VolunteerOrgAdapter;
import com.teltator.zyh_admin.bean.RequestBean;
import com.teltator.zyh_admin.bean.TypeBean;
import com.teltator.zyh_admin.bean.VolunteerInfoBean;
import com.teltator.zyh_admin.listviewdemo.DensityUtil;
import com.teltator.zyh_admin.util.DialogListener1;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.util.UiCommon;
import com.teltator.zyh_admin.view.CircleImageView;
import com.teltator.zyh_admin.view.region_selection.OrgPicker;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 志愿者招募——志愿者待裁定数据展示
 *
 */

public class VolunteerRecruitData extends BaseActivity implements View.OnClickListener {
    /**
     * Volunteer id from the "volunteerid" extra, sent as the key of the detail request.
     */
    private String id;
    private TextView tv_return;
    private ImageView btn_return;
    private LinearLayout credit_hours, honorhous,dispose;
    private CircleImageView head_portrait;
    private TextView name, tv_credit_hours, tv_honor_hours, commonweal_money;
    private TextView id_type, id_number, volunteer_id, phone_number, political_status, domicile,tv_sex;
    private ListView list;
    private VolunteerOrgAdapter adapter;
    /**
     * Replaced wholesale by the response's dept list in updata, so this initial empty list only
     * backs the adapter until data arrives.
     */
    private List<VolunteerInfoBean.DeptsBean> mlist = new ArrayList<>();
    private Button cance,submit;
    /**
     * Decision code sent by save: "1" when submit is tapped, "2" when cance is tapped; it stays
     * empty until one of them is pressed.
     */
    private String status = "";
    private String signupid = "";
    /**
     * Rejection reason picked in OrgPicker; it stays empty for an approval unless a reject
     * selection was made earlier on this screen.
     */
    private String recruitremark = "";
    private String sex="";
    /**
     * Extra "recruitstatus", defaulting to 0; updata reads it to decide which action area is
     * shown.
     */
    private int recruitstatus;
    /**
     * Rejection reasons loaded by updatetype; null until that request succeeds, and the cance
     * branch checks it before opening the picker.
     */
    private List<TypeBean> jsonObjects =null;
    private LinearLayout llGroup;// 星级容器
    private RelativeLayout rel_volunteer,lin_sex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteerauditing_data);
        Bundle bundle = getIntent().getExtras();
        // getExtras() returns null when no extras were passed, so this screen must be started with
        // the three extras below.
        id = bundle.getString("volunteerid");
        signupid = bundle.getString("signupid");
        this.recruitstatus = bundle.getInt("recruitstatus",0);
        llGroup = (LinearLayout) findViewById(R.id.ll_group);
        list = (ListView) findViewById(R.id.MyListView);
        mlist = new ArrayList<>();
        adapter = new  VolunteerOrgAdapter(this, mlist);
        list.setAdapter(adapter);
        // The detail request starts before initView binds the views, yet its callback writes to
        // those views; this works only because the response arrives after onCreate has finished.
        updata();
        initView();
    }
    ObservableScrollView scrollView;
    /**
     * 初始化视图
     */
    private void initView() {
        scrollView = (ObservableScrollView) findViewById(R.id.sv_main_content);
        rel_volunteer = (RelativeLayout) findViewById(R.id.rel_volunteer);
        lin_sex = (RelativeLayout) findViewById(R.id.lin_sex);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        dispose = (LinearLayout) findViewById(R.id.dispose);
        cance = (Button) findViewById(R.id.cance);
        submit = (Button) findViewById(R.id.submit);
        name = (TextView) findViewById(R.id.name);
        btn_return = (ImageView) findViewById(R.id.btn_return);
        tv_return = (TextView) findViewById(R.id.tv_return);
        credit_hours = (LinearLayout) findViewById(R.id.credit_hours);
        honorhous = (LinearLayout) findViewById(R.id.honorhous);
        head_portrait = (CircleImageView) findViewById(R.id.head_portrait);
        // name was already bound at the top of this method; binding it again gives the same view.
        name = (TextView) findViewById(R.id.name);
        tv_credit_hours = (TextView) findViewById(R.id.tv_credit_hours);
        tv_honor_hours = (TextView) findViewById(R.id.tv_honor_hours);
        commonweal_money = (TextView) findViewById(R.id.commonweal_money);
        id_type = (TextView) findViewById(R.id.id_type);
        id_number = (TextView) findViewById(R.id.id_number);
        volunteer_id = (TextView) findViewById(R.id.volunteer_id);
        phone_number = (TextView) findViewById(R.id.phone_number);
        political_status = (TextView) findViewById(R.id.political_status);
        domicile = (TextView) findViewById(R.id.domicile);
        cance.setOnClickListener(this);
        submit.setOnClickListener(this);
        btn_return.setOnClickListener(this);
        tv_return.setOnClickListener(this);
        credit_hours.setOnClickListener(this);
        honorhous.setOnClickListener(this);
        phone_number.setOnClickListener(this);
        // Preloads rejection reasons so the picker is ready by the time cance is tapped.
        updatetype();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    /**
     * 查询待裁定数据详情
     */
    private void updata() {
        DialogToast.showLoadingDialog(this);
        // The endpoint path comes from a string resource appended to VApp.BASE_RUL.
        String url = VApp.BASE_RUL.concat(VApp.me.getResources().getString(R.string.appvolunteer_detail));
        Map<String, String> map = new HashMap<>();
        // The logged-in user id is read from shared preferences under "KEY_LOGIN_INFO"; if that
        // key is absent the value put here is null.
        map.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        map.put("volunteerid", id);
        OkGo.<String>post(url)
                .tag(this)
                .params(MyHttp.getPostRequest(map))
                .execute(new StringCallback() {
                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        DialogToast.dialogdismiss();
                        Gson gson = new Gson();
                        VolunteerInfoBean bean = gson.fromJson(s, VolunteerInfoBean.class);
                        // Only errCode "0000" fills the screen; any other code just dismisses the
                        // loading dialog and leaves every field at its layout default.
                        if (bean.getErrCode().equals("0000")) {
                            RequestOptions options = new RequestOptions().placeholder(R.color.white);
                            Glide.with(VApp.me).load(bean.getHeadimage()).apply(options).into(head_portrait);
                            name.setText(bean.getName());
                            // Appending "" turns the numeric value into text, because setText with
                            // an int would be read as a resource id.
                            tv_credit_hours.setText(bean.getCreditduration() + "");
                            tv_honor_hours.setText(bean.getHisduration() + "");
                            commonweal_money.setText(bean.getCommonwealscore() + "");
                            addGroupImage(bean.getStar());
                            // Idcardtype 1 shows "resident ID card" and the rel_volunteer block;
                            // any other value shows "passport", hides that block and fills the sex
                            // row instead.
                            if(bean.getIdcardtype() == 1) {
                                id_type.setText("居民身份证");
                                rel_volunteer.setVisibility(View.VISIBLE);
                                lin_sex.setVisibility(View.GONE);
                            }else {
                                id_type.setText("护照");
                                rel_volunteer.setVisibility(View.GONE);
                                // Only the string "1" maps to male; anything else, including null,
                                // becomes "2" and female.
                                if("1".equals(bean.getSex())) {
                                    sex = "1";
                                    tv_sex.setText("男");
                                }else {
                                    sex = "2";
                                    tv_sex.setText("女");
                                }

                            }
                            id_number.setText(bean.getIdcard());
                            volunteer_id.setText(bean.getVcode());
                            phone_number.setText(bean.getMphone());
                            political_status.setText(bean.getPolitical_name());
                            domicile.setText(bean.getResidence());
                            // recruitstatus 0 shows both the action area and the reject button, 2
                            // shows only the action area, and 1 or any other value leaves the
                            // layout's visibility as it is.
                            if(recruitstatus ==0){
                                dispose.setVisibility(View.VISIBLE);
                                cance.setVisibility(View.VISIBLE);
                            }else if(recruitstatus ==1){

                            }else if(recruitstatus ==2){
                                dispose.setVisibility(View.VISIBLE);
                            }
                            mlist = bean.getDepts();
                            // A new adapter is built because mlist now points to a different list
                            // object than the one the old adapter holds.
                            adapter = new VolunteerOrgAdapter(VolunteerRecruitData.this, mlist);
                            list.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            // Each of these four optional fields is written only when non-empty,
                            // so a missing value keeps the layout's placeholder text.
                            if(!TextUtils.isEmpty(bean.getJobName())) {
                            TextView tv = (TextView) findViewById(R.id.job_name);
                            tv.setText(bean.getJobName());
                            }
                            if(!TextUtils.isEmpty(bean.getUnit())) {
                                TextView tv = (TextView) findViewById(R.id.unit_name);
                                tv.setText(bean.getUnit());
                            }
                            if(!TextUtils.isEmpty(bean.getEducationName())) {
                                TextView tv = (TextView) findViewById(R.id.edu_name);
                                tv.setText(bean.getEducationName());
                            }
                            if(!TextUtils.isEmpty(bean.getStudentid())) {
                                TextView tv = (TextView) findViewById(R.id.student_id);
                                tv.setText(bean.getStudentid());
                            }


                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A failed request only closes the loading dialog; the screen stays empty
                        // and nothing retries.
                        DialogToast.dialogdismiss();
                    }
                });
    }
    /**
     * 添加星级
     */
    private void addGroupImage(int star) {
        // Clearing first keeps repeated calls from stacking stars; the loop then adds one icon per
        // star, so a star value of 0 or less leaves the row empty.
        llGroup.removeAllViews();
        for (int i = 0; i < star; i++) {
            ImageView imageView = new ImageView(this);
            // Each icon is 10dp square with 4dp left and right margins, so a star value of 3 takes
            // 3 × 18 = 54dp of width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 10));
            params.setMargins(DensityUtil.dip2px(this, 4), 0, DensityUtil.dip2px(this, 4), 0);
            imageView.setLayoutParams(params);
            imageView.setImageResource(R.drawable.star);
            llGroup.addView(imageView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_return:
            case R.id.tv_return:
                finish();
                break;
            // Approval needs no reason, so it goes straight to save with status "1".
            case R.id.submit:
                status = "1";
                save();
                break;
            case R.id.cance:
                // Status is set to "2" before the reasons check, so it stays "2" even if the
                // picker is cancelled or never shown.
                status = "2";
                // If the reasons have not loaded yet, this tap only starts another fetch; the user
                // has to tap again once it succeeds.
                if(jsonObjects ==null) {
                    updatetype();
                }else {
                // The region picker is reused as a single-column list fed by jsonObjects; province
                // and cyclic settings belong to that picker's own API.
                OrgPicker picker = new OrgPicker.Builder(this)
                        .textSize(16)
                        .titleTextColor("#000000")
                        .backgroundPop(0xA0000000)
                        .province("浙江省")
                        .title("请选择驳回理由")
                        .typeBean(jsonObjects)
                        .textColor(Color.parseColor("#000000"))
                        .provinceCyclic(false)
                        .visibleItemsCount(7)
                        .itemPadding(10)
                        .build();
                picker.show();
                picker.setOnCityItemClickListener(new OrgPicker.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String... citySelected) {
                        //选中的类型编码和 名称
                        recruitremark = citySelected[0];
                        save();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                }
                break;
            case R.id.phone_number:
                // The literal text "null" is excluded as well as empty text, so the dial prompt
                // only appears for a real value.
                if(!TextUtils.isEmpty(phone_number.getText().toString()) && !phone_number.getText().toString().equals("null")) {
                // Hyphens are stripped so a number shown as "12-34-56" is dialled as "123456".
                String Phone = phone_number.getText().toString().replaceAll("-", "");
                UiCommon.INSTANCE.showDialog5(this, Phone, listener3, "取消", "确定");
                }
                break;
        }
    }

    /**
     * Fetches the combobox entries for type code "singupnoauthreason" and parses the body as a
     * TypeBean list. There is no error callback, so on failure jsonObjects stays null and the next
     * reject tap retries.
     */
    private void updatetype(){
        String url = VApp.BASE_RUL.concat(VApp.me.getResources().getString(R.string.comm_basicdataCombobox));
        Map<String, String> map = new HashMap<>();
        map.put("typecode", "singupnoauthreason");
        OkGo.<String>post(url)
                .tag(this)
                .params(MyHttp.getPostRequest(map))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (s != null) {
                            Type listType = new TypeToken<ArrayList<TypeBean>>() {}.getType();
                            Gson gson = new Gson();
                            jsonObjects = gson.fromJson(s, listType);
                        }
                    }
                });
    }

    /**
     * Written by save and used only for its request.
     */
    private String url;

    /**
     * Sends the decision held in status, with signupid and recruitremark, for the logged-in user;
     * callers must set status (and recruitremark for a rejection) beforehand.
     */
    private void save() {
        url = VApp.BASE_RUL.concat(VApp.me.getResources().getString(R.string.apprecruit_recruitsignchange));
        Map<String, String> map = new HashMap<>();
        map.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        map.put("signupid", signupid);
        map.put("recruitremark", recruitremark);
        map.put("status", status);
        // Both buttons are disabled while the request runs so a second tap cannot send a duplicate
        // decision; every callback path below enables them again.
        submit.setEnabled(false);
        cance.setEnabled(false);
        OkGo.<String>post(url)
                .tag(this)
                .params(MyHttp.getPostRequest(map))
                .execute(new StringCallback() {
                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        submit.setEnabled(true);
                        cance.setEnabled(true);
                        if (s != null) {
                            Gson gson = new Gson();
                            RequestBean requestBean = gson.fromJson(s, RequestBean.class);
                            // On errCode "0000" the list screen's handler, if it exists, gets an
                            // empty message, and this screen closes; any other code leaves the
                            // screen open with the buttons enabled.
                            if (requestBean.getErrCode().equals("0000")) {
                                if(VolunteerRecruitList.mHandler != null) {
                                    Message msg = new Message();
                                    VolunteerRecruitList.mHandler.sendMessage(msg);
                                }
                                finish();
                            }

                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        submit.setEnabled(true);
                        cance.setEnabled(true);
                    }
                });
    }

    /**
     * Confirm handler for the phone prompt built in onClick: it reads the number again from the
     * view and hands it to the dialer.
     */
    DialogListener1 listener3 = new DialogListener1() {
        @Override
        public void onConfirm(Dialog builder) {//拨打电话
            try {
                String Phone = phone_number.getText().toString().replaceAll("-", "");
                Intent intent = new Intent();
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                intent.setAction(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + Phone);
                intent.setData(data);
                startActivity(intent);
            } catch (Exception e) {
                DialogToast.showFailureToastShort("请于设置打开电话权限");
            }
            // The prompt is dismissed after either outcome, so a failed dial does not leave it
            // open.
            builder.cancel();
        }
        @Override
        public void onCancl(Dialog builder) {
            builder.cancel();
        }
    };
}
