/*
 * Hands out one lazily created instance per service interface, with every check-and-create done
 * under one shared lock so concurrent getter calls never build two. Each first call constructs a
 * fresh ApiRetrofit, so each service ends up with its own OkHttpClient and interceptors.
 */
package com.Priverel.CardPlay.net.retrofit;

/**
 * 以同步锁创建各接口的单例
 */
public class ApiFactory {

    /**
     * One lock for all four getters, so callers wait on each other even when they fetch different
     * services.
     */
    protected static final Object monitor = new Object();

    static UserApi userApiSingleton=null;
    static NewApi NewsApiSingleton=null;
    static ResourceApi ResouceApiSingleton=null;
    static NaviApi naviApi=null;

    public static UserApi getUserApiSingleton() {
        synchronized (monitor) {
            if (userApiSingleton == null) {
                // Only this service is kept from the new ApiRetrofit; the other three proxies it
                // built are discarded.
                userApiSingleton = new ApiRetrofit().getUserApiService();
            }
            return userApiSingleton;
        }
    }

    public static NewApi getNewApiSingleton() {
        synchronized (monitor) {
            if (NewsApiSingleton == null) {
                NewsApiSingleton = new ApiRetrofit().getNewApiService();
            }
            return NewsApiSingleton;
        }
    }
    public static ResourceApi getResouceApiSingleton(){
        synchronized (monitor) {
            if (ResouceApiSingleton == null) {
                ResouceApiSingleton = new ApiRetrofit().getResourceService();
            }
            return ResouceApiSingleton;
        }
    }

    public static  NaviApi getNaviApiSingleton(){
        synchronized (monitor) {
            if (naviApi == null) {
                naviApi = new ApiRetrofit().getNaviService();
            }
            return naviApi;
        }
    }
}
