/*
 * Drives the notices screen reached through messages in a logged-in session. openMessages and
 * openNotices walk the taps from the main screen, and the row helpers read titles and title
 * colours after scrolling back to the top. drag builds a down, five moves and an up with chosen
 * timing, so swipe and the tests can tell a slow drag from a quick fling. The tests check paging,
 * swipe-to-delete, reading a notice, marking all read, and what happens when the server address
 * points nowhere. openNotices can be called again on the same messages screen to reread what the
 * server kept.
 */
package com.alsavex.dining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alsavex.dining.model.MeMessageBean;
import com.alsavex.dining.ui.view.SwipeItemView;

import org.junit.Test;

import java.time.Duration;

/** Messages: the notices of MessageUI → NoticeUI, and a notice in NoticeCUI. */
public class MessagesTest extends AppTest {

    /** Logs in from the start, in touch mode as a finger uses it, and opens the messages screen (me icon, then message). */
    static Activity openMessages() throws Exception {
        // A fixed location is set before launch so every run starts from the same place.
        setLocation(39.9042, 116.4074);
        Activity main = launch().get();
        logIn(main);
        main.findViewById(R.id.main_me_iv).performClick();
        Activity me = next(main);
        me.findViewById(R.id.message).performClick();
        return next(me);
    }

    /** Taps 通知 on the messages screen and waits for its first page. */
    static Activity openNotices(Activity messages) throws Exception {
        messages.findViewById(R.id.mg_cm_rl).performClick();
        Activity notices = next(messages);
        ListView list = notices.findViewById(R.id.notice_lv);
        // The first page holds ten rows, so waiting for exactly ten means the load has finished
        // and the header or footer are not the only views present.
        waitUntil(() -> rows(list) == 10);
        return notices;
    }

    static int rows(ListView list) {
        // Counts data rows only, since the adapter count includes the list's header and footer
        // views: with one header, one footer and ten notices, getCount gives 12 and this returns
        // 10.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static String title(ListView list, int row) {
        // Position row + 1 skips one header view, so row 0 is the first notice; this holds only
        // while exactly one header precedes the data.
        return ((MeMessageBean.Data) list.getItemAtPosition(row + 1)).title;
    }

    /** The row's view, once the list is back at its top. */
    static View row(ListView list, int row) {
        // Scrolling to the top and idling the main looper lets the list lay out, so child row + 1
        // again matches data row row; a row that is off screen is not a child and gives null.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(row + 1);
    }

    static int color(ListView list, int row) {
        // Read state is told by the title's text colour: black while unread and gray once read, in
        // the tests below.
        return ((TextView) row(list, row).findViewById(R.id.message_title_tv)).getCurrentTextColor();
    }

    /** A finger's move on the list from one point to another, in five steps of stepMs, then lifted. */
    static void drag(ListView list, int fromX, int fromY, int toX, int toY, long stepMs) {
        // All events share the down time t and advance in stepMs steps, so speed depends only on
        // stepMs: at 40 ms steps a 200 px move takes 200 ms.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            // Each move goes i fifths of the way in integer steps: from x 300 to 100, step 1 is at
            // 300 + (-200) * 1 / 5 = 260 and step 5 lands on 100.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + stepMs * i, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 5, fromY + (toY - fromY) * i / 5, 0));
        }
        // The up comes one step after the last move, at the end point. Idling afterwards runs the
        // clicks and animations the list posted.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + stepMs * 6, MotionEvent.ACTION_UP, toX, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Swipes the row left from x 300 to 100 at the given pace. */
    static SwipeItemView swipe(ListView list, int row, long stepMs) {
        View view = row(list, row);
        // The drag follows the row's vertical middle so the gesture stays inside that row.
        int y = view.getTop() + view.getHeight() / 2;
        drag(list, 300, y, 100, y, stepMs);
        return (SwipeItemView) view;
    }

    /** Swipes the row open and taps its 删除. */
    static void delete(ListView list, int row) {
        SwipeItemView item = swipe(list, row, 40);
        // At 40 ms steps the 200 px drag must leave the menu open, because the button can only be
        // reached once it is open.
        assertTrue(item.isOpen());
        // The 删除 label is the first child of the menu's first child; the click is sent to the
        // label's parent.
        TextView button = (TextView) ((ViewGroup) item.getMenuView().getChildAt(0)).getChildAt(0);
        assertEquals("删除", button.getText().toString());
        ((View) button.getParent()).performClick();
    }

