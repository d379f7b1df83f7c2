/*
 * Tracks whether a gesture swiped the attached SwipeItemView open: each new touch clears
 * swipeOpened in onDown, and a fling sets it when it travelled left farther than minSwipeDistance
 * with velocityX below minSwipeVelocity. Returning true from onDown keeps the detector receiving
 * the rest of the gesture.
 */
package com.alsavex.dining.ui.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    final SwipeItemView swipeLayout;

    SwipeGestureListener(SwipeItemView swipeLayout) {
        this.swipeLayout = swipeLayout;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        swipeLayout.swipeOpened = false;
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1.getX() - e2.getX() > swipeLayout.minSwipeDistance && velocityX < swipeLayout.minSwipeVelocity) {
            swipeLayout.swipeOpened = true;
        }
        return super.onFling(e1, e2, velocityX, velocityY);
    }
}
