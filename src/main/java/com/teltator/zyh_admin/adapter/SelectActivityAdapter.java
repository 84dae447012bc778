/*
 * Lists the activities offered for scan sign-in, each row showing the title and a time line.
 */
package com.teltator.zyh_admin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.activity.sea.ListAdapter;
import com.teltator.zyh_admin.bean.SelectActivityBean;

import java.util.List;

/**
 * 扫码签到可选的活动：名称与签到时间
 */
public class SelectActivityAdapter extends ListAdapter<SelectActivityBean.DataEntity> {

    public SelectActivityAdapter(Context context, List<SelectActivityBean.DataEntity> list) {
        super(context);
        mList = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.select_activity_item, null);
        }
        // The time line joins the activity start and the sign start with one space. For example,
        // values "2020-05-01" and "08:00" give "2020-05-01 08:00"; the values are not reformatted.
        SelectActivityBean.DataEntity bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.activity_name)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.activity_time)).setText(bean.getActstarttime() + " " + bean.getSignstarttime());
        return convertView;
    }
}
