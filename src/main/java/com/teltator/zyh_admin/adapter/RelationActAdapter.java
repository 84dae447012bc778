package com.teltator.zyh_admin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.bean.RelationActBean;

import java.util.List;

/**
 * 可关联的招募活动列表
 */
public class RelationActAdapter extends BaseAdapter {
    private Context context;
    private List<RelationActBean.DataBean> list;

    public RelationActAdapter(Context context, List<RelationActBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List<RelationActBean.DataBean> list) {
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
        ((TextView) convertView.findViewById(R.id.relation_title)).setText(list.get(position).getName());
        convertView.findViewById(R.id.relation_time).setVisibility(View.GONE);
        return convertView;
    }
}
