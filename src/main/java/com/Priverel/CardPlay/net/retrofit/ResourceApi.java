package com.Priverel.CardPlay.net.retrofit;

import com.Priverel.CardPlay.bean.ArResourceInfo;
import com.Priverel.CardPlay.bean.LbsUpdateBean;
import com.Priverel.CardPlay.bean.Response;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 资源请求api
 */
public interface ResourceApi {

    /**
     * 获取ar资源列表
     *
     * @param type
     * @param versions
     * @return
     */
    @FormUrlEncoded
    @POST("CardPlay_App_Recource_Zip_Interface.ashx/" + "showall")
    Call<Response<List<ArResourceInfo>>> getArList(@Field("system_type") String type, @Field("resource_info") String versions);


    /**
     * 根据传入的resource_versionNum判断地图资源包是否需要更新
     * resource_versionNum	资源包的版本号
     * system_type	系统类型
     */
    @FormUrlEncoded
    @POST
    Call<Response<LbsUpdateBean>> updateLBSZip(@Url String url,@Field("resource_versionNum") String resource_versionNum,@Field("system_type") String system_type);

}
