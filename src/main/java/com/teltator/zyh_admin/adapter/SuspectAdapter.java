package com.teltator.zyh_admin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.bean.CreditHoursDetailsBean;
import com.teltator.zyh_admin.util.UiCommon;

import java.util.List;

/**
 * 签到详情里的疑似问题记录：标签、说明、时间
 */
public class SuspectAdapter extends BaseAdapter {
    private Context context;
    private List<CreditHoursDetailsBean.SuspectBean> list;

    public SuspectAdapter(Context context, List<CreditHoursDetailsBean.SuspectBean> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.suspect_item, null);
        }
        CreditHoursDetailsBean.SuspectBean item = list.get(position);
        ((TextView) convertView.findViewById(R.id.labels)).setText(item.getLabels());
        ((TextView) convertView.findViewById(R.id.remark)).setText(item.getRemark());
        ((TextView) convertView.findViewById(R.id.time)).setText(UiCommon.transferLongToDate("yyyy-MM-dd HH:mm:ss", item.getCreatetime()));
        return convertView;
    }
}
