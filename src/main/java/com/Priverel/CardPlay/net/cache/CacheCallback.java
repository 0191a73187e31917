/*
 * Callback that receives a cached response body as one string.
 */
package com.Priverel.CardPlay.net.cache;

public interface CacheCallback {
    void onGetCache(String cache);
}
