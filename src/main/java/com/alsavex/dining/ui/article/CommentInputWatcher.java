package com.alsavex.dining.ui.article;

import android.text.Editable;
import android.text.TextWatcher;

import com.alsavex.dining.R;

class CommentInputWatcher implements TextWatcher{

    final CommentListUI commentUI;

    CommentInputWatcher(CommentListUI commentUI) {
        this.commentUI = commentUI;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(s.length() <= 0){
            // While the input is empty the send button uses activity_color. Once the input has
            // text it uses out_log_color.
            commentUI.sendButton.setTextColor(commentUI.getResources().getColor(R.color.activity_color));
        }else{
            commentUI.sendButton.setTextColor(commentUI.getResources().getColor(R.color.out_log_color));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
