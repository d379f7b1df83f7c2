/*
 * Handles the server's reply to the login post made by WeixinLogin.authorize, using that object's
 * activity and loadingDialog fields directly. A network failure, or any error other than "0", goes
 * to loginFailed, which closes the dialog and shows a toast while the login screen stays open.
 * Success stores the user and uid, closes the dialog, finishes the activity and broadcasts the
 * refresh action.
 */
package com.alsavex.common;

import android.content.Intent;

import com.squareup.okhttp.Request;
import com.alsavex.dining.model.LoginBean;
import com.alsavex.dining.net.HttpClient;
import com.alsavex.dining.ui.LaunchUI;
import com.alsavex.dining.ui.view.CustomToast;

/**
 * Stores the logged-in user, closes the login screen and has the main list reload for the user.
 */
class LoginCallback extends HttpClient.ResponseCallback<LoginBean> {
    final WeixinLogin weixinLogin;

    LoginCallback(WeixinLogin weixinLogin) {
        this.weixinLogin = weixinLogin;
    }

    @Override
    public void onFailure(Request request, Exception e) {
        loginFailed();
    }

    @Override
    public void onSuccess(LoginBean login) {
        // error is the string "0" on success.
        if (!"0".equals(login.error)) {
            loginFailed();
            return;
        }
        LaunchUI.saveUserInfo(login.data.head, login.data.nickName, login.data.userTag);
        LaunchUI.setUid(login.data.uid);
        if (weixinLogin.loadingDialog != null) {
            weixinLogin.loadingDialog.dismissProgress();
        }
        // finish only schedules the close, so the same activity can still send the broadcast on
        // the next lines.
        weixinLogin.activity.finish();
        Intent intent = new Intent();
        intent.setAction("article_refresh_receive_action");
        weixinLogin.activity.sendBroadcast(intent);
    }

    private void loginFailed() {
        if (weixinLogin.loadingDialog != null) {
            weixinLogin.loadingDialog.dismissProgress();
        }
        CustomToast.show(weixinLogin.activity, "登录失败");
    }
}
