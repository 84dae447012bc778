/*
 * Plugs the app's map screens into the UI kit's location hooks. Picking a place to send goes to
 * LocationAmapActivity together with the caller's callback. Showing a received place starts
 * NavigationAmapActivity with the coordinates and address as extras.
 */
package com.teltator.zyh_admin.wangyiim.location;

import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.api.model.location.LocationProvider;
import com.teltator.zyh_admin.wangyiim.location.activity.LocationAmapActivity;
import com.teltator.zyh_admin.wangyiim.location.activity.NavigationAmapActivity;

/**
 * 会话里的位置：选择要发送的位置，查看收到的位置（GPS坐标）
 */
public class MapLocationProvider implements LocationProvider {

    @Override
    public void requestLocation(Context context, Callback callback) {
        LocationAmapActivity.start(context, callback);
    }

    @Override
    public void openMap(Context context, double longitude, double latitude, String address) {
        // The extra keys longitude, latitude and address are the ones NavigationAmapActivity
        // receives.
        Intent intent = new Intent(context, NavigationAmapActivity.class);
        intent.putExtra("longitude", longitude);
        intent.putExtra("latitude", latitude);
        intent.putExtra("address", address);
        context.startActivity(intent);
    }
}
