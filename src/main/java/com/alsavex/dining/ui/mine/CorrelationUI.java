/*
 * Shows the about page. onCreate sets the layout, puts a loading view over the web container,
 * creates the web view and requests the URL list. CorrelationCallback later fills in the page or
 * an error image.
 */
package com.alsavex.dining.ui.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alsavex.common.CacheMode;
import com.alsavex.common.TransitionUtils;
import com.alsavex.dining.R;
import com.alsavex.dining.net.HttpClient;
import com.alsavex.dining.ui.view.LoadingView;
import com.alsavex.dining.ui.view.TouchInterceptWebView;
import com.alsavex.dining.ui.view.WebViewHelper;

/**
 * 关于我们界面
 */
public class CorrelationUI extends Activity {

	/**
	 * Stays null until CorrelationCallback succeeds with at least two entries.
	 */
	WebViewHelper webLoader;// 网页加载类
	LinearLayout wbContainer;// 包裹网页的容器
    TouchInterceptWebView webView;// 网页实体
    LoadingView stateView;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.correlation_main);
		loadWebUrl();
	}

	/**
	 * 加载服务器url
	 */
	private void loadWebUrl() {
		wbContainer = findViewById(R.id.cl_wb);
        // The loading view must exist before the request is sent, because both callback branches
        // call into stateView.
        stateView = new LoadingView(this, wbContainer);
        stateView.showLoading();
		// Built in code rather than found in the layout. The callback hands it to WebViewHelper
		// together with wbContainer.
		webView = new TouchInterceptWebView(this);
		HttpClient.get("https://api.example/diningapi2.0/common/get_url.htm",
				new CorrelationCallback(this), CacheMode.ONLY_NETWORK);
	}

	/**
	 * 返回按钮点击事件
	 * 
	 * @param view
	 */
	public void back(View view) {
		this.finish();
		TransitionUtils.slideInFromLeft(this);
	}
}
