package com.teltator.zyh_admin.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltator.zyh_admin.bean.VolunteerAuditingListBean;

import java.util.List;

/**
 * 待加入组织按审核状态筛选
 */
public class VolunAudStatusDialog extends DropDownDialog<VolunteerAuditingListBean.StatuslistBean> {
    private OnSelectedItemClickListener listener;

    public interface OnSelectedItemClickListener {
        void onSelected(String code);
    }

    public VolunAudStatusDialog(Context context, View anchor, int position, List<VolunteerAuditingListBean.StatuslistBean> list, TextView label, ImageView arrow) {
        super(context, anchor, list, label, arrow);
    }

    public void OnSelectedItemClickListener(OnSelectedItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    String name(VolunteerAuditingListBean.StatuslistBean item) {
        return item.getName();
    }

    @Override
    String value(VolunteerAuditingListBean.StatuslistBean item) {
        return item.getCode();
    }

    @Override
    void selected(String value) {
        if (listener != null) {
            listener.onSelected(value);
        }
    }
}
