/*
 * Turns taps on the image into one callback: the view listens to its own clicks and forwards each
 * to the MyImageViewListener set through setMyImageViewListener.
 */
package com.alsavex.dining.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * An ImageView that reports a tap to its MyImageViewListener.
 */
public class MyImageView extends ImageView implements View.OnClickListener {
    private MyImageViewListener listener;

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setMyImageViewListener(MyImageViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a tap does nothing else.
        if (listener != null) {
            listener.onImageClick();
        }
    }

    public interface MyImageViewListener {
        void onImageClick();
    }
}
