/*
 * Stores in marginBetweenTextAndBottom how much of the ExpandableTextView's height lies outside
 * its text view. It reads measured heights, so the result only means something once layout has
 * run.
 */
package com.alsavex.dining.ui.view;

class ExpandHeightRunnable implements Runnable {
    final ExpandableTextView expandableTextView;

    ExpandHeightRunnable(ExpandableTextView expandableTextView) {
        this.expandableTextView = expandableTextView;
    }

    @Override
    public void run() {
        this.expandableTextView.marginBetweenTextAndBottom = this.expandableTextView.getHeight() - this.expandableTextView.textView.getHeight();
    }
}
