/*
 * Shows a web page inside the app, with a native title bar, and links the page to native features.
 * The start URL comes from the launch extras; when a login id and an organisation id are stored,
 * they are appended to it as query parameters. MyWebViewClient and the wvcc chrome client manage
 * navigation, titles, alerts, new windows and file uploads, and they show or hide the "close"
 * link. Pages call native code through the JS bridge named "android". The file-chooser callbacks
 * are kept in fields until onActivityResult answers them. The pending base64 image is kept in a
 * field so the permission result can save it later.
 */
package com.teltator.zyh_admin.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.teltator.zyh_admin.BaseActivity;
import com.teltator.zyh_admin.MainActivity;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.UIHelper;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.activity.login.MVPLoginActivity;
import com.teltator.zyh_admin.power.Permission1Checker;
import com.teltator.zyh_admin.power.PermissionChecker;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.util.DownPicUtil;
import com.teltator.zyh_admin.util.DownPicUtil.DownFinishListener;
import com.teltator.zyh_admin.util.ShareUtil;
import com.teltator.zyh_admin.util.UiCommon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Single-screen web container. Leaving it goes back through web history first, and when there is
 * no history left it either finishes or opens the main or login screen, depending on weblaunch.
 */
public class WebActivity extends BaseActivity {
    /**
     * Set to the newest instance in onCreate so other code can reach the open page; it is never
     * cleared here.
     */
    public static WebActivity instace=null;
    /**
     * Request code used by the single-Uri file chooser; onActivityResult uses it to pick
     * mUploadMessage.
     */
    public static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Request code used by the Lollipop chooser, whose result is delivered as a Uri array to
     * mUploadMessageForAndroid5.
     */
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
    static final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE"};


    /**
     * Title from the "title" extra; setUpCustomNavBar shows it until the page reports its own
     * title.
     */
    private String title = "";
    /**
     * The start URL after the login parameters are added; onBackPressed and the close-link checks
     * compare the current page with it.
     */
    private String url = "";
    /**
     * Equal to "1" when the screen was opened as an entry point; closing then opens MainActivity
     * or the login screen instead of only finishing.
     */
    private String weblaunch = "";
    private ImageView btn_return;
    private TextView titleView;
    private TextView tv_return;
    private WebView webView;
    private RelativeLayout layout_top;
    private Button btn_right;
    private ImageView mRightItemImageView;

    /**
     * Pending callback for the older upload hook; it is answered and cleared in onActivityResult.
     */
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback for onShowFileChooser; it is answered with an array, empty on cancel, and
     * then cleared.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    private ShareUtil shareUtil;//分享工具类

    private PermissionChecker permissionChecker;
    private Permission1Checker permission1Checker;

    /**
     * Only mUrl is assigned in this class; btn_return treats it as the page that leaves the screen
     * instead of going back.
     */
    private String mUrl,mIcon,mTitle,mDescribe;
    /**
     * Public extra keys for sharing data; nothing in this class reads them.
     */
    public static String BUNDLE_KEY_URL = "WebActivity_BUNDLE_KEY_URL";
    public static String BUNDLE_KEY_ICON = "WebActivity_BUNDLE_KEY_ICON";
    public static String BUNDLE_KEY_TITLE = "WebActivity_BUNDLE_KEY_TITLE";
    public static String BUNDLE_KEY_DESCRIBE = "WebActivity_BUNDLE_KEY_DESCRIBE";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        // Used by the JS bridge's JSshareUtil to open the share panel.
        shareUtil=new ShareUtil(this);

        // This checker handles the result for request code 100 in onRequestPermissionsResult and
        // shows its own dialog again when access is denied.
        permissionChecker = new PermissionChecker(this);
        permissionChecker.setTitle(getString(R.string.check_info_title));
        permissionChecker.setMessage("为了更好的使用相关功能，我们将会获取您设备的相关权限，请知晓。\n" +
                "\n" +
                "请求储存权限：\n" +
                "用于您保存用户头像和活动专题海报等功能。");

        // Shows the first storage notice before the image download; it is handed permissionChecker
        // as the follow-up.
        permission1Checker = new Permission1Checker(this);
        permission1Checker.setTitle(getString(R.string.check_info_all_title));
        permission1Checker.setMessage("为了更好的使用相关功能，我们将会获取您设备的相关权限，请知晓。\n" + "\n"
                + "请求储存权限：\n"
                + "用于您保存用户头像和活动专题海报等功能。");

        instace=this;

