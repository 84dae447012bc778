/*
 * Shows a bottom popup with three linked wheels for year, month and day, and reports the chosen
 * labels as one string. The Builder collects styling and default selections, and the private
 * constructor inflates the layout, styles the popup and preloads five years of full calendars.
 * limit can replace that data with a start-to-end range, and it must run before show, because show
 * rebuilds every wheel from the year array and the two maps each time the popup opens. Month
 * arrays are keyed by the year label and day arrays by year label plus month label. onChanged
 * cascades year to month to day through these maps.
 */
package com.teltator.zyh_admin.view.region_selection;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.view.region_selection.adapters.ArrayWheelAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the change listener on all three wheels, so every scroll comes back through
 * onChanged; the CanShow methods wrap the single PopupWindow built in the constructor.
 */
public class DatePickerLimit implements CanShow, OnWheelChangedListener {
    public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    public static final int DEFAULT_TEXT_SIZE = 16;
    private static final int DEF_VISIBLE_ITEMS = 5;

    private Context context;
    // 显示年、月、日滚动控件
    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;
    private TextView mTvOK;
    private TextView mTvTitle;
    private TextView mTvCancel;
    // 所有年份
    protected String[] mProvinceDatas;
    // key - 年 value - 月
    protected Map<String, String[]> mCitisDatasMap = new HashMap<>();
    // key - 年月 values - 日
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<>();
    // 当前年
    protected String mCurrentProviceName;
    // 当前月
    protected String mCurrentCityName;
    // 当前日
    protected String mCurrentDistrictName = "";
    private OnCityItemClickListener listener;
    private RelativeLayout mRelativeTitleBg;
    private PopupWindow popwindow;
    private View popview;

    /**
     * 设置字体的颜色
     */
    private int textColor = DEFAULT_TEXT_COLOR;

    /**
     * 设置字体的大小
     */
    private int textSize = DEFAULT_TEXT_SIZE;

    /**
     * 设置滚动item数量
     */
    private int visibleItems = DEF_VISIBLE_ITEMS;

    private boolean isProvinceCyclic = false;

    /**
     * 年、月、日是否循环滚动
     */
    private boolean isCityCyclic = false;
    private int padding = 5;

    /**
     * 默认选中的年
     */
    private String defaultProvinceName = "河北年";

    /**
     * 默认选中的月
     */
    private String defaultCityName = "石家庄月";

    /**
     * 默认选中的日
     */
    private String defaultDistrict = "井陉县";

    private boolean showProvinceAndCity = false;

    /**
     * 标题
     */
    private String mTitle = "选择地日";

    /**
     * pop背景颜色
     */
    private int backgroundPop = 0xA0000000;

    private String cancelTextColorStr = "#A7A7A7";
    private String confirmTextColorStr = "#50B08C";
    private String titleBackgroundColorStr = "#E9E9E9";
    private String titleTextColorStr = "#E9E9E9";

    /**
     * Range bounds filled only by limit and read by addMonthAndDay; until limit runs they stay 0.
     */
    int startYear;
    int endYear;
    int startMonth;
    int endMonth;
    int startDay;
    int endDay;
    private double shang = 5;
    private double xia = 5;

