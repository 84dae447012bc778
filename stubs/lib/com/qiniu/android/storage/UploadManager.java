// Stand-in for Qiniu's UploadManager: sends the file with its token and key as one multipart POST to the upload address of the backend replacement.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class UploadManager {

    /** Where uploads go: the backend replacement on this machine. */
    public static String UPLOAD_URL = "http://localhost:8808/upload";

    private final OkHttpClient client;

    public UploadManager(Configuration config) {
        client = new OkHttpClient.Builder()
                .connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
                .readTimeout(config.responseTimeout, TimeUnit.SECONDS)
                .build();
    }

    /**
     * The options are ignored, and every file goes as one request whatever chunkSize and
     * putThreshold say, unlike Qiniu, which uploads large files in chunks.
     */
    public void put(File file, final String key, String token, final UpCompletionHandler handler, UploadOptions options) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // A missing token is just left out, while Qiniu fails the upload with an invalid-argument
        // response without sending it.
        if (token != null) body.addFormDataPart("token", token);
        if (key != null) body.addFormDataPart("key", key);
        body.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        final Handler main = new Handler(Looper.getMainLooper());
        client.newCall(new Request.Builder().url(UPLOAD_URL).post(body.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(-1, e.toString(), null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text = null;
                try {
                    text = response.body().string();
                } catch (IOException e) {
                    finish(response.code(), e.toString(), null);
                    return;
                }
                JSONObject json = null;
                try {
                    json = new JSONObject(text);
                } catch (Exception ignored) {
                }
                finish(response.code(), response.isSuccessful() ? null : text, json);
            }

            private void finish(int code, String error, final JSONObject json) {
                final ResponseInfo info = new ResponseInfo(code, error);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.complete(key, info, json);
                    }
                });
            }
        });
    }
}
