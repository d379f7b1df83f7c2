/*
 * Clears the static MainUI.exitPending flag whenever a message arrives, whatever its what value.
 */
package com.alsavex.dining.ui;

import android.os.Handler;
import android.os.Message;

class RefreshResetHandler extends Handler {
    RefreshResetHandler(MainUI mainUI) {
        this.mainUI = mainUI;
    }

    final MainUI mainUI;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        MainUI.exitPending = false;
    }
}
