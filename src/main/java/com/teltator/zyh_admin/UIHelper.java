/*
 * Builds the organisation side's dialogs on UiCommon.build, which takes a title, a message, cancel
 * text and confirm text, and UiCommon.on, which attaches a click handler to a button id. Each
 * method builds, wires and shows its dialog in one call; only the password dialog hands its Dialog
 * back to the caller. Logging out is delegated to VApp's LoginCenter.
 */
package com.teltator.zyh_admin;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teltator.zyh_admin.bean.VerifyCreditHourDetail;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.util.UiCommon;

/**
 * 组织端专用的对话框与退出登录
 */
public class UIHelper {

    /** 密码确认回调：返回 true 时关闭对话框 */
    public interface InputPasswordConfirmListener {
        /**
         * Called only with a non-empty password, on the confirm click, so its answer must be known
         * synchronously.
         */
        boolean onConfirm(String password);
    }

    /** 待审核信用时数提醒；limit 为 true 时说明已限制发布活动。去审核 → onGo */
    public static void showCreditHoursVerifyTipsConfirmDialog(Activity activity, boolean limit, long tipsTime,
                                                              View.OnClickListener onGo) {
        // limit only chooses the wording; both texts lead to the same two buttons.
        String msg = limit ? "您有超期未审核的信用时数，发布活动功能已受限，请先完成审核。"
                : "您有待审核的信用时数，请及时审核。";
        // A tipsTime of zero or less leaves the date out; otherwise it is added in parentheses on
        // a new line.
        if (tipsTime > 0) {
            msg += "\n（" + UiCommon.transferLongToDate("yyyy-MM-dd HH:mm", tipsTime) + "）";
        }
        Dialog dialog = UiCommon.build(activity, "温馨提示", msg, "取消", "去审核");
        UiCommon.on(dialog, R.id.dialog_ok, true, onGo);
        // Cancel has no handler of its own and just closes.
        UiCommon.on(dialog, R.id.dialog_cancel, true, null);
        dialog.show();
    }

    /** 说明对话框：texts = {标题, 内容(可为 html), 按钮文字}；按钮 → ok，返回键关闭 → cancel */
    public static void showRegStatusExpDialog(Activity activity, String[] texts, View.OnClickListener ok,
                                              final View.OnClickListener cancel) {
        // texts must hold at least three entries; a null body becomes empty.
        String content = texts[1] == null ? "" : texts[1];
        // Any '<' sends the body through Html.fromHtml, so "<b>新</b>" renders bold, and a plain
        // "a<b" takes that path too. No cancel text is passed here.
        Dialog dialog = UiCommon.build(activity, texts[0], content.contains("<") ? Html.fromHtml(content) : content,
                null, texts[2]);
        ((TextView) dialog.findViewById(R.id.dialog_message)).setGravity(Gravity.START);
        UiCommon.on(dialog, R.id.dialog_ok, true, ok);
        if (cancel != null) {
            // Cancelling calls cancel with a null View, so that handler must not use its argument.
            dialog.setOnCancelListener(d -> cancel.onClick(null));
        }
        dialog.show();
    }

    /** 输入登录密码；空密码提示，listener 返回 true 时关闭 */
    public static Dialog showCheckPassWordDialog(Activity activity, final InputPasswordConfirmListener listener) {
        final Dialog dialog = UiCommon.build(activity, "请输入登录密码", "", "取消", "确定");
        dialog.findViewById(R.id.dialog_message).setVisibility(View.GONE);
        // The shared layout's message is hidden above, and its input field is shown and masked as
        // a password.
        final EditText input = dialog.findViewById(R.id.dialog_input);
        input.setVisibility(View.VISIBLE);
        input.setHint("登录密码");
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        UiCommon.on(dialog, R.id.dialog_cancel, true, null);
        // Unlike the other buttons, this one is registered with false and the dialog is dismissed
        // here by hand, only when the listener accepts.
        UiCommon.on(dialog, R.id.dialog_ok, false, v -> {
            String password = input.getText().toString();
            // The text isn't trimmed, so a password of spaces counts as entered and reaches the
            // listener.
            if (password.isEmpty()) {
                DialogToast.showFailureToastShort("请输入密码");
            } else if (listener.onConfirm(password)) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /** 退出登录：清除登录信息 */
    public static void outLogin(Activity activity) {
        // Only clears the stored login keys and calls LogoutHelper.logout through
        // LoginCenter.logOut; no screen is opened or closed.
        VApp.me.loginCenter.logOut();
    }

    /** 信用时数审核详情 */
    public static void showVerifyDetailDialog(Activity activity, VerifyCreditHourDetail bean) {
        String pattern = "yyyy-MM-dd HH:mm:ss";
        StringBuilder sb = new StringBuilder();
        // Sign-in and sign-out times of zero or less show 无 and 未签退 instead of a date.
        sb.append("活动名称：").append(bean.getActivityname())
                .append("\n志愿者：").append(bean.getVolunteername()).append(" ").append(bean.getIdcard())
                .append("\n时数：").append(bean.getAuthvalue())
                .append("\n签到时间：").append(bean.getSignintime() > 0 ? UiCommon.transferLongToDate(pattern, bean.getSignintime()) : "无")
                .append("\n签退时间：").append(bean.getSignouttime() > 0 ? UiCommon.transferLongToDate(pattern, bean.getSignouttime()) : "未签退");
        if (bean.getAuthlogs() != null) {
            // Each log adds a blank line, the reviewer and status, the time, and a reason line
            // only when the reason is non-empty; status 1 reads 审核通过, 2 reads 驳回, any other value
            // 审核.
            for (VerifyCreditHourDetail.AuthLog log : bean.getAuthlogs()) {
                sb.append("\n\n").append(log.getAuthorname()).append(" ")
                        .append(log.getAuthstatus() == 1 ? "审核通过" : log.getAuthstatus() == 2 ? "驳回" : "审核")
                        .append("\n").append(UiCommon.transferLongToDate(pattern, log.getAuthtime()));
                if (log.getAuthreason() != null && !log.getAuthreason().isEmpty()) {
                    sb.append("\n原因：").append(log.getAuthreason());
                }
            }
        }
        // Single confirm button; the message is left-aligned below because the text spans many
        // lines.
        Dialog dialog = UiCommon.build(activity, "审核详情", sb.toString(), null, "我知道了");
        ((TextView) dialog.findViewById(R.id.dialog_message)).setGravity(Gravity.START);
        UiCommon.on(dialog, R.id.dialog_ok, true, null);
        dialog.show();
    }
}
