/*
 * Retrofit call callback plus a hook that receives cached body text as a string.
 */
package com.Priverel.CardPlay.net.cache;

import retrofit2.Call;
import retrofit2.Response;

public  interface EnhancedCallback<T> {
    void onResponse(Call<T> call, Response<T> response);
    void onFailure(Call<T> call, Throwable t);
    void onGetCache(String cache);
}
