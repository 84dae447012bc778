/*
 * Hosts a Flutter screen and runs the native side of its message bridge. onCreate registers
 * plugins, opens two BasicMessageChannels and installs a handler that dispatches each incoming map
 * on its "function" key. Some functions answer at once. Some post to the backend through OkGo and
 * answer with the parsed JSON, often wrapped in a message/data/code envelope. Others open native
 * screens or dialogs whose results come back later through mHandler, EventBus subscribers,
 * permission results or the photo callback, and these answer through the shared static bReply. The
 * class also shows a share card and saves views or a screen-capture frame as PNG files.
 */
package com.teltator.zyh_admin.flutter;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.display.DisplayManager;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.teltator.zyh_admin.MainActivity;
import com.teltator.zyh_admin.MyHttp;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.VApp;
import com.teltator.zyh_admin.activity.CommentActivity;
import com.teltator.zyh_admin.activity.CreditHours;
import com.teltator.zyh_admin.activity.recruit.RecruitOrgInfo;
import com.teltator.zyh_admin.activity.sign.PoiSearchNewSignActivity;
import com.teltator.zyh_admin.activity.sign.RelationActivityList;
import com.teltator.zyh_admin.activity.sign.SignActivityListActivity;
import com.teltator.zyh_admin.activity.sign.SignPersonList;
import com.teltator.zyh_admin.bean.ApprecruitBasicInfoBean;
import com.teltator.zyh_admin.bean.RecruitInfoBean;
import com.teltator.zyh_admin.bean.SignHourBean;
import com.teltator.zyh_admin.bean.SignInfoBean1;
import com.teltator.zyh_admin.bean.TokenBean;
import com.teltator.zyh_admin.event.RelationEvent;
import com.teltator.zyh_admin.event.ShareEvent;
import com.teltator.zyh_admin.fragment.RecruitController;
import com.teltator.zyh_admin.fragment.SignController;
import com.teltator.zyh_admin.map.PoiSearchDemo;
import com.teltator.zyh_admin.power.Permission1Checker;
import com.teltator.zyh_admin.power.PermissionChecker;
import com.teltator.zyh_admin.util.DialogToast;
import com.teltator.zyh_admin.util.GpsUtil;
import com.teltator.zyh_admin.util.ShareUtil;
import com.teltator.zyh_admin.util.StringUtils;
import com.teltator.zyh_admin.util.UiCommon;
import com.teltator.zyh_admin.util.photo.GetPhotoFromAlbum;
import com.teltator.zyh_admin.util.photo.PhotoCallBack;
import com.teltator.zyh_admin.util.photo.PhotoUtil;
import com.teltator.zyh_admin.view.RoundImageView;
import com.teltator.zyh_admin.view.region_selection.FileUtils;
import com.teltator.zyh_admin.view.region_selection.MyCityBean;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements PhotoCallBack so that GetPhotoFromAlbum, which onActivityResult hands `this`, can
 * report the chosen image path to Success. Most state here lives in fields rather than being
 * passed along, because the answer to a Flutter request is often produced by a later, unrelated
 * callback: a permission result, a Handler message, an EventBus event or an upload completion.
 */
public class MainFlutterActivity extends FlutterActivity implements PhotoCallBack {

    /**
     * Replaced by the "param" entry of every incoming Flutter message. It is read again later by
     * showSharePop, by the callPhone click listener and by the requestCode 201 permission branch,
     * so those always see the most recent message's map. A message without a "param" entry leaves
     * this null.
     */
    private HashMap<String, String> param;
    private static final String channel_tonative = "samples.flutter.io/native";
    /**
     * The message handler for calls coming from Flutter is installed on the channel built with
     * this name in onCreate. Its name and the name of the other constant do not describe the
     * direction of the traffic, so the Dart side must use exactly this string to reach the switch
     * in onMessage.
     */
    private static final String channel_toflutter = "samples.flutter.io/flutter";
    private static final String channel_tozhaomu = "samples.flutter.io/zhaomu";

    /**
     * The switch in onCreate matches the same function names as string literals. Renaming one of
     * these constants therefore does not change how messages are dispatched, and the Dart side
     * must keep sending the literal strings.
     */
    public static final String channelHeadImage = "getHeadImage";//获取头像
    public static final String channelActivityArea = "getActivityArea";//获取定位
    public static final String channelDepList = "getDepList";//获取所在机构列表
    public static final String channelServiceObject = "getServiceObject";//获取服务对象
    public static final String channelActivitytype = "getActivitytype";//获取活动类型
    public static final String channelServicePlace = "getServicePlace";//获取地点
    public static final String channelServiceGuarantee = "getServiceGuarantee";//获取服务保障
    public static final String channelAreaList = "getAreaList";//获取地区列表
    public static final String channelRegistrationInformation = "getRegistrationInformation";//获取报名基础信息
    public static final String channelRecuitmentActivitiesInfo = "getRecuitmentActivitiesInfo";//招募活动基础信息数据


    /**
     * Camera and external-storage write, checked together by getHeadImage before the photo dialog
     * opens. The requestCode 101 permission branch opens the same dialog once both are granted.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Only fine location is needed by the location-picker flows: getActivityArea,
     * getSignActivityArea and showSignInAreaList, together with their permission-result branches
     * 100, 200 and 201.
     */
    static final String[] PERMISSION = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Two checker pairs. permissionChecker and permission1Checker carry the camera/storage texts
     * and serve the photo and share-save flows. permissionCheckers and permission1Checkers carry
     * the location texts. Each Permission1Checker.showDialog call is given its matching
     * PermissionChecker, and onRequestPermissionsResult uses that same PermissionChecker to test
     * the grant results and to show the denial dialog.
     */
    private PermissionChecker permissionChecker;
    private PermissionChecker permissionCheckers;
    private Permission1Checker permission1Checker;
    private Permission1Checker permission1Checkers;
	/**
	 * Overwritten by mHandler from every location message. Missing bundle keys yield 0.0 because
	 * Bundle.getDouble defaults to zero.
	 */
	public double latitude;
    public double longitude;
    /**
     * Public and static so that code without a reference to this activity can post location
     * results to it. getOrderHandler replaces it each time it runs, so only the most recently
     * created activity receives these messages.
     */
    public static Handler mHandler;
    private PhotoUtil photoUtil;
    /**
     * Static and reassigned in every onCreate. Several reply paths first check that
     * methodChannel_toFlutter is non-null and skip the answer otherwise.
     */
    private static BasicMessageChannel<Object> methodChannel_toFlutter;
    private static BasicMessageChannel<Object> methodChannel_toNative;
    /**
     * Set by a successful upload in uploadFile. picurl is BASE_IMG followed by the storage key
     * that was returned.
     */
    private String picpath;
    private String picurl;
    /**
     * Holds the reply of the most recent Flutter message. The network helpers (doSubmit, update,
     * getRegistrationInformation) keep it for their own request; the callbacks that answer through
     * this field (location, relation, upload) answer whichever message arrived last. A Flutter
     * Reply accepts one answer only; a second call on the same Reply throws IllegalStateException.
     */
    private static BasicMessageChannel.Reply bReply;
    /**
     * Cached from the last successful post whose url contains "/appactivity/detail.do", with HTML
     * tags already stripped from its content. getSignActivityArea and the requestCode 200 branch
     * take the first sign point's coordinates, address, range and sign type from it.
     */
    private SignInfoBean1 signInfoBean1;
    /**
     * Cached from the last successful post whose url contains "/appactivity/activitylist.do".
     * Flutter receives it re-serialized, so it sees only the fields this bean keeps.
     */
    private SignHourBean signHourBean;

    /**
     * These coordinates are kept as strings and parsed with Double.valueOf only when a picker
     * opens. update() fills them from the recruitment detail and the sign flows from the first
     * sign point. When they are empty, the pickers fall back to the cached device location in
     * shared preferences.
     */
    private String xCoordinate;//签到终点经度
    private String yCoordinate;//签到终点纬度

    /**
     * Set in onActivityResult from the request code and read by Success. Only true, which request
     * code 12322 sets, lets the returned file go on to getToken and the upload.
     */
    private boolean isCut = false;
    /**
     * 1 means the capture listener is still waiting for its frame. The listener sets it to 2 as
     * soon as it takes one.
     */
    int captureState = 1;
    boolean  screenCapture = false;
    /**
     * The image handed over by Success. uploadFile sends this file and does nothing while it is
     * null.
     */
    File avatarFile;

