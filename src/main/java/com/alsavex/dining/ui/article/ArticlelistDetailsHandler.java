/*
 * Lets ArticlelistDetailsUI reload its article detail when the retry message 287 arrives. Any
 * other message code does nothing beyond the base Handler handling.
 */
package com.alsavex.dining.ui.article;

import android.os.Handler;
import android.os.Message;

class ArticlelistDetailsHandler extends Handler{
   final ArticlelistDetailsUI activity;

   ArticlelistDetailsHandler(ArticlelistDetailsUI activity) {
       this.activity = activity;
   }

   @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 287：重试
        if (msg.what == 287) {
            activity.loadDetail();
        }
    }
}
