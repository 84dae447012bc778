/*
 * Shows a full-width, bottom-anchored dialog offering password-recovery methods and opens the
 * recovery screen the user picks. showRetrieveDialog inflates the layout, stores the dialog in a
 * field and registers this object as the click listener for the three option views. onClick turns
 * each view id into a string key for nextStep, which closes the stored dialog and starts an
 * activity. Because nextStep cancels that stored dialog, showRetrieveDialog must run before any
 * option is chosen. Only the phone and ID-card keys start an activity; any other key leaves the
 * dialog showing.
 */
package com.teltator.zyh_admin.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.activity.login.RetrievePasswordActivityStep1;
import com.teltator.zyh_admin.activity.login.RetrievePasswordActivityStep4;

public class PassWordFindBackUtil implements View.OnClickListener{

    private Activity activity;
    private Dialog dialog;
    private int max;
    private TextView phoneRetrieve;
    private TextView securityRetrieve;
    private TextView idcardRetrieve;
    private int type;
    private int picType;

    public PassWordFindBackUtil(Activity activity) {
        this.activity = activity;
    }


    public PassWordFindBackUtil(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    /**
     * 显示找回方式
     */
    public void showRetrieveDialog() {
        // The dialog is kept in a field so that the cancel button and nextStep can close it.
        // Calling this method again replaces the reference, and later closes then act on the
        // newest dialog only.
        dialog = new Dialog(activity, R.style.myDialogTheme);
        // 实例化dialog布局
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_find_password_back, null);
        TextView tvCancl = (TextView) view.findViewById(R.id.tvCancl);
        phoneRetrieve = (TextView) view.findViewById(R.id.phoneRetrieve);
        securityRetrieve = (TextView) view.findViewById(R.id.securityRetrieve);
        idcardRetrieve = (TextView) view.findViewById(R.id.idcardRetrieve);
        // Fake bold thickens the glyphs by drawing alone, so the cancel label looks bold without a
        // bold font being set.
        tvCancl.getPaint().setFakeBoldText(true);

        phoneRetrieve.setOnClickListener(this);
        securityRetrieve.setOnClickListener(this);
        idcardRetrieve.setOnClickListener(this);
        tvCancl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Bottom gravity plus a MATCH_PARENT width makes the dialog span the screen and rest
        // against its lower edge.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.dialoganimstyle);
        // With cancelable false, the back key and outside touches do not dismiss the dialog; it
        // closes only through the cancel button or an option that nextStep handles.
        dialog.setCancelable(false);
        dialog.show();
    }


    public int getPicType() {
        return picType;
    }

    public void setPicType(int picType) {
        this.picType = picType;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phoneRetrieve://手机找回
                nextStep("phoneRetrieve");
                break;
            case R.id.securityRetrieve://密保找回
                nextStep("securityRetrieve");
                break;
            case R.id.idcardRetrieve://身份证找回
                nextStep("idcardRetrieve");
                break;
        }
    }



    /**
     * Keys are compared with "literal".equals(id), so a null id matches no branch and does
     * nothing.
     */
    public void nextStep(String id) {
        if ("phoneRetrieve".equals(id)) {//手机找回
            dialog.cancel();
            Intent step1 = new Intent(activity, RetrievePasswordActivityStep1.class);
            activity.startActivity(step1);
        } else if("idcardRetrieve".equals(id)){
            dialog.cancel();
            Intent step4 = new Intent(activity, RetrievePasswordActivityStep4.class);
            Bundle bundle = new Bundle();
            // The extra is stored as a String, so the receiving activity has to read it with
            // getString rather than getInt.
            bundle.putString("type_up", "9");
            step4.putExtras(bundle);
            activity.startActivity(step4);
        }
    }
}
