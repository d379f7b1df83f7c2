/*
 * Runs the settings screen. initViews fills in the avatar, nickname and version and sets the push
 * toggle. onClick handles the close and recommend tiles, and each public method taking a View
 * starts one action: feedback, logout, dialing, about, update check or cache clearing. Logout
 * shows a confirmation dialog whose buttons are handled by LogoutClickListener and
 * CancelClickListener, which dismiss logoutDialog. The recommend tile shares the URL already held
 * by LaunchUI, or first fetches one, with RecommendUrlCallback then calling shareRecommend.
 */
package com.alsavex.dining.ui.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alsavex.common.ActivityNavigator;
import com.alsavex.common.AppInfo;
import com.alsavex.common.CacheMode;
import com.alsavex.common.TransitionUtils;
import com.alsavex.common.UpdateChecker;
import com.alsavex.dining.R;
import com.alsavex.dining.net.HttpClient;
import com.alsavex.dining.model.RestShareBean;
import com.alsavex.dining.ui.LaunchUI;
import com.alsavex.dining.ui.helper.LoadingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 设置界面
 */
public class SettingUI extends Activity implements View.OnClickListener {

    private TextView versionText;
    private RelativeLayout closeLayout;// 关闭按钮
    private TextView nameText;
    private ToggleButton toggleButton;// 增加的推送的按钮
    private ImageView cityImage;// 城市图片
    private ImageView settingAvatar;// 头像
    private RelativeLayout recommendLayout;// 推荐赚赞
    private TextView logoutYesText;
    private TextView logoutNoText;
    /**
     * Assigned each time the logout dialog is shown. The two dialog listeners dismiss this
     * instance.
     */
    AlertDialog logoutDialog;
    /**
     * Shared with RecommendUrlCallback, which dismisses it. clearCache also shows it.
     */
    LoadingDialog loadingDialog;

    /**
     * Each shareRecommend call appends one entry, and the whole list is handed to ShareUI as the
     * rs extra.
     */
    private List<RestShareBean> shareList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_ui);
        initViews();
        bindClicks();
    }

    private void bindClicks() {
        closeLayout.setOnClickListener(this);
        recommendLayout.setOnClickListener(this);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        shareList = new ArrayList<RestShareBean>();
        loadingDialog = new LoadingDialog(SettingUI.this);

        cityImage = findViewById(R.id.city_iv);
        versionText = findViewById(R.id.vername);
        closeLayout = findViewById(R.id.st_rl_close);
        nameText = findViewById(R.id.st_tv_name);
        toggleButton = findViewById(R.id.toggle_bt);
        settingAvatar = findViewById(R.id.st_iv);
        recommendLayout = findViewById(R.id.recommend_rl);
        //  显示用户名和 用户头像
        if(LaunchUI.getHeadUrl() != null) {
            ImageLoader.getInstance().displayImage(LaunchUI.getHeadUrl(), settingAvatar, LaunchUI.buildRoundedOptions(180, false,
                    0, true));
        }
        versionText.setText(AppInfo.getVersionName(this));
        nameText.setText(LaunchUI.getNickName());
        // 通知栏推送的显示
        toggleButton.setChecked(!LaunchUI.isPushEnabled());
        // The listener is attached after setChecked, so setting the initial state does not trigger
        // refreshPushState.
        toggleButton.setOnCheckedChangeListener(new SettingCheckedListener(this));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.st_rl_close:// 退出当前界面
                this.finish();
                TransitionUtils.slideInFromLeft(this);
                break;
            case R.id.recommend_rl:// 向用户推荐的链接
                // A URL already stored by RecommendUrlCallback skips the network request.
                if (LaunchUI.getShareUrl() != null) {
                    shareRecommend(LaunchUI.getShareUrl());
                } else {
                    loadingDialog.showProgress(" 正在获取推荐信息...", false);
                    // RecommendUrlCallback closes the dialog and, on success, calls shareRecommend
                    // with entry 0 of the list.
                    HttpClient.get("https://api.example/diningapi2.0/common/get_url.htm", new RecommendUrlCallback(this), CacheMode.ONLY_NETWORK);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 分享推荐页面
     * @param url
     */
    final void shareRecommend(final String url) {
        RestShareBean rs = new RestShareBean();
        rs.setUrl(url);
        rs.setTitle("潮生活");
        rs.setDesc("非常好玩的应用~~,快来下载吧！");
        shareList.add(rs);
        Intent shareintent = new Intent(getApplication(), ShareUI.class);
        Bundle bundle = new Bundle();
        // ShareUI reads this back with getSerializableExtra("rs"); the cast holds because
        // shareList is an ArrayList.
        bundle.putSerializable("rs", (Serializable) shareList);
        shareintent.putExtra("apId", -1);
        shareintent.putExtras(bundle);
        startActivity(shareintent);
        TransitionUtils.slideInFromRight(this);
    }
    /**
     * 意见反馈按钮的点击事件
     *
     * @param view
     */
    public void feedbackOver(View view) {
        // 跳转页面
        ActivityNavigator.startActivity(this, FeedbackUI.class);
    }

    /**
     * 注销
     *
     * @param view
     */
    public void outlogin(View view) {
        outlogin();
    }
    /** 显示注销弹窗界面 */
    private void outlogin() {
        View view = LayoutInflater.from(this).inflate(R.layout.logon_dialog,
                null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        // show() creates, shows and returns the dialog. The field must be set here because both
        // button listeners dismiss it through the activity.
        logoutDialog = builder.show();
        logoutYesText = view.findViewById(R.id.but_log_yes);
        logoutNoText = view.findViewById(R.id.but_log_out);

        logoutYesText.setOnClickListener(new LogoutClickListener(this));

        logoutNoText.setOnClickListener(new CancelClickListener(this));
    }

    /**
     * 联系我们按钮的点击事件
     *
     * @param view
     */
    public void playPhone(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:400-555-0100"));
            // Starts the dialer in its own task. If starting it fails, the exception is caught and
            // only printed.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关于我们按钮的点击事件方法体
     *
     * @param view
     */
    public void correLation(View view) {
        ActivityNavigator.startActivity(this, CorrelationUI.class);
    }
    /**
     * 检查版本
     * @param view
     */
    public void checkVersion(View view) {
        UpdateChecker.checkForUpdate(this, true);
    }
    /**
     * 清空缓存
     * @param view
     */
    public void clearCache(View view) {
        loadingDialog.showProgress(" 清空缓存中...", false);
        // Clearing runs on the started thread rather than on the UI thread, while the progress
        // dialog stays up.
        new ClearCacheThread(this).start();
    }
}
