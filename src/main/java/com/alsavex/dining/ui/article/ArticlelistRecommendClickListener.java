/*
 * Opens a MultiplexArticleUI for the tapped recommendation. The click position is used directly as
 * an index into ArticlelistDetailsUI's recommends list, and that entry's artId, tname and tename
 * are passed on.
 */
package com.alsavex.dining.ui.article;

import android.view.View;
import android.widget.AdapterView;

import com.alsavex.common.ActivityNavigator;

class ArticlelistRecommendClickListener implements AdapterView.OnItemClickListener{
    final ArticlelistDetailsUI activity;

    ArticlelistRecommendClickListener(ArticlelistDetailsUI activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        ActivityNavigator
                .startActivityWithArticle(activity, MultiplexArticleUI.class,
                        activity.recommends.get(position).artId,activity.recommends.get(position).tname,activity.recommends.get(position).tename);
    }
}
