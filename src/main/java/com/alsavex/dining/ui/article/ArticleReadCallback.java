/*
 * Applies an article-list response to ArticleByreadUI. Non-empty results go into its articles list
 * before the adapter is notified, an empty result shows a prompt, and onFinish calls
 * finishLoading. pageMode is set by ArticleReadHandler before each request and chooses whether new
 * items are appended or placed in front.
 */
package com.alsavex.dining.ui.article;

import com.squareup.okhttp.Request;
import com.alsavex.dining.R;
import com.alsavex.dining.net.HttpClient;
import com.alsavex.dining.model.ArticleBean;

class ArticleReadCallback extends HttpClient.ResponseCallback<ArticleBean> {
    final ArticleByreadUI activity;

    ArticleReadCallback(ArticleByreadUI activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Request request, Exception e) {

        activity.loader.showMessage(R.drawable.ditanbar_prompt_not_data, -1);
        activity.pageCount = 1;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.finishLoading();
    }

    @Override
    public void onSuccess(ArticleBean data) {
        if (data.data.size() > 0) {

            activity.loader.hide();

            if (activity.pageMode == 1) {
                activity.articles.addAll(data.data);
            } else {
                // Toward the front, more than six items replace the whole list; seven items, for
                // instance, clear it first. Six or fewer items, for instance four, are inserted at
                // index 0.
                if (data.data.size() > 6) {
                    activity.articles.clear();
                    activity.articles.addAll(data.data);
                } else {
                    activity.articles.addAll(0, data.data);
                }
            }

            activity.adapter.notifyDataSetChanged();
        } else {

            activity.loader.showMessage(
                    R.drawable.jilu_icon,
                    401);
        }

        activity.pageCount = 0;
    }
}
