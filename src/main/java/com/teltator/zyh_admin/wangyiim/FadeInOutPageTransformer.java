/*
 * Fades each ViewPager page by its offset from the centre, so a centred page is opaque and a page
 * one slot away is transparent.
 */
package com.teltator.zyh_admin.wangyiim;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class FadeInOutPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        if (position < -1) {
            page.setAlpha(0);
        } else if (position < 0) {
            // For example, -0.25 gives alpha 0.75.
            page.setAlpha(position + 1);
        } else if (position < 1) {
            // For example, 0.4 gives alpha 0.6.
            page.setAlpha(1 - position);
        } else {
            page.setAlpha(0);
        }
    }
}
