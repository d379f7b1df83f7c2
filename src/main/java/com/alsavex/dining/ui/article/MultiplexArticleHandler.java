/*
 * Runs loadArticle on the multiplex article screen when a message with what 287 arrives; other
 * messages go only to the base Handler.
 */
package com.alsavex.dining.ui.article;

import android.os.Handler;
import android.os.Message;

class MultiplexArticleHandler extends Handler{

    final MultiplexArticleUI articleUI;

    MultiplexArticleHandler(MultiplexArticleUI articleUI) {
        this.articleUI = articleUI;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what == 287){
            // 加载文章
            articleUI.loadArticle();
        }
    }
}
