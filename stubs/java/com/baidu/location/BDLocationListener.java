/*
 * Stand-in for Baidu's location SDK (see LocationClient): what a listener is told.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String message, int state);
}
