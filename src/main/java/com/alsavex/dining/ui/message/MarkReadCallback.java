/*
 * Receives the server's reply to NoticeCUI's single mark-as-read request. Neither outcome changes
 * any state; NoticeItemClickListener has already marked the row read in the list.
 */
package com.alsavex.dining.ui.message;

import com.squareup.okhttp.Request;
import com.alsavex.dining.net.HttpClient;
import com.alsavex.dining.model.MessageStatusBean;

class MarkReadCallback extends HttpClient.ResponseCallback<MessageStatusBean> {
    final NoticeCUI owner;

    MarkReadCallback(NoticeCUI owner) {

        this.owner = owner;
    }

    @Override
    public void onFailure(Request request, Exception e) {

    }

    @Override
    public void onSuccess(MessageStatusBean result) {

    }
}
