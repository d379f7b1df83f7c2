/*
 * Applies a successful like to one CategoryArticleAdapter row: the heart turns to its clicked
 * icon, the count rises by one, a +1 hint view animates and is hidden a second later, and the new
 * state is stored in the article and broadcast.
 */
package com.alsavex.dining.ui.adapter;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.alsavex.common.ArticleLikeHelper;
import com.alsavex.dining.R;

class ArticleLikeCallback implements ArticleLikeHelper.ArticleLikeListener {
    final CategoryArticleAdapter adapter;

    ArticleLikeCallback(CategoryArticleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onArticleLiked(int position, TextView likeView, TextView zanCountView, TextView animView) {
        likeView.setCompoundDrawablesWithIntrinsicBounds(
                adapter.activity.getResources().getDrawable(
                        R.drawable.heart_small_click), null, null, null);

        // 显示提示视图并播放动画，一秒后隐藏
        animView.setVisibility(View.VISIBLE);
        // Derived from the stored count before it is updated, e.g. zanCnt 5 gives 6, and the model
        // is then set to 6 as well.
        int nowCount = adapter.articles.get(position).zanCnt + 1;
        zanCountView.setText(nowCount + "");
        animView.startAnimation(adapter.addAnim);

        new Handler().postDelayed(new ArticleHideViewTask(this, animView), 1000);

        adapter.articles.get(position).setIsZan("1");
        adapter.articles.get(position).setZanCnt(nowCount);
        // Passes the article id, like flag 1 and the new count to the adapter.
        adapter.broadcastLike(adapter.articles.get(position).artId, 1, nowCount);
    }

}
