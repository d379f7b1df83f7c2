/*
 * Reverses a like on one MyCommentAdapter row: it shows the outline heart, lowers cmtZanCnt by one
 * and sets isZan to "0". A result below 1 shows a blank, as getView does; for example, 1 becomes 0
 * and shows a space. The count is not clamped, so 0 would be stored as -1.
 */
package com.alsavex.dining.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.alsavex.common.ArticleLikeHelper.CommentUnlikeListener;
import com.alsavex.dining.R;

class MyCommentUnlikeListener implements CommentUnlikeListener {
    final MyCommentAdapter adapter;

    MyCommentUnlikeListener(MyCommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCommentUnliked(final int i, ImageView likeIconView, TextView zanCountView) {
        likeIconView.setBackgroundResource(R.drawable.heart_small_normal);
        int zanCnt = adapter.comments.get(i).cmtZanCnt - 1;
        if (zanCnt < 1) {
            zanCountView.setText(" ");
        } else {
            zanCountView.setText(zanCnt + "");
        }
        adapter.comments.get(i).setIsZan("0");
        adapter.comments.get(i).setCmtZanCnt(zanCnt);
    }
}
