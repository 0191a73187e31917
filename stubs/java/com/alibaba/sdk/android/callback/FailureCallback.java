/*
 * Stand-in for the Alibaba SDK (com.alibaba.sdk.android), which can't be had here: a failure
 * report.
 */
package com.alibaba.sdk.android.callback;

public interface FailureCallback {
    void onFailure(int code, String message);
}
