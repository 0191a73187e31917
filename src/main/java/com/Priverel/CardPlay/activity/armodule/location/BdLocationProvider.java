/*
 * Wraps a Baidu LocationClient as the holder interface's location provider. The constructor builds
 * the client on the application context, not the passed one, registers the given listener, and
 * sets bd09ll coordinates, GPS and high-accuracy mode with a 2000 ms request interval. onResume
 * starts fixes and onPause or onStop stops them. onDestory only clears the client reference, so
 * any lifecycle call after it would hit a null client.
 */
package com.Priverel.CardPlay.activity.armodule.location;

import android.content.Context;

import com.Priverel.CardPlay.base.App;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class BdLocationProvider implements ArchitectViewHolderInterface.ILocationProvider {

    public BDLocationListener locationListener = null;
    public LocationClient mLocationClient = null;
    public LocationClientOption option = null;

    public BdLocationProvider(Context context, final BDLocationListener listener) {
        mLocationClient = new LocationClient(App.getContext());
        this.locationListener = listener;
        option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setScanSpan(2000);//设置发起定位请求的间隔时间,ms

        option.setOpenGps(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //高级定位模式
        // The listener and options are both set here, so the first start in onResume already uses
        // them.
        mLocationClient.registerLocationListener(listener);
        mLocationClient.setLocOption(option);
    }

    @Override
    public void onPause() {
        mLocationClient.stop();
    }

    @Override
    public void onResume() {
        mLocationClient.start();
    }

    @Override
    public void onStop() {
        mLocationClient.stop();
    }

    @Override
    public void onDestory() {
        if (mLocationClient != null) {
            mLocationClient = null;
        }
    }
}
