/*
 * Adds a volunteer to a chat group, identified by the groupId from the launching intent. The user
 * can either open ChatVolunteerList to pick an existing volunteer, or type a name and an ID number
 * and choose the certificate type. The agreement box must be ticked before Submit() runs. Submit()
 * validates the input and posts the ID number to a lookup endpoint; on a "0000" reply it opens
 * ChatVolunteerData with the returned volunteer id and the same groupId. One onClick handles the
 * page's controls as well as the certificate-type choices from the dialog, because this activity
 * is passed to UiCommon as its listener.
 */
package com.teltator.zyh_admin.activity.chat;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.teltator.zyh_admin.BaseActivity;
import com.teltator.zyh_admin.MainActivity;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.activity.WebActivity;
import com.teltator.zyh_admin.bean.TypeBean;
import com.teltator.zyh_admin.bean.UserBean;
import com.teltator.zyh_admin.bean.VolunteerDetail;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.util.UiCommon;
import com.teltator.zyh_admin.view.PublicHeader;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

// 添加志愿者
public class ChatAddVolunteer extends BaseActivity implements View.OnClickListener {

    private PublicHeader publicHeader;

    private ImageView add_volun;
    private EditText edtYzm, phone_number, card_number;
    private TextView submit, tv_idcard,user_agreement;
    private RelativeLayout lin_idcard;
    private List<UserBean.DeptsBean> list = null;
    /**
     * Reused between submissions and cleared at the start of Submit(), so values from an earlier
     * tap do not linger.
     */
    HashMap<String, String> params = new HashMap<>();
    private List<TypeBean> jsonObjects = null;

    private String idcard = "";
    /**
     * Certificate type code: 1 resident ID, 2 passport, 3 Hong Kong, 4 Macau, 5 Taiwan. The
     * default "1" matches the label set in onCreate.
     */
    private String idcardtype = "1";
    private String name = "";
    private Dialog sexDialog, certificatesDialog;

    /**
     * Set to true here and not changed anywhere in this class.
     */
    private Boolean IdCardFlag = true;

