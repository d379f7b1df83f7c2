/*
 * Switches the multiplex article screen to the recommended article that was tapped. It tears down
 * the current article's view state, records the new artId and starts loadArticle, with the whole
 * sequence guarded by one catch.
 */
package com.alsavex.dining.ui.article;

import android.view.View;
import android.widget.AdapterView;

import com.alsavex.dining.model.ArticleDetailsBean;

class RecommendItemClickListener implements AdapterView.OnItemClickListener {

    final MultiplexArticleUI articleUI;

    RecommendItemClickListener(MultiplexArticleUI articleUI) {
        this.articleUI = articleUI;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if(articleUI.detailView != null){
                articleUI.detailView.reload();
            }
            // Called while artId still names the article being left.
            articleUI.syncLike();
            articleUI.scrollView.setVisibility(View.INVISIBLE);
            articleUI.webContainer.removeAllViews();
            articleUI.coverView.setFocusable(true);
            articleUI.coverView.setFocusableInTouchMode(true);
            articleUI.coverView.requestFocus();
            articleUI.promptView.showLoading();
            // The item is read before recommendList is set to null below, since its titles are
            // used afterwards.
            ArticleDetailsBean.Data.RecommendArtList item = articleUI.recommendList.get(position);
            articleUI.artId = articleUI.recommendList.get(position).artId;
            // 清空资源
            articleUI.comments = null;
            // Cleared so nothing of the old article stays in these fields until the new response
            // fills them.
            articleUI.recommendList = null;
            articleUI.articleShare = null;
            articleUI.shareView.setVisibility(View.GONE);
            // 显示标题信息
            try{
                articleUI.titleView.setText(item.tname);
                articleUI.titleEnView.setText(item.tename);
            }catch (Exception e){
            }
            articleUI.loadArticle();
        } catch (Exception e) {
        }
    }
}
