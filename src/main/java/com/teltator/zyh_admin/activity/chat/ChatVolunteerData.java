/*
 * Shows one volunteer's profile, opened with a volunteer id and a group id in the starting Intent.
 * updata posts the id to a detail endpoint, and its callback copies the reply into the header, the
 * star row, the ID and contact rows and an organization list, and keeps the raw values in fields
 * for later screens. onClick routes taps: the hours rows open their own screens with the volunteer
 * id, edit passes every cached field to EditVolunteer, the phone row asks before opening the
 * dialer, and the add button posts the volunteer into the group. The header background fades in as
 * the content scrolls, and onRestart reloads so changes made on other screens show up here.
 */
package com.teltator.zyh_admin.activity.chat;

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
import com.teltator.zyh_admin.activity.volunteer.EditVolunteer;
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

/*
 * 志愿者信息页面
 */
public class ChatVolunteerData extends BaseActivity implements
        View.OnClickListener,
        ObservableScrollView.OnObservableScrollViewListener {

    private ImageView btn_return;//返回键
    private TextView tv_return;//返回键
    private CircleImageView head_portrait;//头像
    private TextView name;//姓名
    private TextView id_type;//证件类型
    private TextView id_number;//证件号码
    private TextView volunteer_id;//志愿者编号
    private TextView phone_number;//电话号码
    private TextView political_status;//政治面貌
    private TextView domicile;//户籍
    private RelativeLayout layout_top;//顶部大布局
    /**
     * Scroll distance in pixels over which the header goes from clear to opaque; setupView sets it
     * to 50dp.
     */
    private int mHeight;//高度
    private ObservableScrollView mObservableScrollView;//滚动视图
    private VolunteerOrgAdapter adapter;//机构列表适配器
    /**
     * Replaced by the reply's dept list on each successful load, not appended to.
     */
    private List<VolunteerInfoBean.DeptsBean> mlist = new ArrayList<>();
    /**
     * Volunteer id from the "_id" extra; sent as volunteerid in every request here and passed to
     * each screen opened from this one.
     */
    private String id;
    /**
     * Group the add button puts this volunteer into; onCreate overwrites the default with the
     * "groupId" extra.
     */
    private String groupId = "";
    private LinearLayout credit_hours;//认证时长
    private TextView tv_credit_hours;   //认证时长
    private TextView commonweal_money; //志愿币
    private TextView tv_honor_hours;    //荣誉时长
    private LinearLayout honorhous;       //荣誉时长
    private Dialog dialog;
    private LinearLayout llGroup;//多个星星
    private RelativeLayout lin_sex;//性别
    private TextView tv_sex;//性别
    private RelativeLayout rel_volunteer;//志愿者编号

    private TextView edit;
    private TextView add_volunteer_tv;
    /**
     * Raw values from the last successful load, kept so the edit and honor-hours screens receive
     * them; they stay empty strings until a load succeeds.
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
     * Set only in the passport branch of a load, to "1" or "2"; for an ID-card volunteer it keeps
     * whatever value it already had.
     */
    private String sex = "";
    /**
     * Stays 1 until a load replaces it; passed to the editor as an int.
     */
    private int iscertification = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_volunteerdata);
        name = (TextView) findViewById(R.id.name);
        // The starting Intent must carry extras holding "_id" and "groupId"; getExtras returns
        // null when the Intent has none.
        Bundle bundle = getIntent().getExtras();
        id = bundle.getString("_id");
        groupId = bundle.getString("groupId");

        // llGroup and list are found here, and name is found again in setupView. The reply to
        // updata arrives through a callback after onCreate returns, by which time setupView has
        // bound the other views that the callback fills.
        llGroup = (LinearLayout) findViewById(R.id.ll_group);
        list = (ListView) findViewById(R.id.MyListView);
        updata();
        setupView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads whenever the user comes back from another activity. The editor is started for a
        // result, but nothing here reads that result, so this reload is what shows the edits.
        updata();
    }

    /**
     * 实例化控件
     */
    private void setupView() {
        add_volunteer_tv = (TextView) findViewById(R.id.add_volunteer_tv);
        rel_volunteer = (RelativeLayout) findViewById(R.id.rel_volunteer);
        lin_sex = (RelativeLayout) findViewById(R.id.lin_sex);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        layout_top = (RelativeLayout) findViewById(R.id.layout_top);
        btn_return = (ImageView) findViewById(R.id.btn_return);
        tv_return = (TextView) findViewById(R.id.tv_return);
        edit = (TextView) findViewById(R.id.edit);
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
        political_status = (TextView) findViewById(R.id.political_status);
        domicile = (TextView) findViewById(R.id.domicile);
        mObservableScrollView = (ObservableScrollView) findViewById(R.id.sv_main_content);
        // Fade distance for the header: 50dp converted to pixels for this screen's density.
        mHeight = DensityUtil.dip2px(this, 50);
        mObservableScrollView.setOnObservableScrollViewListener(this);
        btn_return.setOnClickListener(this);
        tv_return.setOnClickListener(this);
        edit.setOnClickListener(this);
        phone_number.setOnClickListener(this);
        add_volunteer_tv.setOnClickListener(this);
        credit_hours.setOnClickListener(this);
        honorhous.setOnClickListener(this);
    }

    private ListView list;

    /**
     * 更新数据
     */
    private void updata() {
        // The loading dialog stays up until onSuccess or onError dismisses it.
        DialogToast.showLoadingDialog(this);
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appvolunteer_detail);
        HashMap<String, Object> map = new HashMap<String, Object>();
        // userid is the stored login info string, or null when none is saved.
        map.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        map.put("volunteerid", id);

        // Tagging the request with this activity lets OkGo cancel requests by that tag.
        OkGo.post(url)
                .tag(this)
                .params(MyHttp.getPostRequest(map))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        DialogToast.dialogdismiss();
                        VolunteerInfoBean bean = new Gson().fromJson(body, VolunteerInfoBean.class);
                        // Views and cached fields change only when errCode is "0000". Any other
                        // code leaves the screen as it was, though the loading dialog is already
                        // gone.
                        if (bean.getErrCode().equals("0000")) {
                            RequestOptions options = new RequestOptions()
                                    .placeholder(R.drawable.vol_head_icon);
                            Glide.with(VApp.me).load(bean.getHeadimage()).apply(options).into(head_portrait);
                            idcard = bean.getIdcard();
                            // Concatenating with "" turns the id card type into a string whatever
                            // its type; a null would become the text "null".
                            idcardtype = bean.getIdcardtype() + "";
                            political = bean.getPolitical();
                            politicalName = bean.getPolitical_name();
                            volunteerName = bean.getName();
                            mphone = bean.getMphone();
                            province = bean.getProvince();
                            city = bean.getCity();
                            county = bean.getCounty();
                            address = bean.getResidence();
                            iscertification = bean.getIscertification();
                            name.setText(bean.getName());
                            tv_credit_hours.setText(bean.getCreditduration() + "");
                            tv_honor_hours.setText(bean.getHisduration() + "");
                            commonweal_money.setText(bean.getCommonwealscore() + "");
                            // The star count from the reply becomes that many icons in llGroup.
                            addGroupImage(bean.getStar());

                            // Type "1" shows 居民身份证 (resident ID card), shows the volunteer number
                            // row and hides the sex row. Any other type shows 护照 (passport), hides
                            // the number row and sets the sex text.
                            if ("1".equals(bean.getIdcardtype() + "")) {
                                id_type.setText("居民身份证");
                                rel_volunteer.setVisibility(View.VISIBLE);
                                lin_sex.setVisibility(View.GONE);
                            } else {
                                id_type.setText("护照");
                                rel_volunteer.setVisibility(View.GONE);
                                // Any sex value other than "1", null included, is shown as 女 and
                                // stored as "2".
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
                            mlist = bean.getDepts();
                            // A new adapter is built on each load for the new list.
                            adapter = new VolunteerOrgAdapter(ChatVolunteerData.this, mlist);
                            list.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            // Runs after setAdapter because it measures the rows through
                            // list.getAdapter().
                            setListViewHeightBasedOnChildren(list);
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
     * 按星级数量添加星星图标
     *
     * @param length 星星数量
     */
    private void addGroupImage(int length) {
        // Clearing first stops stars from piling up when a reload runs; a length of zero or less
        // leaves the row empty.
        llGroup.removeAllViews();
        for (int i = 0; i < length; i++) {
            ImageView imageView = new ImageView(this);
            // Each star is 10dp square with 4dp on both sides, so 3 stars take 3 × 18 = 54dp of
            // width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 10));
            params.setMargins(DensityUtil.dip2px(this, 4), 0, DensityUtil.dip2px(this, 4), 0);
            imageView.setLayoutParams(params);
            imageView.setImageResource(R.drawable.star);
            llGroup.addView(imageView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_volunteer_tv:
                //添加志愿者
                AddVolunteer();
                break;
            case R.id.btn_return:
                finish();
                break;
            case R.id.tv_return:
                finish();
                break;
            case R.id.credit_hours:
                //认证时长
                Intent intent = new Intent(this, CreditHours.class);
                Bundle bundle = new Bundle();
                bundle.putString("volunteerid", id);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.honorhous:
                //荣誉工时
                intent = new Intent(this, HonorHours.class);
                bundle = new Bundle();
                bundle.putString("volunteerid", id);
                bundle.putString("idcard", idcard);
                bundle.putString("idcardtype", idcardtype);
                bundle.putString("volunteerName", volunteerName);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.edit:
                //编辑志愿者
                intent = new Intent(this, EditVolunteer.class);
                bundle = new Bundle();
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
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
                break;
            case R.id.phone_number:
                // Only a non-empty number that is not the text "null" opens the confirm dialog,
                // and hyphens are removed first, so 010-1234 is shown as 0101234.
                if (!TextUtils.isEmpty(phone_number.getText().toString()) && !phone_number.getText().toString().equals("null")) {
                    String phone = phone_number.getText().toString().replaceAll("-", "");
                    UiCommon.INSTANCE.showDialog5(this, phone, listener3, "取消", "确定");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 添加志愿者
     */
    private void AddVolunteer() {
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.im_addGroupUser);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("groupid", groupId);
        // The volunteer joins groupId; "userid" is the admin, as in every call. On success the screen closes.
        map.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        map.put("volunteerid", id);

        OkGo.post(url)
                .tag(this)
                .params(MyHttp.getPostRequest(map))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        // A null body is ignored without any toast. Otherwise errCode "0000" shows
                        // 添加成功, and any other code shows the server's own message and leaves the
                        // screen open.
                        if (body != null) {
                            RequestBean bean = new Gson().fromJson(body, RequestBean.class);
                            if (bean.getErrCode().equals("0000")) {
                                DialogToast.showSuccessToastShort("添加成功");
                                finish();
                            } else {
                                DialogToast.showFailureToastShort(bean.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A network or response failure shows 连接失败, and the screen stays open so
                        // the user can try again.
                        DialogToast.showFailureToastShort("连接失败");
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }
                });
    }

    List mArrayList = new ArrayList<>();

    @Override
    public void onObservableScrollViewListener(int l, int t, int oldl, int oldt) {
        // Header alpha follows t linearly across mHeight, with the same RGB in every case. With
        // mHeight at 100px, t = 25 gives a scale of 0.25 and an alpha of 63.75, cast to 63. A t of
        // 0 or less is fully clear, and a t of mHeight or more is fully opaque.
        if (t <= 0) {
            layout_top.setBackgroundColor(Color.argb(0, 2, 223, 127));
        } else if (t > 0 && t < mHeight) {
            float scale = (float) t / mHeight;
            float alpha = (255 * scale);
            layout_top.setBackgroundColor(Color.argb((int) alpha, 2, 223, 127));
        } else {
            layout_top.setBackgroundColor(Color.argb(255, 2, 223, 127));
        }
    }

    /**
     * 根据子项高度计算并设置ListView的高度
     *
     * @param listView
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter there is nothing to measure, so the height is left as it is.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // 累加每个子项的高度
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // Each row is built fresh and measured with 0, 0, which is MeasureSpec UNSPECIFIED on
            // both axes, so its natural height is what gets added.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: 3 rows of 40px with a 1px divider give 120 + 2 = 122px,
        // and an empty adapter gives 0 because Math.max stops the divider count from going
        // negative.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Confirm handler for the phone dialog; it reads the number again from the view instead of
     * taking the value shown in the dialog.
     */
    DialogListener1 listener3 = new DialogListener1() {

        @Override
        public void onConfirm(Dialog dialog) {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            // Any exception shows a toast asking the user to enable phone permission in settings.
            try {
                String phone = phone_number.getText().toString().replaceAll("-", "");
                Intent dialIntent = new Intent();
                dialIntent.setAction(Intent.ACTION_DIAL);
                dialIntent.setData(Uri.parse("tel:" + phone));
                startActivity(dialIntent);
            } catch (Exception e) {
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
}
