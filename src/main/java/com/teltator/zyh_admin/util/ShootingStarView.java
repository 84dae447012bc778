/*
 * Shows a row of starNum identical star icons in equal-width cells, and hides itself when the
 * count is zero or negative. setStarNum is the single entry point: it records the count, clears
 * old children and rebuilds the row.
 */
package com.teltator.zyh_admin.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.listviewdemo.DensityUtil;

public class ShootingStarView extends LinearLayout {
    /**
     * Set only by the one-argument constructor; addStar uses getContext(), which works for every
     * constructor.
     */
    private Context context;
    private int starNum;

    public ShootingStarView(Context context) {
        super(context);
        this.context = context;
    }

    public ShootingStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShootingStarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
        this.removeAllViews();
        if (starNum > 0) {
            this.setVisibility(VISIBLE);
            addStar(starNum);
        } else {
            this.setVisibility(GONE);
        }
    }

    private void addStar(int starNum) {

        removeAllViews();
        // Adds one icon per star. Zero width with weight 1 splits the row equally, so three stars
        // each take a third of the width, less their 1dp left margins.
        for (int i = starNum; i > 0; i--) {
            ImageView view = new ImageView(getContext());
            view.setImageResource(R.mipmap.star_light);
            LinearLayout.LayoutParams params = new LayoutParams(DensityUtil.dip2px(getContext(), 0), LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            params.leftMargin = DensityUtil.dip2px(getContext(), 1);
            view.setLayoutParams(params);
            addView(view);
        }
    }
}
