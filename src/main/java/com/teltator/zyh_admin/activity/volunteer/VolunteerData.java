/*
 * Shows one volunteer's profile to an admin. The volunteer id arrives as the "_id" extra, and
 * onCreate and every onRestart post it with the logged-in user id to the volunteer detail
 * endpoint. A successful reply fills the header, star row, id and contact fields and the
 * organization list, and also caches its values in string fields. The click handler forwards those
 * cached values as extras to the credit-hours, honor and edit screens, so each sees what the last
 * successful load returned. Scrolling fades the title bar in, and tapping the phone number offers
 * to dial after a confirm dialog.
 */
package com.teltator.zyh_admin.activity.volunteer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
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
import com.teltator.zyh_admin.activity.CreditHours;
import com.teltator.zyh_admin.activity.HonorHours;
import com.teltator.zyh_admin.adapter.VolunteerOrgAdapter;
import com.teltator.zyh_admin.bean.VolunteerInfoBean;
import com.teltator.zyh_admin.listviewdemo.DensityUtil;
import com.teltator.zyh_admin.util.DialogListener1;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.util.UiCommon;
import com.teltator.zyh_admin.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 查看志愿者信息
 */
public class VolunteerData extends BaseActivity implements View.OnClickListener, ObservableScrollView.OnObservableScrollViewListener {

    private LinearLayout credit_hours, honorhous;
    private TextView tv_credit_hours, tv_honor_hours, id_type, id_number, domicile;
    private TextView phone_number, political_status, volunteer_id, commonweal_money,tv_sex;
    private CircleImageView head_portrait;
    private TextView name;
    private ImageView btn_return;
    private TextView tv_return;
    private TextView edit;
    /**
     * Scroll distance in pixels (50dp) over which the title bar goes from fully transparent to
     * fully opaque.
     */
    private int mHeight;
    private ObservableScrollView mObservableScrollView;
    private ListView list;
    private VolunteerOrgAdapter adapter;
    private Dialog dialog;
    /**
     * Volunteer id taken from the launching intent; sent with every detail request and passed on
     * to the child screens.
     */
    private String id;
    /**
     * Organization rows from the last successful load; replaced wholesale by each load, not
     * appended to.
     */
    private List<VolunteerInfoBean.DeptsBean> mlist = new ArrayList<>();
    private LinearLayout llGroup;
    private RelativeLayout layout_top,rel_volunteer,lin_sex;
    /**
     * Profile values cached from the last successful load so onClick can forward them; they stay
     * empty strings until a load with errCode "0000" arrives.
     */
    private String idcard = "";
    private String idcardtype = "";
    private String political = "";
    private String politicalName = "";
    private String volunteerName = "";
    private String mphone = "";
    private String province = "";
    private String city = "";
    private String county = "";
    private String address = "";
    /**
     * Stored as "1", "2" or "0" and only set when the id type is 2; other id types leave the
     * previous value.
     */
    private String sex = "";
    private String isMobileBind;//是否绑定手机
    /**
     * Forwarded to EditVolunteer as an int; it keeps 1 until a successful load overwrites it.
     */
    private int iscertification = 1; //志愿者是否认证 默认1

    /**
     * Launch helper: callers must go through this or supply the same "_id" extra, because onCreate
     * reads it from the intent extras.
     */
    public static void go(Activity activity, String _id) {
        Intent intent = new Intent(activity, VolunteerData.class);
        intent.putExtra("_id", _id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteerdata);
        name = findViewById(R.id.name);
        id = getIntent().getExtras().getString("_id");
        llGroup = (LinearLayout) findViewById(R.id.ll_group);
        list = (ListView) findViewById(R.id.MyListView);
        // The request is asynchronous, and its success handler writes to the views that setupView
        // binds on the next line.
        updata();
        setupView();
    }

