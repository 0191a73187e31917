/*
 * Builds one OkHttpClient and four Retrofit instances that share it and differ only in base URL,
 * then exposes the generated service proxies through getters. Each request passes the
 * EnhancedCacheInterceptor first, then the network interceptor from provideCacheInterceptor, which
 * puts a 30-second max-age on each network response. The constructor is package-private, so only
 * code in this package can create instances.
 */
package com.Priverel.CardPlay.net.retrofit;

import com.Priverel.CardPlay.net.cache.EnhancedCacheInterceptor;
import com.Priverel.CardPlay.utils.Config;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 基础的Retrofit
 */
public class ApiRetrofit {

    /**
     * Every service base URL is built from this value, and each one ends in a slash so Retrofit
     * can resolve relative endpoint paths under it, e.g. "LoginHandler.ashx/login" lands after
     * ".../communication/user/".
     */
    public static final String BASE_URL = Config.server("https://connect.cardapp.example/");
    public static final String USER_BASE_URL = BASE_URL + "projects/home/cardplay/communication/user/";
    public static final String NEW_BASE_URL = BASE_URL + "projects/home/cardplay/communication/news/";
    public static final String RESOURCE_BASE_URL = BASE_URL + "projects/home/cardplay/communication/recource/";
    /**
     * Same path as RESOURCE_BASE_URL, so NaviApi endpoints resolve under the same handler
     * directory as ResourceApi.
     */
    public static final String NAVi_BASE_URL = BASE_URL + "projects/home/cardplay/communication/recource/";

    public UserApi userApiService;
    public NewApi newApiService;
    public ResourceApi resourceService;
    public NaviApi mNaviApi;

    public NewApi getNewApiService() {
        return newApiService;
    }

    public UserApi getUserApiService() {
        return userApiService;
    }

    public ResourceApi getResourceService() {
        return resourceService;
    }

    public NaviApi getNaviService() {
        return mNaviApi;
    }

    ApiRetrofit() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        //设置超时
        builder.connectTimeout(10, TimeUnit.SECONDS);
        // Application interceptor: OkHttp runs it once per call, before any cache lookup or
        // network hop.
        builder.addInterceptor(new EnhancedCacheInterceptor());
        // Network interceptor: it runs only for requests that actually reach the network, so
        // responses served from a cache skip it.
        builder.addNetworkInterceptor(provideCacheInterceptor());
        final OkHttpClient client = builder.build();

        // Gson is registered before Scalars, and Retrofit asks converter factories in the order
        // they were added, so Gson is tried first for every body type.
        Retrofit retrofit_user = new Retrofit.Builder()
                .baseUrl(USER_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(client)
                .build();
        Retrofit retrofit_news = new Retrofit.Builder()
                .baseUrl(NEW_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(client)
                .build();
        Retrofit retrofit_resource = new Retrofit.Builder()
                .baseUrl(RESOURCE_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(client)
                .build();

        Retrofit retrofit_NaviApi=new Retrofit.Builder()
                .baseUrl(NAVi_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(client)
                .build();

        userApiService = retrofit_user.create(UserApi.class);
        newApiService = retrofit_news.create(NewApi.class);
        resourceService = retrofit_resource.create(ResourceApi.class);
        mNaviApi=retrofit_NaviApi.create(NaviApi.class);

    }

    /**
     * 针对缓存的时间设置
     * @return
     */
    public static Interceptor provideCacheInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The request goes out unchanged; only the headers of the returned response are
                // altered.
                Response response = chain.proceed(chain.request());

                // re-write response header to force use of cache
                CacheControl cacheControl = new CacheControl.Builder()
                        .maxAge(30, TimeUnit.SECONDS)
                        .build();

                // header() replaces any Cache-Control the server sent, e.g. a server "no-cache"
                // becomes "max-age=30", so the response counts as fresh for 30 seconds.
                return response.newBuilder()
                        .header("Cache-Control", cacheControl.toString())
                        .build();
            }
        };
    }
}
