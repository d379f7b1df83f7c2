/*
 * Posts a new comment for the article on the comment screen, but only when the user is logged in
 * and has typed something. A refused attempt is reported with a toast. The request reuses the
 * screen's shared params map and hands the reply to a CommentSubmitResponseListener, which keeps
 * this click listener so it can reach the screen.
 */
package com.alsavex.dining.ui.article;

import android.view.View;

import com.alsavex.dining.R;
import com.alsavex.dining.net.HttpClient;
import com.alsavex.dining.ui.LaunchUI;
import com.alsavex.dining.ui.view.CustomToast;

/**
 * 评论提交点击事件
 */
class CommentSubmitClickListener implements View.OnClickListener {

    final CommentListUI commentUI;

    CommentSubmitClickListener(CommentListUI commentUI) {
        this.commentUI = commentUI;
    }

    @Override
    public void onClick(View v) {
        if(LaunchUI.isLoggedIn()){
            // 发送评论信息
            if (commentUI.inputEdit.getText().toString()!=null) {
                if (commentUI.inputEdit.getText().length() > 0) {
                    // This progress dialog is dismissed in the response listener's onFinish.
                    commentUI.progressDialog.showProgress(" 正在提交评论..", false);
                    // The same three keys are written on every submit, so values from an earlier
                    // submit are overwritten rather than piling up.
                    commentUI.params.put("artId", "" + commentUI.artId);
                    commentUI.params.put("userTag", "" + LaunchUI.getUserTag());
                    commentUI.params.put("content", commentUI.inputEdit.getText().toString());
                    HttpClient.post("https://api.example/diningapi2.0/article/comment/create.htm",
                            new CommentSubmitResponseListener(this), commentUI.params);
                } else {
                    // Empty input sends nothing and opens no dialog.
                    CustomToast.show(commentUI, "尚未输入内容~~");
                }
            }
        }else{
            // When not logged in, nothing is sent.
            CustomToast.show(commentUI, commentUI.getResources().getString(R.string.no_login));
        }
    }
}
