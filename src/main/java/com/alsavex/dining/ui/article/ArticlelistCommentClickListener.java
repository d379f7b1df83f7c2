package com.alsavex.dining.ui.article;

import android.view.View;
import android.widget.AdapterView;

class ArticlelistCommentClickListener implements AdapterView.OnItemClickListener {
    final ArticlelistDetailsUI activity;

    ArticlelistCommentClickListener(ArticlelistDetailsUI activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        activity.openComments();
    }
}
