/*
 * On any message, moves PullToRefreshLayout to state 5 and schedules its timer with 1;
 * ReleaseHideHandler does the same with 5.
 */
package com.alsavex.dining.ui.view;

import android.os.Handler;
import android.os.Message;

class ReleaseDelayHandler extends Handler {
    final PullToRefreshLayout pullLayout;

    ReleaseDelayHandler(PullToRefreshLayout layout) {
        super();
        this.pullLayout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        this.pullLayout.changeState(5);
        this.pullLayout.timer.schedule(1L);
    }
}
