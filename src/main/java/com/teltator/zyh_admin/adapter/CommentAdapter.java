/*
 * Renders each comment row: avatar, name, text, optional star count, relative time, and a nested
 * list of replies built from the comment's sub list. Reply and delete actions report back to the
 * host screen only when it is a CommentActivity. Replying calls its comment method with the
 * comment's messageid as the parent id. A confirmed delete posts to the message_delete endpoint
 * and, on success, asks the activity to reload through updata. Hosted by any other activity, rows
 * still display, but reply and refresh do nothing.
 */
package com.teltator.zyh_admin.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.activity.CommentActivity;
import com.teltator.zyh_admin.activity.sea.ListAdapter;
import com.teltator.zyh_admin.activity.volunteer.VolunteerData;
import com.teltator.zyh_admin.bean.BaseBeanWTF;
import com.teltator.zyh_admin.bean.CommentBean;
import com.teltator.zyh_admin.util.DateUtils;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.util.ShootingStarView;
import com.teltator.zyh_admin.util.UiCommon;
import com.teltator.zyh_admin.view.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 评论列表adapter
 */
public class CommentAdapter extends ListAdapter<CommentBean.Data> {

	private String title;
	private Activity activity;
	private SimpleDateFormat format;
	private SimpleDateFormat format2;

	public CommentAdapter(Activity context) {
		super(context);
		this.activity = context;
		format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		format2 = new SimpleDateFormat("MM-dd HH:mm");
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.comment_item_new, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CommentBean.Data comment = mList.get(position);

		RequestOptions options = new RequestOptions()
				.placeholder(R.drawable.vol_head_icon);
		// Tapping the avatar opens the volunteer page only when zyz_type is "zyz"; a "department"
		// author gets no action. zyz_type must be non-null, since equals is called on it.
		Glide.with(VApp.me).load(mList.get(position).zyz_avatar).apply(options).into(holder.ivHead);
		holder.ivHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (comment.zyz_type.equals("zyz")){
					VolunteerData.go(activity,comment.zyzid);
				}else if(comment.zyz_type.equals("department")){

				}
			}
		});
		if (!TextUtils.isEmpty(comment.zyz_name)) {
			holder.tvName.setText(comment.zyz_name);
		} else {
			holder.tvName.setText("");
		}

		if (!TextUtils.isEmpty(comment.content)) {
			holder.tvComment.setText(comment.content);
		} else {
			holder.tvComment.setText("");
		}
		if (!TextUtils.isEmpty(comment.zyz_star)) {
			// When present, zyz_star must be a whole-number string, or Integer.parseInt throws. An
			// empty or null value hides the star view instead.
			int star = Integer.parseInt(comment.zyz_star);
			holder.shootingStarView.setVisibility(View.VISIBLE);
			holder.shootingStarView.setStarNum(star);
		} else {
			holder.shootingStarView.setVisibility(View.GONE);
		}

		// A new reply adapter and layout manager are built on every bind, so a recycled row shows
		// only the current comment's replies.
		MyReplyAdapter adapter = new MyReplyAdapter(comment.sub, activity);
		adapter.setComment(comment);
		holder.rvReply.setLayoutManager(new LinearLayoutManager(activity));
		holder.rvReply.setAdapter(adapter);

		if (!TextUtils.isEmpty(comment.create_time)) {
			// create_time is in seconds, and multiplying by 1000 gives the milliseconds the date
			// helper expects; for example, 1600000000 becomes 1600000000000.
			holder.tvTime.setText(DateUtils
					.getMessageCommentTimeString(Long.parseLong(comment.create_time) * 1000));
		} else {
			holder.tvTime.setText("");
		}
		final String pid = comment.messageid;

		// The stored login value is compared with the comment author's id. Replying to someone
		// else puts their name in the hint, while replying to one's own comment leaves the hint
		// empty.
		final String myZyzId = VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null);
		holder.tvReply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String hint = "";
				if (comment.zyzid == null || !comment.zyzid.equals(myZyzId)){
					hint = "回复  " + comment.zyz_name;
				}
				if (activity instanceof CommentActivity) {
					((CommentActivity) activity).
							comment(pid, hint);
				}
			}
		});


		holder.imgAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String myZyzId = VApp.me.mSharedPreferences.
						getString("KEY_LOGIN_INFO", null);
				// The popup lists reply and then delete, and the two listeners after the icon
				// array map to those entries in the same order. The reply entry always passes an
				// empty hint.
				UiCommon.showActionListInShowCommon(activity,view,new String[]{"回复","删除"},
						new int[]{R.mipmap.reply_action,R.mipmap.delete_action},
						new View.OnClickListener(){

							@Override
							public void onClick(View view) {
								if (activity instanceof CommentActivity){
									((CommentActivity) activity).comment(pid,"");
								}
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								UiCommon.showDeleteConfirmDialog(activity, "", "确定要删除这条回复吗?", new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										// Only a volunteer ("zyz") author passes their id; other
										// authors send an empty zyzid. The depid argument is
										// always empty from this call site.
										doDeleteComment(comment.zyz_type.equals("zyz") ? comment.zyzid : "",
												"",comment.messageid);

									}
								},null);

							}
						});
			}
		});

		return convertView;
	}

	/**
	 * Shows a loading dialog, then posts zyzid, depid and messageid as request parameters. The
	 * dialog is dismissed in both the success callback and the error callback.
	 */
	public void doDeleteComment(String deldepid, String delorgid, String messageid){
		DialogToast.showLoadingDialog(activity);
		HashMap<String, String> para = new HashMap<>();
		para.put("zyzid", deldepid);
		para.put("depid", delorgid);
		para.put("messageid",messageid);
		OkGo.post(VApp.me.BASE_RUL_XIAOPANG
				+ VApp.me.getResources().getString(R.string.message_delete))
				.params(MyHttp.getPostRequest(para))
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						if(s != null){
							BaseBeanWTF info = new Gson().fromJson(s,
									BaseBeanWTF.class);
							// The host is told to reload only when errCode is "0000" and status is
							// "true". Any other code shows the server's message. A "0000" with any
							// other status only closes the dialog.
							if(info.getErrCode().equals("0000")){
								if(info.getStatus().equals("true")){
									if (activity instanceof CommentActivity){
										((CommentActivity) activity).updata(true,false);
									}
								}
							}else{
								DialogToast.showFailureToastShort(info.getMessage());
							}
						}
						DialogToast.dialogdismiss();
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

	class ViewHolder {
		CircleImageView ivHead;
		TextView tvName;
		TextView tvTime;
		TextView tvComment;
		ShootingStarView shootingStarView;
		RecyclerView rvReply;
		ImageView imgAction;
		TextView tvReply;

		public ViewHolder(View view) {
			ivHead = (CircleImageView) view.findViewById(R.id.ivHead);
			tvName = (TextView) view.findViewById(R.id.tvName);
			tvTime = (TextView) view.findViewById(R.id.tvTime);
			tvComment = (TextView) view.findViewById(R.id.tvComment);
			rvReply = view.findViewById(R.id.rv_p);
			shootingStarView = view.findViewById(R.id.ll_shooting_star);
			tvReply = view.findViewById(R.id.tvReply);
			imgAction = view.findViewById(R.id.img_action);
		}
	}
}
