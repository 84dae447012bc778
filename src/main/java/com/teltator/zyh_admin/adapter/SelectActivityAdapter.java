package com.teltator.zyh_admin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.bean.SelectActivityBean;

import java.util.List;

/**
 * 扫码签到可选的活动：名称与签到时间
 */
public class SelectActivityAdapter extends BaseAdapter {
    private List<SelectActivityBean.DataEntity> list;
    private final Context context;

    public SelectActivityAdapter(Context context, List<SelectActivityBean.DataEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List<SelectActivityBean.DataEntity> list) {
        this.list = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.select_activity_item, null);
        }
        SelectActivityBean.DataEntity bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.activity_name)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.activity_time)).setText(bean.getActstarttime() + " " + bean.getSignstarttime());
        return convertView;
    }
}
