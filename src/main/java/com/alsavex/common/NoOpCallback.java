/*
 * Drops both outcomes; ArticleLikeHelper.shareArticle uses it when the response needs no handling.
 */
package com.alsavex.common;

import com.squareup.okhttp.Request;
import com.alsavex.dining.net.HttpClient;

class NoOpCallback extends HttpClient.ResponseCallback<Object> {

    @Override
    public void onFailure(Request request, Exception e) {

    }

    @Override
    public void onSuccess(Object result) {

    }
}
