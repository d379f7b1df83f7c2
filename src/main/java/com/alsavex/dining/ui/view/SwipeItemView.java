/*
 * Wraps a list row's view and its swipe menu in one group, with the menu laid out just past the
 * row's right edge so that scrolling the group sideways slides it into view. The list forwards
 * touch events through onSwipe. That method tracks a drag in scrollX, kept between zero and the
 * menu's width, and on release settles on fully open or fully closed. A gesture detector sees the
 * same events and may set swipeOpened to force opening. The open flag changes only in openMenu and
 * closeMenu, and it also decides whether menu items take taps.
 */
package com.alsavex.dining.ui.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A list row: the row's own view, with the swipe menu laid out to its right. Swiping left scrolls
 * the row so the menu shows.
 */
public class SwipeItemView extends ViewGroup {
    private View contentView;
    private DropDownItemView menuView;
    private GestureDetector gestureDetector;
    private boolean open;
    private int downX;
    private int downScrollX;

    boolean swipeOpened;
    int minSwipeDistance;
    int minSwipeVelocity;

    public SwipeItemView(View contentView, DropDownItemView menuView) {
        super(contentView.getContext());
        this.contentView = contentView;
        this.menuView = menuView;
        float density = getResources().getDisplayMetrics().density;
        // Thresholds scale with screen density, so 15 at a density of 2 gives 30 pixels.
        minSwipeDistance = (int) (15 * density);
        // Negative: a left fling's velocity is below zero.
        minSwipeVelocity = (int) (-500 * density);
        gestureDetector = new GestureDetector(getContext(), new SwipeGestureListener(this));
        menuView.setLayout(this);
        addView(contentView);
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public View getContentView() {
        return contentView;
    }

    public DropDownItemView getMenuView() {
        return menuView;
    }

    /**
     * Takes the list's touch events while this row is swiped; the up event opens the menu after a
     * left fling or a drag past half its width, and closes it otherwise.
     */
    public boolean onSwipe(MotionEvent event) {
        // The detector gets every event before the switch, so the up case sees whatever it
        // recorded for this gesture.
        gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                // Recording the scroll at touch-down lets a drag on a row that is already open
                // continue from where the menu was.
                downScrollX = getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                // A leftward drag raises scrollX. With downScrollX 0, downX 300 and x 220, scrollX
                // is 80, which is then clamped to between 0 and the menu width.
                int scrollX = downScrollX + downX - (int) event.getX();
                scrollTo(Math.max(0, Math.min(scrollX, menuView.getWidth())), 0);
                break;
            case MotionEvent.ACTION_UP:
                // With a menu 200 wide, a release at scroll 101 opens and a release at 100 closes,
                // unless swipeOpened is set.
                if (swipeOpened || getScrollX() > menuView.getWidth() / 2) {
                    openMenu();
                } else {
                    closeMenu();
                }
                break;
        }
        return true;
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Menu items answer taps only while the menu is open.
     */
    public boolean isClickEnabled() {
        return open;
    }

    public void openMenu() {
        open = true;
        // Scrolling by the menu's measured width moves the content left by exactly that much,
        // leaving the menu flush with the right edge.
        scrollTo(menuView.getMeasuredWidth(), 0);
    }

    public void closeMenu() {
        open = false;
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The row's size follows the content alone. The menu gets its natural width and the
        // content's exact height, so it adds nothing to the row's width.
        measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(contentView.getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        contentView.layout(0, 0, width, height);
        // The menu lies beyond the row's measured bounds, so it is seen only while scrollX is
        // positive.
        menuView.layout(width, 0, width + menuView.getMeasuredWidth(), height);
    }
}
