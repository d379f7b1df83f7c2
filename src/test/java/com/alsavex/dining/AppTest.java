/*
 * Runs every test against a DiningServer started afresh, whose address is published as the
 * dining.server system property. It also clears the cached cities and articles so that each test
 * sees a first run. The helpers act as a person would: launch resolves the launcher activity from
 * the manifest, next builds whatever activity was last started, and tap, pullUp and logIn send
 * clicks and touch events. Replies from the network arrive on other threads, so waitUntil pumps
 * the main looper until a condition holds. screenText and toast then read back what the screen
 * shows.
 */
package com.alsavex.dining;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import com.alsavex.dining.cache.CacheDatabaseHelper;
import com.alsavex.dining.ui.LaunchUI;

import server.DiningServer;

/** Base of the app's tests: a fresh server replacement per test, and the app started as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected DiningServer server;

    @Before
    public void startServer() {
        server = DiningServer.start(0);
        System.setProperty("dining.server", "http://127.0.0.1:" + server.port());
        // The cache database is one shared instance that outlives each test's app: start each test on a first run.
        CacheDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).deleteAllCityInfo();
        CacheDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).deleteAllArticles();
        // Every test starts with the client installed, and tests that need it absent remove it
        // themselves.
        setWeChatInstalled(true);
    }

    /** Installs or removes the WeChat client on the device, which login asks for. */
    protected static void setWeChatInstalled(boolean installed) {
        android.content.pm.PackageManager manager = RuntimeEnvironment.getApplication().getPackageManager();
        if (installed) {
            PackageInfo weChat = new PackageInfo();
            weChat.packageName = "com.tencent.mm";
            shadowOf(manager).installPackage(weChat);
        } else {
            shadowOf(manager).removePackage("com.tencent.mm");
        }
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the property keeps one test's port from carrying over into the next.
        System.clearProperty("dining.server");
    }

    /** Runs the main looper until the condition holds, while network calls finish on their threads. */
    protected static void waitUntil(BooleanSupplier condition) {
        // The limit is ten seconds, polled every 20 ms, and the assertion fails the test once that
        // time is up.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs the work posted to the main thread before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Gives Android a position fix (Robolectric's geocoder names no city, so the server finds the nearest). */
    protected static void setLocation(double latitude, double longitude) {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        LocationManager manager = (LocationManager) context.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        // Both providers get the same fix, so the app finds it whichever provider it asks.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Starts the manifest's launcher activity, as the launcher does. */
    protected static ActivityController<? extends Activity> launch() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // The activity comes from the manifest's launcher entry, so the test starts whichever
        // activity is declared there rather than a fixed class.
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(context, info.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        // In touch mode, as a finger uses it: outside it, lists keep a selection and jump back to it.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        // setup takes the activity through create, start, resume and becoming visible, as a real
        // launch does.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Builds and starts the activity that the given one started last. */
    protected static Activity next(Activity from) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each started activity is built
        // only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs in as a person does: the main screen's me icon, then WeChat on the login screen. */
    protected static void logIn(Activity main) throws Exception {
        main.findViewById(R.id.main_me_iv).performClick();
        next(main).findViewById(R.id.login_rl).performClick();
        waitUntil(LaunchUI::isLoggedIn);
    }

    /** Scrolls the list to its end and pulls its PullToRefreshLayout up by a finger's drag. */
    protected static void pullUp(Activity ui, int listId) {
        ListView list = ui.findViewById(listId);
        // Selecting the last row brings it into view, and idling lets the list lay it out before
        // the drag.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View layout = ui.findViewById(R.id.prlCommonRefresh);
        long t = SystemClock.uptimeMillis();
        // Ten moves of 30 pixels each, 20 ms apart, drag from 10 pixels above the bottom up by 300
        // pixels. The finger then lifts at that last position.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, layout.getHeight() - 10, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 100, layout.getHeight() - 10 - 30 * i, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 100, layout.getHeight() - 310, 0));
    }

    /** Taps the clickable view that shows the text, as a person taps it. */
    protected static void tap(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        // Text often sits in a child that is not clickable, so the walk climbs to the first
        // clickable ancestor. Only the first match is tapped.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The text of the last toast (the app's CustomToast draws it in a view of its own). */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_textview)).getText().toString();
    }

    /** The texts a person sees on the screen, in order, one per line. */
    protected static String screenText(View view) {
        // A fixed 1080 by 1920 pass gives the views real sizes and positions before they are read.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not visible hides its whole subtree, so the walk stops there.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in index order, which sets the order of the lines.
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
