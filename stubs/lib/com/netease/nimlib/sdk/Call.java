// Stand-in part of the NetEase IM SDK: the AbortableFuture its services return; answers on the main thread.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

public class Call<T> implements AbortableFuture<T> {
    private RequestCallback<T> callback;
    private boolean aborted;

    @Override
    public void setCallback(RequestCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public boolean abort() {
        aborted = true;
        return true;
    }

    /** Answers success with value, or failure with code when code != 200. */
    public Call<T> answer(final int code, final T value) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (aborted || callback == null) {
                    return;
                }
                if (code == 200) {
                    callback.onSuccess(value);
                } else {
                    callback.onFailed(code);
                }
            }
        });
        return this;
    }
}
