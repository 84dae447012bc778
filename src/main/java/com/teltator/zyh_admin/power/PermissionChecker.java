/*
 * Checks a set of runtime permissions against the host activity, keeps the ones not yet granted in
 * lacking, and later asks the system for exactly those. The expected order is isLackPermissions,
 * then requestPermissions, then hasAllPermissionsGranted on the results the activity receives. If
 * the user refused, showDialog can send them to this app's system settings page, using the title
 * and message set beforehand. Every isLackPermissions call overwrites lacking, so one instance
 * tracks one check-and-request round.
 */
package com.teltator.zyh_admin.power;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.util.UiCommon;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限检查：记下缺少的权限，可直接申请（请求码 0），或提示去设置页开启
 */
public class PermissionChecker {
    private final Activity activity;
    private String title = "", message = "";
    /**
     * Starts empty, so a request made before any check falls back to the storage permission in
     * requestPermissions(int).
     */
    String[] lacking = new String[0];

    public PermissionChecker(Activity activity) {
        this.activity = activity;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** 是否缺少其中任一权限；缺少的会被记下，供 requestPermissions 使用 */
    public boolean isLackPermissions(String[] permissions) {
        List<String> list = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                list.add(p);
            }
        }
        // Replaces the previous result entirely; an empty input array leaves lacking empty and
        // returns false.
        lacking = list.toArray(new String[0]);
        return lacking.length > 0;
    }

    public boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // An empty grantResults counts as a refusal rather than success; the system delivers empty
        // arrays when a request is cancelled.
        return grantResults.length > 0;
    }

    public void requestPermissions() {
        // Uses request code 0, so the activity's result handler has to match on 0.
        requestPermissions(0);
    }

    /** 申请 isLackPermissions 记下的权限；未经它检查的调用方（网页、分享面板的保存图片）自查的是存储权限，则申请存储权限 */
    void requestPermissions(int requestCode) {
        ActivityCompat.requestPermissions(activity, lacking.length > 0 ? lacking
                : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    /** 说明缺少的权限，“去设置”打开本应用的设置页 */
    public void showDialog() {
        // The cancel button only closes the dialog; 去设置 closes it and then opens the settings
        // page.
        Dialog dialog = UiCommon.build(activity, title, message, "取消", "去设置");
        UiCommon.on(dialog, R.id.dialog_cancel, true, null);
        // The package: URI targets this app's own details page, where the user can grant the
        // permissions by hand.
        UiCommon.on(dialog, R.id.dialog_ok, true, v -> activity.startActivity(new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()))));
        dialog.show();
    }
}
