/*
 * Shows an explanation dialog with cancel and confirm buttons, using the stored title and message.
 * Confirm passes the request code derived from tag to checker.requestPermissions.
 */
package com.teltator.zyh_admin.power;

import android.app.Activity;
import android.app.Dialog;

import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.util.UiCommon;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 申请权限前的说明框：确定后按 tag 对应的请求码申请 checker 记下的缺少权限
 */
public class Permission1Checker {
    private final Activity activity;
    /**
     * Both start empty, so a dialog shown without calling the setters has a blank title and
     * message.
     */
    private String title = "", message = "";

    public Permission1Checker(Activity activity) {
        this.activity = activity;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void showDialog(Activity activity, String tag, final PermissionChecker checker) {
        final int requestCode = requestCode(tag);
        // An activity passed in here overrides the one given to the constructor.
        Dialog dialog = UiCommon.build(activity != null ? activity : this.activity, title, message, "取消", "确定");
        UiCommon.on(dialog, R.id.dialog_cancel, true, null);
        UiCommon.on(dialog, R.id.dialog_ok, true, v -> checker.requestPermissions(requestCode));
        dialog.show();
    }

    /** tag 末尾的数字即请求码（如 web100、share202）；其余按各页面 onRequestPermissionsResult 处理的码 */
    static int requestCode(String tag) {
        // Trailing digits take priority: "web100" gives 100 and "share202" gives 202. A digit run
        // too long for an int throws NumberFormatException.
        Matcher m = Pattern.compile("(\\d+)$").matcher(tag);
        if (m.find()) {
            return Integer.parseInt(m.group(1));
        }
        switch (tag) {
            case "getActivityArea":
            case "AddRecruits":
                return 100;
            case "getHeadImage":
            case "AddRecruit":
                return 101;
            case "personal":
            case "AboutOrganization":
            case "FillDetail":
                return 1;
            // Unknown tags without trailing digits get request code 0.
            default:
                return 0;
        }
    }
}
