/*
 * Applies the server's reply to a delete request on the notice list. The row object is taken from
 * NoticeUI.messages when the request is made. On success that same object is removed and the
 * adapter is refreshed.
 */
package com.alsavex.dining.ui.message;

import com.squareup.okhttp.Request;
import com.alsavex.dining.net.HttpClient;
import com.alsavex.dining.model.MeMessageBean;
import com.alsavex.dining.model.MessageStatusBean;

class DeleteCallback extends HttpClient.ResponseCallback<MessageStatusBean> {
    private final MeMessageBean.Data message;
    final NoticeUI owner;

    DeleteCallback(NoticeUI owner, int position) {
        this.owner = owner;
        // The row itself is kept: an earlier delete that answers first shifts the positions.
        this.message = owner.messages.get(position);
    }

    @Override
    public void onFailure(Request request, Exception e) {

    }

    @Override
    public void onSuccess(MessageStatusBean result) {
        // Removal is by object, not by index, so a row that is already gone leaves the list
        // unchanged.
        owner.messages.remove(message);
        owner.adapter.notifyDataSetChanged();
    }
}
