/*
 * Callback for the update check: HttpClient calls onStart, then onSuccess or onFailure, then
 * onFinish, all on the main thread. With showToast set, the progress dialog and every outcome are
 * shown; without it, only an available update reaches the user. The dialog opened in onStart is
 * closed in onFinish, so it closes after success and failure alike.
 */
package com.alsavex.common;

import android.app.Activity;

import com.squareup.okhttp.Request;
import com.alsavex.dining.model.CheckVersionBean;
import com.alsavex.dining.net.HttpClient;
import com.alsavex.dining.ui.helper.LoadingDialog;
import com.alsavex.dining.ui.helper.UpdateDialog;
import com.alsavex.dining.ui.view.CustomToast;

/**
 * Shows the update dialog when the server reports a newer build (hasNew "1"). The progress dialog
 * while the check runs, and the toasts for no update and for a failed check, show only when
 * showToast is set.
 */
class CheckVersionTask extends HttpClient.ResponseCallback<CheckVersionBean> {
    private final LoadingDialog loadingDialog;
    private final boolean showToast;
    private final UpdateDialog updateDialog;
    private final Activity activity;

    CheckVersionTask(LoadingDialog loadingDialog, boolean showToast, UpdateDialog updateDialog, Activity activity) {
        this.loadingDialog = loadingDialog;
        this.showToast = showToast;
        this.updateDialog = updateDialog;
        this.activity = activity;
    }

    @Override
    public void onStart(Request request) {
        if (showToast) {
            loadingDialog.showProgress(" 正在检查更新...", false);
        }
    }

    @Override
    public void onFailure(Request request, Exception e) {
        if (showToast) {
            CustomToast.show(activity, "检查更新失败,请稍候重试..");
        }
    }

    @Override
    public void onSuccess(CheckVersionBean bean) {
        // Comparing from the literal side lets a null hasNew count as no update.
        if ("1".equals(bean.data.hasNew)) {
            updateDialog.setUpdateInfo(bean);
            updateDialog.showUpdateDialog();
        } else if (showToast) {
            CustomToast.show(activity, "当前已是最新版本");
        }
    }

    @Override
    public void onFinish() {
        // A check without showToast may pass a null dialog, since onStart only uses the dialog
        // when showToast is set.
        if (loadingDialog != null) {
            loadingDialog.dismissProgress();
        }
    }
}