    /**
     * Copies every builder setting except isCityCyclic, which keeps its own initializer, so the
     * outer field initializers only matter for that one flag.
     */
    private DatePickerLimit(Builder builder) {
        this.textColor = builder.textColor;
        this.textSize = builder.textSize;
        this.visibleItems = builder.visibleItems;
        this.isProvinceCyclic = builder.isProvinceCyclic;
        this.context = builder.mContext;
        this.padding = builder.padding;
        this.mTitle = builder.mTitle;
        this.shang = builder.shang;
        this.xia = builder.xia;
        this.titleBackgroundColorStr = builder.titleBackgroundColorStr;
        this.confirmTextColorStr = builder.confirmTextColorStr;
        this.cancelTextColorStr = builder.cancelTextColorStr;
        this.defaultDistrict = builder.defaultDistrict;
        this.defaultCityName = builder.defaultCityName;
        this.defaultProvinceName = builder.defaultProvinceName;
        this.showProvinceAndCity = builder.showProvinceAndCity;
        this.backgroundPop = builder.backgroundPop;
        this.titleTextColorStr = builder.titleTextColorStr;

        // The layout is inflated with a null parent, so the PopupWindow below, sized MATCH_PARENT
        // on both axes, supplies the layout bounds.
        this.popview = LayoutInflater.from(context).inflate(R.layout.pop_time, null);
        // 添加年份滚动条
        mViewProvince = (WheelView) popview.findViewById(R.id.id_province);
        // 添加月份滚动条
        mViewCity = (WheelView) popview.findViewById(R.id.id_city);
        // 添加日滚动条
        mViewDistrict = (WheelView) popview.findViewById(R.id.id_district);
        mRelativeTitleBg = (RelativeLayout) popview.findViewById(R.id.rl_title);
        mTvOK = (TextView) popview.findViewById(R.id.tv_confirm);
        mTvTitle = (TextView) popview.findViewById(R.id.tv_title);
        mTvCancel = (TextView) popview.findViewById(R.id.tv_cancel);
        popwindow = new PopupWindow(popview,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popwindow.setBackgroundDrawable(new ColorDrawable(backgroundPop));
        popwindow.setAnimationStyle(R.style.AnimBottom);
        popwindow.setTouchable(true);
        popwindow.setOutsideTouchable(false);
        popwindow.setFocusable(true);
        // Each colour string is applied only when non-empty; Color.parseColor throws
        // IllegalArgumentException on a malformed value such as "red1", which would fail
        // construction.
        if (!TextUtils.isEmpty(titleBackgroundColorStr)) {
            mRelativeTitleBg.setBackgroundColor(Color.parseColor(titleBackgroundColorStr));
        }
        if (!TextUtils.isEmpty(mTitle)) {
            mTvTitle.setText(mTitle);
        }
        if (!TextUtils.isEmpty(titleTextColorStr)) {
            mTvTitle.setTextColor(Color.parseColor(titleTextColorStr));
        }
        if (!TextUtils.isEmpty(confirmTextColorStr)) {
            mTvOK.setTextColor(Color.parseColor(confirmTextColorStr));
        }
        if (!TextUtils.isEmpty(cancelTextColorStr)) {
            mTvCancel.setTextColor(Color.parseColor(cancelTextColorStr));
        }
        // 初始化年月日数据
        initProvinceDataJson(context);
        mViewProvince.addChangingListener(this);
        // 添加change事件
        mViewCity.addChangingListener(this);
        // 添加change事件
        mViewDistrict.addChangingListener(this);
        // The listener is called without a null check, so setOnCityItemClickListener must be
        // called before either button can be tapped.
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onCancel();
                hide();
            }
        });
        mTvOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Concatenates the three current labels; with "Y年", "03月" and "15日" selected, the
                // listener receives "Y年03月15日". It then hides the popup.
                listener.onSelected(mCurrentProviceName + mCurrentCityName + mCurrentDistrictName);
                hide();
            }
        });
    }

    /**
     * Sets the listener
     *
     * @param listener
     */
    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Sets up item picker data
     */
    private void setUpData() {

        // Finds the first year label that contains the default year text, so "Y年" matches the
        // label "Y年". With no match, setCurrentItem is not called and the wheel keeps whatever
        // position it already had.
        int provinceIndex = -1;
        if (!TextUtils.isEmpty(defaultProvinceName) && mProvinceDatas.length > 0) {
            for (int i = 0; i < mProvinceDatas.length; i++) {
                if (mProvinceDatas[i].contains(defaultProvinceName)) {
                    provinceIndex = i;
                    break;
                }
            }
        }
        ArrayWheelAdapter<String> arrayWheelAdapter = new ArrayWheelAdapter<>(context,
                mProvinceDatas);

        mViewProvince.setViewAdapter(arrayWheelAdapter);
        if (-1 != provinceIndex) {
            mViewProvince.setCurrentItem(provinceIndex);
        }
        // 设置可见条目数量
        mViewProvince.setVisibleItems(visibleItems);
        mViewCity.setVisibleItems(visibleItems);
        mViewDistrict.setVisibleItems(visibleItems);
        mViewProvince.setCyclic(isProvinceCyclic);
        mViewCity.setCyclic(isCityCyclic);
        mViewDistrict.setCyclic(isCityCyclic);

        // Styling is applied to the adapter after it is attached, so it only affects the year
        // wheel; the month and day adapters are styled separately in updateCities and updateAreas.
        arrayWheelAdapter.setPadding(padding);
        arrayWheelAdapter.setTextColor(textColor);
        arrayWheelAdapter.setTextSize(textSize);
        // updateCities already ends by calling updateAreas, so the day wheel is built twice here
        // from the same month position.
        updateCities();
        updateAreas();
    }

    /**
     * Expects strings split by "-" into at least year, month and day, such as "Y-03-15". With
     * fewer than three parts it returns before touching any field.
     */
    public void limit(String startTime, String endTime) {
        try {
            String[] start = startTime.split("-");
            String[] end = endTime.split("-");
            if (start == null || start.length < 3) return;
            if (end == null || end.length < 3) return;
            // All six numbers are parsed before any data is rebuilt. If a part is non-numeric, the
            // fields assigned before it keep their new values, while the year array and maps stay
            // as they were.
            startYear = Integer.parseInt(start[0]);
            endYear = Integer.parseInt(end[0]);
            startMonth = Integer.parseInt(start[1]);
            endMonth = Integer.parseInt(end[1]);
            startDay = Integer.parseInt(start[2]);
            endDay = Integer.parseInt(end[2]);
            List<String> list = new ArrayList<String>();
            // Builds one label per year, inclusive at both ends; an end year below the start year
            // leaves the list empty, and the loops below then add no months.
            for (int i = startYear; i <= endYear; i++) {
                list.add(i + "年");
            }
            if (!list.isEmpty()) {
                mCurrentProviceName = list.get(0);
            }
            mProvinceDatas = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                mProvinceDatas[i] = list.get(i);
            }

            // 按起止日期重建月、日数据
            mCitisDatasMap.clear();
            mDistrictDatasMap.clear();
            // In a single-year range, the months run from the start month to the end month.
            // Otherwise the first year runs from the start month to 12, middle years cover 1 to
            // 12, and the last year runs from 1 to the end month. Example: start Y-03-15 and end
            // (Y+1)-02-10 give months 03 to 12 for Y and 01 to 02 for Y+1.
            if (list.size() == 1) {
                addMonthAndDay(startYear, startMonth, endMonth);
            } else {
                for (int i = 0; i < mProvinceDatas.length; i++) {
                    if (i == 0) {
                        addMonthAndDay(startYear + i, startMonth, 12);
                    } else if (i > 0 && i < mProvinceDatas.length - 1) {
                        addMonthAndDay(startYear + i, 1, 12);
                    } else {
                        addMonthAndDay(startYear + i, 1, endMonth);
                    }

                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }


    }

    /**
     * The startMonth and endMonth parameters hide the fields of the same name, so the range fields
     * are read through DatePickerLimit.this.
     */
    private void addMonthAndDay(int year, int startMonth, int endMonth) {
        List<String> list = new ArrayList<String>();
        String[] cityArr = new String[endMonth - startMonth + 1];
        int cindex = 0;
        for (int i = startMonth; i <= endMonth; i++) {
            // Pads single digits so that labels have two digits, for example 3 becomes "03月".
            // These exact labels form the second half of each day-map key.
            if (i < 10) {
                cityArr[cindex] = "0" + i + "月";
                list.add("0" + i + "月");
            } else {
                cityArr[cindex] = i + "月";
                list.add(i + "月");
            }
            // Picks the day span for this month. If start and end fall in the same year and month,
            // the span is startDay to endDay. The start month runs from startDay to the month's
            // end, the end month runs from 1 to endDay, and any other month is complete. For the
            // start month 03 of Y with startDay 15, the span is 15 to 31.
            if (startYear == endYear && DatePickerLimit.this.startMonth == DatePickerLimit.this.endMonth) {
                addDay(year, cityArr[cindex], startDay, endDay);
            } else if (year == startYear &&
                    i == DatePickerLimit.this.startMonth) {
                addDay(year, cityArr[cindex], startDay, getDaysInMonth(year, i));
            } else if (year == endYear && i == endMonth) {
                addDay(year, cityArr[cindex], 1, endDay);
            } else {
                addDay(year, cityArr[cindex], 1, getDaysInMonth(year, i));
            }

            cindex++;
        }
        mCitisDatasMap.put(year + "年", cityArr);
    }

    /**
     * Fills one day array of endDay - startDay + 1 labels. For example, addDay(Y, "03月", 15, 31)
     * stores 17 labels from "15日" to "31日" under the key "Y年03月".
     */
    private void addDay(int year, String month, int startDay, int endDay) {
        List<String> list = new ArrayList<String>();
        String[] cityArr = new String[endDay - startDay + 1];
        int cityindex = 0;
        for (int i = startDay; i <= endDay; i++) {
            if (i < 10) {
                cityArr[cityindex] = "0" + i + "日";
                list.add("0" + i + "日");
            } else {
                cityArr[cityindex] = i + "日";
                list.add(i + "日");
            }

            cityindex++;
        }
        // The key is built the same way as the lookups in updateAreas and onChanged, which join
        // the current year label and month label.
        mDistrictDatasMap.put(year + "年" + month, cityArr);
    }

    /**
     * Fills the year, month and day data, starting from the year before the current one, for five years
     *
     * @param context
     */
    protected void initProvinceDataJson(Context context) {
        // 初始化年
        List<String> list = new ArrayList<String>();
        context.getAssets();
        // Takes the current year from the system clock and starts the list one year earlier, so
        // the wheel offers years Y-1 to Y+3. If parsing fails, year stays 0 and the labels run
        // from "0年" to "4年".
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        String time = sdf.format(d);
        int year = 0;
        try {
            year = Integer.parseInt(time) - 1;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        for (int i = year; i < year + 5; i++) {
            list.add(i + "年");
        }
        // The first year becomes the current year name. setUpData later overwrites it from the
        // wheel position.
        if (!list.isEmpty()) {
            mCurrentProviceName = list.get(0);
        }
        mProvinceDatas = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            mProvinceDatas[i] = list.get(i);
        }

        // 初始化每年的月、日
        for (int i = 0; i < mProvinceDatas.length; i++) {
            List<String> list2 = new ArrayList<String>();
            String[] cityNames = new String[12];
            // Index j runs from 0 to 11 and stands for month j+1, so the padding test is j < 9,
            // which covers months 1 to 9.
            for (int j = 0; j < 12; j++) {
                if (j < 9) {
                    cityNames[j] = "0" + (j + 1) + "月";
                    list2.add("0" + (j + 1) + "月");
                } else {
                    cityNames[j] = (j + 1) + "月";
                    list2.add((j + 1) + "月");
                }
                List<String> list3 = new ArrayList<String>();
                // Array length comes from getDaysInMonth with a leap-year check. In a leap year,
                // February gets 29 labels, while other years get 28.
                String[] districtNames = new String[getDaysInMonth(year + i, j + 1)];
                for (int k = 0; k < getDaysInMonth(year + i, j + 1); k++) {
                    if (k < 9) {
                        districtNames[k] = "0" + (k + 1) + "日";
                        list3.add("0" + (k + 1) + "日");
                    } else {
                        districtNames[k] = (k + 1) + "日";
                        list3.add((k + 1) + "日");
                    }

                }
                // Stores the day array under the year label plus the month label, for example
                // "Y年02月". The key matches the format that addDay uses.
                mDistrictDatasMap.put(list.get(i) + cityNames[j], districtNames);
            }
            mCitisDatasMap.put(list.get(i), cityNames);
        }
    }

    /**
     * 根据当前的月，更新日WheelView的信息
     */
    private void updateAreas() {
        // The month wheel position indexes the month array of the current year. This requires a
        // month-map entry for mCurrentProviceName, which updateCities sets first.
        int pCurrent = mViewCity.getCurrentItem();
        mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
        String[] areas = mDistrictDatasMap.get(mCurrentProviceName + mCurrentCityName);
        // A missing day array is shown as one blank item, so the wheel still has an adapter.
        if (areas == null) {
            areas = new String[]{""};
        }
        int district = -1;
        // The default day is matched again on every rebuild. Whenever the year or month changes,
        // the day wheel jumps back to the default day if the new month contains it.
        if (!TextUtils.isEmpty(defaultDistrict) && areas.length > 0) {
            for (int i = 0; i < areas.length; i++) {
                if (areas[i].contains(defaultDistrict)) {
                    district = i;
                    break;
                }
            }
        }

        ArrayWheelAdapter<String> arrayWheelAdapter = new ArrayWheelAdapter<String>(context, areas);

        arrayWheelAdapter.setTextColor(textColor);
        arrayWheelAdapter.setTextSize(textSize);
        mViewDistrict.setViewAdapter(arrayWheelAdapter);
        if (-1 != district) {
            mViewDistrict.setCurrentItem(district);
            // Stores the default text itself rather than the matched label. With a default built
            // by Builder.time, such as "15日", the two are identical.
            mCurrentDistrictName = defaultDistrict;
        } else {
            // With no default match, the day wheel goes to the first day. The current day name is
            // updated only if a day array exists, and otherwise it keeps its previous value.
            mViewDistrict.setCurrentItem(0);
            if (mDistrictDatasMap.get(mCurrentProviceName + mCurrentCityName) != null) {
                mCurrentDistrictName = mDistrictDatasMap.get(mCurrentProviceName + mCurrentCityName)[0];
            }
        }

        arrayWheelAdapter.setPadding(padding);

    }

    /**
     * 根据当前的年，更新月WheelView的信息
     */
    private void updateCities() {
        // The year wheel position indexes mProvinceDatas directly, so the wheel and the array must
        // come from the same data.
        int pCurrent = mViewProvince.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[pCurrent];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        if (cities == null) {
            cities = new String[]{""};
        }

        int j = -1;
        // The default month is also matched on every year change. If the newly chosen year
        // contains that month, the month wheel moves back to it, and otherwise to the first month.
        if (!TextUtils.isEmpty(defaultCityName) && cities.length > 0) {
            for (int i = 0; i < cities.length; i++) {
                if (cities[i].contains(defaultCityName)) {
                    j = i;
                    break;
                }
            }
        }
        ArrayWheelAdapter<String> arrayWheelAdapter = new ArrayWheelAdapter<String>(context, cities);

        arrayWheelAdapter.setTextColor(textColor);
        arrayWheelAdapter.setTextSize(textSize);
        mViewCity.setViewAdapter(arrayWheelAdapter);
        if (-1 != j) {
            mViewCity.setCurrentItem(j);
        } else {
            mViewCity.setCurrentItem(0);
        }

        arrayWheelAdapter.setPadding(padding);
        // Rebuilds the days for the month that was just selected.
        updateAreas();
    }

    /**
     * No-op here; this picker has only one layout.
     */
    @Override
    public void setType(int picketType) {
    }

    @Override
    public void show() {

        // Data and default selections are rebuilt each time the popup opens, so any change made by
        // limit between openings appears on the next show.
        if (!isShow()) {
            setUpData();
            popwindow.showAtLocation(popview, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void hide() {
        if (isShow()) {
            popwindow.dismiss();
        }
    }

    @Override
    public boolean isShow() {
        return popwindow.isShowing();
    }

    /**
     * Dispatches by wheel identity. A year change rebuilds the months and then the days, and a
     * month change rebuilds only the days. A day change only stores the label at newValue from the
     * current year and month's day array.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mViewProvince) {
            updateCities();
            updateAreas();
        } else if (wheel == mViewCity) {
            updateAreas();
        } else if (wheel == mViewDistrict) {
            if (mDistrictDatasMap.get(mCurrentProviceName + mCurrentCityName) != null) {
                mCurrentDistrictName = mDistrictDatasMap.get(mCurrentProviceName
                        + mCurrentCityName)[newValue];
            }
        }
    }

    /**
     * onSelected receives the joined year, month and day labels, and onCancel runs before the
     * popup hides.
     */
    public interface OnCityItemClickListener {
        void onSelected(String city);

        void onCancel();
    }

    /**
     * Ways to get the number of days in a month:
     *
     * @param year  the year being queried
     * @param month the month being queried
     * @return the number of days in the queried month
     */
    private int getDaysInMonth(int year, int month) {
        // Returns the day count for months 1 to 12 and 0 for any other value. Callers here always
        // pass a month in that range.
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            case 2:
                if (isLeapYear(year)) {
                    return 29;
                } else {
                    return 28;
                }
            default:
                return 0;
        }
    }

    private boolean isLeapYear(int year) {
        // Gregorian rule: 1900 is not a leap year because it is divisible by 100 but not 400,
        // while 2000 and 1996 are leap years.
        return ((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0);
    }

    /**
     * Holds every setting that the DatePickerLimit constructor copies. Its default name fields
     * differ from the outer class's defaults, and the builder's values are the ones that take
     * effect.
     */
    public static class Builder {
        public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
        public static final int DEFAULT_TEXT_SIZE = 16;
        private static final int DEF_VISIBLE_ITEMS = 5;
        private int textColor = DEFAULT_TEXT_COLOR;
        private int textSize = DEFAULT_TEXT_SIZE;
        private int visibleItems = DEF_VISIBLE_ITEMS;
        private boolean isProvinceCyclic = false;
        private boolean isCityCyclic = false;
        private int padding = 5;
        private double shang = 5;
        private double xia = 5;

        private String cancelTextColorStr = "#A7A7A7";
        private String confirmTextColorStr = "#50B08C";
        private String titleBackgroundColorStr = "#E9E9E9";
        private String titleTextColorStr = "#E9E9E9";
        private String defaultProvinceName = "江苏";
        private String defaultCityName = "常州";
        private String defaultDistrict = "新北日";
        private String mTitle = "选择地日";
        private Context mContext;
        private boolean showProvinceAndCity = false;
        private int backgroundPop = 0xA0000000;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder backgroundPop(int backgroundPop) {
            this.backgroundPop = backgroundPop;
            return this;
        }

        /**
         * 设置标题背景的颜色
         *
         * @param titleBackgroundColorStr
         * @return
         */
        public Builder titleBackgroundColor(String titleBackgroundColorStr) {
            this.titleBackgroundColorStr = titleBackgroundColorStr;
            return this;
        }

        /**
         * 设置标题字体的颜色
         *
         * @param titleTextColorStr
         * @return
         */
        public Builder titleTextColor(String titleTextColorStr) {
            this.titleTextColorStr = titleTextColorStr;
            return this;
        }


        /**
         * 设置标题
         *
         * @param title
         * @return
         */
        public Builder title(String title) {
            this.mTitle = title;
            return this;
        }

        public Builder onlyShowProvinceAndCity(boolean showProvinceAndCity) {
            this.showProvinceAndCity = showProvinceAndCity;
            return this;
        }

        /**
         * Expects at least ten characters in "yyyy-MM-dd" positions. Characters 0 to 3 become the
         * year, 5 to 6 the month and 8 to 9 the day, each with its unit suffix, so the defaults
         * match the generated labels exactly. A shorter string throws
         * StringIndexOutOfBoundsException.
         */
        public Builder time(String time) {
            this.defaultProvinceName = time.substring(0, 4) + "年";
            this.defaultCityName = time.substring(5, 7) + "月";
            this.defaultDistrict = time.substring(8, 10) + "日";

            return this;
        }

        /**
         * Default values are matched with contains(), so a partial text such as "03" selects the
         * first label that includes it.
         */
        public Builder province(String defaultProvinceName) {
            this.defaultProvinceName = defaultProvinceName;
            return this;
        }

        public Builder city(String defaultCityName) {
            this.defaultCityName = defaultCityName;
            return this;
        }

        public Builder district(String defaultDistrict) {
            this.defaultDistrict = defaultDistrict;
            return this;
        }

        /**
         * 确认按钮字体颜色
         *
         * @param confirmTextColorStr
         * @return
         */
        public Builder confirTextColor(String confirmTextColorStr) {
            this.confirmTextColorStr = confirmTextColorStr;
            return this;
        }

        /**
         * 取消按钮字体颜色
         *
         * @param cancelTextColorStr
         * @return
         */
        public Builder cancelTextColor(String cancelTextColorStr) {
            this.cancelTextColorStr = cancelTextColorStr;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder visibleItemsCount(int count) {
            this.visibleItems = count;
            return this;
        }

        public Builder provinceCyclic(boolean isCyclic) {
            this.isProvinceCyclic = isCyclic;
            return this;
        }

        public Builder itemPadding(int padding) {
            this.padding = padding;
            return this;
        }

        public Builder itemshang(double shang) {
            this.shang = shang;
            return this;
        }

        public Builder itemxia(double xia) {
            this.xia = xia;
            return this;
        }


        /**
         * Building inflates the view and loads the default five-year data immediately, so the
         * Context must be able to inflate layouts.
         */
        public DatePickerLimit build() {
            return new DatePickerLimit(this);
        }
    }
}
