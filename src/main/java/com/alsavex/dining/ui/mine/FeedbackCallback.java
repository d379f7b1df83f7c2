/*
 * Ends the request started by FeedbackUI.submitFeedback. Both outcomes first close the progress
 * dialog that method opened. Failure then shows an error toast and keeps the screen so the text
 * can be sent again. Success shows a confirmation and closes the screen with a slide-back
 * transition.
 */
package com.alsavex.dining.ui.mine;

import com.squareup.okhttp.Request;
import com.alsavex.common.TransitionUtils;
import com.alsavex.dining.net.HttpClient;
import com.alsavex.dining.model.FeedbackBean;
import com.alsavex.dining.ui.view.CustomToast;

class FeedbackCallback extends HttpClient.ResponseCallback<FeedbackBean> {
    final FeedbackUI feedbackUI;

    FeedbackCallback(FeedbackUI feedbackUI) {
        this.feedbackUI = feedbackUI;
    }

    @Override
    public void onFailure(Request request, Exception error) {
        feedbackUI.loadingDialog.dismissProgress();
        CustomToast.show(feedbackUI, "提交反馈失败,请稍候重试..");
    }

    @Override
    public void onSuccess(FeedbackBean feedback) {
        feedbackUI.loadingDialog.dismissProgress();
        CustomToast.show(feedbackUI, "提交成功..");
        feedbackUI.finish();
        TransitionUtils.slideInFromLeft(feedbackUI);
    }
}
