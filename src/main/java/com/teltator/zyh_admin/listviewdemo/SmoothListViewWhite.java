/*
 * Recolors the header built by SmoothListView. It runs after the parent constructor, so mHeader
 * and mHeaderText already exist.
 */
package com.teltator.zyh_admin.listviewdemo;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * 首页用的 SmoothListView：刷新头为白底灰字，其余与 SmoothListView 相同
 */
public class SmoothListViewWhite extends SmoothListView {

    public SmoothListViewWhite(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeader.setBackgroundColor(Color.WHITE);
        mHeaderText.setTextColor(Color.GRAY);
    }
}
