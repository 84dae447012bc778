/*
 * Lists volunteers' sign-in records for an activity in R.layout.sign_person_item rows and lets the
 * admin send a sign-out reminder. getView branches on the value field. When value is empty or
 * "null", only the sign-in time shows and the status button offers a reminder or shows it was
 * sent, depending on remind. Otherwise the sign-in to sign-out range, the signed value and a
 * signed-out status show. Tapping the reminder calls updata, whose success sets remind to 1 and
 * refreshes the rows. Phone taps share the newnum field with dialListener, which dials on confirm.
 */
package com.teltator.zyh_admin.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.activity.sign.SignPersonList;
import com.teltator.zyh_admin.bean.RequestBean;
import com.teltator.zyh_admin.bean.SignPersonListBean;
import com.teltator.zyh_admin.util.DialogListener1;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.util.UiCommon;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class SignPersonAdapter extends BaseAdapter {


    private List<SignPersonListBean.DataBean> list;
    private Context context;

    public SignPersonAdapter(Context context, List<SignPersonListBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List<SignPersonListBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<SignPersonListBean.DataBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions and do not follow a record when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.sign_person_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.phone = (TextView) convertView.findViewById(R.id.phone);
            holder.credit_hours = (TextView) convertView.findViewById(R.id.credit_hours);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(list.get(position).getVolunteername());
        holder.phone.setText(list.get(position).getMphone());
        // Only the time of day is kept, in the default time zone, so sign-in and sign-out on
        // different days are shown without their dates.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        // An empty or "null" value marks a volunteer who has not signed out yet.
        if (TextUtils.isEmpty(list.get(position).getValue()) || list.get(position).getValue().equals("null")) {
            // signintime is used directly as epoch milliseconds.
            String startTime = sdf.format(new Date(list.get(position).getSignintime()));
            holder.time.setText(startTime);
            holder.credit_hours.setText("");

            // A remind of 0 offers the reminder button; any other value shows the already-reminded
            // style and label.
            if (list.get(position).getRemind()==0){
                holder.status.setBackgroundResource(R.drawable.shape_signper_state);
                holder.status.setText("提醒Ta签退");
            }else {
                holder.status.setBackgroundResource(R.drawable.shape_signper_state1);
                holder.status.setText("已提醒");
            }

        } else {
            Date startTime = new Date(list.get(position).getSignintime());
            // signouttime arrives as text and is parsed to epoch milliseconds, while signintime is
            // already numeric. Sign-in 09:00:00 and sign-out 11:30:00 show as "09:00:00-11:30:00".
            Date endTime = new Date(Long.parseLong(list.get(position).getSignouttime()));
            String startText = sdf.format(startTime);
            String endText = sdf.format(endTime);
            holder.time.setText(startText + "-" + endText);

            DecimalFormat df = new DecimalFormat("#0.00");
            // A negative value shows as formatted, and others get a plus prefix. Text that cannot
            // be parsed shows "0.00". For example, "2.5" shows "+2.50", "-1" shows "-1.00" and
            // "abc" shows "0.00".
            try {
                if (Double.parseDouble(list.get(position).getValue()) < 0) {
                    holder.credit_hours.setText(df.format(Double.parseDouble(list.get(position).getValue())));
                } else {
                    holder.credit_hours.setText( "+" + df.format(Double.parseDouble(list.get(position).getValue())));
                }
            } catch (Exception e) {
                holder.credit_hours.setText("0.00");
                e.printStackTrace();
            }

            holder.status.setBackgroundResource(R.drawable.shape_signper_state2);
            holder.status.setText("已签退");
        }


        holder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(list.get(position).getMphone()) || list.get(position).getMphone().equals("null")) {

                } else {
                    // Dashes are stripped and the number is parked in newnum for dialListener to
                    // dial on confirm.
                    newnum = list.get(position).getMphone().replaceAll("-", "");
                    UiCommon.INSTANCE.showDialog5((Activity) context, newnum, dialListener, "取消", "确定");
                }

            }
        });


        // Read after this bind has set the label, so the captured text matches this row's current
        // state.
        final String statusText = holder.status.getText().toString();
        holder.status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only rows still showing the reminder label send a request; reminded and
                // signed-out rows ignore taps.
                if ("提醒Ta签退".equals(statusText)) {
                    updata(position);
                }

            }
        });

        return convertView;
    }

    /**
     * Posts a reminder for one volunteer of the current activity, and on success marks that row as
     * reminded.
     */
    private void updata(final int position) {
        //定义访问地址
        String url = VApp.BASE_RUL.concat(VApp.me.getResources().getString(R.string.appcomm_sendRemindMessage));
        //传送参数
        Map<String, String> params = new HashMap<>();
        // The user id comes from the KEY_LOGIN_INFO preference, and it is null if that key was
        // never stored.
        params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        // Reads the static activity id from SignPersonList, so that screen must have set it before
        // a tap.
        params.put("activityid", SignPersonList.activityid);
        // The bean is captured now, so the callback updates the record that was tapped even if the
        // adapter's list changes before the reply.
        final SignPersonListBean.DataBean item = list.get(position);
        params.put("volunteerid", item.getVolunteerid());
        params.put("type", "one");

        // The request is tagged with this adapter, and its parameters are built by
        // MyHttp.getPostRequest.
        OkGo.post(url)
                .tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }

                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        // A null body changes nothing. Otherwise the JSON is mapped to
                        // RequestBean: error code "0000" sets remind to 1 and redraws, so the row
                        // switches to the reminded style. Any other code toasts the server
                        // message.
                        if (body != null) {
                            RequestBean bean = new Gson().fromJson(body, RequestBean.class);
                            if (bean.getErrCode().equals("0000")) {
                                item.setRemind(1);
                                notifyDataSetChanged();
                            } else {
                                DialogToast.showFailureToastShort(bean.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Only the superclass handler runs, so remind stays 0 and the row keeps
                        // offering the reminder.
                        super.onError(call, response, e);
                    }
                });
    }

    private class ViewHolder {
        TextView name;
        TextView time;
        TextView phone;
        TextView credit_hours;
        TextView status;

    }


    /**
     * Shared by the phone click handler and dialListener; it holds the dash-free number from the
     * last tap.
     */
    private String newnum = "";


    DialogListener1 dialListener = new DialogListener1() {
        @Override
        public void onConfirm(Dialog dialog) {
            // If starting the dial activity throws, a failure toast is shown instead. The dialog
            // is cancelled either way.
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + newnum));
                context.startActivity(intent);
            } catch (Exception e) {
                DialogToast.showFailureToastShort("请于设置打开电话权限");
            }
            dialog.cancel();
        }

        @Override
        public void onCancl(Dialog dialog) {
            dialog.cancel();
        }
    };

}
