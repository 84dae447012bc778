/*
 * Drop-down of recruit activity statuses. It shows each status's name and passes its code to the
 * listener set through OnSelectedItemClickListener. With no listener set, a pick only updates the
 * label and closes the popup.
 */
package com.teltator.zyh_admin.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltator.zyh_admin.bean.RecruitListBean;

import java.util.List;

/**
 * 招募活动按状态筛选
 */
public class RecruitStatusDialog extends DropDownDialog<RecruitListBean.StatuslistBean> {
    private OnSelectedItemClickListener listener;

    public interface OnSelectedItemClickListener {
        void onSelected(String code);
    }

    public RecruitStatusDialog(Context context, View anchor, int position, List<RecruitListBean.StatuslistBean> list, TextView label, ImageView arrow) {
        super(context, anchor, list, label, arrow);
    }

    /**
     * This setter shares its name with the interface; only one listener is stored, and a later
     * call replaces it.
     */
    public void OnSelectedItemClickListener(OnSelectedItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    String name(RecruitListBean.StatuslistBean item) {
        return item.getName();
    }

    @Override
    String value(RecruitListBean.StatuslistBean item) {
        return item.getCode();
    }

    @Override
    void selected(String value) {
        // With no listener the selected code is dropped.
        if (listener != null) {
            listener.onSelected(value);
        }
    }
}