    private void setupView() {
        rel_volunteer = findViewById(R.id.rel_volunteer);
        lin_sex = findViewById(R.id.lin_sex);
        tv_sex = findViewById(R.id.tv_sex);
        layout_top = (RelativeLayout) findViewById(R.id.layout_top);
        btn_return = (ImageView) findViewById(R.id.btn_return);
        tv_return = (TextView) findViewById(R.id.tv_return);
        edit = (TextView) findViewById(R.id.edit);
        credit_hours = (LinearLayout) findViewById(R.id.credit_hours);
        honorhous = (LinearLayout) findViewById(R.id.honorhous);
        head_portrait = findViewById(R.id.head_portrait);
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
        mObservableScrollView = findViewById(R.id.sv_main_content);
        // Threshold for the title-bar fade, in pixels for the current screen density.
        mHeight = DensityUtil.dip2px(VolunteerData.this, 50);
        mObservableScrollView.setOnObservableScrollViewListener(this);
        btn_return.setOnClickListener(this);
        tv_return.setOnClickListener(this);
        edit.setOnClickListener(this);
        phone_number.setOnClickListener(this);
        credit_hours.setOnClickListener(this);
        honorhous.setOnClickListener(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads when the user comes back to this screen, for example after EditVolunteer, so the
        // shown data and the cached extras match the server again.
        updata();

    }

    /**
     * 获取志愿者信息
     */
    private void updata() {
        // The loading dialog is dismissed in both onSuccess and onError, so each finished request
        // closes it.
        DialogToast.showLoadingDialog(VolunteerData.this);
        // The endpoint is the base URL joined with a path kept as a string resource.
        String url = VApp.me.getResources().getString(R.string.appvolunteer_detail);
        String nurl = VApp.BASE_RUL.concat(url);
        Map<String, String> map = new HashMap<>();
        // The logged-in user id comes from shared preferences under "KEY_LOGIN_INFO"; if that key
        // is absent, null is put in the map.
        map.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        map.put("volunteerid", id);
        OkGo.post(nurl)
                .tag(this)
                .params(MyHttp.getPostRequest(map))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        DialogToast.dialogdismiss();
                        // The whole reply is parsed into VolunteerInfoBean; only errCode "0000"
                        // changes the screen, and any other code leaves the views and cached
                        // fields as they were.
                        final VolunteerInfoBean message = new Gson().fromJson(result, VolunteerInfoBean.class);

                        if (message.getErrCode().equals("0000")) {
                            RequestOptions options = new RequestOptions();
                            // The placeholder icon shows while the head image loads.
                            options.placeholder(R.drawable.vol_head_icon);
                            Glide.with(VApp.me).load(message.getHeadimage()).apply(options).into(head_portrait);
                            idcard = message.getIdcard();
                            // The numeric id type is turned into a string for the extras, e.g. 2
                            // becomes "2".
                            idcardtype = message.getIdcardtype() + "";
                            political = message.getPolitical();
                            politicalName = message.getPolitical_name();
                            volunteerName = message.getName();
                            mphone = message.getMphone();
                            province = message.getProvince();
                            city = message.getCity();
                            county = message.getCounty();
                            address = message.getResidence();
                            iscertification = message.getIscertification();
                            name.setText(message.getName());
                            // Appending "" turns each numeric value into text before it is passed
                            // to setText.
                            tv_credit_hours.setText(message.getCreditduration() + "");
                            tv_honor_hours.setText(message.getHisduration() + "");
                            commonweal_money.setText(message.getCommonwealscore() + "");
                            // The star row is rebuilt on every successful load.
                            addGroupImage(message.getStar());
                            //1、居民身份证2、护照3、香港居民身份证4、澳门居民身份证5、台湾身份证
                            if ("1".equals(message.getIdcardtype() + "")) {
                                // Types 1, 3, 4 and 5 show rel_volunteer and hide the sex row;
                                // type 2 shows rel_volunteer and sets the sex text instead; any
                                // other type leaves id_type and both rows unchanged.
                                id_type.setText("居民身份证");
                                rel_volunteer.setVisibility(View.VISIBLE);
                                lin_sex.setVisibility(View.GONE);
                            } else if ("3".equals(message.getIdcardtype() + "")) {
                                id_type.setText("香港居民身份证");
                                rel_volunteer.setVisibility(View.VISIBLE);
                                lin_sex.setVisibility(View.GONE);
                            } else if ("4".equals(message.getIdcardtype() + "")) {
                                id_type.setText("澳门居民身份证");
                                rel_volunteer.setVisibility(View.VISIBLE);
                                lin_sex.setVisibility(View.GONE);
                            } else if ("5".equals(message.getIdcardtype() + "")) {
                                id_type.setText("台湾身份证");
                                rel_volunteer.setVisibility(View.VISIBLE);
                                lin_sex.setVisibility(View.GONE);
                            } else if ("2".equals(message.getIdcardtype() + "")) {
                                id_type.setText("护照");
                                rel_volunteer.setVisibility(View.VISIBLE);
                                //1.男，2.女，0.未知
                                if ("1".equals(message.getSex())) {
                                    sex = "1";
                                    tv_sex.setText("男");
                                } else if ("2".equals(message.getSex())) {
                                    sex = "2";
                                    tv_sex.setText("女");
                                } else {
                                    sex = "0";
                                    tv_sex.setText("未知");
                                }
                            }
                            String idcardNumber = message.getIdcard();
                            // For type 1 the number is shown only if it is exactly 18 characters;
                            // for other types any non-empty number is shown. A number that fails
                            // its check leaves id_number with its earlier text.
                            if (message.getIdcardtype() == 1) {
                                if (!TextUtils.isEmpty(idcardNumber) && idcardNumber.length() == 18) {
                                    id_number.setText(idcardNumber);
                                }
                            } else {
                                if (!TextUtils.isEmpty(idcardNumber)) {
                                    id_number.setText(idcardNumber);
                                }
                            }

                            volunteer_id.setText(message.getVcode());
                            phone_number.setText(message.getMphone());
                            political_status.setText(message.getPolitical_name());
                            domicile.setText(message.getResidence());
                            // A new adapter is built on each load from the reply's department
                            // list.
                            mlist = message.getDepts();
                            adapter = new VolunteerOrgAdapter(VolunteerData.this, mlist);
                            list.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            // Fixes the list's height to the sum of its rows, so every
                            // organization shows without the list scrolling on its own; this must
                            // run after setAdapter because the helper measures through the
                            // adapter.
                            setListViewHeightBasedOnChildren(list);            //按子项高度撑开ListView
                            // The optional fields below are written only when non-empty, so an
                            // empty value keeps whatever the view already shows.
                            if (!TextUtils.isEmpty(message.getJobName())) {// 工作岗位名称
                                TextView job = (TextView) findViewById(R.id.job_name);
                                job.setText(message.getJobName());
                            }
                            if (!TextUtils.isEmpty(message.getUnit())) {// 单位名称
                                TextView unit = (TextView) findViewById(R.id.unit_name);
                                unit.setText(message.getUnit());
                            }
                            if (!TextUtils.isEmpty(message.getEducationName())) {// 最高学历
                                TextView unit = (TextView) findViewById(R.id.edu_name);
                                unit.setText(message.getEducationName());
                            }
                            if (!TextUtils.isEmpty(message.getStudentid())) {// 学号
                                TextView unit = (TextView) findViewById(R.id.student_id);
                                unit.setText(message.getStudentid());
                            }
                            // Cached only for forwarding to EditVolunteer; this screen does not
                            // display it.
                            isMobileBind = message.getIsMobileBind();//是否绑定手机
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // On a network or server failure, no fields or cache values change; only
                        // the loading dialog is closed.
                        super.onError(call, response, e);
                        DialogToast.dialogdismiss();
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }
                });
    }

    private void addGroupImage(int starCount) {
        // Clears the previous stars first, because this runs on every successful load and would
        // otherwise add a new set each time.
        llGroup.removeAllViews();
        // Adds one 10dp star per count with 4dp side margins; for example, 3 gives three stars,
        // and zero or a negative count leaves the row empty.
        for (int i = 0; i < starCount; i++) {
            ImageView imageView = new ImageView(VolunteerData.this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(VolunteerData.this, 10), DensityUtil.dip2px(VolunteerData.this, 10));
            layoutParams.setMargins(DensityUtil.dip2px(VolunteerData.this, 4), 0, DensityUtil.dip2px(VolunteerData.this, 4), 0);
            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(R.drawable.star);
            llGroup.addView(imageView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_return:
                this.finish();
                break;
            case R.id.tv_return:
                this.finish();
                break;
            // Passes only the volunteer id; the credit-hours screen loads its own data.
            case R.id.credit_hours://查看志愿服务学时
                Intent credithours = new Intent(VolunteerData.this, CreditHours.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("volunteerid", id);
                credithours.putExtras(bundle1);
                startActivity(credithours);
                break;
            case R.id.honorhous://查看志愿荣誉
                Intent honorhous = new Intent(VolunteerData.this, HonorHours.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("volunteerid", id);
                // The id card, type and name come from the last successful load and are empty
                // strings if none has finished yet.
                bundle2.putString("idcard", idcard);
                bundle2.putString("idcardtype", idcardtype);
                bundle2.putString("volunteerName", volunteerName);
                honorhous.putExtras(bundle2);
                startActivity(honorhous);
                break;
            // Forwards every cached profile value so the edit form can be prefilled; the values
            // are as of the last successful load, and isMobileBind is null until then.
            case R.id.edit://编辑志愿者
                Intent aditvolunteer = new Intent(VolunteerData.this, EditVolunteer.class);
                Bundle bundle = new Bundle();
                bundle.putString("volunteerid", id);
                bundle.putString("idcard", idcard);
                bundle.putString("idcardtype", idcardtype);
                bundle.putString("political", political);
                bundle.putString("politicalName", politicalName);
                bundle.putString("volunteerName", volunteerName);
                bundle.putString("mphone", mphone);
                bundle.putString("province", province);
                bundle.putString("city", city);
                bundle.putString("county", county);
                bundle.putString("address", address);
                bundle.putInt("iscertification", iscertification);
                bundle.putString("sex", sex);
                bundle.putString("isMobileBind", isMobileBind);
                aditvolunteer.putExtras(bundle);
                startActivity(aditvolunteer);
                break;
            case R.id.phone_number://拨打电话
                // Skips empty text and the literal text "null"; dashes are stripped before the
                // number is shown in the confirm dialog.
                if (!TextUtils.isEmpty(phone_number.getText().toString()) && !phone_number.getText().toString().equals("null")) {
                    String phones = phone_number.getText().toString().replaceAll("-", "");
                    UiCommon.INSTANCE.showDialog5(VolunteerData.this, phones, listener3, "取消", "确定");
                }
                break;
        }
    }

    /**
     * 监听ObservableScrollView滚动状态, 按竖直滚动距离改变标题栏透明度
     *
     * @param y 竖直方向滚动距离
     */
    @Override
    public void onObservableScrollViewListener(int x, int y, int oldx, int oldy) {
        // Fades the alpha linearly with the scroll offset while keeping the same fixed RGB; for
        // example, with mHeight 150 and y 75, alpha is (int)(255 × 0.5) = 127. At y 0 or less the
        // alpha is 0, and from mHeight up it is 255.
        if (y <= 0) {
            layout_top.setBackgroundColor(Color.argb(0, 2, 223, 127));
        } else if (y > 0 && y < mHeight) {
            layout_top.setBackgroundColor(Color.argb((int) (255 * ((float) y / mHeight)), 2, 223, 127));
        } else {
            layout_top.setBackgroundColor(Color.argb(255, 2, 223, 127));
        }
    }

    /**
     * Confirm handler for the dial dialog: it re-reads the phone text, strips the dashes and opens
     * the dialer with a "tel:" URI; ACTION_DIAL only fills in the number and does not place the
     * call.
     */
    DialogListener1 listener3 = new DialogListener1() {
        @Override
        public void onConfirm(Dialog dialog) {
            try {
                String phone = phone_number.getText().toString().replaceAll("-", "");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone));
                startActivity(intent);
            } catch (Exception e) {
                // Any exception from starting the dialer is shown as a toast asking the user to
                // enable the phone permission.
                DialogToast.showFailureToastShort("请于设置打开电话权限");
            }
            // The dialog is cancelled whether or not the dialer started.
            dialog.cancel();
        }

        @Override
        public void onCancl(Dialog dialog) {
            dialog.cancel();
        }
    };

    List mArrayList = new ArrayList();


    /**
     * Sums each row's height, measured with an unspecified (0, 0) spec, and adds one divider
     * between each pair of rows. For example, three 120px rows and a 2px divider give 360 + 2 × 2
     * = 364px. An empty adapter gives 0, because Math.max keeps the divider count from going
     * negative, and a null adapter leaves the height unchanged.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取listView的adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // listAdapter.getCount()返回数据项的数目
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getView用来获取每一个列表项的视图
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }
        // listView.getDividerHeight()获取子项间分隔符的高度
        // params.height设置ListView完全显示需要的高度
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

}
