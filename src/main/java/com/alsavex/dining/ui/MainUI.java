/*
 * Main activity showing a refreshable, load-more article list for the current city, with a
 * category grid as the list header. Every load goes through loadArticles, which builds the list
 * URL from city, user tag, lastArtId and pageMode and passes it to HttpClient with the current
 * cacheMode. Callers set lastArtId and pageMode first, either through updateArtIdAndLoad, which
 * reads them from the list's first or last article, or by resetting both to 0. Picking another
 * city, the retry handler and the refresh broadcasts reset paging and reload; like broadcasts only
 * patch the adapter. Back needs a second press before the activity finishes.
 */
package com.alsavex.dining.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alsavex.common.ActivityNavigator;
import com.alsavex.common.CacheMode;
import com.alsavex.common.TransitionUtils;
import com.alsavex.common.UpdateChecker;
import com.alsavex.dining.R;
import com.alsavex.dining.cache.CacheDatabaseHelper;
import com.alsavex.dining.model.ArticleBean;
import com.alsavex.dining.net.HttpClient;
import com.alsavex.dining.ui.adapter.ArticleListAdapter;
import com.alsavex.dining.ui.adapter.CategoryAdapter;
import com.alsavex.dining.ui.city.CityUI;
import com.alsavex.dining.ui.mine.LoginUI;
import com.alsavex.dining.ui.mine.MeUI;
import com.alsavex.dining.ui.view.CustomToast;
import com.alsavex.dining.ui.view.DropDownListView;
import com.alsavex.dining.ui.view.LoadingView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 主页面，支持上拉，下拉刷新动作
 */
@SuppressLint("NewApi")
public class MainUI extends LaunchUI implements View.OnClickListener {
	/**
	 * Static handle to the latest MainUI, assigned in onCreate; nothing in this class clears it.
	 */
	public static Activity mainActivity;

	/**
	 * Static, so shared by every MainUI instance; true after a first back press, which makes the
	 * next press finish.
	 */
	static Boolean exitPending = false;

	String refreshListUrl;
	/**
	 * CACHED_ELSE_NETWORK at creation and after the first-city broadcast; ONLY_NETWORK after
	 * another city is picked, so articles of the old city are not read back.
	 */
	CacheMode cacheMode;
	LoadingView dataLoader; // 刷失败重试加载器
	DropDownListView listView;
	private ImageView meIcon;
	TextView cityText;
	private RelativeLayout cityLayout;
	ArticleListAdapter articleAdapter;
	private CategoryAdapter gridAdapter;

	private GridView headerGrid;
	private ImageView goTopBtn;

	int pageMode = 0; // 0 -下拉刷新 1-上拉加载更多
	private int lastPageCount;
	boolean initialLoad = true;
	private boolean loadingFlag = false;

	/**
	 * 请求文章列表时使用的artId
	 */
	int lastArtId = 0;
	boolean receiverRegistered = false;
	private ActionReceiver actionReceiver;

