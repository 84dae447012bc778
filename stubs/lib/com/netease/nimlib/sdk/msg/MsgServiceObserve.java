// Stand-in for the NetEase IM SDK's MsgServiceObserve: tells observers of messages the logged-in account receives, on the main thread.
package com.netease.nimlib.sdk.msg;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class MsgServiceObserve {
    private final List<Observer<List<IMMessage>>> observers = new ArrayList<>();

    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    /**
     * Not in the SDK: posts incoming messages to each observer registered when the post runs, on
     * the main thread.
     */
    public void received(final List<IMMessage> messages) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Observer<List<IMMessage>> o : new ArrayList<>(observers)) {
                    o.onEvent(messages);
                }
            }
        });
    }
}
