/*
 * Shows toasts through the application context and keeps two independent static loading dialogs.
 * Each show call first closes any dialog in the same slot, so each slot tracks at most one dialog.
 * The matching close call dismisses it and clears the slot. Because the dialogs are held in static
 * fields, each one keeps the context it was built with until it is closed.
 */
package com.teltator.zyh_admin.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.VApp;

/**
 * 提示与加载框。showLoadingDialog/dialogdismiss 与 showLoading/dismiss 各管一个加载框，
 * 关闭时没有显示中的加载框则什么也不做。
 */
public class DialogToast {
    private static Dialog loadingDialog;
    private static Dialog progressDialog;

    public static void showFailureToastShort(String msg) {
        // Uses the application context, so no activity is needed; the success and failure variants
        // look the same.
        Toast.makeText(VApp.me, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showSuccessToastShort(String msg) {
        Toast.makeText(VApp.me, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToastShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLoadingDialog(Context context) {
        dialogdismiss();
        // May store null if the context is a finishing activity, and closing handles that.
        loadingDialog = loading(context, null);
    }

    public static void dialogdismiss() {
        close(loadingDialog);
        loadingDialog = null;
    }

    public static void showLoading(Context context, String msg) {
        dismiss();
        progressDialog = loading(context, msg);
    }

    public static void dismiss() {
        close(progressDialog);
        progressDialog = null;
    }

    private static Dialog loading(Context context, String msg) {
        // Skips finishing activities, where adding a dialog window can fail.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        Dialog dialog = new Dialog(context, R.style.myDialogTheme);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(0xCC000000);
        int pad = VApp.me.getScreen().dp2px(18);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setTextColor(0xFFFFFFFF);
        text.setText(TextUtils.isEmpty(msg) ? "加载中..." : msg);
        layout.addView(text);
        dialog.setContentView(layout);
        // Back still cancels the dialog; only touches outside it are ignored.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    private static void close(Dialog dialog) {
        // The isShowing check prevents dismissing twice or dismissing a dialog that was never
        // shown.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // 所在页面已销毁
            }
        }
    }
}
