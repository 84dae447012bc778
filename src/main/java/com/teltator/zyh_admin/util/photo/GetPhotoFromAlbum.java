/*
 * Turns a camera, album or crop result from onActivityResult into a local file path and reports it
 * through PhotoCallBack. handle gets the path from resolve and either passes it to Success or,
 * when cropping is asked for, starts the system crop screen. That screen's result comes back with
 * the CROP code and goes through handle again. The request codes and the camera file name are
 * shared with PhotoUtil, which starts the camera and album screens. file() puts every temporary
 * image in one cache directory, and cropSource carries the pre-crop path from the first call to
 * the second.
 */
package com.teltator.zyh_admin.util.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把拍照/相册/裁剪的结果转成本地文件路径。crop 为 true 时先启动裁剪（结果以 12322 回到页面），
 * 否则直接 callBack.Success(路径)，取不到图片时 Failed(原因)。
 */
public class GetPhotoFromAlbum {
    /**
     * A page passes its onActivityResult request code straight in, and resolve uses it to decide
     * which temporary file to check first.
     */
    static final int CAMERA = 12321, CROP = 12322, ALBUM = 12323;
    static final String CAMERA_FILE = "photo_camera.jpg";
    private static final String CROP_FILE = "photo_crop.jpg";
    /** 裁剪的原图；裁剪程序没有写出结果时就用它 */
    private static String cropSource;

    /** 头像等：按 1:1 裁剪 */
    public static void GetPhoto(Activity activity, int requestCode, Intent data, boolean crop, PhotoCallBack callBack) {
        handle(activity, requestCode, data, crop, true, callBack);
    }

    /** 活动图片：自由比例裁剪 */
    public static void GetPhotoRecruit(Activity activity, int requestCode, Intent data, boolean crop, PhotoCallBack callBack) {
        handle(activity, requestCode, data, crop, false, callBack);
    }

    /**
     * Any exception from resolve, such as a failed stream open or copy, ends in the same Failed
     * message as a missing image. On the crop path Success is not called here; it comes from the
     * later CROP result.
     */
    private static void handle(Activity activity, int requestCode, Intent data, boolean crop, boolean square,
                               PhotoCallBack callBack) {
        String path;
        try {
            path = resolve(activity, requestCode, data);
        } catch (Exception e) {
            path = null;
        }
        if (path == null) {
            callBack.Failed("获取图片失败");
            return;
        }
        if (!crop) {
            callBack.Success(path);
            return;
        }
        File out = file(activity, CROP_FILE);
        // Removing the previous output lets resolve treat a non-empty crop file as this crop's
        // result rather than one left from before.
        out.delete();
        // Kept in a static field because the CROP result arrives in a separate call and may need
        // to fall back to the uncropped image.
        cropSource = path;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        intent.putExtra("crop", "true");
        // With no aspect extras the crop screen allows any ratio.
        if (square) {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        // The crop is written to the output file given below instead of coming back inside the
        // result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        try {
            activity.startActivityForResult(intent, CROP);
        } catch (Exception e) {
            callBack.Failed("无法裁剪图片");
        }
    }

    /**
     * Returns null when no image can be found. For CAMERA and CROP a non-empty known file wins,
     * and otherwise the Intent's Uri is used. Example: a CROP result with an empty crop file, no
     * Uri and a stored cropSource returns that source path.
     */
    private static String resolve(Context context, int requestCode, Intent data) throws Exception {
        if (requestCode == CAMERA) {
            File f = file(context, CAMERA_FILE);
            if (f.length() > 0) {
                return f.getAbsolutePath();
            }
        } else if (requestCode == CROP) {
            File f = file(context, CROP_FILE);
            if (f.length() > 0) {
                return f.getAbsolutePath();
            }
            if ((data == null || data.getData() == null) && cropSource != null) {
                return cropSource;
            }
        }
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return null;
        }
        // File Uris already name a local path; any other scheme, such as a content Uri, is copied
        // below into photo_album.jpg, replacing the previous copy.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File f = file(context, "photo_album.jpg");
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        try (InputStream src = in; OutputStream out = new FileOutputStream(f)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = src.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        return f.getAbsolutePath();
    }

    /** 图片临时文件：外部缓存目录（相机程序可写），没有则用内部缓存目录 */
    static File file(Context context, String name) {
        File dir = context.getExternalCacheDir();
        return new File(dir != null ? dir : context.getCacheDir(), name);
    }
}
