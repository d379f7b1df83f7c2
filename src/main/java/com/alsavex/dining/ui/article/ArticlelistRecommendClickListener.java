package com.alsavex.dining.ui.article;

import android.view.View;
import android.widget.AdapterView;

import com.alsavex.common.ActivityNavigator;

class ArticlelistRecommendClickListener implements AdapterView.OnItemClickListener{
    final ArticlelistDetailsUI activity;

    ArticlelistRecommendClickListener(ArticlelistDetailsUI activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
        ActivityNavigator
                .startActivityWithArticle(activity, MultiplexArticleUI.class,
                        activity.recommends.get(arg2).artId,activity.recommends.get(arg2).tname,activity.recommends.get(arg2).tename);
    }
}
