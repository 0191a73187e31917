/*
 * Stand-in for Umeng's auto-update SDK (com.umeng.update): the check's result.
 */
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
