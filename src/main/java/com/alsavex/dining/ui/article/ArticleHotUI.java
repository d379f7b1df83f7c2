/*
 * Shows a list of articles from the service's general article list, with pull-to-refresh and
 * load-more, under a name/ename pair from the launching intent. onCreate builds the views,
 * registers a like/unlike broadcast receiver, binds list listeners and sends the first request,
 * whose result is delivered to ArticleHotCallback with this activity. The package-visible pageMode
 * and artId are read when each request URL is built and when finishLoading picks the indicator to
 * close. The like receiver is paired between onCreate and onDestroy and forwards count changes
 * into the adapter.
 */
package com.alsavex.dining.ui.article;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsavex.common.CacheMode;
import com.alsavex.common.TransitionUtils;
import com.alsavex.dining.R;
import com.alsavex.dining.net.HttpClient;
import com.alsavex.dining.model.ArticleBean;
import com.alsavex.dining.ui.LaunchUI;
import com.alsavex.dining.ui.adapter.CategoryArticleAdapter;
import com.alsavex.dining.ui.view.DropDownListView;
import com.alsavex.dining.ui.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class ArticleHotUI extends Activity implements View.OnClickListener{

	/**
	 * Stored so that the exact registered instance can be unregistered in onDestroy.
	 */
	private ArticleHotUI.HotLikeReceiver likeReceiver;
	Handler handler;
	private RelativeLayout closeLayout;
	@Override
	protected void onDestroy() {
		unregisterReceiver(likeReceiver);
		super.onDestroy();
	}

	private TextView cityText;
	private TextView enameText;
	private ImageView backButton;
	private String ename;
	private boolean firstLoad = true;
	private String name;
	int pageMode;
	int artId;
	boolean loading = false;
	LoadingView loader;
    int pageCount;
	List<ArticleBean.Data> articles = new ArrayList<ArticleBean.Data>();
	DropDownListView listView;
	CategoryArticleAdapter adapter;

	public ArticleHotUI(){
		// Created at construction time, so it already exists when initViews registers it as the
		// retry target.
		handler = new ArticleHotHandler(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_main);

		// 获取页面传递过来的参数
		name = getIntent().getStringExtra("name");
		ename = getIntent().getStringExtra("ename");

		// 初始化页面元素
		initViews();

		//注册广播
		registerReceivers();

		// 事件绑定
		bindListeners();

		// 加载文章列表
		loadArticles();
	}

	private void initViews() {
		listView = findViewById(R.id.article_lv);
		listView.setCanRefresh(true);
		listView.setCanLoadMore(true);
		closeLayout = findViewById(R.id.ac_rl_close);
		cityText = findViewById(R.id.city_e);
		enameText = findViewById(R.id.article_lu_ename);
		cityText.setText(name);
		enameText.setText(ename);
		loader = new LoadingView(this, listView);
		// Retries reach the handler as message code 17.
		loader.setRetryListener(handler, 17);
		loader.showLoading();
		backButton = findViewById(R.id.article_back);
		// The adapter shares the articles list object, and no name/ename pair is given here.
		adapter = new CategoryArticleAdapter(this, articles,null,null);

		adapter.setListView(listView);
		listView.setAdapter(adapter);

		adapter.setParentAdapter(adapter);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ac_rl_close:
			finish();
			TransitionUtils.slideInFromLeft(ArticleHotUI.this);
			break;
		}
	}

	public void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("article_like_receive_action");
		filter.addAction("article_delete_like_receive_action");
		likeReceiver = new HotLikeReceiver();
		registerReceiver(likeReceiver, filter);
	}

	private void updateLike(int artId, int flags, int likeCount) {
		adapter.updateLikeState(artId, flags, likeCount);
	}

	private void bindListeners() {
		closeLayout.setOnClickListener(this);
		listView.setOnLoadListener(new ArticleHotLoadMoreListener(this));

		listView.setOnRefreshListener(new ArticleHotRefreshListener(this));
	}

	final void loadArticles() {
		// The request is built from the current artId and pageMode, which are both 0 on the first
		// call. The user tag is URL-encoded, and cityId comes from LaunchUI.
		HttpClient.get("https://api.service.example/diningapi2.0/article/list.htm?userTag=" + Uri.encode(LaunchUI.getUserTag()) + "&cityId=" + LaunchUI.getCityId() + "&artId=" + artId + "&pageMode=" + pageMode, new ArticleHotCallback(ArticleHotUI.this), CacheMode.ONLY_NETWORK);
	}

	final void finishLoading() {
		// pageMode 1 closes the load-more footer. Any other value, including the initial 0, closes
		// the refresh header.
		if (pageMode == 1) {
			listView.finishLoadMore();
		} else {

			listView.finishRefresh();
		}
	}

	class HotLikeReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("article_like_receive_action")) {
				// A like defaults a missing flags extra to 1, and an unlike defaults it to 0. In
				// both cases artid and zanCnt default to 0 before they are passed to the adapter.
				updateLike(intent.getIntExtra("artid", 0), intent.getIntExtra("flags", 1), intent.getIntExtra("zanCnt", 0));
			}
			else if (intent.getAction().equals("article_delete_like_receive_action")) {
				updateLike(intent.getIntExtra("artid", 0), intent.getIntExtra("flags", 0), intent.getIntExtra("zanCnt", 0));
			}
		}

	}

}
