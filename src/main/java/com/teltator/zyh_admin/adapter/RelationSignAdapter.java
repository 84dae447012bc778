/*
 * Lists sign activities in relation_item rows, showing the title and the activity period as start
 * and end joined by "至".
 */
package com.teltator.zyh_admin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.activity.sea.ListAdapter;
import com.teltator.zyh_admin.bean.RelationSignBean;

import java.util.List;

/**
 * 可关联的签到活动列表：名称和活动日期
 */
public class RelationSignAdapter extends ListAdapter<RelationSignBean.DataBean> {

    public RelationSignAdapter(Context context, List<RelationSignBean.DataBean> list) {
        super(context);
        mList = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.relation_item, null);
        }
        // Title and period are both set on every call, so a recycled row never keeps another
        // entry's text. Both time values are concatenated as they come, with no formatting.
        RelationSignBean.DataBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.relation_title)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.relation_time)).setText(bean.getActstarttime() + " 至 " + bean.getActendtime());
        return convertView;
    }
}
