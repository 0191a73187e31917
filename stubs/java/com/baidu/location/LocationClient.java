/*
 * Stand-in for Baidu's location SDK (com.baidu.location), which can't be had here. There is no GPS:
 * while started, the client reports a fix from the system properties cardplay.lat and cardplay.lon
 * (read anew for each fix) at once and then every scan span (once if the span is 0), on the main
 * thread. With the properties unset it reports none.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            String lat = System.getProperty("cardplay.lat");
            String lon = System.getProperty("cardplay.lon");
            if (lat != null && lon != null) {
                BDLocation location = new BDLocation(Double.parseDouble(lat), Double.parseDouble(lon));
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
            // Any positive span repeats here; Baidu's client gives only one fix for spans under
            // 1000 ms.
            if (option.scanSpan > 0) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        handler.removeCallbacks(fix);
        handler.post(fix);
    }

    public void stop() {
        handler.removeCallbacks(fix);
    }
}
