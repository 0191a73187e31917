/*
 * Stand-in for Umeng's social SDK (com.umeng.socialize), which can't be had here. There is no
 * sign-in service: a platform answers with the open id in the system property
 * cardplay.oauth.<platform> (e.g. cardplay.oauth.qq), as "openid" and "uid"; without it the
 * sign-in is cancelled. The answer comes after the caller's current UI task, as it would on return
 * from the platform's app.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, listener);
    }

    /**
     * This is empty here because answers come from the task that answer posts, whereas Umeng
     * delivers a platform's reply through this call.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void answer(final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        final String openId = System.getProperty("cardplay.oauth." + platform.name().toLowerCase(Locale.ROOT));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (openId == null) {
                    listener.onCancel(platform, 0);
                    return;
                }
                Map<String, String> data = new HashMap<>();
                data.put("openid", openId);
                data.put("uid", openId);
                listener.onComplete(platform, 0, data);
            }
        });
    }
}
