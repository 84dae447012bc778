package com.teltator.zyh_admin.view.region_selection;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区选择：数据来自启动页存下的 area.json（MyCityBean）。
 * 确定时回调 [省名, 市名, 区县名, 省编码, 市编码, 区县编码]；只选省市时区县两项为 ""；尚无地区数据时不回调。
 */
public class CityPicker extends WheelPicker {
    private final boolean onlyProvinceAndCity;
    private List<MyCityBean.Area> provinces = new ArrayList<>();
    private OnCityItemClickListener listener;

    private CityPicker(Builder builder) {
        super(builder, builder.onlyProvinceAndCity ? 2 : 3);
        onlyProvinceAndCity = builder.onlyProvinceAndCity;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 第 w 列（0 省、1 市、2 区县）当前可选的地区
     */
    private List<MyCityBean.Area> level(int w) {
        List<MyCityBean.Area> list = provinces;
        for (int i = 0; i < w; i++) {
            int c = wheels[i].getCurrentItem();
            list = c < list.size() && list.get(c).getChildren() != null
                    ? list.get(c).getChildren() : new ArrayList<MyCityBean.Area>();
        }
        return list;
    }

    private static String[] names(List<MyCityBean.Area> list) {
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = list.get(i).getName();
        }
        return names;
    }

    @Override
    void setUpData() {
        MyCityBean bean = null;
        try {
            bean = new Gson().fromJson(FileUtils.readFileData(context, "area.json"), MyCityBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        provinces = bean == null || bean.getArea() == null ? new ArrayList<MyCityBean.Area>() : bean.getArea();
        String[] defaults = {o.province, o.city, o.district};
        for (int w = 0; w < 3; w++) {
            fill(w, names(level(w)), defaults[w]);
        }
    }

    @Override
    void changed(int w) {
        for (int i = w + 1; i < 3; i++) {
            fill(i, names(level(i)), null);
        }
    }

    @Override
    void confirm() {
        String[] result = new String[6];
        for (int w = 0; w < 3; w++) {
            List<MyCityBean.Area> list = level(w);
            int c = wheels[w].getCurrentItem();
            boolean has = c < list.size() && !(onlyProvinceAndCity && w == 2);
            result[w] = has ? list.get(c).getName() : "";
            result[w + 3] = has ? list.get(c).getId() : "";
        }
        if (listener != null && !provinces.isEmpty()) {
            listener.onSelected(result);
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
        private boolean onlyProvinceAndCity;

        public Builder(Context context) {
            super(context, "选择地区");
        }

        public Builder onlyShowProvinceAndCity(boolean flag) {
            onlyProvinceAndCity = flag;
            return this;
        }

        public CityPicker build() {
            return new CityPicker(this);
        }
    }
}
