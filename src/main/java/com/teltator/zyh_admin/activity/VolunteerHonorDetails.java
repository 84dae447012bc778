/*
 * Loads one honor-hours record by the id in the launching intent, together with the logged-in
 * user's stored login value, and shows the volunteer, the creator and department, the reason, the
 * time and the value. updatetype posts the request and, on a "0000" reply that has data, stores
 * the volunteer id, department id and picture path. onClick then uses those three fields to open
 * the volunteer profile, the organization page or the guarantee image. A row tapped before the
 * reply arrives passes the initial empty string.
 */
package com.teltator.zyh_admin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.teltator.zyh_admin.BaseActivity;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.activity.recruit.RecruitOrgInfo;
import com.teltator.zyh_admin.activity.volunteer.VolunteerData;
import com.teltator.zyh_admin.bean.HonorDetailsBean;
import com.teltator.zyh_admin.util.UiCommon;
import com.teltator.zyh_admin.view.DialogPublicHeader;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class VolunteerHonorDetails extends BaseActivity implements OnClickListener{
	
	private TextView tv_user, tv_admin, tv_time, tv_reason, credit_time;
	private LinearLayout guarantee, lin_user, lin_admin;

	// 标题bar
	private DialogPublicHeader publicHeader;
	private String durationflowid;
	private String userid = "", adminid = "" ;
	private String imageUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_volunteer_honordetails);

		// The launching intent must carry an extras bundle holding "durationflowid".
		durationflowid = getIntent().getExtras().getString("durationflowid");
		credit_time = (TextView) findViewById(R.id.credit_time);
		tv_user = (TextView) findViewById(R.id.tv_user);
		tv_admin = (TextView) findViewById(R.id.tv_admin);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_reason = (TextView) findViewById(R.id.tv_reason);
		guarantee = (LinearLayout) findViewById(R.id.guarantee);
		lin_user = (LinearLayout) findViewById(R.id.lin_user);
		lin_admin = (LinearLayout) findViewById(R.id.lin_admin);
		// Registering this activity on the three rows is what sends their taps to onClick below.
		lin_user.setOnClickListener(this);
		lin_admin.setOnClickListener(this);
		guarantee.setOnClickListener(this);
		setupView();
		updatetype();
	}

	private void updatetype() {
		String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.apphisduration_hisdetail);
		Map<String, String> msg = new HashMap<>();
		// The logged-in user's stored value goes in as "userid"; it is null when nothing is stored
		// under KEY_LOGIN_INFO.
		msg.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
		msg.put("id", durationflowid);
		OkGo.post(url).tag(this)
				.params(MyHttp.getPostRequest(msg))
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String msg, Call call, Response response) {
						if (null != msg) {
							HonorDetailsBean honor = new Gson().fromJson(msg, HonorDetailsBean.class);
							// Both the "0000" code and a non-null data object are required;
							// otherwise no field or label changes.
							if (honor.getErrCode().equals("0000") && honor.getData() != null) {
								// These ids and the picture path are kept for onClick, so each row
								// opens the record that was just loaded.
								userid = honor.getData().getVolunteerid();
								adminid = honor.getData().getDeptid();
								imageUrl = honor.getData().getPicpath();
								// The value is shown exactly as received, with no sign or decimal
								// formatting.
								credit_time.setText(honor.getData().getValue());
								// Two parts joined by "|", for example a name and an id card
								// number give "name|idcard".
								tv_user.setText(honor.getData().getName() + "|" + honor.getData().getIdcard());
								tv_admin.setText(honor.getData().getCreateusername() + "|" + honor.getData().getDeptname());
								tv_reason.setText(honor.getData().getRemark());
								// createtime must be a numeric string, because Long.valueOf throws
								// NumberFormatException on anything else.
								tv_time.setText(UiCommon.transferLongToDate("yyyy-MM-dd HH:mm:ss", Long.valueOf(honor.getData().getCreatetime())));
							}
						}
					}
				});
	}

	private void setupView() {
		// 初始化标题
		publicHeader = (DialogPublicHeader) this.findViewById(R.id.public_header);
		setUpCustomNavBar();
	}
	public void setUpCustomNavBar() {
		publicHeader.reset();
		publicHeader.getBtn_return().setImageResource(R.drawable.backblack);
		publicHeader.getTitleView().setText("荣誉时数详情");
		publicHeader.getTv_return().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		publicHeader.getBtn_return().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		publicHeader.getBtn_return().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		Bundle bundle;
		switch (v.getId()) {
		case R.id.lin_user:
			intent = new Intent(this, VolunteerData.class);
			bundle = new Bundle();
			bundle.putString("_id", userid);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.lin_admin:
			intent = new Intent(this, RecruitOrgInfo.class);
			bundle = new Bundle();
			bundle.putString("deptid", adminid);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.guarantee:
			intent = new Intent(this, ImageActivity.class);
			bundle = new Bundle();
			bundle.putString("imageUrl", imageUrl);
			bundle.putString("title", "组织担保书");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}

	}
}
