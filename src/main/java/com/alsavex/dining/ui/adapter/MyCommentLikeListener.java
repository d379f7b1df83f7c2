/*
 * Applies a like to one MyCommentAdapter row right away. It shows the count view, switches to the
 * filled heart and raises cmtZanCnt by one in both the text and the data item. It sets isZan to
 * "1" so later rebinds agree; for example, a count of 4 becomes 5.
 */
package com.alsavex.dining.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsavex.common.ArticleLikeHelper.CommentLikeListener;
import com.alsavex.dining.R;

class MyCommentLikeListener implements CommentLikeListener {
    final MyCommentAdapter adapter;

    MyCommentLikeListener(MyCommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCommentLiked(final int i, ImageView likeIconView, TextView zanCountView) {
        zanCountView.setVisibility(View.VISIBLE);
        likeIconView.setBackgroundResource(R.drawable.heart_small_click);
        int zanCnt = adapter.comments.get(i).cmtZanCnt + 1;
        zanCountView.setText(zanCnt + "");
        adapter.comments.get(i).setIsZan("1");
        adapter.comments.get(i).setCmtZanCnt(zanCnt);
    }
}
