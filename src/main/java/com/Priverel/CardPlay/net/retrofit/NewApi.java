/*
 * Declares the news endpoints: the carousel and paged article lists, like and unlike, paged
 * comments, and posting a comment. Each reply is wrapped in the project's own Response bean, not
 * Retrofit's, and every path is relative to the news base URL.
 */
package com.Priverel.CardPlay.net.retrofit;

import com.Priverel.CardPlay.bean.Comment;
import com.Priverel.CardPlay.bean.NewsFind;
import com.Priverel.CardPlay.bean.Response;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * p is the page to fetch and pSize the rows per page; both are primitive ints, so they are always
 * sent. Only Comment posts form fields, which is why it alone carries FormUrlEncoded, while like
 * and unlike are plain GETs with the id in the query.
 */
public interface NewApi {
    /**
     * 发现，返回轮播图列表
     */
    @GET("NewsHandler.ashx/" + "news/carouse")
    Call<Response<List<NewsFind>>> getBanner();

    /**
     * p 请求第n页
     * pSize 一页几条
     * 发现，返回文章列表
     *
     * @return new
     */
    @GET("NewsHandler.ashx/" + "news/all")
    Call<Response<List<NewsFind>>> getListNews(@Query("p") int p,
                                               @Query("pSize") int pSize);

    /**
     * 点赞
     */
    @GET("NewsHandler.ashx/" + "news/like")
    Call<Response<String>> addPraise(@Query("news_id") int news_id
    );

    /**
     * 用户取消点赞
     */
    @GET("NewsHandler.ashx/" + "news/likedelete")
    Call<Response<String>> cancelPraise(@Query("news_id") int news_id
    );


    /**
     * 评论列表
     */
    @GET("NewsHandler.ashx/" + "comment/all")
    Call<Response<List<Comment>>> CommentList(@Query("news_id") int news_id,
                                              @Query("p") int p,
                                              @Query("pSize") int pSize
    );

    /**
     * 用户新增评论
     */
    @FormUrlEncoded
    @POST("NewsHandler.ashx/" + "comment/increase")
    Call<Response<String>> Comment(@Field("news_id") int news_id,
                                   @Field("user_id") int user_id,
                                   @Field("comment_text") String comment_text
    );
}
