/*
 * Fills the article detail screen from a network response. On failure it shows a no-data prompt in
 * the screen's loader. On success it copies the response's fields into the views and state of the
 * ArticlelistDetailsUI it was built with. All the work is done by writing that screen's
 * package-visible fields, so this listener and the screen share the like flags, the share content,
 * and the comment and recommendation lists.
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
class ArticleDetailsResponseListener extends HttpClient.ResponseCallback<ArticleDetailsBean> {

    /**
     * Screen whose views and fields every callback writes to.
     */
    final ArticlelistDetailsUI detailsUI;

    ArticleDetailsResponseListener(ArticlelistDetailsUI detailsUI) {
        this.detailsUI = detailsUI;
    }

    @Override
    public void onFailure(Request request, Exception e) {
        detailsUI.loader.showMessage(R.drawable.ditanbar_prompt_not_data, -1);
    }

    @Override
    public void onSuccess(ArticleDetailsBean response) {
        // With null data the method changes nothing, so the loader keeps whatever it was showing.
        if (response.data != null) {
            detailsUI.scrollView.setVisibility(View.VISIBLE);
            detailsUI.shareButton.setVisibility(View.VISIBLE);
            detailsUI.likeButton.setVisibility(View.VISIBLE);
            // liked and initialLiked receive the same value, so they start equal after a load.
            if (response.data.isZan.equals("1") || response.data.isZan.equals("true")) {
                // 已经赞过
                detailsUI.liked = false;
                detailsUI.initialLiked = false;
                detailsUI.likeButton.setBackgroundResource(R.drawable.like_big_click);
            }
            detailsUI.loader.hide();
            detailsUI.titleText.setText(response.data.title);
            detailsUI.authorText.setText(response.data.author);
            detailsUI.timeText.setText(response.data.timeDesc);
            detailsUI.authorNameText.setText(response.data.author);
            // For example, a cmtCnt of 3 gives "共3条评论"; zero or a negative count gives the
            // no-comments text.
            if (response.data.cmtCnt > 0) {
                detailsUI.commentCountText.setText("共" + response.data.cmtCnt + "条评论");
            } else {
                detailsUI.commentCountText.setText("暂时没有评论");
            }
            ImageLoader.getInstance().displayImage(
                    response.data.coverImg, detailsUI.coverImg,
                    detailsUI.imageOptions);
            ImageLoader.getInstance().displayImage(
                    response.data.authorHead, detailsUI.authorHead,
                    LaunchUI.buildRoundedOptions(180, true, 0, false));
            // 加载网络视图
            try {
                // An exception while building the web view is caught, so the fields below are
                // still filled.
                detailsUI.webViewHelper = new WebViewHelper(detailsUI, detailsUI.detailView, response.data.url, detailsUI.webContainer, false);
            } catch (Exception e) {
            }
            detailsUI.remarkText.setText(response.data.motto);
            // 分享内容
            detailsUI.articleShare = response.data.articleShare;
            // 评论列表
            detailsUI.comments = response.data.commentList;
            // The adapter is handed the same list now stored in comments, then told to redraw.
            detailsUI.commentAdapter.setComments(detailsUI.comments);
            detailsUI.commentAdapter.notifyDataSetChanged();

            // 更多好文
            detailsUI.recommends = response.data.recommendArtList;
            detailsUI.recommendAdapter.setData(detailsUI.recommends);
            detailsUI.recommendAdapter.notifyDataSetChanged();
        }
    }

}
