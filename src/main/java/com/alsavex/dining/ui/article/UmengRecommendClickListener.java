/*
 * Opens MultiplexArticleUI for the tapped recommendation. The click position is used directly as
 * an index into UmengArticleUI's recommendList, the same list UmengArticleCallback gives the
 * adapter, and that entry's artId, tname and tename are passed on.
 */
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
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        ActivityNavigator
                .startActivityWithArticle(activity, MultiplexArticleUI.class,
                        activity.recommendList.get(position).artId,activity.recommendList.get(position).tname,activity.recommendList.get(position).tename);
    }
}
