/*
 * Click handler that jumps MainUI's list to its first row with setSelection(0).
 */
package com.alsavex.dining.ui;

import android.view.View;

class ScrollToTopListener implements View.OnClickListener {
    final MainUI mainUI;

    ScrollToTopListener(MainUI mainUI) {
        this.mainUI = mainUI;
    }

    @Override
    public void onClick(View view) {
        mainUI.listView.setSelection(0);
    }
}
