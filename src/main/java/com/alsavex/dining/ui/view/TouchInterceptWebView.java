/*
 * WebView that negotiates who owns a touch gesture with its parent. It intercepts its own
 * children's events while interceptEnabled is set, and onTouchEvent updates that flag. A press
 * claims the gesture by asking the parent not to intercept; a move that finds the page at its top
 * or bottom clears the flag and lets the parent intercept again. Every event is still handed to
 * WebView's own handling.
 */
package com.alsavex.dining.ui.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class TouchInterceptWebView extends WebView {

    private Context context;
    private boolean interceptEnabled = true;

    PointF movePoint = new PointF();
    PointF downPoint = new PointF();


    public TouchInterceptWebView(Context context) {
        super(context);

    }

    public TouchInterceptWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchInterceptWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return interceptEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new press re-arms the flag and records where it started.
                interceptEnabled = true;
                downPoint.x = ev.getX();
                downPoint.y = ev.getY();
                this.getParent().requestDisallowInterceptTouchEvent(true);

                break;

            case MotionEvent.ACTION_UP:
                interceptEnabled = false;
                break;
            case MotionEvent.ACTION_MOVE:

                // Uses the last pointer's y; a negative downPoint.y - curY means the finger has
                // moved down.
                float curY = ev.getY(ev.getPointerCount() - 1);

                if (isAtBottom()) {
                    interceptEnabled = false;
                }
                if (isAtBottom() && (downPoint.y - curY < 0)) {
                    interceptEnabled = false;
                }

                if (isAtTop()) {
                    interceptEnabled = false;
                }

                if (isAtTop() && (downPoint.y - curY > 0)) {
                    interceptEnabled = false;
                }

                // Passing the flag on lets the parent take the gesture as soon as either edge is
                // reached, whatever the drag direction.
                this.getParent().requestDisallowInterceptTouchEvent(interceptEnabled);

                break;
        }

        return super.onTouchEvent(ev);
    }

    private boolean isAtBottom() {

        // getContentHeight is in page units, so it is scaled to pixels. Example: 2000 at scale 1.5
        // is 3000; with a height of 1000 and scrollY 2000 the gap is 0, which is under 1, so the
        // page counts as at the bottom.
        if (getContentHeight() * getScale() - (getHeight() + getScrollY()) < 1) {
            return true;
        }

        return false;

    }

    private boolean isAtTop() {

        if (getScrollY() == 0) {
            return true;
        }

        return false;

    }


}