    @Test
    public void noticesListPageDeleteOpenAndMarkAllRead() throws Exception {
        Activity messages = openMessages();
        Activity notices = openNotices(messages);
        ListView list = notices.findViewById(R.id.notice_lv);
        assertEquals("系统通知", title(list, 0));
        assertEquals(Color.BLACK, color(list, 0));

        // Dragged up to its end, the list loads the older page.
        for (int i = 0; i < 5 && rows(list) == 10; i++) {
            // Drags from near the bottom to near the top until the older page starts loading, at
            // most five times; the loop stops as soon as the row count leaves 10.
            drag(list, 100, list.getHeight() - 10, 100, 10, 50);
        }
        // The older page adds one notice, making 11.
        waitUntil(() -> rows(list) == 11);
        assertEquals("欢迎使用", title(list, 10));

        // Swiped left, the second row's 删除 removes it.
        assertEquals("美食推荐", title(list, 1));
        delete(list, 1);
        waitUntil(() -> rows(list) == 10);
        assertEquals("城市新闻", title(list, 1));

        // A tap opens the notice, which shows it; its row turns read.
        View tapped = row(list, 1);
        int y = tapped.getTop() + tapped.getHeight() / 2;
        // A drag with no distance and no delay acts as a tap through the list's own touch
        // handling, so the swipe row sees the touch before the item click.
        drag(list, 100, y, 100, y, 0);
        // Idling for a second lets the click open the notice screen, and any delayed work run,
        // before its text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String shown = screenText(next(notices).getWindow().getDecorView());
        assertTrue(shown, shown.contains("城市新闻\n2025-04-02 10:00\n"));
        assertEquals(Color.GRAY, color(list, 1));
        assertEquals(Color.BLACK, color(list, 0));

        // The server kept the delete and the read notice (whose report shows no answer: give it time).
        Thread.sleep(300);
        // A fresh notices screen opened from the same messages screen rereads titles and colours
        // from the server. The sleep before it gives the unanswered read report time to arrive.
        ListView again = openNotices(messages).findViewById(R.id.notice_lv);
        assertEquals("城市新闻", title(again, 1));
        assertEquals(Color.GRAY, color(again, 1));
        assertEquals(Color.BLACK, color(again, 0));

        // 全部已读 marks every row read, here and on the server.
        notices.findViewById(R.id.nt_read).performClick();
        // The row turns gray only after marking all read takes effect. A fresh list's third row,
        // never opened, then shows the server marked every row.
        waitUntil(() -> color(list, 0) == Color.GRAY);
        assertEquals(Color.GRAY, color(openNotices(messages).findViewById(R.id.notice_lv), 2));
    }

    @Test
    public void aSwipeOpensTheMenuPastHalfItsWidthOrOnAQuickFlingAndATapElsewhereClosesIt() throws Exception {
        ListView list = openNotices(openMessages()).findViewById(R.id.notice_lv);
        // A 200 px swipe at 40 ms steps opens row 0's menu.
        assertTrue(swipe(list, 0, 40).isOpen());
        View other = row(list, 2);
        // A zero-length tap on another row must close row 0's open menu.
        drag(list, 100, other.getTop() + 5, 100, other.getTop() + 5, 0);
        assertFalse(((SwipeItemView) row(list, 0)).isOpen());

        // 30 px left: slowly it springs back; quickly it opens.
        View view = row(list, 0);
        int y = view.getTop() + view.getHeight() / 2;
        // A 30 px move at 200 ms steps is slow and below half the menu's width, so the row springs
        // back.
        drag(list, 300, y, 270, y, 200);
        assertFalse(((SwipeItemView) view).isOpen());
        // The same 30 px at 5 ms steps counts as a fling, so the menu opens.
        drag(list, 300, y, 270, y, 5);
        assertTrue(((SwipeItemView) view).isOpen());
    }

    @Test
    public void withTheServerUnreachableADeleteOrMarkAllReadChangesNoRowAndTheListSaysSo() throws Exception {
        Activity messages = openMessages();
        Activity notices = openNotices(messages);
        ListView list = notices.findViewById(R.id.notice_lv);
        // Set only after the first page has loaded, so that only the delete, the mark-all and the
        // reopened list meet the unreachable address.
        System.setProperty("dining.server", "http://127.0.0.1:1");
        delete(list, 0);
        notices.findViewById(R.id.nt_read).performClick();
        // A new notices screen opened now gets no rows and shows 网络异常.
        messages.findViewById(R.id.mg_cm_rl).performClick();
        Activity failed = next(messages);
        waitUntil(() -> screenText(failed.getWindow().getDecorView()).contains("网络异常"));
        // The first list still has ten rows, with the first one unread, so neither failed request
        // changed what is shown.
        assertEquals(10, rows(list));
        assertEquals("系统通知", title(list, 0));
        assertEquals(Color.BLACK, color(list, 0));
    }
}
