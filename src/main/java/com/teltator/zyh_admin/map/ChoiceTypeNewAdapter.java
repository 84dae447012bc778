/*
 * Reuses ChoiceTypeChangeAdapter's rows and paints each one according to its PoiInfoItem selected
 * flag.
 */
package com.teltator.zyh_admin.map;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.teltator.zyh_admin.adapter.ChoiceTypeChangeAdapter;
import com.teltator.zyh_admin.bean.PoiInfoItem;

import java.util.List;

/**
 * 地点列表适配器：同 ChoiceTypeChangeAdapter，选中的地点高亮
 */
public class ChoiceTypeNewAdapter extends ChoiceTypeChangeAdapter {

    public ChoiceTypeNewAdapter(Activity context, List allPoi) {
        super(context, allPoi);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Both branches set a color, so a recycled row never keeps the previous row's highlight;
        // items must be PoiInfoItem or the cast fails.
        view.setBackgroundColor(((PoiInfoItem) getItem(position)).isSelected() ? Color.parseColor("#D8F5E8") : Color.WHITE);
        return view;
    }
}
