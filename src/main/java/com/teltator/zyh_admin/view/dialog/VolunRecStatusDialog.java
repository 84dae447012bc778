package com.teltator.zyh_admin.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltator.zyh_admin.bean.VolunteerRecruitListBean;

import java.util.List;

/**
 * 招募报名者按审核状态筛选
 */
public class VolunRecStatusDialog extends DropDownDialog<VolunteerRecruitListBean.StatuslistBean> {
    private OnSelectedItemClickListener listener;

    public interface OnSelectedItemClickListener {
        void onSelected(String code);
    }

    public VolunRecStatusDialog(Context context, View anchor, int position, List<VolunteerRecruitListBean.StatuslistBean> list, TextView label, ImageView arrow) {
        super(context, anchor, list, label, arrow);
    }

    public void OnSelectedItemClickListener(OnSelectedItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    String name(VolunteerRecruitListBean.StatuslistBean item) {
        return item.getName();
    }

    @Override
    String value(VolunteerRecruitListBean.StatuslistBean item) {
        return item.getCode();
    }

    @Override
    void selected(String value) {
        if (listener != null) {
            listener.onSelected(value);
        }
    }
}
