/*
 * Passes the list's pull-to-refresh event on to LoadMoreHelper, together with the screen's list
 * view and handler.
 */
package com.alsavex.dining.ui.article;

import com.alsavex.dining.ui.helper.LoadMoreHelper;
import com.alsavex.dining.ui.view.DropDownListView;

class ArticleListRefreshListener implements DropDownListView.OnRefreshListener{


    final ArticlelistUI listUI;

    ArticleListRefreshListener(ArticlelistUI listUI) {
        this.listUI = listUI;
    }

    @Override
    public void onRefresh() {
        LoadMoreHelper.startLoadMore(listUI.listView, listUI.handler);
    }
}
