/*
 * Mirrors a successful mark-all-read request on this side by setting each loaded message's read
 * status to "true" and redrawing the list. Messages from pages that have not been loaded yet are
 * not touched here.
 */
package com.alsavex.dining.ui.message;

import com.squareup.okhttp.Request;
import com.alsavex.dining.net.HttpClient;
import com.alsavex.dining.model.MessageStatusBean;

class MarkAllReadCallback extends HttpClient.ResponseCallback<MessageStatusBean> {
    final NoticeUI owner;

    MarkAllReadCallback(NoticeUI owner) {

        this.owner = owner;
    }

    @Override
    public void onFailure(Request request, Exception e) {

    }

    @Override
    public void onSuccess(MessageStatusBean result) {
        for (int i = 0; i < owner.messages.size(); i++) {
            owner.messages.get(i).setReadStatus("true");
        }
        owner.adapter.notifyDataSetChanged();
    }
}
