/*
 * Runs the app's launch screen: after a one-time consent dialog it loads a start-page advert,
 * checks for an app update, refreshes the cached region data and then sends the user to the guide
 * pages, the login screen or the main screen. The stored "isReadConceal" preference picks the
 * path. With "yes", a skippable countdown runs and calls goNext when it ends. With an empty value,
 * the consent dialog appears and then the guide pages. With any other value, the request chain
 * runs without the countdown. The requests run in order (getStartPage, getUpdateInfo, getAreaData,
 * getOnLineData), each started from the previous callback or from a dialog button. The timer,
 * WebFlag and the FirstRun preference are shared by the countdown, the advert click and goNext,
 * and together they decide which screen is opened.
 */
package com.teltator.zyh_admin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.igexin.sdk.PushManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.coorchice.library.SuperTextView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.teltator.zyh_admin.activity.WebActivity;
import com.teltator.zyh_admin.activity.WebPreActivity;
import com.teltator.zyh_admin.activity.login.MVPLoginActivity;
import com.teltator.zyh_admin.adapter.ViewPagerAdapter;
import com.teltator.zyh_admin.bean.EditionBean;
import com.teltator.zyh_admin.bean.StartBean;
import com.teltator.zyh_admin.listener.DialogListener;
import com.teltator.zyh_admin.util.DialogListener1;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.util.UiCommon;
import com.teltator.zyh_admin.view.region_selection.FileUtils;
import com.teltator.zyh_admin.view.region_selection.MyCityBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 启动页和引导页
 */

public class LaunchActivity extends BaseActivity {
    /**
     * Log tag for the guide-page listeners in showGuiding.
     */
    private static String TAG = LaunchActivity.class.getName();

    private ViewPager viewPager;
    /**
     * Static so that the measured screen width survives across instances. The value 400 is a
     * sentinel: showConcealConfirmDialog measures the display only while the field still holds
     * 400.
     */
    public static double widthPixels = 400;
    private String BUNDLE_KEY_ACTIVITY_ID;
    private String BUNDLE_KEY_GROUP_ID;
    private String BUNDLE_KEY_PERSON_INFO;
    private String JINPING_KEY_ACTIVITY_ID;
    private ImageView ivAdvert;
    private SuperTextView return_time;
    private String updateUrl = "";
    private String content="";
    private int flag=0;
    private String url="";
    private String title="";
    /**
     * Cleared when the advert is clicked and WebActivity opens. goNext then does nothing, so a
     * countdown end or area-data callback arriving later cannot open a second screen.
     */
    private Boolean WebFlag=true;
    private String currentVersion;
    private String mUrl;
    /**
     * Countdown start value for the skip button. Each timer tick decrements it before displaying,
     * so the first tick shows 5 and the sixth tick reaches 0.
     */
    private int recLen=6;

