/*
 * Starts the LoadingView's frame animation. It is posted to the loading image, so it runs on a
 * later turn of the message loop instead of inside showLoading.
 */
package com.alsavex.dining.ui.view;

class LoadingAnimationStarter implements Runnable {
    final LoadingView loadingView;

    LoadingAnimationStarter(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void run() {
        this.loadingView.loadingAnimation.start();
    }
}
