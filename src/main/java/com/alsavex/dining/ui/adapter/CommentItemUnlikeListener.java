/*
 * Handles the result of a comment unlike for CommentAdapter. It resets the row's heart icon and
 * shows the count one lower, then writes the new isZan and zanCnt back into the adapter's comment
 * model.
 */
package com.alsavex.dining.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.alsavex.common.ArticleLikeHelper.CommentUnlikeListener;
import com.alsavex.dining.R;

class CommentItemUnlikeListener implements CommentUnlikeListener {
    final CommentAdapter adapter;

    CommentItemUnlikeListener(CommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCommentUnliked(final int i, ImageView likeIconView, TextView zanCountView) {
        likeIconView.setBackgroundResource(R.drawable.heart_small_normal);
        // A count below 1 shows a blank.
        int zanCnt = adapter.comments.get(i).zanCnt - 1;
        if (zanCnt < 1) {
            zanCountView.setText(" ");
        } else {
            zanCountView.setText(zanCnt + "");
        }
        // The model is updated so a rebound row keeps the unliked heart and new count.
        adapter.comments.get(i).setIsZan("0");
        adapter.comments.get(i).setZanCnt(zanCnt);
    }
}
