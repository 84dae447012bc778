/*
 * Each callback receives the dialog that fired it.
 */
package com.teltator.zyh_admin.listener;

import android.app.Dialog;

/**
 * 图片验证码对话框回调：点图片刷新、确定、取消
 */
public interface CodeDialogListener {
    void onRefresh(Dialog dialog);

    void onConfirm(Dialog dialog);

    void onCancl(Dialog dialog);
}
