/*
 * Shows the user's comments in a list that only pages at the bottom, because pull-down is
 * disabled. initViews shows the loader, binds the adapter to the shared comments list and makes
 * the first request. CommentLoadCallback appends results and sets errorState. onLoadMore switches
 * to paging mode, using the last comment's cmtId as the cursor. onLoadFinished reports errorState
 * to the refresh layout only in that mode.
 */
package com.alsavex.dining.ui.comment;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alsavex.common.CacheMode;
import com.alsavex.common.TransitionUtils;
import com.alsavex.dining.R;
import com.alsavex.dining.net.HttpClient;
import com.alsavex.dining.model.MyCommentBean;
import com.alsavex.dining.ui.LaunchUI;
import com.alsavex.dining.ui.adapter.MyCommentAdapter;
import com.alsavex.dining.ui.view.ListViewView;
import com.alsavex.dining.ui.view.LoadingView;
import com.alsavex.dining.ui.view.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表界面
 * 
 */
public class CommentUI extends Activity implements View.OnClickListener,PullToRefreshLayout.OnLoadMoreListener {
	/**
	 * 评论列表
	 */
	private ListViewView listView;

	private ImageView backButton;

	private RelativeLayout contentLayout;

	private PullToRefreshLayout refreshLayout;

	LoadingView loader;

	/**
	 * 0代表刷新或者初次加载，1代表加载更多
	 */
	private int pageMode = 0;

	/**
	 * 评论的列表
	 */
	List<MyCommentBean.Data> comments = new ArrayList<MyCommentBean.Data>();

	MyCommentAdapter adapter;

	/**
	 * Cursor sent as cmtId: 0 on the first load, and afterwards the cmtId of the last comment in
	 * the list.
	 */
	private int lastCmtId;

	/**
	 * 0 after a successful response and 1 after a failure; set by CommentLoadCallback before
	 * onLoadFinished hands it to finishLoadMore.
	 */
	int errorState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_main);
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		listView = findViewById(R.id.cm_lv);
		backButton = findViewById(R.id.noticec_back);
		contentLayout = findViewById(R.id.main_cm_rl);
		refreshLayout = findViewById(R.id.prlCommonRefresh);
		loader = new LoadingView(this, refreshLayout);
		loader.showLoading();
		refreshLayout.setOnLoadMoreListener(this);
		refreshLayout.setCanPullDown(false);
		contentLayout.setOnClickListener(this);

		adapter = new MyCommentAdapter(this, comments);
		listView.setAdapter(adapter);
		/**
		 * 首次进入加载数据
		 */
		loadComments();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.main_cm_rl:
                finish();
                TransitionUtils.slideInFromLeft(this);
                break;

		}
	}

	private void loadComments() {
		// The query carries the URL-encoded user tag, the cursor and pageMode, and every call goes
		// to the network rather than the cache.
		HttpClient.get("https://dining-api.example/diningapi2.0/comment/list.htm?userTag=" + Uri.encode(LaunchUI.getUserTag()) + "&cmtId=" + lastCmtId + "&pageMode=" + pageMode, new CommentLoadCallback(this), CacheMode.ONLY_NETWORK);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		pageMode = 1;
		try {
			// With an empty list, get(-1) throws and the exception is swallowed, so lastCmtId
			// keeps its previous value, which is 0 if nothing has loaded.
			lastCmtId = comments.get(comments.size() - 1).cmtId;
		} catch (Exception e) {

		}
		loadComments();
	}

	final void onLoadFinished() {
		// Initial loads with pageMode 0 leave the refresh layout alone; only load-more requests
		// report errorState to it.
		if (pageMode == 1) {
			refreshLayout.finishLoadMore(errorState);
		}
	}

}
