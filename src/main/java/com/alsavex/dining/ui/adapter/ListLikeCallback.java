/*
 * Applies a successful like to an ArticleListAdapter row: the clicked heart icon, the count plus
 * one, and a +1 hint animation hidden after a second. It then writes the liked state and the new
 * count into the article.
 */
package com.alsavex.dining.ui.adapter;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.alsavex.common.ArticleLikeHelper;
import com.alsavex.dining.R;

class ListLikeCallback implements ArticleLikeHelper.ArticleLikeListener {
    final ArticleListAdapter adapter;

    ListLikeCallback(ArticleListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onArticleLiked(int position, TextView likeView, TextView zanCountView, TextView animView) {
        likeView.setCompoundDrawablesWithIntrinsicBounds(
                adapter.activity.getResources().getDrawable(
                        R.drawable.heart_small_click), null, null, null);

        // 显示提示视图并播放动画，一秒后隐藏
        animView.setVisibility(View.VISIBLE);
        // Computed from the stored count before it is updated, e.g. 0 becomes 1 and the blank
        // label now shows "1".
        int nowCount = adapter.articles.get(position).zanCnt + 1;
        zanCountView.setText(nowCount + "");
        animView.startAnimation(adapter.addAnim);

        // The Handler is bound to the calling thread's Looper, so the hide runs on that thread
        // after 1000 ms.
        new Handler().postDelayed(new ListHideViewTask(this, animView), 1000);

        adapter.articles.get(position).setIsZan("1");
        adapter.articles.get(position).setZanCnt(nowCount);

    }

}
