package com.alsavex.dining.ui.message;

import com.squareup.okhttp.Request;
import com.alsavex.dining.net.HttpClient;
import com.alsavex.dining.model.MessageStatusBean;

class DeleteCallback extends HttpClient.ResponseCallback<MessageStatusBean> {
    private final int position;
    final NoticeUI owner;

    DeleteCallback(NoticeUI owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onFailure(Request request, Exception e) {

    }

    @Override
    public void onSuccess(MessageStatusBean result) {
        owner.messages.remove(position);
        owner.adapter.notifyDataSetChanged();
    }
}
