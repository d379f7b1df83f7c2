/*
 * Runs loadComments on the comment screen when a message with what 287 arrives; any other message
 * is only passed to the base Handler.
 */
package com.alsavex.dining.ui.article;

import android.os.Handler;
import android.os.Message;

/**
 * 评论列表消息处理
 */
class CommentListHandler extends Handler {

    final CommentListUI commentUI;

    CommentListHandler(CommentListUI commentUI) {
        this.commentUI = commentUI;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 287) {
            // 加载评论数据
            commentUI.loadComments();
        }
    }
}
