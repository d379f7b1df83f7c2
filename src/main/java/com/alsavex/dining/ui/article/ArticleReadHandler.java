/*
 * Maps handler messages to ArticleByreadUI.loadArticles. Message 17 reloads with the current
 * state. Message 2 pages after the last article with pageMode 1, and message 0 pages before the
 * first article with pageMode 0.
 */
package com.alsavex.dining.ui.article;

import android.os.Handler;
import android.os.Message;

class ArticleReadHandler extends Handler {
    final ArticleByreadUI activity;

    ArticleReadHandler(ArticleByreadUI activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 17) {
            activity.loadArticles();
        } else if (msg.what == 2) {
            activity.pageMode = 1;
            // Cases 2 and 0 index into articles, so at least one article must be loaded before
            // they arrive.
            activity.artId = activity.articles.get(activity.articles.size() - 1).artId;
            activity.loadArticles();
        } else if (msg.what == 0) {
            activity.pageMode = 0;
            activity.artId = activity.articles.get(0).artId;
            activity.loadArticles();
        }
    }
}
