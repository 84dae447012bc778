/*
 * Builds the form screen for completing an organization's information. onCreate inflates the
 * layout and sets up two permission checkers that share one message but have different titles. It
 * then looks up the header, the organization-code and authorization photo views, the add-address
 * button, the address ListView and five proof-photo views. Next it binds a SignPointAdapter over
 * the initially empty mlist, creates a PhotoUtil, and finally configures the header so either
 * return control closes the screen. A static helper sizes a ListView to the total height of its
 * rows.
 */
package com.teltator.zyh_admin.activity.authentication;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.teltator.zyh_admin.BaseActivity;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.adapter.SignPointAdapter;
import com.teltator.zyh_admin.bean.SignInfoBean;
import com.teltator.zyh_admin.power.Permission1Checker;
import com.teltator.zyh_admin.power.PermissionChecker;
import com.teltator.zyh_admin.util.photo.PhotoUtil;
import com.teltator.zyh_admin.view.PublicHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * 完善组织信息
 */
public class OrganAuthenticationData extends BaseActivity implements View.OnClickListener {
	private PublicHeader publicHeader;

	private ImageView org_code_photo,authorize_photo;


	private ImageView add_address;

	private ListView listAddress;
	/**
	 * Displays the rows held in mlist through listAddress.
	 */
	private SignPointAdapter adapter;

	private boolean isCut = false;
	private PhotoUtil photoUtil;
	private int photoNum = 0;

	private ImageView prove_photo_one,prove_photo_two,prove_photo_three,prove_photo_four,prove_photo_five;
	/**
	 * Handed to the adapter in onCreate, so it is the list the address rows are drawn from.
	 */
	private List<SignInfoBean.DataBean.SignBean> mlist=new ArrayList<>();
	private Permission1Checker permission1Checker;
	private PermissionChecker permissionChecker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_organization_authendata);

		// Both checkers are built with this activity and given string resources: this one uses
		// check_info_title, the other check_info_all_title, and both use check_info_position as
		// the message.
		permissionChecker = new PermissionChecker(this);
		permissionChecker.setTitle(getString(R.string.check_info_title));
		permissionChecker.setMessage(getString(R.string.check_info_position));

		permission1Checker = new Permission1Checker(this);
		permission1Checker.setTitle(getString(R.string.check_info_all_title));
		permission1Checker.setMessage(getString(R.string.check_info_position));

		publicHeader = findViewById(R.id.public_header);

		org_code_photo = findViewById(R.id.org_code_photo);
		authorize_photo = findViewById(R.id.authorize_photo);
		add_address = findViewById(R.id.add_address);
		listAddress=findViewById(R.id.listAddress);
		prove_photo_one = findViewById(R.id.prove_photo_one);
		prove_photo_two = findViewById(R.id.prove_photo_two);
		prove_photo_three = findViewById(R.id.prove_photo_three);
		prove_photo_four = findViewById(R.id.prove_photo_four);
		prove_photo_five = findViewById(R.id.prove_photo_five);

		// The adapter receives this activity, mlist and null as its third argument.
		adapter=new SignPointAdapter(this,mlist,null);
		listAddress.setAdapter(adapter);

		photoUtil = new PhotoUtil(this);

		// Must run after findViewById has assigned publicHeader, because setUpCustomNavBar
		// dereferences it.
		setUpCustomNavBar();
	}
	/**
	 * 设置导航栏
	 */
	public void setUpCustomNavBar() {
		// The header is reset before customizing; both the return text and the return icon then
		// call finish().
		publicHeader.reset();
		publicHeader.getBtn_return().setImageResource(R.drawable.back);
		publicHeader.getTitleView().setText("组织信息完善");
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

		}
	}
	/**
	 * 根据子项总高度设置ListView的高度
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		// With no adapter there is nothing to measure, so the layout params are left as they were.
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			// No recycled view is passed, so the adapter builds a view for every position just to
			// measure it.
			View listItem = listAdapter.getView(i, null, listView);
			// Both MeasureSpecs are 0, meaning UNSPECIFIED, so each row reports its natural height
			// without a width limit.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows, so there are count minus 1 of them. For example, 3 rows
		// of 40px with a 2px divider give 120 + 2*2 = 124. An empty adapter gives 0 + 2*max(0,-1)
		// = 0.
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}
}
