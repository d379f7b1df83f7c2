/*
 * Sends an article share request when message 17 arrives. The request is built in the params map
 * owned by the ShareUI this handler was created with, then passed to
 * ArticleLikeHelper.shareArticle. The values come from articleShare and shareDesc when shareList
 * is null, and from the first entry of shareList otherwise. Any other message code does nothing.
 */
package com.alsavex.dining.ui.mine;

import android.os.Handler;
import android.os.Message;

import com.alsavex.common.ArticleLikeHelper;
import com.alsavex.dining.ui.LaunchUI;

/*
 * 提交分享信息
 */
class ShareHandler extends Handler {
    final ShareUI shareUI;

    ShareHandler(ShareUI shareUI) {
        this.shareUI = shareUI;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 17:
                // The map belongs to ShareUI and is reused for every message, so clearing it first
                // keeps keys from an earlier share out of this request.
                this.shareUI.params.clear();
                if (this.shareUI.shareList == null) {
                    // With no shareList, a request goes out only for a logged-in user; otherwise
                    // the handler returns without sending.
                    if (LaunchUI.isLoggedIn()) {
                        this.shareUI.params.put("userTag", LaunchUI.getUserTag());
                        this.shareUI.params.put("artId", this.shareUI.articleShare.artId + "");
                        this.shareUI.params.put("url", this.shareUI.articleShare.url);
                        this.shareUI.params.put("title", this.shareUI.articleShare.title);
                        this.shareUI.params.put("desc", this.shareUI.shareDesc);
                        this.shareUI.params.put("shareTo", this.shareUI.shareChannel);
                        try {
                            ArticleLikeHelper.shareArticle(this.shareUI.params);
                        } catch (Exception e) {
                        }
                        return;
                    }
                    return;
                }
                // This branch has no login check and reads only element 0 of shareList.
                this.shareUI.params.put("userTag", LaunchUI.getUserTag());
                this.shareUI.params.put("artId", this.shareUI.shareList.get(0).getArtId() + "");
                this.shareUI.params.put("url", this.shareUI.shareList.get(0).getUrl());
                this.shareUI.params.put("title", this.shareUI.shareList.get(0).getTitle());
                this.shareUI.params.put("desc", this.shareUI.shareList.get(0).getDesc());
                this.shareUI.params.put("shareTo", this.shareUI.shareChannel);
                ArticleLikeHelper.shareArticle(this.shareUI.params);
                return;
            default:
                return;
        }
    }

}
