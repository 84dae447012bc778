// Stand-in for the Baidu LocationClient: reports the fix that the device gives through setDeviceLocation.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final List<LocationClient> STARTED = new ArrayList<>();
    private static BDLocation fix;

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean wanted;

    public LocationClient(Context context) {
    }

    /** Device hook: the phone's position is now (lat, lng), bd09ll; every started client that wants a fix hears of it. */
    public static void setDeviceLocation(double lat, double lng) {
        fix = new BDLocation(lat, lng);
        for (LocationClient c : new ArrayList<>(STARTED)) {
            c.deliver();
        }
    }

    /** Test hook: no fix and no started client. */
    public static void reset() {
        fix = null;
        STARTED.clear();
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void start() {
        if (!STARTED.contains(this)) {
            STARTED.add(this);
        }
        wanted = true;
        deliver();
    }

    public void stop() {
        STARTED.remove(this);
        wanted = false;
    }

    public boolean isStarted() {
        return STARTED.contains(this);
    }

    /** Asks for one more fix; 0 when asked, 1 when the client is not started. */
    public int requestLocation() {
        if (!isStarted()) {
            return 1;
        }
        wanted = true;
        deliver();
        return 0;
    }

    private void deliver() {
        if (fix == null || !wanted) {
            return;
        }
        if (option.scanSpan < 1000) {
            wanted = false;
        }
        final BDLocation location = fix;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!isStarted()) {
                    return;
                }
                for (BDLocationListener l : new ArrayList<>(listeners)) {
                    l.onReceiveLocation(location);
                }
            }
        });
    }
}
