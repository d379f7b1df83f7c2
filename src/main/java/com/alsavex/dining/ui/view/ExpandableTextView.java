/*
 * Measuring and animating work in turn. setText stores the shared state array and position, reads
 * the saved collapsed flag, and marks the view for a fresh measure. The next onMeasure measures
 * the text unbounded to count lines, enables taps only past the line limit and, when collapsed,
 * measures again at the limit. A tap flips the flag, writes it back to the array, and animates the
 * container height while fading the text in from animAlphaStart.
 */
package com.alsavex.dining.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text that shows its first lines when collapsed. A tap expands or collapses it when it is longer
 * than MAX_COLLAPSED_LINES; each list position keeps its state in the shared SparseBooleanArray.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final int MAX_COLLAPSED_LINES = 3;
    private static final int ANIMATION_DURATION = 300;

    TextView textView;
    float animAlphaStart = 0.7f;
    boolean animating;
    /**
     * Starts collapsed; setText replaces it with the saved value for the row, which defaults to
     * true for a position never tapped.
     */
    boolean collapsed = true;
    int marginBetweenTextAndBottom;
    OnExpandStateChangeListener listener;

    /**
     * Set by setText so that only the first onMeasure after new text recounts lines; later
     * measures take the plain path.
     */
    private boolean relayout;
    private SparseBooleanArray collapsedStates;
    private int position;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textView = new TextView(context);
        addView(textView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
    }

    public void setText(CharSequence text, SparseBooleanArray collapsedStates, int position) {
        this.collapsedStates = collapsedStates;
        this.position = position;
        // Example: a position never tapped has no entry, so it reads as collapsed. After one tap
        // it is stored as false, and the row opens expanded when rebound.
        collapsed = collapsedStates.get(position, true);
        clearAnimation();
        relayout = true;
        textView.setText(text);
        // The height is reset to WRAP_CONTENT because the animation sets a fixed height on these
        // layout params. setText therefore needs layout params already in place.
        getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!relayout) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        relayout = false;
        // Measured once in full to learn the line count; only a longer text reacts to taps.
        textView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setClickable(textView.getLineCount() > MAX_COLLAPSED_LINES);
        if (isClickable() && collapsed) {
            textView.setMaxLines(MAX_COLLAPSED_LINES);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            textView.post(new ExpandHeightRunnable(this));
        }
    }

    @Override
    public void onClick(View v) {
        collapsed = !collapsed;
        // The new state is stored before animating, so a row rebound mid-animation still picks it
        // up.
        collapsedStates.put(position, collapsed);
        // Measures the text in the new state but holds it at its current height; the animation
        // then moves the view's height between the two.
        int textHeight = textView.getHeight();
        textView.setMaxLines(collapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
        textView.measure(MeasureSpec.makeMeasureSpec(textView.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Capping the height at the old value keeps the text from jumping before the first
        // animation frame.
        textView.setMaxHeight(textHeight);
        animating = true;
        Animation animation = new ExpandCollapseAnimation(getHeight(),
                getHeight() + textView.getMeasuredHeight() - textHeight);
        animation.setDuration(ANIMATION_DURATION);
        animation.setAnimationListener(new ExpandAnimationListener(this));
        clearAnimation();
        startAnimation(animation);
    }

    static void applyAlphaAnimation(View view, float alpha) {
        view.setAlpha(alpha);
    }

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    class ExpandCollapseAnimation extends Animation {
        final int startHeight;
        final int endHeight;

        ExpandCollapseAnimation(int startHeight, int endHeight) {
            this.startHeight = startHeight;
            this.endHeight = endHeight;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            int height = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
            textView.setMaxHeight(height - marginBetweenTextAndBottom);
            applyAlphaAnimation(textView, animAlphaStart + interpolatedTime * (1 - animAlphaStart));
            getLayoutParams().height = height;
            requestLayout();
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }
}
