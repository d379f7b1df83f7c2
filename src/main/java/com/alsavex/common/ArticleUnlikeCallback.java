/*
 * Carries a row position and two count views from ArticleLikeHelper.unlikeArticle through the HTTP
 * request and returns them to the listener when the unlike succeeds.
 */
package com.alsavex.common;

import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.alsavex.dining.net.HttpClient;
import com.alsavex.dining.model.LikeArticleBean;

class ArticleUnlikeCallback extends HttpClient.ResponseCallback<LikeArticleBean> {

    private final ArticleLikeHelper.ArticleUnlikeListener listener;
    private final TextView zanCntView;
    private final TextView zanCntDetailView;
    private final int position;

    ArticleUnlikeCallback(ArticleLikeHelper.ArticleUnlikeListener listener, int position, TextView zanCntView, TextView zanCntDetailView) {
        this.listener = listener;
        this.position = position;
        this.zanCntView = zanCntView;
        this.zanCntDetailView = zanCntDetailView;
    }

    @Override
    public void onFailure(Request request, Exception e) {

    }

    @Override
    public void onSuccess(LikeArticleBean result) {
        // Any successful response reaches the listener without its body being read; with a null
        // listener nothing happens.
        if (listener != null) {
            listener.onArticleUnliked(position, zanCntView, zanCntDetailView);
        }
    }
}
