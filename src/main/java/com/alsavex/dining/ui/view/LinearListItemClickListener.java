/*
 * Click handler attached to each row that LinearListView builds. It forwards the click, if an item
 * listener is set, with the row's wrapper layout, its position and the adapter item at that
 * position, looked up at click time.
 */
package com.alsavex.dining.ui.view;

import android.view.View;
import android.widget.LinearLayout;

class LinearListItemClickListener implements View.OnClickListener {
    final LinearListView linearListView;
    private final LinearLayout itemLayout;
    private final int position;

    LinearListItemClickListener(LinearListView linearListView, LinearLayout itemLayout, int position) {
        this.linearListView = linearListView;
        this.itemLayout = itemLayout;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (this.linearListView.itemClickListener != null) {
            this.linearListView.itemClickListener.onItemClick(this.linearListView, this.itemLayout, this.position, this.linearListView.adapter.getItem(this.position));
        }
    }
}
