/*
 * Checks the my-comments list. logInAndComment logs in and creates comments straight through the
 * server's create endpoint, so the list has known content, and keeps the messages screen for
 * openMyComments to tap from. Rows are read by scrolling the wanted row to the top and taking
 * child 0, so the helpers also reach rows beyond the first screen. The tests cover paging, liking
 * and unliking under the one-second tap limit, opening the commented article, and recovery from
 * failed loads.
 */
package com.alsavex.dining;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alsavex.dining.model.MyCommentBean;
import com.alsavex.dining.ui.LaunchUI;
import com.alsavex.dining.ui.article.ArticlelistDetailsUI;

import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** My comments: MessageUI → CommentUI. */
public class MyCommentsTest extends AppTest {
    /**
     * Set by logInAndComment and reused by every openMyComments call, so a test can reopen the
     * list from the same screen.
     */
    private Activity messages;

    /** Logs in from the start (in touch mode, as a finger uses it), posts comments 1..count on articles 1..3 through the server, and opens the messages screen. */
    private void logInAndComment(int count) throws Exception {
        setLocation(39.9042, 116.4074);
        Activity main = launch().get();
        logIn(main);
        for (int i = 1; i <= count; i++) {
            // Comment i goes on article i % 3 + 1 with the logged-in user's tag: comment 12 lands
            // on article 1, comment 11 on article 3 and comment 1 on article 2.
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/diningapi2.0/article/comment/create.htm").openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(("userTag=" + LaunchUI.getUserTag() + "&artId=" + (i % 3 + 1) + "&content=c" + i).getBytes(StandardCharsets.UTF_8));
            }
            // Reading the response code sends the request and waits for the answer; any code but
            // 200 fails the setup.
            assertEquals(200, c.getResponseCode());
        }
        main.findViewById(R.id.main_me_iv).performClick();
        Activity me = next(main);
        me.findViewById(R.id.message).performClick();
        messages = next(me);
        // Hearts in the whole app take one tap a second: let any tap of an earlier test age.
        Thread.sleep(1100);
    }

    /** Taps 我的评论 on the messages screen and waits for its first page of rows. */
    private Activity openMyComments(int rows) throws Exception {
        messages.findViewById(R.id.mg_mycomment_rl).performClick();
        Activity ui = next(messages);
        ListView list = ui.findViewById(R.id.cm_lv);
        // Position 0 already holds a comment, as comment() relies on, so getCount is the number of
        // comments loaded, with nothing to subtract.
        waitUntil(() -> list.getCount() == rows);
        return ui;
    }

    private static View row(Activity ui, int row) {
        ListView list = ui.findViewById(R.id.cm_lv);
        // setSelection brings the row to the top and idling lays it out, so child 0 is that row,
        // as long as the list can scroll that far.
        list.setSelection(row);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(0);
    }

    private static String likes(Activity ui, int row) {
        return ((TextView) row(ui, row).findViewById(R.id.my_cm_people)).getText().toString();
    }

    private static int heart(Activity ui, int row) {
        // The heart's state is read from the resource its background was created from:
        // heart_small_normal when not liked, heart_small_click when liked.
        return shadowOf(row(ui, row).findViewById(R.id.love_like_iv).getBackground()).getCreatedFromResId();
    }

    private static MyCommentBean.Data comment(Activity ui, int row) {
        return (MyCommentBean.Data) ((ListView) ui.findViewById(R.id.cm_lv)).getItemAtPosition(row);
    }

    @Test
    public void myCommentsListPageLikeUnlikeAndOpenTheArticle() throws Exception {
        logInAndComment(12);
        Activity ui = openMyComments(10);
        assertEquals("c12", comment(ui, 0).cmtContent);
        // The newest comment comes first: c12 was posted on article 12 % 3 + 1 = 1, whose title is
        // checked here.
        assertEquals("北京·胡同里的老字号炸酱面", comment(ui, 0).title);

        // Pulling up loads the second page with the two remaining comments, so the oldest, c1, is
        // last at position 11.
        pullUp(ui, R.id.cm_lv);
        waitUntil(() -> ((ListView) ui.findViewById(R.id.cm_lv)).getCount() == 12);
        assertEquals("c1", comment(ui, 11).cmtContent);

        // The heart likes the comment; the server keeps it.
        assertEquals(R.drawable.heart_small_normal, heart(ui, 0));
        row(ui, 0).findViewById(R.id.love_like_iv).performClick();
        // The count is read again on each check because the like takes effect only after the
        // server answers.
        waitUntil(() -> likes(ui, 0).equals("1"));
        assertEquals(R.drawable.heart_small_click, heart(ui, 0));
        Activity again = openMyComments(10);
        assertEquals("1", likes(again, 0));
        assertEquals(R.drawable.heart_small_click, heart(again, 0));

        // A second tap, a second later, unlikes it.
        Thread.sleep(1100);
        // Over a second has passed since the first tap, so this tap is not dropped by the
        // one-second limit.
        row(again, 0).findViewById(R.id.love_like_iv).performClick();
        // With no likes left the count shows a single space, not 0.
        waitUntil(() -> likes(again, 0).equals(" "));
        assertEquals(R.drawable.heart_small_normal, heart(again, 0));

        // The row opens the article it was written on.
        row(again, 1).findViewById(R.id.my_cm_rl).performClick();
        // Row 1 is c11, posted on article 11 % 3 + 1 = 3, which is the artId the details screen
        // receives.
        Activity article = next(again);
        assertEquals(ArticlelistDetailsUI.class, article.getClass());
        assertEquals(3, article.getIntent().getIntExtra("artId", 0));
    }

    @Test
    public void aSecondTapOnTheHeartWithinASecondIsDropped() throws Exception {
        logInAndComment(1);
        Activity ui = openMyComments(1);
        View heart = row(ui, 0).findViewById(R.id.love_like_iv);
        heart.performClick();
        // This second tap falls within a second of the first, so only one like may result.
        heart.performClick();
        // Once the requests went out and the server answered (half a second is ample): one like there, and one here.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        // The reopened list shows the server's count, and the open list must also still show 1.
        assertEquals("1", likes(openMyComments(1), 0));
        assertEquals("1", likes(ui, 0));
    }

    @Test
    public void aFailedPageCanBePulledAgainAndAFailedFirstLoadSaysSo() throws Exception {
        logInAndComment(11);
        Activity ui = openMyComments(10);
        // The real address is kept so the second pull can go back to the server.
        String serverUrl = System.getProperty("dining.server");
        System.setProperty("dining.server", "http://127.0.0.1:1");
        pullUp(ui, R.id.cm_lv);
        ListView list = ui.findViewById(R.id.cm_lv);
        // The list moves up while the page is pending. Idling 100 ms per check lets the
        // spring-back after the failure run until its top is 0 again.
        waitUntil(() -> list.getTop() < 0);
        // The failed load ends: the list springs back with its rows, ready for another pull.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.getTop() == 0;
        });
        // Still ten rows, because the failed page added nothing.
        assertEquals(10, list.getCount());

        System.setProperty("dining.server", serverUrl);
        pullUp(ui, R.id.cm_lv);
        // The same pull now succeeds and brings the eleventh comment, c1.
        waitUntil(() -> list.getCount() == 11);
        assertEquals("c1", comment(ui, 10).cmtContent);

        System.setProperty("dining.server", "http://127.0.0.1:1");
        // With the server unreachable again, a freshly opened list shows 网络异常.
        messages.findViewById(R.id.mg_mycomment_rl).performClick();
        Activity failed = next(messages);
        waitUntil(() -> screenText(failed.getWindow().getDecorView()).contains("网络异常"));
    }
}
