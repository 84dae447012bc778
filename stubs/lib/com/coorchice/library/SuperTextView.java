// Stand-in for the SuperTextView library view: a TextView whose solid background colour can be set.
package com.coorchice.library;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class SuperTextView extends TextView {

    private int solid;

    public SuperTextView(Context context) {
        super(context);
    }

    /**
     * This stub reads no custom XML attributes such as stv_solid; the library does.
     */
    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SuperTextView setSolid(int color) {
        solid = color;
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        setBackground(background);
        return this;
    }

    public int getSolid() {
        return solid;
    }
}
