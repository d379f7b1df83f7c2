/*
 * Opens the comment list of ArticlelistDetailsUI whenever any row is tapped. The row's position
 * and id are ignored, so every row leads to the same screen.
 */
package com.alsavex.dining.ui.article;

import android.view.View;
import android.widget.AdapterView;

class ArticlelistCommentClickListener implements AdapterView.OnItemClickListener {
    final ArticlelistDetailsUI activity;

    ArticlelistCommentClickListener(ArticlelistDetailsUI activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.openComments();
    }
}
