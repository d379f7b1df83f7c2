/*
 * Row click handler for CategoryArticleAdapter: it opens ArticlelistDetailsUI for the article at
 * the captured position, passing its id and two category names, then plays a slide-in-from-right
 * transition.
 */
package com.alsavex.dining.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.alsavex.common.TransitionUtils;
import com.alsavex.dining.ui.article.ArticlelistDetailsUI;

class ArticleItemClickListener implements View.OnClickListener {
    final CategoryArticleAdapter adapter;
    private final int position;

    ArticleItemClickListener(CategoryArticleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Set to true before leaving the list, whereas the like click handler sets the same flag
        // to false.
        adapter.notifyOnChange = true;
        Intent intent = new Intent(adapter.activity, ArticlelistDetailsUI.class);
        intent.putExtra("artId", adapter.articles.get(position).artId);
        // An adapter-wide name, when set, overrides the article's own and null falls back to the
        // article's value; tename below follows the same rule.
        if (adapter.tname == null) {
            intent.putExtra("tname", adapter.articles.get(position).tname);
        } else {
            intent.putExtra("tname", adapter.tname);
        }
        if (adapter.tename == null) {
            intent.putExtra("tename", adapter.articles.get(position).tename);
        } else {
            intent.putExtra("tename", adapter.tename);
        }
        adapter.activity.startActivity(intent);
        TransitionUtils.slideInFromRight(adapter.activity);
    }

}
