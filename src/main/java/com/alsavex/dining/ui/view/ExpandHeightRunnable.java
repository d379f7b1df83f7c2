package com.alsavex.dining.ui.view;

class ExpandHeightRunnable implements Runnable {
    final ExpandableTextView textView;

    ExpandHeightRunnable(ExpandableTextView textView) {
        this.textView = textView;
    }

    @Override
    public void run() {
        // Both views must be laid out. Records the height of the outer view not taken by the text.
        this.textView.marginBetweenTextAndBottom = this.textView.getHeight() - this.textView.textView.getHeight();
    }
}
