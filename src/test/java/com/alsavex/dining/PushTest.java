/*
 * Delivers one push message to MyPushIntentService under a chosen push setting and checks the
 * notification it posts. receive starts the app and applies each push state in order, as the
 * settings screen would. It then hands the service a JSON body naming article 1 and its category,
 * and returns the notification manager to inspect. One test follows the notification's content
 * intent to the article screen; the other turns push on then off and expects nothing to be posted.
 */
package com.alsavex.dining;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alsavex.dining.service.MyPushIntentService;
import com.alsavex.dining.ui.LaunchUI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Push messages: a message in through MyPushIntentService, a notification out as the push setting says. */
public class PushTest extends AppTest {

    /** Starts the app, turns push on (and off again if asked) as the settings do, then a message comes in. */
    private static NotificationManager receive(boolean... pushStates) throws Exception {
        setLocation(39.9042, 116.4074);
        launch();
        for (boolean on : pushStates) {
            // Each state is stored and then applied, so passing true and then false leaves push
            // off after it had been on.
            LaunchUI.setPushEnabled(on);
            LaunchUI.refreshPushState();
        }
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MyPushIntentService.class).putExtra("body",
                "{\"body\":{\"title\":\"新文章\",\"text\":\"炸酱面\"},"
                        + "\"extra\":{\"artId\":\"1\",\"tname\":\"觅食记\",\"tename\":\"FOOD\"}}");
        // The intent is handled directly on the test thread, so any notification is posted before
        // receive returns.
        Robolectric.buildIntentService(MyPushIntentService.class, intent).create().handleIntent();
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void notificationTapOpensTheArticle() throws Exception {
        NotificationManager manager = receive(true);
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("新文章", shadowOf(notification).getContentTitle().toString());
        // Sending the content intent only records the activity to start, so the test builds that
        // activity from the recorded intent's component and sets it up itself.
        notification.contentIntent.send();
        Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity article = Robolectric.buildActivity(
                Class.forName(tapped.getComponent().getClassName()).asSubclass(Activity.class), tapped).setup().get();
        // The article title for artId 1 comes from the server, so the test waits for it to load.
        waitUntil(() -> screenText(article.getWindow().getDecorView()).contains("北京·胡同里的老字号炸酱面"));
        assertEquals("觅食记", ((android.widget.TextView) article.findViewById(R.id.ard_tv_tname)).getText().toString());
    }

    @Test
    public void pushTurnedOffShowsNone() throws Exception {
        assertEquals(0, shadowOf(receive(true, false)).size());
    }
}
