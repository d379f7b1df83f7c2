/*
 * Runnable that sets one TextView to GONE; ListLikeCallback posts it one second after showing the
 * +1 hint.
 */
package com.alsavex.dining.ui.adapter;

import android.view.View;
import android.widget.TextView;

class ListHideViewTask implements Runnable {
    final ListLikeCallback callback;
    private final TextView view;

    ListHideViewTask(ListLikeCallback callback, TextView view) {
        this.callback = callback;
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.GONE);
    }

}
