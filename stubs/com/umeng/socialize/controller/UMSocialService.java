/*
 * Stand-in for the Umeng social SDK's service (WeChat sign-in and share). There is no WeChat
 * client to go through: authorize() gives a fixed test profile as a signed-in WeChat user (its
 * avatar a path that the server replacement serves) and stores the platform's authorization
 * (cleared by OauthHelper.remove); share() logs what it shares and reports success.
 * Listeners run on the main thread, after the call returns.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.utils.OauthHelper;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {

    public interface AuthListener {
        /** profile keys: "openid", "nickname", "headimgurl". */
        void onComplete(SHARE_MEDIA platform, Map<String, String> profile);
    }

    public interface ShareListener {
        void onComplete(SHARE_MEDIA platform);
    }

    private static final String openId = "o_test_0001";
    private static final String nickName = "测试用户";
    private static final String headImgUrl = "/img/head.png";

    private final SocializeConfig config = new SocializeConfig();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SocializeConfig getConfig() {
        return config;
    }

    public void authorize(Context context, final SHARE_MEDIA platform, final AuthListener listener) {
        final Map<String, String> profile = new HashMap<String, String>();
        profile.put("openid", openId);
        profile.put("nickname", nickName);
        profile.put("headimgurl", headImgUrl);
        context.getSharedPreferences(OauthHelper.OAUTH_PREFS, Context.MODE_PRIVATE).edit().putString(platform.name(), openId).commit();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, profile);
            }
        });
    }

    public void share(Context context, final SHARE_MEDIA platform, String title, String text, String url,
                      String imageUrl, Bitmap image, final ShareListener listener) {
        Log.i("UMSocialService", "share to " + platform + ": " + title + " " + url);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform);
            }
        });
    }
}
