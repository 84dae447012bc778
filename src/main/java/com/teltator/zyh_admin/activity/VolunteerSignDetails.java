/*
 * Shows the details of one volunteer sign-in record and lets the operator deduct its credited
 * hours or ask to restore them. onCreate reads durationflowid and year from the intent extras and
 * binds the views. It then starts two POSTs: updatetype loads the deduction reasons into
 * jsonObjects, and update loads the record and redraws every section. The delete icon opens a
 * picker over jsonObjects, and the recovery row opens a reason dialog. Both store durationremark
 * and offsettype in fields and then call Submit, which posts them. After a "0000" reply, Submit
 * pings SignPersonList.addHandler when it is set and calls update again, so the screen reflects
 * the server's new state.
 */
package com.teltator.zyh_admin.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.teltator.zyh_admin.BaseActivity;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.activity.sign.SignPersonList;
import com.teltator.zyh_admin.activity.volunteer.VolunteerCreditHoursDetails;
import com.teltator.zyh_admin.adapter.CampaignTypeAdapter;
import com.teltator.zyh_admin.adapter.DeductionReasonAdapter;
import com.teltator.zyh_admin.adapter.SuspectAdapter;
import com.teltator.zyh_admin.bean.CreditHoursDetailsBean;
import com.teltator.zyh_admin.bean.RequestBean;
import com.teltator.zyh_admin.bean.TypeBean;
import com.teltator.zyh_admin.listviewdemo.DensityUtil;
import com.teltator.zyh_admin.util.DialogListener2;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.util.UiCommon;
import com.teltator.zyh_admin.view.DialogPublicHeader;
import com.teltator.zyh_admin.view.MyListView;
import com.teltator.zyh_admin.view.region_selection.OrgPicker;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Acts as the click listener that onCreate registers for ll_evaluate, recovery_reason and
 * delete_hours; onClick tells them apart by view id.
 */
