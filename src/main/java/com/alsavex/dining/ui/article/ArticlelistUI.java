/*
 * Lists the articles of one topic, identified by the tid extra, with pull-to-refresh and
 * load-more. The topic's name/ename pair appears in the header and is also handed to the adapter.
 * onCreate builds the views, registers a like/unlike broadcast receiver, attaches the list
 * listeners and sends the first request, whose response goes to ArticleListResponseListener with
 * this activity. pageMode and artId are read when each request is built, and pageMode is read
 * again when finishLoading decides which indicator to close. The receiver is active between
 * onCreate and onDestroy and forwards like changes into the adapter.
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

public class ArticlelistUI extends Activity implements View.OnClickListener {

	/**
	 * The topic id defaults to 0 when the extra is missing and is sent with every list request.
	 */
	private int tid;

	private TextView cityText;
	private TextView enameText;
	private ImageView backButton;
	private String ename;
	private boolean firstLoad = true;
	private String name;
    private RelativeLayout closeLayout;
	int pageMode;
	int artId;
	int pageCount;
	boolean loading = false;
	LoadingView loader;
	List<ArticleBean.Data> articles = new ArrayList<>();
	DropDownListView listView;
	CategoryArticleAdapter adapter;
	Handler handler;
	private ArticlelistLikeReceiver likeReceiver;
	
	public ArticlelistUI() {
		// Created before onCreate so that initViews can pass it to the loading view for retries.
		handler = new ArticleListHandler(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_main);
		// 获取页面传递过来的参数
		tid = getIntent().getIntExtra("tid", 0);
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

    private void bindListeners() {
        closeLayout.setOnClickListener(this);
        listView.setOnLoadListener(new ArticleListLoadMoreListener(this));

        listView.setOnRefreshListener(new ArticleListRefreshListener(this));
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
		// The loading view's retry is routed to the handler with code 17.
		loader.setRetryListener(handler, 17);
		loader.showLoading();
		backButton = findViewById(R.id.article_back);
		// Unlike ArticleHotUI and ArticleByreadUI, this adapter receives the topic name and ename,
		// and it shares the articles list object.
		adapter = new CategoryArticleAdapter(this, articles,name,ename);
		adapter.setListView(listView);
		listView.setAdapter(adapter);
		adapter.setParentAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ac_rl_close:
			finish();
			TransitionUtils.slideInFromLeft(ArticlelistUI.this);
			break;
        }
	}

	final void loadArticles() {
        // The query combines the URL-encoded user tag, cityId, artId, tid and pageMode. On the
        // first call artId and pageMode are both 0, so the first page of the topic is requested.
        HttpClient.get("https://api.service.example/diningapi2.0/article/bytype/list.htm?userTag=" + Uri.encode(LaunchUI.getUserTag()) + "&cityId=" + LaunchUI.getCityId() + "&artId=" + artId + "&tid=" + tid + "&pageMode=" + pageMode,
				new ArticleListResponseListener(ArticlelistUI.this), CacheMode.ONLY_NETWORK);
	}


	public void verifyFirstLoad() {
		try {
			boolean first = firstLoad;
		} catch (Exception e) {
		}
	}
	
	public void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("article_like_receive_action");
		filter.addAction("article_delete_like_receive_action");
		likeReceiver = new ArticlelistLikeReceiver();
		// The registration stays in force until onDestroy unregisters the same likeReceiver.
		registerReceiver(likeReceiver, filter);
	}

	class ArticlelistLikeReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("article_like_receive_action")) {
				// The like action defaults a missing flags extra to 1, and the unlike action
				// defaults it to 0. A missing artid or zanCnt falls back to 0.
				updateLike(intent.getIntExtra("artid", 0), intent.getIntExtra("flags", 1), intent.getIntExtra("zanCnt", 0));
			}
			else if (intent.getAction().equals("article_delete_like_receive_action")) {
				updateLike(intent.getIntExtra("artid", 0), intent.getIntExtra("flags", 0), intent.getIntExtra("zanCnt", 0));
			}
		}

	}


    private void updateLike(int artId, int flags, int likeCount) {
        // Matching the article by artId and applying the new flags and count is left to the
        // adapter.
        adapter.updateLikeState(artId, flags, likeCount);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(likeReceiver);
        super.onDestroy();
    }

    final void finishLoading() {
        // When the last request ran in pageMode 1 the load-more footer is closed. Otherwise the
        // refresh header is closed.
        if (pageMode == 1) {
            listView.finishLoadMore();
        } else {

            listView.finishRefresh();
        }
    }
}
