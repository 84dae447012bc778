/*
 * Static explanation screen: it only sets up the shared header with a dark back arrow and a fixed
 * title, and the back arrow finishes the activity; everything else comes from the layout.
 */
package com.teltator.zyh_admin.activity.volunteer;

import android.os.Bundle;
import android.view.View;

import com.teltator.zyh_admin.BaseActivity;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.view.DialogPublicHeader;

/**
 * 信用时数说明页（签到详情里的入口，无参数）
 */
public class VolunteerCreditHoursDetails extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteer_credit_hours_details);
        DialogPublicHeader publicHeader = findViewById(R.id.public_header);
        // reset() is called before the icon, title and click handler are set, so these settings
        // are applied last.
        publicHeader.reset();
        publicHeader.getBtn_return().setImageResource(R.drawable.backblack);
        publicHeader.getTitleView().setText("信用时数说明");
        publicHeader.getBtn_return().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
