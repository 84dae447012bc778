/*
 * Text view used as an on/off switch. openSwitch and closeSwitch always set the open flag together
 * with the matching text and colours, and the view starts closed.
 */
package com.teltator.zyh_admin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 开关按钮：显示“开”/“关”两种状态。点击不会自己切换，由页面根据 isSwitchOpen() 调 openSwitch()/closeSwitch()。
 */
public class EaseSwitchButton extends TextView {
    /**
     * Only openSwitch and closeSwitch change this, which keeps the flag and the look in step.
     */
    private boolean open;

    public EaseSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Clickable so the page can attach a click listener that picks the new state.
        setClickable(true);
        closeSwitch();
    }

    public boolean isSwitchOpen() {
        return open;
    }

    public void openSwitch() {
        open = true;
        setText("开");
        setTextColor(0xFFFFFFFF);
        setBackgroundColor(0xFF50B08C);
    }

    public void closeSwitch() {
        open = false;
        setText("关");
        setTextColor(0xFF585858);
        setBackgroundColor(0xFFD0D0D0);
    }
}
