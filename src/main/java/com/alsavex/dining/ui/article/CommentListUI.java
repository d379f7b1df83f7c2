/*
 * Shows the comments of one article, paged by a cursor. The first request asks from comment id 0,
 * and each load-more asks from the id of the last comment held. The pull layout allows only
 * load-more at the bottom, not pull-down. For logged-in users a chat action swaps in an input bar
 * and opens the keyboard. Submitting and text watching are handled by listener classes that
 * receive this activity, and the server response goes to CommentListResponseListener.
 * finishRefresh closes the load-more indicator with the stored refreshFlag.
 */
package com.alsavex.dining.ui.article;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsavex.common.CacheMode;
import com.alsavex.common.TransitionUtils;
import com.alsavex.dining.R;
import com.alsavex.dining.net.HttpClient;
import com.alsavex.dining.model.ACommentBean;
import com.alsavex.dining.ui.LaunchUI;
import com.alsavex.dining.ui.adapter.CommentAdapter;
import com.alsavex.dining.ui.helper.LoadingDialog;
import com.alsavex.dining.ui.view.CustomToast;
import com.alsavex.dining.ui.view.ListViewView;
import com.alsavex.dining.ui.view.LoadingView;
import com.alsavex.dining.ui.view.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class CommentListUI extends Activity implements PullToRefreshLayout.OnLoadMoreListener {

	/**
	 * pageMode 0 together with lastCmtId 0 requests the first page. onLoadMore switches to mode 1
	 * and sets a real cursor.
	 */
	private int pageMode = 0;
	private int lastCmtId = 0;

	private boolean firstLoad = true;
	private boolean loading = false;
	private RelativeLayout contentLayout;
	private PullToRefreshLayout refreshLayout;
	private View divider;
	int refreshFlag;
	private ListViewView commentListView;
	int artId;
	HashMap<String, String> params = new HashMap<String, String>();
	CommentAdapter commentAdapter;
	List<ACommentBean.Data> comments = new ArrayList<ACommentBean.Data>();
	LoadingView loader;
	TextView sendButton;
	EditText inputEdit;
	//chat layout
	RelativeLayout chatLayout;
	InputMethodManager inputMethodManager;
	private RelativeLayout bottomLayout;
	Handler handler;
	private LinearLayout moreLayout;
	LoadingDialog progressDialog;
	
	public CommentListUI() {
		super();
		// Created in the constructor so that the loading view can take it as the retry target
		// during initViews.
		handler = new CommentListHandler(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_cm_list);
		artId = getIntent().getIntExtra("artId", 0);
		initViews();
		initAdapter();
	}

	private void initAdapter() {
		// The adapter shares the comments list object and receives the article's id.
		commentAdapter = new CommentAdapter(this, comments, artId);
		commentListView.setAdapter(commentAdapter);
	}

	private void initViews() {
		progressDialog = new LoadingDialog(this);
		commentListView = findViewById(R.id.article_cm_lv);
		contentLayout = findViewById(R.id.content);
		refreshLayout = findViewById(R.id.prlCommonRefresh);
		refreshLayout.setOnLoadMoreListener(this);
		// Only the bottom load-more gesture is enabled, so onLoadMore is the only paging entry
		// point.
		refreshLayout.setCanPullDown(false);
		chatLayout = findViewById(R.id.chat_rl_c);
		bottomLayout = findViewById(R.id.rl_bottom);
		moreLayout = findViewById(R.id.more);
		inputEdit = findViewById(R.id.et_sendmessage);
		sendButton = findViewById(R.id.iv_emoticons_normal);
		divider = findViewById(R.id.chat_hr);
		loader = new LoadingView(this, contentLayout);
		loader.setRetryListener(handler,
				287);
		loader.showLoading();
		sendButton.setOnClickListener(new CommentSubmitClickListener(this));
		// The first page is requested before the text watcher is attached to the input field.
		loadComments();
		inputEdit.addTextChangedListener(new CommentInputWatcher(this));
	}
	
	public void back(View view){
		finish();
        TransitionUtils.slideInFromLeft(CommentListUI.this);
	}
	
	public void chat(View view){
		// Logged-out users only get a toast. Logged-in users see the chat bar replaced by the
		// input bar, with the divider hidden and the input focused.
		if (LaunchUI.isLoggedIn()) {
			chatLayout.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.VISIBLE);
			inputEdit.setFocusable(true);
			inputEdit.setFocusableInTouchMode(true);
			inputEdit.requestFocus();
			// The keyboard is shown by a task on a Timer thread after 100 ms, not directly in this
			// call.
			new Timer().schedule(new ShowSoftInputTask(this), 100L);
		} else {
			CustomToast.show(this,getResources().getString(R.string.no_login));
		}
	}
	
	public void hideKeyboard() {
		inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(),0);
	}


	public void loadComments() {
		HttpClient.get(
				"https://api.service.example/diningapi2.0/article/comment/list.htm?userTag=" + Uri.encode(LaunchUI.getUserTag()) + "&artId=" + artId + "&cmtId=" + lastCmtId + "&pageMode=" + pageMode,
				new CommentListResponseListener(this), CacheMode.ONLY_NETWORK);
	}

	final void clearInput() {
		hideKeyboard();
		// Hides the keyboard first, then empties the input field.
		inputEdit.setText(null);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// At least one comment must already be loaded, because an empty list makes get(-1) throw
		// IndexOutOfBoundsException. Example: if the last comment's cmtId is 42, the next request
		// sends cmtId 42 with pageMode 1.
		lastCmtId = comments.get(comments.size() - 1).cmtId;
		pageMode = 1;
		loadComments();
	}

	public void finishRefresh() {
		// In pageMode 0, which is the first load, nothing is closed. Only a load-more finishes the
		// indicator, using refreshFlag as its result.
		if (pageMode == 1) {
			refreshLayout.finishLoadMore(refreshFlag);
		}
	}

}
