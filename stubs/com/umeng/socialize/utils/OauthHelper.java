// Stand-in for the Umeng social SDK's OAuth helper: remove() forgets a platform's stored authorization.
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class OauthHelper {
    /** Shared preferences holding the openid each authorized platform gave. */
    public static final String OAUTH_PREFS = "umeng_socialize_oauth";

    public static void remove(Context context, SHARE_MEDIA platform) {
        context.getSharedPreferences(OAUTH_PREFS, Context.MODE_PRIVATE).edit().remove(platform.name()).commit();
    }
}
