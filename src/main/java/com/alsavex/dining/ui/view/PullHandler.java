/*
 * One tick of PullToRefreshLayout's spring-back. Each message recomputes moveSpeed from the
 * current pull distance and moves either the pull-down or the pull-up offset towards zero by that
 * amount. The timer is cancelled once an offset passes zero, or once a released pull in state 2 or
 * 4 settles at refreshDist or loadMoreDist. When the matching pull direction is disabled, state 4
 * or 2 is switched to 5. Every tick ends with requestLayout.
 */
package com.alsavex.dining.ui.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class PullHandler extends Handler {
    final PullToRefreshLayout pullLayout;

    PullHandler(PullToRefreshLayout layout) {
        super();
        this.pullLayout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        // Speed grows with the total pull as 8 + 5 * tan(pi/2 * pulled / measuredHeight). With a
        // height of 1000 and 500 pulled, the angle is pi/4 and the speed 13. At zero pull the
        // speed is 8, and it climbs steeply as the pull nears the full height.
        this.pullLayout.moveSpeed = (float) (8.0 + 5.0 * Math.tan(Math.PI / 2 / this.pullLayout.getMeasuredHeight() * (this.pullLayout.pullDownY + Math.abs(this.pullLayout.pullUpY))));
        if (!this.pullLayout.touching) {
            // Applies only after release. In state 2, a pull-down at or inside refreshDist is
            // pinned to it and the timer cancelled. State 4 does the same for pull-up against
            // loadMoreDist, where pullUpY is negative.
            if (this.pullLayout.state == 2 && this.pullLayout.pullDownY <= this.pullLayout.refreshDist && this.pullLayout.pullDownEnabled) {
                this.pullLayout.pullDownY = this.pullLayout.refreshDist;
                this.pullLayout.timer.cancel();
            } else if (this.pullLayout.state == 4 && -this.pullLayout.pullUpY <= this.pullLayout.loadMoreDist && this.pullLayout.pullUpEnabled) {
                this.pullLayout.pullUpY = -this.pullLayout.loadMoreDist;
                this.pullLayout.timer.cancel();
            }
        }
        // Only one direction moves per tick, pull-down first.
        if (this.pullLayout.pullDownY > 0) {
            this.pullLayout.pullDownY -= this.pullLayout.moveSpeed;
        } else if (this.pullLayout.pullUpY < 0) {
            this.pullLayout.pullUpY += this.pullLayout.moveSpeed;
        }
        // Overshoot past zero is clamped, the animation cleared and the timer cancelled. The state
        // returns to 0 unless it is 2 or 4; the pull-up block below mirrors this.
        if (this.pullLayout.pullDownY < 0) {
            this.pullLayout.pullDownY = 0;
            this.pullLayout.pullDownView.clearAnimation();
            if (this.pullLayout.state != 2 && this.pullLayout.state != 4) {
                this.pullLayout.changeState(0);
            }
            this.pullLayout.timer.cancel();
        }
        if (this.pullLayout.pullUpY > 0) {
            this.pullLayout.pullUpY = 0;
            this.pullLayout.pullUpView.clearAnimation();
            if (this.pullLayout.state != 2 && this.pullLayout.state != 4) {
                this.pullLayout.changeState(0);
            }
            this.pullLayout.timer.cancel();
        }
        // With pull-up disabled while in state 4, the loading view is hidden, the state moved to 5
        // and the timer scheduled with 5. The next block does the same for pull-down in state 2.
        if (!this.pullLayout.pullUpEnabled && this.pullLayout.state == 4) {
            this.pullLayout.loadingView.clearAnimation();
            this.pullLayout.loadingView.setVisibility(View.GONE);
            this.pullLayout.changeState(5);
            this.pullLayout.timer.schedule(5L);
            if (this.pullLayout.pullDownY > 0) {
                this.pullLayout.pullDownY = 0;
            }
        }
        if (!this.pullLayout.pullDownEnabled && this.pullLayout.state == 2) {
            this.pullLayout.refreshingView.clearAnimation();
            this.pullLayout.refreshingView.setVisibility(View.GONE);
            this.pullLayout.changeState(5);
            this.pullLayout.timer.schedule(5L);
            if (this.pullLayout.pullUpY > 0) {
                this.pullLayout.pullUpY = 0;
            }
        }
        this.pullLayout.requestLayout();
    }
}
