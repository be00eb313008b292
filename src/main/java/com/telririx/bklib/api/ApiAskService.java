package com.telririx.bklib.api;

import com.telririx.bklib.bean.CommonBean;
import com.telririx.bklib.bean.DownLoadBean;
import com.telririx.bklib.bean.UserLoginBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The app server's calls. Every call is a POST whose parameters travel as a JSON object in the
 * body; the user is named by the `token` header that BaseActivity's client adds.
 */
public interface ApiAskService {

    /**
     * The download address of the editor script. Parameters: name, timestamp, sys, state.
     */
    @POST("js/downLoadUrl")
    Call<DownLoadBean> getJsDownLoadUrl(@Body Map<String, String> params);

    /**
     * Sign-in with WeChat or QQ for the app named by app. Parameters: loginWay, and the fields of
     * that way.
     */
    @POST("user/login/{app}")
    Call<UserLoginBean> userLogin(@Path("app") String app, @Body Map<String, String> params);

    /**
     * Binds a mobile or an email to the signed-in user.
     */
    @POST("user/binding")
    Call<CommonBean> BingingUserInfo(@Body Map<String, String> params);

    /**
     * Cancels the signed-in user's account.
     */
    @POST("user/cancel")
    Call<CommonBean> UserZhuXiao();

    /**
     * Parameters: contactUs, description.
     */
    @POST("user/feedback")
    Call<CommonBean> feedback(@Body Map<String, String> params);

    @POST("user/signOut")
    Call<CommonBean> signOut();
}
