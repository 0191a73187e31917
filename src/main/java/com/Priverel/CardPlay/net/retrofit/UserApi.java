/*
 * Declares the account endpoints: login and registration, password reset, reading and updating the
 * profile, binding and unbinding accounts, feedback, suggestions and the version check. Most calls
 * post form fields and return a User, Version or SuggestInfo wrapped in the project's Response
 * bean; the profile updates send multipart parts instead, and one of them leaves out the picture
 * part. updateInfo, feedBack and Guggest take their target through @Url, which replaces the base
 * URL when it is absolute and resolves against the user base URL when it is relative. updateInfo
 * returns the raw ResponseBody, which the caller must close.
 */
package com.Priverel.CardPlay.net.retrofit;

import com.Priverel.CardPlay.bean.Response;
import com.Priverel.CardPlay.bean.SuggestInfo;
import com.Priverel.CardPlay.bean.User;
import com.Priverel.CardPlay.bean.Version;
import com.Priverel.CardPlay.bean.VideoList;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface UserApi {
    /**
     * 登录
     *
     * @param SysytemType  登录类型
     * @param weiboOpenId  微博号
     * @param wechatOpenId 微信号
     * @param qqOpenId     Qq
     * @param phonenumber  手机号
     * @param password     密码
     * @return
     */
    @FormUrlEncoded
    @POST("LoginHandler.ashx/" + "login")
    Call<Response<User>> login(@Field("systemType") byte SysytemType,
                             @Field("weiboOpenId") String weiboOpenId,
                             @Field("wechatOpenId") String wechatOpenId,
                             @Field("qqOpenId") String qqOpenId,
                             @Field("phonenumber") String phonenumber,
                             @Field("password") String password);

    /**
     * 注册
     *
     * @param phonenumber 手机号
     * @param password    密码
     * @param SysytemType 注册类型
     * @return
     */
    @FormUrlEncoded
    @POST("RegiserAndRePWHandler.ashx/" + "regiser")
    Call<Response<User>> register(@Field("phonenumber") String phonenumber,
                                  @Field("password") String password,
                                  @Field("systemType") Byte SysytemType);

    /**
     * 向给定地址发起GET请求，返回原始响应
     */
    @GET
    Call<ResponseBody> updateInfo(@Url String url);

    /**
     * 　用户重置密码
     *
     * @return
     */
    @FormUrlEncoded
    @POST("RegiserAndRePWHandler.ashx/" + "resetpassword")
    Call<Response<User>> reSetPass(@Field("phonenumber") String phonenumber,
                                   @Field("password") String password);

    /**
     * 获取用户信息
     * id 	用户id
     *
     * @return
     */
    @GET("UserHandler.ashx/" + "user/personal/show")
    Call<Response<User>> getUserInfo(@Query("id") int id);

    /**
     * 修改个人信息（含头像）
     *
     * @return
     */
    @Multipart
    @POST("UserHandler.ashx/" + "user/personal/update")
    Call<Response<User>> updataUserInfo(@Part MultipartBody.Part id,
                                        @Part MultipartBody.Part mobile_phone,
                                        @Part MultipartBody.Part pictureFront,
                                        @Part MultipartBody.Part nickname,
                                        @Part MultipartBody.Part signature);

    /**
     * 修改个人信息
     *
     * @param id
     * @param mobile_phone
     * @param nickname
     * @param signature
     * @return
     */
    @Multipart
    @POST("UserHandler.ashx/" + "user/personal/update")
    Call<Response<User>> updataUserInfoNoPicture(@Part MultipartBody.Part id,
                                                  @Part MultipartBody.Part mobile_phone,
                                                  @Part MultipartBody.Part nickname,
                                                  @Part MultipartBody.Part signature);

    /**
     * 绑定账号
     *
     * @param id
     * @param phonenumber
     * @param weiboOpenId
     * @param wechatOpenId
     * @param qqOpenId
     * @return
     */
    @FormUrlEncoded
    @POST("SetHandler.ashx/setting/accountbind/update")
    Call<Response<User>> bindAccountNumber(@Field("id") int id,
                                           @Field("phonenumber") String phonenumber,
                                           @Field("weiboOpenId") String weiboOpenId,
                                           @Field("wechatOpenId") String wechatOpenId,
                                           @Field("qqOpenId") String qqOpenId);

    /**
     * @param id    用户id
     * @param field 需要解绑号码的字段
     * @return
     */
    @FormUrlEncoded
    @POST("SetHandler.ashx/setting/accountbind/delete")
    Call<Response<User>> unbind(@Field("id") int id, @FieldMap Map<String, String> field);

    /**
     * 反馈，其余字段以表单形式提交
     */
    @FormUrlEncoded
    @POST
    Call<VideoList> feedBack(@Url String url,
                             @Field("user_id") int user_id,
                             @FieldMap Map<String, String> cotntent
    );

    /**
     * 问题反馈接口
     *
     * @param url
     * @param content
     * @param deviceType
     * @param deviceVersion
     * @param position
     * @param email
     * @return
     */
    @FormUrlEncoded
    @POST
    Call<Response<SuggestInfo>> Guggest(@Url String url,
                                        @Field("content") String content,
                                        @Field("devicetype") String deviceType,
                                        @Field("deviceversion") String deviceVersion,
                                        @Field("postion") String position,
                                        @Field("email") String email);


    /**
     * 获取新版本信息
     * system_type 平台
     * version_num 版本
     * channel_num 渠道
     */

    @FormUrlEncoded
    @POST("SetHandler.ashx/setting/newversion")
    Call<Response<Version>> getVersion(@Field("system_type") String system_type,
                                       @Field("version_num") String version_num,
                                       @Field("channel_num") String channel_num);

}
