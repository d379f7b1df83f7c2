/*
 * Presents the share sheet. onCreate widens the window to the display width, then reads either a
 * RestShareBean list (the rs extra) or an article's share data (the articleShare extra). initViews
 * hands the title, link, description and picture to ShareHelper, with uid and scene query
 * parameters appended to the link. The friend and moment buttons post through
 * ShareHelper.postShare, cancel closes the screen, and onActivityResult passes SSO results on to
 * the social SDK.
 */
package com.alsavex.dining.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alsavex.common.ShareHelper;
import com.alsavex.common.TransitionUtils;
import com.alsavex.dining.R;
import com.alsavex.dining.model.ArticleDetailsBean;
import com.alsavex.dining.model.RestShareBean;
import com.alsavex.dining.ui.LaunchUI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.List;

/**
 * 分享界面
 */
public class ShareUI extends Activity implements View.OnClickListener {
    private ShareHelper shareHelper; //分享功能所需
    private TextView cancelText;
    private Bitmap shareBitmap;
    /**
     * Given to ShareHelper in initViews; onActivityResult uses this same instance.
     */
    private UMSocialService umService = UMServiceFactory.getUMSocialService("com.umeng.login");
    /**
     * Appended to the shared link as the scene parameter. Its value is 2 in every path shown here.
     */
    private int scene = 2;
    List<RestShareBean> shareList;
    ArticleDetailsBean.Data.ArticleShare articleShare;
    HashMap<String, String> params = new HashMap<String, String>();
    String shareDesc; //分享内容
    String shareChannel;// 分享平台
    /**
     * Passed to ShareHelper.share, with this activity given to ShareHandler.
     */
    Handler handler = new ShareHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_main);

        Display display = ShareUI.this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Sets the window width to the full display width so the sheet spans the screen.
        lp.width = display.getWidth(); // 设置宽度
        this.getWindow().setAttributes(lp);

        // An absent extra yields null, and casting null succeeds. The catch only swallows failures
        // of the casts themselves.
        try {
            shareList = (List<RestShareBean>) getIntent().getSerializableExtra("rs");
            articleShare = (ArticleDetailsBean.Data.ArticleShare) getIntent().getSerializableExtra("articleShare");
        }catch (Exception e ) {

        }

        initViews();
        bindClicks();
    }

    /**
     * 添加点击事件
     */
    private void bindClicks() {
        cancelText.setOnClickListener(this);
    }
    /**
     * 初始化View
     */
    private void initViews() {
        shareHelper = new ShareHelper(umService);
        cancelText = findViewById(R.id.share_textview_cancle);


        // The rs list takes priority, and only its first entry is used. For a url u and uid 7, the
        // link becomes u?uid=7&scene=2.
        if (shareList!= null) {
            // 自定义本地链接
            shareHelper.share(
                    ShareUI.this,
                    shareList.get(0).getTitle(),
                    handler,
                    shareList.get(0).getUrl() + "?"
                            + "uid" + "=" + LaunchUI.getUid() + "&" + "scene" + "=" + scene,
                    shareList.get(0).getDesc(),// 分享内容
                    shareBitmap, shareList.get(0).pic);// 分享图片

        } else {
            // 正常链接
            if (articleShare.desc != null) {
                // When desc is null, the article title is used as the share text instead.
                shareDesc = articleShare.desc;
            } else {
                shareDesc = articleShare.title;
            }
            // Same link format as the rs branch: the article URL followed by the uid and scene
            // parameters.
            shareHelper.share(
                    ShareUI.this,
                    articleShare.title,
                    handler,
                    articleShare.url + "?"
                            + "uid" + "=" + LaunchUI.getUid() + "&"+ "scene" + "=" + scene,
                    shareDesc,// 分享内容
                    shareBitmap, articleShare.pic);// 分享图片
        }
    }
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.share_textview_cancle) {
            finish();
            TransitionUtils.slideInFromLeft(this);
        }
    }

    /**
     * 分享到微信
     *
     * @param v
     */
    public void wxOnclick(View v) {
        shareChannel = "微信好友";
        scene = 2;
        ShareHelper.postShare(SHARE_MEDIA.WEIXIN);
    }

    /**
     * 分享到微信朋友圈
     *
     * @param v
     */
    public void fsOnclick(View v) {
        shareChannel = "微信朋友圈";
        scene = 2;
        ShareHelper.postShare(SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The handler is looked up by request code on this screen's own service instance. When
        // none comes back, the result is not passed on.
        UMSsoHandler ssoHandler = umService.getConfig()
                .getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
