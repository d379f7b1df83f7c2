/*
 * Returns a row position with the comment's image and count views from
 * ArticleLikeHelper.likeComment to the listener after the like request succeeds.
 */
package com.alsavex.common;

import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.alsavex.dining.net.HttpClient;
import com.alsavex.dining.model.LikeArticleBean;

class CommentLikeCallback extends HttpClient.ResponseCallback<LikeArticleBean> {

    private final ArticleLikeHelper.CommentLikeListener listener;
    private final ImageView imageView;
    private final TextView textView;
    private final int position;

    CommentLikeCallback(ArticleLikeHelper.CommentLikeListener listener, int position, ImageView imageView, TextView textView) {
        this.listener = listener;
        this.position = position;
        this.imageView = imageView;
        this.textView = textView;
    }

    @Override
    public void onFailure(Request request, Exception e) {

    }

    @Override
    public void onSuccess(LikeArticleBean result) {
        // The response body is ignored, and a null listener means success is silently dropped.
        if (listener != null) {
            listener.onCommentLiked(position, imageView, textView);
        }
    }
}