        // go() always puts "url" and "title" into the extras, so getExtras is non-null when the
        // screen is opened through it.
        Bundle bundle = getIntent().getExtras();
        url = bundle.getString("url");
        // Fixed comparison target for the title-bar back button.
        mUrl = "http://m.portal.example/html/deptBill/index.html?";
        title = bundle.getString("title");
        try {
			// weblaunch is absent for launches through go(); getString then gives null, and null
			// fails the "1" checks.
			weblaunch = bundle.getString("weblaunch");
		} catch (Exception e) {
			e.printStackTrace();
		}
        // The parameters are added only when both KEY_LOGIN_INFO and KEY_ORG are non-empty and are
        // not the literal text "null"; otherwise the URL stays as passed.
        if (TextUtils.isEmpty(VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null)) || VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null).equals("null")||TextUtils.isEmpty(VApp.me.mSharedPreferences.getString("KEY_ORG", null)) || VApp.me.mSharedPreferences.getString("KEY_ORG", null).equals("null")) {
            url = url;
        } else {
            //当前版本号
            if(url.indexOf("?")!=-1){
                // Besides the user and org ids it adds app_id=android, apptype=admin and the
                // installed version name, so the page can tell which client opened it.
                url = url + "&appuserid=" + VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null) + "&appdeptid=" + VApp.me.mSharedPreferences.getString("KEY_ORG", null)+"&app_id="+"android"+"&apptype=admin"+"&version="+ UiCommon.INSTANCE.getCurrVersionName(this);
            }else {
                url = url + "?appuserid=" + VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null) + "&appdeptid=" + VApp.me.mSharedPreferences.getString("KEY_ORG", null)+"&app_id="+"android"+"&apptype=admin"+"&version="+ UiCommon.INSTANCE.getCurrVersionName(this);
            }
        }
        webView = (WebView) findViewById(R.id.webview);
        // setMixedContentMode exists only from Lollipop, so older devices keep the default
        // behaviour.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //加载混合内容
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        layout_top = (RelativeLayout) findViewById(R.id.layout_top);
        btn_return = (ImageView) findViewById(R.id.btn_return);// 标题左侧按钮
        tv_return = (TextView) findViewById(R.id.tv_return);
        mRightItemImageView = (ImageView) findViewById(R.id.right_item_img);
        btn_right = (Button) findViewById(R.id.btn_right);
        titleView = (TextView) findViewById(R.id.title_textView);//标题

        // Must run after the findViewById calls above, because it sets text and listeners on those
        // views.
        setUpCustomNavBar();

        webView.loadUrl(url);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(wvcc);
        // Together with setUseWideViewPort below, this lays the page out at its viewport width,
        // zoomed out to fit the screen.
        webView.getSettings().setLoadWithOverviewMode(true); // 使网页适应屏幕
        webView.getSettings().setJavaScriptEnabled(true);// 加上这句话才能使用javascript方法

        // JavaScript will not be able to access the file system from files loaded over file:/// or SDCard.
        webView.getSettings().setAllowFileAccess(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }

        // Makes the page's viewport meta tag count; without it the page is laid out at the screen
        // width.
        webView.getSettings().setUseWideViewPort(true);

        //开启 DOM storage 功能 ，用于解决js中调用localStorage、sessionStorage
        webView.getSettings().setDomStorageEnabled(true);
        //开启 database storage API 功能
        webView.getSettings().setDatabaseEnabled(true);

        // Pages call these methods as window.android.<method>; only methods marked
        // @JavascriptInterface in JS can be reached.
        webView.addJavascriptInterface(new JS(), "android");

        // Remove the bridges the system may inject into the page
        webView.removeJavascriptInterface("searchBoxjavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    /**
     * Chrome client for alerts, file uploads, geolocation, new windows and titles; it is set on
     * the WebView in onCreate.
     */
    WebChromeClient wvcc = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // The dialog is shown without blocking; the result is confirmed at once, so page
            // script goes on before the user taps OK.
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setTitle("xxx提示")// 可自己定义
                .setMessage(message)
                .setPositiveButton("确定", null);
            builder.setCancelable(false);
            builder.setIcon(R.mipmap.ic_launcher);
            AlertDialog dialog = builder.create();
            dialog.show();
            result.confirm();// 一定要调用这个方法,否则页面会阻塞造成假死
            return true;
        }

        // The three openFileChooser overloads cover the older upload hooks; each passes the
        // single-Uri callback to openFileChooserImpl.
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            openFileChooserImpl(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooserImpl(uploadMsg);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String s, String s1) {
            openFileChooserImpl(valueCallback);
        }

        // Returning true means this client owns the callback; onActivityResult must call
        // onReceiveValue on it once, even on cancel.
        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            onenFileChooseImpleForAndroid(filePathCallback);
            return true;
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            //这里可以判断是不是真的要把地理位置分享出去，我只是简单的写了个方法，
            callback.invoke(origin, true, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

		// Each window request, such as a target=_blank link, is handed back this same WebView, so
		// the new page replaces the current one.
		@Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // 新窗口仍在当前WebView中打开
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(view);
            resultMsg.sendToTarget();

            return true;
        }

		// Puts the page title in the bar and hides the close link only while the current URL is
		// exactly the decorated start URL.
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
            titleView.setText(view.getTitle());
            if (webView.getUrl().equals(url)) {
                tv_return.setVisibility(View.GONE);
            } else {
                tv_return.setVisibility(View.VISIBLE);
            }
		}
	};


    /**
     * Decides which URLs stay inside the WebView and keeps the title and the close link in step
     * with page loads.
     */
    private class MyWebViewClient extends WebViewClient {


        /**
         * http and https links return false so the WebView loads them itself. Any other scheme,
         * such as tel: or an app deep link, is sent to the system as ACTION_VIEW and returns true.
         * If nothing can handle it, the exception is logged and the link is still consumed.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("file://")) {
                webView.getSettings().setJavaScriptEnabled(false);
            } else {
                webView.getSettings().setJavaScriptEnabled(true);
            }

            if (!url.startsWith("http:") && !url.startsWith("https:")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);// 加上这句话才能使用javascript方法
            super.onPageFinished(view, url);
            // Updates the title only when it differs ignoring case, which avoids a needless
            // setText when onReceivedTitle already set it.
            if (!(titleView.getText().toString()).equalsIgnoreCase(view.getTitle())){
                titleView.setText(view.getTitle());
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);

            String decode_url = null;
            try {
                decode_url = URLDecoder.decode(url, "UTF-8");
                if (url.equals(decode_url)) {
                    tv_return.setVisibility(View.GONE);
                } else {
                    tv_return.setVisibility(View.VISIBLE);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
            handler.cancel();//证书无效时不加载
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            super.onReceivedError(webView, i, s, s1);
        }
    }

    /**
     * Shows a loading dialog, posts the code "sys.dept.depttype.status.tip" to the basic-value
     * endpoint, and shows the returned value in a dialog with an empty first entry and an
     * acknowledge button. The loading dialog is closed on success and on error, and also when the
     * body is null.
     */
    private void regStatusTips() {
        DialogToast.showLoadingDialog(this);
        String url = VApp.BASE_RUL + VApp.me.getResources().getString(R.string.get_basic_static_value);
        HashMap param = new HashMap<>();
        param.put("code", "sys.dept.depttype.status.tip");
        OkGo.post(url).tag(this).params(MyHttp.getPostRequest(param)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (s!=null) {
                    Gson gson = new Gson();
                    // A body that does not parse as AboutOrganization.Bean throws here, so the
                    // dismiss call below does not run.
                    AboutOrganization.Bean  bean = gson.fromJson(s,AboutOrganization.Bean.class);
                    String[] strings = {"", bean.getValue(), "我知道了"};
                    UIHelper.showRegStatusExpDialog(WebActivity.this,strings, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
                DialogToast.dialogdismiss();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                DialogToast.dialogdismiss();
            }

        });
    }

    /**
     * Methods the page calls through window.android. WebView runs them on its own bridge thread,
     * not the UI thread, so any code that touches views or dialogs is posted with runOnUiThread.
     */
    class JS {
        /**
         * Kept so pages can call it; it does nothing.
         */
        @JavascriptInterface
        public void JSopenUtil(String strTitle, String strHtmlCode) {
        }

        /**
         * Argument order differs between the page and the app: the page sends (title, describe,
         * link, icon), and ShareUtil.open receives (title, link, icon, describe). The posted
         * Runnable is empty, so open runs on the bridge thread.
         */
        @JavascriptInterface
        public void JSshareUtil(String title, String describe, String link, String icon) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
            shareUtil.open(title, link, icon, describe);
        }

        @JavascriptInterface
        public void JSLogin(String fastLogin) {
        }

        @JavascriptInterface
        public void screenshot() {
            WebActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // WebView截长图
                    Picture picture = webView.capturePicture();
                    Bitmap mbitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas cv = new Canvas(mbitmap);
                    picture.draw(cv);
                    if (mbitmap != null) {
                        try {
                            String pathPre = Environment.getExternalStorageDirectory().getPath();
                            File file = new File(pathPre + "/AdminApp");
                            // mkdirs creates the folder and any missing parents on first use.
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            String path = file + File.separator + System.currentTimeMillis() + ".png";
                            file = new File(path);
                            FileOutputStream out = new FileOutputStream(file);
                            // The finally block closes the stream even if compress or flush
                            // throws; the outer catch then shows the failure toast.
                            try {
                                mbitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                out.flush();
                            } finally {
                                out.close();
                            }

                            DialogToast.showSuccessToastShort("图片保存成功");
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri contentUri = Uri.fromFile(file);
                            mediaScanIntent.setData(contentUri);
                            WebActivity.this.sendBroadcast(mediaScanIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            DialogToast.showFailureToastShort("图片保存失败");
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void downloadImageWithBase64(String base64Strings) {
            WebActivity.this.base64Strings = base64Strings;

            // The page calls in on the bridge's own thread; the dialogs are made on the UI thread.
            WebActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // If storage access has not been granted, the permission dialog flow starts;
                    // otherwise the user confirms and the image is decoded and saved through
                    // DownPicUtil.
                    if (ActivityCompat.checkSelfPermission(WebActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        permission1Checker.showDialog(WebActivity.this, "web100",permissionChecker);
                    } else {
                        UiCommon.showDeleteConfirmDialog(WebActivity.this, "", "是否保存图片到本地？", new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A malformed string makes turnBase64ToImage return null, and that
                                // null is passed to saveImageToGallery.
                                Bitmap img = turnBase64ToImage(base64Strings);
                                DownPicUtil.saveImageToGallery(img, new DownFinishListener() {
                                    @Override
                                    public void getDownPath(String path) {
                                        DialogToast.showSuccessToastShort("图片已保存");
                                        // Tells the media scanner about the saved file so it
                                        // appears in the gallery.
                                        sendBoardCast(new File(path));
                                    }
                                });
                            }
                        }, new OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
                    }
                }
            });

        }

        @JavascriptInterface
        public void mcall(String phoneNum) {
            try {
                Intent phoneIntent = new Intent("android.intent.action.DIAL");
                phoneIntent.setData(Uri.parse("tel:" + phoneNum));
                startActivity(phoneIntent);
            } catch (Exception e) {
                DialogToast.showFailureToastShort("无法拨打电话");
            }
        }

        @JavascriptInterface
        public void openWeChatApplet(String url, String uid) {
            WebActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WebActivity.this.finish();
                    if (!VApp.api.isWXAppInstalled()) {
                        Toast.makeText(VApp.me, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                    } else {
                        PackageManager packageManager = getPackageManager();// 获取packagemanager
                        // The launch intent for the package gives the component, which is used
                        // below to build a clean MAIN/LAUNCHER intent in a new task.
                        Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mm");// 通过包名获取该app的所有的intent信息

                        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        launchIntent.setComponent(intent.getComponent());
                        startActivity(launchIntent);
                        WXLaunchMiniProgram.Req wxeReq = new WXLaunchMiniProgram.Req();
                        wxeReq.userName = uid;
                        wxeReq.path = url;
                        wxeReq.miniprogramType = 0;// 正式版小程序
                        VApp.api.sendReq(wxeReq);
                    }
                }
            });
        }
    }

    /**
     * Decodes a data-URL style string: the part after the first comma is Base64, so
     * "data:image/png;base64,iVBOR…" decodes "iVBOR…". A string without a comma throws inside the
     * try, which is logged, and null is returned; null is also returned when the bytes are not an
     * image.
     */
    public Bitmap turnBase64ToImage(String base64Strings) {
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(base64Strings.split(",")[1], Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    /**
     * Last image string sent by the page; it is shared between the bridge call and the permission
     * result.
     */
    private String base64Strings;



    /**
     * Sets the back icon, the title and the close text, and installs the two navigation listeners;
     * the view fields must already be bound.
     */
    public void setUpCustomNavBar() {
        btn_return.setImageResource(R.drawable.back);// 标题左侧按钮图片
        titleView.setText(title);// 标题显示
        tv_return.setText("关闭");// 关闭
        tv_return.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // When weblaunch is "1" the screen is the app's entry, so closing opens
                // MainActivity if logged in, or the login screen otherwise, and then finishes.
                if ("1".equals(weblaunch)) {
                    if (VApp.me.loginCenter.isLoggedin()) {
                        Intent intent = new Intent(WebActivity.this,
                            MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(WebActivity.this,
                            MVPLoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });

        // The back arrow goes back in web history, but it leaves the screen when there is no
        // history or when the current page equals mUrl.
        btn_return.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    // mUrl is fixed in onCreate, so this branch applies only when the current page
                    // is that exact URL, including its query.
                    if (webView.getUrl().equals(mUrl)) {
                        if ("1".equals(weblaunch)) {
                            if (VApp.me.loginCenter.isLoggedin()) {
                                Intent intent = new Intent(WebActivity.this,
                                    MainActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent(WebActivity.this,
                                    MVPLoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            finish();
                        }
                    } else {
                        // goBack is asynchronous, so getUrl below may still give the page being
                        // left; the close link is corrected again when the next page starts.
                        webView.goBack();
                        if (webView.canGoBack()) {
                            if (webView.getUrl().equals(url)) {
                                tv_return.setVisibility(View.GONE);
                            } else {
                                tv_return.setVisibility(View.VISIBLE);
                            }
                        } else {
                            tv_return.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if ("1".equals(weblaunch)) {
                        if (VApp.me.loginCenter.isLoggedin()) {
                            Intent intent = new Intent(WebActivity.this,
                                MainActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(WebActivity.this,
                                MVPLoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        finish();
                    }
                }
            }
        });
    }



    /**
     * Handles only request code 100. When the grant succeeds it runs the same confirm-and-save
     * flow as downloadImageWithBase64, using the stored base64Strings; when it is denied it shows
     * the checker's dialog again. Other codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 100: {
                if (permissionChecker.hasAllPermissionsGranted(grantResults)) {
                    UiCommon.showDeleteConfirmDialog(WebActivity.this, "", "是否保存图片到本地？", new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bitmap img = turnBase64ToImage(base64Strings);
                            DownPicUtil.saveImageToGallery(img, new DownFinishListener() {
                                @Override
                                public void getDownPath(String path) {
                                    DialogToast.showSuccessToastShort("图片已保存");
                                    sendBoardCast(new File(path));
                                }
                            });
                        }
                    }, new OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                } else {
                    permissionChecker.showDialog();
                }
                break;
            }
        }
    }

    /**
     * Sends a media-scanner broadcast for one file so the gallery picks it up.
     */
    private void sendBoardCast(File path) {
        Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(path);
        i.setData(uri);
        sendBroadcast(i);
    }

    /**
     * Stores the callback before starting the chooser, because the result comes back later in
     * onActivityResult. Only images are offered.
     */
    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onenFileChooseImpleForAndroid(ValueCallback<Uri[]> filePathCallback){
        mUploadMessageForAndroid5 = filePathCallback;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) {
                return;
            }
            Uri result = null;
            if (resultCode != RESULT_OK) {
                result = null;
            } else {
                result = intent == null ? null : intent.getData();
            }
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if(requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (null == mUploadMessageForAndroid5) {
                return;
            }
            Uri result = null;
            if (intent != null && resultCode == RESULT_OK) {
                result = intent.getData();
            }
            if (result != null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
            } else {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
            }
            mUploadMessageForAndroid5 = null;
        }
    }

    /**
     * 返回键：网页可以回退且不在首页时先回退，否则关闭页面
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            // On the decorated start page, back leaves the screen even though history exists.
            if (webView.getUrl().equals(url)) {
                super.onBackPressed();
            } else {
                // Same close-link update as the title-bar back button, compared against url rather
                // than mUrl.
                webView.goBack();
                if (webView.canGoBack()) {
                    if (webView.getUrl().equals(url)) {
                        tv_return.setVisibility(View.GONE);
                    } else {
                        tv_return.setVisibility(View.VISIBLE);
                    }
                } else {
                    tv_return.setVisibility(View.GONE);
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Does nothing for a null or empty URL. The NEW_TASK flag lets a non-activity context start
     * the screen. No weblaunch extra is set, so closing then only finishes.
     */
    public static void go(Context context, String title, String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Saves an image path into the system gallery. msg.obj must be a String path; its last "/"
     * segment becomes the title, for example "/sdcard/AdminApp/a.png" gives "a.png". After the
     * MediaStore insert, a scan broadcast and a toast follow. The activity is held weakly so a
     * queued message does not keep it alive.
     */
    static class MyPicHandler extends Handler {
        WeakReference<Context> reference;
        private final WeakReference<WebActivity> mActivity;

        public MyPicHandler(WebActivity activity) {
            mActivity = new WeakReference<WebActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WebActivity album = mActivity.get();
            String path = (String) msg.obj;
            String[] split = path.split("/");
            String sourceFileName = split[split.length - 1];

            // Insert errors are only logged; the scan broadcast and the toast below still run.
            try {
                MediaStore.Images.Media.insertImage(album.getContentResolver(),
                    path, sourceFileName, null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 最后通知图库更新
            album.sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
                + path)));
            Toast.makeText(album, "图片保存图库成功", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * One handler per activity instance; it runs on the thread that creates the activity.
     */
    Handler handler = new MyPicHandler(this);


}
