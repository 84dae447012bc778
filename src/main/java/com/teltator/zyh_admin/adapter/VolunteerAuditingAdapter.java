/*
 * Lists volunteer join requests and lets the user approve pending ones one at a time. getView
 * styles the status cell by status code; tapping a pending row posts the row's join id and the
 * stored login info to the join-pass endpoint through OkGo. The addFlag field, shared by all rows,
 * blocks further approvals until that request succeeds or fails. On error code "0000" the clicked
 * item is marked approved and the list redraws.
 */
package com.teltator.zyh_admin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.bean.RequestBean;
import com.teltator.zyh_admin.bean.VolunteerAuditingListBean;
import com.teltator.zyh_admin.util.DialogToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class VolunteerAuditingAdapter extends BaseAdapter {
    private List<VolunteerAuditingListBean.DataBean> list;
    private Context context;
    /**
     * True while no approval request is in flight; cleared on click, and set back in both
     * onSuccess and onError.
     */
    private Boolean addFlag=true;

    public VolunteerAuditingAdapter(Context context, List<VolunteerAuditingListBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List<VolunteerAuditingListBean.DataBean> list) {
        // Replaces the reference; addList below appends into the existing list object instead, so
        // that list must be mutable.
        this.list = list;
        notifyDataSetChanged();
    }
    public void addList(List<VolunteerAuditingListBean.DataBean> list) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.volunteer_auditing_item, null);
            holder = new ViewHolder();

            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.identity = (TextView) convertView.findViewById(R.id.identity);
            holder.idcard = (TextView) convertView.findViewById(R.id.idcard);
            holder.phone = (TextView) convertView.findViewById(R.id.phone);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.name.setText(list.get(position).getName());
        holder.identity.setText(list.get(position).getPolitical_name());
        holder.idcard.setText(list.get(position).getIdcard());

        holder.phone.setText(list.get(position).getMphone());

        // Status 0 is pending and shows the approve button, 1 is approved and 2 is rejected.
        // Clearing the flag removes the strike-through a recycled rejected row may carry. Any other
        // status leaves the recycled view's look unchanged.
        if (list.get(position).getStatus()==0){
            holder.status.setText("通过");
            holder.status.setTextColor(Color.WHITE);
            holder.status.setBackgroundResource(R.drawable.shape_recruit_state);
            holder.status.getPaint().setFlags(holder.status.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }else if (list.get(position).getStatus()==1){
            holder.status.setText("已通过");
            holder.status.setTextColor(Color.parseColor("#36d698"));
            holder.status.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.status.getPaint().setFlags(holder.status.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }else if (list.get(position).getStatus()==2){
            holder.status.setText("已拒绝");
            holder.status.setTextColor(Color.parseColor("#C7C7C7"));
            holder.status.getPaint().setFlags(holder.status.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.status.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        // Set on every bind, replacing the listener a recycled view carried from another row.
        holder.status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read again at tap time, so a row already approved does not post
                // again.
                if (list.get(position).getStatus()==0&&addFlag){
                    updata(position);
                    // Flips true to false, blocking taps on every row until a callback resets it.
                    addFlag=!addFlag;
                }
            }
        });
        return convertView;
    }

    private void updata(final int position) {
        // The endpoint path comes from a string resource appended to the base URL.
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appvolunteer_joindeptpass);
        Map<String, String> map = new HashMap<String, String>();
        // userid is the stored login info string, or null when nothing is saved.
        map.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        final VolunteerAuditingListBean.DataBean item = list.get(position);
        map.put("joindeptid", item.get_id());
        PostRequest request = OkGo.post(url)
                .tag(this);
        request.params(MyHttp.getPostRequest(map)).execute(new StringCallback() {

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {}

            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Reset comes before parsing, so clicks are enabled again whatever the body holds.
                addFlag=true;
                if (s != null) {
                    RequestBean requestBean = new Gson().fromJson(s, RequestBean.class);
                    // Only "0000" counts as success; any other code shows the server's message as
                    // a short failure toast.
                    if (requestBean.getErrCode().equals("0000")) {
                        // item is the row that was clicked, even if the list has since changed.
                        item.setStatus(1);
                        notifyDataSetChanged();
                    }else {//数据错误
                        DialogToast.showFailureToastShort(requestBean.getMessage());
                    }

                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A failed request only re-enables clicks; the row stays pending, and this code
                // shows no message.
                super.onError(call, response, e);
                addFlag=true;
            }

        });

    }

    private class ViewHolder {
        TextView name;
        TextView identity;
        TextView idcard;
        TextView phone;
        TextView status;
    }
}
