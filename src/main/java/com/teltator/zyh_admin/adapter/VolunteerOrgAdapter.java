/*
 * Lists the organizations a volunteer belongs to, one name per row, using a plain TextView built
 * in code rather than a layout file.
 */
package com.teltator.zyh_admin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.bean.VolunteerInfoBean;
import com.teltator.zyh_admin.listviewdemo.DensityUtil;
import com.teltator.zyh_admin.view.headerchannelview.BaseListAdapter;

import java.util.List;

/**
 * 志愿者所在组织列表：每行一个组织名称
 */
public class VolunteerOrgAdapter extends BaseListAdapter<VolunteerInfoBean.DeptsBean> {

    public VolunteerOrgAdapter(Context context, List<VolunteerInfoBean.DeptsBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row this adapter creates is a TextView, so a recycled view can be cast straight
        // back.
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(mContext);
            tv.setId(R.id.tv_org_name);
            // The padding is 12 dp on each side, converted to pixels for the screen density.
            int p = DensityUtil.dip2px(mContext, 12);
            tv.setPadding(p, p, p, p);
            // The text is an opaque dark gray. setTextSize takes this value in sp.
            tv.setTextColor(0xFF333333);
            tv.setTextSize(15);
        }
        tv.setText(mList.get(position).getName());
        return tv;
    }
}
