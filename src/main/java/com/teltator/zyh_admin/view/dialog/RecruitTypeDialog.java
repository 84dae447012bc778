/*
 * Drop-down of sort orders for recruit activities. It shows each order's name and passes its code
 * to the listener set through OnSelectedItemClickListener. Without a listener, a pick only changes
 * the label text and closes the popup.
 */
package com.teltator.zyh_admin.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltator.zyh_admin.bean.RecruitListBean;

import java.util.List;

/**
 * 招募活动排序方式
 */
public class RecruitTypeDialog extends DropDownDialog<RecruitListBean.OrdertypeBean> {
    private OnSelectedItemClickListener listener;

    public interface OnSelectedItemClickListener {
        void onSelected(String code);
    }

    public RecruitTypeDialog(Context context, View anchor, int position, List<RecruitListBean.OrdertypeBean> list, TextView label, ImageView arrow) {
        super(context, anchor, list, label, arrow);
    }

    /**
     * This setter shares its name with the interface; each call replaces the one stored listener.
     */
    public void OnSelectedItemClickListener(OnSelectedItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    String name(RecruitListBean.OrdertypeBean item) {
        return item.getName();
    }

    @Override
    String value(RecruitListBean.OrdertypeBean item) {
        return item.getCode();
    }

    @Override
    void selected(String value) {
        // With no listener the chosen sort code is dropped.
        if (listener != null) {
            listener.onSelected(value);
        }
    }
}
