/*
 * Lists the sub-replies of one comment in a RecyclerView, binding each CommentBean.SubReply into a
 * MyReplyViewHolder with avatar, star count, name, time and reply text. Each row's action view
 * opens a reply/delete menu. Reply passes the message id to a hosting CommentActivity; delete asks
 * for confirmation and then calls doDeleteComment, whose successful response makes that activity
 * reload. setComment must run before binding any reply whose pid_zyzid is non-null, because that
 * check reads comment.zyzid.
 */
package com.teltator.zyh_admin.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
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
import com.teltator.zyh_admin.activity.volunteer.VolunteerData;
import com.teltator.zyh_admin.bean.BaseBeanWTF;
import com.teltator.zyh_admin.bean.CommentBean;
import com.teltator.zyh_admin.util.DateUtils;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.util.UiCommon;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MyReplyAdapter extends RecyclerView.Adapter<MyReplyViewHolder> {
    private final Activity activity;
    /**
     * Held by reference, not copied; getItemCount and binding read it directly, so changes to the
     * caller's list need a notify call to appear.
     */
    private List<CommentBean.SubReply> list;
    /**
     * Parent comment whose zyzid is compared with each reply's pid_zyzid; it stays null until
     * setComment is called.
     */
    private CommentBean.Data comment;

    public MyReplyAdapter(List<CommentBean.SubReply> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @NonNull
    @Override
    public MyReplyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View  inflate = LayoutInflater.from(activity).inflate(R.layout.item_repay_of_detail_show, null, false);
        return new MyReplyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyReplyViewHolder holder, int position) {
        // Labels and icons are parallel arrays: index 0 is reply and index 1 is delete, in the
        // same order as the two click listeners passed below.
        String[] actionNames = new String[]{"回复", "删除"};
        int[] actionDrawables = new int[]{R.mipmap.reply_action, R.mipmap.delete_action};
        final CommentBean.SubReply subReply = list.get(position);
        holder.doSomAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null);
                UiCommon.showActionListInShowCommon(activity, view, actionNames, actionDrawables, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Replying needs the host to be a CommentActivity; with any other activity
                        // this option does nothing.
                        if (activity instanceof CommentActivity) {
                            ((CommentActivity) activity).comment(subReply.getMessageid(), "");
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UiCommon.showDeleteConfirmDialog(activity, "", "确定要删除这条回复吗?", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // zyzid is sent only when the parent's pid_zyz_type is "zyz",
                                // otherwise an empty string; depid is always empty here.
                                doDeleteComment(subReply.getPid_zyz_type().equals("zyz") ? subReply.getZyzid() : "", "", subReply.getMessageid());
                            }
                        }, null);
                    }
                });
            }
        });
        if (!TextUtils.isEmpty(subReply.getZyz_avatar())) {
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.vol_head_icon);
            Glide.with(VApp.me).load(subReply.getZyz_avatar()).apply(requestOptions).into(holder.ivPhead);
        } else {
            // Clearing cancels any Glide load still pending for this recycled ImageView, so that
            // load cannot later replace the default head icon.
            Glide.with(VApp.me).clear(holder.ivPhead);
            holder.ivPhead.setImageResource(R.drawable.vol_head_icon);
        }
        if (!TextUtils.isEmpty(subReply.getZyz_star())) {
            // zyz_star must be an integer string; a value like "4.5" throws NumberFormatException.
            // When it is empty, setStarNum is not called and the star view keeps its previous
            // count.
            int starnum = Integer.parseInt(subReply.getZyz_star());
            holder.shootingStarView.setStarNum(starnum);
        }
        holder.ivPhead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only "zyz" authors open VolunteerData; "department" and other types ignore the
                // tap.
                if (subReply.getZyz_type().equals("zyz")) {
                    VolunteerData.go(activity, subReply.getZyzid());
                } else if (subReply.getZyz_type().equals("department")) {
                }
            }
        });
        // The default text names the parent, e.g. pid_zyz_name "A" and content "ok" give "回复@A:
        // ok"; the two checks below may replace it with the bare content.
        holder.tvPComment.setText("回复@"+subReply.getPid_zyz_name()+": " +
                subReply.getContent());
        // 回复对象是评论作者或回复者本人时，不显示@前缀
        if(subReply.getPid_zyzid() != null && subReply.getPid_zyzid().equals(comment.zyzid)){
            holder.tvPComment.setText(""+subReply.getContent());
        }
        if(subReply.getPid_zyzid() != null && subReply.getPid_zyzid().equals(subReply.getZyzid())){
            holder.tvPComment.setText(""+subReply.getContent());
        }
        holder.tvPname.setText(subReply.getZyz_name());
        // create_time is a string of epoch seconds, so "60" becomes 60000 ms before formatting.
        holder.tvPTime.setText(DateUtils.getMessageCommentTimeString(Long.parseLong(subReply.getCreate_time()) * 1000));

    }

    /**
     * Shows a loading dialog, then posts zyzid, depid and messageid to BASE_RUL_XIAOPANG plus the
     * message_delete string resource. The dialog is dismissed in both onSuccess and onError.
     */
    public void doDeleteComment(String zyzid, String depid, String messageid) {
        DialogToast.showLoadingDialog(activity);
        HashMap<String, String> params = new HashMap<>();
        params.put("zyzid", zyzid);
        params.put("depid", depid);
        params.put("messageid", messageid);
        OkGo.post(VApp.BASE_RUL_XIAOPANG.concat(VApp.me.getResources().getString(R.string.message_delete))).params(MyHttp.getPostRequest(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String content, Call call, Response response) {
                if (content != null) {
                    Gson gson = new Gson();
                    BaseBeanWTF baseBean = gson.fromJson(content, BaseBeanWTF.class);
                    // Success needs errCode "0000" and status "true", after which a
                    // CommentActivity host reloads via updata(true, false). A different errCode
                    // shows the server message, while "0000" with any other status shows nothing.
                    if (baseBean.getErrCode().equals("0000")) {
                        if (baseBean.getStatus().equals("true")) {
                            if (activity instanceof CommentActivity) {
                                ((CommentActivity) activity).updata(true, false);
                            }
                        }

                    } else {
                        DialogToast.showFailureToastShort(baseBean.getMessage());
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

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setComment(CommentBean.Data comment) {
        this.comment = comment;
    }
}
