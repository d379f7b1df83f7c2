/*
 * Starts a sign-in through the social service and, when it completes, posts the returned openid,
 * nickname and head image url as form fields to the login endpoint. LoginCallback, given this
 * object, finishes the flow and reads its package-visible activity and loadingDialog fields
 * directly. logout clears only the locally stored user and uid and broadcasts the logged-out
 * action, without calling the social service. The WeChat api object and the social service are
 * handed out through their getters.
 */
package com.alsavex.common;

import android.app.Activity;
import android.content.Intent;

import com.alsavex.dining.net.HttpClient;
import com.alsavex.dining.ui.LaunchUI;
import com.alsavex.dining.ui.helper.LoadingDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMServiceFactory;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * WeChat sign-in through the social SDK, then login at the server with the WeChat profile.
 */
public class WeixinLogin {
    final Activity activity;
    final LoadingDialog loadingDialog;
    private final IWXAPI weixinApi;
    private UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.login");

    /**
     * loadingDialog may be null when only logout is used.
     */
    public WeixinLogin(Activity activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
        // Asked only whether the WeChat client is installed, which needs no app id; the client's
        // signature is not checked.
        weixinApi = WXAPIFactory.createWXAPI(activity, null, false);
    }

    public IWXAPI getWeixinApi() {
        return weixinApi;
    }

    public UMSocialService getSocialService() {
        return socialService;
    }

    public void authorize(SHARE_MEDIA platform) {
        socialService.authorize(activity, platform, new UMSocialService.AuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, Map<String, String> profile) {
                // The profile keys are renamed to the server's form field names; a key missing
                // from the profile puts a null value in the map.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("openId", profile.get("openid"));
                params.put("nickName", profile.get("nickname"));
                params.put("head", profile.get("headimgurl"));
                // LoginCallback receives this object so it can close the dialog and finish the
                // activity when the server answers.
                HttpClient.post("https://api.example/diningapi2.0/user/login.htm", new LoginCallback(WeixinLogin.this), params);
            }
        });
    }

    /**
     * Forgets the stored user; the main list reloads as anonymous.
     */
    public void logout(SHARE_MEDIA platform) {
        // Null user fields and uid 0 stand for no logged-in user.
        LaunchUI.saveUserInfo(null, null, null);
        LaunchUI.setUid(0);
        Intent intent = new Intent();
        intent.setAction("article_refresh_outlogin_receive_action");
        activity.sendBroadcast(intent);
    }
}
