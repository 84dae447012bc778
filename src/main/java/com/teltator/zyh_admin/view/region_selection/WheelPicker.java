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
import android.widget.TextView;

import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.view.region_selection.adapters.ArrayWheelAdapter;

/**
 * CityPicker、OrgPicker、DatePicker1、TimePicker、RangePicker 的公共部分：
 * 底部弹出框 pop_citypicker（取消 / 标题 / 确定，下面最多三个选择列），每次 show() 重新装数据。
 */
abstract class WheelPicker implements CanShow, OnWheelChangedListener {
    protected final Context context;
    protected final Options<?> o;
    protected final WheelView[] wheels = new WheelView[3];
    private final String[][] items = new String[3][0];
    private final PopupWindow popwindow;
    private final View popview;
    private boolean filling;

    WheelPicker(Options<?> o, int wheelCount) {
        this.o = o;
        this.context = o.context;
        popview = LayoutInflater.from(context).inflate(R.layout.pop_citypicker, null);
        int[] ids = {R.id.id_province, R.id.id_city, R.id.id_district};
        for (int i = 0; i < 3; i++) {
            wheels[i] = (WheelView) popview.findViewById(ids[i]);
            wheels[i].setVisibility(i < wheelCount ? View.VISIBLE : View.GONE);
            wheels[i].setVisibleItems(o.visibleItems);
            wheels[i].setCyclic(o.cyclic[i]);
            wheels[i].addChangingListener(this);
        }
        TextView title = (TextView) popview.findViewById(R.id.tv_title);
        title.setText(o.title);
        if (!TextUtils.isEmpty(o.titleTextColor)) {
            title.setTextColor(Color.parseColor(o.titleTextColor));
        }
        popwindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popwindow.setBackgroundDrawable(new ColorDrawable(o.backgroundPop));
        popwindow.setAnimationStyle(R.style.AnimBottom);
        popwindow.setFocusable(true);
        popview.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                hide();
            }
        });
        popview.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
                hide();
            }
        });
    }

    /**
     * 装数据
     */
    abstract void setUpData();

    abstract void confirm();

    abstract void cancel();

    /**
     * 用户改选了第 w 列
     */
    void changed(int w) {
    }

    /**
     * 第 w 列放入 data，选中等于（其次包含）name 的一项，找不到选第一项
     */
    void fill(int w, String[] data, String name) {
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<>(context, data);
        adapter.setTextColor(o.textColor);
        adapter.setTextSize(o.textSize);
        adapter.setPadding(o.padding);
        items[w] = data;
        int pos = 0;
        if (!TextUtils.isEmpty(name)) {
            for (int pass = 0; pass < 2 && pos == 0; pass++) {
                for (int i = 0; i < data.length; i++) {
                    if (data[i] != null && (pass == 0 ? data[i].equals(name) : data[i].contains(name))) {
                        pos = i;
                        break;
                    }
                }
            }
        }
        filling = true;
        wheels[w].setViewAdapter(adapter);
        wheels[w].setCurrentItem(pos);
        filling = false;
    }

    /**
     * 第 w 列当前选中的文字，空列为 ""
     */
    String current(int w) {
        int c = wheels[w].getCurrentItem();
        return c < items[w].length ? items[w][c] : "";
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (filling) {
            return;
        }
        for (int i = 0; i < 3; i++) {
            if (wheels[i] == wheel) {
                changed(i);
            }
        }
    }

    @Override
    public void show() {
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

    @Override
    public void setType(int type) {
    }

    static String pad(int n) {
        return n < 10 ? "0" + n : String.valueOf(n);
    }

    /**
     * 各选择器 Builder 的公共设置
     */
    @SuppressWarnings("unchecked")
    static class Options<B extends Options<B>> {
        final Context context;
        int textSize = 16;
        String titleTextColor = "#000000";
        int backgroundPop = 0xA0000000;
        String title;
        int textColor = 0xFF585858;
        int visibleItems = 5;
        int padding = 5;
        final boolean[] cyclic = new boolean[3];
        String province, city, district;

        Options(Context context, String title) {
            this.context = context;
            this.title = title;
        }

        public B textSize(int val) {
            textSize = val;
            return (B) this;
        }

        public B titleTextColor(String color) {
            titleTextColor = color;
            return (B) this;
        }

        public B backgroundPop(int color) {
            backgroundPop = color;
            return (B) this;
        }

        public B title(String val) {
            title = val;
            return (B) this;
        }

        public B textColor(int val) {
            textColor = val;
            return (B) this;
        }

        public B visibleItemsCount(int count) {
            visibleItems = count;
            return (B) this;
        }

        public B itemPadding(int val) {
            padding = val;
            return (B) this;
        }

        public B provinceCyclic(boolean flag) {
            cyclic[0] = flag;
            return (B) this;
        }

        public B cityCyclic(boolean flag) {
            cyclic[1] = flag;
            return (B) this;
        }

        public B districtCyclic(boolean flag) {
            cyclic[2] = flag;
            return (B) this;
        }

        /**
         * 第一列默认选中的名称
         */
        public B province(String name) {
            province = name;
            return (B) this;
        }

        public B city(String name) {
            city = name;
            return (B) this;
        }

        public B district(String name) {
            district = name;
            return (B) this;
        }
    }
}
