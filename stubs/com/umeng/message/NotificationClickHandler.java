// Stand-in for the Umeng push SDK: where a tap on a push notification goes (set on PushAgent): the activity intent it opens.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

public interface NotificationClickHandler {

    Intent handleMessage(Context context, UMessage msg);
}
