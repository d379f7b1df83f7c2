/*
 * Covers account flows: WeChat login from the Me icon, logout through the settings screen, and the
 * Me screen's list of liked articles. Logged-in state is checked after each step through
 * LaunchUI's static getters. like posts likes for the current user straight to the server, so the
 * Me list has entries without tapping through articles. It must follow logIn, because it sends
 * LaunchUI.getUserTag(). A further test draws a CircleImageView built in code.
 */
package com.alsavex.dining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.alsavex.dining.model.MeLikeBean;
import com.alsavex.dining.ui.LaunchUI;
import com.alsavex.dining.ui.mine.LoginUI;
import com.alsavex.dining.ui.view.CircleImageView;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** WeChat login and logout, and the Me screen with the user's liked articles. */
public class LoginMeTest extends AppTest {

    /** Likes the articles for the logged-in user at the server, as another device of theirs would. */
    void like(int... artIds) throws Exception {
        for (int artId : artIds) {
            // Each like is a form POST to the local server's port.
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port()
                    + "/diningapi2.0/article/zan/create.htm").openConnection();
            c.setDoOutput(true);
            // try-with-resources closes the request body before the response is read.
            try (OutputStream out = c.getOutputStream()) {
                out.write(("userTag=" + LaunchUI.getUserTag() + "&artId=" + artId).getBytes());
            }
            // Reading the whole response makes the loop wait for the server's answer, so every
            // like exists before the Me screen loads.
            c.getInputStream().readAllBytes();
        }
    }

    @Test
    public void logInWithWeChatThenLogOutFromSettings() throws Exception {
        setLocation(39.9042, 116.4074);
        Activity main = launch().get();
        main.findViewById(R.id.main_me_iv).performClick();
        Activity login = next(main);
        login.findViewById(R.id.login_rl).performClick();
        // Right after the tap, the latest dialog is the login progress dialog. It must be gone by
        // the time login finishes the activity.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitUntil(login::isFinishing);
        assertFalse(progress.isShowing());
        // Login fills LaunchUI's nickname and uid.
        assertEquals("测试用户", LaunchUI.getNickName());
        assertEquals(1, LaunchUI.getUid());

        main.findViewById(R.id.main_me_iv).performClick();
        Activity me = next(main);
        assertTrue(screenText(me.getWindow().getDecorView()).contains("测试用户"));
        ImageView avatar = me.findViewById(R.id.me_circle);
        // The avatar loads asynchronously. It is done once the view holds the image loader's
        // rounded drawable.
        waitUntil(() -> avatar.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
        me.findViewById(R.id.setting).performClick();
        Activity settings = next(me);
        tap(settings, "退出登录");
        // The dialog's but_log_out button leaves the user logged in.
        ShadowDialog.getLatestDialog().findViewById(R.id.but_log_out).performClick();
        assertTrue(LaunchUI.isLoggedIn());
        tap(settings, "退出登录");
        // The dialog's but_log_yes button is the one that logs out.
        ShadowDialog.getLatestDialog().findViewById(R.id.but_log_yes).performClick();
        // Runs the work the confirmation posted to the main looper before the state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LaunchUI.isLoggedIn());
        assertNull(LaunchUI.getUserTag());
        // Logout finishes both the settings screen and Me, and settings leaves with the animation
        // that enters from the left.
        assertTrue(settings.isFinishing() && me.isFinishing());
        assertEquals(R.anim.default_translate_in_from_left, shadowOf(settings).getPendingTransitionEnterAnimationResourceId());
        main.findViewById(R.id.main_me_iv).performClick();
        // With no user, the Me icon now starts LoginUI.
        assertEquals(LoginUI.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginRefusedWithoutWeChatAndFailsWithoutServer() throws Exception {
        setLocation(39.9042, 116.4074);
        Activity main = launch().get();
        main.findViewById(R.id.main_me_iv).performClick();
        Activity login = next(main);
        setWeChatInstalled(false);
        login.findViewById(R.id.login_rl).performClick();
        // Without WeChat, the tap only gives a toast.
        assertEquals("未装微信客户端", toast());
        setWeChatInstalled(true);
        // With a dead server address, login fails. The result is a toast, the progress dialog
        // dismissed, the user still logged out and the login screen left open.
        System.setProperty("dining.server", "http://127.0.0.1:1");
        login.findViewById(R.id.login_rl).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil(() -> "登录失败".equals(toast()));
        assertFalse(progress.isShowing());
        assertFalse(LaunchUI.isLoggedIn() || login.isFinishing());
    }

    @Test
    public void myLikesPageUpOpenAndUnlike() throws Exception {
        setLocation(39.9042, 116.4074);
        Activity main = launch().get();
        logIn(main);
        like(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12);
        main.findViewById(R.id.main_me_iv).performClick();
        Activity me = next(main);
        ListView list = me.findViewById(R.id.me_sc_lv);
        // Twelve likes give a first page of 10.
        waitUntil(() -> list.getCount() == 10);

        pullUp(me, R.id.me_sc_lv);
        // Pulling up adds a second page of 2. Rows run newest first, so the last row, at position
        // 11, is article 1.
        waitUntil(() -> list.getCount() == 12);
        assertEquals(1, ((MeLikeBean.Data) list.getItemAtPosition(11)).artId);

        // The newest like opens in the article screen; unliking it there removes its row.
        shadowOf(list).performItemClick(0);
        // Row 0 is the newest like, article 12. Me opens it with the animation that enters from
        // the right.
        assertEquals(R.anim.default_translate_in_from_right, shadowOf(me).getPendingTransitionEnterAnimationResourceId());
        Activity article = next(me);
        assertEquals(12, article.getIntent().getIntExtra("artId", 0));
        waitUntil(() -> article.findViewById(R.id.normal_tv).isShown());
        // The article is liked, so this tap unlikes it, and closing the screen sends the change.
        article.findViewById(R.id.normal_tv).performClick();
        article.findViewById(R.id.ad_rl_close).performClick();
        // Me drops article 12's row, and article 11 becomes the first row.
        waitUntil(() -> list.getCount() == 11);
        assertEquals(11, ((MeLikeBean.Data) list.getItemAtPosition(0)).artId);
    }

    @Test
    public void anAvatarViewBuiltInCodeDrawsItsImage() {
        CircleImageView avatar = new CircleImageView(RuntimeEnvironment.getApplication());
        Bitmap image = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        avatar.setImageBitmap(image);
        avatar.layout(0, 0, 10, 10);
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        avatar.draw(canvas);
        // the image's circle fills the view, painted with the image
        assertEquals(5f, shadowOf(canvas).getDrawnCircle(0).radius, 0f);
        // The circle is painted with a BitmapShader made from the red image.
        assertTrue(shadowOf(canvas).getDrawnCircle(0).paint.getShader() instanceof BitmapShader);
    }
}
