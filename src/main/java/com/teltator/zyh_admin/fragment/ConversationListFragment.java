/*
 * Shows the conversation list, where only the system-message row stays visible and the interaction
 * and organization rows are hidden. initView fills each row with the current time and a
 * no-new-messages text, then calls update. update posts the token and user id to
 * im_getSysMessageTip. On "0000" it compares the returned createtime with the stored SYSTEM_TIME
 * to show or hide the new mark, and sets the row's time and text. newTime carries the latest
 * createtime to the row click, which stores it. update also runs on every resume, and on any
 * message to mHandler once getOrderHandler has created it.
 */
package com.teltator.zyh_admin.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.teltator.zyh_admin.BaseFragment;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.SharedPreferencesUtils;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.activity.chat.HXSystemMessageAcitivity;
import com.teltator.zyh_admin.bean.SystemMessageBean;
import com.teltator.zyh_admin.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 会话列表界面
 */
public class ConversationListFragment extends BaseFragment{
	private RelativeLayout list_itease_layout,list_interaction_layout,list_organization_layout;

	private TextView time,interaction_time,organization_time,message,interaction_message,organization_message;
	private ImageView new_system,interaction_new_system,organization_new_system;

    /**
     * Static and only assigned in getOrderHandler, so a message sent to it refreshes the fragment
     * that called that method last.
     */
    public  static  Handler mHandler;
    private SimpleDateFormat format;
    private String newTime="";
    private   String interactionTime="";
    private   String organizationTime="";
    public void getOrderHandler() {
        // The no-argument Handler binds to the calling thread's Looper, so getOrderHandler has to
        // run on a thread that has one, such as the main thread.
        mHandler=new Handler(){
            @Override
            public void handleMessage ( Message msg ) {
                super.handleMessage(msg);
                // The message content is ignored; any message just triggers a fresh request.
                update();
            }
        };

    }