    /**
     * groupId is forwarded unchanged to ChatVolunteerList and ChatVolunteerData.
     */
    private String volunteerid = "", groupId = "";
    private CheckBox cbx_agree = null;// 是否同意
    /**
     * Mirrors the checkbox as "1" or "0"; the submit case checks it before reading any input.
     */
    private String agree = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_add_volunteer);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // If there are no extras, groupId stays ""; if the extras lack the key, getString
            // returns null.
            groupId = bundle.getString("groupId");
        }
        edtYzm = findViewById(R.id.edtYzm);
        card_number = findViewById(R.id.card_number);
        lin_idcard = findViewById(R.id.lin_idcard);
        tv_idcard = findViewById(R.id.tv_idcard);
        submit = findViewById(R.id.submit);
        add_volun = findViewById(R.id.add_volun);
        submit.setText("下一步");

        add_volun.setOnClickListener(this);
        lin_idcard.setOnClickListener(this);
        submit.setOnClickListener(this);

        publicHeader = findViewById(R.id.public_header);

        // Keeps a reference to the static list held by MainActivity.
        list = MainActivity.list;

        tv_idcard.setText("居民身份证");
        setUpCustomNavBar();

        // 志愿者协议
        user_agreement=findViewById(R.id.user_agreement);
        user_agreement.setOnClickListener(this);

        // 是否同意须知
        Drawable uncheckedIcon = getResources().getDrawable(R.drawable.no_agree);
        // setCompoundDrawables draws a drawable only within the bounds already set on it, so each
        // icon is sized to 15dp by 15dp, converted to pixels, before it is attached.
        uncheckedIcon.setBounds(0, 0, VApp.me.getScreen().dp2px(15), VApp.me.getScreen().dp2px(15));
        cbx_agree = findViewById(R.id.cbx_agree);
        cbx_agree.setCompoundDrawables(uncheckedIcon, null, null, null);
        cbx_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox toggles itself before its click listener runs, so isChecked() already
                // gives the new state. This branch swaps the icon and sets agree to match.
                if (cbx_agree.isChecked()) {
                    agree = "1";
                    Drawable checkedIcon = getResources().getDrawable(R.drawable.agree);
                    checkedIcon.setBounds(0, 0, VApp.me.getScreen().dp2px(15), VApp.me.getScreen().dp2px(15));
                    cbx_agree.setCompoundDrawables(checkedIcon, null, null, null);
                } else {
                    agree = "0";
                    Drawable uncheckedIcon = getResources().getDrawable(R.drawable.no_agree);
                    uncheckedIcon.setBounds(0, 0, VApp.me.getScreen().dp2px(15), VApp.me.getScreen().dp2px(15));
                    cbx_agree.setCompoundDrawables(uncheckedIcon, null, null, null);
                }
            }
        });
    }

    /**
     * 设置导航栏
     */
    public void setUpCustomNavBar() {
        publicHeader.reset();
        publicHeader.getBtn_return().setImageResource(R.drawable.back);
        publicHeader.getTitleView().setText("新增志愿者");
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
            case R.id.user_agreement:// 志愿者协议
                String url = "https://appapi.example/article/detail-html/?web_id=h5&id=bf7fd573-c511-11ec-a2c3-fa163eb1fc31";
                WebActivity.go(this, "协议详情", url);
                break;
            case R.id.add_volun://选择已有志愿者
                // Only groupId is passed; the list screen handles choosing the volunteer.
                Intent intent = new Intent(ChatAddVolunteer.this, ChatVolunteerList.class);
                Bundle bundle=new Bundle();
                bundle.putString("groupId",groupId);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.submit://下一步
                if (agree.equals("1")) {// 是否同意相关约定
                    // The fields are read only when the user taps submit, so edits made before the
                    // tap are what get validated.
                    name = edtYzm.getText().toString();
                    idcard = card_number.getText().toString();
                    Submit();
                } else {
                    DialogToast.showFailureToastShort("请勾选须知");
                }
                break;
            case R.id.lin_idcard:// 证件类型选择
                // The dialog is built once, on first use, and reused afterwards. The activity is
                // passed as its click listener, so the cases below receive the choice.
                if (certificatesDialog == null) {
                    certificatesDialog = UiCommon.showCertificatesDialog(this, this);
                }
                certificatesDialog.show();
                break;
            case R.id.main_idcard:
                // Each certificate option sets the type code and its label, then closes the
                // dialog.
                idcardtype = "1";
                tv_idcard.setText("居民身份证");
                certificatesDialog.cancel();
                break;
            case R.id.am_idcard:
                idcardtype = "4";
                tv_idcard.setText("澳门居民身份证");
                certificatesDialog.cancel();
                break;
            case R.id.tw_idcard:
                idcardtype = "5";
                tv_idcard.setText("台湾身份证");
                certificatesDialog.cancel();
                break;
            case R.id.hk_idcard:
                idcardtype = "3";
                tv_idcard.setText("香港居民身份证");
                certificatesDialog.cancel();
                break;
            case R.id.passport:
                idcardtype = "2";
                tv_idcard.setText("护照");
                certificatesDialog.cancel();
                break;
            default:
                break;
        }
    }

    private void Submit() {
        params.clear();
        // 姓名
        if (TextUtils.isEmpty(name) || name.equals("null")) {
            DialogToast.showFailureToastShort("未填写姓名");
            return;
        }

        // 证件号
        if (TextUtils.isEmpty(idcard) || idcard.equals("null")) {
            DialogToast.showFailureToastShort("未填写证件号");
            return;
        }

        // 判断身份证
        if (idcard != null && idcardtype.equals("1")) {
            // 居民身份证号码须为18位
            if (idcard.length() != 18) {
                DialogToast.showFailureToastShort("证件号码格式不正确");
                return;
            }
        }

        // The request carries only the ID number; the name is validated above but not sent.
        String url = VApp.BASE_RUL.concat(VApp.me.getResources().getString(R.string.volunteer_getvolunteerbyentity));
        params.put("idcard", idcard);
        OkGo.<String>post(url)
                .tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // No loading dialog is shown for this request; a null body does nothing.
                        if (s != null) {
                            VolunteerDetail myHttpModel = new Gson().fromJson(s, VolunteerDetail.class);
                            // On success the returned zyzid becomes the "_id" extra. Any other
                            // code shows the server's message and the page stays open.
                            if (myHttpModel.getErrCode().equals("0000")) {
                                Intent intent = new Intent(ChatAddVolunteer.this, ChatVolunteerData.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("_id", myHttpModel.getZyzid());
                                bundle.putString("groupId", groupId);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                DialogToast.showFailureToastShort(myHttpModel.getMessage());
                            }
                        }
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Network or HTTP failure shows a short "connection failed" toast, and the
                        // page stays open so the user can retry.
                        DialogToast.showFailureToastShort("连接失败");
                    }
                });
    }
}
