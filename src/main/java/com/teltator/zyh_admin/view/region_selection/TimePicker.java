package com.teltator.zyh_admin.view.region_selection;

import android.content.Context;

import java.util.Calendar;

/**
 * 时分选择。默认时间由 time("HH:mm") 给出（空或无效时为现在）；确定时回调 "HH时mm分"。
 */
public class TimePicker extends WheelPicker {
    private final Calendar def;
    private OnCityItemClickListener listener;

    private TimePicker(Builder builder) {
        super(builder, 2);
        def = DatePicker1.parse(builder.time, "HH:mm");
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    void setUpData() {
        String[] hours = new String[24];
        for (int i = 0; i < 24; i++) {
            hours[i] = pad(i) + "时";
        }
        String[] minutes = new String[60];
        for (int i = 0; i < 60; i++) {
            minutes[i] = pad(i) + "分";
        }
        fill(0, hours, pad(def.get(Calendar.HOUR_OF_DAY)) + "时");
        fill(1, minutes, pad(def.get(Calendar.MINUTE)) + "分");
    }

    @Override
    void confirm() {
        if (listener != null) {
            listener.onSelected(current(0) + current(1));
        }
    }

    @Override
    void cancel() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    public interface OnCityItemClickListener {
        void onSelected(String time);

        void onCancel();
    }

    public static class Builder extends Options<Builder> {
        private String time;

        public Builder(Context context) {
            super(context, "选择时间");
        }

        public Builder time(String time) {
            this.time = time;
            return this;
        }

        public TimePicker build() {
            return new TimePicker(this);
        }
    }
}
