/*
 * Shows one sign-in record per row: volunteer name, phone, sign-in and sign-out clock times, and
 * credited hours. All rows share a single HH:mm formatter.
 */
package com.teltator.zyh_admin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.activity.sea.ListAdapter;
import com.teltator.zyh_admin.bean.ImHourBean;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 某活动某天的签到记录：姓名、电话、签到/签退时间、时长
 */
public class ImHoursAdapter extends ListAdapter<ImHourBean.DataBean> {
    /**
     * Formats millisecond timestamps as hour:minute in the device's default time zone. A
     * SimpleDateFormat is not thread-safe, so it is kept for use on the UI thread.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

    public ImHoursAdapter(Context context, List<ImHourBean.DataBean> list) {
        super(context);
        mList = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.sign_person_item, null);
        }
        ImHourBean.DataBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(bean.getVolunteername());
        ((TextView) convertView.findViewById(R.id.phone)).setText(bean.getMphone());
        // A sign-out time of zero or less means the volunteer has not signed out, giving for
        // example "08:30 - 未签退"; otherwise the result is like "08:30 - 11:45".
        String time = sdf.format(bean.getSignintime()) + " - " + (bean.getSignouttime() > 0 ? sdf.format(bean.getSignouttime()) : "未签退");
        ((TextView) convertView.findViewById(R.id.time)).setText(time);
        ((TextView) convertView.findViewById(R.id.credit_hours)).setText(bean.getValue() == null ? "" : bean.getValue() + "小时");
        return convertView;
    }
}
