/*
 * Stand-in for the Umeng push SDK's intent service base. A push message reaches the app by
 * starting the subclass declared in the manifest with the message JSON (shape: see
 * com.umeng.message.entity.UMessage) in the String extra "body"; onHandleIntent hands the intent
 * to onMessage(context, intent). The base onMessage() shows the message as a notification (title
 * and text from "body") unless push is disabled (PushAgent). Tapping the notification opens the
 * activity intent that PushAgent's click handler gives for the message (an activity
 * PendingIntent: Android 12+ keeps a service started from a notification from opening activities).
 */
package com.umeng.message;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UmengBaseIntentService extends IntentService {
    private static final String TAG = UmengBaseIntentService.class.getName();
    private static final String CHANNEL_ID = "push";

    public UmengBaseIntentService() {
        super("UmengBaseIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        onMessage(this, intent);
    }

    protected void onMessage(Context context, Intent intent) {
        if (!PushAgent.getInstance(context).isEnabled()) {
            return;
        }
        String body = intent.getStringExtra("body");
        UMessage msg;
        try {
            msg = new UMessage(new JSONObject(body));
        } catch (JSONException e) {
            Log.e(TAG, "Bad push message: " + e.toString());
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId(CHANNEL_ID);
        }
        int id = (int) System.currentTimeMillis();
        Intent click = PushAgent.getInstance(context).getNotificationClickHandler().handleMessage(context, msg);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(msg.title)
                .setContentText(msg.text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify(id, builder.build());
    }
}
