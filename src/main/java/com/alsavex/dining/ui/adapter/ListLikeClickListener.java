/*
 * Like-count tap handler for ArticleListAdapter rows. Logged-out users get a login toast.
 * Otherwise rapid repeat taps are ignored, and the article's isZan value chooses between
 * ArticleLikeHelper.likeArticle and unlikeArticle, with the adapter's ListLikeCallback or
 * ListUnlikeCallback applying the result.
 */
package com.alsavex.dining.ui.adapter;

import android.view.View;

import com.alsavex.common.ArticleLikeHelper;
import com.alsavex.dining.ui.LaunchUI;
import com.alsavex.dining.ui.view.CustomToast;

class ListLikeClickListener implements View.OnClickListener {
    final ArticleListAdapter adapter;
    private final int position;
    private final ArticleListAdapter.ArticleListViewHolder holder;

    ListLikeClickListener(ArticleListAdapter adapter, int position, ArticleListAdapter.ArticleListViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (LaunchUI.isLoggedIn()) {
            if (ArticleLikeHelper.isRapidClick()) {
                return;
            }
            // Only "0" and "false" mean not liked. zanCountView is passed twice because that one
            // TextView holds both the heart drawable and the number, and addNumView is the +1
            // hint.
            if (adapter.articles.get(position).isZan.equals("0") || adapter.articles.get(position).isZan.equals("false")) {
                // 点击变为已赞
                ArticleLikeHelper.likeArticle(adapter.articles.get(position).artId, adapter.likeCallback, position, holder.zanCountView, holder.zanCountView, holder.addNumView);
            } else {
                ArticleLikeHelper.unlikeArticle(adapter.articles.get(position).artId, adapter.unlikeCallback, position, holder.zanCountView, holder.zanCountView);
            }

        } else {
            CustomToast.show(adapter.activity,
                    "请先点击右上角进行登录");
        }


    }
}
