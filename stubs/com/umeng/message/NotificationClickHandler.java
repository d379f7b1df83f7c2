// Stand-in for the Umeng push SDK: what runs when the user taps a push notification (set on PushAgent).
package com.umeng.message;

import android.content.Context;

import com.umeng.message.a.a;

public interface NotificationClickHandler {

    void handleMessage(Context context, a msg);
}
