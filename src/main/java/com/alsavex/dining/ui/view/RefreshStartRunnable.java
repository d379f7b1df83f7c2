/*
 * Starts an automatic refresh: sets the pull-down offset to one eleventh of autoRefreshDist and
 * puts the layout in state 2.
 */
package com.alsavex.dining.ui.view;

class RefreshStartRunnable implements Runnable {
    final PullToRefreshLayout pullLayout;

    RefreshStartRunnable(PullToRefreshLayout layout) {
        this.pullLayout = layout;
    }

    @Override
    public void run() {
        this.pullLayout.pullDownY = this.pullLayout.autoRefreshDist / 11;
        this.pullLayout.changeState(2);
    }
}
