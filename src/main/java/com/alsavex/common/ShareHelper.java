/*
 * Holds one pending share in static fields shared by every instance. The constructor stores the
 * social service, and share() records the activity, content and handler that postShare() later
 * reads. A constructed instance and a share() call must both come before postShare(), and each new
 * call replaces what the previous one stored.
 */
package com.alsavex.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

/**
 * share() sets up the pending share; postShare() sends it to a platform and, once it went out,
 * sends message 17 to the handler.
 */
public class ShareHelper {
    private static UMSocialService socialService;
    private static Activity activity;
    private static String title;
    private static Handler handler;
    private static String url;
    private static String desc;
    private static Bitmap bitmap;
    private static String picUrl;

    public ShareHelper(UMSocialService socialService) {
        ShareHelper.socialService = socialService;
    }

    public void share(Activity activity, String title, Handler handler, String url, String desc, Bitmap bitmap, String picUrl) {
        ShareHelper.activity = activity;
        ShareHelper.title = title;
        ShareHelper.handler = handler;
        ShareHelper.url = url;
        ShareHelper.desc = desc;
        ShareHelper.bitmap = bitmap;
        ShareHelper.picUrl = picUrl;
    }

    public static void postShare(SHARE_MEDIA platform) {
        socialService.share(activity, platform, title, desc, url, picUrl, bitmap, new UMSocialService.ShareListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform) {
                // Sent only from onComplete, so a share that does not complete posts nothing to
                // the handler.
                handler.sendEmptyMessage(17);
            }
        });
    }
}
