/*
 * Builds a loading overlay around an existing view. The target is moved into a new FrameLayout
 * that takes its place in the parent, and a vertical LinearLayout holding this view and a spinning
 * icon is stacked above it. show makes the overlay visible and starts the spin through
 * SpinAnimations, and hide makes it gone again. Wrapping happens once, in the constructor, so the
 * target must already be in its parent.
 */
package com.alsavex.dining.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsavex.dining.R;
import com.alsavex.dining.ui.helper.SpinAnimations;

/**
 * Wraps a target view so a loading overlay can be shown on top of it without changing its slot in
 * the parent.
 */
public class SpinLoadingView extends View {
    /**
     * The view placed inside the FrameLayout; null skips wrapping.
     */
    private View wrappedView;
    private int wrappedIndex = 0;

    private Context context;
    private ViewGroup parentGroup;
    private ViewGroup.LayoutParams originalParams;
    private int anchorFlags;
    private LinearLayout progressContainer;
    private ImageView loadingIcon;

    private AnimationDrawable loadingAnimation;

    /**
     * This constructor skips init, so progressContainer stays null and show and hide do nothing.
     */
    public SpinLoadingView(Context context, AttributeSet attrs, int def) {
        super(context, attrs, def);
    }

    /**
     * The position argument is stored as anchorFlags.
     */
    public SpinLoadingView(Context context, AttributeSet attrs, int defStyle, View wrappedView, int position, int size) {
        super(context, attrs, defStyle);
        init(context, wrappedView, position);
    }

    /**
     * Uses the large progress bar style attribute, no anchor flags, and the given target as the
     * wrapped view.
     */
    public SpinLoadingView(Context context, View wrappedView) {
        this(context, null, android.R.attr.progressBarStyleLarge, wrappedView, 0, 0);
    }

    private void init(Context context, View wrappedView, int anchorFlags) {
        this.context = context;
        this.wrappedView = wrappedView;
        this.anchorFlags = anchorFlags;
        if (this.wrappedView != null) {
            wrapTarget(this.wrappedView);
        }
    }

    /**
     * The target must already have a ViewGroup parent, or the cast or indexOfChild fails.
     */
    private void wrapTarget(View view) {
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingIcon = new ImageView(context);
        loadingIcon.setLayoutParams(param);
        loadingIcon.setVisibility(View.GONE);
        this.setLayoutParams(param);

        ViewGroup.LayoutParams params = view.getLayoutParams();
        ViewParent parent = view.getParent();
        FrameLayout container = new FrameLayout(context);
        progressContainer = new LinearLayout(context);
        // The same params object is given to the overlay and, below, to the FrameLayout, so both
        // follow the target's size rules.
        progressContainer.setLayoutParams(params);
        progressContainer.setOrientation(LinearLayout.VERTICAL);
        // 10 px of padding on every side around the icon.
        progressContainer.setPadding(10, 10, 10, 10);
        progressContainer.setGravity(Gravity.CENTER);
        parentGroup = (ViewGroup) parent;
        // The new FrameLayout takes the target's old index and layout params, so the parent lays
        // it out where the target was.
        wrappedIndex = parentGroup.indexOfChild(view);
        // The target must be removed first, because a view that has a parent cannot be added to
        // another.
        parentGroup.removeView(view);
        // Example: a target at index 2 of a LinearLayout is removed and the FrameLayout is
        // inserted at index 2, so the siblings keep their order.
        parentGroup.addView(container, wrappedIndex, params);
        container.addView(view);
        progressContainer.addView(this);
        progressContainer.addView(loadingIcon);
        // progressContainer is added after the target, so it draws above it when visible.
        container.addView(progressContainer);
        this.setBackgroundColor(Color.TRANSPARENT);
        // The overlay starts hidden until show is called.
        progressContainer.setVisibility(View.GONE);
        parentGroup.invalidate();
    }

    public void show() {
        if (progressContainer != null) {
            // Only the spinning icon is shown, and this view itself stays hidden inside the
            // overlay.
            this.setVisibility(View.GONE);
            progressContainer.setVisibility(View.VISIBLE);
            // The icon drawable is set on every show, then spun.
            loadingIcon.setBackgroundResource(R.drawable.iconfont_loading);
            loadingIcon.setVisibility(View.VISIBLE);
            SpinAnimations.startSpin(loadingIcon);
        }
    }

    public void hide() {
        if (progressContainer != null) {
            // Only the overlay is hidden; the icon keeps its visibility and nothing here stops the
            // spin, so the next show sets both again.
            progressContainer.setVisibility(View.GONE);
        }
    }
}
