/*
 * Handles the reply to a comment post. On failure it shows a toast. On success it clears the
 * input, builds the new comment into an ACommentBean.Data and puts it at the top of the comment
 * list. onFinish dismisses the progress dialog opened by the submit click.
 */
package com.alsavex.dining.ui.article;

import com.squareup.okhttp.Request;
import com.alsavex.dining.model.ACommentBean;
import com.alsavex.dining.model.CommentBean;
import com.alsavex.dining.net.HttpClient;
import com.alsavex.dining.ui.view.CustomToast;

class CommentSubmitResponseListener extends HttpClient.ResponseCallback<CommentBean> {
    final CommentSubmitClickListener submitClickListener;

    CommentSubmitResponseListener(CommentSubmitClickListener submitClickListener) {
        this.submitClickListener = submitClickListener;
    }

    @Override
    public void onFailure(Request request, Exception e) {
        CustomToast.show(submitClickListener.commentUI, "评论失败");
    }

    @Override
    public void onSuccess(CommentBean response) {
        // 清空输入内容
        submitClickListener.commentUI.clearInput();
        try {
            // 添加显示
            if (submitClickListener.commentUI.comments.size() <= 0) {
                submitClickListener.commentUI.loader.hide();
            }
            ACommentBean.Data data = new ACommentBean.Data();
            data.setArtId(response.data.artId);
            data.setNickName(response.data.nickName);
            data.setHead(response.data.head);
            data.setCmtId(response.data.cmtId);
            data.setContent(response.data.content);
            // The time text is fixed to the literal "刚刚" and isZan to "0"; the other fields come
            // from the server's reply.
            data.setTimeDesc("刚刚");
            data.setIsZan("0");
            data.setZanCnt(response.data.zanCnt);
            // Index 0 puts the new comment first, ahead of older ones.
            submitClickListener.commentUI.comments.add(0, data);
            submitClickListener.commentUI.commentAdapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    @Override
    public void onFinish() {
        try {
            // Any exception from dismissing the dialog is caught here.
            submitClickListener.commentUI.progressDialog.dismissProgress();
        } catch (Exception e) {

        }
    }
}
