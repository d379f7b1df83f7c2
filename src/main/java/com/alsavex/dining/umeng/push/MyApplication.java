/*
 * Sets up push handling when the app process starts. The application context is kept in a static
 * field so that the static enablePush and disablePush can reach the push agent without being
 * handed a context. A tapped notification becomes an intent that starts the article screen,
 * carrying the article fields from the message.
 */
package com.alsavex.dining.umeng.push;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alsavex.dining.ui.article.UmengArticleUI;
import com.umeng.message.NotificationClickHandler;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

public class MyApplication extends Application {
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // A tapped push opens its article; the message's extra carries artId, tname and tename.
        PushAgent.getInstance(this).setNotificationClickHandler(new NotificationClickHandler() {
            @Override
            public Intent handleMessage(Context context, UMessage msg) {
                Intent intent = new Intent(context, UmengArticleUI.class);
                intent.putExtra("artId", Integer.parseInt(msg.extra.get("artId")));
                intent.putExtra("tname", msg.extra.get("tname"));
                intent.putExtra("tename", msg.extra.get("tename"));
                intent.putExtra("youmeng", 1);
                // NEW_TASK is required because the context passed in need not be an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                return intent;
            }
        });
    }

    /**
     * Both methods rely on onCreate having run first, since appContext is null until then.
     */
    public static void enablePush() {
        PushAgent.getInstance(appContext).enable();
    }

    public static void disablePush() {
        PushAgent.getInstance(appContext).disable();
    }
}
