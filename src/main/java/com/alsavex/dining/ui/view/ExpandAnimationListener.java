/*
 * Listener for ExpandableTextView's expand/collapse animation. At the start it applies the view's
 * starting alpha to the text. At the end it clears the animation, resets the animating flag and
 * reports the new state to the view's listener, if one is set.
 */
package com.alsavex.dining.ui.view;

import android.view.animation.Animation;
import android.widget.TextView;

class ExpandAnimationListener implements Animation.AnimationListener {
    final ExpandableTextView expandableTextView;

    ExpandAnimationListener(ExpandableTextView expandableTextView) {
        this.expandableTextView = expandableTextView;
    }

    public void onAnimationStart(Animation animation) {
        ExpandableTextView.applyAlphaAnimation(this.expandableTextView.textView, this.expandableTextView.animAlphaStart);
    }

    public void onAnimationEnd(Animation animation) {
        boolean expanded = false;
        this.expandableTextView.clearAnimation();
        this.expandableTextView.animating = false;
        if (this.expandableTextView.listener != null) {
            TextView textView = this.expandableTextView.textView;
            // The reported expanded value is the inverse of collapsed as read when the animation
            // ends.
            if (!this.expandableTextView.collapsed) {
                expanded = true;
            }
            this.expandableTextView.listener.onExpandStateChanged(textView, expanded);
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
