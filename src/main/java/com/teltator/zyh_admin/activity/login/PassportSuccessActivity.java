/*
 * Shows a confirmation screen after an identity-document photo is submitted for account recovery.
 * onCreate copies the intent extras "name", "idcard", "mphone" and "image" into fields, then
 * setupView writes them into labelled text views, stamps today's date and loads the image with
 * Glide. The header's title and both back controls are set up last, and each back control closes
 * the screen. A separate button dials the service number.
 */
package com.teltator.zyh_admin.activity.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.util.CommonUtil;
import com.teltator.zyh_admin.view.DialogPublicHeader;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PassportSuccessActivity extends Activity {
    private DialogPublicHeader publicHeader;
    private TextView time,name,id_card,phone;
    private ImageView passport_ph;
    private String  nameStr,id_cardStr,phoneStr,passportStr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passport_success);
        // Without extras the four fields keep their default null, and the string concatenation in
        // setupView then prints "null" after each label prefix.
        Bundle extras = getIntent().getExtras();
        if (extras!=null)
        {
            nameStr = extras.getString("name");
            id_cardStr = extras.getString("idcard");
            phoneStr = extras.getString("mphone");
            passportStr = extras.getString("image");
        }
        // The service button is wired before setupView because it needs only the inflated layout,
        // not the extras.
        findViewById(R.id.call_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.callPhone(PassportSuccessActivity.this,"400-000-0000");
            }
        });
        setupView();
    }
    private void setupView() {
        publicHeader = (DialogPublicHeader) findViewById(R.id.public_header);
        time = (TextView) findViewById(R.id.time);
        name = (TextView) findViewById(R.id.name);
        id_card = (TextView) findViewById(R.id.id_card);
        phone = (TextView) findViewById(R.id.phone);
        passport_ph = (ImageView) findViewById(R.id.passport_ph);
        // Month and day are zero-padded to two digits and separated by dots, so the pattern always
        // gives a four-digit year, then two digits for the month and two for the day.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        Date date = new Date(System.currentTimeMillis());
        time.setText(simpleDateFormat.format(date));
        name.setText("姓名："+nameStr);
        id_card.setText("证件号："+id_cardStr);
        phone.setText("手机号："+phoneStr);
        // Glide is bound to the application object VApp.me rather than to this activity, so the
        // load follows the application's lifecycle; passportStr is passed to load exactly as it
        // arrived in the extras.
        Glide.with(VApp.me).load(passportStr).into(passport_ph);
        setUpCustomNavBar();
    }
    /**
     * Both the text and the image back controls call finish, returning to whichever screen started
     * this one.
     */
    public void setUpCustomNavBar() {
        publicHeader.reset();
        publicHeader.getBtn_return().setImageResource(R.mipmap.ic_launcher);
        publicHeader.getTitleView().setText("上传证件照找回");
        publicHeader.getBtn_return().setImageResource(R.drawable.return_icon);
        publicHeader.getTv_return().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        publicHeader.getBtn_return().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
