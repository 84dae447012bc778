/*
 * Shows pending honor-hour records and lets the admin approve or reject each one on the server.
 * getView fills a row and wires three taps: the guarantee link opens ImageActivity, pass calls
 * auth with status "1", and refuse asks for confirmation before calling auth with "2". One busy
 * flag is shared by every row, so only one request runs at a time. When the reply code is "0000",
 * an empty message goes to ExamineHonorHoursList.mHandler so the list screen can reload.
 */
package com.teltator.zyh_admin.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.activity.sea.ListAdapter;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.activity.ExamineHonorHoursList;
import com.teltator.zyh_admin.activity.ImageActivity;
import com.teltator.zyh_admin.bean.ExamineHonorBean;
import com.teltator.zyh_admin.bean.RequestBean;
import com.teltator.zyh_admin.util.DialogListener1;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.util.UiCommon;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 待审核荣誉时数：每行可通过或拒绝，成功后通知 ExamineHonorHoursList.mHandler 重新加载
 */
public class ExamineHonorAdapter extends ListAdapter<ExamineHonorBean.DataBean> {
    /** 请求进行中时不再响应按钮，防止重复提交 */
    private boolean busy = false;

    /**
     * mList is assigned the caller's list object itself, not a copy, so changes the screen makes
     * to that list show on the next redraw.
     */
    public ExamineHonorAdapter(Context context, List<ExamineHonorBean.DataBean> list) {
        super(context);
        mList = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old views, so every text, visibility and listener below is set
        // again on each call; none of them may be set only in this branch.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.examine_honor_item, null);
        }
        // item is final so the listeners created below can capture it; they are replaced on every
        // call, so a reused view always acts on its current record.
        final ExamineHonorBean.DataBean item = mList.get(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(item.getVolunteername() + "  |  " + item.getIdcard());
        ((TextView) convertView.findViewById(R.id.hours)).setText("+" + item.getValue());
        ((TextView) convertView.findViewById(R.id.reason)).setText(item.getRemark());
        ((TextView) convertView.findViewById(R.id.source)).setText(TextUtils.isEmpty(item.getActivityname()) ? "担保书导入" : item.getActivityname());
        ((TextView) convertView.findViewById(R.id.time)).setText(item.getCreateusername() + "  "
                + UiCommon.transferLongToDate("yyyy-MM-dd HH:mm:ss", item.getCreatetime()));
        TextView guarantee = convertView.findViewById(R.id.guarantee);
        // The link is hidden when picpath is null or empty, so the listener below only fires for a
        // record that has a picture.
        guarantee.setVisibility(TextUtils.isEmpty(item.getPicpath()) ? View.GONE : View.VISIBLE);
        guarantee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the image viewer with the record's picture path and a fixed title.
                Intent intent = new Intent(mContext, ImageActivity.class);
                intent.putExtra("imageUrl", item.getPicpath());
                intent.putExtra("title", "组织担保书");
                mContext.startActivity(intent);
            }
        });
        // Approving sends the request at once, with no confirmation step.
        convertView.findViewById(R.id.pass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auth(item.get_id(), "1");
            }
        });
        convertView.findViewById(R.id.refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejecting needs confirmation first; cancel does nothing. The last two arguments
                // are the button labels.
                UiCommon.showDialog5(mContext, "确定拒绝该荣誉时数吗？", new DialogListener1() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        // The confirm dialog is closed before auth opens its loading dialog.
                        dialog.dismiss();
                        auth(item.get_id(), "2");
                    }

                    @Override
                    public void onCancl(Dialog dialog) {
                    }
                }, "取消", "拒绝");
            }
        });
        return convertView;
    }

    /** status "1" 通过，"2" 拒绝 */
    private void auth(String id, String status) {
        // A tap while a request is in flight is dropped silently, for example a second pass tap
        // while the first reply is awaited.
        if (busy) {
            return;
        }
        // busy is set before the call and cleared in both callbacks, so each finished request
        // frees it for the next tap.
        busy = true;
        DialogToast.showLoadingDialog(mContext);
        HashMap<String, String> map = new HashMap<>();
        // The user id is read from stored login info; if nothing is stored, null is sent.
        map.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        map.put("id", id);
        map.put("status", status);
        // The request is tagged with the context, so OkGo can cancel it by that tag.
        OkGo.<String>post(VApp.BASE_RUL + VApp.me.getResources().getString(R.string.apphisduration_hisauth))
                .tag(mContext)
                .params(MyHttp.getPostRequest(map))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The flag and the loading dialog are cleared before parsing, so they are
                        // reset even if the reply cannot be parsed.
                        busy = false;
                        DialogToast.dialogdismiss();
                        RequestBean bean = new Gson().fromJson(s, RequestBean.class);
                        // "0000" is the success code; any other code shows the server's own
                        // message.
                        if (bean.getErrCode().equals("0000")) {
                            DialogToast.showSuccessToastShort("操作成功");
                            // The handler is a static field on the list screen, and nothing is
                            // sent while it is null.
                            if (ExamineHonorHoursList.mHandler != null) {
                                ExamineHonorHoursList.mHandler.sendEmptyMessage(0);
                            }
                        } else {
                            DialogToast.showFailureToastShort(bean.getMessage());
                        }
                    }

                    // On a connection failure, the same cleanup as success runs, followed by a
                    // generic failure toast.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        busy = false;
                        DialogToast.dialogdismiss();
                        DialogToast.showFailureToastShort("连接失败");
                    }
                });
    }
}
