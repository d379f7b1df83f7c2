/*
 * Forwards taps on the feedback screen's send button to FeedbackUI.submitFeedback, which validates
 * and posts the text.
 */
package com.alsavex.dining.ui.mine;

import android.view.View;

class FeedbackClickListener implements View.OnClickListener {
    final FeedbackUI feedbackUI;

    FeedbackClickListener(FeedbackUI feedbackUI) {
        this.feedbackUI = feedbackUI;
    }

    @Override
    public void onClick(View view) {
        feedbackUI.submitFeedback();
    }
}
