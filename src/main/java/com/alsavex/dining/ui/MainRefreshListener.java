/*
 * Passes the pull-to-refresh event to LoadMoreHelper.startLoadMore with MainUI's list view and
 * list handler, which carry out the reload.
 */
package com.alsavex.dining.ui;

import com.alsavex.dining.ui.helper.LoadMoreHelper;
import com.alsavex.dining.ui.view.DropDownListView;

class MainRefreshListener implements DropDownListView.OnRefreshListener {
    final MainUI mainUI;

    MainRefreshListener(MainUI mainUI) {
        this.mainUI = mainUI;
    }

    @Override
    public void onRefresh() {
        LoadMoreHelper.startLoadMore(mainUI.listView, mainUI.listHandler);

    }

}
