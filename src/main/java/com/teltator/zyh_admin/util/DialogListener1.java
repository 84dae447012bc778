/*
 * Callback pair for a two-button dialog; each method receives the dialog so the listener can
 * dismiss it.
 */
package com.teltator.zyh_admin.util;

import android.app.Dialog;

/**
 * 确定/取消对话框回调
 */
public interface DialogListener1 {
    void onConfirm(Dialog dialog);

    void onCancl(Dialog dialog);
}
