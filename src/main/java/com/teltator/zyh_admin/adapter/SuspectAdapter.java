/*
 * Shows one suspect record per row on the sign detail screen: labels, remark, and creation time as
 * a full date-time.
 */
package com.teltator.zyh_admin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.activity.sea.ListAdapter;
import com.teltator.zyh_admin.bean.CreditHoursDetailsBean;
import com.teltator.zyh_admin.util.UiCommon;

import java.util.List;

/**
 * 签到详情里的疑似问题记录：标签、说明、时间
 */
public class SuspectAdapter extends ListAdapter<CreditHoursDetailsBean.SuspectBean> {

    public SuspectAdapter(Context context, List<CreditHoursDetailsBean.SuspectBean> list) {
        super(context);
        mList = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.suspect_item, null);
        }
        // createtime is a millisecond value. It goes through UiCommon.transferLongToDate with the
        // yyyy-MM-dd HH:mm:ss pattern, the same one the honor review list uses.
        CreditHoursDetailsBean.SuspectBean item = mList.get(position);
        ((TextView) convertView.findViewById(R.id.labels)).setText(item.getLabels());
        ((TextView) convertView.findViewById(R.id.remark)).setText(item.getRemark());
        ((TextView) convertView.findViewById(R.id.time)).setText(UiCommon.transferLongToDate("yyyy-MM-dd HH:mm:ss", item.getCreatetime()));
        return convertView;
    }
}
