/*
 * Fills UmengArticleUI from an article-detail response. It reveals the content and action views,
 * applies the server's like state, sets the header texts and images, and builds the web content
 * through WebViewHelper. It then hands the new comment and recommendation lists to their adapters.
 * A null data field changes nothing, and a failed request shows the no-data prompt.
 */
package com.alsavex.dining.ui.article;

import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.alsavex.dining.R;
import com.alsavex.dining.net.HttpClient;
import com.alsavex.dining.model.ArticleDetailsBean;
import com.alsavex.dining.ui.LaunchUI;
import com.alsavex.dining.ui.view.WebViewHelper;

class UmengArticleCallback extends HttpClient.ResponseCallback<ArticleDetailsBean> {
    final UmengArticleUI activity;

    UmengArticleCallback(UmengArticleUI activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Request request, Exception e) {
        activity.promptView.showMessage(R.drawable.ditanbar_prompt_not_data,
                -1);
    }

    @Override
    public void onSuccess(ArticleDetailsBean data) {
        if (data.data != null) {
            activity.scrollView.setVisibility(View.VISIBLE);
            activity.shareView.setVisibility(View.VISIBLE);
            activity.likeView.setVisibility(View.VISIBLE);
            // An isZan of "1" or "true" marks the article as already liked. Both liked and
            // likedOrigin become false, so syncLike sees no change until the user taps; any other
            // value leaves both as they were.
            if(data.data.isZan.equals("1")||data.data.isZan.equals("true"))
            {activity.liked=false;
		    activity.likedOrigin=false;
		    activity.likeView.setBackgroundResource(R.drawable.like_big_click); }
            activity.promptView.hide();
            activity.articleTitleView.setText(data.data.title);
            activity.authorView.setText(data.data.author);
            activity.timeView.setText(data.data.timeDesc);
            activity.authorNameView.setText(data.data.author);
            // With zero comments, the count view keeps whatever text it already had.
            if(data.data.cmtCnt>0)
            activity.commentCountView.setText("共"+data.data.cmtCnt+"条评论");
            ImageLoader.getInstance().displayImage(data.data.coverImg, activity.coverView,
                    activity.imageOptions);
            ImageLoader.getInstance().displayImage(data.data.authorHead,
                    activity.authorHeadView,
                    LaunchUI.buildRoundedOptions(180, true, 0, false));
            // If building WebViewHelper throws, the exception is dropped and the remaining views
            // are still filled.
            try {
                activity.webViewHelper = new WebViewHelper(activity,
                       activity.detailView, data.data.url,
                        activity.webContainer, false);
            } catch (Exception e) {
            }
            activity.motto.setText(data.data.motto);
           activity.articleShare=data.data.articleShare;
            // The lists are replaced rather than copied into, which is why the adapters receive
            // the new objects through setComments and setData.
            activity.comments=data.data.commentList;
            activity.commentAdapter.setComments(activity.comments);
            activity.commentAdapter.notifyDataSetChanged();
            activity.recommendList=data.data.recommendArtList;
            activity.recommendAdapter.setData(activity.recommendList);
            activity.recommendAdapter.notifyDataSetChanged();
        }
    }
}
