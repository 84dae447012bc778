package com.teltator.zyh_admin.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltator.zyh_admin.bean.VolunteerListBean;

import java.util.List;

/**
 * 志愿者列表排序方式
 */
public class ScreenDialog extends DropDownDialog<VolunteerListBean.OrdertypeBean> {
    private OnSelectedItemClickListener listener;

    public interface OnSelectedItemClickListener {
        void onSelected(String id);
    }

    public ScreenDialog(Context context, View anchor, int position, List<VolunteerListBean.OrdertypeBean> list, TextView label, ImageView arrow) {
        super(context, anchor, list, label, arrow);
    }

    public void OnSelectedItemClickListener(OnSelectedItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    String name(VolunteerListBean.OrdertypeBean item) {
        return item.getName();
    }

    @Override
    String value(VolunteerListBean.OrdertypeBean item) {
        return item.get_id();
    }

    @Override
    void selected(String value) {
        if (listener != null) {
            listener.onSelected(value);
        }
    }
}
