/*
 * Drop-down of political status options for the pending-join list. It shows each option's short
 * name and passes its code to the listener set through OnSelectedItemClickListener. With no
 * listener set, picking an option only updates the label and closes the popup.
 */
package com.teltator.zyh_admin.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltator.zyh_admin.bean.VolunteerAuditingListBean;

import java.util.List;

/**
 * 待加入组织按政治面貌筛选
 */
public class PoliticalAudStatusDialog extends DropDownDialog<VolunteerAuditingListBean.PoliticalBean> {
    private OnSelectedItemClickListener listener;

    public interface OnSelectedItemClickListener {
        void onSelected(String code);
    }

    public PoliticalAudStatusDialog(Context context, View anchor, int position, List<VolunteerAuditingListBean.PoliticalBean> list, TextView label, ImageView arrow) {
        super(context, anchor, list, label, arrow);
    }

    /**
     * This setter shares its name with the interface; only one listener is kept, so each call
     * replaces the previous one.
     */
    public void OnSelectedItemClickListener(OnSelectedItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    String name(VolunteerAuditingListBean.PoliticalBean item) {
        return item.getShortName();
    }

    @Override
    String value(VolunteerAuditingListBean.PoliticalBean item) {
        return item.getCode();
    }

    @Override
    void selected(String value) {
        // Picking an option before a listener is set is silently ignored apart from the label
        // change.
        if (listener != null) {
            listener.onSelected(value);
        }
    }
}
