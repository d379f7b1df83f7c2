/*
 * Forwards the list view's load-more event to LoadMoreHelper.sendLoadResult, passing
 * ArticleHotUI's handler and its loading field; this listener keeps no state of its own.
 */
package com.alsavex.dining.ui.article;

import com.alsavex.dining.ui.helper.LoadMoreHelper;
import com.alsavex.dining.ui.view.DropDownListView;

class ArticleHotLoadMoreListener implements DropDownListView.OnLoadMoreListener {
    final ArticleHotUI activity;

    ArticleHotLoadMoreListener(ArticleHotUI articleHotUI) {
        this.activity = articleHotUI;
    }

    @Override
    public void onLoadMore() {
        LoadMoreHelper.sendLoadResult(activity.handler, activity.loading);
    }
}
