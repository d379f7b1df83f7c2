/*
 * Forwards the list view's load-more event to LoadMoreHelper.sendLoadResult, passing
 * ArticleByreadUI's handler and loading field; this listener keeps no state of its own.
 */
package com.alsavex.dining.ui.article;

import com.alsavex.dining.ui.helper.LoadMoreHelper;
import com.alsavex.dining.ui.view.DropDownListView;

class ArticleReadLoadMoreListener implements DropDownListView.OnLoadMoreListener {
    final ArticleByreadUI activity;

    ArticleReadLoadMoreListener(ArticleByreadUI activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        LoadMoreHelper.sendLoadResult(activity.handler, activity.loading);
    }
}
