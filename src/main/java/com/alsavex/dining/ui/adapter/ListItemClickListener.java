/*
 * Row tap handler for ArticleListAdapter: it opens ArticlelistDetailsUI through ActivityNavigator
 * for the article at the captured position, passing its id and both category names taken from the
 * article itself.
 */
package com.alsavex.dining.ui.adapter;

import android.view.View;

import com.alsavex.common.ActivityNavigator;
import com.alsavex.dining.ui.article.ArticlelistDetailsUI;

class ListItemClickListener implements View.OnClickListener {


    final ArticleListAdapter adapter;
    private final int position;

    ListItemClickListener(ArticleListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.startActivityWithArticle(adapter.activity, ArticlelistDetailsUI.class,
                adapter.articles.get(position).artId,
                adapter.articles.get(position).tname,
                adapter.articles.get(position).tename);

    }
}
