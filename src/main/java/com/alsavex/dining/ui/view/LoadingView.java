package com.alsavex.dining.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavex.dining.R;

/**
 * Overlay that shows a loading animation or an empty-state image with a message over a target
 * view. When built with a target, it moves the target into a new FrameLayout at the same index and
 * with the same layout params. A hidden vertical container holding this view, the loading image,
 * the empty image and the message text is stacked above the target in that frame. showLoading,
 * showMessage, showContent and hide then only switch the visibility of these children.
 */
public class LoadingView extends View {
    private LinearLayout container;
    private ImageView loadingImage;
    private ImageView emptyImage;
    private TextView messageText;
    private ViewGroup parentView;
    private Context context;
    private int targetId;
    private ViewGroup.LayoutParams targetLayoutParams;
    private int targetIndex = 0;
    private View targetView;

    AnimationDrawable loadingAnimation;

    /**
     * This constructor builds no overlay, so container stays null and both hide and showLoading do
     * nothing.
     */
    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LoadingView(Context context, View targetView) {
        this(context, null, android.R.attr.progressBarStyleSmallTitle, targetView, 0, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle, View targetView, int targetId, int width) {
        super(context, attrs, defStyle);
        this.init(context, targetView, targetId);
    }

    private void init(Context context, View targetView, int targetId) {
        this.context = context;
        this.targetView = targetView;
        this.targetId = targetId;
        // Without a target no overlay is built and container stays null.
        if (this.targetView != null) {
            this.buildLayout(this.targetView);
        }
    }

    private void buildLayout(View targetView) {
        // One params object is shared by the three children and by this view itself.
        ViewGroup.LayoutParams wrapParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.loadingImage = new ImageView(this.context);
        this.loadingImage.setLayoutParams(wrapParams);
        this.loadingImage.setVisibility(View.GONE);

        this.emptyImage = new ImageView(this.context);
        this.emptyImage.setLayoutParams(wrapParams);
        this.emptyImage.setVisibility(View.GONE);


        this.messageText = new TextView(this.context);
        this.messageText.setLayoutParams(wrapParams);
        this.messageText.setPadding(5, 5, 5, 5);
        this.messageText.setGravity(Gravity.CENTER_HORIZONTAL);
        this.messageText.setVisibility(View.GONE);
        this.setLayoutParams(wrapParams);

        // The target's params are read before it is removed. The frame is inserted with them and
        // the container is given them too, so both follow the target's size.
        ViewGroup.LayoutParams targetParams = targetView.getLayoutParams();

        ViewGroup targetViewParent = (ViewGroup) targetView.getParent();

        // takes the target view's place and holds it together with the overlay container
        FrameLayout frame = new FrameLayout(this.context);

        this.container = new LinearLayout(this.context);
        this.container.setLayoutParams(targetParams); // use the targetView's LayoutParams
        this.container.setOrientation(LinearLayout.VERTICAL);
        this.container.setPadding(10, 10, 10, 10);
        this.container.setGravity(Gravity.CENTER);

        this.parentView = targetViewParent;
        // The index is read before removeView so the frame takes the target's old slot and sibling
        // order stays the same.
        this.targetIndex = targetViewParent.indexOfChild(targetView);
        this.parentView.removeView(targetView);
        this.parentView.addView(frame, targetIndex, targetParams);
        // The target is added to the frame before the container, so the container draws above it.
        frame.addView(targetView);  // frame is the parent of targetView
        this.container.addView(this);
        this.container.addView(this.loadingImage);
        this.container.addView(this.emptyImage);
        this.container.addView(this.messageText);
        frame.addView(this.container);
        this.setBackgroundColor(Color.TRANSPARENT);
        // The overlay starts hidden, leaving the target visible until showLoading.
        this.container.setVisibility(View.GONE);
        this.parentView.invalidate();
    }

    public void hide() {
        if (this.container != null) {
            this.container.setVisibility(View.GONE);
        }
    }

    public void setLp(int param) {
        this.setLayoutParams(new ViewGroup.LayoutParams(param, param));
    }

    public void showLoading() {
        if (this.container != null) {
            // Inside the container only the loading image is shown; this view itself is hidden.
            this.setVisibility(View.GONE);
            this.container.setVisibility(View.VISIBLE);
            this.loadingImage.setVisibility(View.VISIBLE);
            this.emptyImage.setVisibility(View.GONE);
            this.messageText.setVisibility(View.GONE);
            // Each call resets the background from the animation resource and keeps its
            // AnimationDrawable, which the posted starter runs and showMessage stops.
            this.loadingImage.setBackgroundResource(R.anim.loading_anim);
            this.loadingAnimation = (AnimationDrawable) this.loadingImage.getBackground();
            this.loadingImage.post(new LoadingAnimationStarter(this));
        }
    }

    /**
     * Requires a prior showLoading, because loadingAnimation is only assigned there.
     */
    public void showMessage(int imageResId, int error) {
        this.setVisibility(View.GONE);
        this.loadingAnimation.stop();

        this.loadingImage.setVisibility(View.GONE);
        this.emptyImage.setVisibility(View.VISIBLE);
        this.messageText.setVisibility(View.VISIBLE);
        this.messageText.setTextSize(15f);


        String msg = null;
        // 400 and -1 give a network-error message, 401 a no-data message, and 1 a prompt that
        // there are no comments yet. Any other code leaves msg null, which clears the text.
        switch (error) {
            case 400:
            case -1:
                msg = "网络异常";
                break;
            case 401:
                msg = "暂无数据";
                break;
            case 1:
                msg = "当前暂无评论，快来评论吧";
                break;
        }
        this.messageText.setText(msg);
        this.emptyImage.setImageResource(imageResId);
    }

    public void showContent() {
        // This view becomes visible and the loading image and message are hidden; the container
        // and empty image keep their current visibility.
        this.setVisibility(View.VISIBLE);
        this.loadingImage.setVisibility(View.GONE);
        this.messageText.setVisibility(View.GONE);
    }

    public void setContainerPadding(int left, int top, int right, int bottom) {
        // Needs the overlay built from a target view, since container is used without a null
        // check; the same holds for setRetryListener.
        this.container.setPadding(left, top, right, bottom);
    }

    public void setRetryListener(Handler handler, int messageWhat) {
        // The whole container becomes the tap target for retrying.
        this.container.setOnClickListener(new LoadingRetryClickListener(this, messageWhat, handler));
    }

}
