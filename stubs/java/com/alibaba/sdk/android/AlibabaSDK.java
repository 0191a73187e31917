/*
 * Stand-in for the Alibaba SDK (com.alibaba.sdk.android), which can't be had here: it hands out
 * the plug-in services, here the Qupai recording service of this folder.
 */
package com.alibaba.sdk.android;

public class AlibabaSDK {

    /** The service of that type, or null when it can't be made. */
    public static <T> T getService(Class<T> type) {
        try {
            return type.newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
