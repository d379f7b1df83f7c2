/*
 * Opens ArticlelistDetailsUI through ActivityNavigator for the MyCommentAdapter comment at the
 * captured position. It passes the article id, tname and tename.
 */
package com.alsavex.dining.ui.adapter;

import android.view.View;

import com.alsavex.common.ActivityNavigator;
import com.alsavex.dining.ui.article.ArticlelistDetailsUI;

class MyCommentClickListener implements View.OnClickListener {
    final MyCommentAdapter adapter;
    private final int position;

    /**
     * The position is read from adapter.comments at click time, so the list must still hold that
     * index.
     */
    MyCommentClickListener(MyCommentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Opens the article the comment was written on.
        ActivityNavigator.startActivityWithArticle(adapter.activity, ArticlelistDetailsUI.class,
                adapter.comments.get(position).artId,
                adapter.comments.get(position).tname,
                adapter.comments.get(position).tename);
    }
}
