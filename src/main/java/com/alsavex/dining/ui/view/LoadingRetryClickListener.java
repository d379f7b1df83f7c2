/*
 * Retry handler for LoadingView's container. A tap switches the view back to its loading state and
 * then sends an otherwise empty Message carrying the configured what code to the given Handler.
 */
package com.alsavex.dining.ui.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class LoadingRetryClickListener implements View.OnClickListener {
    final LoadingView loadingView;
    private final int messageWhat;
    private final Handler handler;

    LoadingRetryClickListener(LoadingView loadingView, int messageWhat, Handler handler) {
        this.loadingView = loadingView;
        this.messageWhat = messageWhat;
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        this.loadingView.showLoading();
        Message message = new Message();
        message.what = this.messageWhat;
        this.handler.sendMessage(message);
    }
}
