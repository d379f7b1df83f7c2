/*
 * Runs MainUI's list messages: 4447 loads with the current settings, 2 loads the next page, and 0
 * refreshes from the top. Both 2 and 0 force network-only loading. Any other code is ignored.
 */
package com.alsavex.dining.ui;

import android.os.Handler;
import android.os.Message;

import com.alsavex.common.CacheMode;

class MainUIHandler extends Handler {
    final MainUI mainUI;

    MainUIHandler(MainUI mainUI) {
        this.mainUI = mainUI;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 4447) {
            mainUI.loadArticles();
        } else if (msg.what == 2) {
            mainUI.cacheMode = CacheMode.ONLY_NETWORK;
            mainUI.pageMode = 1;
            mainUI.updateArtIdAndLoad();

        } else if (msg.what == 0) {
            mainUI.cacheMode = CacheMode.ONLY_NETWORK;
            // Saving this URL lets ArticleListCallback delete that cached list once the refresh
            // returns rows.
            mainUI.refreshListUrl = mainUI.buildListUrl();
            mainUI.pageMode = 0;
            mainUI.updateArtIdAndLoad();

        }
    }
}
