/*
 * Receives one page of the liked-articles list for MeUI. It sets loadState to 0 on success or 1 on
 * failure, appends new rows and enables pull-up. In onFinish it lets MeUI end a pending load-more
 * using that state.
 */
package com.alsavex.dining.ui.mine;

import com.squareup.okhttp.Request;
import com.alsavex.dining.R;
import com.alsavex.dining.net.HttpClient;
import com.alsavex.dining.model.MeLikeBean;

class MeLikeCallback extends HttpClient.ResponseCallback<MeLikeBean> {
    final MeUI meUI;

    MeLikeCallback(MeUI activity) {
        meUI = activity;
    }

    @Override
    public void onFailure(Request request, Exception error) {
        meUI.stateView.showMessage(R.drawable.ditanbar_prompt_not_data, -1);
        meUI.loadState = 1;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        meUI.finishLoadMore();
    }

    @Override
    public void onSuccess(MeLikeBean meLikeBean) {
        meUI.loadState = 0;
        if (meLikeBean.data == null
                || meLikeBean.data.size() <= 0) {
            meUI.stateView.showMessage(R.drawable.none, 0);
        } else {
            meUI.stateView.hide();
            // Rows are appended, not replaced, so each load-more page extends the rows already
            // shown.
            meUI.likeList.addAll(meLikeBean.data);
            meUI.likeAdapter.notifyDataSetChanged();
            meUI.refreshLayout.setCanPullUp(true);
        }
    }
}
