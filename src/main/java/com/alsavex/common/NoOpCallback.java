package com.alsavex.common;

import com.b.a.an;
import com.alsavex.dining.http.HttpClient;

/**
 * Discards both outcomes, for requests whose result is not used.
 */
class NoOpCallback extends HttpClient.ResponseCallback<Object> {

    @Override
    public void onFailure(an request, Exception e) {

    }

    @Override
    public void onSuccess(Object result) {

    }
}
