package com.alsavex.dining.ui.article;

import android.view.View;
import android.widget.AdapterView;

import com.alsavex.common.ActivityNavigator;

class UmengRecommendClickListener implements AdapterView.OnItemClickListener {
    final UmengArticleUI activity;

    UmengRecommendClickListener(UmengArticleUI activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
        ActivityNavigator
                .startActivityWithArticle(activity, MultiplexArticleUI.class,
                        activity.recommendList.get(arg2).artId,activity.recommendList.get(arg2).tname,activity.recommendList.get(arg2).tename);
    }
}
