/*
 * Fills the multiplex article screen from an article-details response. On failure it shows the
 * no-data prompt. On success it writes the title, author, cover, web content, comments and
 * recommendations into the MultiplexArticleUI it holds. It sets the like flags and the like button
 * image for both outcomes of isZan, so each load with data replaces the like state left by an
 * earlier article. The screen's comments and recommendList fields are replaced by the response's
 * lists, which are also handed to the adapters.
 */
package com.alsavex.dining.ui.article;

import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.alsavex.dining.R;
import com.alsavex.dining.model.ArticleDetailsBean;
import com.alsavex.dining.net.HttpClient;
import com.alsavex.dining.ui.LaunchUI;
import com.alsavex.dining.ui.view.WebViewHelper;

/**
 * 文章详情请求响应
 */
class MultiplexArticleDetailsResponseListener extends HttpClient.ResponseCallback<ArticleDetailsBean> {

    final MultiplexArticleUI articleUI;

    MultiplexArticleDetailsResponseListener(MultiplexArticleUI articleUI) {
        this.articleUI = articleUI;
    }

    @Override
    public void onFailure(Request request, Exception e) {
        articleUI.promptView.showMessage(R.drawable.ditanbar_prompt_not_data, -1);
    }

    @Override
    public void onSuccess(ArticleDetailsBean response) {
        // Null data changes nothing and leaves the prompt as it was.
        if (response.data != null) {
            // 可见
            articleUI.scrollView.setVisibility(View.VISIBLE);
            articleUI.shareView.setVisibility(View.VISIBLE);
            articleUI.likeView.setVisibility(View.VISIBLE);
            // isZan "1" or "true" takes the first branch; any other value takes the else branch.
            // liked and likedOrigin always receive the same value, so they match right after a
            // load.
            if(response.data.isZan.equals("1") || response.data.isZan.equals("true")){
                // 已经赞过
                articleUI.liked = false;
                articleUI.likedOrigin = false;
                articleUI.likeView.setBackgroundResource(R.drawable.like_big_click);
            }else{
                // 未赞过
                articleUI.liked = true;
                articleUI.likedOrigin = true;
                articleUI.likeView.setBackgroundResource(R.drawable.like_big_normal);
            }
            // A cmtCnt of 5 gives "共5条评论"; 0 or less gives the no-comments text.
            if(response.data.cmtCnt > 0){
                articleUI.commentCountView.setText("共" + response.data.cmtCnt + "条评论");
            }else{
                articleUI.commentCountView.setText("暂时没有评论");
            }
            // 显示文章
            articleUI.promptView.hide();
            articleUI.articleTitleView.setText(response.data.title);
            articleUI.authorView.setText(response.data.author);
            // The time shown comes from ctime.
            articleUI.timeView.setText(response.data.ctime);
            articleUI.authorNameView.setText(response.data.author);
            ImageLoader.getInstance().displayImage(
                    response.data.coverImg, articleUI.coverView,
                    articleUI.imageOptions);
            ImageLoader.getInstance().displayImage(
                    response.data.authorHead, articleUI.authorHeadView,
                    LaunchUI.buildRoundedOptions(180, true, 0, false));
            // 加载网络视图
            articleUI.webViewHelper = new WebViewHelper(articleUI, articleUI.detailView, response.data.url, articleUI.webContainer, false);
            articleUI.motto.setText(response.data.motto);
            // 分享内容
            articleUI.articleShare = response.data.articleShare;
            // 评论列表
            articleUI.comments = response.data.commentList;
            // The adapter and the screen share one list reference.
            articleUI.commentAdapter.setComments(articleUI.comments);
            articleUI.commentAdapter.notifyDataSetChanged();
            // 更多好文
            articleUI.recommendList = response.data.recommendArtList;
            articleUI.recommendAdapter.setData(articleUI.recommendList);
            articleUI.recommendAdapter.notifyDataSetChanged();
        }
    }

}
