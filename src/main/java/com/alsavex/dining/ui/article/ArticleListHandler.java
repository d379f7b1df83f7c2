/*
 * Turns handler messages into article list loads: 17 loads with the current settings, 2 pages
 * older items starting from the last article, and 0 fetches newer items starting from the first.
 */
package com.alsavex.dining.ui.article;

import android.os.Handler;
import android.os.Message;

class ArticleListHandler extends Handler {

    final ArticlelistUI listUI;

    ArticleListHandler(ArticlelistUI listUI) {
        this.listUI = listUI;
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 17) {
            // 加载文章
            listUI.loadArticles();
        } else if (msg.what == 2) {
            // 从最后一篇开始获取更早的数据
            listUI.pageMode = 1;
            // articles must be non-empty here, because on an empty list get(size() - 1) throws,
            // and so does get(0) below.
            listUI.artId = listUI.articles.get(listUI.articles.size() - 1).artId;
            listUI.loadArticles();
        } else if (msg.what == 0) {
            // 从第一篇开始获取最新的数据
            listUI.pageMode = 0;
            listUI.artId = listUI.articles.get(0).artId;
            listUI.loadArticles();
        }
    }
}
