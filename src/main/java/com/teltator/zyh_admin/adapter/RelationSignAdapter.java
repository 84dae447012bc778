package com.teltator.zyh_admin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.bean.RelationSignBean;

import java.util.List;

/**
 * 可关联的签到活动列表：名称和活动日期
 */
public class RelationSignAdapter extends BaseAdapter {
    private Context context;
    private List<RelationSignBean.DataBean> list;

    public RelationSignAdapter(Context context, List<RelationSignBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List<RelationSignBean.DataBean> list) {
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
            convertView = View.inflate(context, R.layout.relation_item, null);
        }
        RelationSignBean.DataBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.relation_title)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.relation_time)).setText(bean.getActstarttime() + " 至 " + bean.getActendtime());
        return convertView;
    }
}
