/*
 * Opens the social-SDK share board for WeChat, WeChat Moments, QQ and QZone and reports the user's
 * choice to the app. The four-argument open builds a web link card, adds three custom buttons and
 * routes every tap through shareBoardlistener. That listener shares to a platform, copies the
 * link, or posts a ShareEvent whose code tells subscribers which action was picked. The image
 * overloads share a local path or a Bitmap instead. onRequestPermissionsResult must be forwarded
 * from the host activity; it relies on the checkers and url that the four-argument open sets.
 */
package com.teltator.zyh_admin.util;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.app.ActivityCompat;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.teltator.zyh_admin.R;
import com.teltator.zyh_admin.event.ShareEvent;
import com.teltator.zyh_admin.power.Permission1Checker;
import com.teltator.zyh_admin.power.PermissionChecker;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class ShareUtil{

    private Activity activity;

    public ShareUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * web and image hold the media built by the latest open call; shareBoardlistener sends web
     * when the user picks a platform.
     */
    UMWeb web;
    UMImage image;
    private ShareAction mShareAction;
    private PermissionChecker permissionChecker;
    /**
     * url keeps the link from the four-argument open; it is the text that "复制链接" copies and the
     * address that onRequestPermissionsResult downloads.
     */
    private String url = "";
    private Permission1Checker permission1Checker;
    static final String[] PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Shows a short toast for the success, error and cancel results of a platform share; the error
     * toast appends the exception message.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            DialogToast.showToastShort(activity, " 成功了");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            DialogToast.showToastShort(activity, " 失败" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            DialogToast.showToastShort(activity, " 取消了");
        }
    };


    /**
     * url 链接地址
     * title 分享标题
     * logourl 分享icon地址
     * content 分享内容地址
     */

    public void open(String title, String url, String logourl, String content) {
        // Both permission checkers are created only here, so the custom buttons and
        // onRequestPermissionsResult rely on this overload having run first.
        permissionChecker = new PermissionChecker(activity);
        permissionChecker.setTitle(activity.getString(R.string.check_info_title));
        permissionChecker.setMessage("为了更好的使用相关功能，我们将会获取您设备的相关权限，请知晓。\n"
                + "\n请求储存权限：\n用于您保存用户头像和活动专题海报等功能。");

        permission1Checker = new Permission1Checker(activity);
        permission1Checker.setTitle(activity.getString(R.string.check_info_all_title));
        permission1Checker.setMessage("为了更好的使用相关功能，我们将会获取您设备的相关权限，请知晓。\n"
                + "\n请求储存权限：\n用于您保存用户头像和活动专题海报等功能。");

        mShareAction = new ShareAction(activity).
                setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE);
        web = new UMWeb(url);
        // Saved separately because the copy-link and save-picture paths need the raw link, not the
        // UMWeb object.
        this.url = url;
        // The thumbnail is set only when a logo address is given; an empty or null logourl leaves
        // the card without an image, and image keeps any earlier value.
        if (!TextUtils.isEmpty(logourl)) {
            image = new UMImage(activity, logourl);
            web.setThumb(image);
        }
        web.setTitle(title);
        // A missing description, or the literal text "null", falls back to the title so the card
        // never has an empty description.
        if (!TextUtils.isEmpty(content) && !content.equals("null")) {
            web.setDescription(content);
        } else {
            web.setDescription(title);
        }

        // The first argument becomes the button's keyword, which shareBoardlistener compares
        // against to tell the custom buttons apart.
        mShareAction.addButton("复制链接", "复制链接", "umeng_socialize_share_link", "umeng_socialize_share_link");
        mShareAction.addButton("保存图片", "保存图片", "umeng_socialize_share_picture", "umeng_socialize_share_picture");
        mShareAction.addButton("活动二维码", "活动二维码", "umeng_socialize_share_qrcode", "umeng_socialize_share_qrcode");
        mShareAction.setShareboardclickCallback(shareBoardlistener)
                .open();
    }


    /**
     * The SDK passes a null share_media for custom buttons and the chosen platform for the
     * built-in ones; the two branches below follow that split.
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            if (share_media == null) {
                // Every custom-button branch except "保存图片" without permission posts a ShareEvent,
                // with code 0, 1 or 2 depending on the button.
                if (snsPlatform.mKeyword.equals("umeng_sharebutton_custom")) {
                    EventBus.getDefault().post(new ShareEvent(0));
                    DialogToast.showToastShort(activity, " 取消了");
                } else if (snsPlatform.mKeyword.equals("复制链接")) {
                    EventBus.getDefault().post(new ShareEvent(0));
                    copyStr(url);
                } else if (snsPlatform.mKeyword.equals("保存图片")) {

                    // Without storage permission, the permission dialog opens and the method
                    // returns before any event is posted. Saving then continues only through
                    // onRequestPermissionsResult once the user grants access.
                    if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        permission1Checker.showDialog(activity, "share202", permissionChecker);
                        return;
                    }
                    EventBus.getDefault().post(new ShareEvent(1));
                } else if (snsPlatform.mKeyword.equals("活动二维码")) {
                    EventBus.getDefault().post(new ShareEvent(2));
                } else {
                    EventBus.getDefault().post(new ShareEvent(0));
                }
            } else {
                // Code 0 is posted before the platform share starts, so subscribers hear of it
                // whether or not the share later succeeds.
                EventBus.getDefault().post(new ShareEvent(0));
                new ShareAction(activity).setPlatform(share_media).setCallback(shareListener)
                        .withText("多平台分享")
                        .withMedia(web)
                        .share();
            }
        }
    };

    /**
     * path 本地图片路径
     */
    public void open(String path) {
        // Shares the image at a local path directly. No custom buttons or board listener are set
        // here, so none of the ShareEvent paths apply.
        mShareAction = new ShareAction(activity).
                setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE);
        image = new UMImage(activity, path);
        image.compressStyle = UMImage.CompressStyle.SCALE;
        // This assignment overwrites the one above, so QUALITY is the style the image carries,
        // with PNG as the compress format.
        image.compressStyle = UMImage.CompressStyle.QUALITY;
        image.compressFormat = Bitmap.CompressFormat.PNG;
        // The image serves as its own thumbnail.
        image.setThumb(image);
        mShareAction.withMedia(image).open();
    }

    /**
     * bitmap bitmap结果集
     */
    public void open(Bitmap path) {
        mShareAction = new ShareAction(activity).
                setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE);
        image = new UMImage(activity, path);
        image.compressStyle = UMImage.CompressStyle.SCALE;
        image.compressStyle = UMImage.CompressStyle.QUALITY;
        image.compressFormat = Bitmap.CompressFormat.PNG;
        image.setThumb(image);
        mShareAction.withMedia(image).open();
    }

    /**
     * bitmap bitmap结果集
     */
    public void open(Bitmap path, UMShareListener umShareListener) {
        // Same as the Bitmap overload, except that the given listener is attached to this
        // ShareAction after open() returns.
        mShareAction = new ShareAction(activity).
                setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE);
        image = new UMImage(activity, path);
        image.compressStyle = UMImage.CompressStyle.SCALE;
        image.compressStyle = UMImage.CompressStyle.QUALITY;
        image.compressFormat = Bitmap.CompressFormat.PNG;
        image.setThumb(image);
        mShareAction.withMedia(image)
                .open();
        mShareAction.setCallback(umShareListener);
    }

    /**
     * path 本地图片路径
     */
    public void open(String path, UMShareListener umShareListener) {
        mShareAction = new ShareAction(activity).
                setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE);
        // Unlike the other image overloads, no thumbnail is set on this image.
        image = new UMImage(activity, path);
        image.compressStyle = UMImage.CompressStyle.SCALE;
        image.compressStyle = UMImage.CompressStyle.QUALITY;
        image.compressFormat = Bitmap.CompressFormat.PNG;
        mShareAction.withMedia(image)
                .open();
        mShareAction.setCallback(umShareListener);
    }

    /**
     * 复制到粘贴板
     *
     * @param str
     */
    private boolean copyStr(String str) {
        // Returns false if anything throws, for example a null clipboard service. The success
        // toast is shown only when the clip was set.
        try {
            ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE); // 获取剪贴板管理器
            ClipData mClipData = ClipData.newPlainText("Label", str);
            // 将ClipData内容放到系统剪贴板里。
            clip.setPrimaryClip(mClipData);
            DialogToast.showSuccessToastShort("复制成功");
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Only request code 202 is handled. On a grant, the scan-code UI is shown, then the picture at
     * url is downloaded, a toast appears and the media scanner is told about the new file. A
     * denial reopens permissionChecker's dialog.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 202:
                if (permissionChecker.hasAllPermissionsGranted(grantResults)) {
                    UiCommon.showScanCode(activity);
                    DownPicUtil.downPic(url, new DownPicUtil.DownFinishListener() {
                        @Override
                        public void getDownPath(String s) {
                            DialogToast.showSuccessToastShort("图片已保存");
                            sendBoardCast(new File(s));
                        }
                    });
                } else {
                    permissionChecker.showDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Expects text shaped like "header,payload" and decodes the second comma-separated segment as
     * Base64. With a null input, no comma or bad Base64, the exception is caught and null is
     * returned. BitmapFactory also returns null for bytes it cannot decode.
     */
    public static Bitmap turnBase64ToImage(String img) {
        Bitmap bitmap = null;
        try {
            byte[] bytes = Base64.decode(img.split(",")[1], Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * The media-scanner broadcast makes the downloaded file show up in the device's gallery and
     * media apps.
     */
    private void sendBoardCast(File file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        activity.sendBroadcast(intent);
    }
}
