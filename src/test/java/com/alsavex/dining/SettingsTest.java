/*
 * Exercises the settings screen reached through Me after login: the push toggle, feedback,
 * dialling and the about page, the update check and download, and clearing caches. The update
 * tests rely on completeDownload to act as the system download manager. It marks the recorded
 * request done, writes a file at apk(), gives that archive and the installed app their signatures,
 * and broadcasts completion with the id the app kept in version_prefs. downloadId and download
 * read back what the app handed the download manager, so they only mean something after the update
 * button has been tapped.
 */
package com.alsavex.dining;

import static com.alsavex.dining.LoginMeTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.DatabaseUtils;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.alsavex.dining.cache.CacheDatabaseHelper;
import com.alsavex.dining.ui.LaunchUI;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

/** The settings screen (push, feedback, dial, about, update check and download, clear cache). */
public class SettingsTest extends AppTest {

    /** Logs in from the main screen, then opens Me and its settings. */
    static Activity openSettings(Activity main) throws Exception {
        logIn(main);
        main.findViewById(R.id.main_me_iv).performClick();
        Activity me = next(main);
        me.findViewById(R.id.setting).performClick();
        return next(me);
    }

    static Activity start() throws Exception {
        setLocation(39.9042, 116.4074);
        return launch().get();
    }

