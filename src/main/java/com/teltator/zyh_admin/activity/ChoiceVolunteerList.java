/*
 * Shows one volunteer's details. onCreate reads the volunteer id from the launching intent, starts
 * one POST request for that volunteer's details and wires the click handlers. When the response
 * carries error code "0000", its handler does the following: it fills the header, hour and score
 * fields, draws one star per star point, binds the volunteer's department list to the ListView and
 * keeps the whole bean in info. The edit button then forwards chosen fields of info to
 * EditVolunteer as extras. Until such a response arrives, info is null and an edit tap does
 * nothing.
 */
package com.teltator.zyh_admin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.teltator.zyh_admin.activity.volunteer.EditVolunteer;
import com.teltator.zyh_admin.adapter.VolunteerOrgAdapter;
import com.teltator.zyh_admin.bean.VolunteerInfoBean;
import com.teltator.zyh_admin.listviewdemo.DensityUtil;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

//查看志愿者资料
public class ChoiceVolunteerList extends BaseActivity implements View.OnClickListener {
    private ListView list;
    private VolunteerOrgAdapter adapter;
    private TextView name, id_type, id_number, volunteer_id, phone_number, political_status, domicile, commonweal_money, edit,tv_credit_hours,tv_honor_hours;
    private ImageView btn_return;
    private LinearLayout credit_hours, honorhous;
    private CircleImageView head_portrait;
    private TextView tv_return;

