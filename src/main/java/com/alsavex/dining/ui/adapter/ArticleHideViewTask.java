/*
 * Runnable that hides one TextView by setting it GONE; ArticleLikeCallback posts it one second
 * after showing the +1 hint view.
 */
package com.alsavex.dining.ui.adapter;

import android.view.View;
import android.widget.TextView;

class ArticleHideViewTask implements Runnable {
    final ArticleLikeCallback callback;
    private final TextView view;

    ArticleHideViewTask(ArticleLikeCallback callback, TextView view) {
        this.callback = callback;
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.GONE);
    }

}
