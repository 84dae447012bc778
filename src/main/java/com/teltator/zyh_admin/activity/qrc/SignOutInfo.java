/*
 * Shows the sign-out details of one volunteer for one activity, using a SignOutInfoBean passed in
 * the launching Intent under "signOutInfoBean". onCreate inflates the layout and reads that bean
 * into data, and only then calls setUpCustomNavBar. That method binds every view, fills the text
 * and avatar from data and wires the click handlers. The handlers read data as well, so it has to
 * be set first. From here the user can open the activity's sign list or its detail, open an
 * evaluation web page, or close the screen.
 */
package com.teltator.zyh_admin.activity.qrc;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.coorchice.library.SuperTextView;
import com.teltator.zyh_admin.BaseActivity;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.activity.WebActivity;
import com.teltator.zyh_admin.activity.sign.SignData;
import com.teltator.zyh_admin.activity.sign.SignPersonList;
import com.teltator.zyh_admin.bean.SignOutInfoBean;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.view.CircleBorderlessImageView;

public class SignOutInfo extends BaseActivity {


	private SuperTextView next_volunteer;
	private LinearLayout lin_activity,evaluate_volunteer,lin_hours;
	private TextView activity_name,commonweal,volunteer_idcard,volunteer_phone,volunteer_name,credit_num,
			credit_hours,honor_hours;
	private CircleBorderlessImageView head_portrait;
	/**
	 * Bean read from the Intent in onCreate; every view fill and most click handlers dereference
	 * it, so the screen relies on the extra being present.
	 */
	SignOutInfoBean data;
	private ImageView return_iv,volunteer_list,iv_drop_down;
	/**
	 * Toggle state for the hours panel: true means the next tap on iv_drop_down shows lin_hours
	 * and loads the up arrow, false means the next tap hides the panel again.
	 */
	private Boolean Flag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( R.layout.activity_signout_info);
		data = (SignOutInfoBean) getIntent().getSerializableExtra("signOutInfoBean");
		setUpCustomNavBar();
	}
	public void setUpCustomNavBar() {

		/**
		 * 更多介绍
		 */
		iv_drop_down = (ImageView) findViewById(R.id.iv_drop_down);
		iv_drop_down.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each tap flips Flag so the arrow icon and the panel visibility always change
				// together; e.g., the first tap sets Flag false, shows lin_hours and loads
				// drop_up_icon.
				if (Flag){
					Flag = false;
					Glide.with(VApp.me).load(R.mipmap.drop_up_icon).into(iv_drop_down);
					lin_hours.setVisibility(View.VISIBLE);
				}else {
					Flag = true;
					Glide.with(VApp.me).load(R.mipmap.drop_down_icon).into(iv_drop_down);
					lin_hours.setVisibility(View.GONE);
				}

			}
		});


		/**
		 * 返回
		 */
		return_iv = (ImageView) findViewById(R.id.return_iv);
		return_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		/**
		 * 跳转签到列表
		 */
		volunteer_list = (ImageView) findViewById(R.id.volunteer_list);
		volunteer_list.setOnClickListener(new View.OnClickListener() {//跳转签到列表
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(SignOutInfo.this, SignPersonList.class);
				Bundle bundle = new Bundle();
				bundle.putString("activityid",data.getActivityId());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		//活动名称
		lin_activity = (LinearLayout) findViewById(R.id.lin_activity);
		lin_activity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The id is rejected when empty and also when it is the literal text "null"; in
				// either case the user gets a toast and this screen closes instead of opening
				// SignData.
				if (!TextUtils.isEmpty(data.getActivityId())&&!data.getActivityId().equals("null")){
					Intent intent = new Intent(SignOutInfo.this, SignData.class);
					Bundle bundle = new Bundle();
					bundle.putString("_id",data.getActivityId());
					intent.putExtras(bundle);
					startActivity(intent);
				}else {
					DialogToast.showFailureToastShort("活动不存在");
					finish();
				}

			}
		});
		activity_name = (TextView) findViewById(R.id.activity_name);
		/**
		 * 志愿者信息
		 */
		head_portrait = (CircleBorderlessImageView) findViewById(R.id.head_portrait);
		volunteer_name = (TextView) findViewById(R.id.volunteer_name);
		volunteer_phone = (TextView) findViewById(R.id.volunteer_phone);
		volunteer_idcard = (TextView) findViewById(R.id.volunteer_idcard);


		/**
		 *志愿者服务时数
		 */
		lin_hours = (LinearLayout) findViewById(R.id.lin_hours);
		credit_hours = (TextView) findViewById(R.id.credit_hours);
		honor_hours = (TextView) findViewById(R.id.honor_hours);

		/**
		 * 志愿者统计
		 */
		credit_num = (TextView) findViewById(R.id.credit_num);
		commonweal = (TextView) findViewById(R.id.commonweal);




		evaluate_volunteer = (LinearLayout) findViewById(R.id.evaluate_volunteer);
		next_volunteer = (SuperTextView) findViewById(R.id.next_volunteer);
		next_volunteer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Moving on to the next volunteer simply closes this screen and returns to the one
				// below it.
				finish();
			}
		});

		// Views are filled straight from the bean; the avatar shows vol_head_icon as a placeholder
		// while the head photo loads.
		activity_name.setText(data.getActivityName());
		RequestOptions requestOptions = new RequestOptions()
				.placeholder(R.drawable.vol_head_icon);//头像
		Glide.with(VApp.me)
				.load(data.getHeadPhoto())
				.apply(requestOptions)
				.into(head_portrait);
		volunteer_name.setText(data.getVolunteerName());
		volunteer_phone.setText(data.getPhone());
		volunteer_idcard.setText(data.getIdCard());
		credit_hours.setText(data.getCreditNum());
		honor_hours.setText(data.getHonorNum());
		credit_num.setText(data.getCreditHours());
		commonweal.setText(data.getCommonWeal());
		evaluate_volunteer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//加载的志愿者评价的页面
				Intent intent = new Intent(SignOutInfo.this, WebActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title","志愿者评价");
				// The page address is the stored "EVALUEZZB" base joined by plain concatenation
				// with app_zyzid set to the stored login value and id set to the bean's evaluation
				// id.
				bundle.putString("url",VApp.me.mSharedPreferences.getString("EVALUEZZB",null)+"?app_zyzid="+VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO",null)+"&id="+data.getEvaluateid());
				intent.putExtras(bundle);
				startActivity(intent);

				// This screen closes right after launching the evaluation page, so going back from
				// it skips SignOutInfo.
				SignOutInfo.this.finish();
			}
		});
	}
}
