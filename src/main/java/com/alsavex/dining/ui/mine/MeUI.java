/*
 * Shows the user's profile with a pageable list of liked articles. onCreate registers LikeReceiver
 * for the logout and delete-like broadcasts, builds the views, starts the first list request and
 * then attaches the adapter to likeList. Paging uses pageMode and lastLikeId: the first request
 * sends mode 0 and id 0, and each pull-up sends mode 1 with the last row's likeId. MeLikeCallback
 * appends rows and records loadState for finishLoadMore. LikeReceiver closes the screen on logout
 * and drops a deleted article from the list.
 */
package com.alsavex.dining.ui.mine;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alsavex.common.ActivityNavigator;
import com.alsavex.common.CacheMode;
import com.alsavex.common.TransitionUtils;
import com.alsavex.common.WeixinLogin;
import com.alsavex.dining.R;
import com.alsavex.dining.net.HttpClient;
import com.alsavex.dining.model.MeLikeBean;
import com.alsavex.dining.ui.LaunchUI;
import com.alsavex.dining.ui.MeLikeAdapter;
import com.alsavex.dining.ui.message.MessageUI;
import com.alsavex.dining.ui.view.ListViewView;
import com.alsavex.dining.ui.view.LoadingView;
import com.alsavex.dining.ui.view.PullToRefreshLayout;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.OauthHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人界面
 */
public class MeUI extends Activity implements View.OnClickListener, PullToRefreshLayout.OnLoadMoreListener {

    private WeixinLogin socialLogin;// 第三方登入
    private ImageView settingButton;// 设置的按钮
    private ImageView cityImage;// 城市图片
    private RelativeLayout closeLayout;// 关闭按钮
    private ImageView messageButton;// 消息的按钮
    private ImageView circleImage;// 圆角头像
    private TextView nameText;// 用户名称
    private ListViewView likeListView;// 喜欢的列表

