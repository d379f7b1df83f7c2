/*
 * Finishes SettingUI's request for the recommend link. Both outcomes close the progress dialog. On
 * success, the URL at index 0 is shared at once and also stored through LaunchUI.setShareUrl, so
 * later taps reuse it without a request.
 */
package com.alsavex.dining.ui.mine;

import com.squareup.okhttp.Request;
import com.alsavex.dining.net.HttpClient;
import com.alsavex.dining.model.GetUrlBean;
import com.alsavex.dining.ui.LaunchUI;

class RecommendUrlCallback extends HttpClient.ResponseCallback<GetUrlBean> {
    final SettingUI settingUI;

    RecommendUrlCallback(SettingUI settingUI) {
        this.settingUI = settingUI;
    }

    @Override
    public void onFailure(Request request, Exception error) {
        settingUI.loadingDialog.dismissProgress();
    }

    @Override
    public void onSuccess(GetUrlBean getUrl) {
        settingUI.loadingDialog.dismissProgress();
        settingUI.shareRecommend(getUrl.data.get(0).url);
        LaunchUI.setShareUrl(getUrl.data.get(0).url);
    }
}
