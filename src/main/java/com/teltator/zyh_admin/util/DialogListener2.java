/*
 * Like DialogListener1, but confirm also receives a text value.
 */
package com.teltator.zyh_admin.util;

import android.app.Dialog;

/**
 * 带输入框的对话框回调，text 为输入框内容
 */
public interface DialogListener2 {
    void onConfirm(Dialog dialog, String text);

    void onCancl(Dialog dialog);
}
