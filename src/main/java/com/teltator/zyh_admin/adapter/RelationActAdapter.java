/*
 * Lists activities by name in the shared relation_item row, one row per list entry.
 */
package com.teltator.zyh_admin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.activity.sea.ListAdapter;
import com.teltator.zyh_admin.bean.RelationActBean;

import java.util.List;

/**
 * 可关联的招募活动列表
 */
public class RelationActAdapter extends ListAdapter<RelationActBean.DataBean> {

    public RelationActAdapter(Context context, List<RelationActBean.DataBean> list) {
        super(context);
        mList = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.relation_item, null);
        }
        ((TextView) convertView.findViewById(R.id.relation_title)).setText(mList.get(position).getName());
        // relation_item also has a time field that this list does not use. It is hidden on every
        // call, so a recycled row never shows a stale time.
        convertView.findViewById(R.id.relation_time).setVisibility(View.GONE);
        return convertView;
    }
}
