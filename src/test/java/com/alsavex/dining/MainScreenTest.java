/*
 * Tests the main screen and supplies list helpers that the other screen tests import: openMain,
 * rows, drag, pullToRefresh, tapFooter, tapOverlay and heart. Gestures are built from raw
 * MotionEvents sent to the list. pullToRefresh returns only after the header tips go from the
 * refreshing text back to the idle text, so a caller can count rows right away. Tests that make a
 * load fail point dining.server at a dead port and restore it before the retry.
 */
package com.alsavex.dining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Test;

import java.time.Duration;

/** The main screen: hot list, city choice, likes from its rows. */
public class MainScreenTest extends AppTest {
    /** Starts the app on a first run in Beijing, in touch mode as a finger uses it, until its hot list shows. */
    static Activity openMain() throws Exception {
        setLocation(39.9042, 116.4074);
        Activity main = launch().get();
        ListView list = main.findViewById(R.id.main_ui_lv);
        // Ten rows is one full page of the hot list.
        waitUntil(() -> rows(list) == 10);
        return main;
    }

    static int rows(ListView list) {
        // Counts article rows only. For example, an adapter count of 12 with one header and one
        // footer gives 10.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** A finger drag on the list, from one height to another, held still before it lifts (no fling). */
    static void drag(ListView list, int fromY, int toY) {
        // The result is dropped; the call comes before any touch event is sent.
        screenText(list.getRootView());
        long t = SystemClock.uptimeMillis();
        // Every event shares the down time t, and x stays at 100.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves, 20 ms apart, each a tenth of the way. Multiplying before dividing keeps
            // the integer steps even: from 10 to 1500 the steps are 149 each, running 159, 308 and
            // so on up to 1500.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        // One more move at the end point 200 ms later, then the lift 200 ms after that, leaves no
        // speed for a fling.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, 100, toY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** Pulls the list down and waits until the refresh it starts has its answer. */
    static void pullToRefresh(ListView list) {
        // Dragging from near the top down to 1500 pulls far enough to start a refresh.
        drag(list, 10, 1500);
        TextView tips = list.findViewById(R.id.head_tipsTextView);
        // The refresh has already started by the time the drag returns.
        assertEquals("正在刷新…", tips.getText().toString());
        waitUntil(() -> tips.getText().toString().equals("下拉可以刷新"));
    }

    static void tapFooter(ListView list) {
        ((View) list.findViewById(R.id.load_more).getParent()).performClick();
    }

    /** Taps the loading/error overlay that LoadingView lays over the list. */
    static void tapOverlay(ListView list) {
        ((ViewGroup) list.getParent()).getChildAt(1).performClick();
    }

    @Test
    public void hotListExitsOnTwoBacksShowsItsCacheNextTimeRefreshesLoadsMoreAndGoesToTop() throws Exception {
        Activity main = openMain();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The first back only shows a toast.
        assertEquals("再按一次退出潮生活", toast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // After two idle seconds, the next back counts as a first one again, so the screen stays.
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // A third back straight after it finishes the screen.
        assertTrue(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        String server = System.getProperty("dining.server");
        System.setProperty("dining.server", "http://127.0.0.1:1");
        Activity again = launch().get();
        ListView list = again.findViewById(R.id.main_ui_lv);
        // Even with a dead server, the relaunch shows 10 rows, taken from the cache the first run
        // stored.
        waitUntil(() -> rows(list) == 10);
        System.setProperty("dining.server", server);
        pullToRefresh(list);
        assertEquals(10, rows(list));
        tapFooter(list);
        waitUntil(() -> rows(list) == 12);
        // Two upward drags from 1800 to 10 scroll far enough down for goTopBtn to show.
        drag(list, 1800, 10);
        drag(list, 1800, 10);
        View top = again.findViewById(R.id.goTopBtn);
        assertEquals(View.VISIBLE, top.getVisibility());
        top.performClick();
        screenText(list.getRootView());
        // After the tap and one more pass over the screen, the first visible row is 0.
        assertEquals(0, list.getFirstVisiblePosition());
    }

    /** The newest page replaces the rows shown: a city with 6 articles shows each once, first and when cached. */
    @Test
    public void aCityWithSixArticlesShowsEachOnceOnItsFirstAndItsCachedNextStart() throws Exception {
        // This location gives a city with 6 articles. The second pass of the loop starts from the
        // cache the first launch left.
        setLocation(31.2304, 121.4737);
        for (int start = 0; start < 2; start++) {
            Activity main = launch().get();
            ListView list = main.findViewById(R.id.main_ui_lv);
            waitUntil(() -> rows(list) == 6);
            // Waits a wall-clock second after the 6 rows show so any later page can land. Still
            // having 6 means no article showed twice.
            long settled = System.currentTimeMillis() + 1000;
            waitUntil(() -> System.currentTimeMillis() > settled);
            assertEquals(6, rows(list));
            assertTrue(screenText(main.getWindow().getDecorView()).startsWith("上海\n"));
        }
    }

    /** The cache database outlives a test's app (a static helper): the next test starts with no city again. */
    @Test
    public void aChosenCityReloadsTheListAndATapRetriesAFailedLoad() throws Exception {
        Activity main = openMain();
        ListView list = main.findViewById(R.id.main_ui_lv);
        main.findViewById(R.id.main_rl_city).performClick();
        // peek leaves the intent queued. The same intent is needed below to hand back the city
        // screen's result.
        Intent toCity = shadowOf(main).peekNextStartedActivity();
        Activity city = next(main);
        ViewGroup grid = city.findViewById(R.id.city_gv);
        screenText(grid);
        String server = System.getProperty("dining.server");
        System.setProperty("dining.server", "http://127.0.0.1:1");
        // Grid child 1 is the city checked below. It is chosen while the address is dead, so
        // main's reload fails.
        grid.getChildAt(1).findViewById(R.id.city_item_iv).performClick();
        assertTrue(city.isFinishing());
        // Hands main the city screen's result code and intent as the answer to toCity, which makes
        // main reload for the new city.
        shadowOf(main).receiveResult(toCity, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        waitUntil(() -> screenText(main.getWindow().getDecorView()).contains("网络异常"));
        System.setProperty("dining.server", server);
        tapOverlay(list);
        waitUntil(() -> rows(list) == 6);
        String screen = screenText(main.getWindow().getDecorView());
        // The list shows six rows of the new city, and no Beijing text is left on screen.
        assertTrue(screen, screen.startsWith("深圳\n") && screen.contains("深圳·早茶一条街") && !screen.contains("北京"));
    }

    static int heart(TextView count) {
        // The heart is the count's left compound drawable. Returns the resource it was created
        // from.
        return shadowOf(count.getCompoundDrawables()[0]).getCreatedFromResId();
    }

    @Test
    public void aRowLikesThenUnlikesOnlyAfterLoginAndIgnoresARapidSecondTap() throws Exception {
        Activity main = openMain();
        ListView list = main.findViewById(R.id.main_ui_lv);
        list.findViewById(R.id.num_tv).performClick();
        // Before login, a tap on the first row's count only shows a toast.
        assertEquals("请先点击右上角进行登录", toast());
        logIn(main);
        // the login's reload empties the list before it answers: a scroll then must not crash
        list.scrollListBy(2000);
        waitUntil(() -> rows(list) == 10);
        screenText(list);
        TextView count = list.findViewById(R.id.num_tv);
        assertEquals("19", count.getText().toString());
        count.performClick();
        count.performClick();
        // Two taps in a row count once: 19 becomes 20.
        waitUntil(() -> count.getText().toString().equals("20"));
        assertEquals(R.drawable.heart_small_click, heart(count));
        Thread.sleep(300);
        waitUntil(() -> true);
        // After a pause and a wait that is met at once, the count is still 20, so the second tap
        // sent nothing.
        assertEquals("20", count.getText().toString());
        Thread.sleep(1000);
        // A second later the next tap is accepted and unlikes the article, taking the count back
        // to 19.
        count.performClick();
        waitUntil(() -> count.getText().toString().equals("19"));
        assertEquals(R.drawable.heart_small_normal, heart(count));
    }
}
