/*
 * Handles the URL-list response for the about screen. On failure it shows the no-data prompt. On
 * success it either shows the empty image, or hides the loading view and builds a WebViewHelper
 * that loads the URL at index 1 into the screen's web view inside its container.
 */
package com.alsavex.dining.ui.mine;

import com.squareup.okhttp.Request;
import com.alsavex.dining.R;
import com.alsavex.dining.net.HttpClient;
import com.alsavex.dining.model.GetUrlBean;
import com.alsavex.dining.ui.view.WebViewHelper;

class CorrelationCallback extends HttpClient.ResponseCallback<GetUrlBean> {
    final CorrelationUI correlationUI;

    CorrelationCallback(CorrelationUI correlationUI) {
        this.correlationUI = correlationUI;
    }

    @Override
    public void onFailure(Request request, Exception error) {
        correlationUI.stateView.showMessage(R.drawable.ditanbar_prompt_not_data, -1);
    }

    @Override
    public void onSuccess(GetUrlBean getUrl) {
        // A missing list, or one without the about page's entry 1, shows the empty image instead of
        // a page.
        if (getUrl.data == null || getUrl.data.size() <= 1) {
            correlationUI.stateView.showMessage(R.drawable.none, 0);
        } else {
            correlationUI.stateView.hide();
            // The helper is kept in CorrelationUI.webLoader. This screen reads entry 1 of the
            // list, while RecommendUrlCallback reads entry 0 of the list from the same endpoint.
            correlationUI.webLoader = new WebViewHelper(
                    correlationUI,
                    correlationUI.webView,// 网页
                    getUrl.data.get(1).url,// 路径
                    correlationUI.wbContainer,// 容器
                    false);
        }
    }
}
