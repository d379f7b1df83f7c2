/*
 * Sends the loading prompt's retry message, 287, back to UmengArticleUI.loadArticle so the detail
 * request is repeated. Other message codes are ignored.
 */
package com.alsavex.dining.ui.article;

import android.os.Handler;
import android.os.Message;

class UmengArticleHandler extends Handler{
    final UmengArticleUI activity;

   UmengArticleHandler(UmengArticleUI activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 287：重试
        if (msg.what == 287)
        {
            activity.loadArticle();
        }
    }
}