    // 收到消息后发起截屏
    Handler screenshotHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any message sent to screenshotHandler, whatever its content, starts the capture
            // consent flow.
            requestScreenCapture();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Created in onCreate. The shareRecruitActivity case calls open() on it with the share title,
     * url, image and description just before the share card is shown.
     */
    private ShareUtil shareUtil;
    private PopupWindow popupWindow; //分享弹窗
    /**
     * Closes the share card when the window regains focus, but only if popupShow is already true.
     * Because popupShow turns true 100 ms after the card is shown, focus events during those first
     * 100 ms leave the card open.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (popupShow) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        }
    }

    /**
     * Pairs with the register call in onCreate. Without it, EventBus would keep this destroyed
     * activity registered and would still deliver RelationEvent and ShareEvent to it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // 获取报名信息
    private void getRegistrationInformation() {
        // Posts with an empty parameter map and passes the server's body to Flutter as it is,
        // without the message/data/code envelope that other calls add. The body must be a JSON
        // object because the result is cast to Map. On a network error only the loading dialog is
        // dismissed and Flutter gets no answer.
        DialogToast.showLoadingDialog(MainFlutterActivity.this);
        String url = VApp.BASE_RUL.concat(VApp.me.getResources().getString(R.string.apprecruit_signinfolist));
        HashMap<String, String> param = new HashMap<>();
        final BasicMessageChannel.Reply reply = bReply;
        PostRequest request = OkGo.post(url).tag(this);
        request.params(MyHttp.getPostRequest(param)).execute(new StringCallback() {
            @Override
            public void onSuccess(String response, Call call, Response response1) {
                if (response != null) {
                    if (methodChannel_toFlutter != null) {
                        Map map = (Map) JSON.parse(response);
                         reply.reply(map);
                    }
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
     * Fetches a combobox list for the given typecode and wraps it in the envelope. Unlike the
     * other helpers, it reads bReply when the response arrives rather than capturing it when the
     * request starts, so it answers whichever message came in last.
     */
    private void updatetype(String typecode,String name) {
        DialogToast.showLoadingDialog(MainFlutterActivity.this);
        String url = VApp.BASE_RUL.concat(VApp.me.getResources().getString(R.string.comm_basicdataCombobox));
        HashMap<String, String> param = new HashMap<>();
        param.put("typecode", typecode);
        PostRequest request = OkGo.post(url).tag(this);
        request.params(MyHttp.getPostRequest(param)).execute(new StringCallback() {
            @Override
            public void onSuccess(String response, Call call, Response response1) {

                if (response != null) {
                    if (methodChannel_toFlutter != null) {
                        // The raw body is spliced in as the value of "data". For example, a body
                        // of [{"id":"1"}] becomes {"message": "","data":[{"id":"1"}],"code":
                        // "0000" }, which fastjson parses into a Map with a List under "data". The
                        // name argument is not part of the request.
                        Map map = (Map) JSON.parse("{\"message\": \"\",\"data\":" + response + ",\"code\": \"0000\" }");
                        bReply.reply(map);
                    }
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
     * Taken from the "_id" intent extra in onCreate, and stays null if the activity was started
     * without extras. getRecuitmentActivities does nothing without it, and getSignInId answers
     * with it as it is, null included.
     */
    private String recruitid;

    // 获取活动详情
    private void update(String id) {
        // Posts the stored login user id and the recruitment id, then answers only when the
        // detail's errCode is "0000". The answer nests the whole server body under data.activity
        // next to the two ids. Any other errCode, or a network error, leaves the request without
        // an answer. The loading dialog is dismissed as soon as a success response arrives.
        DialogToast.showLoadingDialog(MainFlutterActivity.this);
        String url = VApp.BASE_RUL.concat(VApp.me.getResources().getString(R.string.apprecruit_detail));
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null));
        param.put("recruitid", id);
        final BasicMessageChannel.Reply reply = bReply;
        PostRequest request = OkGo.post(url).tag(this);
        request.params(MyHttp.getPostRequest(param)).execute(new StringCallback() {
            @Override
            public void onSuccess(String response, Call call, Response response1) {
                DialogToast.dialogdismiss();
                if (response != null) {

                    // Built by concatenating strings. With id "r1", stored user "u1" and body
                    // {"errCode":"0000"}, s becomes {"message":
                    // "","data":{"recruitid":"r1","userid":"u1","activity":{"errCode":"0000"}},"code":
                    // "0000" }. The body is inserted unquoted, so it must itself be valid JSON.
                    String s = "{\"message\": \"\",\"data\":{\"recruitid\":\"" + id + "\",\"userid\":\"" + VApp.me.mSharedPreferences.getString("KEY_LOGIN_INFO", null) + "\",\"activity\":" + response + "},\"code\": \"0000\" }";

                    // 解析Json数据
                    RecruitInfoBean recruitInfoBean = new Gson().fromJson(response, RecruitInfoBean.class);

                    // These coordinates are stored before the errCode test, so even a failed
                    // detail response replaces them. getActivityArea later uses them as the
                    // picker's starting point.
                    xCoordinate =recruitInfoBean.getXCoordinate();
                    yCoordinate =recruitInfoBean.getYCoordinate();

                    if (recruitInfoBean.getErrCode().equals("0000")){
                        Map map = (Map) JSON.parse(s);
                        reply.reply(map);
                    }

                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                DialogToast.dialogdismiss();
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }
        });
    }



    //提交给传递给flutter的json
    private void doSubmit(String url,HashMap<String, String> param) {
        // An empty param map sends nothing, shows no dialog and leaves the message unanswered. The
        // url from Flutter is relative. replaceFirst drops its first "/", so
        // "/appactivity/detail.do" becomes BASE_RUL + "appactivity/detail.do", which means
        // BASE_RUL is expected to end with a slash.
        if (param.size() > 0) {
            DialogToast.showLoadingDialog(MainFlutterActivity.this);
            String url_temp=VApp.BASE_RUL.concat(url.replaceFirst("/",""));
            // These two flags are written into the map received from Flutter, replacing any values
            // Flutter sent, before the request is built from it.
            param.put("isConsult", "0");
            param.put("isGroup", "0");
            final BasicMessageChannel.Reply reply = bReply;
            PostRequest request = OkGo.post(url_temp).tag(this);
            request.params(MyHttp.getPostRequest(param)).execute(new StringCallback() {
                @Override
                public void onSuccess(String response, Call call, Response response1) {

                    DialogToast.dialogdismiss();
                    if (response != null) {

                        Map map = (Map) JSON.parse(response);
                        // errCode is read as a String. The response must be a JSON object whose
                        // errCode is a string for the cast and the equals call below to succeed.
                        String errCode = (String) map.get("errCode");
                        String message = (String) map.get("message");
                        Gson gson = new Gson();
                        // On "0000", two endpoints, matched by substring, are reshaped through
                        // beans before answering. For the detail endpoint the content is stripped
                        // of HTML tags and the bean is cached in signInfoBean1. For the activity
                        // list the bean is cached in signHourBean. Any other url returns the
                        // parsed body unchanged.
                        if (errCode.equals("0000")) {
                            if (url.contains("/appactivity/detail.do")) {
                                signInfoBean1 = gson.fromJson(response, SignInfoBean1.class);
                                signInfoBean1.getData().setContent(StringUtils.removeHtmlTag(signInfoBean1.getData().getContent()));
                                 map = (Map) JSON.toJSON(signInfoBean1);
                            }else if(url.contains("/appactivity/activitylist.do")){
                                signHourBean = gson.fromJson(response, SignHourBean.class);
                                 map = (Map) JSON.toJSON(signHourBean);
                            }
                            reply.reply(map);

                        }else {
                            // A non-"0000" response still answers Flutter, with the server's own
                            // map, after the error message is toasted. The Dart side therefore
                            // sees the errCode and must handle it itself.
                            DialogToast.showFailureToastShort(message);
                            reply.reply(map);

                        }
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // A network failure shows a toast but sends no answer, so the Flutter call
                    // stays unanswered.
                    super.onError(call, response, e);
                    DialogToast.dialogdismiss();
                    DialogToast.showFailureToastShort("连接失败");
                }

                @Override
                public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                }
            });
        }
    }


    /**
     * Order matters here. The EventBus registration and the plugins come first, then the two
     * channels and the message handler, then mHandler, and the photo and permission helpers last.
     * A message is normally only delivered after onCreate returns, so by the time the handler runs
     * the helpers it uses exist.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);

        shareUtil = new ShareUtil(MainFlutterActivity.this);

        getWindow().getDecorView().setDrawingCacheEnabled(true);
        getWindow().getDecorView().buildDrawingCache();

        // Registers the generated plugins and then this app's FlutterPlugin with the same engine,
        // both before the channels below are created on that engine's messenger.
        GeneratedPluginRegistrant.registerWith(getFlutterEngine());
        FlutterPlugin.registerWith(getFlutterEngine(), this);

        //获取招募id
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
           recruitid = bundle.getString("_id");
        }

        // Both channels use StandardMessageCodec, so Flutter's maps arrive as Java Maps of
        // Strings, and the answers must be Maps, Lists, Strings or numbers. That is why every JSON
        // answer in this class is parsed into a fastjson Map before replying.
        methodChannel_toFlutter = new BasicMessageChannel<>(getFlutterEngine().getDartExecutor().getBinaryMessenger(), channel_toflutter, StandardMessageCodec.INSTANCE);
        methodChannel_toNative = new BasicMessageChannel<>(getFlutterEngine().getDartExecutor().getBinaryMessenger(), channel_tonative, StandardMessageCodec.INSTANCE);



        /**
         * 处理flutter端发来的调用
         */
        methodChannel_toFlutter.setMessageHandler(new BasicMessageChannel.MessageHandler<Object>() {
            // The message must be a Map with a String "function". Switching on a null string
            // throws NullPointerException. "url" is used only by "post", and "param" is expected
            // to be a map of string values.
            @Override
            public void onMessage(@Nullable Object message, @NonNull BasicMessageChannel.Reply<Object> reply) {
                 Map messageMap = (Map) message;
                 String function = (String) messageMap.get("function");
                 String url = (String) messageMap.get("url");
                 param = new HashMap<>();
                 // The HashMap created on the line above is discarded at once. The field ends up
                 // as the message's own map, which StandardMessageCodec decodes as a HashMap, or
                 // as null when the message has no "param".
                 param = (HashMap<String, String>) messageMap.get("param");
                 Intent intent = new Intent();
                 Bundle bundle = new Bundle();
                 // Stored before dispatch so that the paths answering later through bReply, such
                 // as location, relation, upload and the static helpers, reply to this message.
                 bReply = reply;

                // Several cases, such as showToast, back and the ones that only open a native
                // screen, never call the reply. The Dart side should not wait for an answer to
                // them.
                switch (function) {
                     case "post":
                         doSubmit(url, param);
                         break;
                     case "showToast":
                         // Both "type" and "name" must be non-empty, otherwise nothing is shown. A
                         // type of exactly "success" shows the success toast and any other type
                         // shows the failure toast with the name as its text.
                         if (StringUtil.isEmpty(param.get("type")) || StringUtil.isEmpty(param.get("name"))) {
                             break;
                         }
                         if (param.get("type").equals("success")) {
                             DialogToast.showSuccessToastShort(param.get("name"));
                         } else {
                             DialogToast.showFailureToastShort(param.get("name"));
                         }
                         break;
                     case "back":
                         finish();
                         break;
                     case "getRecuitmentActivities":
                         // Without a recruitment id from the intent, nothing is requested and the
                         // call gets no answer.
                         if (StringUtil.isEmpty(recruitid)) {
                             break;
                         }
                         update(recruitid);
                         System.out.println("getRecuitmentActivities:"+function);
                         break;
                     case "getRegistrationInformation":
                         getRegistrationInformation();
                         System.out.println("getRegistrationInformation:"+function);
                         break;
                     case "getAreaList":
                         System.out.println("getAreaList:"+function);
                         Log.e("getAreaList:",""+function);
                         // An empty file yields "{}". Gson then builds a MyCityBean whose area is
                         // null, and toJson(null) gives "null", so Flutter receives an envelope
                         // whose data is null instead of an error.
                         String jsondata = FileUtils.readFileData(MainFlutterActivity.this, "area.json");
                         if (StringUtil.isEmpty(jsondata)) {
                             jsondata = "{}";
                         }
                         Gson gson1 = new Gson();
                         MyCityBean myCityBean = gson1.fromJson(jsondata, MyCityBean.class);
                         jsondata = gson1.toJson(myCityBean.getArea());
                         Map envelope = (Map) JSON.parse("{\"message\": \"\",\"data\": " + jsondata + ",\"code\": \"0000\" }");
                         reply.reply(envelope);
                         break;
                     case "getActivityArea":
                         // These five to* calls do not answer here. For the two location cases the
                         // answer is sent later by mHandler through bReply once a location message
                         // is posted to it.
                         toActivityArea(function);
                         break;
                     case "getSignInArea":
                         toSignActivityArea(function);
                         break;
                     case "getSignInId":
                         // Answers with the bare id string, or null, rather than an envelope.
                         reply.reply(recruitid);
                         break;
                     case "getRecuitmentActivitiesInfo":
                         System.out.println("getRecuitmentActivitiesInfo:"+function);
                         toRecuitmentActivitiesInfo(function);
                         break;
                     case "getHeadImage":
                         toHeadImage(function);
                         break;
                     case "getDepList":
                         toDepList(function);
                         break;
                     case "getServiceObject":
                        // Fetches the targetGroupList combobox and wraps it in the same envelope
                        // as updatetype. Inside this anonymous handler `this` is the
                        // MessageHandler, not the activity, so this request carries a different
                        // OkGo tag from the activity's own requests. The callback answers through
                        // this message's own reply.
                        DialogToast.showLoadingDialog(MainFlutterActivity.this);
                        String url2 = VApp.BASE_RUL.concat(VApp.me.getResources().getString(R.string.comm_basicdataCombobox));
                        HashMap<String, String> param2 = new HashMap<>();
                        param2.put("typecode", "targetGroupList");
                        PostRequest request2 = OkGo.post(url2).tag(this);
                        request2.params(MyHttp.getPostRequest(param2)).execute(new StringCallback() {
                            @Override
                            public void onSuccess(String response, Call call, Response response1) {

                                if (response != null) {
                                    if (methodChannel_toFlutter != null) {
                                        Map map;
                                        map = (Map) JSON.parse("{\"message\": \"\",\"data\":" + response + ",\"code\": \"0000\" }");
                                        reply.reply(map);
                                    }
                                }
                                DialogToast.dialogdismiss();
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                DialogToast.dialogdismiss();
                            }
                        });
                        break;
                    // Same pattern as getServiceObject, with typecode activitytype.
                    case "getActivitytype":
                        DialogToast.showLoadingDialog(MainFlutterActivity.this);
                        String url3 = VApp.BASE_RUL.concat(VApp.me.getResources().getString(R.string.comm_basicdataCombobox));
                        HashMap<String, String> param3 = new HashMap<>();
                        param3.put("typecode", "activitytype");
                        PostRequest request3 = OkGo.post(url3).tag(this);
                        request3.params(MyHttp.getPostRequest(param3)).execute(new StringCallback() {
                            @Override
                            public void onSuccess(String response, Call call, Response response1) {

                                if (response != null) {
                                    if (methodChannel_toFlutter != null) {
                                        Map map;
                                        map = (Map) JSON.parse("{\"message\": \"\",\"data\":" + response + ",\"code\": \"0000\" }");
                                        reply.reply(map);
                                    }
                                }
                                DialogToast.dialogdismiss();
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                DialogToast.dialogdismiss();
                            }
                        });
                        break;
                    // Same pattern as getServiceObject, with typecode activityPlace.
                    case "getServicePlace":
                        DialogToast.showLoadingDialog(MainFlutterActivity.this);
                        String url4 = VApp.BASE_RUL.concat(VApp.me.getResources().getString(R.string.comm_basicdataCombobox));
                        HashMap<String, String> param4 = new HashMap<>();
                        param4.put("typecode", "activityPlace");
                        PostRequest request4 = OkGo.post(url4).tag(this);
                        request4.params(MyHttp.getPostRequest(param4)).execute(new StringCallback() {
                            @Override
                            public void onSuccess(String response, Call call, Response response1) {

                                if (response != null) {
                                    if (methodChannel_toFlutter != null) {
                                        Map map;
                                        map = (Map) JSON.parse("{\"message\": \"\",\"data\":" + response + ",\"code\": \"0000\" }");
                                        reply.reply(map);
                                    }
                                }
                                DialogToast.dialogdismiss();
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                DialogToast.dialogdismiss();
                            }
                        });
                        break;
                    // Same pattern as getServiceObject, with typecode serviceProtection.
                    case "getServiceGuarantee":
                        DialogToast.showLoadingDialog(MainFlutterActivity.this);
                        String url5 = VApp.BASE_RUL.concat(VApp.me.getResources().getString(R.string.comm_basicdataCombobox));
                        HashMap<String, String> param5 = new HashMap<>();
                        param5.put("typecode", "serviceProtection");
                        PostRequest request5 = OkGo.post(url5).tag(this);
                        request5.params(MyHttp.getPostRequest(param5)).execute(new StringCallback() {
                            @Override
                            public void onSuccess(String response, Call call, Response response1) {

                                if (response != null) {
                                    if (methodChannel_toFlutter != null) {
                                        Map map;
                                        map = (Map) JSON.parse("{\"message\": \"\",\"data\":" + response + ",\"code\": \"0000\" }");
                                        reply.reply(map);
                                    }
                                }
                                DialogToast.dialogdismiss();
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                DialogToast.dialogdismiss();
                            }
                        });
                        break;
                    case "getRejectObject":
                        DialogToast.showLoadingDialog(MainFlutterActivity.this);
                        String url6 = VApp.BASE_RUL.concat(VApp.me.getResources().getString(R.string.comm_basicdataCombobox));
                        HashMap<String, String> param6 = new HashMap<>();
                        // A param "type" of exactly "recruitment" selects the recruitment reasons.
                        // Any other type, or a missing one, selects the activity reasons. The
                        // literal-first equals tolerates a null type but still needs param itself.
                        if("recruitment".equals(param.get("type"))){
                            param6.put("typecode", "recruitnoauthreason");
                        }else {
                            param6.put("typecode", "activitynoauthreason");
                        }
                        PostRequest request6 = OkGo.post(url6).tag(this);
                        request6.params(MyHttp.getPostRequest(param6)).execute(new StringCallback() {
                            @Override
                            public void onSuccess(String response, Call call, Response response1) {

                                if (response != null) {
                                    if (methodChannel_toFlutter != null) {
                                        Map map;
                                        map = (Map) JSON.parse("{\"message\": \"\",\"data\":" + response + ",\"code\": \"0000\" }");
                                        reply.reply(map);
                                    }
                                }
                                DialogToast.dialogdismiss();
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                DialogToast.dialogdismiss();
                            }
                        });
                        break;
                     case "gotoDepartVC":
                        // bundle is created fresh for each message, so this and the following
                        // screen-opening cases send only the extras they put themselves.
                        bundle.putString("deptid", param.get("id"));//# 点击当前机构的ID
                        intent = new Intent(MainFlutterActivity.this, RecruitOrgInfo.class);
                        intent.putExtras(bundle);
                         startActivity(intent);
                         break;
                     case "gotoSignInTodayVC":
                         bundle.putString("activityid", param.get("id"));//# 点击的活动id
                         intent = new Intent(MainFlutterActivity.this, SignPersonList.class);
                         intent.putExtras(bundle);
                         startActivity(intent);
                         break;
                     case "showSignInAreaList":
                         // Without location permission, the permission dialog is shown and nothing
                         // else happens. The requestCode 201 branch of onRequestPermissionsResult
                         // repeats the granted path below, and it reads the param field again at
                         // that time.
                         if (permissionCheckers.isLackPermissions(PERMISSION)) {
                             permission1Checkers.showDialog(MainFlutterActivity.this, "getActivityArea201", permissionCheckers);
                         } else {
                             // Location work starts first. If GPS is off, a dialog offers the
                             // system settings and the list is not opened. If GPS is on, the list
                             // opens only when a cached device latitude and longitude are already
                             // stored.
                             VApp.me.initThirdSDK();
                             VApp.me.initBaiduLocation();
                             VApp.me.startLocating(true);
                             if (!GpsUtil.isOPen(MainFlutterActivity.this)) {
                                 UiCommon.showDeleteConfirmDialog(MainFlutterActivity.this, "", "使用本服务需要获取您设备的GPS定位权限，暂未获取到您设备的GPS定位权限，需要开启吗？", new View.OnClickListener() {
                                     @Override
                                     public void onClick(View v) {
                                         GpsUtil.openSetting(MainFlutterActivity.this);
                                     }
                                 }, new View.OnClickListener() {
                                     @Override
                                     public void onClick(View v) {
                                     }
                                 });
                             } else {
                                 if (StringUtil.isEmpty(VApp.me.mSharedPreferences.getString("location_earth_lat", null))
                                         || StringUtil.isEmpty(VApp.me.mSharedPreferences.getString("location_earth_lnt", null))) {
                                     // This return leaves onMessage itself, not just the switch,
                                     // so the call ends silently with no screen opened.
                                     return;
                                 }
                                 intent = new Intent(MainFlutterActivity.this, SignActivityListActivity.class);
                                 Gson gson = new Gson();
                                 // The message's param map is forwarded as a JSON string under
                                 // "param" only when it has entries.
                                 if (param.size() > 0) {
                                     bundle.putString("param", gson.toJson(param));
                                 }
                                 intent.putExtras(bundle);
                                 startActivity(intent);
                             }
                         }
                         break;
                     case "callPhone":
                         // The number is read from the param field when the user confirms, not
                         // when the message arrived, so a message received while the dialog is
                         // open changes the dialed number. ACTION_DIAL only opens the dialer with
                         // the number filled in.
                         UiCommon.showDeleteConfirmDialog(MainFlutterActivity.this, "", "是否确定要拨打电话？", new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 Intent intent = new Intent(Intent.ACTION_DIAL);
                                 Uri data = Uri.parse("tel:" + param.get("tel"));
                                 intent.setData(data);
                                 startActivity(intent);
                             }
                         }, null);
                         break;
                    case "gotoCreditNum":
                        intent = new Intent(MainFlutterActivity.this, CreditHours.class);
                        // Flutter's "passVolunteerid" and "activityId" are passed on as the
                        // "volunteerid" and "activityid" extras.
                        bundle.putString("volunteerid", param.get("passVolunteerid"));
                        bundle.putString("activityid", param.get("activityId"));//# 点击的活动id
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case "getAbortActivty":
                        // The department id comes from the stored "KEY_ORG" preference rather than
                        // from the message, and flag 2 is passed with it.
                        String depid = VApp.me.mSharedPreferences.getString("KEY_ORG", null);
                        intent=new Intent(MainFlutterActivity.this, RelationActivityList.class);
                        Bundle extras = new Bundle();
                        extras.putString("deptid", depid);
                        extras.putInt("flag", 2);
                        intent.putExtras(extras);
                        startActivity(intent);
                        break;

                    case "refreashView":
                        // Each controller's static handler is poked with an empty Message only
                        // when it is set, so either list may be refreshed or skipped on its own.
                        if (RecruitController.addHandler!=null){
                            RecruitController.addHandler.sendMessage(new Message());
                            System.out.println("---------------刷新招募活动列表------------------");
                        }

                        if (SignController.addHandler!=null){
                            SignController.addHandler.sendMessage(new Message());
                            System.out.println("---------------刷新签到活动列表------------------");
                        }
                        break;
                   case "shareRecruitActivity":
                        // The share data is handed to shareUtil first. showSharePop then fills the
                        // card from the same param field, including actTitle, actDepart, actArea,
                        // actTime, scanCodeImage and shareImage.
                        shareUtil.open(param.get("title"), param.get("url"), param.get("shareImage"), param.get("describe"));
                        showSharePop();//打开分享弹窗
                        break;
                    case "commentRecruitActivity":
                        if(!StringUtil.isEmpty(param.get("activityId")))
                        CommentActivity.go(MainFlutterActivity.this,param.get("activityId"),"recruit_activity");
                        break;
                     default:
                         break;
                 }
             }
         });


        // mHandler is created only here, so location messages can be handled only once onCreate
        // has run.
        getOrderHandler();

        photoUtil = new PhotoUtil(getActivity());
        permissionChecker = new PermissionChecker(this);
        permissionCheckers = new PermissionChecker(this);
        permissionChecker.setTitle(getString(R.string.check_info_title));

        permissionCheckers.setTitle(getString(R.string.check_info_title));
        permissionChecker.setMessage("志愿汇组织版需要获取您的相机权限，主要用于发布活动时上传招募图片，修改头像和使用扫一扫功能。\n\n志愿汇组织版需要获取您的储存权限，主要用于浏览相册，发布活动时上传招募图片，修改头像和使用扫一扫功能。");
        permissionCheckers.setMessage(getString(R.string.check_info_position));
        permission1Checker = new Permission1Checker(this);
        permission1Checkers = new Permission1Checker(this);
        permission1Checker.setTitle(getString(R.string.check_info_all_title));
        permission1Checkers.setTitle(getString(R.string.check_info_all_title));
        permission1Checker.setMessage("志愿汇组织版需要获取您的相机权限，主要用于发布活动时上传招募图片，修改头像和使用扫一扫功能。\n\n志愿汇组织版需要获取您的储存权限，主要用于浏览相册，发布活动时上传招募图片，修改头像和使用扫一扫功能。");
        permission1Checkers.setMessage(getString(R.string.check_info_position));
    }

    /**
     * Used only for the 100 ms delay before popupShow becomes true.
     */
    private Handler handler = new Handler();
    private boolean popupShow = false;

    /**
     * 显示分享弹窗
     */
    public void showSharePop() {
        // The popup is created on the first call and reused afterwards, while its texts and images
        // are refilled from the current param map on every call.
        if (popupWindow == null) {

            View contentView = null;
            //获取屏幕宽度
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;

            // The larger layout is used when the width is over 1200 px or the height is at least
            // 2000 px. For example, 1080×2340 picks dialog_recruit_pic because of its height,
            // while 1080×1920 picks the small layout.
            if (screenWidth > 1200 || screenHeight >= 2000) {
                contentView = LayoutInflater.from(getContext()).inflate(
                        R.layout.dialog_recruit_pic, null);
            } else {
                contentView = LayoutInflater.from(getContext()).inflate(
                        R.layout.dialog_recruit_pic_small, null);
            }


            // Overrides that keep popupShow in step with the card: it turns true 100 ms after
            // showing and false on every dismiss. onWindowFocusChanged relies on this flag.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
                @Override
                public void showAtLocation(View parent, int gravity, int x, int y) {
                    super.showAtLocation(parent, gravity, x, y);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            popupShow = true;
                        }
                    }, 100);
                }

