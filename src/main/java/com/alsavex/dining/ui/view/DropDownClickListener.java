/*
 * Click handler that asks the DropDownListView to load more when canLoadMore is set. The request
 * is skipped while footState is already 1 or, with canRefresh set, while headState is 2.
 */
package com.alsavex.dining.ui.view;

import android.view.View;

class DropDownClickListener implements View.OnClickListener {
    final DropDownListView listView;

    DropDownClickListener(DropDownListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View view) {
        if (this.listView.canLoadMore) {
            if (this.listView.canRefresh) {
                if (this.listView.footState != 1 && this.listView.headState != 2) {
                    // footState is set to 1 before notifying, which makes repeated clicks no-ops
                    // until something resets it.
                    this.listView.footState = 1;
                    this.listView.notifyLoadMore();
                }
            } else if (this.listView.footState != 1) {
                this.listView.footState = 1;
                this.listView.notifyLoadMore();
            }
        }
    }
}
