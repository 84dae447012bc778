/*
 * Scans QR codes with the camera view and sends each decoded text to one of four screens. If the
 * text's URL host matches a domain in the list shared by HomeViewController, its card_zyzid
 * parameter is checked. With that value, the server is asked about the volunteer and VolunteerData
 * or NoVolunteerData opens; without it, the URL opens in ScanWebActivity. Any other text goes to
 * ScanningResultActivity. After each outcome the phone vibrates and startSpot is called again. The
 * camera follows onStart and onStop, and onDestroy cancels requests tagged with this activity.
 */
package com.teltator.zyh_admin.activity.qrc;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.activity.ScanWebActivity;
import com.teltator.zyh_admin.activity.volunteer.VolunteerData;
import com.teltator.zyh_admin.bean.HomePageBean;
import com.teltator.zyh_admin.bean.RequestBean;
import com.teltator.zyh_admin.fragment.HomeViewController;
import com.teltator.zyh_admin.qrcode.QRCodeView;
import com.teltator.zyh_admin.qrcode.ZXingView;
import com.teltator.zyh_admin.util.CRequest;
import com.teltator.zyh_admin.util.DialogToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 志愿者二维码
 */
public class VolunteerQrc extends AppCompatActivity implements QRCodeView.Delegate {

    private ImageView iv_return;

    private ZXingView zXingView;
    /**
     * Replaced from HomeViewController on every scan, so this initial empty list is only used if
     * no scan has happened yet.
     */
    List<HomePageBean.Safedomains> safedomainsList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar flag is only added on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.volunteer_qrc_activity);

        iv_return = (ImageView) findViewById(R.id.iv_return);
        iv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        zXingView = (ZXingView) findViewById(R.id.zxingview);
        zXingView.setDelegate(this);
        zXingView.startSpotAndShowRect();
    }

    /**
     * Asks the server about the scanned volunteer id and opens one of two screens depending on the
     * error code in the reply.
     */
    private void upVolunteer(final String zyzid) {
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.appvolunteer_isMyDept);
        HashMap<String, String> params = new HashMap<>();
        // Sends the stored login info string as the user id; it is null if nothing was stored
        // under that key.
        params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        params.put("volunteerid", zyzid);

        // Tagging with the activity lets onDestroy cancel this request, so its callback does not
        // touch the scanner after the activity is gone.
        OkGo.<String>post(url)
                .tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        RequestBean requestBean = new Gson().fromJson(s, RequestBean.class);
                        if (requestBean.getErrCode().equals("0000")) {          //是否属于机构  属于跳志愿者界面，否则跳非机构界面
                            Intent intent = new Intent(VolunteerQrc.this, VolunteerData.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("_id", zyzid);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(VolunteerQrc.this, NoVolunteerData.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("_id", zyzid);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                        // Vibration and restarting the scan happen here rather than in
                        // onScanQRCodeSuccess, because that method returns as soon as the request
                        // is sent.
                        vibrate();
                        zXingView.startSpot();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // On failure the user still gets the vibration, and scanning restarts, so
                        // the screen never stays frozen.
                        super.onError(call, response, e);
                        vibrate(); //调用默认震动
                        zXingView.startSpot();  //调用开始扫描
                        DialogToast.showFailureToastShort("请求失败");
                    }
                });
    }

    @Override
    public void onScanQRCodeSuccess(String result) { //处理二维码解析后的结果
        // Reads the shared list again on each scan, so domains loaded after this activity opened
        // are still used.
        safedomainsList = HomeViewController.safedomainsList;
        // The host is null for null input or for text that parses to no host, such as plain words;
        // trimming drops stray whitespace around a scanned URL.
        String host = result == null ? null : Uri.parse(result.trim()).getHost();
        // With no domains loaded or no host, the loop is skipped and the text goes to the generic
        // result screen below.
        if (safedomainsList.size() != 0 && !TextUtils.isEmpty(host)) {
            for (int i = 0; i < safedomainsList.size(); i++) {
                // The first matching domain decides the branch, and each branch returns, so later
                // domains are never checked.
                if (isHostInDomain(host, safedomainsList.get(i).getValue())) {
                    Log.i("zhh", "result:" + result);
                    Map<String, String> resultmap = CRequest.URLRequest(result);        //二维码信息获取成集合
                    // An absent id and the literal text "null" are both treated as no volunteer
                    // id, so the URL opens as a web page.
                    if (TextUtils.isEmpty(resultmap.get("card_zyzid")) || resultmap.get("card_zyzid").equals("null")) {
                        Intent intent = new Intent(this, ScanWebActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", result);         //把数据赋值
                        bundle.putString("title", "");
                        intent.putExtras(bundle);
                        startActivity(intent);
                        vibrate(); //调用默认震动
                        zXingView.startSpot();  //调用开始扫描
                        return;
                    } else {
                        // No vibration here; the request callback vibrates and restarts scanning
                        // once the server answers.
                        upVolunteer(resultmap.get("card_zyzid"));
                        return;
                    }
                }
            }
        }
        // Reached for any text whose host matched no listed domain.
        Intent intent = new Intent(this, ScanningResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", result);         //把数据赋值
        intent.putExtras(bundle);
        startActivity(intent);
        vibrate(); //调用默认震动
        zXingView.startSpot();  //调用开始扫描
    }

    /**
     * Matches a host equal to the domain or any subdomain of it, ignoring case. For example, host
     * "a.site.org" with domain " Site.org " gives d "site.org", and h ends with ".site.org", so it
     * returns true. "badsite.org" neither equals nor ends with ".site.org", so it returns false.
     */
    private boolean isHostInDomain(String host, String domain) {
        if (TextUtils.isEmpty(domain)) {
            return false;
        }
        String h = host.toLowerCase();
        String d = domain.trim().toLowerCase();
        // A domain that is blank after trimming matches nothing.
        return !d.isEmpty() && (h.equals(d) || h.endsWith("." + d));
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e("zhh", "打开相机出错");
        Toast.makeText(this, "打开相机出错", Toast.LENGTH_SHORT).show();
        // The activity closes because it cannot scan without a camera.
        finish();
    }

    @Override
    protected void onStart() {  //启动app时也要启动相机
        super.onStart();
        zXingView.startCamera(); //打开摄像头
    }

    @Override
    protected void onStop() {  //关闭app时也要停用相机
        // The camera is stopped before super.onStop so it is released while the activity is still
        // in a known state.
        zXingView.stopCamera();
        super.onStop();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 milliseconds.
        vibrator.vibrate(200);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scanning and the frame are restarted on every resume, including returning from a result
        // screen.
        zXingView.startSpotAndShowRect();
    }

    @Override
    protected void onDestroy() {
        // Cancels pending requests before the scanner view is torn down, so no callback calls into
        // a destroyed view.
        OkGo.getInstance().cancelTag(this);
        zXingView.onDestroy();
        super.onDestroy();
    }

}
