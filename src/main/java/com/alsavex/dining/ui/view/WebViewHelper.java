/*
 * Sets up a caller's WebView, places it in a container layout and starts loading one URL. The
 * constructor stores its arguments and runs initWebView, which applies settings, adds the view to
 * the container, attaches the private page and chrome clients and then calls loadUrlAsync. The
 * view must not already have a parent, and the context must be an Activity. The page client turns
 * image loading on once a page finishes, and the chrome client forwards load progress to the
 * activity's progress bar.
 */
package com.alsavex.dining.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

public class WebViewHelper {

    public static final String CACHE_PATH = "/webcache";

    private LinearLayout container;
    private WebView webView;
    private Activity activity;
    private boolean storageEnabled = false;
    private boolean jsEnabled = true;
    private String url;
    private WebSettings settings;
    private PageViewClient pageClient = new PageViewClient();
    private ProgressChromeClient chromeClient = new ProgressChromeClient();

    public WebViewHelper(Context context, WebView webView, String url,
                         LinearLayout container, boolean storageEnabled) {
        // A context that is not an Activity makes this cast throw; the activity supplies display
        // metrics and receives setProgress calls.
        this.activity = (Activity) context;
        this.webView = webView;
        this.url = url;
        this.container = container;
        this.storageEnabled = storageEnabled;
        initWebView(context);
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initWebView(Context context) {
        settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        // Picks the default zoom from screen density: high gives FAR, low gives CLOSE, and medium
        // or any other density, such as xhdpi, keeps MEDIUM.
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int densityDpi = metrics.densityDpi;
        if (densityDpi == DisplayMetrics.DENSITY_HIGH) {
            zoomDensity = WebSettings.ZoomDensity.FAR;
        } else if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
            zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        } else if (densityDpi == DisplayMetrics.DENSITY_LOW) {
            zoomDensity = WebSettings.ZoomDensity.CLOSE;
        }
        settings.setDefaultZoom(zoomDensity);

        // Cached content is used whenever present, even if stale, and the network only when
        // nothing is cached; storageEnabled switches the DOM, database and app cache stores
        // together.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDomStorageEnabled(storageEnabled);
        settings.setDatabaseEnabled(storageEnabled);
        settings.setAppCacheEnabled(storageEnabled);
        //判断如果是4.4以上，则加载图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //设置加载图片完成
            settings.setLoadsImagesAutomatically(true);
        } else {
            // Before KitKat images start off so text appears first; onPageFinished switches them
            // back on.
            settings.setLoadsImagesAutomatically(false);
        }
        // The view is added and both clients attached before the load starts, so the first page's
        // callbacks reach pageClient and chromeClient.
        container.addView(webView);
        webView.setWebViewClient(pageClient);
        webView.resumeTimers();
        webView.setWebChromeClient(chromeClient);

        loadUrlAsync(webView, url);
    }

    public int getSdkVersion() {
        int sdkVersion = 0;
        try {
            // Parses the string SDK field; a non-numeric value is swallowed and 0 is returned.
            sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
        } catch (NumberFormatException e) {
        }
        return sdkVersion;
    }

    /**
     * The thread only posts view.loadUrl to the view's UI thread, so this returns at once and the
     * load starts on a later pass of that thread's message queue.
     */
    public void loadUrlAsync(final WebView view, final String url) {
        // 在后台线程中加载页面
        new LoadUrlThread(this, view, url).start();
    }

    public void stopLoading() {
        webView.stopLoading();
    }

    private class PageViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Undoes the pre-KitKat setting from initWebView after the first finished page; on
            // KitKat and later the flag is already true and nothing changes.
            if (!settings.getLoadsImagesAutomatically()) {
                settings.setLoadsImagesAutomatically(true);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url,
                                           boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            // WebView reports 0 to 100 while the Activity progress scale runs to 10000, so 45
            // becomes 4500 and 100 fills the bar.
            activity.setProgress(progress * 100);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url,
                                           boolean precomposed) {
            super.onReceivedTouchIconUrl(view, url, precomposed);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog,
                                      boolean isUserGesture, Message resultMsg) {
            return super
                    .onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }
    }
}
