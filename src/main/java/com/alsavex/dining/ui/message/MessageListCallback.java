/*
 * Applies a page of messages fetched by NoticeUI.loadMessages. Results are appended to the shared
 * list, so pages build up in order. A failure or an empty page switches the status view to a
 * prompt image, and loadState records the outcome: 0 for success, 1 for failure.
 */
package com.alsavex.dining.ui.message;

import com.squareup.okhttp.Request;
import com.alsavex.dining.R;
import com.alsavex.dining.net.HttpClient;
import com.alsavex.dining.model.MeMessageBean;

class MessageListCallback extends HttpClient.ResponseCallback<MeMessageBean> {
    final NoticeUI owner;

    MessageListCallback(NoticeUI owner) {

        this.owner = owner;
    }

    @Override
    public void onFailure(Request request, Exception e) {
        owner.statusView.showMessage(R.drawable.ditanbar_prompt_not_data, -1);
        owner.loadState = 1;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Lets NoticeUI close the load-more footer when this was a paging request.
        owner.onLoadComplete();
    }

    @Override
    public void onSuccess(MeMessageBean result) {
        owner.loadState = 0;
        // A null data field leaves both the list and the status view as they are.
        if (result.data != null) {
            if (result.data.size() > 0) {
                owner.statusView.hide();
                owner.messages.addAll(result.data);
                owner.adapter.notifyDataSetChanged();
            } else {
                // An empty page shows this image even when earlier pages are already in the list.
                owner.statusView.showMessage(R.drawable.none, 0);
            }
        }
    }
}
