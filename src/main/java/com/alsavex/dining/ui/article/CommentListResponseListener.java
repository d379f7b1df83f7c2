/*
 * Appends a page of comments to the comment screen and records the outcome in refreshFlag: 1 on
 * failure, 0 on success. finishRefresh is called from onFinish.
 */
package com.alsavex.dining.ui.article;

import android.view.View;

import com.squareup.okhttp.Request;
import com.alsavex.dining.R;
import com.alsavex.dining.model.ACommentBean;
import com.alsavex.dining.net.HttpClient;

class CommentListResponseListener extends HttpClient.ResponseCallback<ACommentBean> {
    final CommentListUI commentUI;

    CommentListResponseListener(CommentListUI commentUI) {
        this.commentUI = commentUI;
    }

    @Override
    public void onFailure(Request request, Exception e) {
        commentUI.loader.showMessage(R.drawable.ditanbar_prompt_not_data, -1);
        commentUI.refreshFlag = 1;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        commentUI.finishRefresh();
    }

    @Override
    public void onSuccess(ACommentBean response) {
        // The flag is cleared even when the page turns out to be empty.
        commentUI.refreshFlag = 0;
        if (response.data != null && response.data.size() > 0) {
            commentUI.loader.hide();
            commentUI.comments.addAll(response.data);
            commentUI.commentAdapter.notifyDataSetChanged();
        } else {
            // Null or empty data leaves comments unchanged and shows the common_error prompt.
            commentUI.loader.showMessage(R.drawable.common_error, 1);
        }
        // The input bar is shown after every success, with or without comments.
        commentUI.chatLayout.setVisibility(View.VISIBLE);
    }
}
