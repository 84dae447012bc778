// Stand-in for OkGo 2.x's PostRequest: a form-encoded POST through the shared OkHttpClient.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;

public class PostRequest {

    private final String url;
    private Object tag;
    private final HttpParams params = new HttpParams();

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostRequest params(HttpParams params) {
        this.params.put(params);
        return this;
    }

    public PostRequest params(String key, String value) {
        params.put(key, value);
        return this;
    }

    public PostRequest params(String key, int value) {
        params.put(key, value);
        return this;
    }

    public void execute(final StringCallback callback) {
        final OkGo okGo = OkGo.getInstance();
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) {
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        final FormBody body = form.build();
        RequestBody counted = new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                final long total = buffer.size();
                sink.write(buffer, total);
                // This stub reports upload progress only once, after the whole body is written,
                // and passes the body size as the network speed, whereas OkGo's progress body
                // reports as bytes go out and gives a speed in bytes per second.
                okGo.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.upProgress(total, total, 1f, total);
                    }
                });
            }
        };
        Request request = new Request.Builder().url(url).tag(tag).post(counted).build();
        okGo.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                if (call.isCanceled()) return;
                okGo.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, null, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                String text = null;
                Exception failure = null;
                try {
                    text = response.body().string();
                } catch (IOException e) {
                    failure = e;
                }
                if (failure == null && !response.isSuccessful()) {
                    failure = new IOException("HTTP " + response.code() + " " + response.message());
                }
                if (call.isCanceled()) return;
                final String s = text;
                final Exception error = failure;
                okGo.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            callback.onSuccess(s, call, response);
                        } else {
                            callback.onError(call, response, error);
                        }
                    }
                });
            }
        });
    }
}
