/*
 * Checks the lists behind the main screen's category grid: one list of all articles, one list per
 * type, and a reading history that requires login. Each test starts from MainScreenTest.openMain
 * and uses its row-count, pull and tap helpers. read marks articles as read by calling the server
 * directly, so a refresh of the history has new rows to show. Where a test points the app at a
 * dead port, it saves the dining.server property first and restores it before the retry.
 */
package com.alsavex.dining;

import static com.alsavex.dining.MainScreenTest.openMain;
import static com.alsavex.dining.MainScreenTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alsavex.dining.ui.LaunchUI;
import com.alsavex.dining.ui.article.ArticleByreadUI;
import com.alsavex.dining.ui.article.ArticleHotUI;
import com.alsavex.dining.ui.article.ArticlelistUI;

import org.junit.Test;

import java.net.URL;

/** The category grid's lists: all, one type, reading history; likes from their rows. */
public class ArticleListsTest extends AppTest {
    static View cell(Activity main, int position) {
        // The result is dropped; the call is made only for its effect on the window before the
        // grid's children are read.
        screenText(main.getWindow().getDecorView());
        return ((ViewGroup) main.findViewById(R.id.main_ui_gd)).getChildAt(position);
    }

    @Test
    public void theGridOpensEachListAndAListPagesBothWays() throws Exception {
        Activity main = openMain();
        cell(main, 0).performClick();
        Activity all = next(main);
        assertTrue(all instanceof ArticleHotUI);
        ListView list = all.findViewById(R.id.article_lv);
        // The first page has 10 rows. A refresh keeps 10, and tapping the footer loads the next
        // page, for 12 in all.
        waitUntil(() -> rows(list) == 10);
        MainScreenTest.pullToRefresh(list);
        assertEquals(10, rows(list));
        MainScreenTest.tapFooter(list);
        waitUntil(() -> rows(list) == 12);

        cell(main, 1).performClick();
        Activity food = next(main);
        assertTrue(food instanceof ArticlelistUI);
        waitUntil(() -> rows(food.findViewById(R.id.article_lv)) == 2);
        String screen = screenText(food.getWindow().getDecorView());
        assertTrue(screen, screen.startsWith("觅食记\nFOOD\n") && screen.contains("北京·弄堂里的生煎") && screen.contains("北京·胡同里的老字号炸酱面"));

        // Cell 7, the reading history, is refused before login: no activity starts and a toast
        // asks the user to log in.
        cell(main, 7).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("请先登录", toast());
        logIn(main);
        cell(main, 7).performClick();
        assertTrue(next(main) instanceof ArticleByreadUI);
    }

    @Test
    public void aListThatFailedToLoadRetriesOnATap() throws Exception {
        Activity main = openMain();
        String server = System.getProperty("dining.server");
        // Port 1 on the loopback address is one where no server is expected, so the list's first
        // load fails.
        System.setProperty("dining.server", "http://127.0.0.1:1");
        cell(main, 1).performClick();
        Activity food = next(main);
        waitUntil(() -> screenText(food.getWindow().getDecorView()).contains("网络异常"));
        // The address is restored before the tap, so the retried load reaches the server and shows
        // the type's 2 rows.
        System.setProperty("dining.server", server);
        ListView list = food.findViewById(R.id.article_lv);
        MainScreenTest.tapOverlay(list);
        waitUntil(() -> rows(list) == 2);
    }

    /** The user reads articles elsewhere (another device): the server marks them read. */
    static void read(int... artIds) throws Exception {
        // Sends one GET per id with the current user's tag. Opening and closing the stream is
        // enough to issue each request, and the loop follows whatever address dining.server holds
        // at the time.
        for (int artId : artIds) {
            new URL(System.getProperty("dining.server") + "/diningapi2.0/article.htm?userTag="
                    + LaunchUI.getUserTag() + "&artId=" + artId).openStream().close();
        }
    }

    @Test
    public void aRefreshPutsUpToSixNewRowsOnTopAndReplacesTheListWithMore() throws Exception {
        Activity main = openMain();
        logIn(main);
        read(1);
        cell(main, 7).performClick();
        ListView list = next(main).findViewById(R.id.article_lv);
        // With article 1 read, the history shows 1 row.
        waitUntil(() -> rows(list) == 1);
        read(4, 6);
        MainScreenTest.pullToRefresh(list);
        // Reading articles 4 and 6 and then refreshing adds them, giving 3 rows.
        assertEquals(3, rows(list));
        read(9, 11, 14, 16, 19, 21, 24);
        MainScreenTest.pullToRefresh(list);
        // Seven more articles were read, yet the list shows 7 rows, not 10: more than six new rows
        // replace the list instead of going on top.
        assertEquals(7, rows(list));
    }

    @Test
    public void aLikeInACategoryListReachesTheMainList() throws Exception {
        Activity main = openMain();
        logIn(main);
        waitUntil(() -> rows(main.findViewById(R.id.main_ui_lv)) == 10);
        cell(main, 2).performClick();
        Activity play = next(main);
        ListView list = play.findViewById(R.id.article_lv);
        waitUntil(() -> rows(list) == 2);
        // The result is dropped; the call comes before the first row's num_tv is looked up.
        screenText(list);
        // findViewById on the list returns the first match, which is the like count of the first
        // row.
        TextView count = list.findViewById(R.id.num_tv);
        assertEquals("21", count.getText().toString());
        count.performClick();
        waitUntil(() -> count.getText().toString().equals("22"));
        assertEquals(R.drawable.heart_small_click, MainScreenTest.heart(count));
        String screen = screenText(main.getWindow().getDecorView());
        // The main screen's row for the same article now shows the new count of 22.
        assertTrue(screen, screen.contains("北京·夜游老街\n北京：夜游老街，看看本地人怎么说。\n22\n"));
    }
}
