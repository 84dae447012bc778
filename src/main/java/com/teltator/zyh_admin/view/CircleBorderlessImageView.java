/*
 * Circular image view with the same clipping as CircleImageView; it adds nothing of its own beyond
 * the layout constructor.
 */
package com.teltator.zyh_admin.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 无边框的圆形头像
 */
public class CircleBorderlessImageView extends CircleImageView {

    public CircleBorderlessImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
