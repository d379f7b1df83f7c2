/*
 * Exercises the comments screen opened from an article's details: loading, paging up, posting,
 * liking a comment, and the cases of no login and a failed post. openComments reuses
 * ArticleDetailsTest.openArticle and waits until the write bar shows, so every test starts on a
 * loaded screen. Posting follows a fixed order. Tap chat_rl_c to open the input, wait, fill
 * et_sendmessage, then tap iv_emoticons_normal to send.
 */
package com.alsavex.dining;

import static com.alsavex.dining.ArticleDetailsTest.openArticle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The comments of an article (CommentListUI): list, more, post one, like and unlike one. */
public class CommentsTest extends AppTest {

    /** Opens the comments from the details screen's comment header. */
    static Activity openComments(Activity main, int row) throws Exception {
        Activity details = openArticle(main, row);
        ((View) details.findViewById(R.id.num_textview_ad).getParent()).performClick();
        Activity comments = next(details);
        // The write bar chat_rl_c becomes visible once the comments have loaded.
        waitUntil(() -> comments.findViewById(R.id.chat_rl_c).getVisibility() == View.VISIBLE);
        return comments;
    }

    @Test
    public void commentsLoadMoreAndAPostedCommentGoesOnTop() throws Exception {
        setLocation(39.9042, 116.4074);
        Activity main = launch().get();
        logIn(main);
        Activity comments = openComments(main, 0);
        ListView list = comments.findViewById(R.id.article_cm_lv);
        // The first page holds 10 of the article's 12 comments.
        assertEquals(10, list.getCount());
        pullUp(comments, R.id.article_cm_lv);
        // Pulling up loads the last 2.
        waitUntil(() -> list.getCount() == 12);
        // The oldest comment ends the list.
        assertTrue(screenText(list).endsWith("路人甲\n2025-04-16\n去过，确实不错！\n"));

        comments.findViewById(R.id.chat_rl_c).performClick();
        // Tapping the write bar shows the input row rl_bottom.
        assertEquals(View.VISIBLE, comments.findViewById(R.id.rl_bottom).getVisibility());
        View send = comments.findViewById(R.id.iv_emoticons_normal);
        send.performClick();
        // Sending with an empty input only shows a toast.
        assertEquals("尚未输入内容~~", toast());
        Thread.sleep(500); // a person types for longer than the 100 ms the keyboard takes to open
        EditText input = comments.findViewById(R.id.et_sendmessage);
        input.setText("好吃");
        send.performClick();
        // A progress dialog shows while the comment is posted. It is gone once the new comment,
        // the 13th, is in the list.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitUntil(() -> list.getCount() == 13);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The input is emptied after a successful post.
        assertEquals("", input.getText().toString());
        // The new comment comes first, ahead of the comment that led the list before.
        assertTrue(screenText(list).startsWith(" \n测试用户\n刚刚\n好吃\n \n城南旧事\n"));
    }

    @Test
    public void aCommentIsLikedAndUnliked() throws Exception {
        setLocation(39.9042, 116.4074);
        Activity main = launch().get();
        logIn(main);
        ListView list = openComments(main, 0).findViewById(R.id.article_cm_lv);
        // The result is dropped; the call comes before the list's first child row is read.
        screenText(list);
        View row = list.getChildAt(0);
        TextView count = row.findViewById(R.id.zanCnt_cm_tv);
        row.findViewById(R.id.cm_like_rl).performClick();
        // After the server answers, the count goes from blank to 1 and the heart changes to its
        // clicked drawable.
        waitUntil(() -> count.getText().toString().equals("1"));
        assertEquals(R.drawable.heart_small_click, shadowOf(row.findViewById(R.id.love_like_iv).getBackground()).getCreatedFromResId());
        Thread.sleep(1000); // a second tap within a second is dropped
        row.findViewById(R.id.cm_like_rl).performClick();
        // With no likes left, the count shows a single space rather than 0.
        waitUntil(() -> count.getText().toString().equals(" "));
        assertEquals(R.drawable.heart_small_normal, shadowOf(row.findViewById(R.id.love_like_iv).getBackground()).getCreatedFromResId());
    }

    @Test
    public void writingNeedsLoginAndAFailedPostKeepsTheText() throws Exception {
        setLocation(39.9042, 116.4074);
        Activity main = launch().get();
        Activity comments = openComments(main, 0);
        comments.findViewById(R.id.chat_rl_c).performClick();
        // Without login, tapping the write bar gives a toast and the input row stays hidden.
        assertEquals(comments.getString(R.string.no_login), toast());
        assertEquals(View.GONE, comments.findViewById(R.id.rl_bottom).getVisibility());

        logIn(main);
        comments.findViewById(R.id.chat_rl_c).performClick();
        Thread.sleep(500);
        EditText input = comments.findViewById(R.id.et_sendmessage);
        input.setText("好吃");
        // The server stops after the text is typed, so only the post itself fails.
        server.stop();
        comments.findViewById(R.id.iv_emoticons_normal).performClick();
        waitUntil(() -> "评论失败".equals(toast()));
        // A failed post keeps the typed text and leaves the list at its 10 rows.
        assertEquals("好吃", input.getText().toString());
        assertEquals(10, ((ListView) comments.findViewById(R.id.article_cm_lv)).getCount());
    }

    @Test
    public void anArticleWithoutCommentsSaysSoUntilTheFirstIsPosted() throws Exception {
        setLocation(39.9042, 116.4074);
        Activity main = launch().get();
        logIn(main);
        // Hot-list row 2 is an article that has no comments.
        Activity comments = openComments(main, 2);
        assertTrue(screenText(comments.getWindow().getDecorView()).contains("当前暂无评论，快来评论吧"));
        comments.findViewById(R.id.chat_rl_c).performClick();
        Thread.sleep(500);
        ((EditText) comments.findViewById(R.id.et_sendmessage)).setText("第一条");
        comments.findViewById(R.id.iv_emoticons_normal).performClick();
        ListView list = comments.findViewById(R.id.article_cm_lv);
        // The first post replaces the empty message with a list of one row.
        waitUntil(() -> list.getCount() == 1);
        String screen = screenText(comments.getWindow().getDecorView());
        assertTrue(screen, screen.contains("测试用户\n刚刚\n第一条\n") && !screen.contains("当前暂无评论"));
    }
}
