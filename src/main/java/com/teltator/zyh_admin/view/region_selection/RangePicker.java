package com.teltator.zyh_admin.view.region_selection;

import android.content.Context;

/**
 * 签到范围选择：左列半径（如 "300米"），右列签到方式。确定时回调 [半径, 方式]。
 */
public class RangePicker extends WheelPicker {
    private static final String[] RANGES = {"100米", "200米", "300米", "500米", "1000米", "2000米"};
    private static final String[] STATES = {"可签到/签退", "只能签到", "只能签退"};
    private OnCityItemClickListener listener;

    private RangePicker(Builder builder) {
        super(builder, 2);
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    void setUpData() {
        fill(0, RANGES, o.province);
        fill(1, STATES, o.city);
    }

    @Override
    void confirm() {
        if (listener != null) {
            listener.onSelected(current(0), current(1));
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

        public Builder(Context context) {
            super(context, "请选择活动范围");
        }

        public RangePicker build() {
            return new RangePicker(this);
        }
    }
}
