/*
 * Shows one article's detail screen with its content, comments and recommendations, filled by
 * UmengArticleCallback. onCreate reads artId, tname, tename and youmeng from the intent and picks
 * the userTag for the detail request. initViews then looks up the views, shows the loading prompt
 * and sends the request, after which the adapters and click listeners are attached. Like taps
 * change only local state, and syncLike posts any change when the screen closes through
 * article_out or the back key.
 */
package com.alsavex.dining.ui.article;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.Map;

/**
 * 显示文章详情，包括文章内容，评论列表
 */
public class UmengArticleUI extends LaunchUI implements View.OnClickListener{
	/**
	 * Id from the artId extra, 0 when the extra is absent. It is used for the detail URL, the like
	 * request and CommentListUI.
	 */
	private int artId;
	DisplayImageOptions imageOptions;
	LoadingView promptView;
	TouchInterceptWebView detailView;
	WebViewHelper webViewHelper;
	TextView motto;
	ImageView coverView;
	LinearLayout webContainer;
	private TextView titleView;
	private TextView titleEnView;
	ArticleDetailsBean.Data.ArticleShare articleShare;
	private String title;
	private String titleEn;
	private ImageView closeView;
	private ListViewView recommendListView,commentListView;
	ScrollView scrollView;
	TextView articleTitleView;
	TextView timeView,authorNameView;
	TextView authorView;
	TextView commentCountView;
	/**
	 * Set once in onCreate and used only in the detail URL. syncLike sends LaunchUI.getUserTag()
	 * instead, and only when the user is logged in.
	 */
	private String userTag;
	ImageView shareView,likeView;
	RecommendAdapter recommendAdapter;
	DetailsCommentAdapter commentAdapter;
	/**
	 * liked starts true and is set false by UmengArticleCallback when the server reports the
	 * article as liked; likedOrigin records that server state. A false liked selects the create
	 * request in syncLike, and a true liked selects the delete request.
	 */
	boolean liked=true;
	boolean likedOrigin =true;
	/**
	 * UmengArticleCallback replaces both lists and passes them to the adapters.
	 * UmengRecommendClickListener indexes recommendList, so the adapter and the listener read the
	 * same list.
	 */
	List<ArticleDetailsBean.Data.CommentList> comments = new ArrayList<ArticleDetailsBean.Data.CommentList>();
	List<ArticleDetailsBean.Data.RecommendArtList> recommendList=new ArrayList<ArticleDetailsBean.Data.RecommendArtList>();
	ImageView authorHeadView;
	
