/*
 * Shows the text from a scanned code, passed in the "url" extra, under a header whose back
 * controls close the screen. When the text contains "http", a hint and a button appear. The button
 * opens ScanWebActivity with the same text and a fixed title, then closes this screen.
 */
package com.teltator.zyh_admin.activity.qrc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.teltator.zyh_admin.BaseActivity;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.activity.ScanWebActivity;
import com.teltator.zyh_admin.view.DialogPublicHeader;

public class ScanningResultActivity extends BaseActivity {

    private static String TAG = ScanningResultActivity.class.getName();
    private DialogPublicHeader dialogPublicHeader;

    private TextView tv_url;
    private TextView tishi;
    private SuperTextView next_pager;


    /**
     * Stays "" when the intent carries no extras, so the contains check below sees no "http" and
     * hides the hint and button.
     */
    private String url="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanning);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            url = bundle.getString("url");
        }
        dialogPublicHeader = (DialogPublicHeader) findViewById(R.id.public_header);
        setUpCustomNavBar();
    }

    public void setUpCustomNavBar() {
        dialogPublicHeader = (DialogPublicHeader) findViewById(R.id.public_header);
        dialogPublicHeader.reset();
        dialogPublicHeader.getBtn_return().setImageResource(R.drawable.backblack);
        dialogPublicHeader.getTitleView().setText("扫描结果");
        dialogPublicHeader.getTv_return().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialogPublicHeader.getBtn_return().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tishi = (TextView) findViewById(R.id.tishi);
        tv_url = (TextView) findViewById(R.id.tv_url);
        next_pager = (SuperTextView) findViewById(R.id.next_pager);
        tv_url.setText("扫描结果："+url);
        next_pager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScanningResultActivity.this,ScanWebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url",url);
                bundle.putString("title","非志愿汇网页");
                intent.putExtras(bundle);
                startActivity(intent);
                // Closing this screen after starting the web view means going back from the web
                // page skips the scan result.
                finish();
            }
        });

        if (url.contains("http")){
            tishi.setVisibility(View.VISIBLE);
            next_pager.setVisibility(View.VISIBLE);
        }else{
            tishi.setVisibility(View.GONE);
            next_pager.setVisibility(View.GONE);
        }
    }

}
