/*
 * Handles a tap on the like count in a CategoryArticleAdapter row. Logged-out users get a toast
 * asking them to log in. Otherwise rapid repeat taps are dropped, and the article's isZan value
 * picks between a like and an unlike request through ArticleLikeHelper, with the adapter's
 * callbacks applying the result.
 */
package com.alsavex.dining.ui.adapter;

import android.view.View;

import com.alsavex.common.ArticleLikeHelper;
import com.alsavex.dining.ui.LaunchUI;
import com.alsavex.dining.ui.view.CustomToast;

class ArticleLikeClickListener implements View.OnClickListener {
    final CategoryArticleAdapter adapter;
    private final int position;
    private final CategoryArticleAdapter.ArticleViewHolder holder;

    ArticleLikeClickListener(CategoryArticleAdapter adapter, int position, CategoryArticleAdapter.ArticleViewHolder holder) {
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
            // Cleared before the request, whereas a row click sets it to true.
            adapter.notifyOnChange = false;
            // Only "0" or "false" count as not yet liked, and any other value leads to unlike. The
            // same TextView is passed as both icon view and count view because it carries the
            // heart drawable and the number.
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
