/*
 * Opens UmengArticleUI's comment list for any tapped row. Position and id are ignored, so every
 * row leads to the same CommentListUI screen.
 */
package com.alsavex.dining.ui.article;

import android.view.View;
import android.widget.AdapterView;

class UmengCommentClickListener implements AdapterView.OnItemClickListener {
    final UmengArticleUI activity;

    UmengCommentClickListener(UmengArticleUI activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.openComments();
    }
}
