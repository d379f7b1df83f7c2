/*
 * Checks sharing through ShareUI from an article's details and from the settings recommend entry.
 * shared gathers what the social SDK logged under its tag, and shareCount reads the article's
 * shareCnt straight from the server. Together they show both what was sent out and what was
 * reported. Sharing while logged in reports each channel to the server; sharing without login
 * still shares but reports nothing.
 */
package com.alsavex.dining;

import static com.alsavex.dining.ArticleDetailsTest.openArticle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.alsavex.dining.ui.LaunchUI;
import com.alsavex.dining.ui.mine.ShareUI;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** An article shared from its details, the app recommended from settings (ShareUI). */
public class ShareTest extends AppTest {

    /** What the social SDK was handed to share, as its stand-in logs it. */
    static String shared() {
        StringBuilder out = new StringBuilder();
        // One line per logged message, in log order, so the tests can match the whole text at
        // once.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMSocialService")) {
            out.append(item.msg).append('\n');
        }
        return out.toString();
    }

    /** The share count the server keeps for an article. */
    String shareCount(int artId) {
        try (InputStream in = new URL("http://127.0.0.1:" + server.port() + "/diningapi2.0/article.htm?artId=" + artId).openStream()) {
            // Keeps only the digits after shareCnt. If the field is missing the body comes back
            // unchanged, which matches no expected count.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll(".*\"shareCnt\":(\\d+).*", "$1");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void anArticleIsSharedAndReported() throws Exception {
        setLocation(39.9042, 116.4074);
        Activity main = launch().get();
        logIn(main);
        Activity details = openArticle(main, 0);
        details.findViewById(R.id.share_iv).performClick();
        Activity share = next(details);
        assertTrue(share instanceof ShareUI);
        tap(share, "微信好友");
        // Article 29 starts at 4 shares on the server, so the first report makes 5 and the second
        // 6.
        waitUntil(() -> shareCount(29).equals("5"));
        assertTrue(shared(), shared().matches("share to WEIXIN: 北京·打工人的午饭难题 http://127\\.0\\.0\\.1:\\d+/page/29\\.html\\?uid="
                + LaunchUI.getUid() + "&scene=2\n"));
        // each button reports its own channel
        tap(share, "微信朋友圈");
        waitUntil(() -> shareCount(29).equals("6"));
        // The server records one entry per report, as the article id and the channel label.
        assertEquals(List.of("29 微信好友", "29 微信朋友圈"), server.shares());
    }

    @Test
    public void aShareWithoutLoginIsNotReported() throws Exception {
        setLocation(39.9042, 116.4074);
        Activity details = openArticle(launch().get(), 0);
        details.findViewById(R.id.share_iv).performClick();
        Activity share = next(details);
        tap(share, "微信朋友圈");
        waitUntil(() -> shared().startsWith("share to WEIXIN_CIRCLE: 北京·打工人的午饭难题 "));
        // The sleep and a trivial wait give a late report time to arrive, so a count still at 4
        // shows none was sent.
        Thread.sleep(300);
        waitUntil(() -> true);
        assertEquals("4", shareCount(29));
    }

    @Test
    public void settingsRecommendSharesTheAppsPage() throws Exception {
        Activity settings = SettingsTest.openSettings(SettingsTest.start());
        settings.findViewById(R.id.recommend_rl).performClick();
        waitUntil(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Activity share = next(settings);
        tap(share, "微信好友");
        waitUntil(() -> !shared().isEmpty());
        assertTrue(shared(), shared().matches("share to WEIXIN: 潮生活 http://127\\.0\\.0\\.1:\\d+/page/share\\.html\\?uid="
                + LaunchUI.getUid() + "&scene=2\n"));
        // Sharing the app's own page reports with article id 0.
        waitUntil(() -> server.shares().equals(List.of("0 微信好友")));
        // the link is kept, so a second tap opens sharing at once
        settings.findViewById(R.id.recommend_rl).performClick();
        // No wait is needed before this check: the kept link lets the second tap start ShareUI at
        // once.
        assertTrue(shadowOf(settings).getNextStartedActivity().getComponent().getClassName().endsWith("ShareUI"));
    }
}
