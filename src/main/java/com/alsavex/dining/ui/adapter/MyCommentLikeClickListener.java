/*
 * Heart click handler for a MyCommentAdapter row. Unlike CommentLikeClickListener, it reads the
 * article id from each comment rather than from the adapter, so rows may point at different
 * articles. The like or unlike goes to ArticleLikeHelper with the adapter's listeners and the
 * holder's views. A logged-out user gets a login prompt instead.
 */
package com.alsavex.dining.ui.adapter;

import android.view.View;

import com.alsavex.common.ArticleLikeHelper;
import com.alsavex.dining.ui.LaunchUI;
import com.alsavex.dining.ui.view.CustomToast;

class MyCommentLikeClickListener implements View.OnClickListener {
    final MyCommentAdapter adapter;
    private final int position;
    private final MyCommentAdapter.MyCommentViewHolder holder;

    MyCommentLikeClickListener(MyCommentAdapter adapter, int position, MyCommentAdapter.MyCommentViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (LaunchUI.isLoggedIn()) {
            // A rapid repeat is dropped before the model is read.
            if (ArticleLikeHelper.isRapidClick()) {
                return;
            }
            // The action follows the current model state: "0" or "false" leads to a like.
            if (adapter.comments.get(position).isZan.equals("0") || adapter.comments.get(position).isZan.equals("false")) {
                ArticleLikeHelper.likeComment(adapter.comments.get(position).artId, adapter.comments.get(position).cmtId, adapter.likeListener, position, holder.likeIconView, holder.zanCountView);
            } else {
                ArticleLikeHelper.unlikeComment(adapter.comments.get(position).artId, adapter.comments.get(position).cmtId, adapter.unlikeListener, position, holder.likeIconView, holder.zanCountView);
            }
        } else {
            // Logged out: only the toast is shown, with the adapter's activity as context.
            CustomToast.show(adapter.activity,
                    "请先点击右上角进行登录");
        }
    }
}
