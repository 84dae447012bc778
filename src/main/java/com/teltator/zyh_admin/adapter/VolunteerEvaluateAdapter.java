/*
 * A ListView adapter for volunteer sign-in records: each row shows an avatar loaded with Glide,
 * the volunteer and activity names, a sign-in/sign-out time range and a value formatted to two
 * decimals. Tapping a row opens VolunteerSignDetails with that record's id and the year of its
 * sign-in time. setList swaps the backing list and addList appends to it, and both refresh the
 * view, so rows always reflect whatever list the adapter currently holds.
 */
package com.teltator.zyh_admin.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.activity.VolunteerSignDetails;
import com.teltator.zyh_admin.bean.VolunteerEvaluateListBean;
import com.teltator.zyh_admin.view.CircleImageView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VolunteerEvaluateAdapter extends BaseAdapter {

    private Context context;
    private List<VolunteerEvaluateListBean.DataBean> list;


    /**
     * Replaces the reference rather than copying, so a later addList call mutates the list object
     * the caller passed in here.
     */
    public void setList(List<VolunteerEvaluateListBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends into the current backing list, so that list must be non-null and modifiable; an
     * immutable list would make addAll throw UnsupportedOperationException.
     */
    public void addList(List<VolunteerEvaluateListBean.DataBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public VolunteerEvaluateAdapter(Context context, List<VolunteerEvaluateListBean.DataBean> list) {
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
        // Inflates and caches child views only for a new row; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.volunteer_evaluate_item, null);
            viewHolder = new ViewHolder();
            viewHolder.imv_avatar = (CircleImageView) convertView.findViewById(R.id.imv_avatar);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.idcard = (TextView) convertView.findViewById(R.id.idcard);
            viewHolder.activity_name = (TextView) convertView.findViewById(R.id.activity_name);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.credit_hours = (TextView) convertView.findViewById(R.id.credit_hours);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The placeholder drawable is shown while the avatar loads.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.vol_head_icon);
        Glide.with(VApp.me)
                .load(list.get(position).getHeadImage())
                .apply(options)
                .into(viewHolder.imv_avatar);

        viewHolder.name.setText(list.get(position).getVolunteername());
        viewHolder.activity_name.setText(list.get(position).getActivityname());
        // The times are formatted as epoch milliseconds; the end time uses a time-only pattern, so
        // a range renders as "yyyy-MM-dd HH:mm:ss - HH:mm:ss" with no date on the sign-out side.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss");

        // A sign-out time of 0 means none was recorded, so a fixed marker replaces the end time.
        if (list.get(position).getSignouttime() == 0) {
            viewHolder.time.setText(sdf.format(list.get(position).getSignintime()) + " - 未签退");
        } else {
            viewHolder.time.setText(sdf.format(list.get(position).getSignintime()) + " - " + sdf2.format(list.get(position).getSignouttime()));
        }


        // "#0.00" always gives two decimals and at least one integer digit, e.g. 3 becomes "3.00"
        // and 0.5 becomes "0.50".
        DecimalFormat df = new DecimalFormat("#0.00");
        viewHolder.credit_hours.setText(df.format(list.get(position).getAuthvalue()) + "");

        // The listener is reattached on every bind so that a recycled row opens the record at its
        // current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sign-in time is turned into a string and parsed back to a long to build the
                // Date, which requires it to render as plain integer digits; the year uses the
                // device's default time zone.
                String data = "";
                data = data + list.get(position).getSignintime();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
                String year = formatter.format(new Date(Long.parseLong(data)));
                Intent intent = new Intent(context, VolunteerSignDetails.class);
                Bundle bundle = new Bundle();
                bundle.putString("durationflowid", list.get(position).get_id());
                bundle.putString("year", year);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }


    /**
     * Holds the row's child views so getView avoids repeated findViewById lookups.
     */
    private class ViewHolder {
        CircleImageView imv_avatar;
        TextView name;
        TextView idcard;
        TextView activity_name;
        TextView time;
        TextView credit_hours;
    }
}
