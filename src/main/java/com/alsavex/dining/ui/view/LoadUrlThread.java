package com.alsavex.dining.ui.view;

import android.webkit.WebView;

/**
 * Holds the view and URL. Its thread hands the load to the view's UI thread, the only thread that
 * may call a WebView.
 */
class LoadUrlThread extends Thread {
    final WebViewHelper owner;
    private final WebView view;
    private final String url;

    LoadUrlThread(WebViewHelper owner, WebView view, String url) {
        this.owner = owner;
        this.view = view;
        this.url = url;
    }

    @Override
    public void run() {
        view.post(new Runnable() {
            @Override
            public void run() {
                view.loadUrl(url);
            }
        });
    }

}
