package com.teltator.zyh_admin.view.region_selection;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 年月日选择。默认日期由 time("yyyy-MM-dd") 给出（无效时为今天），
 * 年份从 startYear（未设时为去年与默认年份中较早者）到五年后；确定时回调 "yyyy年MM月dd日"。
 */
public class DatePicker1 extends WheelPicker {
    private final Calendar def;
    private final int startYear;
    private OnCityItemClickListener listener;

    private DatePicker1(Builder builder) {
        super(builder, 3);
        def = parse(builder.time, "yyyy-MM-dd");
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        startYear = builder.startYear > 0 ? builder.startYear : Math.min(thisYear - 1, def.get(Calendar.YEAR));
    }

    /**
     * 按 pattern 解析，失败时为当前时间
     */
    static Calendar parse(String time, String pattern) {
        Calendar c = Calendar.getInstance();
        try {
            if (time != null) {
                c.setTime(new SimpleDateFormat(pattern).parse(time));
            }
        } catch (ParseException e) {
            // 保持当前时间
        }
        return c;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    void setUpData() {
        int endYear = Math.max(Calendar.getInstance().get(Calendar.YEAR) + 5, def.get(Calendar.YEAR));
        String[] years = new String[Math.max(1, endYear - startYear + 1)];
        for (int i = 0; i < years.length; i++) {
            years[i] = (startYear + i) + "年";
        }
        String[] months = new String[12];
        for (int i = 0; i < 12; i++) {
            months[i] = pad(i + 1) + "月";
        }
        fill(0, years, def.get(Calendar.YEAR) + "年");
        fill(1, months, pad(def.get(Calendar.MONTH) + 1) + "月");
        fillDays(def.get(Calendar.DAY_OF_MONTH));
    }

    private void fillDays(int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(startYear + wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), 1);
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        String[] days = new String[max];
        for (int i = 0; i < max; i++) {
            days[i] = pad(i + 1) + "日";
        }
        fill(2, days, pad(Math.min(day, max)) + "日");
    }

    @Override
    void changed(int w) {
        if (w < 2) {
            fillDays(wheels[2].getCurrentItem() + 1);
        }
    }

    @Override
    void confirm() {
        if (listener != null) {
            listener.onSelected(current(0) + current(1) + current(2));
        }
    }

    @Override
    void cancel() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    public interface OnCityItemClickListener {
        void onSelected(String date);

        void onCancel();
    }

    public static class Builder extends Options<Builder> {
        private String time;
        private int startYear;

        public Builder(Context context) {
            super(context, "选择日期");
        }

        public Builder time(String time) {
            this.time = time;
            return this;
        }

        public Builder startYear(int year) {
            this.startYear = year;
            return this;
        }

        public DatePicker1 build() {
            return new DatePicker1(this);
        }
    }
}
