/*
 * A ListView adapter for volunteer recruitment sign-ups, showing each applicant's name, political
 * name, ID card, phone and a status label styled by status code. Tapping the label of a pending
 * row (status 0) sends an approval request via OkGo through updata. When the server replies with
 * error code "0000", the item's status becomes 1 and the list redraws. The addFlag field is shared
 * by all rows: it blocks new requests while one is outstanding and is restored in both the success
 * and error callbacks.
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
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.bean.RequestBean;
import com.teltator.zyh_admin.bean.VolunteerRecruitListBean;
import com.teltator.zyh_admin.util.DialogToast;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class VolunteerRecruitAuditingAdapter extends BaseAdapter {

    private Context context;
    private List<VolunteerRecruitListBean.DataBean> list;
    /**
     * True when no approval request is in flight. It is set to false after updata is called and
     * reset to true in both callbacks, so while a request is pending, taps on every row are
     * ignored.
     */
    private Boolean addFlag = true;
    public void setList(List<VolunteerRecruitListBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<VolunteerRecruitListBean.DataBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public VolunteerRecruitAuditingAdapter(Context context, List<VolunteerRecruitListBean.DataBean> list) {
        this.context = context;
        this.list = list;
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
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.volunteer_auditing_item, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.identity = (TextView) convertView.findViewById(R.id.identity);
            viewHolder.idcard = (TextView) convertView.findViewById(R.id.idcard);
            viewHolder.phone = (TextView) convertView.findViewById(R.id.phone);
            viewHolder.status = (TextView) convertView.findViewById(R.id.status);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.name.setText(list.get(position).getName());
        viewHolder.identity.setText(list.get(position).getPolitical_name());
        viewHolder.idcard.setText(list.get(position).getIdcard());
        viewHolder.phone.setText(list.get(position).getMphone());


        // Codes 1 and 3 look the same (green text on white), 2 is grey and struck through, and any
        // other code shows empty text. Each non-2 branch clears the strike-through flag because a
        // recycled view may still carry it from a status-2 row.
        if (list.get(position).getStatus() == 0) {
            viewHolder.status.setText("待审核");
            viewHolder.status.setTextColor(Color.WHITE);
            viewHolder.status.setBackgroundResource(R.drawable.shape_recruit_state);
            viewHolder.status.getPaint().setFlags(viewHolder.status.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        } else if (list.get(position).getStatus() == 1) {
            viewHolder.status.setText("已通过");
            viewHolder.status.setTextColor(Color.parseColor("#36d698"));
            viewHolder.status.setBackgroundColor(Color.parseColor("#FFFFFF"));
            viewHolder.status.getPaint().setFlags(viewHolder.status.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        } else if (list.get(position).getStatus() == 2) {
            viewHolder.status.setText("已拒绝");
            viewHolder.status.setTextColor(Color.parseColor("#C7C7C7"));
            viewHolder.status.getPaint().setFlags(viewHolder.status.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.status.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else if (list.get(position).getStatus() == 3) {
            viewHolder.status.setText("已通过");
            viewHolder.status.setTextColor(Color.parseColor("#36d698"));
            viewHolder.status.setBackgroundColor(Color.parseColor("#FFFFFF"));
            viewHolder.status.getPaint().setFlags(viewHolder.status.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            viewHolder.status.setText("");
            viewHolder.status.setTextColor(Color.parseColor("#36d698"));
            viewHolder.status.setBackgroundColor(Color.parseColor("#FFFFFF"));
            viewHolder.status.getPaint().setFlags(viewHolder.status.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        viewHolder.status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status is read at click time, so once a successful reply sets it to 1, further
                // taps on that row do nothing.
                if (list.get(position).getStatus() == 0) {
                    if(addFlag){
                        updata(position);
                        addFlag = false;
                    }
                }
            }
        });

        return convertView;
    }


    private void updata(final int position) {
        // Builds the endpoint by appending a string resource to the base URL constant.
        String url = VApp.BASE_RUL.concat(VApp.me.getResources().getString(R.string.apprecruit_recruitsignchange));
        HashMap<String, String> params = new HashMap<>();
        // The user id comes from shared preferences under "KEY_LOGIN_INFO" and is null if that key
        // was never stored.
        params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        // Keeps the item object itself, not just the position, so the status update lands on this
        // entry even if setList replaces the backing list while the request is pending.
        final VolunteerRecruitListBean.DataBean item = list.get(position);
        params.put("signupid", item.getSignupid());
        // This request only ever sends status "1"; no other status is sent from this adapter.
        params.put("status",  "1");
        OkGo.post(url)
                .tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Resets the guard before parsing, so an exception thrown by Gson or the
                        // comparison below does not leave further taps blocked.
                        addFlag = true;
                        if (s != null) {
                            RequestBean bean = new Gson().fromJson(s, RequestBean.class);
                            // "0000" is the success code; the status is changed only locally, and
                            // the redraw restyles the row as approved.
                            if (bean.getErrCode().equals("0000")) {
                                item.setStatus(1);
                                notifyDataSetChanged();
                            } else {
                                // Any other code shows the server's message in a short failure
                                // toast and leaves the status unchanged.
                                DialogToast.showFailureToastShort(bean.getMessage());
                            }
                        }
                    }


                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        addFlag = true;
                    }
                });
    }


    /**
     * Holds the row's child views so getView avoids repeated findViewById lookups.
     */
    private class ViewHolder {
        TextView name;
        TextView identity;
        TextView idcard;
        TextView phone;
        TextView status;

    }
}