	@Override
	public View initView() {
		View view = View.inflate(getContext(), R.layout.fragment_chat, null);
        // Minute precision is only a placeholder; update later formats the system row through
        // DateUtils instead.
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		time =view.findViewById(R.id.time);
		interaction_time =view.findViewById(R.id.interaction_time);
		organization_time =view.findViewById(R.id.organization_time);
		list_itease_layout =view.findViewById(R.id.list_itease_layout);
		list_interaction_layout =view.findViewById(R.id.list_interaction_layout);
		// The hidden rows still get times and texts below, so showing them again needs no more
		// setup.
		list_interaction_layout.setVisibility(View.GONE);
		list_organization_layout =view.findViewById(R.id.list_organization_layout);
		list_organization_layout.setVisibility(View.GONE);
		message =view.findViewById(R.id.message);
		interaction_message =view.findViewById(R.id.interaction_message);
		organization_message =view.findViewById(R.id.organization_message);
		new_system =view.findViewById(R.id.new_system);
		interaction_new_system =view.findViewById(R.id.interaction_new_system);
		organization_new_system =view.findViewById(R.id.organization_new_system);
		time.setText(format.format(System.currentTimeMillis()));
		interaction_time.setText(format.format(System.currentTimeMillis()));
		organization_time.setText(format.format(System.currentTimeMillis()));

		message.setText("暂无新消息");
		interaction_message.setText("暂无新消息");
		organization_message.setText("暂无新消息");
		list_itease_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saving newTime before leaving means the next update() finds equal times and
				// hides the new-message mark. If update() has not returned yet, newTime is "", and
				// the stored value is kept as it is. commit() writes synchronously before
				// the next screen starts.
				if (!TextUtils.isEmpty(newTime)) {
					VApp.me.mSharedPreferences.edit().putString("SYSTEM_TIME",newTime).commit();
				}
				Intent it = new Intent(getActivity(), HXSystemMessageAcitivity.class);
				it.putExtra("message_title","系统消息");
				startActivity(it);
			}
		});

		update();
		return view;
	}

	//获取更新消息
	private  void update(){
		String abstractURL = VApp.BASE_RUL
				.concat(VApp.me.getResources().getString(
						R.string.im_getSysMessageTip));
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token",  VApp.me.mSharedPreferences.getString("KEY_LOGIN_TOKEN",""));

		// Unlike the token, which falls back to "", userid is null when no login info is stored.
		params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO",null));
		// 调用网络请求框架进行请求接口
		OkGo.post(abstractURL).tag(this).params(MyHttp.getPostRequest(params)).execute(new StringCallback() {
			@Override
			public void onSuccess(String s, Call call, Response response) {
				if (s!=null){
					SystemMessageBean systemMessageBean =new Gson().fromJson(s,SystemMessageBean.class);
					// Only "0000" updates the row; any other code or a null body leaves it as it
					// was.
					if (systemMessageBean.getErrCode().equals("0000")){
						// A missing sysmessage or a createtime that is not epoch milliseconds leaves
						// the row as it is.
						try {
							// Both strings treat empty and the text "null" as missing. With a
							// stored time: an equal createtime hides the mark, a different one
							// shows it, and a missing one hides it. With nothing stored, any
							// createtime shows the mark, so the first message ever counts as new.
							if (!TextUtils.isEmpty(VApp.me.mSharedPreferences.getString("SYSTEM_TIME",null))&&!VApp.me.mSharedPreferences.getString("SYSTEM_TIME",null).equals("null")){
								if (!TextUtils.isEmpty(systemMessageBean.getSysmessage().getCreatetime())&&!systemMessageBean.getSysmessage().getCreatetime().equals("null")){
									if (VApp.me.mSharedPreferences.getString("SYSTEM_TIME",null).equals(systemMessageBean.getSysmessage().getCreatetime())){
										new_system.setVisibility(View.INVISIBLE);
										newTime=systemMessageBean.getSysmessage().getCreatetime();
									}else {
										newTime= systemMessageBean.getSysmessage().getCreatetime();
										new_system.setVisibility(View.VISIBLE);
									}
								}else {
									new_system.setVisibility(View.INVISIBLE);
									// newTime becomes the missing value itself. An empty value is
									// skipped by the click, and a stored "null" is treated as
									// missing on the next pass.
									newTime= systemMessageBean.getSysmessage().getCreatetime();
								}

							}else {
								if (!TextUtils.isEmpty(systemMessageBean.getSysmessage().getCreatetime())&&!systemMessageBean.getSysmessage().getCreatetime().equals("null")){
									newTime=systemMessageBean.getSysmessage().getCreatetime();
									new_system.setVisibility(View.VISIBLE);
								}else {
									new_system.setVisibility(View.INVISIBLE);
								}
							}

						// The displayed time prefers createtime, then the stored SYSTEM_TIME, then
						// the current time. Both stored strings must be epoch milliseconds in
						// digits for Long.parseLong.
						if ((!TextUtils.isEmpty(systemMessageBean.getSysmessage().getCreatetime())&&!systemMessageBean.getSysmessage().getCreatetime().equals("null"))||
								(!TextUtils.isEmpty(VApp.me.mSharedPreferences.getString("SYSTEM_TIME",null))&&!VApp.me.mSharedPreferences.getString("SYSTEM_TIME",null).equals("null"))){
							if (!TextUtils.isEmpty(systemMessageBean.getSysmessage().getCreatetime())&&!systemMessageBean.getSysmessage().getCreatetime().equals("null")){
								time.setText(DateUtils.getTimestampString(new Date(Long.parseLong(systemMessageBean.getSysmessage().getCreatetime()))));
							}else {
								time.setText(DateUtils.getTimestampString(new Date(Long.parseLong(VApp.me.mSharedPreferences.getString("SYSTEM_TIME",null)))));
							}

						}else {
							time.setText(DateUtils.getTimestampString(new Date(System.currentTimeMillis())));
						}

						// The activity name becomes the row text, and a missing name resets the
						// row to the placeholder.
						if (!TextUtils.isEmpty(systemMessageBean.getSysmessage().getActivityname())&&!systemMessageBean.getSysmessage().getActivityname().equals("null")){
							message.setText(systemMessageBean.getSysmessage().getActivityname());
						}else {
							message.setText("暂无新消息");
						}
						}catch (Exception e){

						}
					}
				}
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				// The row keeps its previous values after a failed request.
				super.onError(call, response, e);
			}

			@Override
			public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

			}
		});

	}

	private void recordLatestInteractionTime() {

			// The current time is stored in epoch milliseconds as a decimal string.
			SharedPreferencesUtils.putShareData("latestInteractionTime", new Date().getTime() + "");

	}
	private void recordLatestOrganizationTime() {

			SharedPreferencesUtils.putShareData("latestOrganizationTime", new Date().getTime() + "");

	}
	@Override
	public void onResume() {
		super.onResume();
		// A resume, for example returning from the system-message screen after the click saved
		// newTime, asks again so the mark can be hidden.
		update();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
