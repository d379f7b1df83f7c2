/*
 * Applies a successful unlike to one CategoryArticleAdapter row: it resets the heart icon, lowers
 * the count by one, stores the not-liked state and new count in the article and broadcasts them
 * with like flag 0.
 */
package com.alsavex.dining.ui.adapter;

import android.widget.TextView;

import com.alsavex.common.ArticleLikeHelper;
import com.alsavex.dining.R;

class ArticleUnlikeCallback implements ArticleLikeHelper.ArticleUnlikeListener {
    final CategoryArticleAdapter adapter;

    ArticleUnlikeCallback(CategoryArticleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onArticleUnliked(int position, TextView likeView, TextView zanCountView) {
        likeView.setCompoundDrawablesWithIntrinsicBounds(
                adapter.activity.getResources().getDrawable(
                        R.drawable.heart_small_normal), null, null, null);

        // E.g. zanCnt 4 gives 3, and zanCnt 1 gives 0, which displays as a single space.
        int nowCount = adapter.articles.get(position).zanCnt - 1;
        if (nowCount > 0) {
            zanCountView.setText(nowCount + "");
        } else {
            zanCountView.setText(" ");
        }

        adapter.articles.get(position).setIsZan("0");
        adapter.articles.get(position).setZanCnt(nowCount);
        adapter.broadcastLike(adapter.articles.get(position).artId, 0, nowCount);
    }

}
