/*
 * Declares the server calls the app makes as Retrofit POST requests with form-encoded bodies, each
 * returning an RxJava Flowable that emits the parsed reply bean. Most replies extend BaseEntity,
 * so a caller can check code and msg before reading the data object. Several calls send a field
 * such as "placeholder" or "abc" whose value no shown code reads. Retrofit rejects a form-encoded
 * method that has no @Field, so each of these methods keeps at least one.
 */
package com.dorrivik.guagua.api;

import com.dorrivik.guagua.base.BaseEntity;
import com.dorrivik.guagua.bean.BalanceBean;
import com.dorrivik.guagua.bean.CardListBean;
import com.dorrivik.guagua.bean.CheckRedShowBean;
import com.dorrivik.guagua.bean.ConfigBean;
import com.dorrivik.guagua.bean.GoldDataBean;
import com.dorrivik.guagua.bean.GuaDataBean;
import com.dorrivik.guagua.bean.LoginDataBean;
import com.dorrivik.guagua.bean.MyInfoBean;
import com.dorrivik.guagua.bean.ReadStateBean;
import com.dorrivik.guagua.bean.SignInfo;
import com.dorrivik.guagua.bean.TaskInfoBean;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {

    @FormUrlEncoded
    @POST("v1/system/info")
    Flowable<ConfigBean> getSysInfo(@Field("addd")String deviceToken);

    @FormUrlEncoded
    @POST("v1/account/init")
    Flowable<LoginDataBean> init(@Field("deviceToken")String deviceToken, @Field("umDeviceToken")String umDeviceToken);

    @FormUrlEncoded
    @POST("v1/account/login/wechat")
    Flowable<LoginDataBean> loginWithWechat(@Field("unionId")String unionId, @Field("openId")String openId,
                                            @Field("avatar")String avatar, @Field("nickname")String nickname,
                                            @Field("deviceToken")String deviceToken, @Field("umDeviceToken")String umDeviceToken,
                                            @Field("justBound")boolean justBound);

    @FormUrlEncoded
    @POST("v1/quests/getAll")
    Flowable<TaskInfoBean> getTaskInfo(@Field("cardToken")String token);

    @FormUrlEncoded
    @POST("v1/guagua/instance")
    Flowable<GuaDataBean> getGuaData(@Field("type")String type);

    @FormUrlEncoded
    @POST("v1/guagua/win")
    Flowable<GoldDataBean> getGoldData(@Field("cardToken")String token);

    @FormUrlEncoded
    @POST("v1/account/getInfo")
    Flowable<MyInfoBean> getMineInfo(@Field("placeholder")String placeholder);

    @FormUrlEncoded
    @POST("v1/quests/getSignInfo")
    Flowable<SignInfo> getSignInfo(@Field("abc")String abc);

    @FormUrlEncoded
    @POST("v1/quests/signIn")
    Flowable<GoldDataBean> signIn(@Field("abc")String abc);

    @FormUrlEncoded
    @POST("v1/quests/completeWatching")
    Flowable<GoldDataBean> getCompleteWatching(@Field("abc")String abc);

    @FormUrlEncoded
    @POST("v1/quests/collectQuestCoin")
    Flowable<GoldDataBean> getCollectQuestCoin(@Field("abc")String abc,@Field("source")int source);

    @FormUrlEncoded
    @POST("v1/quests/collectMultipleSignCoin")
    Flowable<GoldDataBean> getMultipleSignCoin(@Field("abc")String abc);


    @FormUrlEncoded
    @POST("v1/account/updateWatching")
    Flowable<BaseEntity> updateWatching(@Field("length")String length, @Field("type")String type);

    @FormUrlEncoded
    @POST("v1/timer/report")
    Flowable<ReadStateBean> reportState(@Field("deviceToken")String deviceToken);

    @FormUrlEncoded
    @POST("v1/timer/reportEggAward")
    Flowable<ReadStateBean> reportEggAward(@Field("deviceToken")String deviceToken);

    @FormUrlEncoded
    @POST("v1/timer/readState")
    Flowable<ReadStateBean> getReadState(@Field("deviceToken")String deviceToken);

    @FormUrlEncoded
    @POST("v1/account/checkNewBeeCoin")
    Flowable<CheckRedShowBean> checkRedPackageShow(@Field("placeholder")String deviceToken);

    @FormUrlEncoded
    @POST("v1/account/collectNewBeeCoin")
    Flowable<GoldDataBean> collectNewBeeCoin(@Field("coinId")long coinId);

    @FormUrlEncoded
    @POST("v1/gold/collectMultipleCoin")
    Flowable<GoldDataBean> collectMultipleCoin(@Field("coinId")Long coinId);

    @FormUrlEncoded
    @POST("v1/account/getBalance")
    Flowable<BalanceBean> getBalance(@Field("cardToken")String token);

    @FormUrlEncoded
    @POST("v1/guagua/cards")
    Flowable<CardListBean> getCardList(@Field("deviceToken")String deviceToken);

}
