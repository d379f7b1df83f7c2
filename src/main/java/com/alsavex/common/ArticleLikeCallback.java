/*
 * Carries a row position and three text views from ArticleLikeHelper.likeArticle through the HTTP
 * request and hands them back to the listener once the like succeeds.
 */
package com.alsavex.common;

import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.alsavex.dining.net.HttpClient;
import com.alsavex.dining.model.LikeArticleBean;

class ArticleLikeCallback extends HttpClient.ResponseCallback<LikeArticleBean> {

    private final ArticleLikeHelper.ArticleLikeListener listener;
    private final TextView zanCntView;
    private final TextView btn;
    private final TextView zanCntDetailView;
    private final int position;

    ArticleLikeCallback(ArticleLikeHelper.ArticleLikeListener listener, int position, TextView zanCntView, TextView btn, TextView zanCntDetailView) {
        this.listener = listener;
        this.position = position;
        this.zanCntView = zanCntView;
        this.btn = btn;
        this.zanCntDetailView = zanCntDetailView;
    }

    @Override
    public void onFailure(Request request, Exception e) {

    }

    @Override
    public void onSuccess(LikeArticleBean result) {
        // The result body is not read, so any successful response triggers the listener; a null
        // listener drops the response.
        if (listener != null) {
            listener.onArticleLiked(position, zanCntView, btn, zanCntDetailView);
        }
    }
}
