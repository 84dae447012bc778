/*
 * Implementers must define all four methods, even when a dialog fires only one pair of them.
 */
package com.teltator.zyh_admin.listener;

import android.app.Dialog;

/**
 * 对话框按钮回调：是/否（showDialog3）、确定/取消
 */
public interface DialogListener {
    void onYes(Dialog dialog);

    void onNo(Dialog dialog);

    void onConfirm(Dialog dialog);

    void onCancl(Dialog dialog);
}
