/*
 * Sends like, unlike and share requests for articles and comments through HttpClient.request. Each
 * method builds a new map from LaunchUI's user tag and the decimal ids and posts it to a fixed
 * endpoint. It wraps the listener, position and views in a callback, which returns them to the
 * caller on success. postLikeRequest broadcasts the result instead, and isRapidClick is a debounce
 * whose last accepted time is shared by every caller.
 */
package com.alsavex.common;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsavex.dining.net.HttpClient;
import com.alsavex.dining.ui.LaunchUI;

import java.util.HashMap;
import java.util.Map;

public class ArticleLikeHelper {

    /**
     * Time in ms of the last call isRapidClick accepted; it starts at 0, so the first call is
     * accepted.
     */
    private static long lastClickTime;

    public static interface ArticleLikeListener {

        public void onArticleLiked(int position, TextView zanCntView, TextView btn, TextView zanCntDetailView);
    }

    public static interface ArticleUnlikeListener {

        public void onArticleUnliked(int position, TextView zanCntView, TextView zanCntDetailView);
    }

    /**
     * The views are not touched here; they travel through ArticleLikeCallback unchanged, and a
     * null listener is allowed.
     */
    public static void likeArticle(int artId, ArticleLikeListener likeListener, int position, TextView zanCntView, TextView btn, TextView zanCntDetailView) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userTag", LaunchUI.getUserTag());
        map.put("artId", artId + "");
        String url = "https://server.example/diningapi2.0/article/zan/create.htm";
        HttpClient.request(url, new ArticleLikeCallback(likeListener, position, zanCntView, btn, zanCntDetailView), map);
    }

    public static void unlikeArticle(int artId, ArticleUnlikeListener unlikeListener, int position, TextView zanCntView, TextView zanDetailCntView) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userTag", LaunchUI.getUserTag());
        map.put("artId", artId + "");
        String url = "https://server.example/diningapi2.0/article/zan/delete.htm";
        HttpClient.request(url, new ArticleUnlikeCallback(unlikeListener, position, zanCntView, zanDetailCntView), map);
    }

    public static interface CommentLikeListener {

        public void onCommentLiked(int position, ImageView zanView, TextView zanCntView);
    }

    public static interface CommentUnlikeListener {

        public void onCommentUnliked(int position, ImageView zanView, TextView zanCntView);
    }

    /**
     * Comment requests send both the article id and the comment id.
     */
    public static void likeComment(int artId, int cmtId, CommentLikeListener likeListener, int position, ImageView zanView, TextView zanCntView) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userTag", LaunchUI.getUserTag());
        map.put("artId", artId + "");
        map.put("cmtId", cmtId + "");
        String url = "https://server.example/diningapi2.0/article/comment/zan/create.htm";
        HttpClient.request(url, new CommentLikeCallback(likeListener, position, zanView, zanCntView), map);
    }

    public static void unlikeComment(int artId, int cmtId, CommentUnlikeListener unlikeListener, int position, ImageView zanView, TextView zanCntView) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userTag", LaunchUI.getUserTag());
        map.put("artId", artId + "");
        map.put("cmtId", cmtId + "");
        String url = "https://server.example/diningapi2.0/article/comment/zan/delete.htm";
        HttpClient.request(url, new CommentUnlikeCallback(unlikeListener, position, zanView, zanCntView), map);
    }

    /** Returns true if called again within one second of the last accepted call. */
    public static synchronized boolean isRapidClick() {
        long current = System.currentTimeMillis();
        // Example: with the last accepted call at 5000 ms, a call at 5600 returns true and leaves
        // the time unchanged, while a call at 6000 is accepted and sets it; rejected calls never
        // extend the window.
        if (current - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = current;
        return false;
    }

    /**
     * The caller supplies the endpoint and map; flags 1 selects the like broadcast, and any other
     * value selects the delete broadcast.
     */
    public static void postLikeRequest(String url, Map<String, String> map, int artId, int flags, Context context) {
        HttpClient.request(url, new LikeBroadcastCallback(artId, flags, context), map);
    }

    /**
     * The caller builds the whole map, and NoOpCallback drops the response.
     */
    public static void shareArticle(HashMap<String, String> map) {
        HttpClient.request("https://server.example/diningapi2.0/article/share/create.htm", new NoOpCallback(), map);
    }
}
