/*
 * Drop-down of political status options for the recruit applicant list. It shows each option's
 * short name and passes its code to the listener set through OnSelectedItemClickListener. With no
 * listener set, a pick only changes the label and closes the popup.
 */
package com.teltator.zyh_admin.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltator.zyh_admin.bean.VolunteerRecruitListBean;

import java.util.List;

/**
 * 招募报名者按政治面貌筛选
 */
public class PoliticalRecStatusDialog extends DropDownDialog<VolunteerRecruitListBean.PoliticalBean> {
    private OnSelectedItemClickListener listener;

    public interface OnSelectedItemClickListener {
        void onSelected(String code);
    }

    public PoliticalRecStatusDialog(Context context, View anchor, int position, List<VolunteerRecruitListBean.PoliticalBean> list, TextView label, ImageView arrow) {
        super(context, anchor, list, label, arrow);
    }

    /**
     * This setter shares its name with the interface; only one listener is kept, so a later call
     * replaces an earlier one.
     */
    public void OnSelectedItemClickListener(OnSelectedItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    String name(VolunteerRecruitListBean.PoliticalBean item) {
        return item.getShortName();
    }

    @Override
    String value(VolunteerRecruitListBean.PoliticalBean item) {
        return item.getCode();
    }

    @Override
    void selected(String value) {
        // With no listener the chosen code is dropped.
        if (listener != null) {
            listener.onSelected(value);
        }
    }
}
