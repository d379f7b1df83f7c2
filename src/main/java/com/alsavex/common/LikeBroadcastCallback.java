/*
 * Turns a successful like or unlike response from ArticleLikeHelper.postLikeRequest into a
 * broadcast carrying the article id, the flags and, when present, the new count.
 */
package com.alsavex.common;

import android.content.Context;
import android.content.Intent;

import com.squareup.okhttp.Request;
import com.alsavex.dining.net.HttpClient;
import com.alsavex.dining.model.LikeArticleBean;

class LikeBroadcastCallback extends HttpClient.ResponseCallback<LikeArticleBean> {

    private final int artId;
    private final int flags;
    private final Context context;

    LikeBroadcastCallback(int artId, int flags, Context context) {
        this.artId = artId;
        this.flags = flags;
        this.context = context;
    }

    @Override
    public void onFailure(Request request, Exception e) {

    }

    @Override
    public void onSuccess(LikeArticleBean result) {
        Intent intent = new Intent();
        intent.putExtra("artid", artId);
        intent.putExtra("flags", flags);
        try {
            // zanCnt is added only when data is present, and any exception while reading it is
            // swallowed so the broadcast is still sent.
            if (result.data != null) {
                intent.putExtra("zanCnt", result.data.zanCnt);
            }
        } catch (Exception e) {
        }
        // Only flags 1 gives the like action; any other value, for example 0, gives the delete
        // action.
        if (flags == 1) {
            intent.setAction("article_like_receive_action");
        } else {
            intent.setAction("article_delete_like_receive_action");
        }
        context.sendBroadcast(intent);
    }
}
