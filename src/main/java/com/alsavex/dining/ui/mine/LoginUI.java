/*
 * Runs the sign-in screen. The login tile and the close tile both go through onClick. The login
 * tile first checks that the WEIXIN client app is installed, then shows a progress dialog and
 * starts WeixinLogin's authorization. The close tile leaves with a slide transition. The same
 * progress dialog is given to WeixinLogin when it is built. onActivityResult passes activity
 * results on to the social SDK's SSO handler for the request code, so the authorization started
 * here can complete.
 */
package com.alsavex.dining.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alsavex.common.TransitionUtils;
import com.alsavex.common.WeixinLogin;
import com.alsavex.dining.R;
import com.alsavex.dining.ui.helper.LoadingDialog;
import com.alsavex.dining.ui.view.CustomToast;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 登录界面
 */
public class LoginUI extends Activity implements View.OnClickListener {

    private RelativeLayout loginLayout;// 登入的按钮

    LoadingDialog progressDialog;// 等待提示框

    WeixinLogin socialLogin;// 第三方登入

    private ImageView backImage;// 返回
    private RelativeLayout closeLayout;// 关闭按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_main);
        initViews();
        bindListeners();
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        loginLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
    }

    /**
     * 初始化view
     */
    private void initViews() {
        progressDialog = new LoadingDialog(this);
        // Built before the listeners are bound, because onClick and onActivityResult both call
        // into socialLogin.
        socialLogin = new WeixinLogin(LoginUI.this, progressDialog);
        loginLayout = findViewById(R.id.login_rl);
        backImage = findViewById(R.id.article_back);
        closeLayout = findViewById(R.id.lg_rl_close);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_rl:// 微信登录
                // If the client app is missing, no progress is shown and no authorization starts;
                // only a toast appears.
                if (socialLogin.getWeixinApi().isWXAppInstalled()) {
                    progressDialog.showProgress("正在登录", false);
                    socialLogin.authorize(SHARE_MEDIA.WEIXIN);

                } else {

                    CustomToast.show(this, "未装微信客户端");
                }
                break;
            case R.id.lg_rl_close: // 返回
                finish();
                TransitionUtils.slideInFromLeft(this);
                break;
        }
    }

    /**
     * 重写activity 回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The handler is looked up by request code. When none comes back, the result is not passed
        // on.
        UMSsoHandler ssoHandler = socialLogin.getSocialService().getConfig()
                .getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

    }
}
