/*
 * Drives the article details screens through Robolectric against the local DiningServer: an
 * article is opened from a hot-list row, from a recommended row or from a push intent, and the
 * test checks the text shown, the comments, the loaded page and the recommended list. The static
 * helpers are shared. openArticle is also used by the comments tests, likeIcon reads which
 * drawable the like button was built from, and broadcasts filters what the app has sent. The like
 * tests depend on order: log in first, then tap, then close the screen, and only then check the
 * broadcast that carries the new count.
 */
package com.alsavex.dining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.alsavex.dining.ui.article.MultiplexArticleUI;
import com.alsavex.dining.ui.article.UmengArticleUI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.DiningServer;

/** An article's details, opened from a list row, a recommended row or a push; the like sent on close. */
public class ArticleDetailsTest extends AppTest {

    /** Taps a row of the launcher screen's hot list (Beijing: 0 is artId 29 with 12 comments, 2 is artId 24 with none). */
    static Activity openArticle(Activity main, int row) throws Exception {
        ListView list = main.findViewById(R.id.main_ui_lv);
        // Rows arrive asynchronously, so this waits until the adapter holds the headers, the
        // wanted row and the footers. For example, with one header, one footer and row 2, the
        // count must be above 4.
        waitUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + row + list.getFooterViewsCount());
        // getView with a null convertView inflates a fresh row for that position, so the click
        // works even when the row is not laid out on screen. The click goes to the row's
        // main_lv_item, not to the list item itself.
        list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list).findViewById(R.id.main_lv_item).performClick();
        Activity details = next(main);
        // The content view becomes visible only once the article has loaded, so callers get a
        // screen whose text can be read at once.
        waitUntil(() -> details.findViewById(R.id.article_sv).getVisibility() == View.VISIBLE);
        return details;
    }

    static int likeIcon(Activity details) {
        // Gives the resource id the like button's background was created from. Tests compare it
        // with like_big_normal and like_big_click to tell an unliked state from a liked one.
        return shadowOf(details.findViewById(R.id.normal_tv).getBackground()).getCreatedFromResId();
    }

    static List<Intent> broadcasts(String action) {
        // Keeps send order. The record covers everything the application has broadcast during the
        // test, so a size of 1 means exactly one such broadcast and an empty list means none.
        List<Intent> out = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                out.add(intent);
            }
        }
        return out;
    }

    @Test
    public void listRowShowsTheArticleItsCommentsAndRecommendations() throws Exception {
        setLocation(39.9042, 116.4074);
        Activity details = openArticle(launch().get(), 0);
        String screen = screenText(details.getWindow().getDecorView());
        assertTrue(screen, screen.startsWith("槽有趣\nHOMOR\n北京·打工人的午饭难题\n小食\n"));
        assertTrue(screen, screen.contains("吃遍大街小巷\n评论\n共12条评论\n"));
        assertTrue(screen, screen.contains("城南旧事\n2025-04-16\n性价比挺高\n") && screen.contains("更多好文\n北京·夜游老街\n城会玩 · PLAY\n阿玩\n"));
        // The article has 12 comments, but the details screen lists only 3 of them.
        assertEquals(3, ((ListView) details.findViewById(R.id.article_comment_lv)).getCount());
        // The page's WebView is the first child of wb_ll. Its URL is set after the screen shows,
        // hence the wait before reading it.
        WebView page = (WebView) ((ViewGroup) details.findViewById(R.id.wb_ll)).getChildAt(0);
        waitUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        // The page name carries the article id, which is 29 for hot-list row 0.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/page/29.html"));

        // a recommended row opens MultiplexArticleUI, whose own recommended rows reload it in place
        ListView recommended = details.findViewById(R.id.article_cm_lv);
        assertEquals(3, recommended.getCount());
        // Position 1 with id 1 opens the second recommended article.
        recommended.performItemClick(null, 1, 1);
        Activity multiplex = next(details);
        assertTrue(multiplex instanceof MultiplexArticleUI);
        // The multiplex screen fills in after it starts. This recommended article has no comments
        // yet.
        waitUntil(() -> screenText(multiplex.getWindow().getDecorView()).contains("北京·城市天际线延时\n问问\n"));
        assertTrue(screenText(multiplex.getWindow().getDecorView()).contains("暂时没有评论"));
        ((ListView) multiplex.findViewById(R.id.article_cm_lv)).performItemClick(null, 0, 0);
        waitUntil(() -> screenText(multiplex.getWindow().getDecorView()).contains("共12条评论"));
        assertTrue(screenText(multiplex.getWindow().getDecorView()).startsWith("槽有趣\nHOMOR\n北京·打工人的午饭难题\n"));
        // The tap on the multiplex screen's own recommended row switched its content to article
        // 29, yet no activity was queued to start.
        assertEquals(null, shadowOf(multiplex).getNextStartedActivity());
    }

    @Test
    public void pushOpensTheArticleInUmengArticleUI() throws Exception {
        // Built by hand with the extras the screen uses; tname and tename show up as the first two
        // lines of its header, as asserted below.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), UmengArticleUI.class)
                .putExtra("artId", 29).putExtra("tname", "槽有趣").putExtra("tename", "HOMOR").putExtra("youmeng", 1);
        // setup() runs create, start and resume, so the screen begins loading as soon as it
        // exists.
        Activity article = Robolectric.buildActivity(UmengArticleUI.class, push).setup().get();
        waitUntil(() -> article.findViewById(R.id.article_sv).getVisibility() == View.VISIBLE);
        String screen = screenText(article.getWindow().getDecorView());
        assertTrue(screen, screen.startsWith("槽有趣\nHOMOR\n北京·打工人的午饭难题\n小食\n") && screen.contains("共12条评论"));
        assertEquals(3, ((ListView) article.findViewById(R.id.article_cm_lv)).getCount());
        // Closing from the push screen finishes it.
        article.findViewById(R.id.article_out).performClick();
        assertTrue(article.isFinishing());
    }

    @Test
    public void likeIsPostedOnCloseAndBroadcastWithTheNewCount() throws Exception {
        setLocation(39.9042, 116.4074);
        Activity main = launch().get();
        // Liking needs a user, so login comes before the article is opened.
        logIn(main);
        Activity details = openArticle(main, 0);
        assertEquals(R.drawable.like_big_normal, likeIcon(details));
        details.findViewById(R.id.normal_tv).performClick();
        // The icon flips at once on tap, while the change itself is sent only when the screen
        // closes.
        assertEquals(R.drawable.like_big_click, likeIcon(details));
        details.findViewById(R.id.ad_rl_close).performClick();
        assertTrue(details.isFinishing());
        // The broadcast comes after the server answers, so the test waits for it. Its count of 20
        // is one more than the article's 19 likes.
        waitUntil(() -> broadcasts("article_like_receive_action").size() == 1);
        Intent liked = broadcasts("article_like_receive_action").get(0);
        assertEquals(29, liked.getIntExtra("artid", 0));
        assertEquals(20, liked.getIntExtra("zanCnt", 0));

        // opened again it shows the like; unliking and leaving with Back posts the unlike
        Activity again = openArticle(main, 0);
        assertEquals(R.drawable.like_big_click, likeIcon(again));
        again.findViewById(R.id.normal_tv).performClick();
        assertEquals(R.drawable.like_big_normal, likeIcon(again));
        // Back goes straight to onKeyDown. It is the second way of leaving, and it also sends the
        // change.
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
        waitUntil(() -> broadcasts("article_delete_like_receive_action").size() == 1);
        // The unlike broadcast brings the count back down to 19.
        assertEquals(19, broadcasts("article_delete_like_receive_action").get(0).getIntExtra("zanCnt", 0));
    }

    @Test
    public void likeNeedsLoginAndAnUnchangedLikeIsNotPosted() throws Exception {
        setLocation(39.9042, 116.4074);
        Activity main = launch().get();
        Activity details = openArticle(main, 0);
        details.findViewById(R.id.normal_tv).performClick();
        // Without login, the tap only shows a toast and the icon stays in its normal state.
        assertEquals("首页右上角登录后才能收藏哦", toast());
        assertEquals(R.drawable.like_big_normal, likeIcon(details));
        details.findViewById(R.id.ad_rl_close).performClick();

        logIn(main);
        Activity again = openArticle(main, 0);
        // Liking and then unliking on the same visit leaves the state just as it was when the
        // screen opened.
        again.findViewById(R.id.normal_tv).performClick();
        again.findViewById(R.id.normal_tv).performClick();
        again.findViewById(R.id.ad_rl_close).performClick();
        // Gives any request that closing might have started time to answer. The two empty
        // broadcast lists then show that nothing was sent for either action.
        Thread.sleep(300);
        waitUntil(() -> true);
        assertTrue(broadcasts("article_like_receive_action").isEmpty());
        assertTrue(broadcasts("article_delete_like_receive_action").isEmpty());
    }

    @Test
    public void aFailedLoadShowsNetworkErrorAndATapRetries() throws Exception {
        setLocation(39.9042, 116.4074);
        Activity main = launch().get();
        ListView list = main.findViewById(R.id.main_ui_lv);
        waitUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // The port is kept so the server can come back at the same address the app already uses.
        int port = server.port();
        server.stop();
        // Same tap as in openArticle, but without waiting for the content, because this load is
        // meant to fail.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.main_lv_item).performClick();
        Activity details = next(main);
        waitUntil(() -> screenText(details.getWindow().getDecorView()).contains("网络异常"));
        // Replaces the shared server field with a fresh server on the old port.
        server = DiningServer.start(port);
        ArrayList<View> prompt = new ArrayList<>();
        // The error prompt is found by its text.
        details.getWindow().getDecorView().findViewsWithText(prompt, "网络异常", View.FIND_VIEWS_WITH_TEXT);
        ((View) prompt.get(0).getParent()).performClick();
        waitUntil(() -> details.findViewById(R.id.article_sv).getVisibility() == View.VISIBLE);
        assertTrue(screenText(details.getWindow().getDecorView()).contains("北京·打工人的午饭难题"));
    }
}
