/*
 * Adapter for a list of offset records, filling the name, time, value and reason views of
 * deduction_reason_item from each OffsetlistBean.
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
 * 签到详情里的扣减/恢复记录：操作人、时间、时数变化、理由
 */
public class DeductionReasonAdapter extends ListAdapter<CreditHoursDetailsBean.OffsetlistBean> {

    public DeductionReasonAdapter(Context context, List<CreditHoursDetailsBean.OffsetlistBean> list) {
        super(context);
        // The list is taken as given in place of the empty default, without going through setList
        // or notifyDataSetChanged.
        mList = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // View.inflate with a null root drops the root's layout_* attributes; a recycled row
            // is reused as is.
            convertView = View.inflate(mContext, R.layout.deduction_reason_item, null);
        }
        // createtime is shown down to the second; value gets a leading + only when positive, so 2
        // shows +2, 0 shows 0 and -1 keeps its own minus.
        CreditHoursDetailsBean.OffsetlistBean item = mList.get(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(item.getCreateusername());
        ((TextView) convertView.findViewById(R.id.time)).setText(UiCommon.transferLongToDate("yyyy-MM-dd HH:mm:ss", item.getCreatetime()));
        ((TextView) convertView.findViewById(R.id.value)).setText((item.getValue() > 0 ? "+" : "") + item.getValue());
        ((TextView) convertView.findViewById(R.id.reason)).setText(item.getRemark());
        return convertView;
    }
}
