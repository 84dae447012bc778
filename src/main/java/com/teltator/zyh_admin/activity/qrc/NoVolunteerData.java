/*
 * Shows one volunteer's profile, loaded by the volunteer id passed in the "_id" extra, and lets
 * the admin add that volunteer to the organisation saved under "KEY_ORG". onCreate starts the
 * detail request in updata and then binds the views in setupView. updata's asynchronous callback
 * fills those views and copies the profile into string fields, which onClick later forwards as
 * extras to the credit-hours, honour-hours and edit screens. AddOrg posts the join request and
 * closes the screen on success. Scrolling fades the top bar in through
 * onObservableScrollViewListener.
 */
package com.teltator.zyh_admin.activity.qrc;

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

public class NoVolunteerData extends BaseActivity implements View.OnClickListener, ObservableScrollView.OnObservableScrollViewListener{

    /**
     * Tapping it calls AddOrg, which joins this volunteer to the current admin's organisation.
     */
    private TextView add_volunteer;
    private RelativeLayout rel_volunteer;
    private RelativeLayout lin_sex;

    private TextView tv_sex;
    private RelativeLayout layout_top;

    private ImageView btn_return;
    private TextView tv_return;
    private TextView edit;

    private CircleImageView head_portrait;
    private RelativeLayout zuzhi;
    private ListView list;
    private TextView name;
    private LinearLayout credit_hours;
    private LinearLayout honorhous;
    private TextView tv_credit_hours;
    private TextView tv_honor_hours;
    private TextView commonweal_money;
    private TextView id_type;
    private TextView id_number;
    private TextView volunteer_id;
    private TextView phone_number;
    private TextView political_status;
    private TextView domicile;
    /**
     * Volunteer id from the "_id" extra; it is sent with every request and forwarded to every
     * child screen.
     */
    private String id;
    /**
     * Replaced by the response's dept list in updata; the list view it feeds starts hidden.
     */
    private List<VolunteerInfoBean.DeptsBean> mlist = new ArrayList<>();
    private LinearLayout llGroup;
    private ObservableScrollView mObservableScrollView;
    /**
     * Scroll distance in pixels over which the top bar goes from transparent to opaque; set to
     * 50dp in setupView.
     */
    private int mHeight;
    /**
     * Profile values copied from the detail response and forwarded as extras by onClick; they stay
     * "" until a response with errCode "0000" arrives.
     */
    private String idcard = "";
    private String idcardtype="";
    private String political="";
    private String politicalName="";
    private String volunteerName="";
    private String mphone="";
    private String province="";
    private String city="";
    private String county="";
    private String address="";
    /**
     * Set only when the id type is not "1" (passport branch): "1" for male, "2" for anything else;
     * for a resident ID card it stays "".
     */
    private String sex="";
    /**
     * Starts at 1 and is overwritten from the response; forwarded as an int extra to
     * EditVolunteer.
     */
    private int iscertification = 1;
    private VolunteerOrgAdapter adapter;
    List mArrayList = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novolunteerdata);
        name = (TextView) findViewById(R.id.name);
        Bundle bundle = this.getIntent().getExtras();
        // getExtras() returns null if the intent carries no extras, so this screen must be opened
        // with "_id" set.
        id = bundle.getString("_id");
        llGroup = (LinearLayout) findViewById(R.id.ll_group);
        list = (ListView) findViewById(R.id.MyListView);
        list.setVisibility(View.GONE);
        // updata only starts an asynchronous request; its callback writes to the views that
        // setupView binds next.
        updata();
        setupView();
    }

    private void setupView() {
        zuzhi = (RelativeLayout) findViewById(R.id.zuzhi);
        // The organisation section and its list start hidden, and nothing in this class makes them
        // visible.
        zuzhi.setVisibility(View.GONE);
        add_volunteer = (TextView) this.findViewById(R.id.add_volunteer);
        rel_volunteer = (RelativeLayout) this.findViewById(R.id.rel_volunteer);
        lin_sex= (RelativeLayout) this.findViewById(R.id.lin_sex);
        tv_sex= (TextView) this.findViewById(R.id.tv_sex);

        layout_top = (RelativeLayout) this.findViewById(R.id.layout_top);
        btn_return = (ImageView) this.findViewById(R.id.btn_return);
        tv_return = (TextView) this.findViewById(R.id.tv_return);
        edit = (TextView) this.findViewById(R.id.edit);
        // The edit button is hidden here, so its onClick branch runs only if it becomes visible
        // elsewhere.
        edit.setVisibility(View.GONE);
        credit_hours = (LinearLayout) this.findViewById(R.id.credit_hours);
        honorhous = (LinearLayout) this.findViewById(R.id.honorhous);
        head_portrait = (CircleImageView) this.findViewById(R.id.head_portrait);
        name = (TextView) this.findViewById(R.id.name);
        tv_credit_hours = (TextView) this.findViewById(R.id.tv_credit_hours);
        tv_honor_hours = (TextView) this.findViewById(R.id.tv_honor_hours);
        commonweal_money = (TextView) this.findViewById(R.id.commonweal_money);
        id_type = (TextView) this.findViewById(R.id.id_type);
        id_number = (TextView) this.findViewById(R.id.id_number);
        volunteer_id = (TextView) this.findViewById(R.id.volunteer_id);
        phone_number = (TextView) this.findViewById(R.id.phone_number);
        political_status = (TextView) this.findViewById(R.id.political_status);
        domicile = (TextView) this.findViewById(R.id.domicile);


        mObservableScrollView = (ObservableScrollView) findViewById(R.id.sv_main_content);
        // Converts 50dp to pixels for the current screen density, e.g. 100px at a density of 2.0.
        mHeight = DensityUtil.dip2px(this, 50);
        mObservableScrollView.setOnObservableScrollViewListener(this);
        btn_return.setOnClickListener(this);
        tv_return.setOnClickListener(this);
        edit.setOnClickListener(this);
        phone_number.setOnClickListener(this);
        credit_hours.setOnClickListener(this);
        honorhous.setOnClickListener(this);
        add_volunteer.setOnClickListener(this);
    }

    /**
     * Requests the volunteer detail, sending the logged-in user id and the volunteer id, and on
     * success fills the header, hours, star row, ID fields and dept list.
     */
    private void updata() {
        DialogToast.showLoadingDialog(this);
        String requestURL = VApp.BASE_RUL.concat(VApp.me.getResources().getString(R.string.appvolunteer_detail));
        HashMap<String, String> map = new HashMap();
        // The login info is read from shared preferences with a null default, so a missing login
        // sends null as userid.
        map.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        map.put("volunteerid", id);
        OkGo.<String>post(requestURL)
                .tag(this)
                .params(MyHttp.getPostRequest(map))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        DialogToast.dialogdismiss();
                        VolunteerInfoBean info = new Gson().fromJson(s,
                                VolunteerInfoBean.class);
                        // Only errCode "0000" updates the screen; any other code only dismisses
                        // the loading dialog and shows no message.
                        if (info.getErrCode().equals("0000")) {
                            RequestOptions options = new RequestOptions()
                                    .placeholder(R.drawable.vol_head_icon);
                            Glide.with(VApp.me).load(info.getHeadimage())
                                    .apply(options)
                                    .into(head_portrait);
                            idcard = info.getIdcard();
                            // Concatenating "" turns the id type into a string, so the same value
                            // can be passed as a string extra and compared with "1" below.
                            idcardtype = info.getIdcardtype()+"";
                            political = info.getPolitical();
                            politicalName = info.getPolitical_name();
                            volunteerName = info.getName();
                            mphone = info.getMphone();
                            province = info.getProvince();
                            city = info.getCity();
                            county = info.getCounty();
                            address = info.getResidence();
                            iscertification = info.getIscertification();

                            name.setText(info.getName());
                            tv_credit_hours.setText(info.getCreditduration() + "");
                            tv_honor_hours.setText(info.getHisduration() + "");
                            commonweal_money.setText(info.getCommonwealscore() + "");

                            // getStar() gives the number of star icons drawn in llGroup.
                            addGroupImage(info.getStar());

                            // Id type "1" is shown as a resident ID card and hides the sex row;
                            // any other value is shown as a passport and shows sex, where "1" maps
                            // to male and every other value to female.
                            if ("1".equals(info.getIdcardtype() + "")) {
                                id_type.setText("居民身份证");
                                lin_sex.setVisibility(View.GONE);
                            } else {
                                id_type.setText("护照");
                                if ("1".equals(info.getSex())){
                                    sex = "1";
                                    tv_sex.setText("男");
                                }else{
                                    sex = "2";
                                    tv_sex.setText("女");
                                }
                            }
                            id_number.setText(info.getIdcard());
                            volunteer_id.setText(info.getVcode());
                            phone_number.setText(info.getMphone());
                            political_status.setText(info.getPolitical_name());
                            domicile.setText(info.getResidence());

                            mlist = info.getDepts();
                            adapter = new VolunteerOrgAdapter(NoVolunteerData.this,mlist);
                            list.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            // The list starts hidden, but its height is still fixed to the total
                            // height of all rows so it can expand fully inside the scroll view.
                            setListViewHeightBasedOnChildren(list);

                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Errors only close the loading dialog, so the screen keeps its layout
                        // defaults and shows no error text.
                        DialogToast.dialogdismiss();
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }
                });
    }

    /**
     * Redraws the star row: clears old icons, then adds i icons of 10x10dp with 4dp left and right
     * margins; i of 0 or less leaves the row empty.
     */
    private void addGroupImage(int i) {
        llGroup.removeAllViews();
        for (int n = 0; n < i; n++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 10));
            layoutParams.setMargins(DensityUtil.dip2px(this, 4), 0, DensityUtil.dip2px(this, 4), 0);
            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(R.drawable.star);
            llGroup.addView(imageView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_return:
                finish();
                break;
            case R.id.tv_return:
                finish();
                break;
            case R.id.credit_hours:
                Intent intent3 = new Intent(this, CreditHours.class);
                Bundle bundle3 = new Bundle();
                bundle3.putString("volunteerid", id);
                intent3.putExtras(bundle3);
                startActivity(intent3);
                break;
            case R.id.honorhous:
                Intent intent4 = new Intent(this, HonorHours.class);
                Bundle bundle4 = new Bundle();
                bundle4.putString("volunteerid", id);
                // These values come from the last successful detail response; before it arrives
                // they are still "".
                bundle4.putString("idcard", idcard);
                bundle4.putString("idcardtype", idcardtype);
                bundle4.putString("volunteerName", volunteerName);
                intent4.putExtras(bundle4);
                startActivity(intent4);
                break;
            case R.id.edit:
                Intent mintent = new Intent(this, EditVolunteer.class);
                Bundle mbundle = new Bundle();
                mbundle.putString("volunteerid", id);
                mbundle.putString("idcard", idcard);
                mbundle.putString("idcardtype", idcardtype);
                mbundle.putString("political", political);
                mbundle.putString("politicalName", politicalName);
                mbundle.putString("volunteerName", volunteerName);
                mbundle.putString("mphone", mphone);
                mbundle.putString("province", province);
                mbundle.putString("city", city);
                mbundle.putString("county", county);
                mbundle.putString("address", address);
                mbundle.putInt("iscertification", iscertification);
                mbundle.putString("sex", sex);
                mintent.putExtras(mbundle);
                startActivity(mintent);

                break;
            case R.id.phone_number:
                // Skips an empty number and the literal text "null"; dashes are removed, so
                // "138-0000-0000" becomes "13800000000" in the confirm dialog.
                if (!TextUtils.isEmpty(phone_number.getText().toString()) && !phone_number.getText().toString().equals("null")) {
                    String pNum = phone_number.getText().toString().replaceAll("-", "");
                    UiCommon.INSTANCE.showDialog5(this, pNum, listener3, "取消", "确定");
                }
                break;
            case R.id.add_volunteer:
                AddOrg();
                break;
            default:
                break;
        }
    }

    /**
     * Posts the logged-in user id, the stored organisation id "KEY_ORG" and the volunteer id;
     * errCode "0000" shows a success toast and closes the screen, any other code shows the
     * server's message.
     */
    private void AddOrg(){
        DialogToast.showLoadingDialog(this);
        String requestURL = VApp.BASE_RUL.concat(VApp.me.getResources().getString(R.string.appvolunteer_savedept));
        HashMap<String, String> map = new HashMap();
        map.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        map.put("deptid",VApp.me.mSharedPreferences.getString("KEY_ORG",null));
        map.put("volunteerid",id);
        OkGo.<String>post(requestURL)
                .tag(this)
                .params(MyHttp.getPostRequest(map))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        DialogToast.dialogdismiss();
                        // A null body only dismisses the dialog with no toast; a body that Gson
                        // cannot parse throws here.
                        if (s != null) {
                            RequestBean requestBean = new Gson().fromJson(s, RequestBean.class);
                            if (requestBean.getErrCode().equals("0000")) {
                                DialogToast.showSuccessToastShort("加入成功");
                                finish();
                            } else {
                                DialogToast.showFailureToastShort(requestBean.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        DialogToast.dialogdismiss();
                        // Network or server errors show a connection-failed toast and keep the
                        // screen open.
                        DialogToast.showFailureToastShort("连接失败");
                    }
                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }
                });
    }

    @Override
    public void onObservableScrollViewListener(int l, int t, int oldl, int oldt) {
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
     * Confirm handler for the phone dialog: reads the number again from the view, strips dashes
     * and opens the dialer with a tel: URI.
     */
    DialogListener1 listener3 = new DialogListener1() {
        @Override
        public void onConfirm(Dialog dialog) {
            try {
                String pNum = phone_number.getText().toString().replaceAll("-", "");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + pNum));
                startActivity(intent);
            } catch (Exception e) {
                DialogToast.showFailureToastShort("请于设置打开电话权限");
            }
            // The dialog is cancelled in both the success and failure paths.
            dialog.cancel();
        }

        @Override
        public void onCancl(Dialog dialog) {
            dialog.cancel();
        }
    };
    /**
     * Sets the list's height to the sum of every row's measured height plus the dividers between
     * rows, so a list placed inside a scroll view shows all rows. For example, 3 rows of 60px with
     * a 1px divider give 180 + 2 = 182.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter ladapter = listView.getAdapter();   //得到adapter   
        if (ladapter == null) {
            return;
        }
        int h = 0;
        for (int i = 0; i < ladapter.getCount(); i++) {
            // Each row is built fresh with no recycled view, which is needed because the rows are
            // measured here and never shown from this call.
            View item = ladapter.getView(i, null, listView);    //适配转换
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
            item.measure(0, 0);   //测量行高
            h += item.getMeasuredHeight();   //叠加所有行高
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();      //得到LayoutParams
        // Math.max keeps the divider count at zero for an empty adapter, so an empty list gets
        // height 0.
        params.height = h + listView.getDividerHeight() * Math.max(0, ladapter.getCount() - 1);   //得到总体高度
        listView.setLayoutParams(params); 
    }  

}