public class VolunteerSignDetails extends BaseActivity implements View.OnClickListener {
    private TextView day_sign_start;
    private TextView day_sign_end;
    private TextView time_sign_start;
    private TextView time_sign_end;
    private LinearLayout credit_hours;
    private MyListView deduction_list;
    private DeductionReasonAdapter adapter;
    private SuspectAdapter suspectAdapter;
    private DialogPublicHeader publicHeader;
    private TextView activity_name;
    private TextView volun_name;
    private TextView team_name;
    private ImageView delete_right;
    private ImageView delete_hours;
    private TextView credit_time;
    /**
     * Starts empty and is replaced by the "year" extra in onCreate; Bundle.getString gives null
     * when that key is absent. Both update and Submit send it unchanged.
     */
    private String year = "";
    private CampaignTypeAdapter sim_adapter;
    /**
     * Stays null until the updatetype reply is parsed. onClick treats null as "reasons not loaded
     * yet" and requests them again instead of opening the picker.
     */
    private List<TypeBean> jsonObjects = null;
    /**
     * Replaced wholesale by the lists in each successful update reply, together with suspectlist,
     * so these initial empty lists only matter before the first reply.
     */
    private List<CreditHoursDetailsBean.OffsetlistBean> mlist = new ArrayList<>();
    private List<CreditHoursDetailsBean.SuspectBean> suspectlist = new ArrayList<>();
    private String durationflowid;
    private String durationremark;
    /**
     * The action code that Submit sends: the reason picker sets "1" to deduct and listener3 sets
     * "2" to recover. The field keeps the last value, so each caller must set it right before
     * calling Submit.
     */
    private String offsettype = "0";
    private TextView recovery_reason;
    private TextView credit_data;
    private RelativeLayout rl_recovery_reason;
    private LinearLayout ll_suspect;
    private MyListView suspect_list;
    private TextView is_force_sign_out;
    private LinearLayout ll_evaluate;
    /**
     * Written from every successful update reply. Only the evaluation-detail URL in onClick reads
     * it, and only when to_evaluate is "1".
     */
    String evaluate_id;
    /**
     * "0" until an update reply reports is_evalue "1". onClick uses it to choose between the
     * evaluation form and the evaluation detail page.
     */
    private String to_evaluate = "0";
    private LinearLayout llGroup;
    /**
     * Reads the two extras first because the requests started at the end need durationflowid and
     * year. getExtras() must not be null, so the launching Intent has to carry a bundle.
     */
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteer_signdetails);
        Bundle extras = getIntent().getExtras();
        durationflowid = extras.getString("durationflowid");
        year = extras.getString("year");
        day_sign_start = (TextView) findViewById(R.id.day_sign_start);
        day_sign_end = (TextView) findViewById(R.id.day_sign_end);
        time_sign_start = (TextView) findViewById(R.id.time_sign_start);
        time_sign_end = (TextView) findViewById(R.id.time_sign_end);
        deduction_list = (MyListView) findViewById(R.id.deduction_list);
        delete_hours = (ImageView) findViewById(R.id.delete_hours);
        credit_time = (TextView) findViewById(R.id.credit_time);
        recovery_reason = (TextView) findViewById(R.id.recovery_reason);
        credit_data = (TextView) findViewById(R.id.credit_data);
        rl_recovery_reason = (RelativeLayout) findViewById(R.id.rl_recovery_reason);
        ll_suspect = (LinearLayout) findViewById(R.id.ll_suspect);
        suspect_list = (MyListView) findViewById(R.id.suspect_list);
        is_force_sign_out = (TextView) findViewById(R.id.is_force_sign_out);
        ll_evaluate = (LinearLayout) findViewById(R.id.ll_evaluate);
        llGroup = findViewById(R.id.ll_group);
        ll_evaluate.setOnClickListener(this);
        recovery_reason.setOnClickListener(this);
        delete_hours.setOnClickListener(this);
        // setupView binds activity_name, volun_name and team_name, which the update callback
        // writes to. It must therefore run before any reply can arrive on the main thread.
        setupView();
        // The two requests run independently and their replies can come in either order. A tap on
        // delete_hours before the reasons arrive takes the re-request path in onClick.
        updatetype();
        update();
    }

    /**
     * Posts typecode "hoursdown" to the combobox endpoint and parses the reply as a JSON array of
     * TypeBean. With no onError override, a failed call leaves jsonObjects null, and the next tap
     * on delete_hours asks again.
     */
    private void updatetype() {
        String url = VApp.me.BASE_RUL.concat(VApp.me.getResources().getString(R.string.comm_basicdataCombobox));
        HashMap<String, String> params = new HashMap<>();
        params.put("typecode", "hoursdown");
        OkGo.<String>post(url).tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // A null body leaves jsonObjects as it was, so any list loaded earlier is
                        // kept.
                        if (s != null) {
                            Type objectType = new TypeToken<ArrayList<TypeBean>>() {
                            }.getType();
                            jsonObjects = new Gson().fromJson(s, objectType);
                        }
                    }
                });

    }

    /**
     * Binds the header and the three name views that only the update callback fills, then dresses
     * the header.
     */
    private void setupView() {
        publicHeader = (DialogPublicHeader) this.findViewById(R.id.public_header);
        credit_hours = (LinearLayout) this.findViewById(R.id.credit_hours);
        activity_name = (TextView) this.findViewById(R.id.activity_name);
        volun_name = (TextView) this.findViewById(R.id.volun_name);
        team_name = (TextView) this.findViewById(R.id.team_name);
        setUpCustomNavBar();



    }

    /**
     * reset() runs before anything else is set on the header. Then the back icon and the "签到详情"
     * title are applied, and both the return text and the return button close the activity.
     */
    public void setUpCustomNavBar() {
        publicHeader.reset();
        publicHeader.getBtn_return().setImageResource(R.drawable.backblack);
        publicHeader.getTitleView().setText("签到详情");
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
        publicHeader.getBtn_return().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The branches share the fields set by update: delete_hours depends on jsonObjects,
     * ll_evaluate on to_evaluate and evaluate_id, and both edit actions end in Submit.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_right:
                Intent i = new Intent(this, VolunteerCreditHoursDetails.class);
                startActivity(i);
                break;
            case R.id.delete_hours:
                // Nothing is shown while the reasons load, so the user has to tap again after the
                // reply has filled jsonObjects.
                if (jsonObjects == null) {

                    updatetype();
                } else {
                    //分类 控件
                    OrgPicker picker = new OrgPicker.Builder(this)
                            .textSize(16)
                            .titleTextColor("#000000")
                            .backgroundPop(0xa0000000)
                            .province("浙江省")
                            .title("请选择扣减原因")
                            .typeBean(jsonObjects)
                            .textColor(Color.parseColor("#000000"))
                            .provinceCyclic(false)
                            .visibleItemsCount(7)
                            .itemPadding(10)
                            .build();
                    picker.show();

                    // Only the first selected string is used, and it becomes the remark sent to
                    // the server. onCancel does nothing, so durationremark and offsettype keep
                    // their previous values.
                    picker.setOnCityItemClickListener(new OrgPicker.OnCityItemClickListener() {
                        @Override
                        public void onSelected(String... citySelected) {
                            // Both fields are set before Submit because Submit reads them when it
                            // builds its request instead of taking them as arguments.
                            offsettype = "1";
                            durationremark = citySelected[0];
                            Submit();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
                break;
            case R.id.ll_evaluate:
                Intent intent = new Intent(VolunteerSignDetails.this, WebActivity.class);
                Bundle bundle = new Bundle();
                // The base URLs come from the shared-preference keys EVALUEZZB and EVALUEDETAIL. A
                // missing key returns null, and string concatenation turns it into the literal
                // text "null" at the start of the URL. Each URL carries the logged-in user id as
                // app_zyzid.
                if (to_evaluate.equals("0")) {
                    bundle.putString("title", "志愿者评价");
                    bundle.putString("url", VApp.me.mSharedPreferences.getString("EVALUEZZB", null) + "?app_zyzid=" + VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null) + "&id=" + durationflowid);
                } else {
                    bundle.putString("title", "评价详情");
                    bundle.putString("url", VApp.me.mSharedPreferences.getString("EVALUEDETAIL", null) + "?app_zyzid=" + VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null) + "&id=" + evaluate_id + "&type=hours");
                }
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.recovery_reason:
                // The confirm and cancel outcomes are handled by listener3 below, which receives
                // the typed reason.
                UiCommon.INSTANCE.showDialogRecovery(this, "恢复扣减记录", listener3, "请输入恢复理由", "取消", "确认");
                break;
        }

    }

    /**
     * Validates the recovery reason before submitting. If the text is rejected, the dialog stays
     * open so the user can correct it, and it is closed only after a valid reason has been sent.
     */
    DialogListener2 listener3 = new DialogListener2() {
        @Override
        public void onConfirm(Dialog dialog, String s) {

            // If s is null, isEmpty returns true and the check stops there, so equals is never
            // called on null. The literal text "null" is rejected as well.
            if (TextUtils.isEmpty(s) || s.equals("null")) {
                DialogToast.showFailureToastShort("请输入恢复理由");
            } else {
                // This sets the same pair of fields as the deduction picker, with "2" instead of
                // "1", and then submits.
                durationremark = s;
                offsettype = "2";
                Submit();
                dialog.cancel();
            }
        }

        @Override
        public void onCancl(Dialog dialog) {
            dialog.cancel();

        }
    };

    /**
     * Posts the login id, durationflowid and year and parses the reply as CreditHoursDetailsBean.
     * Nothing on screen changes unless errCode is "0000", and a non-"0000" reply or a failed call
     * leaves the previous content without any message. Submit calls this again after each
     * successful change, so every step below must also handle a second run over views that are
     * already filled.
     */
    private void update() {
        String url = VApp.me.BASE_RUL.concat(VApp.me.getResources().getString(R.string.appcreditduration_hoursdetail));
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        params.put("durationflowid", durationflowid);
        params.put("year", year);
        OkGo.<String>post(url).tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (s != null) {
                            CreditHoursDetailsBean creditHoursDetailsBean = new Gson().fromJson(s, CreditHoursDetailsBean.class);
                            if (creditHoursDetailsBean.getErrCode().equals("0000")) {
                                evaluate_id = creditHoursDetailsBean.getEvaluate_id();
                                activity_name.setText(creditHoursDetailsBean.getTitle());
                                volun_name.setText(creditHoursDetailsBean.getVolunteername());
                                team_name.setText(creditHoursDetailsBean.getDeptname());
                                // The same start_time is formatted twice, once as a date line and
                                // once as a clock-time line, using the patterns shown.
                                day_sign_start.setText(UiCommon.transferLongToDate("yyyy年MM月dd日", creditHoursDetailsBean.getStart_time()));
                                time_sign_start.setText(UiCommon.transferLongToDate("HH:mm:ss", creditHoursDetailsBean.getStart_time()));
                                // A finish_time of 0 is treated as "not signed out yet": the date
                                // line shows 未签退 and the time line is blanked. Blanking it matters
                                // on a refresh, because a time left over from an earlier reply
                                // would otherwise stay.
                                if (creditHoursDetailsBean.getFinish_time() == 0) {
                                    day_sign_end.setText("未签退");
                                    time_sign_end.setText("");
                                } else {
                                    day_sign_end.setText(UiCommon.transferLongToDate("yyyy年MM月dd日", creditHoursDetailsBean.getFinish_time()));
                                    time_sign_end.setText(UiCommon.transferLongToDate("HH:mm:ss", creditHoursDetailsBean.getFinish_time()));
                                }

                                // Only a positive value gets an explicit plus sign: 3 shows as
                                // "+3", -2 as "-2", and 0 as "0".
                                if (creditHoursDetailsBean.getValue() > 0) {
                                    credit_time.setText("+" + creditHoursDetailsBean.getValue());
                                } else {
                                    credit_time.setText("" + creditHoursDetailsBean.getValue());
                                }


                                // Only the strike-through flag is cleared or set, so one left from
                                // an earlier refresh is removed and the other paint flags stay. Any
                                // nonzero offsettotal strikes the value through and labels it as
                                // already deducted.
                                if (creditHoursDetailsBean.getOffsettotal() == 0) {
                                    credit_time.getPaint().setFlags(credit_time.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                                    credit_data.setText("信用总时数");
                                    credit_time.setTextColor(getResources().getColor(R.color.tvtext));
                                } else {
                                    credit_time.getPaint().setFlags(credit_time.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                    credit_data.setText("已扣减");
                                    credit_time.setTextColor(getResources().getColor(R.color.tvtextholder));
                                }

                                // Maps isoffset to the two actions. 0 hides both, 1 shows only the
                                // deduct icon, 2 and 3 show the recovery row as clickable, and 4
                                // shows it with the waiting-for-review text and not clickable. Any
                                // other value leaves both views as they were.
                                if (creditHoursDetailsBean.getIsoffset() == 0) {
                                    delete_hours.setVisibility(View.GONE);
                                    rl_recovery_reason.setVisibility(View.GONE);
                                } else if (creditHoursDetailsBean.getIsoffset() == 1) {
                                    delete_hours.setVisibility(View.VISIBLE);
                                    rl_recovery_reason.setVisibility(View.GONE);
                                } else if (creditHoursDetailsBean.getIsoffset() == 2) {
                                    delete_hours.setVisibility(View.GONE);
                                    rl_recovery_reason.setVisibility(View.VISIBLE);
                                    recovery_reason.setClickable(true);
                                } else if (creditHoursDetailsBean.getIsoffset() == 3) {
                                    delete_hours.setVisibility(View.GONE);
                                    rl_recovery_reason.setVisibility(View.VISIBLE);
                                    recovery_reason.setClickable(true);
                                } else if (creditHoursDetailsBean.getIsoffset() == 4) {
                                    delete_hours.setVisibility(View.GONE);
                                    rl_recovery_reason.setVisibility(View.VISIBLE);
                                    recovery_reason.setText("等待撤销审核");
                                    recovery_reason.setClickable(false);
                                }

                                // A zero value hides both actions, whatever isoffset said. The
                                // recovery row keeps this result, and delete_hours is set again
                                // further down under the same zero-value rule.
                                if (creditHoursDetailsBean.getValue() == 0) {
                                    delete_hours.setVisibility(View.GONE);
                                    rl_recovery_reason.setVisibility(View.GONE);
                                }

                                // New adapters are built over the freshly parsed lists on every
                                // refresh instead of refilling the old ones.
                                mlist = creditHoursDetailsBean.getOffsetlist();
                                suspectlist = creditHoursDetailsBean.getSuspect();
                                adapter = new DeductionReasonAdapter(VolunteerSignDetails.this, mlist);
                                deduction_list.setAdapter(adapter);

                                // The suspect section is shown only when the reply has at least
                                // one entry, and it is hidden again if a later refresh returns an
                                // empty list.
                                if (suspectlist.size() > 0) {
                                    ll_suspect.setVisibility(View.VISIBLE);
                                    suspectAdapter = new SuspectAdapter(VolunteerSignDetails.this, suspectlist);
                                    suspect_list.setAdapter(suspectAdapter);
                                    suspectAdapter.notifyDataSetChanged();
                                } else {
                                    ll_suspect.setVisibility(View.GONE);
                                }
                                adapter.notifyDataSetChanged();

                                // Clearing first keeps a refresh from appending a second row. Each
                                // branch below adds exactly five star images, so the row always
                                // ends with five.
                                llGroup.removeAllViews();

                                // When is_evalue is "1", the label changes and to_evaluate becomes
                                // "1", which switches the ll_evaluate target to the detail page. A
                                // blank evalue_star or the text "null" shows five empty stars.
                                // Otherwise the first N stars are filled: "3" gives three filled
                                // and two empty, anything of 5 or more fills all five, and 0 or
                                // less fills none.
                                if (creditHoursDetailsBean.getIs_evalue().equals("1")) {
                                    // tv is looked up only here, so its text changes only in the
                                    // evaluated case. In the other case it keeps the text from the
                                    // layout or from a previous refresh.
                                    TextView tv = findViewById(R.id.tv);
                                    tv.setText("志愿者已评价");
                                    to_evaluate = "1";
                                    if (TextUtils.isEmpty(creditHoursDetailsBean.getEvalue_star()) || creditHoursDetailsBean.getEvalue_star().equals("null")){

                                        for (int i = 0; i < 5; i++) {
                                            ImageView imageView = new ImageView(VolunteerSignDetails.this);
                                            LinearLayout.LayoutParams layoutParams =
                                                    new LinearLayout.LayoutParams(
                                                            DensityUtil.dip2px(VolunteerSignDetails.this, 20),
                                                            DensityUtil.dip2px(VolunteerSignDetails.this, 20));
                                            layoutParams.setMargins(DensityUtil.dip2px(VolunteerSignDetails.this, 5), 0, DensityUtil.dip2px(VolunteerSignDetails.this, 5), 0);
                                            imageView.setLayoutParams(layoutParams);
                                            imageView.setImageResource(R.drawable.evaluate_nostar);
                                            llGroup.addView(imageView);
                                        }

                                    }else {
                                        for (int i = 0; i < 5; i++) {
                                            if (i < Integer.parseInt(creditHoursDetailsBean.getEvalue_star())) {
                                                ImageView imageView = new ImageView(VolunteerSignDetails.this);
                                                LinearLayout.LayoutParams layoutParams =
                                                        new LinearLayout.LayoutParams(
                                                                DensityUtil.dip2px(VolunteerSignDetails.this, 20),
                                                                DensityUtil.dip2px(VolunteerSignDetails.this, 20));
                                                layoutParams.setMargins(DensityUtil.dip2px(VolunteerSignDetails.this, 5), 0, DensityUtil.dip2px(VolunteerSignDetails.this, 5), 0);
                                                imageView.setLayoutParams(layoutParams);
                                                imageView.setImageResource(R.drawable.evaluate_star);
                                                llGroup.addView(imageView);
                                            } else {
                                                ImageView imageView = new ImageView(VolunteerSignDetails.this);
                                                LinearLayout.LayoutParams layoutParams =
                                                        new LinearLayout.LayoutParams(
                                                                DensityUtil.dip2px(VolunteerSignDetails.this, 20),
                                                                DensityUtil.dip2px(VolunteerSignDetails.this, 20));
                                                layoutParams.setMargins(DensityUtil.dip2px(VolunteerSignDetails.this, 5), 0, DensityUtil.dip2px(VolunteerSignDetails.this, 5), 0);
                                                imageView.setLayoutParams(layoutParams);
                                                imageView.setImageResource(R.drawable.evaluate_nostar);
                                                llGroup.addView(imageView);
                                            }
                                        }

                                    }

                                } else {
                                    // Not evaluated yet: the ll_evaluate tap opens the evaluation
                                    // form, and the row shows five empty stars.
                                    to_evaluate = "0";
                                    for (int i = 0; i < 5; i++) {
                                        ImageView imageView = new ImageView(VolunteerSignDetails.this);
                                        LinearLayout.LayoutParams layoutParams =
                                                new LinearLayout.LayoutParams(
                                                        DensityUtil.dip2px(VolunteerSignDetails.this, 20),
                                                        DensityUtil.dip2px(VolunteerSignDetails.this, 20));
                                        layoutParams.setMargins(DensityUtil.dip2px(VolunteerSignDetails.this, 5), 0, DensityUtil.dip2px(VolunteerSignDetails.this, 5), 0);
                                        imageView.setLayoutParams(layoutParams);
                                        imageView.setImageResource(R.drawable.evaluate_nostar);
                                        llGroup.addView(imageView);
                                    }
                                }

                                //是否强制签退
                                switch (creditHoursDetailsBean.getSigntype()) {
                                    case 1:
                                        is_force_sign_out.setText("未签退");
                                        is_force_sign_out.setVisibility(View.VISIBLE);
                                        break;
                                    case 2:
                                        is_force_sign_out.setText("已签退");
                                        is_force_sign_out.setVisibility(View.VISIBLE);
                                        break;
                                    case 3:
                                        is_force_sign_out.setText("强制签退");
                                        is_force_sign_out.setVisibility(View.VISIBLE);
                                        break;
                                }

                                // This is the last word on delete_hours. It is visible only when
                                // isoffset is 1 and the value is not 0, keeping the value == 0
                                // hiding above; rl_recovery_reason keeps the earlier result.
                                delete_hours.setVisibility(creditHoursDetailsBean.getIsoffset() == 1 && creditHoursDetailsBean.getValue() != 0 ? View.VISIBLE : View.GONE);

                            }
                        }
                    }
                });
    }

    /**
     * Sends whatever durationremark and offsettype the caller set just before ("1" for deduct, "2"
     * for recover). The loading dialog opened here is dismissed when the reply or the error comes.
     */
    private void Submit() {
        // The loading dialog opens before the request is built, so every later exit path has to
        // dismiss it: onSuccess does this first, whatever the body is, and onError does too.
        DialogToast.showLoadingDialog(this);
        String url = VApp.me.BASE_RUL.concat(VApp.me.getResources().getString(R.string.appcreditduration_hourschange));
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        params.put("durationflowid", durationflowid);
        params.put("year", year);
        params.put("durationremark", durationremark);
        params.put("offsettype", offsettype);
        OkGo.<String>post(url).tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        DialogToast.dialogdismiss();
                        // A null body ends with only the dialog dismissed, with no refresh and no
                        // message.
                        if (s != null) {
                            RequestBean requestBean = new Gson().fromJson(s, RequestBean.class);
                            // On success, an empty Message is sent to SignPersonList.addHandler
                            // when that static handler is set. Then update reloads this record, so
                            // the visibility of the deduct and recovery controls follows the
                            // server's new isoffset.
                            if (requestBean.getErrCode().equals("0000")) {
                                if (SignPersonList.addHandler != null) {
                                    Message msg = new Message();
                                    SignPersonList.addHandler.sendMessage(msg);
                                }

                                update();
                            } else {
                                // A non-"0000" reply shows the server's own message and leaves the
                                // screen, durationremark and offsettype as they were.
                                DialogToast.showFailureToastShort(requestBean.getMessage());
                            }
                        }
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
}
