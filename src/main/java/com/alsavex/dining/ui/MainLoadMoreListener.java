/*
 * Passes the list's load-more event to LoadMoreHelper.sendLoadResult, together with MainUI's list
 * handler and its receiverRegistered flag.
 */
package com.alsavex.dining.ui;

import com.alsavex.dining.ui.helper.LoadMoreHelper;
import com.alsavex.dining.ui.view.DropDownListView;

class MainLoadMoreListener implements DropDownListView.OnLoadMoreListener {
    final MainUI mainUI;

    MainLoadMoreListener(MainUI mainUI) {
        this.mainUI = mainUI;
    }

    @Override
    public void onLoadMore() {
        LoadMoreHelper.sendLoadResult(mainUI.listHandler, mainUI.receiverRegistered);

    }

}
