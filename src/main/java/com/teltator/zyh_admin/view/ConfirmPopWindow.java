/*
 * Drop-down popup offering two QR scan actions, sign-in and volunteer, each opening its scanner
 * screen only when a permission check passes. Building it inflates the layout, decides from a
 * stored flag whether the sign-in option shows, and dims the host activity's window at once. Only
 * the dismiss listener undoes that dim. Callers then show it with showAtBottom. A tap on either
 * option dismisses the popup, whether or not a scanner was started.
 */
package com.teltator.zyh_admin.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.tendcloud.tenddata.TCAgent;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.activity.qrc.SignQrc;
import com.teltator.zyh_admin.activity.qrc.VolunteerQrc;
import com.teltator.zyh_admin.listviewdemo.DensityUtil;
import com.teltator.zyh_admin.power.Permission1Checker;
import com.teltator.zyh_admin.power.PermissionChecker;
import com.teltator.zyh_admin.util.BurialPoint;

public class ConfirmPopWindow extends PopupWindow implements View.OnClickListener {

	private Activity context;
	private View sao_sign, sao_volunteer;
	//摄像头，读写权限，位置权限
	private static final String[] PERMISSIONSS = new String[]{
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    };
	/**
	 * Permissions checked for the volunteer option, supplied by the caller; the sign-in option
	 * checks the fixed PERMISSIONSS list instead.
	 */
	private String[] PERMISSIONS;
	private PermissionChecker permissionChecker;
	private Permission1Checker permission1Checker;
	
	public ConfirmPopWindow(Activity context, PermissionChecker permissionChecker, Permission1Checker permission1Checker, String[] PERMISSIONS) {
		super(context);
		this.context = context;
		this.permission1Checker = permission1Checker;
		this.permissionChecker = permissionChecker;
		this.PERMISSIONS = PERMISSIONS;
		initalize();
	}
	
	//初始化
	private void initalize() {
		View view = LayoutInflater.from(context).inflate(R.layout.confirm_dialog, null);
		sao_sign = view.findViewById(R.id.sao_sign);
		sao_volunteer = view.findViewById(R.id.sao_volunteer);
		//判断是否有二维码签到权限
		String boolStr = VApp.me.mSharedPreferences.getString("QRPOWER", null);
		// Any stored value other than exactly "true", including a missing key that yields null,
		// hides the sign-in option.
		if("true".equals(boolStr))
		{
			sao_sign.setVisibility(View.VISIBLE);
		}
		else
		{
			sao_sign.setVisibility(View.GONE);
		}
		
		sao_sign.setOnClickListener(this);
		sao_volunteer.setOnClickListener(this);
		setContentView(view);
		initWindow();
	}
	
	private void initWindow() {
		context.getResources().getDisplayMetrics();
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);   
		setOutsideTouchable(true);
		update();
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
		
		// The dim is applied during construction, so the host window stays dimmed from creation
		// until dismiss, even if the popup is never shown.
		backgroundAlpha(context, 0.8f);
		
		setOnDismissListener(new OnDismissListener() {			
			@Override
			public void onDismiss() {
				backgroundAlpha(context, 1.0f);
			}
		});
	}
	
	/** 设置窗口的透明度
	 * @param bgAlpha   透明度
	 */
	public void backgroundAlpha(Activity context, float bgAlpha) {
		// Changes the alpha of the whole activity window behind the popup, not of the popup
		// itself.
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		context.getWindow().setAttributes(lp);
	}
	
	/**显示在锚点下方*/
	public void showAtBottom(View anchor) {
		// getWidth() returns the width set on this window, WRAP_CONTENT (-2); with a 100px anchor
		// and 5dp = 10px, xPos = -|-2 - 100 + 10| = -92, so the popup starts 92px left of the
		// anchor's left edge and 13dp below it.
		int xPos =  - Math.abs(getWidth() - anchor.getWidth() + DensityUtil.dip2px(context, 5));
		showAsDropDown(anchor, xPos, DensityUtil.dip2px(context, 13));
	}
	
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.sao_sign:
			// With permissions missing, the checker's dialog is shown under the "sao_sign" tag and
			// no SDK or location setup runs.
			if (permissionChecker.isLackPermissions(PERMISSIONSS)) {
			    permission1Checker.showDialog(context, "sao_sign", permissionChecker);
			}else{
				// Third-party SDK and location start-up happen only on this path, right before the
				// sign-in scanner opens.
				VApp.me.initThirdSDK();
            	VApp.me.initBaiduLocation();
            	VApp.me.startLocating(true);
            	TCAgent.onEvent(context, BurialPoint.Gson("SaoSign"));
				Intent intent = new Intent(context, SignQrc.class);
				context.startActivity(intent);
			}
			dismiss();
			break;
			
		case R.id.sao_volunteer:
			if (permissionChecker.isLackPermissions(PERMISSIONS)) {
			    permission1Checker.showDialog(context, "sao_volunteer", permissionChecker);
			}else{
				TCAgent.onEvent(context, BurialPoint.Gson("SaoVolunteer"));
				Intent intent = new Intent(context, VolunteerQrc.class);
				context.startActivity(intent);
			}
			dismiss();
			break;
		}

	}

}