    MeLikeAdapter likeAdapter;// 用户喜欢的数据
    private LikeReceiver receiver;// 退出登录及删除喜欢的广播
    /**
     * Starts at 0 for the first page and becomes 1 on the first pull-up. Nothing here sets it
     * back, and finishLoadMore only ends the pull-up in mode 1.
     */
    private int pageMode = 0;// 分页模式
    /**
     * Sent as the likeId parameter. It is 0 on the first request, then the likeId of the last
     * loaded row.
     */
    private int lastLikeId = 0;// 当前最后点赞id
    /**
     * Passed to MeLikeAdapter, and read or changed by MeLikeCallback, MeItemClickListener and
     * LikeReceiver.
     */
    List<MeLikeBean.Data> likeList = new ArrayList<MeLikeBean.Data>();// 用户喜欢的列表
    PullToRefreshLayout refreshLayout;
    /**
     * Set by MeLikeCallback to 0 after a successful page or 1 after a failure, then passed to
     * refreshLayout.finishLoadMore.
     */
    int loadState;// 加载状态标志
    LoadingView stateView;// 状态提示条

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_ui_main);

        // 注册广播,退出登录及删除喜欢
        IntentFilter filter = new IntentFilter();
        filter.addAction("mine_out_login_receive_action");// 退出登录
        filter.addAction("article_delete_like_receive_action");// 删除
        receiver = new LikeReceiver();
        // The exported flag exists from API 33. RECEIVER_NOT_EXPORTED stops other apps from
        // sending these actions here, while broadcasts from this app, such as
        // LogoutClickListener's, still arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        initViews();
        bindClicks();
        initAdapter();
    }

    /**
     * 使用适配器显示喜欢数据列表
     */
    private void initAdapter() {
        likeAdapter = new MeLikeAdapter(this, likeList);
        likeListView.setAdapter(likeAdapter);
    }

    /**
     * 绑定控件事件
     */
    private void bindClicks() {
        settingButton.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        messageButton.setOnClickListener(this);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // This screen only calls logout on it, from LikeReceiver, so no progress dialog is passed.
        socialLogin = new WeixinLogin(MeUI.this, null);
        settingButton = findViewById(R.id.setting);
        cityImage = findViewById(R.id.city_iv);
        closeLayout = findViewById(R.id.me_rl_close);
        messageButton = findViewById(R.id.message);
        circleImage = findViewById(R.id.me_circle);
        circleImage.setFocusable(true);
        circleImage.setFocusableInTouchMode(true);
        circleImage.requestFocus();
        nameText = findViewById(R.id.me_name);
        likeListView = findViewById(R.id.me_sc_lv);
        // The state view is tied to the list view and shows loading until MeLikeCallback replaces
        // it with a message or hides it.
        stateView = new LoadingView(this, likeListView);
        stateView.showLoading();
        likeListView.setOnItemClickListener(new MeItemClickListener(this));
        // 用户头像和用户名称
        if(LaunchUI.getHeadUrl() != null) {
            ImageLoader.getInstance().displayImage(LaunchUI.getHeadUrl(), circleImage, LaunchUI.buildRoundedOptions(180, false, 1, true));
        }
        nameText.setText(LaunchUI.getNickName());

        refreshLayout = findViewById(R.id.prlCommonRefresh);
        refreshLayout.setOnLoadMoreListener(this);
        // Pull-up stays off until the first non-empty page arrives and MeLikeCallback enables it.
        // Pull-down is never enabled here.
        refreshLayout.setCanPullUp(false);
        refreshLayout.setCanPullDown(false);
        // 加载用户喜欢的列表
        loadLikes();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.setting) {
            // 设置点击事件
            ActivityNavigator.startActivity(this, SettingUI.class);
        }else if (v.getId() == R.id.me_rl_close) {
            finish();
            TransitionUtils.slideInFromLeft(this);
        } else if (v.getId() == R.id.message) {
            // 消息点击事件
            ActivityNavigator.startActivity(this, MessageUI.class);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver stops getting broadcasts once
        // this screen is destroyed.
        unregisterReceiver(receiver);
    }

    // 加载更多喜欢列表
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        pageMode = 1;
        try {
            // On an empty list, get(-1) throws, and the catch keeps the previous lastLikeId. For
            // example, it stays 0 if nothing was ever loaded.
            lastLikeId = likeList.get(likeList.size() - 1).likeId;
        } catch (Exception e) {
        }
        loadLikes();
    }

    public void loadLikes() {
        // The user tag is URL-encoded because it goes into the query string. For example, pageMode
        // 1 and lastLikeId 57 add "&pageMode=1&likeId=57".
        HttpClient.get("https://api.example/diningapi2.0/like/list.htm?userTag=" + Uri.encode(LaunchUI.getUserTag()) + "&pageMode=" + pageMode + "&likeId=" + lastLikeId,
                new MeLikeCallback(this),
                CacheMode.ONLY_NETWORK);
    }
    // 加载更多完成
    final void finishLoadMore() {
        // In mode 0 no pull-up was started, so there is nothing to finish.
        if(pageMode == 1) {
            refreshLayout.finishLoadMore(loadState);
        }
    }

    //退出登录、以及删除列表中文章的广播
    class LikeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Logout clears the stored WEIXIN authorization, logs the social session out and
            // closes this screen.
            if(intent.getAction().equals("mine_out_login_receive_action")) {
                OauthHelper.remove(MeUI.this, SHARE_MEDIA.WEIXIN);
                socialLogin.logout(SHARE_MEDIA.WEIXIN);
                finish();
            } else if(intent.getAction().equals("article_delete_like_receive_action")) {
                // Compares each row's artId with the broadcast's artid extra and removes only the
                // first match. A missing extra reads as 0.
                if (likeList != null && likeList.size() > 0) {
                    for (int i = 0; i < likeList.size(); i++) {
                        if (likeList.get(i).artId == intent.getIntExtra("artid", 0)) {
                            likeList.remove(i);
                            break;
                        }
                    }
                }

                try {
                    // When the last row is gone, the state view switches to the empty image.
                    if (likeList.size() <= 0) {
                        stateView.showLoading();
                        stateView.showMessage(R.drawable.none, 0);
                    }
                } catch (Exception e) {

                }
                // The adapter is refreshed whether or not a row was removed.
                likeAdapter.notifyDataSetChanged();

            }

        }

    }

}
