/*
 * Drop-down of political status options for the volunteer list. It shows each option's short name
 * but sends the option's _id, not a code, to the listener set through OnSelectedItemClickListener.
 * Without a listener, only the label changes.
 */
package com.teltator.zyh_admin.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltator.zyh_admin.bean.VolunteerListBean;

import java.util.List;

/**
 * 志愿者列表按政治面貌筛选
 */
public class PoliticalStatusDialog extends DropDownDialog<VolunteerListBean.PoliticalBean> {
    private OnSelectedItemClickListener listener;

    public interface OnSelectedItemClickListener {
        void onSelected(String id);
    }

    public PoliticalStatusDialog(Context context, View anchor, int position, List<VolunteerListBean.PoliticalBean> list, TextView label, ImageView arrow) {
        super(context, anchor, list, label, arrow);
    }

    /**
     * This setter shares its name with the interface; each call replaces the single stored
     * listener.
     */
    public void OnSelectedItemClickListener(OnSelectedItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    String name(VolunteerListBean.PoliticalBean item) {
        return item.getShortName();
    }

    @Override
    String value(VolunteerListBean.PoliticalBean item) {
        // This filter sends the option's _id, unlike the other political status drop-downs, which
        // send a code.
        return item.get_id();
    }

    @Override
    void selected(String value) {
        if (listener != null) {
            listener.onSelected(value);
        }
    }
}
