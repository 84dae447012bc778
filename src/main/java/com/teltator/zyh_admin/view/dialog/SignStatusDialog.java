package com.teltator.zyh_admin.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltator.zyh_admin.bean.SignListBean;

import java.util.List;

/**
 * 签到活动按状态筛选
 */
public class SignStatusDialog extends DropDownDialog<SignListBean.StatuslistBean> {
    private OnSelectedItemClickListener listener;

    public interface OnSelectedItemClickListener {
        void onSelected(String code);
    }

    public SignStatusDialog(Context context, View anchor, int position, List<SignListBean.StatuslistBean> list, TextView label, ImageView arrow) {
        super(context, anchor, list, label, arrow);
    }

    public void OnSelectedItemClickListener(OnSelectedItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    String name(SignListBean.StatuslistBean item) {
        return item.getName();
    }

    @Override
    String value(SignListBean.StatuslistBean item) {
        return item.getCode();
    }

    @Override
    void selected(String value) {
        if (listener != null) {
            listener.onSelected(value);
        }
    }
}
