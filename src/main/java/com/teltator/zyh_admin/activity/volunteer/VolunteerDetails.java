/*
 * Shows a volunteer detail layout with two image buttons: delete and reset password. Each button
 * opens a UiCommon confirmation dialog whose text describes the action. In the handlers below,
 * confirming dismisses the dialog, and the cancel, yes and no callbacks do nothing.
 */
package com.teltator.zyh_admin.activity.volunteer;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.teltator.zyh_admin.BaseActivity;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.listener.DialogListener;
import com.teltator.zyh_admin.util.UiCommon;
import com.teltator.zyh_admin.view.PublicHeader;

/**
 * 志愿者详情
 */

public class VolunteerDetails extends BaseActivity {

    private ImageView delete, reset_password;
    private PublicHeader publicHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteerdetails);
        // The delete button's dialog warns that deleting the volunteer leaves the volunteer's own
        // information unaffected.
        delete = (ImageView) findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiCommon.INSTANCE.showDialog(VolunteerDetails.this, "删除志愿者"
                        , "确认需要删除该名志愿者吗？删除后该志愿者信息不受影响。"
                        , new DialogListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                // Confirm closes the dialog with dismiss; no request is sent from
                                // this handler.
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancl(Dialog dialog) {

                            }

                            @Override
                            public void onYes(Dialog dialog) {

                            }

                            @Override
                            public void onNo(Dialog dialog) {

                            }
                        }
                );
            }
        });
        // The reset button's dialog states that the password becomes the last eight characters of
        // the id card.
        reset_password = (ImageView) findViewById(R.id.reset_password);

        reset_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiCommon.INSTANCE.showDialog(VolunteerDetails.this
                        , "重置密码"
                        , "确认重置该志愿者的密码吗？重置后该志愿者的密码为身份证后八位。"
                        , new DialogListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                // As with delete, confirm only dismisses the dialog.
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancl(Dialog dialog) {

                            }

                            @Override
                            public void onYes(Dialog dialog) {

                            }

                            @Override
                            public void onNo(Dialog dialog) {

                            }
                        });
                setupView();
            }

            private void setupView() {
            }
        });
    }
}
