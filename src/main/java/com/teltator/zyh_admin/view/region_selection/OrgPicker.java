package com.teltator.zyh_admin.view.region_selection;

import android.content.Context;

import com.teltator.zyh_admin.bean.TypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 单列选择（分类、政治面貌、驳回理由等 TypeBean 列表）。
 * 确定时回调 [名称, 编码 _id, 编码 _id]；列表为空时确定不回调。
 */
public class OrgPicker extends WheelPicker {
    private final List<TypeBean> types;
    private OnCityItemClickListener listener;

    private OrgPicker(Builder builder) {
        super(builder, 1);
        types = builder.types == null ? new ArrayList<TypeBean>() : builder.types;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    void setUpData() {
        String[] names = new String[types.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = types.get(i).getName();
        }
        fill(0, names, o.province);
    }

    @Override
    void confirm() {
        int c = wheels[0].getCurrentItem();
        if (listener != null && c < types.size()) {
            TypeBean t = types.get(c);
            listener.onSelected(t.getName(), t.get_id(), t.get_id());
        }
    }

    @Override
    void cancel() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    public interface OnCityItemClickListener {
        void onSelected(String... citySelected);

        void onCancel();
    }

    public static class Builder extends Options<Builder> {
        private List<TypeBean> types;

        public Builder(Context context) {
            super(context, "请选择");
        }

        public Builder typeBean(List<TypeBean> list) {
            types = list;
            return this;
        }

        public OrgPicker build() {
            return new OrgPicker(this);
        }
    }
}
