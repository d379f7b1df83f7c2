/*
 * Merges an article-list response into the list screen's articles and resets its paging flag.
 * finishLoading is called from onFinish.
 */
package com.alsavex.dining.ui.article;

import com.squareup.okhttp.Request;
import com.alsavex.dining.R;
import com.alsavex.dining.model.ArticleBean;
import com.alsavex.dining.net.HttpClient;

/**
 * 文章列表异步请求响应
 */
class ArticleListResponseListener extends HttpClient.ResponseCallback<ArticleBean> {
    final ArticlelistUI listUI;

    ArticleListResponseListener(ArticlelistUI listUI) {
        this.listUI = listUI;
    }

    @Override
    public void onFailure(Request request, Exception e) {
        listUI.loader.showMessage(R.drawable.ditanbar_prompt_not_data, -1);
        // pageCount is 1 after a failure and 0 after a success.
        listUI.pageCount = 1;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        listUI.finishLoading();
    }

    @Override
    public void onSuccess(ArticleBean response) {
        if (response.data.size() > 0) {
            listUI.loader.hide();
            // pageMode 1 appends older items at the end. Otherwise a batch of more than 6 replaces
            // the whole list, and a smaller batch is prepended: for example, 4 new items go to
            // indexes 0..3, ahead of the old ones.
            if (listUI.pageMode == 1) {
                listUI.articles.addAll(response.data);
            } else {
                if(response.data.size() > 6){
                    listUI.articles.clear();
                    listUI.articles.addAll(response.data);
                }else{
                    listUI.articles.addAll(0, response.data);
                }
            }
            listUI.adapter.notifyDataSetChanged();
        } else {
            // An empty batch leaves articles untouched and shows the jilu_icon prompt with code
            // 401.
            listUI.loader.showMessage(R.drawable.jilu_icon, 401);
        }
        // 刷新标记
        listUI.pageCount = 0;
    }
}
