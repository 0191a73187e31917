package com.Priverel.CardPlay.net.cache;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Network first; when the network fails, the last good body of the same request goes to
 * onGetCache, and only without one does onFailure run. An HTTP error status (no body) goes to
 * onFailure, as the callers' onResponse reads the body.
 */
public class EnhancedCall<T> {
    private final Call<T> mCall;

    public EnhancedCall(Call<T> call) {
        mCall = call;
    }

    public void enqueue(final EnhancedCallback<T> callback) {
        mCall.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // The body is null for HTTP error statuses. onFailure then gets a null throwable,
                // so callers must accept t == null.
                if (response.body() == null) {
                    callback.onFailure(call, null);
                    return;
                }
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Only I/O failures fall back to the cache. Other errors, such as conversion
                // failures, go straight to onFailure.
                String cache = t instanceof IOException ? EnhancedCacheInterceptor.getCache(call.request()) : null;
                if (cache != null) {
                    callback.onGetCache(cache);
                } else {
                    callback.onFailure(call, t);
                }
            }
        });
    }
}
