/*
 * Declares one GET endpoint for nearby search; the coordinates are boxed Doubles, and Retrofit
 * leaves a null query parameter out of the URL.
 */
package com.Priverel.CardPlay.net.retrofit;

import com.Priverel.CardPlay.bean.NavSeachBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface  NaviApi {
    /**
     * 搜索，返回结果及附近推荐
     * @return
     */
    @GET("CardPlay_App_Recource_LBS_Interface.ashx/" + "recommended/search")
    Call<NavSeachBean> getNaviSeach(@Query("longitude") Double longitude,
                                    @Query("latitude") Double latitude,
                                    @Query("keyword") String keyword);


}
