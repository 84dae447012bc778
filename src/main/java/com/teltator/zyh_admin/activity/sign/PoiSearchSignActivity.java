/*
 * Address-only variant of PoiSearchNewSignActivity: it hides the around-area control, and
 * confirm() turns the chosen POI into text and posts it, with the inherited flag and item and the
 * coordinates, to the static Handler of the screen named by from. Four from values are recognised:
 * rejectSign, about, fillDetail and organ. The activity finishes only after a message has been
 * sent.
 */
package com.teltator.zyh_admin.activity.sign;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.activity.AboutOrganization;
import com.teltator.zyh_admin.activity.FillDetailActivity;
import com.teltator.zyh_admin.util.DialogToast;

/**
 * Map screen for picking one address (no sign range). The choice goes by Message to the static
 * handler of the screen named in "from": rejectSign, about or fillDetail.
 */
public class PoiSearchSignActivity extends PoiSearchNewSignActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate runs first so the layout, and this view, exist.
        findViewById(R.id.around_area).setVisibility(View.GONE);
    }

    @Override
    void confirm() {
        if (null == selectPoi) {
            DialogToast.showFailureToastShort("请选择地址");
            return;
        }
        String address;
        // Name and address give "name(address)", e.g. 图书馆(中山路1号); only one of them gives that one
        // alone; neither shows 当前选择无效 and keeps the screen open.
        if (!TextUtils.isEmpty(selectPoi.name) && !TextUtils.isEmpty(selectPoi.address)) {
            address = selectPoi.name + "(" + selectPoi.address + ")";
        } else if (!TextUtils.isEmpty(selectPoi.name) || !TextUtils.isEmpty(selectPoi.address)) {
            address = TextUtils.isEmpty(selectPoi.name) ? selectPoi.address : selectPoi.name;
        } else {
            DialogToast.showFailureToastShort("当前选择无效");
            return;
        }
        Handler handler = "rejectSign".equals(from) ? RejectSign.mHandler
                : "about".equals(from) ? AboutOrganization.mHandler
                : "fillDetail".equals(from) ? FillDetailActivity.mHandler
                : "organ".equals(from) ? com.teltator.zyh_admin.activity.authentication.OrganAuthentication.mHandler : null;
        // An unrecognised from value ends here without a message and the screen stays open.
        if (handler == null) {
            return;
        }
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("flag", flag);
        bundle.putInt("item", item);
        // selectPoi.location is read without a check, so a selected POI must carry coordinates.
        bundle.putDouble("latitude", selectPoi.location.latitude);
        bundle.putDouble("longitude", selectPoi.location.longitude);
        bundle.putString("address", address);
        msg.setData(bundle);
        handler.sendMessage(msg);
        finish();
    }
}
