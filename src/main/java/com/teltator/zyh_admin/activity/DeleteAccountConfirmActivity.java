/*
 * Deletes the logged-in account in three steps: a confirm dialog, then a password dialog, then the
 * delete request. The password is checked by posting it with the stored username to the login
 * endpoint. doDelete runs only after that check returns "0000", and it posts the stored user id to
 * the delete endpoint. When the delete succeeds, it logs out, starts the login flow and finishes
 * this activity, PersonalCenter and MainActivity.
 */
package com.teltator.zyh_admin.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.teltator.zyh_admin.BaseActivity;
import com.teltator.zyh_admin.MainActivity;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.UIHelper;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.bean.BaseBean;
import com.teltator.zyh_admin.bean.UserBean;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.util.UiCommon;
import com.teltator.zyh_admin.view.PublicHeader;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class DeleteAccountConfirmActivity extends BaseActivity {
	/**
	 * Holds the password dialog so that checkPassword can dismiss it once the password matches.
	 */
	Dialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delete_account_confirm);
		initTitle();
		initView();
	}

	private void initView() {
		TextView contentWaring = (TextView) findViewById(R.id.content_waring);
		// Html.fromHtml turns the <br/> tags into line breaks in the warning text.
		contentWaring.setText(Html.fromHtml("<div><p>注销后：<br/>"+
				"1. 您的帐号基本信息将清空且无法恢复。<br/> 2. 您的帐号将无法再次登录；如需登录请再次创建。<br/>"+
				"3. 如果有任何问题，请咨询示例平台官方服务热线：400-000-0000。</p></div>"));

		findViewById(R.id.do_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The second listener is empty, so cancelling runs nothing beyond what the dialog
				// itself does.
				UiCommon.showAccountDeleteConfirmDialog(DeleteAccountConfirmActivity.this,new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						doCheckPassword();
					}
				},new View.OnClickListener(){
					@Override
					public void onClick(View v) {
					}
				});
			}
		});
	}

	private void doCheckPassword() {
		dialog = UIHelper.showCheckPassWordDialog(this, new UIHelper.InputPasswordConfirmListener() {
			@Override
			public boolean onConfirm(String password) {
				// The check is asynchronous; the dialog stays open until the response arrives.
				checkPassword(password);
				return false;
			}
		});

	}

	private void checkPassword(String password) {
		DialogToast.showLoadingDialog(this);
		Map<String,String> map = new HashMap<>();
		String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appuser_login);
		map.put("username", VApp.me.mSharedPreferences.getString("USER_NAME", ""));
		map.put("password", password);
		OkGo.<String>post(url).tag(this).params(MyHttp.getPostRequest(map))
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						DialogToast.dialogdismiss();
						if (s != null) {
							Gson gson = new Gson();
							UserBean loginBean = gson.fromJson(s, UserBean.class);
							// Reuses the login endpoint: "0000" means the password matches. A
							// mismatch leaves the password dialog open so the user can type it
							// again.
							if (loginBean.getErrCode().equals("0000")) {
								dialog.dismiss();
								doDelete();
							} else {
								DialogToast.showFailureToastShort("登录密码错误");
							}
						} else {
							DialogToast.showFailureToastShort("验证登录密码异常");
						}
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						// On a network error only the loading dialog ends; the password dialog
						// stays up.
						super.onError(call, response, e);
						DialogToast.dialogdismiss();
					}

					@Override
					public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {}
				});
	}

	private void doDelete() {
		DialogToast.showLoadingDialog(this);
		Map<String,String> map = new HashMap<>();
		String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.volunteer_delete);
		// The user id comes from the same KEY_LOGIN_INFO preference that the other requests send.
		map.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
		OkGo.<String>post(url).tag(this).params(MyHttp.getPostRequest(map))
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						DialogToast.dialogdismiss();
						if (s != null) {
							Gson gson = new Gson();
							BaseBean loginBean = gson.fromJson(s, BaseBean.class);
							if (loginBean.getErrCode().equals("0000")) {
								DialogToast.showSuccessToastShort(loginBean.getMessage());
								// After logging out, it opens the login flow and then finishes
								// this screen, PersonalCenter and MainActivity, so the deleted
								// account's screens do not stay on the back stack.
								UIHelper.outLogin(DeleteAccountConfirmActivity.this);
								VApp.me.loginCenter.logIn(DeleteAccountConfirmActivity.this);
								finish();
								PersonalCenter.finishActivity();
								MainActivity.instance.finish();
							} else {
								DialogToast.showFailureToastShort(loginBean.getMessage());
							}
						} else {
							DialogToast.showFailureToastShort("注销失败");
						}
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
						DialogToast.dialogdismiss();
					}

					@Override
					public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {}
				});
	}

	/**
	 * Sets up the header title; the return text and the return icon both finish the activity.
	 */
	private void initTitle() {
		PublicHeader publicHeader = (PublicHeader) findViewById(R.id.public_header);
		publicHeader.getBtn_return().setImageResource(R.drawable.back);
		publicHeader.getTitleView().setText("账号管理");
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
		publicHeader.getBtn_return().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
