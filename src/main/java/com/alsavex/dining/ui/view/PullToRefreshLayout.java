/*
 * Touch, layout and a timer share the pull offsets. dispatchTouchEvent turns finger movement into
 * pullDownY or pullUpY and the state number, and onLayout places header, content and footer by
 * those offsets. After release, PullTimer drives PullHandler to move them back. Exactly three XML
 * children are expected, in header, content, footer order, since they are looked up by index.
 * After onLoadMore, finishLoadMore must be called, since state 4 blocks further pulls.
 */
package com.alsavex.dining.ui.view;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds three children from XML: a pull-down header, the content and a pull-up footer. Dragging the
 * content at its top or end moves it by pullDownY or pullUpY; releasing a pull-up past loadMoreDist
 * starts a load (state 4) and calls onLoadMore, and finishLoadMore lets the content spring back.
 * States: 0 initial, 3 released past loadMoreDist, 4 loading, 5 done.
 */
public class PullToRefreshLayout extends ViewGroup {
    /**
     * Positive while the content is dragged down, zero otherwise; touch moves change at most one
     * of pullDownY and pullUpY, since each branch needs the other to be zero.
     */
    float pullDownY;
    /**
     * Zero or negative; its size is how far the content sits above its rest position.
     */
    float pullUpY;
    /**
     * Set in onLayout from the measured header height, as loadMoreDist is from the footer height.
     */
    float refreshDist;
    float loadMoreDist;
    float autoRefreshDist;
    float moveSpeed = 8;
    boolean touching;
    boolean pullDownEnabled = true;
    boolean pullUpEnabled = true;
    int state = 0;
    PullTimer timer;
    View pullDownView;
    View pullUpView;
    View refreshingView;
    View loadingView;

    private float lastY;
    private OnLoadMoreListener listener;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        timer = new PullTimer(new PullHandler(this));
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setCanPullDown(boolean canPullDown) {
        this.pullDownEnabled = canPullDown;
    }

    public void setCanPullUp(boolean canPullUp) {
        this.pullUpEnabled = canPullUp;
    }

    /**
     * Ends a load: 0 success, 1 failure. The footer stays a second, then the content springs back.
     */
    public void finishLoadMore(int result) {
        loadingView.clearAnimation();
        if (pullUpY < 0) {
            // A footer still showing waits a second through ReleaseHideHandler; with no pull-up
            // offset the state resets at once.
            new ReleaseHideHandler(this).sendEmptyMessageDelayed(0, 1000);
        } else {
            changeState(0);
        }
    }

    void changeState(int to) {
        state = to;
        if (state == 0) {
            refreshingView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        pullDownView = getChildAt(0);
        pullUpView = getChildAt(2);
        refreshingView = pullDownView;
        loadingView = pullUpView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                touching = true;
                timer.cancel();
                break;
            case MotionEvent.ACTION_MOVE:
                // Half the finger's travel, as resistance.
                float dy = (ev.getY() - lastY) / 2;
                lastY = ev.getY();
                View content = getChildAt(1);
                // Example: a 40 px downward move on a list already at its top adds 20 to
                // pullDownY. Once pullDownY is positive, the drag continues even if the list could
                // scroll.
                if (state != 4 && pullUpY == 0 && pullDownEnabled
                        && (pullDownY > 0 || (dy > 0 && !canScroll(content, -1)))) {
                    pullDownY = Math.max(0, pullDownY + dy);
                } else if (state != 4 && pullDownY == 0 && pullUpEnabled
                        && (pullUpY < 0 || (dy < 0 && !canScroll(content, 1)))) {
                    // Clamped to at most zero, so moving back down past the rest position stops at
                    // zero instead of turning into a pull-down.
                    pullUpY = Math.min(0, pullUpY + dy);
                    // Example: with a 120 px footer, pullUpY -130 arms the load (state 3); moving
                    // back to -100 disarms it (state 0).
                    if (state == 0 && -pullUpY >= loadMoreDist) {
                        changeState(3);
                    } else if (state == 3 && -pullUpY < loadMoreDist) {
                        changeState(0);
                    }
                }
                if (pullDownY > 0 || pullUpY < 0) {
                    // The content neither scrolls nor takes a click while it is pulled.
                    requestLayout();
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                // Only a release in the armed state starts a load; a shorter pull just springs
                // back.
                if (state == 3) {
                    changeState(4);
                    if (listener != null) {
                        listener.onLoadMore(this);
                    }
                }
                if (pullDownY > 0 || pullUpY < 0) {
                    // The timer runs PullHandler every 5 ms to move the content back.
                    timer.schedule(5);
                }
                break;
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    /**
     * Whether the view or one of its descendants can still scroll in the direction (-1 up, 1 down);
     * LoadingView may have put the list in a FrameLayout.
     */
    private boolean canScroll(View view, int direction) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        View content = getChildAt(1);
        // The layout takes the content's size; the header and footer are measured but do not add
        // to it.
        setMeasuredDimension(resolveSize(content.getMeasuredWidth(), widthMeasureSpec),
                resolveSize(content.getMeasuredHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getChildAt(1);
        refreshDist = pullDownView.getMeasuredHeight();
        loadMoreDist = pullUpView.getMeasuredHeight();
        // Example: pullDownY 60 puts the content top at 60 and the header just above it; at rest
        // the header sits above the view and the footer below.
        int top = (int) (pullDownY + pullUpY);
        int bottom = top + content.getMeasuredHeight();
        pullDownView.layout(0, top - pullDownView.getMeasuredHeight(), pullDownView.getMeasuredWidth(), top);
        content.layout(0, top, content.getMeasuredWidth(), bottom);
        pullUpView.layout(0, bottom, pullUpView.getMeasuredWidth(), bottom + pullUpView.getMeasuredHeight());
    }

    public interface OnLoadMoreListener {
        void onLoadMore(PullToRefreshLayout layout);
    }

    /**
     * Runs PullHandler every period milliseconds on the main thread until cancelled.
     */
    class PullTimer implements Runnable {
        private final PullHandler handler;
        private long period;

        PullTimer(PullHandler handler) {
            this.handler = handler;
        }

        void schedule(long period) {
            cancel();
            this.period = period;
            handler.postDelayed(this, period);
        }

        void cancel() {
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            // The next run is posted before the handler works, so each tick re-arms itself until
            // cancel removes it.
            handler.postDelayed(this, period);
            handler.handleMessage(Message.obtain(handler));
        }
    }
}
