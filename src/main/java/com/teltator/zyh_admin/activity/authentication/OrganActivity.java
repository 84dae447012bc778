package com.teltator.zyh_admin.activity.authentication;

import android.os.Bundle;

import com.teltator.zyh_admin.activity.sign.PoiSearchSignActivity;

/**
 * Map picker for one activity address row of OrganAuthentication (extras latitude, longitude,
 * flag, item). The choice goes back to OrganAuthentication.mHandler with flag, item, latitude,
 * longitude and address.
 */
public class OrganActivity extends PoiSearchSignActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("from", "organ");
        super.onCreate(savedInstanceState);
    }
}
