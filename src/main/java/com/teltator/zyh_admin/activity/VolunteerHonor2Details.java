/*
 * Loads one honor-hours record by the id passed in the launching intent and fills the detail
 * screen with it. onCreate binds the views, setupView sets up the title bar, and updatetype posts
 * the id with type "hisduration" and renders the reply when it arrives. The reply decides whether
 * the record reads as a sign-in activity import or a guarantee-letter import, which icon shows,
 * how the value is formatted and which follow-up rows stay visible. onClick sends a tapped row to
 * the volunteer, organization or guarantee-image screen, passing the userid, adminid or imageUrl
 * field.
 */
package com.teltator.zyh_admin.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.teltator.zyh_admin.BaseActivity;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.activity.recruit.RecruitOrgInfo;
import com.teltator.zyh_admin.activity.volunteer.VolunteerData;
import com.teltator.zyh_admin.bean.HonorDetails2Bean;
import com.teltator.zyh_admin.util.DateUtils;
import com.teltator.zyh_admin.view.DialogPublicHeader;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class VolunteerHonor2Details extends BaseActivity implements OnClickListener{
	
	private TextView tv_user, tv_admin, tv_time, tv_reason,sys_time,credit_time,name_activity;
	private LinearLayout guarantee, lin_user, lin_admin;

	// 标题bar
	private DialogPublicHeader publicHeader;
	private String durationflowid;
	private String userid = "", adminid = "" ;
	private String imageUrl = "";
	private ImageView ivIcon,name_activity_right;
	private SuperTextView check_more;
	private String activityid;
	/**
	 * Set by the reply: 3 when the record has neither a picture nor an activity, 2 when it has an
	 * activity, 1 when it has only a guarantee picture.
	 */
	private int rongyutype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_volunteer_rongyudetails);

		// The launching intent must carry an extras bundle; getExtras() returning null would throw
		// here before any view is bound.
		durationflowid = getIntent().getExtras().getString("durationflowid");
		credit_time = (TextView) findViewById(R.id.credit_time);
		tv_user = (TextView) findViewById(R.id.tv_user);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_reason = (TextView) findViewById(R.id.tv_reason);
		lin_user = (LinearLayout) findViewById(R.id.lin_user);
		ivIcon = (ImageView) findViewById(R.id.iv_type);
		name_activity_right = (ImageView) findViewById(R.id.name_activity_right);
		sys_time = (TextView) findViewById(R.id.sys_time);

		credit_time = (TextView) findViewById(R.id.credit_time);
                name_activity = (TextView) findViewById(R.id.name_activity);
		check_more = (SuperTextView) findViewById(R.id.check_more);
		// The header is set up before the request starts; the record fields are filled later,
		// inside the request callback.
		setupView();
		updatetype();
	}

	private void updatetype() {
		String url = VApp.BASE_RUL +VApp.me.getResources().getString(R.string.volunteer_hours_detail);
		Map<String, String> msg = new HashMap<>();
		msg.put("id", durationflowid);
		// The "type" value selects which kind of record the shared detail endpoint returns for
		// this id.
		msg.put("type", "hisduration");
		OkGo.post(url).tag(this)
				.params(MyHttp.getPostRequest(msg))
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String msg, Call call, Response response) {
						if (null != msg) {
							if (null != msg) {
								HonorDetails2Bean honor = new Gson().fromJson(msg, HonorDetails2Bean.class);
								// Only an errCode of "0000" fills the screen; any other code
								// leaves every label as the layout defines it.
								if (honor.getErrCode().equals("0000")) {
									// createtime is read as epoch milliseconds and shown in
									// sys_time further down, in addition to the c_time label.
									Date date = new Date(honor.getData().getCreatetime());
									SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
									((TextView)findViewById(R.id.v_name)).setText(honor.getData().getVolunteername());
									((TextView)findViewById(R.id.c_name)).setText(honor.getData().getCreateUserName());
									((TextView)findViewById(R.id.c_a_name)).setText(honor.getData().getDeptname());
									((TextView)findViewById(R.id.c_time)).setText(DateUtils.getDateTimeString(honor.getData().getCreatetime(),"yyyy-MM-dd HH:mm:ss"));
									((TextView)findViewById(R.id.c_reason)).setText(honor.getData().getReason());
									// An activityid that is neither empty nor the text "null" labels
									// the record as imported from a sign-in activity and shows the
									// activity row. Otherwise it is labelled as imported from a
									// guarantee letter.
									if (!TextUtils.isEmpty(honor.getData().getActivityid()) && !honor.getData().getActivityid().equals("null")){
										((TextView)findViewById(R.id.c_type)).setText("关联签到活动导入");
										findViewById(R.id.a).setVisibility(View.VISIBLE);
										((TextView)findViewById(R.id.a_name)).setText(honor.getData().getActivityname());
										ivIcon.setImageResource(R.mipmap.huo);
									}else {
										((TextView)findViewById(R.id.c_type)).setText("担保书导入");
										ivIcon.setImageResource(R.mipmap.dan);
									}
									((TextView)findViewById(R.id.n)).setText("+ "+honor.getData().getValue());
									// This runs after the activity/guarantee choice, so a status-9
									// record replaces that icon with the che icon and strikes
									// through the value text.
									if (honor.getData().getStatus() == 9) {
										ivIcon.setImageResource(R.mipmap.che);
										((TextView)findViewById(R.id.n)).getPaint().setFlags(((TextView)findViewById(R.id.n)).getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
									}
									sys_time.setText(sdf.format(date));

									// Formats the value to one decimal place: "3" becomes "+3.0"
									// and "12.34" becomes "+12.3", while "-1.5" stays "-1.5"
									// because DecimalFormat already writes the minus sign.
									if (!TextUtils.isEmpty(honor.getData().getValue()) && !honor.getData().getValue().equals("null")) {
										try {
											double doule = Double.parseDouble(honor.getData().getValue());
											DecimalFormat df = new DecimalFormat("######0.0");

											if (doule < 0.0) {
												credit_time.setText(df.format(doule));
											} else {
												credit_time.setText("+" + df.format(doule));
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									} else {
										// An empty value, or the text "null", shows as "+0.0".
										credit_time.setText("+0.0");
									}
									// With no picture and no activity there is nothing to open, so
									// the link row and the check-more control are hidden.
									if ((TextUtils.isEmpty(honor.getData().getPicpath()) || honor.getData().getPicpath().equals("null")) && (TextUtils.isEmpty(honor.getData().getActivityid()) || honor.getData().getActivityid().equals("null"))) {
										name_activity.setVisibility(View.GONE);
										check_more.setVisibility(View.GONE);
										rongyutype = 3;

									} else {
										if (!TextUtils.isEmpty(honor.getData().getActivityid()) && !honor.getData().getActivityid().equals("null")) {
											name_activity.setText(honor.getData().getActivityname());
											rongyutype = 2;
										} else {
											// A guarantee-letter record links to its picture;
											// imageUrl keeps the path so the guarantee tap can
											// pass it on.
											name_activity.setText("查看组织担保书");
											check_more.setVisibility(View.GONE);
												imageUrl = honor.getData().getPicpath();
												rongyutype = 1;



										}

									}
									// Only an empty activityid hides the arrow; an activityid
									// holding the text "null" leaves it visible.
									if (TextUtils.isEmpty(honor.getData().getActivityid())){
										name_activity_right.setVisibility(View.GONE);
									}

									// An empty reason clears the stored activityid to "";
									// otherwise the record's activityid is kept.
									if (TextUtils.isEmpty(honor.getData().getReason())) {
										activityid = "";
									} else {
										activityid = honor.getData().getActivityid();
									}
								}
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
	/**
	 * Both the return text and the return button close this screen.
	 */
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
