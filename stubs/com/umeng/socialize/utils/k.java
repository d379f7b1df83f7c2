// Stand-in for the Umeng social SDK's utilities: b() forgets a platform's stored authorization.
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.bean.p;

public class k {
    /** Shared preferences holding the openid each authorized platform gave. */
    public static final String OAUTH_PREFS = "umeng_socialize_oauth";

    public static void b(Context context, p platform) {
        context.getSharedPreferences(OAUTH_PREFS, Context.MODE_PRIVATE).edit().remove(platform.name()).commit();
    }
}
