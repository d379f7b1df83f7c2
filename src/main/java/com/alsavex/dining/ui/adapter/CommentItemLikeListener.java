/*
 * Runs when a comment is liked. It shows the count view, sets the clicked heart background and
 * raises the like count by one for the comment at index i in the adapter's comments list.
 */
package com.alsavex.dining.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsavex.common.ArticleLikeHelper.CommentLikeListener;
import com.alsavex.dining.R;

class CommentItemLikeListener implements CommentLikeListener {
    final CommentAdapter adapter;

    CommentItemLikeListener(CommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCommentLiked(final int i, ImageView likeIconView, TextView zanCountView) {
        zanCountView.setVisibility(View.VISIBLE);
        likeIconView.setBackgroundResource(R.drawable.heart_small_click);
        // The model is updated as well as the view so rebinding keeps the like.
        int zanCnt = adapter.comments.get(i).zanCnt + 1;
        zanCountView.setText(zanCnt + "");
        adapter.comments.get(i).setIsZan("1");
        adapter.comments.get(i).setZanCnt(zanCnt);
    }
}
