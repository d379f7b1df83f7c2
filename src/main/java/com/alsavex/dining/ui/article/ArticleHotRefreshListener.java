/*
 * Forwards the list view's refresh event to LoadMoreHelper.startLoadMore, passing ArticleHotUI's
 * listView and handler; this listener keeps no state of its own.
 */
package com.alsavex.dining.ui.article;

import com.alsavex.dining.ui.helper.LoadMoreHelper;
import com.alsavex.dining.ui.view.DropDownListView;

class ArticleHotRefreshListener implements DropDownListView.OnRefreshListener{
    final ArticleHotUI activity;

    ArticleHotRefreshListener(ArticleHotUI articleHotUI) {
        this.activity = articleHotUI;
    }

    @Override
    public void onRefresh() {
        LoadMoreHelper.startLoadMore(activity.listView, activity.handler);
    }
}
