/*
 * Stand-in for the Umeng push SDK's agent: push on or off (kept in shared preferences, off until
 * enabled, so a push that starts the process sees the last choice) and the notification click
 * handler.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

public class PushAgent {
    private static NotificationClickHandler clickHandler;
    private final SharedPreferences prefs;

    private PushAgent(Context context) {
        prefs = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    public static PushAgent getInstance(Context context) {
        return new PushAgent(context);
    }

    public void enable() {
        prefs.edit().putBoolean("enabled", true).commit();
    }

    public void disable() {
        prefs.edit().putBoolean("enabled", false).commit();
    }

    public boolean isEnabled() {
        return prefs.getBoolean("enabled", false);
    }

    public void setNotificationClickHandler(NotificationClickHandler handler) {
        clickHandler = handler;
    }

    public NotificationClickHandler getNotificationClickHandler() {
        return clickHandler;
    }
}
