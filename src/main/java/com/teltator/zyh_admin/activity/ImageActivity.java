/*
 * Viewer for a single image: the header shows the title extra with a dark back arrow that finishes
 * the activity, and Glide loads the imageUrl extra into the image view.
 */
package com.teltator.zyh_admin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.teltator.zyh_admin.BaseActivity;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.view.DialogPublicHeader;

/**
 * 查看一张图片（担保书、证件照等）：extras "imageUrl"、"title"
 */
public class ImageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        // Extras are used without a null check, so this must always be started with extras; a
        // missing key gives a null title or URL.
        Bundle extras = getIntent().getExtras();
        DialogPublicHeader publicHeader = findViewById(R.id.public_header);
        publicHeader.reset();
        publicHeader.getBtn_return().setImageResource(R.drawable.backblack);
        publicHeader.getTitleView().setText(extras.getString("title"));
        publicHeader.getBtn_return().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Glide.with(this) ties the load to this activity's lifecycle, so it stops when the
        // activity is destroyed.
        Glide.with(this).load(extras.getString("imageUrl")).into((ImageView) findViewById(R.id.image));
    }
}