	/**
	 * 存放文章列表数据
	 */
	List<ArticleBean.Data> articles = new ArrayList<ArticleBean.Data>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mainActivity = this;
		// 设置listView最后一次浏览的artId
		lastArtId = getArtId();
		// Set before initViews, which may call loadArticles and read cacheMode and lastArtId.
		cacheMode = CacheMode.CACHED_ELSE_NETWORK;
		// 初始化view
		initViews();
		// Must follow initViews, which looks up meIcon, cityLayout and listView; called earlier
		// these would still be null.
		bindListeners();
	}

	private void bindListeners() {
		meIcon.setOnClickListener(this);
		cityLayout.setOnClickListener(this);
		listView.setOnLoadListener(new MainLoadMoreListener(this));
		listView.setOnRefreshListener(new MainRefreshListener(this));
	}

	/**
	 * 初始化views
	 */
	private void initViews() {
		registerActionReceiver();
		// 检查更新
		UpdateChecker.checkForUpdate(MainUI.this, false);
		View headView = getLayoutInflater().inflate(R.layout.heard_gridview,
				null);
		headerGrid = headView.findViewById(R.id.main_ui_gd);
		goTopBtn = findViewById(R.id.goTopBtn);
		cityLayout = findViewById(R.id.main_rl_city);
		listView = findViewById(R.id.main_ui_lv);
		// Added before setAdapter, which older Android versions require for header views.
		listView.addHeaderView(headView);
		listView.setCanRefresh(true);
		listView.setCanLoadMore(true);
		meIcon = findViewById(R.id.main_me_iv);
		cityText = findViewById(R.id.city_main_tv);
		listView.setImageView(goTopBtn);
		goTopBtn.setOnClickListener(new ScrollToTopListener(this));
		gridAdapter = new CategoryAdapter(this);
		headerGrid.setAdapter(gridAdapter);
		articleAdapter = new ArticleListAdapter(this, articles);
		articleAdapter.setListView(listView);
		listView.setAdapter(articleAdapter);
		articleAdapter.setParentAdapter(articleAdapter);
		dataLoader = new LoadingView(MainUI.this, listView);
		// 4447 is the code loadHandler checks, so a retry reaches its reload branch.
		dataLoader.setRetryListener(loadHandler, 4447);
		dataLoader.showLoading();

		// With cityId 0 no request is sent here and loading stays shown until a retry or a
		// broadcast starts a load.
		if (getCityId() != 0) {
			loadArticles();
		}
		cityText.setText(LaunchUI.getCityName());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_me_iv: // 我的
			if (isLoggedIn()) {
				ActivityNavigator.startActivity(this, MeUI.class);
			} else {
				ActivityNavigator.startActivity(this, LoginUI.class);
			}
			break;

		case R.id.main_rl_city: // 所在城市
			Intent intent = new Intent(this, CityUI.class);
			startActivityForResult(intent, 1);
			TransitionUtils.slideInFromBottom(MainUI.this);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked, so RESULT_OK from any request lands here and its extras are
		// read as cityId and cityName.
		switch (resultCode) {
		case RESULT_OK:
			Bundle bundle = data.getExtras();
			int cityId = bundle.getInt("cityId");
			String cityName = bundle.getString("cityName");
			// Same city changes nothing. A different city replaces the cached city row, drops
			// cached and in-memory articles, resets paging to the first page and loads from the
			// network only.
			if (cityId != LaunchUI.getCityId()) {
				dataLoader.showLoading();
				LaunchUI.setCityId(cityId);
				LaunchUI.setCityName(cityName);
				CacheDatabaseHelper.getInstance(this).deleteAllCityInfo();
				CacheDatabaseHelper.getInstance(this).insertCityInfo(cityName,
						cityId);
				articles.clear();
				loadingFlag = false;
				pageMode = 0;
				lastArtId = 0;
				cacheMode = CacheMode.ONLY_NETWORK;
				cityText.setText(LaunchUI.getCityName());
				articleAdapter.notifyDataSetChanged();
				CacheDatabaseHelper.getInstance(this).deleteAllArticles();
				loadArticles();
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back never reaches super.onKeyDown, so default back handling is bypassed and false is
		// returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBackPress();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	protected void handleBackPress() {
		// First press arms exitPending, shows a hint and posts message 0 to exitHandler after 2000
		// ms; a press while still armed clears the image memory cache, cancels the toast and
		// finishes.
		if (!exitPending) {
			exitPending = true;
			CustomToast.show(this, "再按一次退出潮生活");
			exitHandler.sendEmptyMessageDelayed(0, 2 * 1000);
		} else {
			ImageLoader.getInstance().clearMemoryCache();
			CustomToast.cancelToast();
			finish();
		}
	}

	/**
	 * 根据pageMode更新lastArtId并加载文章
	 */
	public void updateArtIdAndLoad() {
		// Example: articles with ids 40, 35, 28 give lastArtId 40 for pageMode 0 and 28 for any
		// other pageMode; an empty list keeps the previous lastArtId.
		if (pageMode == 0) { // 需要加载最新文章，
			try {
				if (articles.size() > 0) {
					lastArtId = articles.get(0).artId;
				}
			} catch (Exception e) {
			}
		} else { // 加载更多
			if (articles.size() > 0) {
				lastArtId = articles.get(articles.size() - 1).artId;
			}
		}
		loadArticles();
	}

	public void registerActionReceiver() {
		IntentFilter filter = new IntentFilter();
		// Five actions: first-city setup, like, unlike and two that both reset the list.
		filter.addAction("first_app_city_receive_action");
		filter.addAction("article_like_receive_action");
		filter.addAction("article_delete_like_receive_action");
		filter.addAction("article_refresh_receive_action");
		filter.addAction("article_refresh_outlogin_receive_action");
		actionReceiver = new ActionReceiver();
		registerReceiver(actionReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(actionReceiver);
		super.onDestroy();
	}

	class ActionReceiver extends BroadcastReceiver {
		final MainUI mainUI = MainUI.this;

		@Override
		public void onReceive(Context context, Intent intent) {
			// Resets cacheMode, then queries the location endpoint over the network only, passing
			// this receiver to CityCallback.
			if (intent.getAction().equals("first_app_city_receive_action")) {
				dataLoader.showLoading();
				cacheMode = CacheMode.CACHED_ELSE_NETWORK;
				String cityName = null;
				try {
					if (null != LaunchUI.getCityName()) {
						// Encoded twice: "a b" becomes "a+b", then "a%2Bb". If getCityName()
						// returns null, cityName stays null and concatenation puts the text null
						// into the query.
						cityName = URLEncoder
								.encode(URLEncoder.encode(
										LaunchUI.getCityName(), "utf-8"),
										"utf-8");
					}

					// Latitude and longitude are appended as plain string values; only userTag
					// goes through Uri.encode.
					String url = "https://dining-api.example/diningapi2.0/location.htm"
							+ "?cityName="
							+ cityName + "&userTag=" + Uri.encode(LaunchUI.getUserTag())
							+ "&latitude=" + LaunchUI.getLatitude()
							+ "&longtitude=" + LaunchUI.getLongitude();
					HttpClient.request(url, new CityCallback(this),
							CacheMode.ONLY_NETWORK);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else if (intent.getAction().equals(
					"article_like_receive_action")) {
				// flags defaults to 1 here and 0 in the unlike branch; artid and zanCnt default to
				// 0.
				updateLikeState(intent.getIntExtra("artid", 0),
						intent.getIntExtra("flags", 1),
						intent.getIntExtra("zanCnt", 0));
			} else if (intent.getAction().equals(
					"article_delete_like_receive_action")) {
				updateLikeState(intent.getIntExtra("artid", 0),
						intent.getIntExtra("flags", 0),
						intent.getIntExtra("zanCnt", 0));
			} else if (intent.getAction().equals(
					"article_refresh_receive_action")) {
				resetList();
			} else if (intent.getAction().equals(
					"article_refresh_outlogin_receive_action")) {
				resetList();
			}
		}
	}

	/**
	 * 构建文章列表url
	 */
	public String buildListUrl() {
		// For example, cityId 5, lastArtId 28 and pageMode 1 give
		// "...list.htm?userTag=<tag>&cityId=5&artId=28&pageMode=1". userTag is appended
		// URL-encoded.
		int cityId = LaunchUI.getCityId();
		String userTag = LaunchUI.getUserTag();
		StringBuilder builder = new StringBuilder();
		builder.append("https://dining-api.example/diningapi2.0/article/byhot/list.htm")
				.append("?userTag=").append(Uri.encode(userTag)).append("&cityId=")
				.append(cityId).append("&artId=").append(lastArtId)
				.append("&pageMode=").append(pageMode);

		return builder.toString();
	}

	/**
	 * 加载动作
	 */
	public void loadArticles() {
		// The URL is built at call time, so the request uses whatever lastArtId, pageMode and
		// cacheMode hold now.
		HttpClient.request(buildListUrl(), new ArticleListCallback(MainUI.this),
				cacheMode);
	}

	private void updateLikeState(int artId, int flags, int zanCnt) {
		articleAdapter.updateLikeState(artId, flags, zanCnt);
	}

	/**
	 * 完成刷新
	 */
	final void finishRefresh() {
		// pageMode 1 ends the list's load-more state; any other value ends its refresh state.
		if (pageMode == 1) {
			listView.finishLoadMore();
		} else {
			listView.finishRefresh();
		}
	}

	/**
	 * 出错界面点击重试事件及无网络界面点击事件监听
	 */
	Handler loadHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Other codes are ignored; a retry restarts from the first page with the current
			// cacheMode.
			if (msg.what == 4447) {
				lastArtId = 0;
				pageMode = 0;
				dataLoader.showLoading();
				loadArticles();
			}
		};
	};

	/**
	 * Pull-to-refresh (0) and load-more (2) from the list.
	 */
	Handler listHandler = new MainUIHandler(this);

	int pendingReset;
	/**
	 * Receives the empty message 0 that handleBackPress posts 2000 ms after a first back press.
	 */
	Handler exitHandler = new RefreshResetHandler(this);

	/**
	 * 刷新列表
	 */
	private void resetList() {
		// Keeps the current cacheMode; notifies the adapter before reloading.
		articles.clear();
		// articles is the list given to ArticleListAdapter in initViews, so the adapter is
		// notified right after the clear.
		articleAdapter.notifyDataSetChanged();
		lastArtId = 0;
		pageMode = 0;
		loadArticles();
	}
}
