/*
 * Passes the list's load-more event on to LoadMoreHelper, together with the screen's handler and
 * its loading flag.
 */
package com.alsavex.dining.ui.article;

import com.alsavex.dining.ui.helper.LoadMoreHelper;
import com.alsavex.dining.ui.view.DropDownListView;

class ArticleListLoadMoreListener implements DropDownListView.OnLoadMoreListener{

    final ArticlelistUI listUI;

    ArticleListLoadMoreListener(ArticlelistUI listUI) {
        this.listUI = listUI;
    }

    @Override
    public void onLoadMore() {
        LoadMoreHelper.sendLoadResult(listUI.handler, listUI.loading);
    }

}
