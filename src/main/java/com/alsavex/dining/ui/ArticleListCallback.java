/*
 * Handles the result of MainUI's article-list request by reading and writing MainUI's fields
 * directly. On failure it shows a no-data message, sets pendingReset to 1 and makes the next load
 * network-only. On success it merges the returned page into MainUI.articles according to pageMode
 * and lastArtId, deletes stale cached lists and refreshes the adapter. On the initial load it then
 * chains one more network-only load. onFinish ends the pull-to-refresh state through
 * finishRefresh.
 */
package com.alsavex.dining.ui;

import com.squareup.okhttp.Request;
import com.alsavex.common.CacheMode;
import com.alsavex.dining.R;
import com.alsavex.dining.cache.CacheDatabaseHelper;
import com.alsavex.dining.model.ArticleBean;
import com.alsavex.dining.net.HttpClient;

class ArticleListCallback extends HttpClient.ResponseCallback<ArticleBean> {


    ArticleListCallback(MainUI mainUI) {
        this.mainUI = mainUI;
    }

    final MainUI mainUI;

    @Override
    public void onFailure(Request request, Exception e) {
        mainUI.dataLoader.showMessage(R.drawable.ditanbar_prompt_not_data, -1);
        // pendingReset stays 1 until a successful response with a non-null list sets it back to 0.
        mainUI.pendingReset = 1;
        mainUI.cacheMode = CacheMode.ONLY_NETWORK;
    }


    @Override
    public void onSuccess(ArticleBean result) {
        // A null data list leaves the rows, pendingReset and initialLoad untouched.
        if (result.data != null) {
            if (result.data.size() > 0) {
                // Page mode 1 appends the page and drops the cached copy stored under refreshListUrl.
                if (mainUI.pageMode == 1) {
                    CacheDatabaseHelper.getInstance(mainUI).deleteArticle(mainUI.refreshListUrl);
                    mainUI.articles.addAll(result.data);
                } else {
                    HttpClient.reset();
                    // The initial load keeps its cached copy; later refreshes delete it before the
                    // fresh rows go in.
                    if (!mainUI.initialLoad) {
                        CacheDatabaseHelper.getInstance(mainUI).deleteArticle(mainUI.refreshListUrl);
                    }
                    // The newest page, or more than 6 new items, replace the list. With 6 or fewer
                    // newer items, e.g. 4, they are put in front of the existing rows.
                    if (result.data.size() > 6 || mainUI.lastArtId == 0) {
                        mainUI.articles.clear();
                        mainUI.articles.addAll(result.data);
                    } else {
                        mainUI.articles.addAll(0, result.data);
                    }
                    // Saves lastArtId as the artId preference, so it outlives this screen.
                    LaunchUI.setArtId(mainUI.lastArtId);
                }
                mainUI.articleAdapter.notifyDataSetChanged();
                mainUI.dataLoader.hide();
            } else {
                // An empty page clears the cached list under buildListUrl() only when paging (mode
                // 1) from a nonzero lastArtId.
                if (mainUI.lastArtId != 0 && mainUI.pageMode == 1) {
                    CacheDatabaseHelper.getInstance(mainUI).deleteArticle(mainUI.buildListUrl());
                }
                mainUI.dataLoader.showMessage(R.drawable.jilu_icon, 401);
            }
            mainUI.pendingReset = 0;
            // After the first successful response, lastArtId and pageMode go back to 0 and a
            // network-only reload runs. Clearing initialLoad first stops that reload from chaining
            // another.
            if (mainUI.initialLoad) {
                mainUI.initialLoad = false;
                mainUI.lastArtId = 0;
                mainUI.pageMode = 0;
                mainUI.cacheMode = CacheMode.ONLY_NETWORK;
                mainUI.loadArticles();
            }
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        mainUI.finishRefresh();
    }

    @Override
    public void onStart(Request request) {
        super.onStart(request);
    }
}
