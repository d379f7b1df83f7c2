/*
 * On any message, moves PullToRefreshLayout to state 5 and schedules its timer with 5, the same
 * step ReleaseDelayHandler takes with 1.
 */
package com.alsavex.dining.ui.view;

import android.os.Handler;
import android.os.Message;

class ReleaseHideHandler extends Handler {
    final PullToRefreshLayout pullLayout;

    ReleaseHideHandler(PullToRefreshLayout layout) {
        super();
        this.pullLayout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        this.pullLayout.changeState(5);
        this.pullLayout.timer.schedule(5L);
    }
}