    /**
     * On each successful load this is replaced by the response's department list, which is never
     * refilled in place.
     */
    private List<VolunteerInfoBean.DeptsBean> mlist = new ArrayList<>();
    private String id;
    /**
     * Holds the last successfully loaded detail. It stays null until a response with code "0000"
     * arrives, and the edit handler checks it before building extras.
     */
    private VolunteerInfoBean info;
    private LinearLayout llGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteerdata);
        name = findViewById(R.id.name);
        // The launching intent must carry an extras bundle, because getExtras() is used without a
        // null check. A bundle without "_id" leaves id null, and the request then sends that null.
        id = getIntent().getExtras().getString("_id");
        llGroup = (LinearLayout) findViewById(R.id.ll_group);
        list = findViewById(R.id.MyListView);
        // This only starts the request, which completes asynchronously. Its success handler writes
        // to the views that setupView assigns on the next line.
        updata();
        setupView();
    }

    // 视图设置，获取控件，设置监听
    private void setupView() {
        btn_return = findViewById(R.id.btn_return);
        tv_return = findViewById(R.id.tv_return);
        edit = findViewById(R.id.edit);
        credit_hours = findViewById(R.id.credit_hours);
        honorhous = findViewById(R.id.honorhous);
        head_portrait = findViewById(R.id.head_portrait);
        name = findViewById(R.id.name);
        tv_credit_hours = findViewById(R.id.tv_credit_hours);
        tv_honor_hours = findViewById(R.id.tv_honor_hours);
        commonweal_money = findViewById(R.id.commonweal_money);
        id_type = findViewById(R.id.id_type);
        id_number = findViewById(R.id.id_number);
        volunteer_id = findViewById(R.id.volunteer_id);
        phone_number = findViewById(R.id.phone_number);
        political_status = findViewById(R.id.political_status);
        domicile = findViewById(R.id.domicile);

        btn_return.setOnClickListener(this);
        tv_return.setOnClickListener(this);
        edit.setOnClickListener(this);
        credit_hours.setOnClickListener(this);
        honorhous.setOnClickListener(this);
    }

    /**
     * 按 volunteerid 获取志愿者详情
     */
    private void updata() {
        // The endpoint path is a string resource appended to the base URL. The user id is the
        // login value stored under KEY_LOGIN_INFO, or null when none is stored.
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appvolunteer_detail);
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        map.put("volunteerid", id);


        OkGo.<String>post(url).tag(this)
                .params(MyHttp.getPostRequest(map))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        VolunteerInfoBean vDetail = gson.fromJson(s, VolunteerInfoBean.class);
                        // Any other error code leaves every field and info untouched and shows no
                        // message. onError likewise only calls the superclass.
                        if ((vDetail.getErrCode().equals("0000"))) {
                            info = vDetail;
                            RequestOptions options = new RequestOptions()
                                    .placeholder(R.drawable.vol_head_icon);
                            // Glide loads the head image URL into the round view and shows the
                            // default head icon until the load finishes.
                            Glide.with(VApp.me)
                                    .load(vDetail.getHeadimage())
                                    .apply(options)
                                    .into(head_portrait);
                            name.setText(vDetail.getName());
                            // Appending "" turns each value into its text form. An int passed
                            // directly would select the setText overload that expects a resource
                            // id.
                            tv_credit_hours.setText(vDetail.getCreditduration()+"");
                            tv_honor_hours.setText(vDetail.getHisduration()+"");
                            commonweal_money.setText(vDetail.getCommonwealscore()+"");
                            addGroupImage(vDetail.getStar());
                            id_type.setText(vDetail.getIdcardtype()+"");
                            id_number.setText(vDetail.getIdcard());
                            volunteer_id.setText(vDetail.getVcode());
                            phone_number.setText(vDetail.getMphone());
                            political_status.setText(vDetail.getPolitical_name());
                            domicile.setText(vDetail.getResidence());
                            mlist=vDetail.getDepts();
                            // A fresh adapter is built around the response's list on each success,
                            // so the notify call that follows only redraws the adapter just set.
                            adapter = new VolunteerOrgAdapter(ChoiceVolunteerList.this, mlist);
                            list.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                        }
                    }


                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }


    /***
     * 动态增加图片
     *
     */
    private void addGroupImage(int total) {
        // Clearing first keeps repeated loads from stacking stars, and a total of zero or less
        // leaves the row empty. For example, star 3 adds three 10dp icons with 4dp on each side,
        // taking 3 × 18 = 54dp of the row.
        llGroup.removeAllViews();
        for (int i = 0; i < total; i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 10));
            layoutParams.setMargins(DensityUtil.dip2px(this, 4), 0, DensityUtil.dip2px(this, 4), 0);
            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(R.drawable.star);
            llGroup.addView(imageView);
        }
    }


    @Override
    public void onClick(View view) {
        // Both return controls close the screen. The two hour rows only show a short toast and
        // open nothing.
        switch (view.getId()) {
            case R.id.btn_return:
                finish();
                break;
            case R.id.tv_return:
                finish();
                break;
            case R.id.edit:
                // EditVolunteer reads the volunteer from its extras, so it opens once the detail has loaded.
                if (info != null) {
                    // Each field goes under its own key. idcardtype is turned into a string while
                    // iscertification stays an int, so the receiving screen must read them with
                    // matching getters.
                    Bundle bundle = new Bundle();
                    bundle.putString("volunteerid", id);
                    bundle.putString("idcard", info.getIdcard());
                    bundle.putString("idcardtype", info.getIdcardtype() + "");
                    bundle.putString("political", info.getPolitical());
                    bundle.putString("politicalName", info.getPolitical_name());
                    bundle.putString("volunteerName", info.getName());
                    bundle.putString("mphone", info.getMphone());
                    bundle.putString("province", info.getProvince());
                    bundle.putString("city", info.getCity());
                    bundle.putString("county", info.getCounty());
                    bundle.putString("address", info.getResidence());
                    bundle.putInt("iscertification", info.getIscertification());
                    bundle.putString("sex", info.getSex());
                    startActivity(new Intent(ChoiceVolunteerList.this, EditVolunteer.class).putExtras(bundle));
                }
                break;
            case R.id.credit_hours:
                DialogToast.showSuccessToastShort("未开通");
                break;
            case R.id.honorhous:
                DialogToast.showSuccessToastShort("未开通");
                break;
        }

    }

}
