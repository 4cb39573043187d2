/*
 * Declares the Retrofit endpoints the SDK calls, each returning an RxJava2 Observable;
 * HttpRetrofitInit builds the implementation, and a request is sent only when an Observable is
 * subscribed. Every form-encoded POST goes to the same path with the same two fields, ID and json,
 * so requests differ only in the values the caller passes and in the type Gson parses the response
 * into. The two GET methods use paths relative to whichever base URL built the service.
 */
package com.evdeza.httpservice;

import com.evdeza.bean.CouponBean;
import com.evdeza.bean.GiftCode;
import com.evdeza.bean.GiftList;
import com.evdeza.bean.HearRate;
import com.evdeza.bean.InitInfor;
import com.evdeza.bean.MsgList;
import com.evdeza.bean.QuitBean;
import com.evdeza.bean.Result;
import com.evdeza.bean.UserInfor;
import com.evdeza.bean.WeiXinBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HttpInterfaceApi {

    @FormUrlEncoded
    @POST("web_gameinit.asp?")
    Observable<Result<InitInfor>> InitData(@Field("ID") String ID, @Field("json") String json);

    /**
     * Declared with the raw Result type, so no payload bean type is bound to the response;
     * BindPhone, ChangePwd and SendMsg are declared the same way.
     */
    @FormUrlEncoded
    @POST("web_gameinit.asp?")
    Observable<Result> GetPhoneCode(@Field("ID") String ID, @Field("json") String json);

    @FormUrlEncoded
    @POST("web_gameinit.asp?")
    Observable<Result> BindPhone(@Field("ID") String ID, @Field("json") String json);

    @FormUrlEncoded
    @POST("web_gameinit.asp?")
    Observable<Result<UserInfor>> UserLogin(@Field("ID") String ID, @Field("json") String json);

    @FormUrlEncoded
    @POST("web_gameinit.asp?")
    Observable<Result<UserInfor>> ResetPwd(@Field("ID") String ID, @Field("json") String json);

    @FormUrlEncoded
    @POST("web_gameinit.asp?")
    Observable<Result<UserInfor>> Register(@Field("ID") String ID, @Field("json") String json);

    @FormUrlEncoded
    @POST("web_gameinit.asp?")
    Observable<Result<GiftList>> GetGiftList(@Field("ID") String ID, @Field("json") String json);

    @FormUrlEncoded
    @POST("web_gameinit.asp?")
    Observable<Result<GiftCode>> ReceiveGift(@Field("ID") String ID, @Field("json") String json);

    /**
     * The response is parsed straight into QuitBean rather than a Result wrapper, so the body's
     * top level must match that bean.
     */
    @FormUrlEncoded
    @POST("web_gameinit.asp?")
    Observable<QuitBean> QuitGame(@Field("ID") String ID, @Field("json") String json);

    @FormUrlEncoded
    @POST("web_gameinit.asp?")
    Observable<Result> ChangePwd(@Field("ID") String ID, @Field("json") String json);

    /**
     * Like QuitGame, this has no Result wrapper; the whole body maps onto HearRate.
     */
    @FormUrlEncoded
    @POST("web_gameinit.asp?")
    Observable<HearRate> HeartBeat(@Field("ID") String ID, @Field("json") String json);

    @FormUrlEncoded
    @POST("web_gameinit.asp?")
    Observable<Result<CouponBean>> GetCouponList(@Field("ID") String ID, @Field("json") String json);

    /**
     * Both values go into the query string, and the path is resolved against the base URL of the
     * service used, so a service from getHttpInterfaceApi(urlHost) sends it to that host instead
     * of Constant.BASE_URL.
     */
    @GET("sns/auth")
    Observable<WeiXinBean> CheckWXAccessToken(@Query("access_token") String access_token, @Query("openid") String openid);

    /**
     * grant_type is fixed in the path's own query, and Retrofit appends appid and refresh_token
     * after it.
     */
    @GET("sns/oauth2/refresh_token?grant_type=refresh_token")
    Observable<WeiXinBean> RefreshWXToken(@Query("appid") String appid, @Query("refresh_token") String refresh_token);

    @FormUrlEncoded
    @POST("web_gameinit.asp?")
    Observable<Result<UserInfor>> SendWXUserInfor(@Field("ID") String ID, @Field("json") String json);

    @FormUrlEncoded
    @POST("web_gameinit.asp?")
    Observable<Result<MsgList>> GetMsgList(@Field("ID") String ID, @Field("json") String json);

    @FormUrlEncoded
    @POST("web_gameinit.asp?")
    Observable<Result> SendMsg(@Field("ID") String ID, @Field("json") String json);

}