                @Override
                public void dismiss() {
                    super.dismiss();
                    popupShow = false;
                }
            };

            popupWindow.setContentView(contentView);
            // A non-focusable popup leaves input focus with the activity window, which is what
            // onWindowFocusChanged watches.
            popupWindow.setFocusable(false);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());//让弹窗背景可以点击
        }
        RoundImageView ivtips = (RoundImageView)popupWindow.getContentView().findViewById(R.id.ivtips);
        ImageView image_scan_code = (ImageView)popupWindow.getContentView().findViewById(R.id.image_scan_code);
        TextView txt_deptname = (TextView)popupWindow.getContentView().findViewById(R.id.txt_deptname);
        TextView txt_address = (TextView)popupWindow.getContentView().findViewById(R.id.txt_address);
        TextView txt_acttime = (TextView)popupWindow.getContentView().findViewById(R.id.txt_acttime);
        TextView txt_title=(TextView)popupWindow.getContentView().findViewById(R.id.txt_title);
        txt_title.setText(param.get("actTitle"));
        txt_deptname.setText(param.get("actDepart"));
        txt_address.setText(param.get("actArea"));
        txt_acttime.setText(param.get("actTime"));

        // The QR image arrives as a string in "scanCodeImage" and is converted by
        // ShareUtil.turnBase64ToImage before Glide loads it. shareImage is loaded directly as
        // given.
        Glide.with(getContext()).load(ShareUtil.turnBase64ToImage(param.get("scanCodeImage"))).into(image_scan_code);
        Glide.with(getContext()).load(param.get("shareImage")).into(ivtips);

        popupWindow.showAtLocation((View) this.findViewById(android.R.id.content), Gravity.TOP, 0, 0);
    }

    /**
     * Runs on the main thread. The event is turned into JSON with Gson and parsed by fastjson into
     * a Map the codec can send, then answered through bReply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendRelation(RelationEvent relationEvent) {
        Map map = (Map) JSON.parse((new Gson()).toJson(relationEvent));
        bReply.reply(map);
    }

    /**
     * Runs on the main thread; ignored unless this screen's share card is showing (another screen's
     * share board posts the same events).
     * Type 1 saves the whole card and type 2 only the QR image; other types just close the card.
     * Without storage permission, the permission dialog is shown and nothing is saved.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareOptions(ShareEvent shareEvent) {
        if(popupWindow == null || !popupWindow.isShowing()){
            return;
        }
        int type = shareEvent.getType();
        switch (type) {
            case 1:
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    permission1Checker.showDialog(this, "tvAlbum", permissionChecker);
                } else {
                    // takeScreenShot only posts the drawing. The toast appears and the card is
                    // dismissed before the file is written, and errors during saving are swallowed
                    // inside saveimage.
                    takeScreenShot(popupWindow.getContentView());
                    DialogToast.showSuccessToastShort("图片已保存");
                }
                break;
            case 2:
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    permission1Checker.showDialog(this, "tvAlbum", permissionChecker);
                } else {
                    takeScreenShot(popupWindow.getContentView().findViewById(R.id.image_scan_code));
                    DialogToast.showSuccessToastShort("二维码已保存");
                }
                break;
        }
        popupWindow.dismiss();
    }

    public void takeScreenShot(View view) {
        // Posted to the view's queue so the size is read after pending layout passes. A view with
        // zero width or height produces no file.
        view.post(() -> {
            int width = view.getWidth();
            int height = view.getHeight();
            if (width > 0 && height > 0) {
                Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bm));
                saveimage(bm);
            }
        });
    }

    /**
     * Writes the PNG and registers it with the gallery. On API 30 and later the target is the
     * first app-specific DCIM directory, and on older versions the external storage root. Any
     * exception, including a failed write, is caught and ignored, so callers cannot tell whether a
     * file was saved.
     */
    public void saveimage(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                String savePath ;
                File filePic;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    savePath = ContextCompat.getExternalFilesDirs(this, Environment.DIRECTORY_DCIM)[0].getAbsolutePath();
                } else {
                    savePath = Environment.getExternalStorageDirectory().getPath() ;
                }
                long now = System.currentTimeMillis();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");
                String nowDate = sdf.format(new Date(now));
                // The name is the current time in "yyyy-MM-dd HH:mm:ss " form, including the
                // trailing space, followed by "screenshot.png", so saves made within the same
                // second share one name.
                String fileName = savePath + File.separator + nowDate + "screenshot.png";
                filePic = new File(fileName);
                FileOutputStream fos = new FileOutputStream(filePic);
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
                //把文件插入到系统图库
                ContentValues values = new ContentValues();
                // The gallery entry is keyed by the file's absolute path in the DATA column with a
                // PNG MIME type. A media-scan broadcast then asks for the same file to be indexed,
                // and updateGallery sends that broadcast a second time.
                values.put(MediaStore.Images.Media.DATA, filePic.getAbsolutePath());
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // 通知图库更新
                this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(filePic)));
                updateGallery(this.getContext(), fileName);
            } catch (Exception ignore) {
            }
        }
    }
    private void updateGallery(Context context, String filename) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(filename);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }
    /**使用view生成一张指定大小的bitmap对象
     * @param v
     * @param width
     * @param height
     * @return
     */
    public static Bitmap createBitmap3(View v, int width, int height) {

        // Measuring with EXACTLY specs and laying out at the origin makes getWidth and getHeight
        // equal the requested size, even for a view that is not attached. The bitmap is created
        // from those dimensions.
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        //将bitmap作为画布的背景
        Canvas c = new Canvas(bmp);
        // The white fill means transparent parts of the view come out white in the bitmap.
        c.drawColor(Color.WHITE);
        //将View中的内容画到画布上
        v.draw(c);
        return bmp;
    }

    /**
     * Each of the five to* wrappers prints its argument, starts the matching get* flow and returns
     * the argument unchanged. The switch in onMessage ignores the returned value.
     */
    public String toRecuitmentActivitiesInfo(String s) {
        System.out.println("传递的参数是" + s);
        getRecuitmentActivitiesInfo();
        return s;
    }


    public String toHeadImage(String s) {
        System.out.println("传递的参数是" + s);
        getHeadImage();
        return s;
    }

    public String toActivityArea(String s) {
        System.out.println("传递的参数是" + s);
        getActivityArea();
        return s;
    }

    public String toSignActivityArea(String s) {
        System.out.println("传递的参数是" + s);
        getSignActivityArea();
        return s;
    }

    public String toDepList(String s) {
        System.out.println("传递的参数是" + s);
        getDepList();
        return s;
    }
    /**
     * 获取招募活动基础信息数据
     */
    public static void getRecuitmentActivitiesInfo() {
        Gson gson = new Gson();
        ApprecruitBasicInfoBean apprecruitBasicInfoBean = new ApprecruitBasicInfoBean();

        ApprecruitBasicInfoBean.DataBean dataBean = new ApprecruitBasicInfoBean.DataBean();

        if (null != MainActivity.userBean){
            // Prefixing with "" turns a null message into the text "null" rather than null.
            String message = "" + MainActivity.userBean.getMessage();
            String mobile = MainActivity.userBean.getMobile();
            String name = MainActivity.userBean.getName();
            String id = MainActivity.userBean.getId();
            String code = MainActivity.userBean.getErrCode();

            if (StringUtil.isEmpty(VApp.me.mSharedPreferences.getString("KEY_ORG", null))) {
                String deptID = MainActivity.userBean.getDepts().get(0).getId();

                String deptName = MainActivity.userBean.getDepts().get(0).getName();

                String province = MainActivity.userBean.getDepts().get(0).getProvince();

                String city = MainActivity.userBean.getDepts().get(0).getCity();

                String county = MainActivity.userBean.getDepts().get(0).getCounty();

                String province_name = MainActivity.userBean.getDepts().get(0).getProvince_name();

                String city_name = MainActivity.userBean.getDepts().get(0).getCity_name();

                String county_name = MainActivity.userBean.getDepts().get(0).getCounty_name();

                // The three names are simply concatenated. Names "A", "B" and "C" give "ABC", and
                // a null part becomes the text "null".
                String location = province_name + city_name + county_name;

                apprecruitBasicInfoBean.setCode(code);
                apprecruitBasicInfoBean.setMessage(message);

                dataBean.setDeptID(deptID);
                dataBean.setDeptName(deptName);
                dataBean.setPersonPhone(mobile);
                dataBean.setPersonName(name);
                dataBean.setProvince(province);
                dataBean.setCity(city);
                dataBean.setCounty(county);
                dataBean.setLocation(location);
                dataBean.setUserid(id);
            } else {
                // The loop does not stop at the first match, so if several departments share the
                // stored id, the last one fills the bean.
                for (int i = 0; i < MainActivity.userBean.getDepts().size(); i++) {
                    if (VApp.me.mSharedPreferences.getString("KEY_ORG", null).equals(MainActivity.userBean.getDepts().get(i).getId())) {
                        String deptID = VApp.me.mSharedPreferences.getString("KEY_ORG", null);
                        String deptName = MainActivity.userBean.getDepts().get(i).getName();
                        String province = MainActivity.userBean.getDepts().get(i).getProvince();
                        String city = MainActivity.userBean.getDepts().get(i).getCity();
                        String county = MainActivity.userBean.getDepts().get(i).getCounty();

                        String province_name = MainActivity.userBean.getDepts().get(i).getProvince_name();

                        String city_name = MainActivity.userBean.getDepts().get(i).getCity_name();

                        String county_name = MainActivity.userBean.getDepts().get(i).getCounty_name();

                        String location = province_name + city_name + county_name;

                        apprecruitBasicInfoBean.setCode(code);
                        apprecruitBasicInfoBean.setMessage(message);

                        dataBean.setDeptID(deptID);
                        dataBean.setDeptName(deptName);
                        dataBean.setPersonPhone(mobile);
                        dataBean.setPersonName(name);
                        dataBean.setProvince(province);
                        dataBean.setCity(city);
                        dataBean.setCounty(county);
                        dataBean.setLocation(location);
                        dataBean.setUserid(id);
                    }
                }
            }
            apprecruitBasicInfoBean.setData(dataBean);
            // The bean is round-tripped through Gson and fastjson to get a Map. By default Gson
            // leaves out null fields, so unset values are absent from Flutter's map rather than
            // present as null.
            String json = gson.toJson(apprecruitBasicInfoBean);
            Map map = (Map) JSON.parse(json);
            bReply.reply(map);
        }
    }

    /**
     * 获取所在机构列表
     */
    public void getDepList() {
        // Answers with the user's depts as data (none without a user).
        String jsonData="[]";
        // Gson serializes the whole department list. A user bean whose department list is null
        // yields the text "null" as data.
        Gson gson = new Gson();
        if(null != MainActivity.userBean){
             jsonData = gson.toJson(MainActivity.userBean.getDepts());
        }

        if (methodChannel_toFlutter != null) {
            Map map;
            map = (Map) JSON.parse("{\"message\": \"\",\"data\": " + jsonData + ",\"code\": \"0000\" }");
            bReply.reply(map);
        }
    }

    /**
     * Assigned in requestScreenCapture and read in onActivityResult to turn the consent result
     * into a MediaProjection, so both steps must run on the same activity instance.
     */
    private  MediaProjectionManager projectionManager;
    /**
     * Request code for the capture consent screen started by requestScreenCapture.
     */
    private static final int REQUEST_MEDIA_PROJECTION = 1;

    /**
     * 截屏
     */
    public void requestScreenCapture(){
        // Starts the system consent screen for screen capture. The result returns to
        // onActivityResult under REQUEST_MEDIA_PROJECTION. Any exception here is only printed.
        try{
            projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            startActivityForResult(projectionManager.createScreenCaptureIntent(), REQUEST_MEDIA_PROJECTION);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void getOrderHandler() {
        // Created without a Looper, so it is bound to the thread that calls getOrderHandler, which
        // is the main thread when called from onCreate. Each message must carry a Bundle, and its
        // answer goes to whatever message bReply holds at that moment.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle bundle = msg.getData();
                latitude = bundle.getDouble("latitude");
                longitude = bundle.getDouble("longitude");
                String from = bundle.getString("from");
                int item_index = bundle.getInt("item");
                String rangeId = bundle.getString("rangeId");
                String rangeName = bundle.getString("rangeName");
                String rangeStateId = bundle.getString("rangeStateId");
                String rangeStateName = bundle.getString("rangeStateName");
                String address = bundle.getString("address");
                String name=bundle.getString("name");
                String s="";
                // With no "from", the answer is nested and uses the key "errcode", not "code". For
                // example, lat 30.5, lng 114.3 and address "X" give {"message": "","data":
                // {"address": "X", "lat": "30.5", "lng": "114.3"},"errcode": "0000"}. With "from"
                // set, a flat map is sent where signType carries rangeStateId and signRadius
                // carries rangeId. In both formats every value is a string, and a missing one
                // becomes "null".
                if (StringUtil.isEmpty(from)) {
                    s = "{\"message\": \"\",\"data\": {\"address\": \""+address+"\", \"lat\": \"" + latitude + "\", \"lng\": \"" + longitude + "\"},\"errcode\": \"0000\"}";
                } else {
                    s = "{\"latitude\": \"" + latitude + "\", \"longitude\": \"" + longitude + "\", \"name\":\""+name+"\", \"address\": \"" + address + "\", \"signType\":\"" + rangeStateId + "\", \"signRadius\":\"" + rangeId + "\"}";
                }
                if (methodChannel_toFlutter != null) {
                    Map map = (Map) JSON.parse(s);
                    bReply.reply(map);
                }
            }
        };
    }

    public void getHeadImage() {
        // When permissions are granted, the photo dialog opens, and its result goes through
        // onActivityResult and GetPhotoFromAlbum to Success, then getToken and uploadFile, which
        // finally answer Flutter with the uploaded image's path and url. When they are missing,
        // requestCode 101 resumes the flow after a grant.
        if (permissionChecker.isLackPermissions(PERMISSIONS)) {
            permission1Checker.showDialog(this, "getHeadImage", permissionChecker);
        } else {
            photoUtil.showPhotoDialog();
        }
    }

    /**
     * 新增签到地点获取定位
     */
    public void getSignActivityArea(){
        // Mirrors getActivityArea but opens the sign-point picker. The requestCode 200 permission
        // branch repeats this after a grant, but opens the picker only when signInfoBean1 is
        // non-null.
        if (permissionCheckers.isLackPermissions(PERMISSION)) {
            permission1Checkers.showDialog(this, "AddSign200", permissionCheckers);
        } else {
            VApp.me.initThirdSDK();
            VApp.me.initBaiduLocation();
            VApp.me.startLocating(true);
            if (!GpsUtil.isOPen(MainFlutterActivity.this)) {
                UiCommon.showDeleteConfirmDialog(MainFlutterActivity.this, "", "使用本服务需要获取您设备的GPS定位权限，暂未获取到您设备的GPS定位权限，需要开启吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GpsUtil.openSetting(MainFlutterActivity.this);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                if (StringUtil.isEmpty(VApp.me.mSharedPreferences.getString("location_earth_lat", null))
                        || StringUtil.isEmpty(VApp.me.mSharedPreferences.getString("location_earth_lnt", null))) {
                    return;
                }
                // Without a cached detail that has sign points, the picker opens at the device
                // location with every sign field blank.
                if(signInfoBean1!=null&&signInfoBean1.getData().getSign().size()>0){
                Intent    intent = new Intent(MainFlutterActivity.this, PoiSearchNewSignActivity.class);
                Bundle bundle = new Bundle();
                if (null!=signInfoBean1&&signInfoBean1.getData().getSign().size()>0) {
                    yCoordinate = signInfoBean1.getData().getSign().get(0).getYcoordinate();
                    xCoordinate = signInfoBean1.getData().getSign().get(0).getXcoordinate();
                } else if(!(Double.valueOf(yCoordinate)>0)||!(Double.valueOf(xCoordinate)>0)){
                    yCoordinate = VApp.me.mSharedPreferences.getString("location_earth_lat", null);
                    xCoordinate = VApp.me.mSharedPreferences.getString("location_earth_lnt", null);
                }
                    // Double.valueOf needs the chosen coordinate strings to be numeric. The first
                    // sign point's own coordinates are what reach the picker here.
                    bundle.putDouble("latitude", Double.valueOf(yCoordinate));
                    bundle.putDouble("longitude", Double.valueOf(xCoordinate));

                    bundle.putString("detailAddress", signInfoBean1.getData().getSign().get(0).getAddress());
                    bundle.putInt("flag", 2);
                    // rangeId is the range type as text and rangeName the same value followed by
                    // the metre unit. For example, a rangetype of 500 gives "500" and "500米".
                    bundle.putString("rangeId", String.valueOf(signInfoBean1.getData().getSign().get(0).getRangetype()));
                    bundle.putString("rangeName", signInfoBean1.getData().getSign().get(0).getRangetype()+"米");
                    bundle.putString("rangeStateId", String.valueOf(signInfoBean1.getData().getSign().get(0).getSigntype()));
                    String rangeStateName="";

                // Sign type 3 maps to the label for both sign-in and sign-out, 1 to sign-in only
                // and 2 to sign-out only. Any other value leaves the label empty.
                if("3".equals(String.valueOf(signInfoBean1.getData().getSign().get(0).getSigntype()))){
                    rangeStateName="可签到/签退";
                } else if("1".equals(String.valueOf(signInfoBean1.getData().getSign().get(0).getSigntype()))){
                    rangeStateName="只能签到";
                } else if("2".equals(String.valueOf(signInfoBean1.getData().getSign().get(0).getSigntype()))){
                    rangeStateName="只能签退";
                }

                    bundle.putString("rangeStateName", rangeStateName);
                    // The picker receives from=addSign. In mHandler, a non-empty "from" selects
                    // the flat sign-point answer format instead of the nested address format.
                    bundle.putString("from", "addSign");
                intent.putExtras(bundle);
                startActivity(intent);

                }else{
                    Intent   intent = new Intent(MainFlutterActivity.this, PoiSearchNewSignActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putDouble("latitude", Double.valueOf(VApp.me.mSharedPreferences.getString("location_earth_lat", null)));
                    bundle.putDouble("longitude", Double.valueOf(VApp.me.mSharedPreferences.getString("location_earth_lnt", null)));
                    bundle.putString("detailAddress", "");
                    bundle.putInt("flag", 2);
                    bundle.putString("rangeId", "");
                    bundle.putString("rangeName", "");
                    bundle.putString("rangeStateId", "");
                    bundle.putString("rangeStateName", "");
                    bundle.putString("from", "addSign");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        }
    }

    public void getActivityArea() {
        // Without location permission, only the permission dialog is shown, and requestCode 100
        // repeats the granted path. After that, if GPS is on and a cached device position exists,
        // the picker opens with flag 2 at the recruitment coordinates or at the device position.
        if (permissionCheckers.isLackPermissions(PERMISSION)) {
            permission1Checkers.showDialog(this, "getActivityArea", permissionCheckers);
        } else {
            VApp.me.initThirdSDK();
            VApp.me.initBaiduLocation();
            VApp.me.startLocating(true);
            if (!GpsUtil.isOPen(MainFlutterActivity.this)) {
                UiCommon.showDeleteConfirmDialog(MainFlutterActivity.this, "", "使用本服务需要获取您设备的GPS定位权限，暂未获取到您设备的GPS定位权限，需要开启吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GpsUtil.openSetting(MainFlutterActivity.this);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                if (StringUtil.isEmpty(VApp.me.mSharedPreferences.getString("location_earth_lat", null)) || StringUtil.isEmpty(VApp.me.mSharedPreferences.getString("location_earth_lnt", null))) {
                    return;
                }
                Intent intent = new Intent(MainFlutterActivity.this, PoiSearchDemo.class);
                Bundle bundle = new Bundle();

                // Each axis falls back on its own. With yCoordinate "30.1" and an empty
                // xCoordinate, the picker starts at latitude 30.1 and at the cached device
                // longitude.
                if (StringUtil.isEmpty(yCoordinate)) {
                    bundle.putDouble("latitude", Double.valueOf(VApp.me.mSharedPreferences.getString("location_earth_lat", null)));
                } else {
                    bundle.putDouble("latitude", Double.valueOf(yCoordinate));
                }

                if (StringUtil.isEmpty(xCoordinate)){
                    bundle.putDouble("longitude", Double.valueOf(VApp.me.mSharedPreferences.getString("location_earth_lnt", null)));
                }else {
                    bundle.putDouble("longitude", Double.valueOf(xCoordinate));
                }

                    bundle.putInt("flag", 2);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }


    @Override
    public void Success(String path) {
        // Only the path flagged by isCut, request code 12322, is uploaded. Other photo results are
        // accepted and then ignored, and Flutter gets no answer for them.
        if (isCut) {
            avatarFile = new File(path);

            try {
                getToken();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 获取上传凭证，成功后上传图片
     */
    private void getToken() {
        // Requests an upload key and token for a jpg, stores both in preferences and starts the
        // upload only when both are non-empty. commit() writes synchronously, so uploadFile, which
        // reads the values back from preferences, sees them. The loading dialog is dismissed after
        // a response whether or not the upload starts.
        DialogToast.showLoading(this, "正在上传图片..");
        String url = VApp.BASE_RUL.concat(VApp.me.getResources().getString(R.string.comm_upload_getToken));
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("fileType", "jpg");
        PostRequest request = OkGo.post(url).tag(this);
        request.params(MyHttp.getPostRequest(param)).execute(new StringCallback() {
            @Override
            public void onSuccess(String response, okhttp3.Call call, Response response1) {
                TokenBean tokenBean = new Gson().fromJson(response, TokenBean.class);
                if (tokenBean != null) {

                    if (tokenBean.getKey() != null) {
                        VApp.me.mSharedPreferences.edit().putString("recruit_key", tokenBean.getKey()).commit();
                    }
                    if (tokenBean.getToken() != null) {
                        VApp.me.mSharedPreferences.edit().putString("recruit_token", tokenBean.getToken()).commit();
                    }
                    if (!StringUtil.isEmpty(tokenBean.getKey()) && !StringUtil.isEmpty(tokenBean.getToken())) {
                        uploadFile();
                    }
                }
                DialogToast.dismiss();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                DialogToast.dismiss();
                DialogToast.showFailureToastShort("连接失败");
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }
        });
    }

    /**
     * 七牛图片上传
     */
    public void uploadFile() {
        // Files over 512 KiB (524288 bytes) are sent in 256 KiB (262144 bytes) chunks. The connect
        // and response timeouts are 10 and 30 seconds. Both recorder calls pass null, and the
        // second overrides the first, so no chunk progress is recorded between attempts.
        Configuration config = new Configuration.Builder()
                .chunkSize(256 * 1024)       // 分片上传时，每片的大小
                .putThreshold(512 * 1024)  // 启用分片上传阀值
                .connectTimeout(10)           // 链接超时
                .responseTimeout(30)          // 服务器响应超时
                .recorder(null)         // recorder分片上传时，已上传片记录器
                .recorder(null, null) // keyGen 分片上传时，生成标识符，用于片记录器区分是那个文件的上传记录
                .build();
        UploadManager uploadManager = new UploadManager(config);
        // Needs the file from Success and the key and token stored by getToken. If any is missing,
        // nothing is uploaded and Flutter gets no answer.
        if (avatarFile != null && !StringUtil.isEmpty(VApp.me.mSharedPreferences.getString("recruit_key", null))
                && !StringUtil.isEmpty(VApp.me.mSharedPreferences.getString("recruit_token", null))) {

            uploadManager.put(avatarFile, VApp.me.mSharedPreferences.getString("recruit_key", null)
                    , VApp.me.mSharedPreferences.getString("recruit_token", null), new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    // On success the stored key becomes picpath, and picurl is BASE_IMG plus the
                    // key. A key "a/b.jpg" answers data {"picpath": "a/b.jpg", "picurl": BASE_IMG
                    // + "a/b.jpg"}. A failed upload only logs and closes the loading dialog, so
                    // Flutter is left without an answer.
                    if (info.isOK()) {
                        Log.i("qiniu", "Upload Success");
                        picpath=key;
                        picurl=VApp.BASE_IMG+key;
                        Map map = (Map) JSON.parse("{\"message\": \"\",\"data\": {\"picpath\": \""+key+"\",\"picurl\":\""+picurl+"\"},\"code\": \"0000\"}");
                        bReply.reply(map);
                        com.teltator.zyh_admin.util.DialogToast.dismiss();
                    } else {
                        Log.i("qiniu", "Upload Fail");
                        com.teltator.zyh_admin.util.DialogToast.dismiss();
                    }
                    Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + response);
                }
            }, null);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes 100, 200 and 201 resume the location flows of getActivityArea, getSignActivityArea
        // and showSignInAreaList, and 101 resumes the photo dialog. A denial shows the matching
        // checker's dialog. Other request codes are ignored here.
        if (requestCode == 100) {
            if (permissionCheckers.hasAllPermissionsGranted(grantResults)) {
                VApp.me.initThirdSDK();
                VApp.me.initBaiduLocation();
                VApp.me.startLocating(true);
                if (!GpsUtil.isOPen(MainFlutterActivity.this)) {
                    UiCommon.showDeleteConfirmDialog(MainFlutterActivity.this, "", "使用本服务需要获取您设备的GPS定位权限，暂未获取到您设备的GPS定位权限，需要开启吗？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GpsUtil.openSetting(MainFlutterActivity.this);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                } else {
                    if (StringUtil.isEmpty(VApp.me.mSharedPreferences.getString("location_earth_lat", null))
                            || StringUtil.isEmpty(VApp.me.mSharedPreferences.getString("location_earth_lnt", null))) {
                        return;
                    }
                    Intent intent = new Intent(MainFlutterActivity.this, PoiSearchDemo.class);
                    Bundle bundle = new Bundle();
                    if (StringUtil.isEmpty(yCoordinate)){
                        bundle.putDouble("latitude", Double.valueOf(VApp.me.mSharedPreferences.getString("location_earth_lat", null)));
                    }else {
                        bundle.putDouble("latitude", Double.valueOf(yCoordinate));
                    }

                    if (StringUtil.isEmpty(xCoordinate)){
                        bundle.putDouble("longitude", Double.valueOf(VApp.me.mSharedPreferences.getString("location_earth_lnt", null)));
                    }else {
                        bundle.putDouble("longitude", Double.valueOf(xCoordinate));
                    }
                    bundle.putInt("flag", 2);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            } else {
                permissionCheckers.showDialog();
            }
        } else if (requestCode == 101) {
            if (permissionChecker.hasAllPermissionsGranted(grantResults)) {
                photoUtil.showPhotoDialog();
            } else {
                permissionChecker.showDialog();
            }
        } else if (requestCode == 200) {
            if (permissionCheckers.hasAllPermissionsGranted(grantResults)) {
                VApp.me.initThirdSDK();
                VApp.me.initBaiduLocation();
                VApp.me.startLocating(true);
                if (!GpsUtil.isOPen(MainFlutterActivity.this)) {
                    UiCommon.showDeleteConfirmDialog(MainFlutterActivity.this, "", "使用本服务需要获取您设备的GPS定位权限，暂未获取到您设备的GPS定位权限，需要开启吗？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GpsUtil.openSetting(MainFlutterActivity.this);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                } else {
                    if (StringUtil.isEmpty(VApp.me.mSharedPreferences.getString("location_earth_lat", null))
                            || StringUtil.isEmpty(VApp.me.mSharedPreferences.getString("location_earth_lnt", null))) {
                        return;
                    }
                   // Unlike getSignActivityArea, nothing opens here when no activity detail has
                   // been cached. A cached detail with no sign points opens the picker with blank
                   // sign fields.
                   if (null!=signInfoBean1){
                       Intent intent = new Intent(MainFlutterActivity.this, PoiSearchNewSignActivity.class);
                       Bundle bundle = new Bundle();
                       if (null!=signInfoBean1&&signInfoBean1.getData().getSign().size()>0) {
                           String rangeStateName="";

                           if("3".equals(String.valueOf(signInfoBean1.getData().getSign().get(0).getSigntype()))){
                               rangeStateName="可签到/签退";
                           } else if("1".equals(String.valueOf(signInfoBean1.getData().getSign().get(0).getSigntype()))){
                               rangeStateName="只能签到";
                           } else if("2".equals(String.valueOf(signInfoBean1.getData().getSign().get(0).getSigntype()))){
                               rangeStateName="只能签退";
                           }
                           yCoordinate = signInfoBean1.getData().getSign().get(0).getYcoordinate();
                           xCoordinate = signInfoBean1.getData().getSign().get(0).getXcoordinate();
                           bundle.putDouble("latitude", Double.valueOf(yCoordinate));
                           bundle.putDouble("longitude", Double.valueOf(xCoordinate));
                           bundle.putString("detailAddress", signInfoBean1.getData().getSign().get(0).getAddress());
                           bundle.putString("rangeId", String.valueOf(signInfoBean1.getData().getSign().get(0).getRangetype()));
                           bundle.putString("rangeName", signInfoBean1.getData().getSign().get(0).getRangetype()+"米");
                           bundle.putString("rangeStateId", String.valueOf(signInfoBean1.getData().getSign().get(0).getSigntype()));
                           bundle.putString("rangeStateName", rangeStateName);
                       }else {
                           // The emptiness tests come first, so Double.valueOf only sees non-empty
                           // strings. Values that are not positive, such as "0", also switch to
                           // the cached device position.
                           if(StringUtil.isEmpty(yCoordinate)||StringUtil.isEmpty(xCoordinate)||!(Double.valueOf(yCoordinate)>0)||!(Double.valueOf(xCoordinate)>0)){
                               yCoordinate = VApp.me.mSharedPreferences.getString("location_earth_lat", null);
                               xCoordinate = VApp.me.mSharedPreferences.getString("location_earth_lnt", null);
                           }

                           bundle.putDouble("latitude", Double.valueOf(yCoordinate));
                           bundle.putDouble("longitude", Double.valueOf(xCoordinate));
                           bundle.putString("detailAddress", "");
                           bundle.putString("rangeId", "");
                           bundle.putString("rangeName", "");
                           bundle.putString("rangeStateId","");
                           bundle.putString("rangeStateName", "");
                       }
                       bundle.putString("from", "addSign");
                       bundle.putInt("flag", 2);

                       intent.putExtras(bundle);
                       startActivity(intent);
                    }
                }

            } else {
                permissionCheckers.showDialog();
            }
        } else if (requestCode == 201) {
            if (permissionCheckers.hasAllPermissionsGranted(grantResults)) {

                VApp.me.initThirdSDK();
                VApp.me.initBaiduLocation();
                VApp.me.startLocating(true);
                if (!GpsUtil.isOPen(MainFlutterActivity.this)) {
                    UiCommon.showDeleteConfirmDialog(MainFlutterActivity.this, "", "使用本服务需要获取您设备的GPS定位权限，暂未获取到您设备的GPS定位权限，需要开启吗？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GpsUtil.openSetting(MainFlutterActivity.this);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                } else {
                    if (StringUtil.isEmpty(VApp.me.mSharedPreferences.getString("location_earth_lat", null))
                            || StringUtil.isEmpty(VApp.me.mSharedPreferences.getString("location_earth_lnt", null))) {
                        return;
                    }
                    Intent intent = new Intent(MainFlutterActivity.this, SignActivityListActivity.class);
                    Bundle bundle = new Bundle();
                    Gson gson = new Gson();
                    // Reads the param field at the moment the permission result arrives, which is
                    // the most recent message's map, not necessarily the one that asked for the
                    // permission.
                    if (param.size() > 0) {
                        bundle.putString("param", gson.toJson(param));
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            } else {
                permissionCheckers.showDialog();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With RESULT_OK the photo request codes 12321, 12322 and 12323 and the capture request
        // are handled. The requestCode 0 branch is tested only when resultCode is not RESULT_OK.
        if (resultCode == RESULT_OK && requestCode != REQUEST_MEDIA_PROJECTION) {
            // Codes 12321 and 12323 pass true to GetPhotoRecruit and clear isCut, while 12322
            // passes false and sets isCut, so only that last path leads to an upload in Success.
            if (requestCode == 12321) {
                isCut = false;
                GetPhotoFromAlbum.GetPhotoRecruit(this, requestCode, data, true, this);

            } else if (requestCode == 12322) {
                isCut = true;
                GetPhotoFromAlbum.GetPhotoRecruit(this, requestCode, data, false, this);
            } else if (requestCode == 12323) {
                isCut = false;
                GetPhotoFromAlbum.GetPhotoRecruit(this, requestCode, data, true, this);
            }

        }else if(requestCode==0){

            // A result for request code 0 that is not RESULT_OK restarts location work without
            // reading the result data.
            VApp.me.initThirdSDK();
            VApp.me.initBaiduLocation();
            VApp.me.startLocating(true);

            Log.e("baidumap:","back");

        }else if(requestCode==REQUEST_MEDIA_PROJECTION && resultCode == RESULT_OK){
            try{
                // The reader matches the default display size and can hold up to two images. The
                // virtual display mirrors the screen onto the reader's surface. With a null
                // Handler the listener runs on the calling thread's looper, here the main thread.
                int mWidth = getWindowManager().getDefaultDisplay().getWidth();
                int mHeight = getWindowManager().getDefaultDisplay().getHeight();
                ImageReader mImageReader = ImageReader.newInstance(mWidth, mHeight, PixelFormat.RGBA_8888, 2);
                DisplayMetrics metrics = new DisplayMetrics();
                this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int mDensity = metrics.densityDpi;

                // -1 is the value of RESULT_OK, the result code this branch already requires.
                MediaProjection mProjection = projectionManager.getMediaProjection(-1, data);
                mProjection.createVirtualDisplay("screen-mirror", mWidth, mHeight, mDensity,
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mImageReader.getSurface(), null, null);
                mImageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
                    @Override
                    public void onImageAvailable(ImageReader reader) {
                        // Only a frame that arrives while captureState is 1 is saved. captureState
                        // becomes 2 before any other work, so later frames return at once.
                        if (captureState != 1)
                            return;
                        try {
                            captureState=2;

                            mProjection.stop();

                            Image image = mImageReader.acquireLatestImage();

                            final Image.Plane[] planes = image.getPlanes();
                            final ByteBuffer buffer = planes[0].getBuffer();

                            int pixelStride = planes[0].getPixelStride();
                            int rowStride = planes[0].getRowStride();
                            // The buffer rows may be wider than the image. With width 1080,
                            // pixelStride 4 and rowStride 4352, rowPadding is 4352 − 4320 = 32
                            // bytes, so the bitmap is 1080 + 32/4 = 1088 pixels wide, and the
                            // extra columns stay on the right of the saved image.
                            int rowPadding = rowStride - pixelStride * mWidth;

                            Bitmap bitmap = Bitmap.createBitmap(mWidth + rowPadding / pixelStride, mHeight, Bitmap.Config.ARGB_8888);
                            bitmap.copyPixelsFromBuffer(buffer);

                            image.close();
                            // Every capture goes to the same file under a "zyh" folder of external
                            // storage, replacing the previous one. createNewFile does not create
                            // that folder, so if it is missing the IOException branch shows the
                            // failure toast.
                            String fileBasePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "zyh" + File.separator;
                            // 图片文件路径
                            String filePath = fileBasePath + "截图示例.png";
                            if (bitmap != null) {
                                try {
                                    File file = new File(filePath);
                                    if (!file.exists()) {
                                        file.createNewFile();
                                    }
                                    FileOutputStream fos = new FileOutputStream(file);
                                    try {
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                        fos.flush();
                                    } finally {
                                        fos.close();
                                    }
                                    Toast.makeText(MainFlutterActivity.this, "图片保存成功!", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    intent.setData(Uri.fromFile(file));
                                    getApplicationContext().sendBroadcast(intent);
                                    screenCapture=false;
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    DialogToast.showFailureToastShort("图片保存失败");
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    DialogToast.showFailureToastShort("图片保存失败");
                                }
                            } else {
                                Toast.makeText(MainFlutterActivity.this, "cannot get phone's screen", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, null);

            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Called after every branch so FlutterActivity can still forward the result to its
        // plugins.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Photo failures are ignored, so a Flutter request that started the photo flow gets no answer
     * when selection fails.
     */
    @Override
    public void Failed(String msg) {

    }
}
