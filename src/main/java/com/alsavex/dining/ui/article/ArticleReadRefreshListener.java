/*
 * Forwards the list view's refresh event to LoadMoreHelper.startLoadMore, passing
 * ArticleByreadUI's listView and handler; this listener keeps no state of its own.
 */
package com.alsavex.dining.ui.article;

import com.alsavex.dining.ui.helper.LoadMoreHelper;
import com.alsavex.dining.ui.view.DropDownListView;

class ArticleReadRefreshListener implements DropDownListView.OnRefreshListener{
    final ArticleByreadUI activity;

    ArticleReadRefreshListener(ArticleByreadUI activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        LoadMoreHelper.startLoadMore(activity.listView, activity.handler);
    }
}
