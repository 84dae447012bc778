/*
 * Shows one volunteer's profile so an administrator can review a request to join an organization,
 * then sends the approve or reject decision. onCreate reads the request id, volunteer id and
 * status from the launching intent, starts the detail request, then binds the views. The detail
 * callback fills those views, the star row and the organization list, and shows the decision
 * buttons according to the status. Either decision button stores its endpoint in url and calls
 * save, which posts the join-request id; on success code "0000" it notifies the list screen's
 * handler and closes. Scrolling fades the top bar from transparent to opaque over the first 50 dp.
 */
package com.teltator.zyh_admin.activity.volunteer;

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
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.teltator.zyh_admin.BaseActivity;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.ObservableScrollView;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.adapter.VolunteerOrgAdapter;
import com.teltator.zyh_admin.bean.RequestBean;
import com.teltator.zyh_admin.bean.VolunteerInfoBean;
import com.teltator.zyh_admin.listviewdemo.DensityUtil;
import com.teltator.zyh_admin.util.DialogListener1;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.util.UiCommon;
import com.teltator.zyh_admin.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class VolunteerAuditingData extends BaseActivity implements View.OnClickListener, ObservableScrollView.OnObservableScrollViewListener {
    private TextView name;
    private TextView tv_credit_hours;
    private TextView tv_honor_hours;
    private TextView commonweal_money;
    /**
     * Endpoint that save posts to; onClick sets it to the reject or approve path just before each
     * call, so it must be set before save runs.
     */
    private String url;
    private LinearLayout dispose;
    private Button cance;
    private Button submit;
    private TextView domicile;
    private TextView id_number;
    private VolunteerOrgAdapter adapter;
    private ListView list;
    private TextView id_type;
    private CircleImageView head_portrait;
    private List<VolunteerInfoBean.DeptsBean> mlist = new ArrayList<>();
    private LinearLayout credit_hours;
    private LinearLayout honorhous;
    private ObservableScrollView mObservableScrollView;
    private RelativeLayout layout_top;
    private RelativeLayout rel_volunteer;
    private TextView tv_return;
    private RelativeLayout lin_sex;
    private LinearLayout llGroup;
    private TextView volunteer_id;
    List mArrayList = new ArrayList();
    private Dialog dialog;
    /**
     * Scroll distance in pixels (50 dp converted by DensityUtil) over which the top bar goes from
     * transparent to opaque.
     */
    private int mHeight;
    /**
     * Join-request id from the "_id" extra, sent as joindeptid when approving or rejecting.
     */
    private String id;
    private ImageView btn_return;
    private TextView phone_number;
    private TextView political_status;
    /**
     * Set to "1" or "2" in the detail callback, and only for documents that are not the type-1 ID
     * card.
     */
    private String sex = "";
    /**
     * Request status from the "status" extra; it decides which decision controls the detail
     * callback shows.
     */
    private int status;
    private TextView tv_sex;
    /**
     * Volunteer id from the "volunteerid" extra, used to fetch the detail.
     */
    private String volunteerid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteerauditing_data);
        // The extras are read without a check, so the launching intent has to supply a bundle with
        // "_id", "volunteerid" and "status".
        Bundle mBundle = getIntent().getExtras();
        id = mBundle.getString("_id");
        volunteerid = mBundle.getString("volunteerid");
        status = mBundle.getInt("status");
        llGroup = (LinearLayout) findViewById(R.id.ll_group);
        list = (ListView) findViewById(R.id.MyListView);
        // updata only starts an asynchronous request, and setupView looks up the views its
        // callback fills right after; llGroup and list are bound just above because the callback
        // uses them too.
        updata();
        setupView();
    }

    private void setupView() {
        rel_volunteer = (RelativeLayout) findViewById(R.id.rel_volunteer);
        lin_sex = (RelativeLayout) findViewById(R.id.lin_sex);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        layout_top = (RelativeLayout) findViewById(R.id.layout_top);
        dispose = (LinearLayout) findViewById(R.id.dispose);
        cance = (Button) findViewById(R.id.cance);
        submit = (Button) findViewById(R.id.submit);
        name = (TextView) findViewById(R.id.name);
        btn_return = (ImageView) findViewById(R.id.btn_return);
        tv_return = (TextView) findViewById(R.id.tv_return);
        credit_hours = (LinearLayout) findViewById(R.id.credit_hours);
        honorhous = (LinearLayout) findViewById(R.id.honorhous);

        head_portrait = (CircleImageView) findViewById(R.id.head_portrait);
        name = (TextView) findViewById(R.id.name);
        tv_credit_hours = (TextView) findViewById(R.id.tv_credit_hours);
        tv_honor_hours = (TextView) findViewById(R.id.tv_honor_hours);
        commonweal_money = (TextView) findViewById(R.id.commonweal_money);
        id_type = (TextView) findViewById(R.id.id_type);
        id_number = (TextView) findViewById(R.id.id_number);
        volunteer_id = (TextView) findViewById(R.id.volunteer_id);
        phone_number = (TextView) findViewById(R.id.phone_number);
        phone_number.setOnClickListener(this);
        political_status = (TextView) findViewById(R.id.political_status);
        domicile = (TextView) findViewById(R.id.domicile);


        mObservableScrollView = (ObservableScrollView) findViewById(R.id.sv_main_content);
        // If 50 dp comes to 100 px, the fade in onObservableScrollViewListener runs over the first
        // 100 px of scroll.
        mHeight = DensityUtil.dip2px(this, 50);
        mObservableScrollView.setOnObservableScrollViewListener(this);
        cance.setOnClickListener(this);
        submit.setOnClickListener(this);
        btn_return.setOnClickListener(this);
        tv_return.setOnClickListener(this);
        credit_hours.setOnClickListener(this);
        honorhous.setOnClickListener(this);

    }


    /**
     * Loads the volunteer detail and fills the page; the loading dialog shown here is dismissed on
     * both success and error.
     */
    private void updata() {
        DialogToast.showLoadingDialog(this);
        String strUrl = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appvolunteer_detail);
        HashMap<String, String> map = new HashMap<>();
        // The logged-in user's id from shared preferences, or null when none is stored.
        map.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        map.put("volunteerid", volunteerid);
        OkGo.<String>post(strUrl).tag(this).params(MyHttp.getPostRequest(map)).execute(new StringCallback() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                VolunteerInfoBean bean = new Gson().fromJson(result, VolunteerInfoBean.class);
                // "0000" is treated as success; any other code leaves the views at their layout
                // defaults, but the loading dialog is still dismissed below.
                if (bean.getErrCode().equals("0000")) {
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.vol_head_icon);
                    Glide.with(VApp.me).load(bean.getHeadimage()).apply(options).into(head_portrait);
                    name.setText(bean.getName());
                    tv_credit_hours.setText(bean.getCreditduration() + "");
                    tv_honor_hours.setText(bean.getHisduration() + "");
                    commonweal_money.setText(bean.getCommonwealscore() + "");
                    addGroupImage(bean.getStar());
                    // Card type 1 gets the first label, shows the rel_volunteer block and hides
                    // the sex row; every other type is labelled as a passport, hides rel_volunteer
                    // and fills the sex row instead.
                    if (bean.getIdcardtype() == 1) {
                        id_type.setText("居民身份证");
                        rel_volunteer.setVisibility(View.VISIBLE);
                        lin_sex.setVisibility(View.GONE);
                    } else {
                        id_type.setText("护照");
                        rel_volunteer.setVisibility(View.GONE);
                        // Only the string "1" maps to male; any other value, null included, maps
                        // to "2" and female.
                        if ("1".equals(bean.getSex())) {
                            sex = "1";
                            tv_sex.setText("男");
                        } else {
                            sex = "2";
                            tv_sex.setText("女");
                        }
                    }
                    id_number.setText(bean.getIdcard());
                    volunteer_id.setText(bean.getVcode());
                    phone_number.setText(bean.getMphone());
                    political_status.setText(bean.getPolitical_name());
                    domicile.setText(bean.getResidence());
                    // Status 0 shows both the dispose area and the cance button, and 2 shows
                    // dispose alone; 1 or any other value changes neither, so the layout's
                    // visibility stays.
                    if (status == 0) {
                        dispose.setVisibility(View.VISIBLE);
                        cance.setVisibility(View.VISIBLE);
                    } else if (status == 1) {

                    } else if (status == 2) {
                        dispose.setVisibility(View.VISIBLE);
                    }
                    // The list field is replaced by the server's department list, and a fresh
                    // adapter is bound over it.
                    mlist = bean.getDepts();
                    adapter = new VolunteerOrgAdapter(VolunteerAuditingData.this, mlist);
                    list.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // These four optional fields are written only when non-empty, so a missing
                    // value keeps the text the layout already shows.
                    if (!TextUtils.isEmpty(bean.getJobName())) {
                        ((TextView) findViewById(R.id.job_name)).setText(bean.getJobName());
                    }
                    if (!TextUtils.isEmpty(bean.getUnit())) {
                        ((TextView) findViewById(R.id.unit_name)).setText(bean.getUnit());
                    }
                    if (!TextUtils.isEmpty(bean.getEducationName())) {
                        ((TextView) findViewById(R.id.edu_name)).setText(bean.getEducationName());
                    }
                    if (!TextUtils.isEmpty(bean.getStudentid())) {
                        ((TextView) findViewById(R.id.student_id)).setText(bean.getStudentid());
                    }
                }
                DialogToast.dialogdismiss();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Dismisses the loading dialog on a network or server failure; the page stays with
                // its layout defaults.
                DialogToast.dialogdismiss();
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }
        });
    }

    /**
     * Rebuilds the star row with num star images; removing the old views first stops repeat calls
     * from stacking stars, and a num of zero or less leaves the row empty.
     */
    private void addGroupImage(int num) {
        llGroup.removeAllViews();
        for (int i = 0; i < num; i++) {
            ImageView star = new ImageView(this);
            //边距
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    DensityUtil.dip2px(this, 10),
                    DensityUtil.dip2px(this, 10));
            // Each star is 10 dp square with 4 dp on each side, so three stars take 3 × 18 = 54 dp
            // of width.
            params.setMargins(DensityUtil.dip2px(this, 4), 0, DensityUtil.dip2px(this, 4), 0);
            star.setLayoutParams(params);
            star.setImageResource(R.drawable.star);
            llGroup.addView(star);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_return:
                finish();
                break;
            case R.id.tv_return:
                finish();
                break;
            case R.id.phone_number:
                // Skips the dial prompt when the field is empty or holds the literal text "null".
                if (!TextUtils.isEmpty(phone_number.getText().toString()) && !phone_number.getText().toString().equals("null")) {
                    // Hyphens are stripped, so "010-1234" becomes "0101234".
                    String sPhone = phone_number.getText().toString().replaceAll("-", "");
                    UiCommon.INSTANCE.showDialog5(this, sPhone, listener3, "取消", "确定");
                }
                break;
            case R.id.cance:
                // Both decision buttons share save and differ only in the endpoint: reject here,
                // approve below.
                url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appvolunteer_joindeptnotpass);
                save();
                break;
            case R.id.submit:
                url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appvolunteer_joindeptpass);
                save();
                break;
            // The two hour panels only show a short toast and open nothing.
            case R.id.credit_hours:
                DialogToast.showSuccessToastShort("未开通");
                break;
            case R.id.honorhous:
                DialogToast.showSuccessToastShort("未开通");
                break;
        }
    }

    /**
     * Callbacks for the phone confirm dialog; both paths close the dialog.
     */
    DialogListener1 listener3 = new DialogListener1() {
        @Override
        public void onConfirm(Dialog dialog) {
            try {
                // The number is read again from the view rather than passed in, with the same
                // hyphen stripping as the click handler.
                String sPhone = phone_number.getText().toString().replaceAll("-", "");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + sPhone));
                startActivity(intent);
            } catch (Exception e) {
                DialogToast.showFailureToastShort("请于设置打开电话权限");
            }
            dialog.cancel();
        }

        @Override
        public void onCancl(Dialog dialog) {
            dialog.cancel();
        }
    };

    /**
     * Posts the current user id and the join-request id to whichever endpoint url holds.
     */
    private void save() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        map.put("joindeptid", id);
        // Both buttons stay disabled until the response arrives, so one decision cannot be sent
        // twice while a request is pending.
        submit.setEnabled(false);
        cance.setEnabled(false);
        OkGo.<String>post(url).tag(this).params(MyHttp.getPostRequest(map)).execute(new StringCallback() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                // The buttons are enabled again before the result is checked, so a decision the
                // server rejects can be retried.
                submit.setEnabled(true);
                cance.setEnabled(true);
                if (result != null) {
                    RequestBean bean = new Gson().fromJson(result, RequestBean.class);
                    if (bean.getErrCode().equals("0000")) {
                        // An empty message tells the list screen's handler, when one exists, that
                        // a decision was made; the page closes only on the success code.
                        if (VolunteerAuditingList.mHandler != null) {
                            Message msg = new Message();
                            VolunteerAuditingList.mHandler.sendMessage(msg);
                        }
                        finish();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // On failure the buttons come back and the page stays open for another try.
                submit.setEnabled(true);
                cance.setEnabled(true);

            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }
        });
    }

    /**
     * Only the vertical offset t is used; l, oldl and oldt are ignored.
     */
    @Override
    public void onObservableScrollViewListener(int l, int t, int oldl, int oldt) {
        if (t <= 0) {
            layout_top.setBackgroundColor(Color.argb(0, 0x02, 0xdf, 0x7f));
        } else if (t > 0 && t < mHeight) {
            // Alpha grows linearly with t: with mHeight 100 and t 25, f is 63.75 and the bar gets
            // alpha 63, while t of 100 or more falls to the fully opaque branch.
            float f = 255 * (t / (float) mHeight);
            layout_top.setBackgroundColor(Color.argb((int) f, 0x02, 0xdf, 0x7f));
        } else {
            layout_top.setBackgroundColor(Color.argb(255, 0x02, 0xdf, 0x7f));
        }
    }
}