    /**
     * A single java.util.Timer shared by the countdown and every exit path. Once cancelled it
     * cannot schedule again, so cancelling here is final for this activity instance.
     */
    Timer timer = new Timer();
    /**
     * 对话框监听
     */
    DialogListener1 updateListener = new DialogListener1() {
        @Override
        public void onConfirm(Dialog dialog) {
            dialog.cancel();
            // Handles the optional-update dialog. The URL must contain "http" before it is handed
            // to a view intent. The process is then killed so the old version stops running. A bad
            // URL or the cancel button both fall through to getAreaData, so startup continues.
            if (updateUrl.contains("http")){
                Uri uri = Uri.parse(updateUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }else {
                DialogToast.showFailureToastShort("下载地址错误");
                getAreaData();
            }
        }

        @Override
        public void onCancl(Dialog dialog) {
            dialog.cancel();
            getAreaData();
        }
    };

    /**
     * Handles the dialog shown when the start-page request fails. Confirm repeats getStartPage
     * from the top of the chain, and cancel finishes the activity.
     */
    DialogListener1 retryListener = new DialogListener1() {
        @Override
        public void onConfirm(Dialog dialog) {
            dialog.cancel();
            getStartPage();
        }

        @Override
        public void onCancl(Dialog dialog) {
            dialog.cancel();
            finish();
        }
    };
    /**
     * 倒计时
     */
   TimerTask task = new TimerTask() {
       @Override
       public void run() {
           runOnUiThread(new Runnable() {      // UI thread
               @Override
               public void run() {
                   // Runs on the UI thread because the timer fires on its own background thread.
                   // With recLen starting at 6, each tick shows 5, 4, … 0. The skip button is
                   // enabled whenever the shown value is 5 or less, and at 0 the timer is
                   // cancelled, the button hidden and goNext called.
                   recLen--;
                   return_time.setText(recLen + "s 跳过");
                   if(recLen>5){
                       return_time.setEnabled(false);
                   }else {
                       return_time.setEnabled(true);
                   }
                   if(recLen <= 0){
                       timer.cancel();
                       return_time.setVisibility(View.GONE);
                       goNext();
                   }
               }
           });
       }
   };

    /**
     * 获取地址数据
     */
    public void getAreaData() {
        // Reads the locally cached area.json and sends its version to getOnLineData, so the server
        // can tell how current the cache is. A missing or empty file becomes "{}", which parses to
        // a bean with no area list and sends version 0. A version string that is not an integer,
        // for example "v3", also falls back to 0.
        MyCityBean mData = new MyCityBean();
        String areaLocal = FileUtils.readFileData(this, "area.json");
        if (TextUtils.isEmpty(areaLocal)) {
            areaLocal = "{}";
        }
        Gson gson = new Gson();
        mData = gson.fromJson(areaLocal, MyCityBean.class);
        if (mData.getArea() != null && mData.getArea().size() > 0) {
            try {
                getOnLineData(Integer.valueOf(mData.getVersion()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                getOnLineData(0);
            }
        } else {
            getOnLineData(0);
        }
    }

    /**
     * 获取版本信息
     * @param version
     */
    public void getUpdateInfo(String version) {
        // Posts the current version name to the version-check endpoint. Error code "0000" means no
        // update, and startup continues with getAreaData. Code "0001" means an update exists: a
        // blank or literal "null" message is replaced with a default prompt, and the download URL
        // is kept in updateUrl for the dialog listeners. Any other code shows the server message
        // as a toast, and a network error shows a connection-failure toast; neither path calls
        // getAreaData.
        String url = VApp.BASE_RUL.concat(VApp.me.getResources().getString(R.string.appcomm_appversion));
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("version", version);
        OkGo.<String>post(url)
                .tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(final String data, Call call, Response response) {
                        if (data != null) {
                            EditionBean bean = new Gson().fromJson(data,EditionBean.class);
                            if (bean.getErrCode().equals("0000")) {
                                getAreaData();
                            }else if (bean.getErrCode().equals("0001")){
                                String message;
                                if (!TextUtils.isEmpty(bean.getMessage())&&!bean.getMessage().equals("null")){
                                    message = bean.getMessage();
                                }else {
                                    message = "公益通有新的版本发布啦，请更新哦。";
                                }
                                updateUrl=bean.getUrl();
                                // is_update "1" makes the update mandatory. Any other value offers
                                // it through updateListener, where either button can resume
                                // startup.
                                if ("1".equals(bean.getIs_update())){
                                    // The countdown is stopped so that goNext cannot leave the
                                    // launch screen while the mandatory-update dialog is open.
                                    timer.cancel();
                                    UiCommon.INSTANCE.showMandatoryUpdate(LaunchActivity.this,message, "确定", new DialogListener() {
                                        @Override
                                        public void onYes(Dialog dialog) {
                                            dialog.cancel();
                                        }

                                        @Override
                                        public void onNo(Dialog dialog) {
                                            dialog.cancel();
                                        }

                                        // This listener never dismisses the dialog. A valid URL
                                        // opens the download and kills the process, and an invalid
                                        // one only shows a toast, so the dialog stays up.
                                        @Override
                                        public void onConfirm(Dialog dialog) {
                                            if (updateUrl.contains("http")){
                                                Uri uri = Uri.parse(updateUrl);
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                startActivity(intent);
                                                finish();
                                                android.os.Process.killProcess(android.os.Process.myPid());
                                            }else {
                                                DialogToast.showFailureToastShort("下载地址错误");
                                            }
                                        }

                                        @Override
                                        public void onCancl(Dialog dialog) {

                                        }
                                    });
                                }else {
                                    UiCommon.INSTANCE.showDialog5(LaunchActivity.this, message, updateListener, "以后再说", "立即更新");
                                }
                            }else {
                                DialogToast.showFailureToastShort(bean.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        DialogToast.showFailureToastShort("连接失败");
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }
                });
    }

    /**
     * 获取在线地址数据
     * @param version
     */
    private void getOnLineData(int version) {
        // Sends the cached version to the area endpoint. A response that parses and reports a true
        // status is serialised back with Gson and overwrites area.json. Parse failures are caught,
        // and then the old file is kept. Only when consent was declined ("no") does this callback
        // move on to goNext. In the "yes" case the countdown does that instead.
        OkGo.<String>post(VApp.BASE_RUL_XIAOPANG.concat("other/area"))
                .tag(this)
                .params("version", version)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        MyCityBean mData = null;
                        try {
                            mData = gson.fromJson(s, MyCityBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (mData != null && mData.isStatus()) {
                            String data = new Gson().toJson(mData);
                            FileUtils.writeFileData(LaunchActivity.this, "area.json", data);
                        }
                        // Checking for empty first avoids calling equals on a null value when no
                        // consent choice has been stored yet.
                        if (!TextUtils.isEmpty(SharedPreferencesUtils.getShareData("isReadConceal"))&&SharedPreferencesUtils.getShareData("isReadConceal").equals("no")){
                            goNext();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        DialogToast.showFailureToastShort("连接失败");
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }
                });
    }



    /**
     * Copies the bundled burial_point.json asset into the "BurialPoint" preference as one trimmed
     * string, with line breaks dropped because each line is appended without a separator. It then
     * wires the skip button and records the version name before openPrivacyWindow starts the rest
     * of startup. On an IO error the preference is left unchanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);

        //保存埋点
        StringBuilder sb = new StringBuilder();
        String line;
        AssetManager am = getAssets();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(am.open("burial_point.json")));
            while ((line = br.readLine()) != null)
                sb.append(line);
            VApp.me.mSharedPreferences.edit().putString("BurialPoint",sb.toString().trim()).commit();
        } catch (IOException e) {
            e.printStackTrace();
            sb.delete(0,sb.length());
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        ivAdvert = (ImageView) findViewById(R.id.ivAdvert);
        return_time = (SuperTextView) findViewById(R.id.return_time);
        // The countdown starts one second after creation and then ticks every second, but only
        // after consent was given earlier. With no stored choice the skip button is hidden. For
        // any other value the layout's own visibility is kept.
        if (SharedPreferencesUtils.getShareData("isReadConceal")!=null&&SharedPreferencesUtils.getShareData("isReadConceal").equals("yes")){
            timer.schedule(task, 1000, 1000);       // timeTask
            return_time.setVisibility(View.VISIBLE);
        }else if (TextUtils.isEmpty(SharedPreferencesUtils.getShareData("isReadConceal"))){
            return_time.setVisibility(View.GONE);
        }
        // Skipping cancels the timer first, so a pending tick cannot call goNext a second time.
        return_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer.cancel();
                goNext();
            }
        });
        currentVersion = UiCommon.INSTANCE.getCurrVersionName(this);
        VApp.currentVersion=UiCommon.INSTANCE.getCurrVersionName(this);
        openPrivacyWindow();
    }

    /**
     * Binds the push client id to the stored "KEY_LOGIN_INFO" value on the server. It is called
     * from goNext only when the user is logged in. The response and errors are ignored, and
     * navigation does not wait for this request.
     */
    private void registPush(String mClientId){
        String url = VApp.BASE_RUL_XIAOPANG.concat(VApp.me.getResources().getString(R.string.getui_bind_client));

        HashMap<String, String> params = new HashMap<>();
        params.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        params.put("clientid", mClientId);

        OkGo.<String>post(url)
                .tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(final String response, Call call, Response response1) {
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }
                });
    }


    /**
     * 获取启动数据
     */
    private void getStartPage() {
        // Requests the start-page advert with an empty parameter map. On "0000" the picture loads
        // through Glide using the application context, and the link and title are kept for the
        // click handler. The update check then runs whether or not the code was "0000". A network
        // failure opens the retry dialog instead.
        String startPageUrl = VApp.BASE_RUL.concat(VApp.me.getResources().getString(R.string.appmain_startpage));
        HashMap<String, String> params = new HashMap<String, String>();
        OkGo.<String>post(startPageUrl)
                .tag(this)
                .params(MyHttp.getPostRequest(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(final String data, Call call, Response response) {
                        if (data != null) {
                            StartBean bean = new Gson().fromJson(data,StartBean.class);
                            if (bean.getErrCode().equals("0000")) {
                                RequestOptions options = new RequestOptions();
                                // Glide is bound to the application object rather than this
                                // activity, so an image request still in progress is not tied to
                                // this activity's lifecycle.
                                if(VApp.me != null) {
                                    Glide.with(VApp.me)
                                            .load(bean.getPic())
                                            .apply(options)
                                            .into(ivAdvert);
                                }
                                url = bean.getHref();
                                title = bean.getTitle();
                                ivAdvert.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Clicks do nothing until a usable link exists; an empty
                                        // link or the literal "null" is ignored. A valid click
                                        // clears WebFlag and stops the countdown before opening
                                        // WebActivity, so that goNext is a no-op afterwards.
                                        if (!TextUtils.isEmpty(url)&&!url.equals("null")){
                                            WebFlag=false;
                                            timer.cancel();
                                            return_time.setVisibility(View.GONE);
                                            Intent intent = new Intent(LaunchActivity.this,WebActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("title", title);
                                            bundle.putString("weblaunch", "1");
                                            bundle.putString("url", url);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }
                                });
                            }
                            // Both branches continue with the update check, so a malformed or
                            // failed advert response does not stop startup.
                            getUpdateInfo(currentVersion);
                        }else {
                            getUpdateInfo(currentVersion);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Without the start data the launch cannot continue. retryListener retries
                        // this request on confirm and finishes the activity on cancel.
                        UiCommon.INSTANCE.showDialog5(LaunchActivity.this, "服务器连接失败", retryListener, "退出程序", "再次连接");
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }
                });
    }

    /**
     * Whatever the permission result, this refreshes the region data and re-reads the version
     * name. The values passed in are not examined.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        getAreaData();
        currentVersion = UiCommon.INSTANCE.getCurrVersionName(this);
    }



    /**
     * Chooses the next screen. On the first run, FirstRun is cleared and committed before the
     * guide pages appear, so they show only once. Later runs go to the main screen when logged in,
     * after registering push, or to login otherwise. Nothing happens while WebFlag is false.
     */
    private void goNext() {
        if(VApp.me.mSharedPreferences.getBoolean("FirstRun", true)) {
            VApp.me.mSharedPreferences.edit().putBoolean("FirstRun", false).commit();
            showGuiding();
        }
        else{
            if(WebFlag){
                if (VApp.me.loginCenter.isLoggedin()) {
                    registPush(PushManager.getInstance().getClientid(this));
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(this, MVPLoginActivity.class));
                    finish();
                    if (timer!=null){
                        timer.cancel();
                    }
                }
            }
        }
    }

    /**
     * 第一次运行引导页
     */
    private void showGuiding() {
        // Builds three full-screen, centre-cropped guide images in the pager declared in the
        // layout. Only the third image has a click listener, and it always opens the login screen
        // and finishes this activity. Page-change events are only logged.
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setBackgroundColor(Color.BLUE);
        List<View> views = new ArrayList<View>(3);
        int guides[] = {R.drawable.guide_0, R.drawable.guide_1, R.drawable.guide_2};
        for(int i = 0; i < 3; i++){
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setImageResource(guides[i]);
            views.add(iv);
        }
        views.get(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LaunchActivity.this, MVPLoginActivity.class);
                startActivity(intent);
                finish();
                if (timer!=null){
                    timer.cancel();
                }
            }
        });
        ViewPagerAdapter adapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.d(TAG, "onPageSelected:" + position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d(TAG, "onPageScrollStateChanged:" + state);
            }
        });

    }




    /**
     * 隐私协议弹窗
     *
     * @param context      上下文对象
     * @param clickCancel  点击不同意
     * @param clickConfirm 点击同意
     */
    public  void showConcealConfirmDialog(Activity context, Spanned textPrivacy, View.OnClickListener clickConfirm, View.OnClickListener clickCancel) {
        //初始化dialog
        final Dialog dialog = new Dialog(context, R.style.myDialogTheme);
        // Shows the consent dialog with an HTML page loaded from the app assets. JavaScript is
        // enabled so that the page can call Jsbridge.goWeb through the "android" object, and file
        // access is turned off. Touches outside the dialog do not close it, so the user must press
        // one of the two buttons. Each button dismisses the dialog before running its callback.
        View view = context.getLayoutInflater().inflate(R.layout.confirm_dialog_concel, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        //设置隐私协议内容
        WebView tvPrivacy = view.findViewById(R.id.tv_tips);
        WebSettings webSettings = tvPrivacy.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false); // 禁止加载本地文件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        tvPrivacy.addJavascriptInterface(new Jsbridge(), "android");
        tvPrivacy.removeJavascriptInterface("searchBoxjavaBridge_");
        tvPrivacy.removeJavascriptInterface("accessibility");
        tvPrivacy.removeJavascriptInterface("accessibilityTraversal");
        tvPrivacy.loadUrl("file:///android_asset/conceal_confirm.html");
        //设置提示框确认按钮和事件
        View confirm = view.findViewById(R.id.tvConfirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                clickConfirm.onClick(v);
            }
        });
        //设置不同意按钮和事件
        View cancel = view.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                clickCancel.onClick(v);
            }
        });

        //获取dialog屏幕
        Window window = dialog.getWindow();
        //设置窗口居中显示
        window.setGravity(Gravity.CENTER);
        //设置属性
        WindowManager.LayoutParams params = window.getAttributes();
        // On the first call the real display width is measured and cached in the static field. The
        // dialog is then sized to 90% of that width; for a 1080-pixel-wide screen, (int)(1080 ×
        // 0.9) gives 972 pixels.
        if (widthPixels == 400) {
            DisplayMetrics dm = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(dm);
            widthPixels = dm.widthPixels;
        }
        params.width = (int) (widthPixels * 0.9);
        window.setAttributes(params);
        if (Build.VERSION.SDK_INT >= 19) {
        }
        //显示dialog
        if (!context.isFinishing())
            dialog.show();
    }

    /**
     * Exposed to the consent page's JavaScript. goWeb opens WebPreActivity with the privacy
     * agreement when the flag is "privacy_protocol", and with the user agreement for any other
     * value. The "model" extra is "just_check" in both cases.
     */
    public class Jsbridge {

        @JavascriptInterface
        public void goWeb(String flag) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            if ("privacy_protocol".equals(flag)) {
                intent = new Intent(LaunchActivity.this, WebPreActivity.class);
                bundle.putString("title", "隐私协议");
                bundle.putString("url", "https://app.example/article/detail-html/?web_id=h5&id=4b0e4ffd-af02-11ec-a2c3-fa163eb1fc31");
            } else {
                intent = new Intent(LaunchActivity.this, WebPreActivity.class);
                bundle.putString("title", "用户协议");
                bundle.putString("url", "https://app.example/article/detail-html/?web_id=h5&id=c8e4ca00-af01-11ec-a2c3-fa163eb1fc31");
            }
            bundle.putString("model", "just_check");
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }



    /**
     * 隐私协议提示框
     */
    private void openPrivacyWindow() {
        // Branches on the stored consent value. With "yes", the third-party SDKs are initialised,
        // FirstRun is marked done and getStartPage runs. With no stored value, the consent dialog
        // is shown. Any other value, such as "no", follows the same start-up as "yes".
        if (SharedPreferencesUtils.getShareData("isReadConceal")!=null&&SharedPreferencesUtils.getShareData("isReadConceal").equals("yes")){
            SharedPreferencesUtils.putShareData("isReadConceal","yes");
            VApp.me.initThirdSDK();
            VApp.setVersion(currentVersion);
            VApp.me.mSharedPreferences.edit().putBoolean("FirstRun", false).commit();
            getStartPage();
        }else if (TextUtils.isEmpty(SharedPreferencesUtils.getShareData("isReadConceal"))){
            String text = "<div> <p style='text-indent:2;'>"
                    + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" +
                    "感谢您对公益通的信任与支持！公益通非常重视用户的隐私保护和个人信息保护。" +
                    "</p> <p style='text-indent:2;'>" + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; 在您使用公益通组织版APP服务前，请认真阅读并了解我们的<font  color = '#20B395'><click>《用户协议》</click></font>与<font  color = '#20B395'><click>《隐私协议》</click></font>，您同意并接受全部条款后可开始使用我们的服务。" +
                    "</p> ";
            Spanned textPrivacy = Html.fromHtml(text);
            // Agree and disagree store different values but otherwise act the same: both
            // initialise the SDKs, record the version and open the guide pages directly, without
            // the countdown or the request chain during this launch.
            showConcealConfirmDialog(LaunchActivity.this, textPrivacy, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击同意
                    SharedPreferencesUtils.putShareData("isReadConceal","yes");
                    VApp.me.initThirdSDK();
                    VApp.setVersion(currentVersion);
                    showGuiding();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击不同意
                    SharedPreferencesUtils.putShareData("isReadConceal","no");
                    VApp.me.initThirdSDK();
                    VApp.setVersion(currentVersion);
                    showGuiding();
                }
            });
        }else {
            VApp.me.initThirdSDK();
            VApp.setVersion(currentVersion);
            VApp.me.mSharedPreferences.edit().putBoolean("FirstRun", false).commit();
            getStartPage();
        }

    }

    /**
     * Cancels the shared timer so that no tick runs goNext against a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer!=null){
            timer.cancel();
        }
    }
}
