/*
 * Timer task that looks up the InputMethodManager from the comment input's context, stores it on
 * the comment screen, and asks it to show the soft keyboard for that input with no flags.
 */
package com.alsavex.dining.ui.article;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowSoftInputTask extends TimerTask{

    final CommentListUI commentUI;

    ShowSoftInputTask(CommentListUI commentUI) {
        this.commentUI = commentUI;
    }

    @Override
    public void run() {
        // A TimerTask runs on its Timer's own thread.
        commentUI.inputMethodManager = (InputMethodManager) commentUI.inputEdit.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        commentUI.inputMethodManager.showSoftInput(commentUI.inputEdit, 0);
    }
}
