/*
 * Drives HttpClient.get and HttpClient.post against the server AppTest provides, and records every
 * callback on a Recorder, which checks that each one runs on the main looper. list() is the common
 * path. It issues a GET with a CacheMode, checks that nothing has fired before get() returns, then
 * blocks in await until onFinish. The expected sequences are start, success, finish or start,
 * failure, finish. The tests cover paging by article id into ArticleBean, a form post whose values
 * need encoding, what each cache mode reads once the server is stopped, and failed answers that
 * must leave no row in CacheDatabaseHelper.
 */
package com.alsavex.dining.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.alsavex.common.CacheMode;
import com.alsavex.dining.AppTest;
import com.alsavex.dining.cache.CacheDatabaseHelper;
import com.alsavex.dining.model.ArticleBean;
import com.alsavex.dining.model.LoginBean;
import com.alsavex.dining.umeng.push.MyApplication;
import com.squareup.okhttp.Request;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HttpClientTest extends AppTest {
    /**
     * Hot-article list for cityId 3. userTag=null is sent as the literal text null, so no
     * signed-in user is named; each test appends artId and pageMode to pick a page.
     */
    static final String LIST = "http://api.service.example/diningapi2.0/article/byhot/list.htm?userTag=null&cityId=3";

    /** Records the callbacks in order, checking each runs on the main thread. */
    static class Recorder<T> extends HttpClient.ResponseCallback<T> {
        /**
         * Appended to on the main thread as callbacks arrive; await polls it from the test thread
         * until "finish" appears, so the tests expect finish to be the last callback.
         */
        final List<String> events = new ArrayList<>();
        /**
         * Set by onSuccess before "success" is recorded, so it is in place once await returns; it
         * stays null after a failure.
         */
        T result;

        void main(String event) {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            events.add(event);
        }

        @Override public void onStart(Request request) { main("start"); }
        @Override public void onFailure(Request request, Exception e) { main("failure"); }
        @Override public void onSuccess(T t) { result = t; main("success"); }
        @Override public void onFinish() { main("finish"); }
    }

    static <T> Recorder<T> await(Recorder<T> recorder) {
        waitUntil(() -> recorder.events.contains("finish"));
        return recorder;
    }

    /**
     * Keeps the bean's order, so the assertions check the sort order of a page as well as its
     * contents.
     */
    static List<Integer> ids(ArticleBean bean) {
        List<Integer> ids = new ArrayList<>();
        for (ArticleBean.Data d : bean.data) ids.add(d.artId);
        return ids;
    }

    static Recorder<ArticleBean> list(String url, CacheMode mode) {
        // The empty braces create an anonymous subclass, whose generic superclass keeps
        // ArticleBean at run time; a plain new Recorder<>() would carry no type argument.
        Recorder<ArticleBean> recorder = new Recorder<ArticleBean>() { };
        HttpClient.get(url, recorder, mode);
        assertTrue("callbacks wait for the call to return", recorder.events.isEmpty());
        return await(recorder);
    }

    @Test
    public void listPagesByIdIntoTheBean() {
        // Mode 0 from artId 0 is the newest page: ten ids, highest first.
        Recorder<ArticleBean> first = list(LIST + "&artId=0&pageMode=0", CacheMode.ONLY_NETWORK);
        assertEquals(List.of("start", "success", "finish"), first.events);
        assertEquals(List.of(29, 26, 24, 21, 19, 16, 14, 11, 9, 6), ids(first.result));
        HttpClient.reset();
        // Mode 1 from id 6 asks for older rows, and only 4 and 1 lie below 6 in this list.
        assertEquals(List.of(4, 1), ids(list(LIST + "&artId=6&pageMode=1", CacheMode.ONLY_NETWORK).result));
        // Mode 0 from a nonzero id asks for the rows newer than it, still highest first: 29 and 26
        // are the only ids above 24.
        assertEquals(List.of(29, 26), ids(list(LIST + "&artId=24&pageMode=0", CacheMode.ONLY_NETWORK).result));
    }

    @Test
    public void postsAFormAndReadsTheAnswer() {
        HashMap<String, String> params = new HashMap<>();
        params.put("openId", "o-1");
        // The Chinese text, space, ampersand, equals sign and plus must all come back unchanged,
        // which needs the form body percent-encoded as UTF-8: a raw & or = would split the pair
        // and a raw + would decode as a space.
        params.put("nickName", "小明 & co=1+2");
        Recorder<LoginBean> login = new Recorder<LoginBean>() { };
        HttpClient.post("http://api.example/diningapi2.0/user/login.htm", login, params);
        assertEquals(List.of("start", "success", "finish"), await(login).events);
        assertEquals("小明 & co=1+2", login.result.data.nickName);
        // The server issues the userTag, so only its presence is checked.
        assertNotNull(login.result.data.userTag);
    }

    @Test
    public void cachedElseNetworkAnswersFromTheCacheOnlyNetworkNeverReadsIt() {
        String url = LIST + "&artId=0&pageMode=0";
        // Removes any row an earlier test stored, so this first call has to reach the network and
        // then cache its answer.
        CacheDatabaseHelper.getInstance(MyApplication.appContext).deleteArticle(url);
        list(url, CacheMode.CACHED_ELSE_NETWORK);
        // The answer is stored under its full URL, query string included.
        assertNotNull(CacheDatabaseHelper.getInstance(MyApplication.appContext).getArticle(url));
        // With the server gone, any success after this point can only come from the cache.
        server.stop();
        Recorder<ArticleBean> cached = list(url, CacheMode.CACHED_ELSE_NETWORK);
        assertEquals(List.of("start", "success", "finish"), cached.events);
        // The cached row still holds the full ten-article page.
        assertEquals(10, cached.result.data.size());
        // ONLY_NETWORK never consults that row, so it fails like any unreachable request.
        assertEquals(List.of("start", "failure", "finish"), list(url, CacheMode.ONLY_NETWORK).events);
    }

    @Test
    public void anErrorStatusOrAnotherShapeFailsAndIsNotCached() {
        String missing = "http://api.example/diningapi2.0/nothing.htm";
        // An error status must end in failure and must not be cached.
        assertEquals(List.of("start", "failure", "finish"), list(missing, CacheMode.CACHED_ELSE_NETWORK).events);
        assertNull(CacheDatabaseHelper.getInstance(MyApplication.appContext).getArticle(missing));
        // An article-details URL, whose answer has a JSON shape other than the ArticleBean list;
        // the test expects that to count as failure too and to leave no cached row.
        String details = "http://api.example/diningapi2.0/article.htm?userTag=null&artId=29";
        assertEquals(List.of("start", "failure", "finish"), list(details, CacheMode.CACHED_ELSE_NETWORK).events);
        assertNull(CacheDatabaseHelper.getInstance(MyApplication.appContext).getArticle(details));
    }
}
