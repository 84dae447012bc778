package com.teltator.zyh_admin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.bean.VolunteerInfoBean;
import com.teltator.zyh_admin.listviewdemo.DensityUtil;

import java.util.List;

/**
 * 志愿者所在组织列表：每行一个组织名称
 */
public class VolunteerOrgAdapter extends BaseAdapter {
    private final Context context;
    private final List<VolunteerInfoBean.DeptsBean> list;

    public VolunteerOrgAdapter(Context context, List<VolunteerInfoBean.DeptsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(context);
            tv.setId(R.id.tv_org_name);
            int p = DensityUtil.dip2px(context, 12);
            tv.setPadding(p, p, p, p);
            tv.setTextColor(0xFF333333);
            tv.setTextSize(15);
        }
        tv.setText(list.get(position).getName());
        return tv;
    }
}
