package com.evnotra.pray.http;

import com.evnotra.pray.entity.BlessAppEntity;
import com.evnotra.pray.entity.LoginEntity;
import com.evnotra.pray.entity.LoginTourist;
import com.evnotra.pray.entity.User;
import com.evnotra.pray.entity.VirtueEntity;
import com.google.gson.JsonElement;

import java.util.Map;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;

/*
    具体网络接口
*/
public interface TServer {


    // 微信支付
    @FormUrlEncoded
    @POST
    Observable<JsonElement> postWXPay(@Url String url, @FieldMap Map<String, String> arg);

    // 第三方登录
    @FormUrlEncoded
    @POST
    Observable<LoginEntity> postLoginThird(@Url String url, @FieldMap Map<String, String> arg);

    //登录游客
    @FormUrlEncoded
    @POST
    Observable<LoginTourist> postLogin(@Url String url, @Field("type") String type, @Field("app_uid") String appUid);

    //登录验证
    @GET
    Observable<VirtueEntity> getLoginCheck(@Url String url, @Query("access_token") String access_token);

    //用户接口
    @GET
    Observable<User> getUser(@Url String url);


    //修改用户信息
    @PUT
    Observable<JsonElement> putUser(@Url String url);

    //寺庙列表
    @GET
    Observable<BlessAppEntity> getTemple(@Url String url);

    //功德墙
    @GET
    Observable<VirtueEntity> getMeritWall(@Url String url);

    //上传图片
    @POST
    Observable<JsonElement> postUpLoadImage(@Url String url, @Body MultipartBody requestBody);



}
