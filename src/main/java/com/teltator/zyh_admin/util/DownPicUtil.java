/*
 * Saves images into the public Pictures directory under a name made from the current millisecond
 * time. downPic downloads asynchronously with OkHttp and reports the path on the main thread.
 * saveImageToGallery compresses a bitmap on the caller's thread and reports on that same thread.
 * Neither method tells the listener about failures.
 */
package com.teltator.zyh_admin.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 把图片保存到相册目录（Pictures）
 */
public class DownPicUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * 下载 url 的图片到相册目录，成功后在主线程回调文件路径；失败不回调
     */
    public static void downPic(String url, final DownFinishListener listener) {
        // A new client is built for each call, and the request runs on OkHttp's background
        // threads.
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-2xx responses are closed and dropped without a callback.
                if (!response.isSuccessful() || response.body() == null) {
                    response.close();
                    return;
                }
                final File file = newFile(".jpg");
                // Copies in 8 KB chunks; try-with-resources closes both streams, and closing the
                // body stream releases the response. An IOException here goes to OkHttp, and no
                // callback follows.
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                }
                // Posted to the main thread so the listener can update views.
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.getDownPath(file.getAbsolutePath());
                    }
                });
            }
        });
    }

    /**
     * 把图片存成 PNG 文件并回调路径；图片为 null 或写入失败时不回调
     */
    public static void saveImageToGallery(Bitmap bmp, DownFinishListener listener) {
        if (bmp == null) {
            return;
        }
        File file = newFile(".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // The quality value 100 is ignored for PNG, which is lossless.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        listener.getDownPath(file.getAbsolutePath());
    }

    private static File newFile(String ext) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs does nothing when the directory already exists; if creating it fails, the error
        // shows up when the file stream is opened.
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + ext);
    }

    public interface DownFinishListener {
        void getDownPath(String path);
    }
}
