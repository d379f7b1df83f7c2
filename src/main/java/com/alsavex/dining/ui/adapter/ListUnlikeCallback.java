/*
 * Applies a successful unlike to an ArticleListAdapter row: the normal heart icon and the count
 * minus one, with the not-liked state and new count stored in the article.
 */
package com.alsavex.dining.ui.adapter;

import android.widget.TextView;

import com.alsavex.common.ArticleLikeHelper;
import com.alsavex.dining.R;

class ListUnlikeCallback implements ArticleLikeHelper.ArticleUnlikeListener {
    final ArticleListAdapter adapter;

    ListUnlikeCallback(ArticleListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onArticleUnliked(int position, TextView likeView, TextView zanCountView) {
        likeView.setCompoundDrawablesWithIntrinsicBounds(
                adapter.activity.getResources().getDrawable(
                        R.drawable.heart_small_normal), null, null, null);

        int nowCount = adapter.articles.get(position).zanCnt - 1;
        // Counts of zero or below show a single space, e.g. zanCnt 1 drops to 0 and the label goes
        // blank.
        if (nowCount > 0) {
            zanCountView.setText(nowCount + "");
        } else {
            zanCountView.setText(" ");
        }

        adapter.articles.get(position).setIsZan("0");
        adapter.articles.get(position).setZanCnt(nowCount);
    }

}
