/*
 * Shows one article chosen by artId: it loads the detail, shows the topic names passed in the
 * intent, and feeds comment and recommendation lists through their adapters. The like button only
 * flips local state and its icon. saveLike sends the change once, when the user leaves through the
 * close button or the back key. Share hands the current articleShare to ShareUI, and the comment
 * section opens CommentListUI for the same artId. The detail response goes to
 * ArticleDetailsResponseListener with this activity, which gives it access to the package-visible
 * views, lists and adapters.
 */
package com.alsavex.dining.ui.article;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.alsavex.common.ArticleLikeHelper;
import com.alsavex.common.CacheMode;
import com.alsavex.common.TransitionUtils;
import com.alsavex.dining.R;
import com.alsavex.dining.net.HttpClient;
import com.alsavex.dining.model.ArticleDetailsBean;
import com.alsavex.dining.ui.LaunchUI;
import com.alsavex.dining.ui.adapter.DetailsCommentAdapter;
import com.alsavex.dining.ui.adapter.RecommendAdapter;
import com.alsavex.dining.ui.mine.ShareUI;
import com.alsavex.dining.ui.view.CustomToast;
import com.alsavex.dining.ui.view.ListViewView;
import com.alsavex.dining.ui.view.LoadingView;
import com.alsavex.dining.ui.view.TouchInterceptWebView;
import com.alsavex.dining.ui.view.WebViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArticlelistDetailsUI extends Activity implements View.OnClickListener {

	private int artId;
	private String topicName; // 传递过来的专题名称
    private String topicEname; // 传递过来的专题英文名称
	TextView authorText;
	TextView authorNameText;
	TextView commentCountText;
	ImageView authorHead;
	TextView titleText;
	TextView remarkText;
	TextView timeText;
	ImageView coverImg;
	private ListViewView commentListView;
	private ListViewView recommendListView;
	private String userTag;
	DetailsCommentAdapter commentAdapter;
	List<ArticleDetailsBean.Data.CommentList> comments = new ArrayList<ArticleDetailsBean.Data.CommentList>();
	List<ArticleDetailsBean.Data.RecommendArtList> recommends = new ArrayList<ArticleDetailsBean.Data.RecommendArtList>();
	ArticleDetailsBean.Data.ArticleShare articleShare;
	RecommendAdapter recommendAdapter;
	TouchInterceptWebView detailView;
	private ImageView outButton;
    private TextView topicNameText;
	private TextView topicEnameText;
	LinearLayout webContainer;
	WebViewHelper webViewHelper;
	ScrollView scrollView;
	LoadingView loader;
	Handler handler;
	ImageView shareButton;
	ImageView likeButton;
	/**
	 * The sense is inverted by the shown code: true means not liked and false means liked. A tap
	 * from true shows the pressed icon, and saveLike posts a create when the value is false.
	 */
	boolean liked = true;
	/**
	 * This is the baseline that saveLike compares liked against. A request is sent only when the
	 * two differ.
	 */
	boolean initialLiked = true;
    private RelativeLayout closeLayout;
	DisplayImageOptions imageOptions;
	
	public ArticlelistDetailsUI() {
		super();
		// Created in the constructor so that the loading view can use it as the retry target in
		// initViews.
		handler = new ArticlelistDetailsHandler(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.articledetails_main);
		// 获取传递过来的参数
		artId = getIntent().getIntExtra("artId", 0);
		topicName = getIntent().getStringExtra("tname");
		topicEname = getIntent().getStringExtra("tename");
		int youmeng = getIntent().getIntExtra("youmeng", 0);
		// When the youmeng extra is absent or 0, the logged-in user's tag is used. Any other value
		// substitutes the fixed tag, and loadDetail then sends that tag.
		if (youmeng == 0) {
			userTag = LaunchUI.getUserTag();
		}else{
		    userTag = "1111";
		}
		initViews();
		setupAdapters();
		bindClicks();
	}

	private void bindClicks() {
		shareButton.setOnClickListener(this);
		likeButton.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
	}

	private void setupAdapters() {
		commentAdapter = new DetailsCommentAdapter(this, comments);
		recommendAdapter = new RecommendAdapter(this, recommends);
		commentListView.setAdapter(commentAdapter);
		recommendListView.setAdapter(recommendAdapter);
	}

	private void initViews() {
		imageOptions = LaunchUI.buildDisplayOptions(true, 0, false);
		// The web view is built in code rather than looked up in the layout, and onPause reloads
		// it.
		detailView = new TouchInterceptWebView(this);
		outButton = findViewById(R.id.article_out);
        closeLayout = findViewById(R.id.ad_rl_close);
		webContainer = findViewById(R.id.wb_ll);
		authorText = findViewById(R.id.a_d_author);
		commentCountText = findViewById(R.id.num_textview_ad);
		remarkText = findViewById(R.id.a_d_remark);
		titleText = findViewById(R.id.a_d_title);
		timeText = findViewById(R.id.a_d_ctime);
		scrollView = findViewById(R.id.article_sv);
		authorNameText = findViewById(R.id.a_d_author1);

        topicNameText = findViewById(R.id.ard_tv_tname);
        topicEnameText = findViewById(R.id.ard_tv_tename);
        topicNameText.setText(topicName);
		topicEnameText.setText(topicEname);
		coverImg = findViewById(R.id.a_d_coverImg);
		loader = new LoadingView(this, scrollView);
		loader.setRetryListener(handler,
				287);
		loader.showLoading();
		coverImg.setFocusable(true);
		coverImg.setFocusableInTouchMode(true);
		coverImg.requestFocus();
		recommendListView = findViewById(R.id.article_cm_lv);
		shareButton = findViewById(R.id.share_iv);
		likeButton = findViewById(R.id.normal_tv);
		authorHead = findViewById(R.id.a_d_authorHead);
		commentListView = findViewById(R.id.article_comment_lv);
		recommendListView.setOnItemClickListener(new ArticlelistRecommendClickListener(this));
		commentListView.setOnItemClickListener(new ArticlelistCommentClickListener(this));
		// The detail request starts here, so it is issued before setupAdapters and bindClicks run
		// in onCreate.
		loadDetail();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.ad_rl_close:
			// The close button and the back key are the two places that call saveLike, and both
			// call it before finish.
			saveLike();
		    finish();
		    TransitionUtils.slideInFromLeft(ArticlelistDetailsUI.this);
            break;
		case R.id.share_iv:
			Intent intent = new Intent(this, ShareUI.class);
			Bundle bundle = new Bundle();
			// articleShare is passed as it stands at click time and stored in the extras as a
			// Serializable for ShareUI.
			bundle.putSerializable("articleShare", articleShare);
			intent.putExtras(bundle);
			startActivity(intent);
			TransitionUtils.slideInFromRight(this);
			break;
		case R.id.normal_tv:
			// A logged-out tap shows a toast and leaves the state unchanged. A logged-in tap only
			// toggles liked and the icon. Nothing is sent here, so two taps return to the starting
			// state and saveLike later posts nothing.
			if (LaunchUI.isLoggedIn()) {
				if (liked){
					likeButton.setBackgroundResource(R.drawable.like_big_click);
					liked = false;
				}else{
					likeButton.setBackgroundResource(R.drawable.like_big_normal);
					liked = true;
				}
			}else{
				CustomToast.show(this, "首页右上角登录后才能收藏哦");
			}
			break;
		default:
			break;
		}
	}
	
	public void commentClick(View view) {
		openComments();
	}

	public void openComments() {
		Intent intent = new Intent(this, CommentListUI.class);
		intent.putExtra("artId", artId);
		startActivity(intent);
		TransitionUtils.slideInFromRight(this);
	}

	/**
	 * Sends the userTag chosen in onCreate, URL-encoded, together with artId.
	 */
	public void loadDetail() {
		HttpClient.get("https://api.service.example/diningapi2.0/article.htm?userTag="
				+ Uri.encode(userTag) + "&artId=" + artId,
				new ArticleDetailsResponseListener(this), CacheMode.ONLY_NETWORK);
	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back saves the like, finishes and slides out, and the method then returns false. Every
        // other key is left to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            	saveLike();
			    finish();
			    TransitionUtils.slideInFromLeft(ArticlelistDetailsUI.this);
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

	private void saveLike() {
		// Example: initialLiked is true and one tap sets liked to false, so a create request is
		// posted with flag 1. A second tap restores true, which equals initialLiked, so nothing is
		// posted. Logged-out users never post.
		if (LaunchUI.isLoggedIn() && liked != initialLiked) {
			HashMap<String, String> data = new HashMap<String, String>();
			data.put("userTag", LaunchUI.getUserTag());
			data.put("artId", artId + "");
			String subUrl = null;
			int flag = 0;
			// A create is paired with flag 1 and a delete with flag 0. The helper also receives
			// artId and the application context.
			if (!liked) {
				subUrl = "https://api.service.example/diningapi2.0/article/zan/create.htm";
				flag = 1;
			} else {
				subUrl = "https://api.service.example/diningapi2.0/article/zan/delete.htm";
			}
			ArticleLikeHelper.postLikeRequest(subUrl, data, artId, flag, getApplicationContext());
		} 
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(detailView != null){
			// The web view is reloaded every time the activity pauses.
			detailView.reload();
		}
	}
}