	/**
	 * Exists from construction, so initViews can register it as the prompt's retry target.
	 */
	Handler handler=new UmengArticleHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.articledetails_main);
		Intent intent=getIntent();
		artId =intent.getIntExtra("artId",0);
		title=intent.getStringExtra("tname");
		titleEn=intent.getStringExtra("tename");
		

		// A missing youmeng extra counts as 0, which uses the logged-in userTag. Any other value
		// uses the fixed tag "1111" for the detail request.
		int youmeng=intent.getIntExtra("youmeng", 0);
		if(youmeng==0){
			//不是友盟的，userTag用当前的登录的就行
			userTag=LaunchUI.getUserTag();
		}else {
			//随便写一个userTag
			userTag="1111";
		}
		
		
		
		// initViews ends by calling loadArticle, which builds its URL from userTag, so userTag
		// must be chosen before this call.
		initViews();
		setupAdapters();
		bindListeners();
	}

	/**
	 * 绑定事件监听器
	 */
	private void bindListeners() {
		closeView.setOnClickListener(this);
		shareView.setOnClickListener(this);
		likeView.setOnClickListener(this);
	}

	private void setupAdapters() {
		commentAdapter = new DetailsCommentAdapter(this, comments);
		recommendAdapter=new RecommendAdapter(this,recommendList);
		commentListView.setAdapter(commentAdapter);
		recommendListView.setAdapter(recommendAdapter);
	}

	private void initViews() {
		imageOptions = LaunchUI.buildDisplayOptions(true, 0, false);

		detailView = new TouchInterceptWebView(this);
		closeView = this.findViewById(R.id.article_out);
		webContainer = findViewById(R.id.wb_ll);
		authorView = this.findViewById(R.id.a_d_author);
		commentCountView=this.findViewById(R.id.num_textview_ad);
		motto = this.findViewById(R.id.a_d_remark);
		articleTitleView = this.findViewById(R.id.a_d_title);
		timeView = this.findViewById(R.id.a_d_ctime);
		scrollView=this.findViewById(R.id.article_sv);
		authorNameView = this.findViewById(R.id.a_d_author1);
	
		titleView=findViewById(R.id.ard_tv_tname);
		titleEnView=findViewById(R.id.ard_tv_tename);
		titleView.setText(title);
		titleEnView.setText(titleEn);
		
		
		
		coverView = this.findViewById(R.id.a_d_coverImg);
		promptView = new LoadingView(this,scrollView);
		// 287：重试时发给handler的消息
		promptView.setRetryListener(handler,287);
		promptView.showLoading();
		 coverView.setFocusable(true);  
		 coverView.setFocusableInTouchMode(true);  
		 coverView.requestFocus();  
		recommendListView=findViewById(R.id.article_cm_lv);
		shareView = findViewById(R.id.share_iv);
		likeView = findViewById(R.id.normal_tv);
		authorHeadView = this.findViewById(R.id.a_d_authorHead);
		commentListView=findViewById(R.id.article_comment_lv);
		
		recommendListView.setOnItemClickListener(new UmengRecommendClickListener(this));
		commentListView.setOnItemClickListener(new UmengCommentClickListener(this));
	
		loadArticle();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.article_out:
		    // syncLike runs before finish so a changed like state is posted on leaving. onKeyDown
		    // follows the same order for the back key.
		    syncLike();
			finish();
		    TransitionUtils.slideInFromLeft(this);
		    

		       break;
		case R.id.share_iv:
			Intent intent = new Intent(UmengArticleUI.this, ShareUI.class);
			Bundle bundle = new Bundle();
			// articleShare is filled by UmengArticleCallback, so tapping share before a successful
			// response passes null.
			bundle.putSerializable("articleShare",articleShare);
			intent.putExtras(bundle);
			startActivity(intent);
			TransitionUtils.slideInFromRight(this);
			break;
			
	    case R.id.normal_tv:
	    	// Logged-in taps only swap the icon and flip liked. For example, starting from true,
	    	// two taps return it to true, and syncLike later sends nothing. Logged-out users get a
	    	// toast and the state stays as it was.
	    	if (LaunchUI.isLoggedIn())
			{
	    	     if(liked){     
		             //点击收藏
		             likeView.setBackgroundResource(R.drawable.like_big_click); 
		             liked=false;
		         }else{     
		             //再次点击取消收藏
		             likeView.setBackgroundResource(R.drawable.like_big_normal);
		             liked=true;
		         }
			}
	    	else {
	    		CustomToast.show(UmengArticleUI.this,"首页右上角登录后才能收藏哦");
			}
	    	break;
		}
	}

	public void commentClick(View view) {
		openComments();
	}


	public void openComments(){
		Intent intent = new Intent(this, CommentListUI.class);
		intent.putExtra("artId", artId);
		startActivity(intent);
		TransitionUtils.slideInFromRight(this);
	}

	public void loadArticle() {
		// userTag is encoded with Uri.encode because it sits in the query string. artId is an int
		// and needs no encoding.
		String url = "https://api.example/diningapi2.0/article.htm?userTag=" +Uri.encode(userTag)+ "&artId="+ artId;
		HttpClient.get(url,new UmengArticleCallback(this),CacheMode.ONLY_NETWORK);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
		    syncLike();
			finish();
		    TransitionUtils.slideInFromLeft(this);
		    return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	

	private void syncLike()
	{
		// Posts only if the user is logged in and liked differs from likedOrigin. A false liked
		// posts create with flag 1, and a true liked posts delete with flag 0. Example: the server
		// said liked, so both start false; one tap makes liked true, and the delete request is
		// sent.
		if (LaunchUI.isLoggedIn() && liked != likedOrigin) 
		{
			String url;
			int flag;//用来表明是赞还是取消赞
			Map<String, String> params=new HashMap<String, String>();
			params.put("userTag",LaunchUI.getUserTag());
			params.put("artId", artId+"");
			if(liked==false){  
	            //赞 
                 url="https://api.example/diningapi2.0/article/zan/create.htm";
                 flag=1;

	        }else{     
	            //取消赞
                 url="https://api.example/diningapi2.0/article/zan/delete.htm";
                 flag=0;
	          }
			ArticleLikeHelper.postLikeRequest(url,params, artId, flag, getApplicationContext());
	     }
	}
}