    static File apk() {
        // The fixed path under external Downloads where the update file is expected:
        // completeDownload writes here and the install intent must point here.
        return new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + "/dining.apk");
    }

    /** The update download the app gave the system download manager, and the id it keeps. */
    static long downloadId() {
        // -1 means the app has not stored a download id.
        return RuntimeEnvironment.getApplication().getSharedPreferences("version_prefs", 0).getLong("apkDownloadId", -1);
    }

    static DownloadManager.Request download() {
        return shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(downloadId());
    }

    /** Finishes the update download as Android does, with this package's apk signed by apkSigner, the app by appSigner. */
    static void completeDownload(String appSigner, String apkSigner) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long id = downloadId();
        // The request the app queued is marked successful before the broadcast, so the app finds
        // it done if it asks.
        shadowOf(download()).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        apk().getParentFile().mkdirs();
        // The file's bytes do not matter; the package manager answers for this path with the
        // archive info set next.
        Files.write(apk().toPath(), "apk".getBytes());
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        // Signatures are built from the given strings, so equal strings mean the same signer: a1
        // with a1 installs, and a1 with b2 is refused.
        archive.signatures = new Signature[] {new Signature(apkSigner)};
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk().getPath(), archive);
        // Overwrites the installed package's signatures, so the app compares the archive against
        // appSigner.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {new Signature(appSigner)};
        // The broadcast carries the kept id, as a finished download's does, and idling runs the
        // app's receiver.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushToggleCheckedMeansOff() throws Exception {
        Activity settings = openSettings(start());
        ToggleButton toggle = settings.findViewById(R.id.toggle_bt);
        PushAgent push = PushAgent.getInstance(settings);
        // Checked means off: the toggle starts checked while the agent is disabled, and each click
        // flips both the app's flag and the agent.
        assertTrue(toggle.isChecked());
        assertFalse(push.isEnabled());
        toggle.performClick();
        assertTrue(LaunchUI.isPushEnabled() && push.isEnabled());
        toggle.performClick();
        assertFalse(LaunchUI.isPushEnabled() || push.isEnabled());
    }

    @Test
    public void feedbackSentAndEmptyOneRefused() throws Exception {
        Activity settings = openSettings(start());
        tap(settings, "意见反馈");
        Activity feedback = next(settings);
        EditText text = feedback.findViewById(R.id.et_sendmessage);
        // Whitespace-only text counts as empty and is refused with a toast.
        text.setText("  ");
        feedback.findViewById(R.id.iv_emoticons_normal).performClick();
        assertEquals("输入的内容不能为空", toast());
        text.setText("加一个夜宵分类");
        // With the server unreachable the send fails with a toast and the screen stays open.
        System.setProperty("dining.server", "http://127.0.0.1:1");
        feedback.findViewById(R.id.iv_emoticons_normal).performClick();
        waitUntil(() -> "提交反馈失败,请稍候重试..".equals(toast()));
        assertFalse(feedback.isFinishing());
        // Back on the real port the same text is sent, and the screen finishes with the
        // left-translate animation.
        System.setProperty("dining.server", "http://127.0.0.1:" + server.port());
        feedback.findViewById(R.id.iv_emoticons_normal).performClick();
        waitUntil(feedback::isFinishing);
        assertEquals("提交成功..", toast());
        assertEquals(R.anim.default_translate_in_from_left, shadowOf(feedback).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void dialAndAboutPage() throws Exception {
        Activity settings = openSettings(start());
        tap(settings, "联系我们");
        // The dial intent is only recorded, so it is read from the settings activity's started
        // intents.
        Intent dial = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-555-0100", dial.getDataString());
        tap(settings, "关于我们");
        Activity about = next(settings);
        LinearLayout container = about.findViewById(R.id.cl_wb);
        // The WebView is added to the container later, so the test waits for both the child and a
        // loaded url.
        waitUntil(() -> container.getChildCount() > 0 && shadowOf((WebView) container.getChildAt(0)).getLastLoadedUrl() != null);
        assertEquals("http://127.0.0.1:" + server.port() + "/page/about.html",
                shadowOf((WebView) container.getChildAt(0)).getLastLoadedUrl());
        // a url list without the about page shows the empty image
        server.setUrlCount(1);
        // With a one-entry url list the about page is missing, so the overlay beside the web
        // container shows its third child, the none image.
        tap(settings, "关于我们");
        ViewGroup overlay = (ViewGroup) ((ViewGroup) next(settings).findViewById(R.id.cl_wb).getParent()).getChildAt(1);
        waitUntil(() -> overlay.getChildAt(2).isShown());
        assertEquals(R.drawable.none, shadowOf(((ImageView) overlay.getChildAt(2)).getDrawable()).getCreatedFromResId());
    }

    /** Waits for the update dialog that the check shows. */
    static Dialog updateDialog() {
        // Only a showing dialog that has the update button counts, so the progress dialog or any
        // other dialog is not taken for it.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.update_remind_dialog_text_update) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void updateFoundAtStartDownloadsAndRefusesAnotherSigner() throws Exception {
        Activity main = start();
        Dialog dialog = updateDialog();
        // The dialog lists the new version, then the server's notes one per line.
        assertTrue(screenText(dialog.getWindow().getDecorView()).startsWith("版本更新：2.1.0\n城市切换更快\n评论支持点赞\n修复若干问题\n"));
        dialog.findViewById(R.id.update_remind_dialog_text_update).performClick();
        // The download url is built from the server port and the offered version, and the request
        // is titled with the app's name.
        assertEquals("http://127.0.0.1:" + server.port() + "/apk/dining-2.1.0.apk", shadowOf(download()).getUri().toString());
        assertEquals("潮生活", shadowOf(download()).getTitle().toString());
        completeDownload("a1", "b2");
        // The signers differ, so no install screen is started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void updateFromSettingsInstallsSameSignerOrSaysLatest() throws Exception {
        Activity main = start();
        // The check at start also shows a dialog; dismissing it with later leaves the way clear
        // for the settings check to show its own.
        updateDialog().findViewById(R.id.update_remind_dialog_text_later).performClick();
        Activity settings = openSettings(main);
        tap(settings, "检查更新");
        updateDialog().findViewById(R.id.update_remind_dialog_text_update).performClick();
        completeDownload("a1", "a1");
        Intent install = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent views the downloaded file through a file uri.
        assertEquals("file://" + apk(), install.getDataString());

        server.setLatestBuild(1);
        tap(settings, "检查更新");
        // After server.setLatestBuild(1) the check finds nothing newer and reports it with a
        // toast.
        waitUntil(() -> "当前已是最新版本".equals(toast()));
    }

    @Test
    public void clearCacheEmptiesImageAndArticleCaches() throws Exception {
        Activity settings = openSettings(start());
        CacheDatabaseHelper articles = CacheDatabaseHelper.getInstance(settings);
        // Both caches must hold something first, so that emptying them can be seen.
        assertTrue(DatabaseUtils.queryNumEntries(articles.getReadableDatabase(), CacheDatabaseHelper.ARTICLE_TABLE) > 0);
        // Saving one byte under a made-up url puts a file in the image disk cache directory.
        ImageLoader.getInstance().getDiskCache().save("http://127.0.0.1/img/a.png", new ByteArrayInputStream(new byte[] {1}), null);
        File images = ImageLoader.getInstance().getDiskCache().getDirectory();
        assertTrue(images.list().length > 0);
        tap(settings, "清除缓存");
        // Clearing shows a progress dialog while it runs; once the dialog hides, the image
        // directory and the article table must both be empty.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitUntil(() -> !progress.isShowing());
        assertEquals(0, images.list().length);
        assertEquals(0, DatabaseUtils.queryNumEntries(articles.getReadableDatabase(), CacheDatabaseHelper.ARTICLE_TABLE));
    }
}
